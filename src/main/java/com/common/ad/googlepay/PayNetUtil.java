/*
 * Builds a subscription-status query for the given items, fills it with the current app's package,
 * identifier, game, version, channel and device details, and posts it to the pay server under the
 * base address configured for the code "pay". The parsed QuerySubsResponse, or the failure,
 * reaches the caller through the callback.
 */
package com.common.ad.googlepay;

import httpclient.PayHttpClient;

import httpclient.ResultCallback;

import android.os.Build;

import com.common.common.AppType;
import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.net.NetConfig;
import com.common.common.utils.AppIdHelper;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import sdkcore.GameInfo;
import sdkcore.Logger;

public class PayNetUtil {

    public static String getBaseUrl() {
        String baseUrl = NetConfig.getInstance().getUrlByCode("pay");
        Logger.log("COMPayNetUtil", "PayUtil---getBaseUrl:" +baseUrl);
        return baseUrl;
    }

    public static void querySubStatus(List<QuerySubsRequest.QueryItem> spList, ResultCallback<QuerySubsResponse> callback) {
        QuerySubsRequest reqMsg = new QuerySubsRequest();
        reqMsg.setPkg(UserAppHelper.curApp().getPackageName());
        reqMsg.setSpList(spList);
        // SDK-type apps send the app id read from the app itself; every other app type sends the
        // Umeng app key in the same field.
        if(AppType.SDK.equals(UserAppHelper.getAppType())){
            reqMsg.setDbtId(AppIdHelper.getDbtId(UserAppHelper.curApp()));
        }else{
            reqMsg.setDbtId(UserAppHelper.getUmengAppKey());
        }
        reqMsg.setGameId(GameInfo.getGameId());
        reqMsg.setAppVer(UserAppHelper.getVersionName(UserAppHelper.curApp()));
        reqMsg.setChnl(UserAppHelper.getAppChannel());
        reqMsg.setModel(UserAppHelper.getMode());
        reqMsg.setOsVer(Build.VERSION.SDK_INT+"");
        reqMsg.setDeviceId(UserAppHelper.getDeviceId(false));
        reqMsg.setInstVer(BaseActivityHelper.getInstallVersion(UserAppHelper.curApp()));
        // The anonymous TypeToken subclass keeps the generic response type, so the client can
        // parse the reply body as QuerySubsResponse.
        PayHttpClient.post(reqMsg, getBaseUrl(), "/PayServer/publish/querySubStatus.do", new TypeToken<QuerySubsResponse>(){}.getType(), callback);
    }

}
