package com.yandex.metrica.networktasks.api;

/**
 * Request data of an {@link UnderlyingNetworkTask}.
 */
public class RequestDataHolder {
}
