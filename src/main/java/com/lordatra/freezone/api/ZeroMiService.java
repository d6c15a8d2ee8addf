/*
 * Retrofit interface for the two GET requests. Each takes the x-dmi-app header value and a full
 * request URL, and returns a call for a JSON list of models.
 */
package com.lordatra.freezone.api;

import com.lordatra.freezone.model.AppModel;
import com.lordatra.freezone.model.FAQModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;

public interface ZeroMiService {
    @GET
    Call<List<FAQModel>> getFaqList(@Header("x-dmi-app") String str, @Url String str2);

    @GET
    Call<List<AppModel>> getAppList(@Header("x-dmi-app") String str, @Url String str2);
}
