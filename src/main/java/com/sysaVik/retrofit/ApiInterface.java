package com.sysaVik.retrofit;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ApiInterface {
    /** A flat object whose names are Livechat_Const keys. */
    @GET("appdata/{packageName}")
    Call<JsonObject> getAppData(@Path("packageName") String packageName);
}
