package com.yandex.metrica.networktasks.api;

/**
 * Decides from a response status whether the next host may be tried.
 */
public interface ShouldTryNextHostCondition {

    boolean shouldTryNextHost(int status);

}
