/*
 * Declares one method that receives an Android Message; EventCollector implements it to handle its
 * flush messages.
 */
package com.fyber.inneractive.sdk.util;

import android.os.Message;

public interface MessageHandler {
    void handleMessage(Message msg);
}
