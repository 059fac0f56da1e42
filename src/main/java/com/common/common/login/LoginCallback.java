/*
 * Receives the result of a third-party login started by LoginHelper.reLogin. On failure it first
 * clears the shared LoginHelper state by removing the touch-blocking overlay and closing any open
 * dialog. It then either shows a retry/exit dialog, when interactive, or passes the failure to the
 * caller's listener. The retry button runs reLogin again with the same listener, and the exit
 * button reports the failure and kills the app.
 */
package com.common.common.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;
import android.view.ViewGroup;

import callback.LoginListener;

class LoginCallback implements LoginListener {
    final LoginHelper loginHelper;
    final LoginListener callback;
    /**
     * When true, a failure is answered with a dialog and the caller's listener is not called.
     */
    final boolean interactive;
    /**
     * The activity captured when reLogin ran. It may be null, and then an interactive failure
     * shows nothing.
     */
    final Activity activity;

    LoginCallback(LoginHelper loginHelper, LoginListener listener, boolean interactive, Activity activity) {
        this.loginHelper = loginHelper;
        this.callback = listener;
        this.interactive = interactive;
        this.activity = activity;
    }

    @Override
    public void onLoginFailed(int code, String msg) {
        loginHelper.log("onLoginFailed");

        // The overlay is detached and the field is nulled so that the next reLogin creates a fresh
        // one.
        if (loginHelper.overlayView != null) {
            ((ViewGroup) loginHelper.overlayView.getParent()).removeView(loginHelper.overlayView);
            loginHelper.overlayView = null;
        }

        // An earlier dialog is closed so that at most one is on screen before the new one is
        // stored in the same field.
        if (loginHelper.dialog != null && loginHelper.dialog.isShowing())
            loginHelper.dialog.dismiss();

        if (interactive) {
            // With a missing or finishing activity, an interactive failure produces neither a
            // dialog nor a callback.
            if (activity != null && !activity.isFinishing()) {
                // Strings are looked up by resource name at runtime. A name the app does not
                // define gives id 0, and getString then throws.
                int tid = activity.getResources().getIdentifier("login_title", "string", activity.getPackageName());
                String title = activity.getString(tid);
                int mid = activity.getResources().getIdentifier("login_hint", "string", activity.getPackageName());
                String hint = activity.getString(mid);
                int pid = activity.getResources().getIdentifier("login_again", "string", activity.getPackageName());
                String btn = activity.getString(pid);
                int nid = activity.getResources().getIdentifier("exit_app", "string", activity.getPackageName());
                String exitText = activity.getString(nid);
                int fid = activity.getResources().getIdentifier("login_failed_hint", "string", activity.getPackageName());
                String failedHint = activity.getString(fid);
                AlertDialog.Builder builder;
                //当前系统 API 版本
                int version = Build.VERSION.SDK_INT;
                //android5.0以上后使用新主题
                if (version >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
                } else {
                    builder = new AlertDialog.Builder(activity);
                }
                builder.setTitle(title)//设置标题
                        .setMessage(hint)//设置错误提示
                        .setPositiveButton(btn, new RetryClickListener(this))
                        .setNegativeButton(exitText, new ExitClickListener(this, failedHint));
                // The dialog can't be closed with back or an outside tap, so the user must choose
                // retry or exit.
                builder.setCancelable(false);
                loginHelper.dialog = builder.create();
                loginHelper.dialog.show();
            }
        } else {
            // Non-interactive callers get the raw code and message, and a null listener means the
            // failure is ignored.
            if (callback != null) {
                callback.onLoginFailed(code, msg);
            }
        }

    }
}
