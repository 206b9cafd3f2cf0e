/*
 * Builds a Retrofit client on construction and publishes the instance through a static reference
 * that later callers reach with getInstance. fetchPracticeData sends three independent
 * asynchronous requests. Each answer goes through StoreCallback, which hands a successful non-null
 * body to DataHelper, or else logs the request URL and the status code. The callback executor
 * posts to the main looper, so the save calls run on the UI thread.
 */
package com.brivirix.myuvp.helpers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.brivirix.myuvp.R;
import com.brivirix.myuvp.interfaces.ApiEndpointsInterface;
import com.brivirix.myuvp.models.Doctor;
import com.brivirix.myuvp.models.Office;
import com.brivirix.myuvp.models.Schedule;

import java.util.List;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Reaches the practice's content API, whose base URL is the content_api_url setting. Answers are
 * delivered on the main thread.
 */
public class APIHelper {
    private static final String TAG = "APIHelper";
    private static APIHelper sInstance;

    private final Retrofit retrofit;

    /**
     * Returns the most recently constructed instance, or null if none has been constructed yet.
     */
    public static APIHelper getInstance() {
        return sInstance;
    }

    public APIHelper(Context context) {
        // This handler is bound to the main looper, so every callback posted through it runs on
        // the UI thread, whichever thread built this helper.
        final Handler mainHandler = new Handler(Looper.getMainLooper());

        retrofit = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.content_api_url))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build();

        // Published only after retrofit is assigned, so on this thread getInstance never returns
        // an instance whose client is null.
        sInstance = this;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * Fetches the doctors, offices and schedules and stores each list through DataHelper. A list
     * that can't be fetched leaves the stored one as it was.
     */
    public void fetchPracticeData() {
        // The service proxy is created per call. The three requests below run concurrently and may
        // finish in any order.
        ApiEndpointsInterface api = retrofit.create(ApiEndpointsInterface.class);

        api.getDoctors().enqueue(new StoreCallback<Doctor>() {
            @Override
            void store(List<Doctor> doctors) {
                DataHelper.getInstance().saveDoctors(doctors);
            }
        });

        api.getOffices().enqueue(new StoreCallback<Office>() {
            @Override
            void store(List<Office> offices) {
                DataHelper.getInstance().saveOffices(offices);
            }
        });

        api.getSchedules().enqueue(new StoreCallback<Schedule>() {
            @Override
            void store(List<Schedule> schedules) {
                DataHelper.getInstance().saveSchedules(schedules);
            }
        });
    }

    /**
     * Shared response handling: each subclass only says where a successful list is stored.
     */
    private abstract static class StoreCallback<T> implements Callback<List<T>> {

        abstract void store(List<T> items);

        @Override
        public void onResponse(Call<List<T>> call, Response<List<T>> response) {
            // A 2xx status with a null body counts as an error, so store never receives null. A
            // non-2xx code such as 404 is logged and nothing is saved.
            if (response.isSuccessful() && response.body() != null) {
                store(response.body());
            } else {
                Log.e(TAG, "!!! " + call.request().url() + " answered " + response.code());
            }
        }

        @Override
        public void onFailure(Call<List<T>> call, Throwable t) {
            // Network and conversion failures land here with no retry. The stored list stays as it
            // was until fetchPracticeData runs again.
            Log.e(TAG, "!!! " + call.request().url() + " failed: " + t.getLocalizedMessage());
        }
    }
}
