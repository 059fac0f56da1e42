package com.fyber.inneractive.sdk.util;

import android.os.Message;

public interface j0_2 {
    void handleMessage(Message msg);
}
