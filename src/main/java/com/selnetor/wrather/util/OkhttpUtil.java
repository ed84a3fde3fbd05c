/*
 * Sends every request through one static OkHttpClient and delivers the results to the caller's
 * Callback asynchronously through enqueue.
 */
package com.selnetor.wrather.util;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Sends the app's requests with one shared OkHttpClient.
 */
public class OkhttpUtil {
    /**
     * Used only to recognise URLs that the property may redirect.
     */
    private static final String API = "https://api.jisuapi.com";
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * POSTs the form to url and hands the answer to callback on OkHttp's own thread. When the
     * system property jisuapi.url is set, it takes the place of the API's address at the start
     * of url.
     */
    public static void sendPostUrl(String url, FormBody.Builder form, Callback callback) {
        String api = System.getProperty("jisuapi.url");
        if (api != null && url.startsWith(API)) {
            url = api + url.substring(API.length());
        }
        Request request = new Request.Builder().url(url).post(form.build()).build();
        client.newCall(request).enqueue(callback);
    }
}
