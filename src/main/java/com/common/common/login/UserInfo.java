/*
 * A plain user record whose public fields default to empty strings, zeros, type QQ and country CN.
 * toString(Context) copies every field into a HashMap along with the app version, package name,
 * platform and device id, and returns the map's string form. Entries therefore appear in hash
 * order, not in the order they are put.
 */
package com.common.common.login;

import android.content.Context;

import androidx.annotation.Keep;

import com.common.common.utils.AppInfo;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DevicesUtils;

import java.util.HashMap;
import java.util.Map;

@Keep
public class UserInfo {
    public String userId = "";
    public String userName = "";
    public String password = "";
    public String nickName = "";
    public String icon = "";
    public String phone = "";
    public String email = "";
    public int age = 0;
    public int gender = 0;
    /**
     * toString writes this as an ordinal, so the position of each UserType constant is part of the
     * output.
     */
    public UserType type = UserType.QQ;
    public String openId = "";
    public String unionId = "";
    public int qq_vipLevel = 0;
    public int qq_yellowVipLevel = 0;
    public String city = "";
    public String province = "";
    public String country = "CN";
    public Double lat = 0.0;
    public Double lon = 0.0;
    public String ext = "";

    public enum UserType {
        TOURIST,
        QQ,
        WECHAT,
        SINA,
        SDK,
        PHONE,
        APP,
        FACEBOOK,
        GOOGLE,
        LINE,
        ALIPAY,
        GOOGLE_GAME_SERVICE,
        EMAIL,
    }

    public String toString(Context context) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("userName", userName);
        map.put("password", password);
        map.put("nickName", nickName);
        map.put("icon", icon);
        map.put("phone", phone);
        map.put("age", age);
        map.put("gender", gender);
        map.put("email", email);
        // The value is the ordinal, so TOURIST gives 0 and QQ gives 1. Reordering or inserting
        // constants changes these numbers.
        map.put("type", type.ordinal());
        map.put("openId", openId);
        map.put("unionId", unionId);
        map.put("qq_vipLevel", qq_vipLevel);
        map.put("qq_yellowVipLevel", qq_yellowVipLevel);
        map.put("city", city);
        map.put("province", province);
        map.put("country", country);
        map.put("lon", lon);
        map.put("lat", lat);
        map.put("app_version", AppInfo.getInstance().getVersionName(context));
        // app_name is always written empty, and plat is always A.
        map.put("app_name", "");
        map.put("pkg_name", CommonUtil.getAppPkgName(context));
        map.put("plat", "A");
        map.put("ext", ext);
        // A null device id is written as an empty string, so the deviceId key is always present.
        String deviceId = DevicesUtils.getDeviceId(false);
        if (deviceId != null) {
            map.put("deviceId", deviceId);
        } else {
            map.put("deviceId", "");
        }
        // The output uses HashMap's {key=value, ...} form, with values written without quotes or
        // escaping.
        return map.toString();
    }
}
