/*
 * One shared instance that hands each sign-in request to SignInService.login, passing the caller's
 * listener unchanged.
 */
package com.common.common.helper;

import callback.LoginListener;
import signin.SignInService;

/**
 * The way to the third-party sign-in service.
 */
public class PayManagerHelper {
    private static final PayManagerHelper instance = new PayManagerHelper();

    public static PayManagerHelper getInstance() {
        return instance;
    }

    public void thirdUserLogin(LoginListener listener) {
        SignInService.login(listener);
    }
}
