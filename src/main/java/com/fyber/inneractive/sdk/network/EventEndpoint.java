/*
 * Shared instance that gives the event upload URL from the manifest setting adEventUrl, read
 * afresh on each call; the URL is "" when the setting is absent.
 */
package com.fyber.inneractive.sdk.network;

import com.common.common.utils.AppSettings;

public class EventEndpoint {
    private static final EventEndpoint instance = new EventEndpoint();

    public static EventEndpoint getInstance() {
        return instance;
    }

    public String getUrl() {
        return AppSettings.get("adEventUrl");
    }
}
