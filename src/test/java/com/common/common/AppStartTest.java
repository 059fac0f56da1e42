/*
 * Checks that UserAppEnv and UserAppHelper both hold the same Application instance Robolectric
 * built from the manifest. It also checks that the app's resources resolve, by looking up the
 * dbt_close string by name and expecting the text Close.
 */
package com.common.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void theManifestsApplicationIsRecordedAndFindsItsResources() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, UserAppEnv.getAppMain());
        assertSame(app, UserAppHelper.curApp());
        int id = app.getResources().getIdentifier("dbt_close", "string", app.getPackageName());
        assertEquals("Close", app.getString(id));
    }
}
