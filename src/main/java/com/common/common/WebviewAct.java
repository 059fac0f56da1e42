/*
 * Shows a web page inside a layout built in code: a title bar with a back image, the page title
 * and a close label, a thin green bar that widens with load progress, the web view, and a bottom
 * button that closes the screen. onCreate reads an online and an offline URL from the intent
 * extras and loads the online one only when a network type is reported and that URL is set. A
 * failing main page or an SSL error switches to the offline URL at most once. Back, from the key
 * or the image, stops a load in progress, else goes back in history, else finishes.
 */
package com.common.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.common.ct.CtUrlHelper;
import com.common.common.net.NetStatus;
import com.common.common.utils.CommonUtil;

import webclient.WebClientBase;

public class WebviewAct extends Activity {
	private TextView titleView;
	private WebView webView;
	/**
	 * currentUrl changes only in onCreate and reloadOfflineUrl, so once it equals offlineUrl the
	 * fallback never runs again.
	 */
	private String offlineUrl, currentUrl;
	private String onlineUrl;


	private LinearLayout rootLayout;
	/**
	 * A plain LinearLayout used as the progress bar: its height stays progressBarHeight pixels and
	 * its width is set from load progress.
	 */
	private LinearLayout progressBar;
	private final int progressBarHeight = 4;
	private int screenWidth;

	// 自定义的进度条需要布局 Loading
	private void buildLayout(String url) {
		// Must run after onCreate has created rootLayout; children stack top to bottom as title
		// bar, progress bar, then a content area filling the rest.
		this.screenWidth = BaseActivityHelper.getScreenWidth(this);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		RelativeLayout titleLayout = new RelativeLayout(this);
		titleLayout.setPadding(15, 15, 15, 15);
		titleLayout.setBackgroundColor(Color.WHITE);
		rootLayout.addView(titleLayout, layoutParams);

		RelativeLayout.LayoutParams backViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		backViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		backViewParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

		ImageView backView = new ImageView(this);
		backView.setBackgroundResource(CtUrlHelper.getIdByName("drawable", "back"));
		titleLayout.addView(backView, backViewParams);
		backView.setOnClickListener(backClickListener);

		// The title gets 60% of the screen width, e.g. 432 px on a 720 px screen, leaving room for
		// the back and close views at either side; longer titles end in an ellipsis.
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams((int)(this.screenWidth * 0.6), LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		titleView = new TextView(this);
		titleView.setSingleLine();
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setGravity(Gravity.CENTER);
		titleView.setText("");
		titleView.setTextColor(Color.parseColor("#333333"));
		titleLayout.addView(titleView, titleParams);

		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		closeParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

		TextView closeView = new TextView(this);
		closeView.setText(CtUrlHelper.getIdByName("string", "dbt_close"));
		closeView.setTextColor(Color.parseColor("#333333"));

		titleLayout.addView(closeView, closeParams);
		closeView.setOnClickListener(closeClickListener);

		progressBar = new LinearLayout(this);
		progressBar.setBackgroundColor(Color.argb(255, 0, 225, 0));
		// Starts at zero width; onPageStarted resets it to zero and onProgressChanged widens it.
		rootLayout.addView(progressBar, new LinearLayout.LayoutParams(0, progressBarHeight));

		RelativeLayout contentLayout = new RelativeLayout(this);
		contentLayout.setBackgroundColor(Color.WHITE);
		rootLayout.addView(contentLayout,
				new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		int btnHeight = CommonUtil.dip2px(this, 45f);

		LinearLayout btnLayout = new LinearLayout(this);
		btnLayout.setBackgroundColor(Color.argb(255, 0x99, 0xcc, 0xff));
		// The fixed id lets the web view's layout params place the web view above this button
		// within the same RelativeLayout.
		btnLayout.setId(10000);
		btnLayout.setOnClickListener(closeClickListener);
		RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, btnHeight);
		btnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		contentLayout.addView(btnLayout, btnParams);

		TextView textView = new TextView(this);
		textView.setText(CtUrlHelper.getIdByName("string", "dbt_know"));
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(Color.WHITE);
		textView.getPaint().setTextSize(36f);

		LayoutParams textParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		btnLayout.addView(textView, textParams);


		webView = new WebView(getApplicationContext());

		initWebViewSettings(webView);

		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);

		webView.loadUrl(url);
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(chromeClient);
		RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		webParams.addRule(RelativeLayout.ABOVE, btnLayout.getId());
		contentLayout.addView(webView, webParams);
	}

