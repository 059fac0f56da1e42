package com.fyber.inneractive.sdk.network;

public enum q0_2 {
    QUEUED,
    RUNNING,
    DONE,
    FAILED
}
