package com.common.common.ct;

import android.app.Application;

import com.common.common.UserAppHelper;

public class CtUrlHelper {

    /**
     * The running app's resource id of that type and name, 0 when there is none.
     */
    public static int getIdByName(String type, String name) {
        Application app = UserAppHelper.curApp();
        return app.getResources().getIdentifier(name, type, app.getPackageName());
    }
}
