/*
 * The retry button of the login-failure dialog starts a new interactive reLogin with the caller's
 * original listener, so the overlay-and-dialog cycle repeats.
 */
package com.common.common.login;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
    final LoginCallback loginCallback;

    RetryClickListener(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        loginCallback.loginHelper.reLogin(true, loginCallback.callback);
    }
}
