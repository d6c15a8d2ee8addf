/*
 * Starts an FAQ list request on the ApiRequest singleton when created; it keeps no reference to
 * any result.
 */
package com.lordatra.freezone.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.lordatra.freezone.api.ApiRequest;

public class FAQViewModel extends AndroidViewModel {

    public FAQViewModel(@NonNull Application application) {
        super(application);

        ApiRequest.getInstance().getFaqList();
    }

}
