package com.lordatra.smi.json;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.lordatra.smi.SmiManager;
import com.lordatra.smi.net.ApiConfig;
import com.lordatra.smi.net.HttpRequester;
import com.lordatra.smi.sync.DiagLogger;
import com.lordatra.smi.usage.MetricsReporter;
import com.lordatra.smi.util.PreferenceStore;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfoUploader extends Thread {
    private static String sessionToken;
    // Counters that drive the opaque branch checks below
    private static int stepCount = 1;
    private static int stepState;
    private static long xorKey;
    private static char[] table;
    private final Context context;
    private String url;
    private int errorCode = -2;

    static {
        initTables();
        sessionToken = "";
        int i = stepCount + 79;
        stepState = i % 128;
        if (i % 2 != 0) {
            int i2 = 60 / 0;
        }
    }

    public DeviceInfoUploader(String str, Context context) {
        this.url = new String(str);
        ConfigStore configStore = SyncThread.config;
        if (configStore != null && configStore.getEndpointOverride().isEnabled()) {
            this.url = SyncThread.config.getEndpointOverride().getUrl();
        } else if (SyncThread.config != null) {
            this.url = ConfigStore.resolveUrl(str);
        }
        this.context = context;
    }

    public static void initTables() {
        xorKey = 9150137316273486072L;
        table = new char[]{};
    }

    public static synchronized void setSessionToken(String str) {
        int i = stepState + 101;
        int i1 = stepCount = i % 128;
        int i2 = i % 2;
        sessionToken = str;
        int i3 = i1 + 105;
        stepState = i3 % 128;
        if (i3 % 2 != 0) {
            int i4 = 32 / 0;
        }
    }

    public static synchronized String getSessionToken() {
        int i = stepState + 47;
        stepCount = i % 128;
        if (i % 2 != 0) {
            return sessionToken;
        }
        throw null;
    }

    private static String decodeString(char c, int i, int i2) {
        int i3 = stepCount + 111;
        int i4 = stepState = i3 % 128;
        int i5 = i3 % 2;
        char[] cArr = new char[i];
        int i6 = 0;
        int i7 = i4 + 17;
        stepCount = i7 % 128;
        int i8 = i7 % 2;
        while (i6 < i) {
            cArr[i6] = (char) (table[i2 + i6] ^ i6 * xorKey ^ c);
            i6++;
        }
        return new String(cArr);
    }

    @Override
    public final void run() {
        int i = stepCount + 63;
        stepState = i % 128;
        int i2 = i % 2;
        String decodeString = decodeString('\u0000', 17, 0).intern();
        long currentTimeMillis = System.currentTimeMillis();
        Log.i(decodeString, decodeString('\u1192', 12, 17).intern());
        // Stays 0 when the request itself fails, so no latency is recorded
        long j = 0L;
        try {
            ConfigStore.Mode mode = ConfigStore.Mode.DEFAULT;
            boolean secure = false;
            boolean useOverride = false;
            ConfigStore configStore = SyncThread.config;
            if (configStore != null) {
                secure = configStore.isSecure();
                SyncThread.config.refresh();
                String overrideUrl = SyncThread.config.getEndpointOverride().getUrl();
                if (SyncThread.config.getEndpointOverride().isEnabled() && overrideUrl != null && !overrideUrl.isEmpty()) {
                    int i5 = stepState + 17;
                    stepCount = i5 % 128;
                    useOverride = i5 % 2 != 0;
                }
            }
            JSONObject jSONObject = new JSONObject();
            jSONObject.put(decodeString('\u0000', 4, 29).intern(), Build.MANUFACTURER);
            jSONObject.put(decodeString('\uce10', 5, 33).intern(), Build.MODEL);
            jSONObject.put(decodeString('\u0000', 2, 38).intern(), System.currentTimeMillis());
            jSONObject.put(decodeString('\u9f72', 6, 40).intern(), SyncThread.getReport());
            jSONObject.put(decodeString('\u0000', 3, 46).intern(), SyncThread.androidId);
            jSONObject.put(decodeString('\u1fa3', 5, 49).intern(), com.lordatra.smi.SmiIntentService.getSdkKey());
            decodeString('\u0000', 9, 54).intern();
            decodeString('\u21e1', 14, 63).intern();
            JSONObject response;
            if (!useOverride) {
                response = HttpRequester.sendPostRequest(this.context, this.url, jSONObject.toString(), secure, ApiConfig.DEFAULT);
            } else {
                int i6 = stepState + 61;
                stepCount = i6 % 128;
                int i7 = i6 % 2;
                response = HttpRequester.get(this.context, this.url, secure);
            }
            j = System.currentTimeMillis();
            decodeString('\udd36', 14, 77).intern();
            if (200 != HttpRequester.getLastStatusCode()) {
                Log.i(decodeString, decodeString('\u0000', 11, 127).intern());
                SyncThread.status = 0;
                String str;
                try {
                    if (response.has(decodeString('\u0000', 4, 216).intern())) {
                        this.errorCode = response.getInt(decodeString('\u0000', 4, 216).intern());
                        Log.i(decodeString('\u0000', 17, 0).intern(), decodeString('\uc171', 12, 220).intern() + this.errorCode);
                    } else if (200 != HttpRequester.getLastStatusCode()) {
                        this.errorCode = HttpRequester.getLastStatusCode();
                    }
                    if (response.has(decodeString('\u0000', 13, 232).intern())) {
                        str = response.getString(decodeString('\u0000', 13, 232).intern());
                    } else {
                        str = null;
                    }
                } catch (JSONException e) {
                    if (e.getMessage() != null) {
                        decodeString('\u0000', 17, 0).intern();
                    }
                    str = null;
                }
                int responseCode = HttpRequester.getLastStatusCode();
                if (responseCode != 200) {
                    String apiKey = com.lordatra.smi.SmiIntentService.getSdkKey();
                    String statusKey = PreferenceStore.joinKey(decodeString('\u0000', 9, 180).intern(), apiKey);
                    HashMap hashMap = new HashMap();
                    hashMap.put(statusKey, Integer.valueOf(responseCode));
                    if (-2 != this.errorCode) {
                        hashMap.put(PreferenceStore.joinKey(decodeString('\uda30', 15, 189).intern(), apiKey), Integer.valueOf(this.errorCode));
                    }
                    if (str != null) {
                        hashMap.put(PreferenceStore.joinKey(decodeString('\u0000', 13, 232).intern(), apiKey), str);
                    }
                    PreferenceStore.putAll(hashMap);
                    PreferenceStore.remove(PreferenceStore.joinKey(decodeString('\u0000', 4, 156).intern(), apiKey));
                }
                DiagLogger.log(DiagLogger.eventName(DiagLogger.EventType.DEVICE_INFO), DiagLogger.resultName(DiagLogger.ResultCode.HTTP_ERROR), response.toString(), HttpRequester.getLastStatusCode());
            } else {
                int i8 = stepState + 109;
                stepCount = i8 % 128;
                int i9 = i8 % 2;
                if (i9 == 0) {
                    Log.i(decodeString, decodeString('\u0000', 41, 33).intern());
                    SyncThread.status = 1;
                } else {
                    Log.i(decodeString, decodeString('\u0000', 14, 91).intern());
                    SyncThread.status = 1;
                }
                try {
                    boolean hasToken = i9 == 0
                            ? response.has(decodeString('\u0000', 4, 23452).intern())
                            : response.has(decodeString('\u0000', 4, 156).intern());
                    if (hasToken) {
                        sessionToken = response.getString(decodeString('\u0000', 4, 156).intern());
                        decodeString('\u0000', 17, 0).intern();
                        decodeString('\u0000', 20, 160).intern();
                    }
                } catch (Exception e2) {
                    if (e2.getMessage() != null) {
                        decodeString('\u0000', 17, 0).intern();
                    }
                    DiagLogger.log(DiagLogger.eventName(DiagLogger.EventType.DEVICE_INFO), DiagLogger.resultName(DiagLogger.ResultCode.EXCEPTION), e2.getMessage() != null ? e2.getMessage() : e2.getClass().getSimpleName(), -1);
                    int i10 = stepState + 83;
                    stepCount = i10 % 128;
                    int i11 = i10 % 2;
                }
                String apiKey2 = com.lordatra.smi.SmiIntentService.getSdkKey();
                try {
                    CipherHelper instance = CipherHelper.getInstance();
                    String token = sessionToken;
                    boolean storeToken = true;
                    if (token == null) {
                        int i12 = stepCount + 119;
                        stepState = i12 % 128;
                        int i13 = i12 % 2;
                        // A missing token fails here and is skipped by the handler below
                        storeToken = !token.isEmpty();
                    }
                    if (storeToken) {
                        PreferenceStore.putString(PreferenceStore.joinKey(decodeString('\u0000', 4, 156).intern(), apiKey2), instance.encrypt(sessionToken));
                    }
                } catch (Exception e3) {
                    decodeString('\u0000', 17, 0).intern();
                    e3.getMessage();
                }
                String statusKey2 = PreferenceStore.joinKey(decodeString('\u0000', 9, 180).intern(), apiKey2);
                if (PreferenceStore.contains(statusKey2)) {
                    PreferenceStore.remove(statusKey2);
                }
                String errorKey = PreferenceStore.joinKey(decodeString('\uda30', 15, 189).intern(), apiKey2);
                if (PreferenceStore.contains(errorKey)) {
                    PreferenceStore.remove(errorKey);
                }
                Log.i(decodeString('\u0000', 17, 0).intern(), decodeString('\u0000', 12, 204).intern());
                DiagLogger.log(DiagLogger.eventName(DiagLogger.EventType.DEVICE_INFO), DiagLogger.resultName(DiagLogger.ResultCode.SUCCESS), decodeString('\u4623', 7, 105).intern(), -1);
                Log.i(decodeString, decodeString('\u7241', 15, 112).intern());
            }
        } catch (Exception e4) {
            String eventName = DiagLogger.eventName(DiagLogger.EventType.DEVICE_INFO);
            String resultName = DiagLogger.resultName(DiagLogger.ResultCode.EXCEPTION);
            String message;
            if (e4.getMessage() != null) {
                message = e4.getMessage();
            } else {
                message = e4.getClass().getSimpleName();
                int i14 = stepCount + 75;
                stepState = i14 % 128;
                int i15 = i14 % 2;
            }
            DiagLogger.log(eventName, resultName, message, -1);
            decodeString('\uf54d', 18, 138).intern();
        }
        long j2 = j - currentTimeMillis;
        if (j2 > 0) {
            int i16 = stepCount + 37;
            stepState = i16 % 128;
            int i17 = i16 % 2;
            MetricsReporter.getInstance().recordLatency(j2);
        }
    }
}
