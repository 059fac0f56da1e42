package com.yandex.metrica.networktasks.api;

/**
 * Holds the status code of the response a request got.
 */
public class ResponseDataHolder {

    private int cihGB;

    public int cihGB() {
        return cihGB;
    }

    public void setResponseCode(int responseCode) {
        this.cihGB = responseCode;
    }

}
