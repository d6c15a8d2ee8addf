/*
 * Asks the ApiRequest singleton for the app list once, in the constructor, and hands out that same
 * LiveData, so observers across configuration changes share one request.
 */
package com.lordatra.freezone.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.lordatra.freezone.api.ApiRequest;
import com.lordatra.freezone.model.AppModel;

import java.util.List;

public class AppListViewModel extends AndroidViewModel {

    private final LiveData<List<AppModel>> apps;

    public AppListViewModel(@NonNull Application application) {
        super(application);

        apps = ApiRequest.getInstance().getAppList();
    }

    public LiveData<List<AppModel>> getApps() {
        return apps;
    }
}
