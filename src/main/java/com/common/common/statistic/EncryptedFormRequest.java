/*
 * Marks a StatisticsAgent form request for framework encryption, keeping the same form params and
 * retry policy while useFrameworkEncryption returns true.
 */
package com.common.common.statistic;

import com.android.volley.Response;

import java.util.HashMap;

class EncryptedFormRequest extends StatisticsAgent.FormStringRequest {
    EncryptedFormRequest(StatisticsAgent agent, int method, String url, HashMap<String, String> params,
                         Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        // Qualified super call: FormStringRequest is an inner class, so its constructor needs an
        // enclosing StatisticsAgent instance.
        agent.super(method, url, params, listener, errorListener);
    }

    @Override
    protected boolean useFrameworkEncryption() {
        return true;
    }
}
