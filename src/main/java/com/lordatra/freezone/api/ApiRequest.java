/*
 * Fetches an app list and an FAQ list from a remote service and hands each result back as
 * LiveData. Each public getter creates an empty MutableLiveData, passes a Retrofit callback to
 * executeRequest, and returns the LiveData at once; the value is set later, when the enqueued call
 * finishes. executeRequest picks the endpoint and URL for the request type and wraps the call in a
 * RetryCallback, whose final outcome it forwards to the caller's callback. The one instance comes
 * from getInstance, and the Retrofit service is built on first use and reused, with its base URL
 * taken from the freezone.api.url system property.
 */
package com.lordatra.freezone.api;

import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lordatra.freezone.FreeZoneEngine;
import com.lordatra.freezone.model.AppModel;
import com.lordatra.freezone.model.FAQModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiRequest {
    /**
     * Lazily created singleton, assigned only inside getInstance while holding the class lock.
     */
    private static ApiRequest instance;
    private static String TAG = "[dmi]" + "RetrofitRequest";
    /**
     * Built by the first getService call and then reused for every request.
     */
    private ZeroMiService service;

    public enum RequestType {
        GET_APP_LIST,
        GET_FAQ_LIST
    }

    public static String getTag() {
        return TAG;
    }

    private ApiRequest() {
    }

    private ZeroMiService getService() {
        if (service == null) {
            // The property is read only when the service is first built, so later changes to it
            // don't reach the cached service, though executeRequest reads it again for the URL
            // argument; Gson turns response bodies into the model lists.
            service = new Retrofit.Builder().baseUrl(System.getProperty("freezone.api.url", "https://api.example/zone/")).addConverterFactory(GsonConverterFactory.create()).build().create(ZeroMiService.class);
        }
        return service;
    }

    /**
     * The callback is raw so one method can serve both result types, and each branch forwards only
     * the final response or failure to it. The default branch enqueues nothing, so the caller's
     * LiveData would stay unset.
     */
    private void executeRequest(RequestType requestType, Callback callback) {
        FreeZoneEngine instance = FreeZoneEngine.getInstance();
        String str;
        String str2;
        Call<List<AppModel>> appList;
        switch (requestType) {
            case GET_APP_LIST:
                str = instance.getPackageName();
                // A non-empty web link replaces the package name; for example, package "com.a"
                // with an empty link sends "com.a" and the base URL followed by "com.a".
                if (!TextUtils.isEmpty(instance.getWebLink())) {
                    str = instance.getWebLink();
                }
                str2 = System.getProperty("freezone.api.url", "https://api.example/zone/") + str;
                appList = getService().getAppList(str, str2);
                // Only the final outcome that RetryCallback reports reaches the caller's callback.
                appList.enqueue(new RetryCallback<List<AppModel>>(appList) {
                    @Override
                    public final void onFinalFailure(Call<List<AppModel>> call, Throwable th) {
                        callback.onFailure(call, th);
                    }

                    @Override
                    public final void onFinalResponse(Call<List<AppModel>> call, Response<List<AppModel>> response) {
                        callback.onResponse(call, response);
                    }
                });
                return;
            case GET_FAQ_LIST:
                String packageName = instance.getPackageName();
                // The FAQ URL is the base URL, then the package name, then ".faq", passed through
                // resolveUrl, while the first argument stays the raw package name.
                str = instance.resolveUrl(System.getProperty("freezone.api.url", "https://api.example/zone/") + packageName + ".faq");
                Call<List<FAQModel>> faqList = getService().getFaqList(instance.getPackageName(), str);
                faqList.enqueue(new RetryCallback<List<FAQModel>>(faqList) {
                    @Override
                    public final void onFinalFailure(Call<List<FAQModel>> call, Throwable th) {
                        callback.onFailure(call, th);
                    }

                    @Override
                    public final void onFinalResponse(Call<List<FAQModel>> call, Response<List<FAQModel>> response) {
                        callback.onResponse(call, response);
                    }
                });
                return;
            default:
                return;
        }
    }

    public static synchronized ApiRequest getInstance() {
        ApiRequest apiRequest;
        // The method is already synchronized on the class, so this block takes the same monitor
        // again, and the instance is still created at most once.
        synchronized (ApiRequest.class) {
            if (instance == null) {
                instance = new ApiRequest();
            }
            apiRequest = instance;
        }
        return apiRequest;
    }

    public final LiveData<List<FAQModel>> getFaqList() {
        final MutableLiveData<List<FAQModel>> mutableLiveData = new MutableLiveData<>();
        executeRequest(RequestType.GET_FAQ_LIST, new Callback<List<FAQModel>>() {
            @Override
            public final void onFailure(Call<List<FAQModel>> call, Throwable th) {
                StringBuilder append = new StringBuilder("onFailure: ");
                append.append(th.getMessage());
                Log.i(ApiRequest.getTag(), append.toString());
                // A failure publishes null, so observers must handle a null list.
                mutableLiveData.setValue(null);
            }

            @Override
            public final void onResponse(Call<List<FAQModel>> call, Response<List<FAQModel>> response) {
                StringBuilder append = new StringBuilder("getFAQList Response : \ncode:");
                append.append(response.code());
                append.append("\nMessage: ");
                append.append(response.message());
                append.append("\nisSuccessful: ");
                append.append(response.isSuccessful());
                Log.i(ApiRequest.getTag(), append.toString());
                // A non-successful response sets no value here, so FAQ observers get no update in
                // that case, unlike getAppList.
                if (response.isSuccessful()) {
                    List<FAQModel> list = response.body();
                    // The values below are read but not used
                    ApiRequest.getTag();
                    list.size();
                    for (FAQModel model : list) {
                        ApiRequest.getTag();
                        model.getTopic();
                        model.getDescription();
                    }
                    mutableLiveData.setValue(response.body());
                }
            }
        });
        // Returned before the request completes; the result arrives later through setValue in the
        // callback.
        return mutableLiveData;
    }

    public final LiveData<List<AppModel>> getAppList() {
        final MutableLiveData<List<AppModel>> mutableLiveData = new MutableLiveData<>();
        executeRequest(RequestType.GET_APP_LIST, new Callback<List<AppModel>>() {
            @Override
            public final void onFailure(Call<List<AppModel>> call, Throwable th) {
                StringBuilder append = new StringBuilder("onFailure: ");
                append.append(th.getMessage());
                Log.i(ApiRequest.getTag(), append.toString());
                mutableLiveData.setValue(null);
            }

            @Override
            public final void onResponse(Call<List<AppModel>> call, Response<List<AppModel>> response) {
                StringBuilder append = new StringBuilder("getAppList Response : \ncode:");
                append.append(response.code());
                append.append("\nMessage: ");
                append.append(response.message());
                append.append("\nisSuccessful: ");
                append.append(response.isSuccessful());
                Log.i(ApiRequest.getTag(), append.toString());
                if (response.isSuccessful()) {
                    List<AppModel> list = response.body();
                    // The values below are read but not used
                    ApiRequest.getTag();
                    list.size();
                    for (AppModel model : list) {
                        ApiRequest.getTag();
                        model.getAppId();
                        model.getAppIdOrg();
                        model.getName();
                        model.getImageLink();
                        model.getStoreLink();
                        model.getCategory();
                    }
                }
                // A non-successful HTTP response publishes null, just as a network failure does.
                mutableLiveData.setValue(response.isSuccessful() ? response.body() : null);
            }
        });
        return mutableLiveData;
    }
}
