package com.fyber.inneractive.sdk.network;

/**
 * States a QueuedRequest goes through: QUEUED when it is offered, RUNNING, then DONE or FAILED.
 */
public enum RequestState {
    QUEUED,
    RUNNING,
    DONE,
    FAILED
}
