package com.lordatra.smi.config;

import android.content.Context;
import android.os.Build;

import com.lordatra.smi.SmiIntentService;
import com.lordatra.smi.SmiManager;
import com.lordatra.smi.json.HashUtil;
import com.lordatra.smi.json.SimInfoSyncThread;

import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

import org.json.JSONObject;

public class ConnectionProbe {

    private int timeoutMinutes = 60;
    private long expiryMillis = 0;
    private boolean connected = false;
    private boolean enabled = false;
    private boolean blocked = false;
    private boolean pending = false;

    private static long decodeKey;
    private static char[] charTable;
    private static int cursor = 1;
    private static int phase;

    static {
        initConstants();
        int i = cursor + 89;
        phase = i % 128;
        if (i % 2 != 0) {
            int unused = 40 / 0;
        }
    }

    public static void initConstants() {
        decodeKey = -7547587504646751389L;
        charTable = new char[]{};
    }

    private ConnectionProbe() {}

    private boolean checkConnection() {
        int i = phase + 109;
        cursor = i % 128;
        if (i % 2 != 0) {
            if (isExpired()) {
                phase = (cursor + 47) % 128;
                boolean result = sendProbe();
                boolean flag = true;
                if (result) {
                    phase = (cursor + 65) % 128;
                    cursor = (phase + 83) % 128;
                    flag = false;
                }
                connected = flag;
                expiryMillis = (System.currentTimeMillis() + timeoutMinutes * 60000);
                decodeString(16, (char) 0, 0).intern();
                decodeString(25, (char) 27288, 42).intern();
            }
            decodeString(16, (char) 0, 0).intern();
            decodeString(20, (char) 24349, 129).intern();
            return connected;
        }
        isExpired();
        throw null;
    }

    private boolean isExpired()
    {
        int i = cursor + 45;
        phase = i % 128;
        if (!pending)
        {
            decodeString(16, (char) 0, 0).intern();
            decodeString(15, (char) 0, 114).intern();
            if (System.currentTimeMillis() > expiryMillis) {
                phase = (cursor + 5) % 128;
                return true;
            }
            return false;
        }
        int j = cursor + 119;
        phase = j % 128;
        if (j % 2 != 0)
        {
            decodeString(79, (char) 0, 0).intern();
            decodeString(33, (char) 18614, 93).intern();
            pending = true;
            return true;
        } else
        {
            decodeString(16, (char) 0, 0).intern();
            decodeString(22, (char) 18614, 92).intern();
            pending = false;
            return true;
        }
    }

    private static boolean sendProbe() {
        boolean asJson = true;
        boolean failed = false;
        HttpURLConnection httpConnection = null;
        OutputStreamWriter outputStreamWriter = null;
        BufferedWriter bufferedWriter = null;
        decodeString(16, (char) 0, 0).intern();
        try {
            httpConnection = (HttpURLConnection) new URL(decodeString(51, (char) 42178, 180).intern()).openConnection(Proxy.NO_PROXY);
            httpConnection.setReadTimeout(3000);
            httpConnection.setConnectTimeout(3000);
            httpConnection.setInstanceFollowRedirects(false);
            httpConnection.setRequestMethod(decodeString(4, (char) 65019, 231).intern());
            httpConnection.setRequestProperty(decodeString(13, (char) 0, 235).intern(), SmiIntentService.getSdkKey());
            httpConnection.setRequestProperty(decodeString(19, (char) 57459, 248).intern(), HashUtil.timeSlotToken());
            httpConnection.setRequestProperty(decodeString(9, (char) 0, 267).intern(), SessionManager.getInstance().getUserAgent() + Build.VERSION.RELEASE);
            httpConnection.setRequestProperty(decodeString(12, (char) 49657, 276).intern(), decodeString(16, (char) 61307, 288).intern());
            Context context = SmiManager.getInstance().getContext();
            SimInfoSyncThread simInfoSyncThread = new SimInfoSyncThread(context);
            JSONObject json = simInfoSyncThread.buildPayload();
            outputStreamWriter = new OutputStreamWriter(httpConnection.getOutputStream());
            bufferedWriter = new BufferedWriter(outputStreamWriter);
            bufferedWriter.write(json.toString());
            bufferedWriter.flush();
            int responseCode = httpConnection.getResponseCode();
            decodeString(15, (char) 35571, 304).intern();
            // Only a redirect counts as a failed probe
            if (!(HttpURLConnection.HTTP_OK == responseCode)) {
                if (HttpURLConnection.HTTP_MOVED_TEMP == responseCode || HttpURLConnection.HTTP_MOVED_PERM == responseCode) {
                    asJson = false;
                }
            }
        } catch (Exception e) {
            decodeString(12, (char) 60989, 330).intern();
            failed = true;
        } finally {
            try {
                if (bufferedWriter != null) {
                    bufferedWriter.close();
                }
                if (outputStreamWriter != null) {
                    if (failed) {
                        phase = (cursor + 99) % 128;
                    }
                    outputStreamWriter.close();
                }
                if (httpConnection != null) {
                    httpConnection.disconnect();
                }
            } catch (Exception e) {
                decodeString(11, (char) 55048, 319).intern();
            }
        }
        if (failed) {
            asJson = false;
        }
        decodeString(19, (char) 0, 342).intern();
        int i = phase + 85;
        cursor = i % 128;
        if (i % 2 != 0) {
            return asJson;
        }
        throw null;
    }

