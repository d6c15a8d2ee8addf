package com.lordatra.smi.net2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.lordatra.smi.SmiManager;
import com.lordatra.smi.usage.AnalyticsReporter;
import com.lordatra.smi.config.ConnectionListener;
import com.lordatra.smi.config.ConnectionState;
import com.lordatra.smi.sync.DiagLogger;
import com.lordatra.smi.json.SyncThread;

public final class NetworkChangeReceiver extends BroadcastReceiver {
    private static long decodeKey;
    private static char[] decodeChars;
    private static int tick;
    private static int lastNetworkType;
    private static boolean wasDisconnected;
    private static NetworkCallback listener;
    private static ConnectionMonitor connectionMonitor;
    private static int tock;

    static {
        tock = 1;
        initDecodeTables();
        decodeString((char) 3645, 5, 195).intern();
        lastNetworkType = -1;
        wasDisconnected = false;
        listener = null;
        connectionMonitor = null;
        int i = tick + 65;
        tock = i % 128;
        if (i % 2 == 0) {
            try {
                throw null;
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    public static void initDecodeTables() {
        decodeKey = -6790265653198614828L;
        decodeChars = "".toCharArray();
    }

    public static void initNetworkState(Context context) {
        int i = tock + 71;
        tick = i % 128;
        int i1 = i % 2;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(decodeString((char) 5227, 12, 0).intern());
        if (connectivityManager == null) {
            int i2 = tick + 83;
            tock = i2 % 128;
            int length;
            int offset = 12;
            if (i2 % 2 == 0) {
                length = 42;
                offset = 101;
            } else {
                length = 28;
            }
            decodeString('\ud907', length, offset).intern();
            return;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if ((activeNetworkInfo != null ? '+' : 'F') != 'F' && activeNetworkInfo.isConnected()) {
            int i3 = tock + 45;
            tick = i3 % 128;
            byte parity = (byte) ((i3 % 2 != 0 ? 'B' : ' '));
            lastNetworkType = activeNetworkInfo.getType();
            int length;
            int offset;
            if (parity != 32) {
                length = 29;
                offset = 17;
            } else {
                length = 23;
                offset = 40;
            }
            decodeString('\u0000', length, offset).intern();
        }
        if (connectionMonitor == null) {
            connectionMonitor = new ConnectionTracker();
            int i4 = tick + 39;
            tock = i4 % 128;
            int i5 = i4 % 2;
        }
    }

    public static void setListener(NetworkCallback networkCallback) {
        int i = tock;
        int i2 = i + 59;
        tick = i2 % 128;
        byte b = (byte) ((i2 % 2 == 0 ? '7' : '^'));
        listener = networkCallback;
        int i3 = i + 73;
        tick = i3 % 128;
        boolean even = true;
        if (i3 % 2 != 0) {
            even = false;
        }
        if (even) {
        } else {
            try {
                throw null;
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    /** Decodes a string from the shared character table by XOR with the key and the mask. */
    private static String decodeString(char mask, int length, int offset) {
        int i3 = tock + 101;
        tick = i3 % 128;
        int i4 = i3 % 2;
        char[] chars = new char[length];
        int index = 0;
        while (true) {
            if (index < length) {
                int i6 = tock + 87;
                tick = i6 % 128;
                int i7 = i6 % 2;
                chars[index] = (char) (((int) (((long) decodeChars[offset + index]) ^ (((long) index) * decodeKey))) ^ mask);
                index++;
            } else {
                String str = new String(chars);
                int i8 = tock + 39;
                tick = i8 % 128;
                int i9 = i8 % 2;
                return str;
            }
        }
    }

    public static boolean getWasDisconnected() {
        int i = tick;
        int i2 = i + 37;
        tock = i2 % 128;
        int i3 = i2 % 2;
        boolean result = wasDisconnected;
        int i4 = i + 9;
        tock = i4 % 128;
        int i5 = i4 % 2;
        return result;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            decodeString('\u0000', 12, 63).intern();
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(decodeString((char) 5227, 12, 0).intern());
            if (connectivityManager == null) {
                decodeString('\ud907', 28, 12).intern();
                return;
            }
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            String str;
            if (Build.VERSION.SDK_INT > 29) {
                str = decodeString('\u168f', 7, 80).intern();
            } else {
                int i = tock + 111;
                tick = i % 128;
                if (i % 2 != 0) {
                    str = ConnectionListener.getNetworkTypeName(((TelephonyManager) context.getSystemService(decodeString('\u0000', 4, 43).intern())).getNetworkType());
                } else {
                    str = ConnectionListener.getNetworkTypeName(((TelephonyManager) context.getSystemService(decodeString('\u0000', 5, 75).intern())).getNetworkType());
                }
            }
            ConnectionListener.networkTypeName = str;
            if (activeNetworkInfo != null && !activeNetworkInfo.isConnected() && 1 != activeNetworkInfo.getType() && !SmiManager.getInstance().isPaused()) {
                wasDisconnected = true;
            } else {
                wasDisconnected = false;
            }
            if (activeNetworkInfo == null) {
                return;
            }
            int i2 = tick + 57;
            tock = i2 % 128;
            if (i2 % 2 == 0) {
                activeNetworkInfo.isConnected();
                try {
                    throw null;
                } catch (Throwable th) {
                    throw th;
                }
            }
            if (!activeNetworkInfo.isConnected()) {
                return;
            }
            boolean isMobile = false;
            if (activeNetworkInfo.getType() == 0) {
                int i3 = tock + 123;
                tick = i3 % 128;
                if (i3 % 2 == 0) {
                    isMobile = true;
                }
            }
            decodeString((char) 14571, 6, 87).intern();
            activeNetworkInfo.getType();
            decodeString('\u0000', 2, 93).intern();
            if (isMobile) {
                int i5 = tock + 99;
                tick = i5 % 128;
                int i6 = i5 % 2;
                if (connectionMonitor.hasChanged(intent) || lastNetworkType != 0) {
                    decodeString('\u0000', 31, 95).intern();
                    SyncThread.setReport(decodeString('\u0000', 2, 126).intern());
                    lastNetworkType = 0;
                    ConnectionState connectionState = ConnectionState.MOBILE;
                    NetworkCallback networkCallback = listener;
                    if ((networkCallback != null ? 'H' : 31) != 31) {
                        networkCallback.onStateChanged(connectionState);
                    }
                    AnalyticsReporter analyticsReporter = AnalyticsReporter.getInstance();
                    analyticsReporter.reset();
                    analyticsReporter.flush();
                    return;
                }
            }
            if (1 == activeNetworkInfo.getType()) {
                int i7 = tock + 21;
                tick = i7 % 128;
                int i8 = i7 % 2;
                if (1 != lastNetworkType) {
                    decodeString('\uc1e4', 29, 128).intern();
                    lastNetworkType = 1;
                    ConnectionState connectionState2 = ConnectionState.WIFI;
                    NetworkCallback networkCallback2 = listener;
                    if (networkCallback2 == null) {
                        return;
                    }
                    networkCallback2.onStateChanged(connectionState2);
                    int i9 = tick + 25;
                    tock = i9 % 128;
                    int i10 = i9 % 2;
                    return;
                }
            }
            decodeString((char) 52630, 9, 157).intern();
        } catch (Exception e3) {
            try {
                DiagLogger.log(DiagLogger.eventName(DiagLogger.EventType.NETWORK), DiagLogger.resultName(DiagLogger.ResultCode.ERROR), new StringBuilder().append(decodeString('\u0000', 29, 166).intern()).append(e3).toString(), -1);
            } catch (Exception ignored) {
            }
        }
    }
}
