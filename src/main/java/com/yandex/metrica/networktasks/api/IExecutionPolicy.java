package com.yandex.metrica.networktasks.api;

/**
 * Execution policy handed to a {@link NetworkTask}.
 */
public interface IExecutionPolicy {
}
