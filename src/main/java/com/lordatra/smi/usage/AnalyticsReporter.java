package com.lordatra.smi.usage;

import android.content.Context;
import android.text.TextUtils;

import com.lordatra.smi.SmiIntentService;
import com.lordatra.smi.internal.SmiController;
import com.lordatra.smi.config.ConnectionListener;
import com.lordatra.smi.config.SdkSettings;
import com.lordatra.smi.core.SdkDefaults;
import com.lordatra.smi.json.SyncThread;
import com.lordatra.smi.util.LocationHelper;
import com.lordatra.smi.util.SmiLocation;

import org.json.JSONObject;

public class AnalyticsReporter {
    private static long xorSeed;
    private static char[] encodedChars;
    private UsageTimer clock = null;
    private UsageTracker3 stats = null;
    private AttemptCounter sessions = null;
    private SyncScheduler scheduler = null;
    private static AnalyticsReporter instance = null;

    static {
        initDecoder();
    }

    /**
     * Creates a reporter with default collaborators. Call
     * {@link #getInstance()} for access.
     */
    private AnalyticsReporter() {
        clock = new UsageTimer();
        stats = new UsageTracker3();
        sessions = new AttemptCounter();
        scheduler = new SyncScheduler();
    }

    /**
     * Returns a lazily-initialized singleton, creating it on demand so
     * multiple threads receive the same instance.
     *
     * @return the shared reporter instance
     */
    public static synchronized AnalyticsReporter getInstance() {
        if (instance == null) {
            synchronized (AnalyticsReporter.class) {
                if (instance == null) {
                    instance = new AnalyticsReporter();
                }
            }
        }
        return instance;
    }

    /**
     * @return false when the value exceeds 86400 (one day in seconds)
     */
    public static boolean isWithinDay(long value) {
        boolean within = true;
        if (value > 86400L) {
            within = false;
        }
        return within;
    }

    // Decodes a string from the shared character table.
    private static String decode(int offset, int length, char key) {
        char[] out = new char[length];
        for (int i = 0; i < length; i++) {
            out[i] = (char) (int) (encodedChars[offset + i] ^ i * xorSeed ^ key);
        }
        return new String(out);
    }

    public static void initDecoder() {
        xorSeed = -3096740058227985586L;
        encodedChars = new char[]{};
    }

    /**
     * Resets the attempt counter and clears both trackers.
     */
    public final void flush() {
        sessions.reset();
        stats.getScreenTracker().clear();
        stats.getDataTracker().clear();
    }

