/*
 * Builds Retrofit clients: one on the main base URL and one on the payment base URL with a lenient
 * Gson converter. Each getter makes a new OkHttpClient with request-line logging and 30-second
 * timeouts. Each getter returns a new Retrofit instance and also stores it in the shared static
 * field, which therefore holds whichever client was built last.
 */
package com.zennotec.Retrofit;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClientMain {

    private static String RETROFIT_LOGGER = "Result ";

    private static Retrofit retrofit = null;


    static Retrofit getClient() {
        OkHttpClient client = getOkHttpClient();
        retrofit = new Retrofit.Builder()
                .baseUrl(ApiConstant.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        return retrofit;
    }

    public static Retrofit getPaytmClient() {
        // Lenient parsing lets Gson accept slightly malformed JSON from the payment endpoints
        // instead of failing the call.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        OkHttpClient client = getOkHttpClient();
        retrofit = new Retrofit.Builder()
                .baseUrl(ApiConstant.baseUrlPaytm)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build();
        return retrofit;
    }

    private static OkHttpClient getOkHttpClient() {
        OkHttpClient.Builder okClientBuilder = new OkHttpClient.Builder();

        // Each log line goes to Log.e under the tag "Result ".
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> Log.e(RETROFIT_LOGGER, message));
        // request and response bodies carry passwords and tokens, so only the request line is logged
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        okClientBuilder.addInterceptor(logging);
        // The three timeouts are separate, so a connect, a single read and a single write may each
        // take up to 30 seconds.
        okClientBuilder.connectTimeout(30, TimeUnit.SECONDS);
        okClientBuilder.readTimeout(30, TimeUnit.SECONDS);
        okClientBuilder.writeTimeout(30, TimeUnit.SECONDS);

        return okClientBuilder.build();
    }
}
