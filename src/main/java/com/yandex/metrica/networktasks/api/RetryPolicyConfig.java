package com.yandex.metrica.networktasks.api;

/**
 * Retry settings of an {@link UnderlyingNetworkTask}.
 */
public class RetryPolicyConfig {
}
