/*
 * Stand-in for the third-party sign-in service (a game account provider), which can't be had on
 * this machine. No account can sign in here, so every request fails, reported on the main thread.
 */
package signin;

import android.os.Handler;
import android.os.Looper;

import callback.LoginListener;

public class SignInService {
    public static final int CODE_NO_ACCOUNT = 4;
    public static final String MSG_NO_ACCOUNT = "sign-in is not available: no account on this device";

    public static void login(LoginListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onLoginFailed(CODE_NO_ACCOUNT, MSG_NO_ACCOUNT));
    }
}
