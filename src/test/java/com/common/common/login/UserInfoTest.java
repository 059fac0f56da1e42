/*
 * Checks that UserInfo.toString(context) contains the user id, the numeric type (8 for GOOGLE),
 * the app version, the package name and the device id. It also checks that
 * UserAppHelper.getDeviceId(false) is non-empty and returns the same value on a second call.
 */
package com.common.common.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.common.common.UserAppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    @Test
    public void describesTheUserWithAppAndDevice() {
        UserInfo user = new UserInfo();
        user.userId = "u-7";
        user.type = UserInfo.UserType.GOOGLE;
        String deviceId = UserAppHelper.getDeviceId(false);
        String text = user.toString(RuntimeEnvironment.getApplication());

        assertTrue(text.contains("userId=u-7"));
        assertTrue(text.contains("type=8"));
        assertTrue(text.contains("app_version=1.0.0"));
        assertTrue(text.contains("pkg_name=com.common.common"));
        assertTrue(deviceId.length() > 0);
        assertTrue(text.contains("deviceId=" + deviceId));
        assertEquals(deviceId, UserAppHelper.getDeviceId(false));
    }
}
