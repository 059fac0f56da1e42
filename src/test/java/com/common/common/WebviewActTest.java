/*
 * Robolectric tests of WebviewAct, started with an intent that carries an online and an offline
 * URL. Network.up sets the network up or down before each start. The tests find the WebView and
 * text views by walking the decor view. They then drive the shadow's chrome and view clients to
 * check the last loaded URL, the shown title, the close action and the single fallback to the
 * offline page.
 */
package com.common.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebviewActTest {
    private static final String ONLINE = "https://example.com/news";
    private static final String OFFLINE = "file:///android_asset/news.html";

    private WebviewAct open() {
        return open(true);
    }

    /**
     * Network.up runs before setup() because the offline test expects the offline URL to be loaded
     * already when setup returns.
     */
    private WebviewAct open(boolean connected) {
        Network.up(connected);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewAct.class)
                .putExtra("onlineUrl", ONLINE).putExtra("offlineUrl", OFFLINE);
        return Robolectric.buildActivity(WebviewAct.class, intent).setup().get();
    }

    /**
     * Matches on exact text content, so a label that differs in case or spacing is not found.
     */
    private static View withText(WebviewAct act, String text) {
        return Views.find(act.getWindow().getDecorView(), v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    private static WebView webView(WebviewAct act) {
        return (WebView) Views.find(act.getWindow().getDecorView(), v -> v instanceof WebView);
    }

    @Test
    public void showsTheOnlinePageWithItsTitleAndClosesOnTheCloseText() {
        WebviewAct act = open();
        ShadowWebView web = shadowOf(webView(act));
        assertEquals(ONLINE, web.getLastLoadedUrl());
        // Mixed content is expected to be refused in the WebView's settings.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView(act).getSettings().getMixedContentMode());
        // Volume key presses, down and up, must not be consumed by the activity.
        assertFalse(act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP)));

        // The title arrives through the registered chrome client and must then appear in some
        // TextView.
        web.getWebChromeClient().onReceivedTitle(webView(act), "Today's news");
        assertTrue(withText(act, "Today's news") != null);

        // Clicking the view whose text is Close is expected to finish the activity.
        withText(act, "Close").performClick();
        assertTrue(act.isFinishing());
    }

    @Test
    public void aLoadErrorFallsBackToTheOfflinePageOnlyOnce() {
        WebviewAct act = open();
        ShadowWebView web = shadowOf(webView(act));
        // Every method of this proxy answers false, so the request reports it is not for the main
        // frame, and such an error must leave the online page loaded.
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> false);
        web.getWebViewClient().onReceivedError(webView(act), image, null);
        assertEquals(ONLINE, web.getLastLoadedUrl());

        // The older error callback, naming the online URL as the failing one, switches to the
        // offline page and shows the failure toast.
        web.getWebViewClient().onReceivedError(webView(act), -2, "host lookup", ONLINE);
        assertEquals(OFFLINE, web.getLastLoadedUrl());
        assertEquals("打开失败", ShadowToast.getTextOfLatestToast());

        // about:blank is loaded by hand first, so any further load triggered by a second error
        // would show as a changed last URL.
        webView(act).loadUrl("about:blank");
        web.getWebViewClient().onReceivedError(webView(act), -2, "host lookup", OFFLINE);
        assertEquals("about:blank", web.getLastLoadedUrl());
    }

    @Test
    public void withoutANetworkTheOfflinePageLoads() {
        assertEquals(OFFLINE, shadowOf(webView(open(false))).getLastLoadedUrl());
    }
}
