package com.lordatra.smi.sync;

import android.content.Context;

import com.strings.cipher.XorCipher;
import com.lordatra.smi.config.SyncStore;
import com.lordatra.smi.json.ConfigStore;
import com.lordatra.smi.json.SyncThread;
import com.lordatra.smi.net.HttpRequester;
import com.lordatra.smi.net.ApiConfig;
import com.lordatra.smi.usage.MetricsReporter;

import java.util.HashMap;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Stores the collected metrics, then sends the pending stats to the server and clears them once
 * the server answers with HTTP 200.
 */
public final class StatsUploadTask extends TimerTask {

    private static Context appContext;
    private static int decodeState = 1;
    private static int decodeCounter = 0;
    private static long decodeKey = 8205002533859737743L;

    // Decodes an obfuscated string; the first four decoded chars act as the key for the rest.
    private static String decodeString(String input) {
        final char[] source;
        boolean hasInput = input != null;
        char[] arr = hasInput ? input.toCharArray() : null;
        source = arr;
        char[] data = XorCipher.apply(decodeKey, source);
        for (int i = 4; i < data.length; ++i) {
            int step = decodeCounter + 89;
            decodeState = step % 128;
            int stepParity = step % 2;
            int idx = i % 4;
            data[i] = (char) ((int) (data[i] ^ data[idx] ^ (i - 4) * decodeKey));
            int j = decodeState + 9;
            decodeCounter = j % 128;
            int check = j % 2;
        }
        String result = new String(data, 4, data.length - 4);
        int n2 = decodeState + 25;
        decodeCounter = n2 % 128;
        int n3 = n2 % 2;
        if (n3 != 0) {
            throw null;
        }
        return result;
    }

    public StatsUploadTask(Context context) {
        appContext = context;
    }

    @Override
    public final void run() {
        decodeString("").intern();
        decodeString("").intern();
        decodeString("").intern();
        HashMap<String, String> metrics = MetricsReporter.getInstance().collectMetrics();
        if (metrics.size() > 0) {
            String statsTag = SyncReporter.eventTag(SyncReporter.EventType.STATS);
            SyncStore.putStats(statsTag, metrics);
        }
        synchronized (SyncStore.pendingStats) {
            if (!SyncStore.pendingStats.isEmpty()) {
                try {
                    JSONObject payload = SyncReporter.buildStatsPayload();
                    decodeString("").intern();
                    String url = SyncThread.getServerUrl();
                    if (url.isEmpty()) throw new Exception(decodeString("").intern());
                    decodeString("").intern();
                    boolean encrypted = false;
                    ConfigStore cfgStore = SyncThread.config;
                    if (cfgStore != null && cfgStore.isEnabled()) {
                        encrypted = true;
                    }
                    JSONObject response = HttpRequester.sendPostRequest(appContext, url, payload.toString(), encrypted, ApiConfig.DEFAULT);
                    decodeString("").intern();
                    int code = HttpRequester.getLastStatusCode();
                    if (code == 200) {
                        SyncStore.pendingStats.clear();
                    } else {
                        SyncReporter.log(SyncReporter.eventTag(SyncReporter.EventType.SEND), SyncReporter.resultTag(SyncReporter.ResultCode.WARNING), response.toString(), HttpRequester.getLastStatusCode());
                    }
                } catch (Exception e) {
                    String errMsg = e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
                    SyncReporter.log(SyncReporter.eventTag(SyncReporter.EventType.SEND), SyncReporter.resultTag(SyncReporter.ResultCode.ERROR), errMsg, -1);
                    decodeString("").intern();
                    e.getMessage();
                }
            } else {
                decodeString("").intern();
            }
        }
    }
}
