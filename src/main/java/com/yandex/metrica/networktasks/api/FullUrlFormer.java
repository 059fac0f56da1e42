package com.yandex.metrica.networktasks.api;

import java.util.List;

/**
 * Forms the request URL from a list of hosts and a path, one host after another.
 */
public class FullUrlFormer {

    private final List<String> hosts;

    private final String path;

    private int index = -1;

    private String url;

    public FullUrlFormer(List<String> hosts, String path) {
        this.hosts = hosts;
        this.path = path;
    }

    public void nextHost() {
        index++;
    }

    public void formUrl() {
        url = hosts.get(index) + path;
    }

    public String getUrl() {
        return url;
    }

    public boolean hasMoreHosts() {
        return index + 1 < hosts.size();
    }

}
