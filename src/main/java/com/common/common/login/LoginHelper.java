/*
 * A process-wide singleton that drives re-login through PayManagerHelper's third-party login.
 * reLogin takes the tracked current activity and, for interactive calls, blocks touches with a
 * full-screen overlay. It closes any showing dialog and then starts login with a LoginCallback.
 * overlayView and dialog are package-shared state that LoginCallback clears and replaces on
 * failure.
 */
package com.common.common.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.common.common.ConstantReader;
import com.common.common.UserAppHelper;
import com.common.common.act.v2.ActivityTracker;
import com.common.common.helper.PayManagerHelper;
import com.common.common.utils.LogUtil;

import callback.LoginListener;

public class LoginHelper {
    private UserInfo currentUser = null;

    private static LoginHelper instance = null;


    /**
     * Reads AppLoginType with a default of 30. When the app version type contains
     * HIDDEN_LOGIN_BTN, values above 2 become 0, so 30 becomes 0 while 2 stays 2.
     */
    public static int getLoginType(Context context) {
        String verType = UserAppHelper.getAppVerType();

        int lt = ConstantReader.getAdsInt("AppLoginType", 30);

        if (verType.contains("HIDDEN_LOGIN_BTN") && lt > 2) {
            lt = 0;
        }

        return lt;
    }

    private LoginHelper() {

    }

    /**
     * Creates the instance lazily on first use, taking the lock only while it is still null.
     */
    public static LoginHelper getInstance() {
        if (instance == null) {
            synchronized (LoginHelper.class) {
                if (instance == null) {
                    instance = new LoginHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Package-private so that LoginCallback logs under the same COM-Login tag.
     */
    final void log(String str) {
        LogUtil.log("COM-Login", str);
    }

    /**
     * The touch-blocking overlay of an interactive login, or null when none is attached.
     */
    View overlayView;

    public void reLogin(final boolean interactive, final LoginListener callback) {
        log("reLoginThirdSDK");
        final Activity activity = ActivityTracker.getInstance().getTracker().getAct();
        // The overlay is created at most once per attempt, because later calls see it non-null. It
        // covers the screen and swallows every touch while login runs, until LoginCallback removes
        // it on failure.
        if (overlayView == null) {
            // Non-interactive calls and missing or finishing activities get no overlay.
            if (interactive && activity != null && !activity.isFinishing()) {
                overlayView = new View(activity);
                overlayView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // Returning true consumes every touch, so views beneath never receive it.
                        return true;
                    }
                });
                activity.addContentView(overlayView,
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }
        }
        // Closes a failure dialog that is still showing before the new attempt starts.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        PayManagerHelper.getInstance().thirdUserLogin(new LoginCallback(this, callback, interactive, activity));
    }

    /**
     * The last failure dialog built by LoginCallback, kept so it can be dismissed on retry or on a
     * later failure.
     */
    AlertDialog dialog;
}
