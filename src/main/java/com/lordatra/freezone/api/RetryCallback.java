/*
 * Wraps a Retrofit callback with a retry loop. A failure, or a response outside 200..399,
 * re-enqueues a clone of the stored call, and the last outcome goes to onFinalFailure or
 * onFinalResponse, which subclasses override. Failures and bad responses share one retryCount, and
 * the same instance is re-enqueued, so each request needs its own RetryCallback.
 */
package com.lordatra.freezone.api;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Re-enqueues a clone of the call up to maxRetries times on failure or on a
 * response outside 200..399, then hands the last result to the final hooks.
 */
public abstract class RetryCallback<T> implements Callback<T> {
    private final Call<T> call;
    private int maxRetries = 3;
    /**
     * Counts attempts that have already gone wrong. It is compared before being incremented, so
     * with maxRetries 3 the call runs at most four times: the first try plus three retries.
     */
    private int retryCount = 0;

    public void onFinalFailure(Call<T> call, Throwable th) {
    }

    public void onFinalResponse(Call<T> call, Response<T> response) {
    }

    public RetryCallback(Call<T> call) {
        this.maxRetries = 3;
        this.call = call;
    }

    @Override
    public void onFailure(Call<T> call, Throwable th) {
        if (th.getMessage() != null) {
            th.getMessage();
        }
        // Example: failures arrive with retryCount 0, 1 and 2, and each is retried and logged as 1
        // / 3, 2 / 3 and 3 / 3. The fourth arrives with 3, which is not below 3, so it goes to
        // onFinalFailure.
        int i = this.retryCount;
        this.retryCount = i + 1;
        if (i < this.maxRetries) {
            StringBuilder sb = new StringBuilder("Retrying API Call -  (");
            sb.append(this.retryCount);
            sb.append(" / ");
            sb.append(this.maxRetries);
            sb.append(")");
            Log.i("[dmi]DmRetryCallback", sb.toString());
            // A Retrofit Call can be enqueued only once, so a clone of the stored original is
            // sent, and this same callback receives its result.
            this.call.clone().enqueue(this);
            return;
        }
        // Passes on the call that just failed, which is the last clone, not the stored original.
        onFinalFailure(call, th);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (!ApiCallInfo.isSuccessful(response)) {
            int i = this.retryCount;
            this.retryCount = i + 1;
            if (i < this.maxRetries) {
                StringBuilder sb = new StringBuilder("Retrying API Call -  (");
                sb.append(this.retryCount);
                sb.append(" / ");
                sb.append(this.maxRetries);
                sb.append(")");
                Log.i("[dmi]DmRetryCallback", sb.toString());
                this.call.clone().enqueue(this);
                return;
            }
            // With no retries left, the last response outside 200..399 is still delivered as a
            // response rather than as a failure.
            onFinalResponse(call, response);
            return;
        }
        onFinalResponse(call, response);
    }
}
