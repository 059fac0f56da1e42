package com.yandex.metrica.networktasks.api;

/**
 * Holds the status code of the response a request got.
 */
public class ResponseDataHolder {

    private int responseCode;

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

}