	/**
	 * Builds a progress drawable: a square-cornered green fill inside a horizontal ClipDrawable,
	 * whose level decides how much of the fill is drawn, held as the only layer of a
	 * LayerDrawable.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static LayerDrawable getProgressBarLayerDrawable() {
		GradientDrawable progress = new GradientDrawable();
		progress.setCornerRadius(0.0f);
		progress.setColor(Color.rgb(83, 189, 76)); // 填充色值
		ClipDrawable clipDrawable = new ClipDrawable(progress, 2, ClipDrawable.HORIZONTAL);
		Drawable[] progressDrawable = { clipDrawable };
		LayerDrawable layerDrawable = new LayerDrawable(progressDrawable);
		return layerDrawable;
	}

	private void navigateBack() {
		// A page still under 100% is stopped rather than navigated, so Back during loading only
		// halts it; once loaded, Back walks the history and finishes only when none is left.
		if (webView.getProgress() < 100) {
			webView.stopLoading();
		} else if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	/**
	 * Returns early when there is no web view, no offline or current URL, or the offline URL is
	 * already current; that last check makes errors raised by the offline page itself do nothing.
	 */
	private void reloadOfflineUrl() {
		if(webView == null){
			return;
		}
		if(TextUtils.isEmpty(offlineUrl)){
			return;
		}
		if(TextUtils.isEmpty(currentUrl)){
			return ;
		}
		if(currentUrl.equals(offlineUrl)){
			return ;
		}
		currentUrl = offlineUrl;
		webView.loadUrl(currentUrl);
		UserAppHelper.showToast(this, "打开失败");
	}

	@Override
	public void finish() {
		// History and the cache, disk files included, are cleared on every way out: the close
		// label, the bottom button, and Back with no history.
		webView.clearHistory();
		webView.clearCache(true);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		webView.destroy();
		super.onDestroy();
	}

	public void initWebViewSettings(WebView webView) {

		WebSettings mWebSettings = webView.getSettings();

		// JavaScript, DOM storage and script-opened windows are allowed; on API 17 and later media
		// may also start without a user tap.
		mWebSettings.setJavaScriptEnabled(true);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
			mWebSettings.setMediaPlaybackRequiresUserGesture(false);
		}
		mWebSettings.setLoadsImagesAutomatically(true);
		mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		mWebSettings.setDomStorageEnabled(true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// On API 21 and later an HTTPS page may not load HTTP subresources.
			mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.rootLayout = new LinearLayout(this);
		this.rootLayout.setBackgroundColor(Color.argb(255, 0x1e, 0x1e, 0x1e));
		this.rootLayout.setOrientation(LinearLayout.VERTICAL);
		this.setContentView(this.rootLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The intent must carry extras; a missing URL extra reads as null.
		onlineUrl = bundle.getString("onlineUrl");
		offlineUrl = bundle.getString("offlineUrl");

		// An empty network type counts as offline. With a network type and onlineUrl set,
		// onlineUrl loads; with no network type or no onlineUrl, offlineUrl is loaded instead.
		String netStatus = NetStatus.getNetType(UserAppEnv.getAppMain());
		currentUrl = offlineUrl;
		if(!TextUtils.isEmpty(netStatus) && !TextUtils.isEmpty(onlineUrl)){
			currentUrl = onlineUrl;
		}

		buildLayout(currentUrl);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes Back, so the system's default handling, finishing the activity, never runs.
		// Other keys, such as volume, keep their default handling.
		if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event);
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Only a Back release calls navigateBack.
		if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyUp(keyCode, event);
		navigateBack();
		return true;
	}

	View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			navigateBack();
		}
	};

	/**
	 * Shared by the close label and the bottom button; both finish at once without walking
	 * history.
	 */
	View.OnClickListener closeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			finish();
		}
	};

	private WebViewClient webViewClient = new WebClientBase() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link loads in this same web view and returning true keeps the system from
			// handling it; an empty URL is logged and dropped.
			if (TextUtils.isEmpty(url)) {
				UserAppHelper.LogD("URL为空");
				return true;
			}
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedError(WebView view, WebResourceRequest request,
									WebResourceError error) {
			// Only a failing main page leads to the fallback; a failing image or script does not.
			// The guards in reloadOfflineUrl make any repeated call return early.
			super.onReceivedError(view, request, error);
			if (request.isForMainFrame()) reloadOfflineUrl();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
									String description, String failingUrl) {
			// This older callback carries no main-frame flag, so any reported error starts the
			// fallback.
			super.onReceivedError(view, errorCode, description, failingUrl);
			reloadOfflineUrl();
		}

		@Override
		public void onPageFinished(WebView webView, String url) {
			super.onPageFinished(webView, url);
		}

		@Override
		public void onPageStarted(WebView webView, String url, Bitmap theIcon) {
            // Each page start shrinks the bar back to zero width before progress callbacks widen
            // it again.
            progressBar.setLayoutParams(new LinearLayout.LayoutParams(0, progressBarHeight));
			super.onPageStarted(webView, url, theIcon);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			super.onReceivedSslError(view, handler, error);
			reloadOfflineUrl();
		}
	};

	private WebChromeClient chromeClient = new WebChromeClient() {
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
								 JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
								   JsResult result) {
			return super.onJsConfirm(view, url, message, result);
		}

		@Override
		public void onProgressChanged(WebView view, int progress) {
            // Progress 0–100 becomes a fraction of the screen width, e.g. 45 on a 1080 px screen
            // gives (int)(1080 × 0.45) = 486 px.
            float value = progress / 100F;
            progressBar.setLayoutParams(new LinearLayout.LayoutParams((int)(screenWidth * value), progressBarHeight));
			super.onProgressChanged(view, progress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			// The page title replaces the empty text set when the layout was built.
			titleView.setText(title);
			super.onReceivedTitle(view, title);
		}

	};
}
