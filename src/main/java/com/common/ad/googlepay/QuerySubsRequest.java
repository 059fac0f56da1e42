/*
 * Request body for the subscription status query. The setters fill in the app and device fields,
 * and spList holds one QueryItem per subscription. There are no getters, so the fields can only be
 * read through reflection, as a field-based JSON serializer such as Gson does.
 */
package com.common.ad.googlepay;

import java.util.List;

/**
 * The subscription status query: the app and device that ask, and the subscriptions asked about.
 */
public class QuerySubsRequest {
    private String pkg;
    private String dbtId;
    private String gameId;
    private String appVer;
    private String chnl;
    private String model;
    private String osVer;
    private String deviceId;
    private String instVer;
    /**
     * The setter stores the caller's list itself, so later changes to that list show up in this
     * request.
     */
    private List<QueryItem> spList;

    /**
     * One subscription: its sku (a PayConstant.PayItem sku) and its purchase token.
     */
    public static class QueryItem {
        private final String sku;
        private final String purchaseToken;

        /**
         * Both values are kept as given, with no null or empty check.
         */
        public QueryItem(String sku, String purchaseToken) {
            this.sku = sku;
            this.purchaseToken = purchaseToken;
        }
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setDbtId(String dbtId) {
        this.dbtId = dbtId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public void setChnl(String chnl) {
        this.chnl = chnl;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setInstVer(String instVer) {
        this.instVer = instVer;
    }

    public void setSpList(List<QueryItem> spList) {
        this.spList = spList;
    }
}
