/*
 * Robolectric tests of LoginHelper.reLogin in both of its modes. In interactive mode with an
 * activity in front, a view is expected in the content frame that takes a touch. Once the main
 * looper runs, that view is gone and the login-failure AlertDialog is showing. In non-interactive
 * mode, the listener gets SignInService's no-account code and message. getLoginType is checked
 * with and without the hidden-login-button setting.
 */
package com.common.common.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.common.Settings;

import callback.LoginListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import signin.SignInService;

@RunWith(RobolectricTestRunner.class)
public class LoginHelperTest {

    @Test
    public void anInteractiveFailureShowsTheRetryDialogAndRetryAsksAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        LoginHelper.getInstance().reLogin(true, null);
        // reLogin is expected to add a view to the activity's content frame that consumes a touch
        // down.
        assertTrue(content.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        // Robolectric's main looper runs posted work only when idled, so the view removal and the
        // dialog are checked after this call.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, content.getChildCount());

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Login failed", shadowOf(dialog).getTitle());
        assertEquals("Signing in did not work. Please try again.", ((TextView) dialog.findViewById(android.R.id.message)).getText());
        assertEquals("Exit", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());

        // The positive button is expected to start another attempt that fails the same way: a new
        // dialog instance, not the old one reshown, with no view left behind.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog again = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(dialog, again);
        assertTrue(again.isShowing());
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void aNonInteractiveFailureReachesTheListener() {
        String[] got = new String[1];
        // The one-element array lets the lambda hand the code and message back to the test.
        LoginHelper.getInstance().reLogin(false, (code, msg) -> got[0] = code + ":" + msg);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SignInService.CODE_NO_ACCOUNT + ":" + SignInService.MSG_NO_ACCOUNT, got[0]);
    }

    @Test
    public void theLoginTypeIsHiddenOnlyAboveTwoWithHiddenLoginBtn() {
        // With no activity and default settings the type is 30; setting appVerType to
        // RELEASE_HIDDEN_LOGIN_BTN makes it 0.
        assertEquals(30, LoginHelper.getLoginType(null));
        Settings.put("appVerType", "RELEASE_HIDDEN_LOGIN_BTN");
        assertEquals(0, LoginHelper.getLoginType(null));
    }
}
