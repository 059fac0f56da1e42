package com.yandex.metrica.networktasks.api;

/**
 * Backoff policy handed to a {@link NetworkTask}.
 */
public class ExponentialBackoffPolicy {
}
