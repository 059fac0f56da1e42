/*
 * Mutable event row made of getter and setter pairs. tstamp, times and du are boxed, so they stay
 * null until set, while status is a primitive int that starts at 0.
 */
package com.common.common.statistic;

/**
 * One event row. tstamp is in seconds and date is yyyymmdd; times and du add up when events are
 * accumulated.
 */
public class StatisticsBean {
    private String uuid;
    private String event;
    private String label;
    /**
     * Boxed, so a row whose time was never set returns null here.
     */
    private Long tstamp;
    private String date;
    /**
     * A primitive, so it reads 0 when never set, and that can't be told apart from an explicit 0.
     */
    private int status;
    private String ver;
    private String upid;
    /**
     * Boxed. Unboxing a null value, for example while adding counts, throws NullPointerException.
     */
    private Integer times;
    /**
     * Duration, which adds up like times when events are accumulated. Boxed, so it is null when
     * never set.
     */
    private Long du;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Long getTstamp() {
        return tstamp;
    }

    public void setTstamp(Long tstamp) {
        this.tstamp = tstamp;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getUpid() {
        return upid;
    }

    public void setUpid(String upid) {
        this.upid = upid;
    }

    public Integer getTimes() {
        return times;
    }

    public void setTimes(Integer times) {
        this.times = times;
    }

    public Long getDu() {
        return du;
    }

    public void setDu(Long du) {
        this.du = du;
    }
}
