package com.draviren.auto.komaki.services;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClient
{
    /**
     * The API's base URL is read from this system property, so the app can be pointed at another
     * server; it defaults to a server on this machine.
     */
    public static final String BASE_URL_PROPERTY = "komaki.api.url";

    /**
     * Built on each call, so a changed base URL is always the one used. Callbacks are posted to
     * the main thread, as Retrofit does on a device.
     */
    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, "http://localhost:8080/"))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .build();
    }
}
