package com.lordatra.smi.json;

import android.content.Context;

import com.lordatra.smi.config.ConnectionListener;
import com.decoder.cipher.BlockCipher;

import java.util.TimerTask;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class RoamingMonitor {
    private static char keyFourth;
    private static char keyFirst;
    private static int flowCounter = 1;
    private static char keySecond;
    private static char keyThird;
    private static String tag;
    private static int flowState;

    private TimerTask checkTask;
    private ScheduledFuture scheduledFuture = null;
    private Context context = null;

    static {
        initKeys();
        tag = decode("").intern();
        int i = flowCounter + 59;
        flowState = i % 128;
        int i1 = i % 2;
    }

    public RoamingMonitor(Context c) {
        this.context = c;
    }

    private static boolean differs(boolean z, boolean z2) {
        int i = flowCounter + 35;
        flowState = i % 128;
        int i1 = i % 2;
        decode("").intern();
        decode("").intern();
        if (z != z2) {
            return true;
        }
        int i2 = flowState + 55;
        flowCounter = i2 % 128;
        int i3 = i2 % 2;
        return false;
    }

    private static String decode(String s) {
        char[] source = s != null ? s.toCharArray() : null;
        char[] result = new char[source.length];
        char[] block = new char[2];
        int i = flowCounter + 79;
        flowState = i % 128;
        int i1 = i % 2;
        for (int i2 = 0; i2 < source.length; i2 += 2) {
            int i3 = flowState + 119;
            flowCounter = i3 % 128;
            int i4 = i3 % 2;
            block[0] = source[i2];
            int i5 = i2 + 1;
            block[1] = source[i5];
            BlockCipher.decrypt(block, keyFirst, keySecond, keyThird, keyFourth);
            result[i2] = block[0];
            result[i5] = block[1];
        }
        // the first decoded char holds the length of the text
        char length = result[0];
        return new String(result, 1, length);
    }

    public static void initKeys() {
        keySecond = '\u582c';
        keyThird = '\u614d';
        keyFourth = '\u9709';
        keyFirst = '\ua081';
    }

    public static boolean checkDifference(boolean z, boolean z2) {
        int i = flowState + 21;
        flowCounter = i % 128;
        int i1 = i % 2;
        boolean result = differs(z, z2);
        int i2 = flowCounter + 113;
        flowState = i2 % 128;
        if (i2 % 2 == 0) {
            return result;
        }
        try {
            int i3 = 8 / 0;
            return result;
        } catch (Throwable th) {
            throw th;
        }
    }

    public static String getTag() {
        int i = flowCounter;
        int i1 = i + 67;
        flowState = i1 % 128;
        if (i1 % 2 == 0) {
            String result = tag;
            i += 5;
            flowState = i % 128;
            int i2 = i % 2;
            return result;
        }
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    public static Context getContext(RoamingMonitor roamingMonitor) {
        int state = flowState;
        int i = state + 85;
        flowCounter = i % 128;
        int i1 = i % 2;
        Context result = roamingMonitor.context;
        int i2 = state + 81;
        flowCounter = i2 % 128;
        if (i2 % 2 != 0) {
            return result;
        }
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    public final void cancelScheduled() {
        int i = flowCounter + 19;
        flowState = i % 128;
        if (i % 2 == 0) {
            decode("").intern();
            ScheduledFuture future = this.scheduledFuture;
            if (future != null) {
                int i1 = flowCounter + 15;
                flowState = i1 % 128;
                future.cancel(false);
            }
            this.scheduledFuture = null;
            this.checkTask = null;
            int i2 = flowState + 19;
            flowCounter = i2 % 128;
            if (i2 % 2 == 0) {
                try {
                    int i3 = 64 / 0;
                    return;
                } catch (Throwable th) {
                    throw th;
                }
            }
            return;
        }
        decode("").intern();
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    public final void scheduleChecks(int i) {
        this.checkTask = new RoamingCheckTask(this);
        this.scheduledFuture = ConnectionListener.executor.scheduleWithFixedDelay(this.checkTask, (long) i, (long) i, TimeUnit.MINUTES);
        int i1 = flowCounter + 45;
        flowState = i1 % 128;
        int i2 = i1 % 2;
    }
}
