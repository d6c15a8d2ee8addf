package com.lordatra.smi;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.lordatra.smi.internal.SmiController;
import com.lordatra.smi.usage.AnalyticsReporter;

/** Runs the SDK's background events (analytics sending, re-authentication) off the main thread. */
public class SmiIntentService extends IntentService {
    public static final String ACTION_SEND_ANALYTICS = SmiIntentService.class.getName() + ".SEND_ANALYTICS";
    public static final String ACTION_REAUTH = SmiIntentService.class.getName() + ".REAUTH";
    private static String sdkKey;
    private static String userId;
    private static Context context;

    public SmiIntentService() {
        super(SmiIntentService.class.getSimpleName());
    }

    public static void init(String apiKey, String user) {
        sdkKey = apiKey;
        userId = user;
    }

    public static void init(String apiKey, String user, Context appContext, int iconId, boolean start, String url, String customPackage) {
        init(apiKey, user);
        context = appContext.getApplicationContext();
    }

    public static String getSdkKey() {
        return sdkKey;
    }

    private static Context getContext() {
        return context != null ? context : SmiManager.getInstance().getContext();
    }

    public static void startSmiService(Intent intent) {
        getContext().startService(intent);
    }

    public static Intent getBaAnalyticsSendIntent() {
        return new Intent(getContext(), SmiIntentService.class).setAction(ACTION_SEND_ANALYTICS);
    }

    public static void sendOldBAnalyticsIntent() {
        startSmiService(getBaAnalyticsSendIntent());
    }

    public static void sendReAuthEventIntent() {
        startSmiService(new Intent(getContext(), SmiIntentService.class).setAction(ACTION_REAUTH));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (ACTION_SEND_ANALYTICS.equals(intent.getAction())) {
            AnalyticsReporter.getInstance().send();
        } else if (ACTION_REAUTH.equals(intent.getAction())) {
            SmiController.getInstance().connect();
        }
    }
}
