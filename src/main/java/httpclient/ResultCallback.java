package httpclient;

/**
 * The outcome of a PayHttpClient call: the parsed answer, or the failure with the HTTP status
 * (-1 when there was none) and a message.
 */
public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFailure(int code, String msg);
}
