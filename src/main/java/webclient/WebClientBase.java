package webclient;

import android.webkit.WebViewClient;

/**
 * The WebViewClient that the SDK's web pages build their clients on.
 */
public class WebClientBase extends WebViewClient {
}
