/*
 * Caches one Retrofit per base url in a static map. Each one is built on first request with its
 * own OkHttpClient, main-thread callbacks and a Gson converter, and later calls with the same url
 * reuse it.
 */
package com.welvirio.apis;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds one Retrofit instance per base url. The Gson converter serves the multipart calls whose
 * APIService methods return models; the long timeouts leave room for uploads.
 */
public class RetrofitClient {

    private static final Map<String, Retrofit> clients = new HashMap<>();

    /**
     * Synchronized, so two threads asking for a new base url at the same time do not both build
     * and store a client.
     */
    public static synchronized Retrofit getClient(String baseUrl) {
        Retrofit retrofit = clients.get(baseUrl);
        if (retrofit == null) {
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(120, TimeUnit.SECONDS)
                    .writeTimeout(120, TimeUnit.SECONDS)
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(okHttpClient)
                    // replies are handled on the main thread, where the callers touch their views
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            clients.put(baseUrl, retrofit);
        }
        return retrofit;
    }
}
