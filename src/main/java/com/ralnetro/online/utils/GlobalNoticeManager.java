/*
 * Fetches one notice as JSON over HTTP with Volley and passes it to a caller's callback, parsed
 * into a GlobalNotice. A lazily created singleton owns one request queue. Each checkForNotice call
 * queues an uncached GET whose success listener parses four fields and whose error listener
 * reports a message string.
 */
package com.ralnetro.online.utils;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ralnetro.online.model.GlobalNotice;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalNoticeManager {
    private static final String TAG = "GlobalNoticeManager";
    private static final String NOTICE_API_URL = "https://notices.example";

    private RequestQueue requestQueue;
    private static GlobalNoticeManager instance;

    public interface NoticeCheckCallback {
        void onNoticeChecked(GlobalNotice notice);
        void onError(String error);
    }

    private GlobalNoticeManager(Context context) {
        // The application context is used so the long-lived singleton does not keep a passed-in
        // Activity alive.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized so concurrent first calls build only one instance; the context given on later
     * calls is ignored.
     */
    public static synchronized GlobalNoticeManager getInstance(Context context) {
        if (instance == null) {
            instance = new GlobalNoticeManager(context);
        }
        return instance;
    }

    public void checkForNotice(final NoticeCheckCallback callback) {
        // The system property "notice.api.url" overrides the built-in URL when it is set.
        JsonObjectRequest jsonRequest = new JsonObjectRequest(
            Request.Method.GET,
            System.getProperty("notice.api.url", NOTICE_API_URL),
            null,
            new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // Each getter throws JSONException on a missing key or wrong type, so a
                        // notice reaches onNoticeChecked only when all four fields parse;
                        // otherwise onError runs.
                        GlobalNotice notice = new GlobalNotice();
                        notice.setActive(response.getBoolean("active"));
                        notice.setMessage(response.getString("message"));
                        notice.setGifUrl(response.getString("gif_url"));
                        notice.setContactLink(response.getString("contact_link"));
                        
                        callback.onNoticeChecked(notice);
                    } catch (JSONException e) {
                        Log.e(TAG, "Error parsing notice data", e);
                        callback.onError("Failed to parse notice data");
                    }
                }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e(TAG, "Error fetching notice", error);
                    callback.onError("Failed to fetch notice: " + error.getMessage());
                }
            }
        );

        // Set cache control to always get fresh data
        jsonRequest.setShouldCache(false);
        
        // The request runs asynchronously, and this method returns before either listener fires.
        requestQueue.add(jsonRequest);
    }
}
