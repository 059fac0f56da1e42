/*
 * Request body for the statistics upload. Setters fill in the app and device fields, and data
 * carries the StatisticsBean event rows. The fields are private with no getters, so they can only
 * be read through reflection. Every setter stores the value it is given, so a field that is never
 * set stays null.
 */
package com.common.common.statistic;

import java.util.List;

/**
 * The statistics upload: the app and device that send it, and the event rows in data.
 */
public class RqStatisBean {
    /**
     * The id of the whole upload, separate from the uuid each StatisticsBean row carries.
     */
    private String uuid;
    private String appVer;
    private String adId;
    private String oriChnl;
    private String appId;
    private String pkg;
    private String chnl;
    private String devType;
    private String osVer;
    private String deviceId;
    private String adrid;
    /**
     * Like every field here, stays null unless its setter is called.
     */
    private String imei;
    private String imsi;
    private String devsn;
    private String mac;
    private String oaid;
    private String afid;
    private String fstTime;
    private String installVer;
    private String proxy;
    /**
     * The event rows to send. setData keeps the caller's list itself, not a copy.
     */
    private List<StatisticsBean> data;

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setOriChnl(String oriChnl) {
        this.oriChnl = oriChnl;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setChnl(String chnl) {
        this.chnl = chnl;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAdrid(String adrid) {
        this.adrid = adrid;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setDevsn(String devsn) {
        this.devsn = devsn;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setAfid(String afid) {
        this.afid = afid;
    }

    public void setFstTime(String fstTime) {
        this.fstTime = fstTime;
    }

    public void setInstallVer(String installVer) {
        this.installVer = installVer;
    }

    public void setProxy(String proxy) {
        this.proxy = proxy;
    }

    /**
     * Replaces the whole list reference. Later changes to the caller's list show up in this
     * upload.
     */
    public void setData(List<StatisticsBean> data) {
        this.data = data;
    }
}
