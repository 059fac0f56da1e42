package callback;

/**
 * What a sign-in attempt reports to its caller.
 */
public interface LoginListener {
    void onLoginFailed(int code, String msg);
}
