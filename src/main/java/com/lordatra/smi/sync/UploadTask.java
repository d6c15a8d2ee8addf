package com.lordatra.smi.sync;

import android.content.Context;

import com.lordatra.smi.config.ConnectionListener;
import com.lordatra.smi.json.ConfigStore;
import com.lordatra.smi.json.SyncThread;
import com.lordatra.smi.net.HttpRequester;
import com.lordatra.smi.net.ApiConfig;

import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Sends the pending requests to the server and clears them once the server answers with HTTP 200.
 */
public final class UploadTask extends TimerTask {

    private static Context appContext;
    private static int decodeState = 1;
    private static char[] decodeTable = {};
    private static int decodeCounter = 0;
    private static long decodeKey = 6481404898692402110L;

    // Decodes an obfuscated string constant from the decode table.
    private static String decodeString(char keyHint, int length, int offset) {
        char[] result = new char[length];
        int step = decodeCounter + 109;
        decodeState = step % 128;
        int n3 = step % 2;
        int i = 0;
        while (i < length) {
            int next = decodeState + 31;
            decodeCounter = next % 128;
            if (next % 2 != 0) {
                long factor = decodeTable[offset >>> i];
                result[i] = (char) ((int) (keyHint & (i + decodeKey) * factor));
                i += 81;
                continue;
            }
            result[i] = (char) ((int) (decodeTable[offset + i] ^ (i * decodeKey) ^ keyHint));
            ++i;
        }
        String decoded = new String(result);
        int last = decodeState + 125;
        decodeCounter = last % 128;
        int n4 = last % 2;
        return decoded;
    }

    public UploadTask(Context context) {
        appContext = context;
    }

    @Override
    public final void run() {
        decodeString('\u0000', 20, 50).intern();
        decodeString('\u0000', 17, 0).intern();
        decodeString('\u6dd8', 33, 17).intern();
        synchronized (ConnectionListener.pendingQueue) {
            if (!ConnectionListener.pendingQueue.isEmpty()) {
                try {
                    JSONObject json = SyncReporter.buildRequestPayload();
                    decodeString('\uF75F', 12, 70).intern();
                    String serverUrl = SyncThread.getServerUrl();
                    ConfigStore config = SyncThread.config;
                    boolean encrypted = config != null && config.isEnabled();
                    if (serverUrl.isEmpty()) throw new Exception(decodeString('\u0000', 36, 82).intern());
                    decodeString('\u0000', 14, 118).intern();
                    HttpRequester.sendPostRequest(appContext, serverUrl, json.toString(), encrypted, ApiConfig.DEFAULT);
                    decodeString('\u6586', 19, 132).intern();
                    int code = HttpRequester.getLastStatusCode();
                    if (code == 200) {
                        ConnectionListener.pendingQueue.clear();
                    } else {
                        SyncReporter.log(SyncReporter.eventTag(SyncReporter.EventType.SEND), SyncReporter.resultTag(SyncReporter.ResultCode.WARNING), decodeString('\u0000', 7, 151).intern(), HttpRequester.getLastStatusCode());
                    }
                } catch (Exception e) {
                    String errMsg = e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
                    SyncReporter.log(SyncReporter.eventTag(SyncReporter.EventType.SEND), SyncReporter.resultTag(SyncReporter.ResultCode.ERROR), errMsg, -1);
                    decodeString('\u7309', 33, 158).intern();
                    e.getMessage();
                }
            } else {
                decodeString('\u0000', 20, 191).intern();
            }
        }
    }
}
