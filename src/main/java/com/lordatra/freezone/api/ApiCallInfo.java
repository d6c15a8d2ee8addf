/*
 * Holds what is known about one API call: a name, a ChatUser, a timestamp and an attempt count.
 * These are set only through the constructors and read back through getters. Its static status
 * check is what RetryCallback uses to decide between retrying and finishing.
 */
package com.lordatra.freezone.api;

import com.lordatra.freezone.ui.chat.ChatUser;

import retrofit2.Response;

public final class ApiCallInfo {
    private String name;
    private ChatUser view;
    private long timestamp;
    private int attempts;

    public ApiCallInfo() {
    }

    /**
     * Leaves attempts at its default of 0.
     */
    public ApiCallInfo(String str, ChatUser view, long timestamp) {
        this.name = str;
        this.view = view;
        this.timestamp = timestamp;
    }

    public ApiCallInfo(String str, ChatUser view, long timestamp, int attempts) {
        this.name = str;
        this.view = view;
        this.timestamp = timestamp;
        this.attempts = attempts;
    }

    // Any 2xx or 3xx status counts as success
    public static boolean isSuccessful(Response<?> response) {
        // This is wider than Retrofit's own Response.isSuccessful, which accepts only 200 to 299:
        // a 304 passes here, while a 404 or 500 fails.
        int code = response.code();
        return code >= 200 && code < 400;
    }

    public final int getAttempts() {
        return this.attempts;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final String getName() {
        return this.name;
    }

    public final ChatUser getView() {
        return this.view;
    }
}
