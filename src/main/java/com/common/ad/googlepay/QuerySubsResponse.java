package com.common.ad.googlepay;

import java.util.List;

/**
 * The pay server's answer to a subscription status query: code 0 with each queried sku and its
 * state (1 subscribed, 0 not), or another code with a message.
 */
public class QuerySubsResponse {
    public int code;
    public String msg;
    public List<SubState> subList;

    public static class SubState {
        public String sku;
        public int state;
    }
}