    // Decodes an entry of the encoded character table
    private static String decodeString(int length, char key, int offset)
    {
        phase = (cursor + 79) % 128;
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (int) (charTable[offset + i] ^ i * decodeKey ^ key);
            phase = (cursor + 15) % 128;
        }
        String decoded = new String(chars);
        phase = (cursor + 65) % 128;
        return decoded;
    }

    private static ConnectionProbe instance = null;

    public static ConnectionProbe getInstance()
    {
        synchronized (ConnectionProbe.class) {
            if (instance == null)
                instance = new ConnectionProbe();
            return instance;
        }
    }

    public final void setEnabled(boolean enabled)
    {
        int i = phase + 55;
        cursor = i % 128;
        int length;
        int offset;
        if (i % 2 != 0)
        {
            decodeString(16, (char) 0, 0).intern();
            length = 25;
            offset = 67;
        } else {
            decodeString(66, (char) 0, 0).intern();
            length = 14;
            offset = 10;
        }
        decodeString(length, (char) 0, offset).intern();
        this.enabled = enabled;
    }

    public final void setBlocked(boolean blocked)
    {
        int i = cursor + 1;
        phase = i % 128;
        this.blocked = blocked;
        if (i % 2 == 0)
        {
            cursor = (phase + 19) % 128;
            return;
        }
        throw null;
    }

    public final void setTimeoutMinutes(int minutes)
    {
        cursor = (phase + 81) % 128;
        decodeString(16, (char) 0, 0).intern();
        decodeString(26, (char) 27190, 16).intern();
        timeoutMinutes = minutes;
        int i = phase + 29;
        cursor = i % 128;
        if (i % 2 != 0)
        {
            return;
        }
        throw null;
    }

    public final void clearPending()
    {
        int i = cursor + 61;
        phase = i % 128;
        if (i % 2 != 0)
        {
            pending = false;
        } else
        {
            pending = true;
        }
        cursor = (phase + 25) % 128;
    }

    public final boolean isEnabled()
    {
        int i = phase + 125;
        cursor = i % 128;
        if (i % 2 != 0)
            return enabled;
        throw null;
    }

    public final boolean isAvailable()
    {
        int start = cursor;
        phase = (start + 113) % 128;
        boolean result = true;
        if (blocked)
        {
            result = false;
        } else
        {
            phase = (start + 37) % 128;
            if (!enabled || checkConnection())
                result = false;
        }
        decodeString(16, (char) 0, 0).intern();
        decodeString(31, (char) 58356, 149).intern();
        cursor = (phase + 13) % 128;
        return result;
    }
}