    public final String buildPayload() {
        try {
            JSONObject outer = new JSONObject();
            JSONObject inner = new JSONObject();

            String serverUrl = SyncThread.getServerUrl();
            if (serverUrl == null || serverUrl.isEmpty()) {
                serverUrl = SdkDefaults.serverUrl;
            }

            inner.put(
                decode(45, 2, '\u7aa5').intern(),
                serverUrl);
            inner.put(
                decode(47, 6, '\u5db4').intern(),
                getOperatorId());

            int successes = sessions.getSuccessCount();
            int failures = sessions.getFailureCount();
            if (successes > 0) {
                inner.put(
                    decode(53, 3, '\0').intern(),
                    successes);
            }
            if (failures > 0) {
                inner.put(
                    decode(56, 3, '\0').intern(),
                    failures);
            }

            long lastRecorded =
                scheduler.getLastSyncTime() / 1000L;
            inner.put(
                decode(59, 2, '\u0613').intern(),
                lastRecorded);
            inner.put(
                decode(61, 10, '\0').intern(),
                System.currentTimeMillis());

            if (SdkSettings.getInstance().isLocationEnabled()) {
                SmiLocation loc =
                    LocationHelper.getLastLocation(SmiController.getInstance().getContext());
                if (loc != null) {
                    inner.put(
                        decode(71, 3, '\0').intern(),
                        loc.getLatitude());
                    inner.put(
                        decode(74, 4, '\0').intern(),
                        loc.getLongitude());
                }
            }

            TrafficTotals wifiTx =
                parseTotals(stats.getDataTracker().getTxSamples());
            TrafficTotals cellTx =
                parseTotals(stats.getScreenTracker().getCellTxSamples());
            TrafficTotals busyTx =
                parseTotals(stats.getScreenTracker().getBusyTxSamples());
            if (wifiTx.getBytes() > 0) {
                inner.put(
                    decode(78, 5, '\u2c72').intern(),
                    wifiTx.getBytes());
                inner.put(
                    decode(83, 5, '\ub147').intern(),
                    wifiTx.getCount());
            }
            if (cellTx.getBytes() > 0) {
                inner.put(
                    decode(88, 5, '\uec00').intern(),
                    cellTx.getBytes());
                inner.put(
                    decode(93, 5, '\0').intern(),
                    cellTx.getCount());
            }
            if (busyTx.getBytes() > 0) {
                inner.put(
                    decode(98, 6, '\0').intern(),
                    busyTx.getBytes());
                inner.put(
                    decode(104, 6, '\0').intern(),
                    busyTx.getCount());
            }

            TrafficTotals wifiRx =
                parseTotals(stats.getDataTracker().getRxSamples());
            TrafficTotals cellRx =
                parseTotals(stats.getScreenTracker().getCellRxSamples());
            TrafficTotals busyRx =
                parseTotals(stats.getScreenTracker().getBusyRxSamples());
            if (wifiRx.getBytes() > 0) {
                inner.put(
                    decode(110, 5, '\0').intern(),
                    wifiRx.getBytes());
                inner.put(
                    decode(115, 5, '\u0bc2').intern(),
                    wifiRx.getCount());
            }
            if (cellRx.getBytes() > 0) {
                inner.put(
                    decode(120, 5, '\u352c').intern(),
                    cellRx.getBytes());
                inner.put(
                    decode(125, 5, '\u3714').intern(),
                    cellRx.getCount());
            }
            if (busyRx.getBytes() > 0) {
                inner.put(
                    decode(130, 6, '\u089f').intern(),
                    busyRx.getBytes());
                inner.put(
                    decode(136, 6,
                        '\0').intern(),
                    busyRx.getCount());
            }

            int wifiRequests = stats.getDataTracker().getRequestCount();
            if (wifiRequests > 0) {
                inner.put(
                    decode(142, 3,
                        '\0').intern(),
                    wifiRequests);
            }
            int busyRequests = stats.getScreenTracker().getRequestCount();
            if (busyRequests > 0) {
                inner.put(
                    decode(145, 3, '\u1243').intern(),
                    busyRequests);
            }
            int screenEvents = stats.getScreenTracker().getEventCount();
            if (screenEvents > 0) {
                inner.put(
                    decode(148, 4,
                        '\0').intern(),
                    screenEvents);
            }

            JSONObject wifiStats =
                stats.getDataTracker().getStatsJson();
            JSONObject cellStats =
                stats.getScreenTracker().getCellStatsJson();
            JSONObject busyStats =
                stats.getScreenTracker().getBusyStatsJson();
            if (wifiStats != null) {
                inner.put(
                    decode(152, 3, '\u9ccc').intern(),
                    wifiStats);
            }
            if (cellStats != null) {
                inner.put(
                    decode(155, 3,
                        '\0').intern(),
                    cellStats);
            }
            if (busyStats != null) {
                inner.put(
                    decode(158, 4,
                        '\u1938').intern(),
                    busyStats);
            }

            outer.put(
                decode(162, 2, '\0').intern(),
                inner);
            // diagnostic strings are decoded but not logged
            decode(1, 21, '\0').intern();
            decode(164, 22, '\u90b3').intern();
            return outer.toString();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Enables or disables collection for the tracker and timers.
     *
     * @param enabled true to resume sampling
     */
    public final synchronized void setEnabled(boolean enabled) {
        stats.setEnabled(enabled);
        UsageTimer.updateTimers(enabled);
        if (enabled) {
            sessions.recordAttempt();
        }
    }

    /**
     * Resets the usage tracker, the runtime state and the timers.
     */
    public final synchronized void reset() {
        stats.recordElapsed();
        SmiController.reset();
        UsageTimer.logUsage();
    }

    /**
     * Forwards the paused flag to the usage timer.
     *
     * @param paused true to freeze timers
     */
    public final synchronized void setPaused(boolean paused) {
        UsageTimer.updateAndLog(paused);
    }

    /**
     * @return the usage timer
     */
    public final UsageTimer getClock() {
        return clock;
    }

    /**
     * @return the sync scheduler
     */
    public final SyncScheduler getScheduler() {
        return scheduler;
    }

    /**
     * Provides direct access to the {@link UsageTracker3} that hosts the
     * network and screen trackers.
     *
     * @return the usage tracker facade
     */
    public final UsageTracker3 getStats() {
        return stats;
    }

    /**
     * Forwards the given state to the usage tracker.
     *
     * @param connected the state to record
     */
    public final synchronized void setStatsEnabled(boolean connected) {
        stats.recordNetworkState(connected);
    }

    private static String getOperatorId() {
        if (SyncThread.getMcc() != null &&
                !SyncThread.getMcc().isEmpty() &&
                SyncThread.getMnc() != null &&
                !SyncThread.getMnc().isEmpty()) {
            return SyncThread.getMcc() + decode(0, 1, '\0').intern() + SyncThread.getMnc();
        }
        String value = SdkDefaults.operatorCode;
        String mnc;
        String mcc;
        try {
            int mncValue = Integer.parseInt(value.substring(3));
            mnc = String.valueOf(mncValue);
            int mccValue = Integer.parseInt(value.substring(0, 3));
            mcc = String.valueOf(mccValue);
        } catch (NumberFormatException ignored) {
            // diagnostic strings are decoded but not logged
            decode(1, 21, '\0').intern();
            decode(22, 23, '\0').intern();
            return "";
        }
        return mcc + decode(0, 1, '\0').intern() + mnc;
    }

    public final void triggerLegacyReport() {
        Context ctx = SmiController.getInstance().getContext();
        try {
            if (!scheduler.isReportDue()) {
                return;
            }
            if (!ConnectionListener.isConnected(ctx)) {
                return;
            }
            SmiIntentService.sendOldBAnalyticsIntent();
        } catch (Exception ignored) {
            // diagnostic strings are decoded but not logged
            decode(1, 21, '\0').intern();
            decode(226, 12, '\0').intern();
        }
    }

    // Rethrows any throwable without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public final class TrafficTotals {
        private long bytes;
        private int count;

        public TrafficTotals(long bytes, int count) {
            this.bytes = bytes;
            this.count = count;
        }
        public long getBytes() {
            return bytes;
        }
        public int getCount() {
            return count;
        }
    }

    // Sums the separated values after dropping the trailing separator.
    private TrafficTotals parseTotals(String header) {
        long total = 0;
        int count = 0;
        if (header != null && !header.isEmpty()) {
            // diagnostic strings are decoded but not logged
            decode(1, 21, '\0').intern();
            decode(186, 15, '\0').intern();
            StringBuilder sb = new StringBuilder(header);
            sb.deleteCharAt(sb.lastIndexOf(
                decode(201, 1, '\0').intern()));
            String[] segments = TextUtils.split(
                sb.toString(),
                decode(201, 1, '\0').intern());
            for (String segment : segments) {
                total += Long.valueOf(segment);
                count++;
            }
        } else {
            // diagnostic strings are decoded but not logged
            decode(1, 21, '\0').intern();
            decode(202, 24, '\0').intern();
        }
        return new TrafficTotals(total, count);
    }
}
