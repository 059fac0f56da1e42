/*
 * Handles the exit button of the login-failure dialog by reporting the failure hint as an event
 * for the dialog's activity, then ending the app through an ExitRunnable.
 */
package com.common.common.login;

import android.content.DialogInterface;
import android.os.Handler;

import com.common.common.utils.EventReporter;

class ExitClickListener implements DialogInterface.OnClickListener {
    final LoginCallback loginCallback;
    final String message;

    ExitClickListener(LoginCallback loginCallback, String message) {
        this.loginCallback = loginCallback;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        EventReporter.getInstance().report(loginCallback.activity, message);
        // The zero-delay post lets onClick return and the dialog finish its click handling before
        // the process is torn down.
        new Handler().postDelayed(new ExitRunnable(this), 0);
    }
}
