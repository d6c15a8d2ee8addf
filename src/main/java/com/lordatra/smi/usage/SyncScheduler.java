package com.lordatra.smi.usage;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.SystemClock;

import com.lordatra.smi.SmiIntentService;
import com.lordatra.smi.SmiManager;
import com.lordatra.smi.config.SessionManager;
import com.lordatra.smi.config.ConfigSettings;
import com.lordatra.smi.config.ConnectionListener;
import com.lordatra.smi.json.ConfigStore;
import com.lordatra.smi.json.SyncThread;
import com.lordatra.smi.net.ApiConfig;
import com.lordatra.smi.net.HttpRequester;
import com.lordatra.smi.util.PreferenceStore;

public final class SyncScheduler {

    private static long decodeKey = -6437908526624885796L;
    private static char[] encodedChars = {};

    private long nextAlarmTime;
    private boolean uploaded;
    private long lastSyncTime;
    private AlarmManager alarmManager;

    public SyncScheduler() {
        final ConfigSettings cache = SessionManager.getCache();
        final long ms = SystemClock.elapsedRealtime() + ((cache.getMaxHeight() * 60) * 1000);
        this.uploaded = PreferenceStore.contains(decode('\0', 20, 33).intern());
        this.nextAlarmTime = PreferenceStore.getLong(decode('\0', 18, 53).intern(), ms);
        this.lastSyncTime = PreferenceStore.getLong(decode('\0', 22, 71).intern(), System.currentTimeMillis());
        scheduleAlarm();
    }

    private boolean isAlarmExpired() {
        return nextAlarmTime > 0 && SystemClock.elapsedRealtime() > nextAlarmTime;
    }

    /**
     * Decodes an obfuscated string of the given length, starting at the given offset of encodedChars.
     */
    private static String decode(char key, int length, int offset) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (encodedChars[offset + i] ^ i * decodeKey ^ key);
        }
        return new String(chars);
    }

    private void rescheduleAlarm() {
        final ConfigSettings cache = SessionManager.getCache();
        nextAlarmTime = SystemClock.elapsedRealtime() + ((cache.getMaxHeight() * 60) * 1000);
        PreferenceStore.putLong(decode('\0', 18, 53).intern(), nextAlarmTime);
    }

    private void uploadPayload(String apiResponse) {
        if (apiResponse != null && !apiResponse.isEmpty()) {
            PreferenceStore.putString(decode('\0', 20, 33).intern(), apiResponse);
            uploaded = true;

            AnalyticsReporter.getInstance().flush();
            rescheduleAlarm();
        }
    }


    /**
     * Sends the current payload once the alarm time has passed, then schedules the next alarm.
     */
    public final synchronized void syncData() {

        if (!isAlarmExpired()) {
            return;
        }

        String payload = null;
        try {
            final String apiUrl = ConnectionListener.getApiUrl();
            if (apiUrl.isEmpty()) {
                AnalyticsReporter.getInstance().flush();
                rescheduleAlarm();
                throw new Exception(decode('\0', 36, 186).intern());
            }

            final ConfigStore config = SyncThread.config;
            final boolean logsEnabled = (null != config) && config.isLoggingEnabled();

            payload = AnalyticsReporter.getInstance().buildPayload();
            if (null == payload || payload.isEmpty()) {
                throw new Exception(decode('\0', 42, 241).intern());
            }

            HttpRequester.sendPostRequest(SmiManager.getInstance().getContext(), apiUrl,
                    payload, logsEnabled, ApiConfig.DEFAULT);
            final boolean isOk = HttpRequester.getLastStatusCode() == 200;

            if (!isOk) {
                uploadPayload(payload);
            } else {
                AnalyticsReporter.getInstance().flush();
                rescheduleAlarm();
            }

            final long startTime = SessionManager.getInstance().getStartTime();
            lastSyncTime = System.currentTimeMillis() - startTime;
            PreferenceStore.putLong(decode('\0', 22, 71).intern(), lastSyncTime);
        } catch (Exception e) {
            // Store the payload so that sendPendingData can deliver it later
            uploadPayload(payload);
        } finally {
            // Reschedule the next sync alarm
            scheduleAlarm();
        }
    }

    public final long getLastSyncTime() {
        return lastSyncTime;
    }

    /**
     * Resets the next alarm time from the current config settings.
     */
    public final void resetSchedule() {
        // Reschedule the next sync alarm
        ConfigSettings cache = SessionManager.getCache();
        nextAlarmTime = SystemClock.elapsedRealtime() + ((cache.getMaxHeight() * 60) * 1000);
        PreferenceStore.putLong(decode('\0', 18, 53).intern(), nextAlarmTime);

        scheduleAlarm();
    }
    /**
     * Schedules the alarm that starts the analytics send service.
     */
    private void scheduleAlarm() {
        // Pull the alarm in when it lies more than one interval beyond the next interval
        long nextUpdateInMillis = (((SessionManager.getCache().getMaxHeight() * 60) * 1000));
        long triggerAtTime = SystemClock.elapsedRealtime() + nextUpdateInMillis;
        if (nextAlarmTime > triggerAtTime && nextAlarmTime - triggerAtTime > nextUpdateInMillis) {
            nextAlarmTime = triggerAtTime;
        }

        final Context context = SmiManager.getInstance().getContext();
        if (alarmManager == null) {
            alarmManager = ((AlarmManager) context.getSystemService(decode('\0', 5, 0).intern()));
        }

        PendingIntent pit = PendingIntent.getService(context, 0, SmiIntentService.getBaAnalyticsSendIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pit);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, nextAlarmTime, pit);
    }

    /**
     * Sends the payload that was stored after a failed upload, if there is one.
     */
    public final synchronized void sendPendingData() {
        // Check if a payload has been stored for later delivery
        final String apiResponse = PreferenceStore.getString(decode('\0', 20, 33).intern(), null);

        if (null == apiResponse || apiResponse.isEmpty()) {
            // No data found to be pending delivery
            return;
        }

        final String apiUrl = ConnectionListener.getApiUrl();
        if (apiUrl.isEmpty()) {
            AnalyticsReporter.getInstance().flush();
            throw sneakyThrow(new Exception(decode('\0', 36, 186).intern()));
        }

        final ConfigStore config = SyncThread.config;
        final boolean logsEnabled = (null != config) && config.isLoggingEnabled();

        HttpRequester.sendPostRequest(SmiManager.getInstance().getContext(),
                apiUrl, apiResponse, logsEnabled, ApiConfig.DEFAULT);

        boolean isSuccessful = (HttpRequester.getLastStatusCode() == 200);
        if (isSuccessful) {
            // Successfully sent to server, reset data
            PreferenceStore.remove(decode('\0', 20, 33).intern());
            uploaded = false;
        }
    }

    public final synchronized boolean isUploaded() {
        return uploaded;
    }

    /**
     * Throws the given exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
