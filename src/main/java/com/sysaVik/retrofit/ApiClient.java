package com.sysaVik.retrofit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the app-data back end. The base URL is the system property "app.api.base",
 * by default this machine (http://127.0.0.1:8080/), where stubs/backend/AppDataServer serves.
 */
public class ApiClient {
    public static final String BASE_URL_PROPERTY = "app.api.base";

    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, "http://127.0.0.1:8080/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
