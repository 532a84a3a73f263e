package com.lemon.consultech.retrofit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one LTPLServer client of the app (Retrofit with Gson) on first use.
 */
public class ServerClassLtpl {
    private static LTPLServer service;

    public static LTPLServer getService() {
        if (service == null) {
            service = new Retrofit.Builder()
                    .baseUrl(LTPLServer.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(LTPLServer.class);
        }
        return service;
    }
}
