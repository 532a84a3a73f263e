/*
 * Declares the server's HTTP calls as Retrofit-annotated interface methods and keeps its addresses
 * as constants. Changing BASE_URL therefore moves the Retrofit calls, the document links and the
 * news feed together. The interface also holds the one-button dialog helper the screens use to
 * report results.
 */
package com.lemon.consultech.retrofit;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.lemon.consultech.model.AdvertiseResponse;
import com.lemon.consultech.model.DocumentsResponse;
import com.lemon.consultech.model.LoginResponse;
import com.lemon.consultech.model.RequestFeedback;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The consultancy's server API. BASE_URL is the setting that points the app at the server: here
 * the stand-in of stubs/ on this machine.
 */
public interface LTPLServer {
    /**
     * Must end with "/": Retrofit rejects a base URL without a trailing slash and resolves the
     * relative paths below against it.
     */
    String BASE_URL = "http://127.0.0.1:8765/";
    String DOCUMENT_URL = BASE_URL + "Documents/";
    String NEWS_FEED_URL = BASE_URL + "rss/news.xml";

    @GET("api/Advertise/GetAdvertiseEvent")
    Call<AdvertiseResponse> getAdvertiseEvent();

    @POST("api/Feedback/SaveFeedback")
    Call<LoginResponse> saveFeedback(@Body RequestFeedback feedback);

    /**
     * The id is sent as a string query parameter; the documents test waits for the top-level
     * request with an empty value.
     */
    @GET("api/Document/GetDocumentDetails")
    Call<DocumentsResponse> GetDocumentDetails(@Query("RefCategoryID") String refCategoryID);

    /**
     * Form-encoded, so the fields travel in the body as UserName=...&Password=... and not in the
     * URL.
     */
    @FormUrlEncoded
    @POST("api/Login/Login")
    Call<LoginResponse> login(@Field("UserName") String userName, @Field("Password") String password);

    /**
     * Builds and shows the dialog at once; the null listener means OK only dismisses it. The
     * context must be an activity, as every caller passes.
     */
    static void showSingleButtonAlertDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}
