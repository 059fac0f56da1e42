/*
 * Declares callbacks for each step of a network task, from being added, through the request, to
 * finishing, removal or being skipped. It also declares getters for the URL former, the request
 * and response holders, the SSL factory and the retry settings that a request uses.
 */
package com.yandex.metrica.networktasks.api;

import javax.net.ssl.SSLSocketFactory;

/**
 * The work behind a {@link NetworkTask}: its callbacks and the data it requests with.
 */
public interface UnderlyingNetworkTask {

    void onTaskAdded();

    boolean onCreateTask();

    void onShouldNotExecute();

    void onPerformRequest();

    boolean onRequestComplete();

    void onPostRequestComplete(boolean success);

    void onRequestError(Throwable error);

    void onTaskFinished();

    void onSuccessfulTaskFinished();

    void onUnsuccessfulTaskFinished();

    void onTaskRemoved();

    String description();

    FullUrlFormer getFullUrlFormer();

    ResponseDataHolder getResponseDataHolder();

    RequestDataHolder getRequestDataHolder();

    SSLSocketFactory getSslSocketFactory();

    RetryPolicyConfig getRetryPolicyConfig();

}
