package com.dormetec.com.employee.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services of the app's server. The server and the directions host are read
 * from the system properties employee.server and employee.directions; the app's own addresses are
 * the defaults.
 */
public class ForRestBase {

    public static final String BASE_URL = "http://203.0.113.10/employeeTrackAPIV3/";
    public static final String DIRECTIONS_HOST = "https://maps.googleapis.com/";

    public static String baseUrl() {
        return System.getProperty("employee.server", BASE_URL);
    }

    public static String directionsHost() {
        return System.getProperty("employee.directions", DIRECTIONS_HOST);
    }

    public static <S> S createService(Class<S> serviceClass) {
        final Handler handler = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                // callbacks run on the main thread, as Retrofit does on a device
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        handler.post(command);
                    }
                })
                .build();
        return retrofit.create(serviceClass);
    }
}
