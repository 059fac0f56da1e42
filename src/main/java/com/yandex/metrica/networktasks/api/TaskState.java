package com.yandex.metrica.networktasks.api;

/**
 * States of a {@link NetworkTask}.
 */
enum TaskState {
    EMPTY,
    PENDING,
    PREPARING,
    SHOULD_NOT_EXECUTE,
    EXECUTING,
    SUCCESS,
    FAILED,
    REMOVED,
    FINISHED
}
