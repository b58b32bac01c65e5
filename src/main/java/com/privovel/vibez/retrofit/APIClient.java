package com.privovel.vibez.retrofit;

import com.privovel.vibez.BuildConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit instance behind APIInterface. Its base is BuildConfig.BASE_API_URL: the "/api/..."
 * paths resolve from the host root, the relative ones (verifyPayment) below "api/".
 */
public class APIClient {

    private static Retrofit retrofit;

    /**
     * Built once and shared. It is synchronized so two threads cannot build two clients.
     */
    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            // The 60-second connect and read timeouts apply to every call.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
            // Retrofit rejects a base URL that does not end with "/".
            retrofit = new Retrofit.Builder()
                    .baseUrl(BuildConfig.BASE_API_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
