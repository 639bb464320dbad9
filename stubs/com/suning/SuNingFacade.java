// Stands in for Suning's SuNingFacade (com.suning): the Suning store is not integrated here; it keeps
// the server's h5 parameter list but names no Suning domain, so no URL is rewritten.
package com.suning;

import android.content.Context;

import org.json.JSONArray;

public class SuNingFacade {
    private static SuNingFacade instance;
    private JSONArray h5Params;

    private SuNingFacade() {
    }

    public static synchronized SuNingFacade getInstance(Context context) {
        if (instance == null) {
            instance = new SuNingFacade();
        }
        return instance;
    }

    public void saveData(JSONArray h5Params) {
        this.h5Params = h5Params;
    }

    public String getDomain() {
        return "";
    }

    public StringBuffer resetDomain(String url, StringBuffer buf) {
        return buf;
    }
}
