/*
 * Turns an incoming Intent into a DiagLogger event and puts it on one of two bounded queues held
 * by ConnectionListener. It then arranges for an uploader to run on ConnectionListener's shared
 * executor. Deferred events go to the pending queue and start one UploadTask after a delay in
 * minutes taken from the session cache. Immediate events go to the immediate queue and start a
 * repeating StatsUploadTask. The two static futures record what is already scheduled, so repeated
 * intents do not add more tasks, and cancelPeriodicUpload clears the repeating one so it can be
 * scheduled again.
 */
package com.lordatra.smi.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lordatra.smi.config.SessionManager;
import com.lordatra.smi.config.ConnectionListener;

import com.lordatra.smi.sync.DiagLogger;
import com.lordatra.smi.sync.StatsUploadTask;
import com.lordatra.smi.sync.UploadTask;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/*
Queues events and schedules their upload, either after a delay or periodically.
 */
public final class TaskScheduler {
    private static long decodeKey;
    private static char[] encodedChars;
    // state of the control-flow checks; an unexpected value throws
    private static int flowCounter = 1;
    /**
     * Handle of the repeating StatsUploadTask; while it is non-null schedulePeriodicUpload adds
     * nothing, and only cancelPeriodicUpload resets it.
     */
    private static ScheduledFuture periodicFuture = null;
    /**
     * Handle of the latest delayed UploadTask; it is replaced only after the previous task is done
     * or cancelled.
     */
    private static ScheduledFuture oneShotFuture = null;
    private static int flowIndex;

    static {
        // Fills the table before the decodeString call below reads it.
        initDecodeTables();
        decodeString(359, '\0', 5).intern();
        periodicFuture = null;
        oneShotFuture = null;
        int step = flowCounter + 37;
        flowIndex = step % 128;
        if (step % 2 != 0) {
            int trap = 41 / 0;
        }
    }

    /**
     * Produces length chars, each encodedChars[offset+j] XOR (j*decodeKey) XOR mask, cut to 16
     * bits. offset+length must stay within encodedChars.
     */
    private static String decodeString(int offset, char mask, int length) {
        int entryStep = flowIndex + 61;
        flowCounter = entryStep % 128;
        boolean entryEven = entryStep % 2 == 0;
        char[] charArray = new char[length];
        int setupStep = flowCounter + 33;
        flowIndex = setupStep % 128;
        boolean setupEven = setupStep % 2 == 0;
        // Same as j < length.
        for (int j = 0; (j >= length ? 1 : 0) == 0; j++) {
            charArray[j] = (char) (encodedChars[offset + j] ^ (j * decodeKey) ^ mask);
            int loopStep = flowCounter + 49;
            flowIndex = loopStep % 128;
            boolean loopEven = loopStep % 2 == 0;
        }
        return new String(charArray);
    }

    /**
     * Reads the event fields from the intent extras, wraps them with the current timestamp in a
     * DiagLogger and routes it by the immediate flag. The intent must carry extras, because
     * getExtras is used without a null check. Missing keys fall back to null for the map and murl,
     * an empty string for ns, true for cache and false for immediate.
     */
    public static void handleIntent(Intent intent, Context context) {

        Bundle extras = intent.getExtras();
        String event = extras.getString(decodeString(0, '\0', 9).intern());
        HashMap m = extras.containsKey(decodeString(9, '\0', 12).intern()) ? (HashMap) extras.get(decodeString(9, '\0', 12).intern()) : null;
        String ns = extras.containsKey(decodeString(21, '\ue398', 5).intern()) ? extras.getString(decodeString(21, '\ue398', 5).intern()) : "";

        String murl = extras.containsKey(decodeString(26, '\0', 11).intern()) ? extras.getString(decodeString(26, '\0', 11).intern()) : null;
        boolean cache = extras.containsKey(decodeString(37, '\uebca', 4).intern()) ? extras.getBoolean(decodeString(37, '\uebca', 4).intern()) : true;
        boolean immediate = extras.containsKey(decodeString(41, '\0', 3).intern()) ? extras.getBoolean(decodeString(41, '\0', 3).intern()) : false;

        decodeString(44, '\uda54', 16).intern();
        decodeString(60, '\0', 14).intern();
        decodeString(74, '\ua999', 7).intern();
        decodeString(81, '\0', 13).intern();
        decodeString(94, '\0', 15).intern();
        decodeString(109, '\0', 8).intern();

        // The timestamp is taken when the intent is handled, not when the event is uploaded.
        DiagLogger logger = new DiagLogger(currentTimestamp(), event, m, ns, cache);

        if (!immediate) {
            // Add to the pending queue
            synchronized (ConnectionListener.pendingQueue) {
                // Removes the first element if size is at capacity
                if (ConnectionListener.pendingQueue.size() == 1000) {
                    decodeString(117, '\0', 20).intern();
                    decodeString(137, '\uf6f7', 21).intern();
                    // Polling the head first keeps the size at 1000 after the offer: 1000 entries
                    // drop to 999, then the new event brings it back to 1000.
                    ConnectionListener.pendingQueue.poll();
                }
                ConnectionListener.pendingQueue.offer(logger);
            }

            // Region is the delay in minutes for the one-shot upload; a value of 5 schedules
            // UploadTask five minutes out.
            int region = SessionManager.getCache().getRegion();

            if (ConnectionListener.isUploadEnabled()) {
                // A new task is scheduled only when none exists or the last one has finished or
                // been cancelled, so a burst of events inside the delay window shares one upload.
                if (oneShotFuture == null || oneShotFuture.isCancelled() || oneShotFuture.isDone()) {
                    decodeString(179, '\u7573', 17).intern();
                    decodeString(196, '\0', 32).intern();
                    decodeString(228, '\0', 5).intern();

                    UploadTask callbackRunner = new UploadTask(context);

                    oneShotFuture = ConnectionListener.executor.schedule(callbackRunner, region, TimeUnit.MINUTES);
                }
            }

        } else {
            // Add to immediate queue
            synchronized (ConnectionListener.immediateQueue) {
                // Removes the first element if size is at capacity
                if (ConnectionListener.immediateQueue.size() == 1000) {
                    decodeString(117, '\0', 20).intern();
                    decodeString(158, '\u8113', 21).intern();
                    // The immediate queue gets the same drop-oldest rule, so it also stays at no
                    // more than 1000 entries after the offer.
                    ConnectionListener.immediateQueue.poll();
                }
                ConnectionListener.immediateQueue.offer(logger);

            }

            // schedulePeriodicUpload keeps an existing repeating task, so repeated immediate
            // events do not add more tasks.
            schedulePeriodicUpload(context);
        }
    }

    /**
     * Schedules one StatsUploadTask 20 seconds out when connected and periodic uploads are
     * enabled. The future is not stored in periodicFuture, so cancelPeriodicUpload does not affect
     * it, and each call adds another run.
     */
    public static void scheduleDelayedUpload(Context context) {
        if (ConnectionListener.isConnected()) {
            int step = flowIndex + 97;
            flowCounter = step % 128;
            boolean evenStep = step % 2 == 0;
            if (ConnectionListener.isPeriodicEnabled()) {
                decodeString(179, '\u7573', 17).intern();
                decodeString(265, '\0', 45).intern();

                // Schedule the upload task with a delay of 20 seconds
                ConnectionListener.executor.schedule(new StatsUploadTask(context), 20, TimeUnit.SECONDS);
                int doneStep = flowIndex + 93;
                flowCounter = doneStep % 128;
                boolean doneEven = doneStep % 2 == 0;
            }
        }
    }

    /**
     * Formats the current time with a pattern and time zone taken from decodeString, then replaces
     * one single-character string with another in the result. A new SimpleDateFormat is built on
     * each call because that class is not thread-safe to share.
     */
    public static String currentTimestamp() {
        DateFormat dateFormat = new SimpleDateFormat(decodeString(335, '\u7796', 19).intern());
        dateFormat.setTimeZone(TimeZone.getTimeZone(decodeString(354, '\0', 3).intern()));
        Date date = new Date();
        String temp = dateFormat.format(date).replace(decodeString(357, '\ue59b', 1).intern(), decodeString(358, '\0', 1).intern());
        int step = flowCounter + 1;
        flowIndex = step % 128;
        if (step % 2 == 0) {
            return temp;
        }
        throw null;
    }

    /**
     * Starts StatsUploadTask with a fixed delay between runs, using the session cache's start time
     * as both the initial delay and the gap, in minutes.
     */
    public static void schedulePeriodicUpload(Context context) {
        int step = flowCounter + 15;
        flowIndex = step % 128;
        if (step % 2 == 0) {
            // A value of 15 runs the first upload 15 minutes after scheduling and each later one
            // 15 minutes after the previous run ends. A value of zero or less makes
            // scheduleWithFixedDelay throw IllegalArgumentException.
            int periodicIntervalInMinutes = SessionManager.getCache().getStartTime();

            // Needs both a connection and periodic uploads enabled; the ternary pairs only stand
            // for the two booleans.
            if ((ConnectionListener.isConnected() ? 0 : 1) != 1 && (ConnectionListener.isPeriodicEnabled() ? 58 : 96) != 96) {
                int innerStep = flowIndex + 15;
                flowCounter = innerStep % 128;
                boolean innerEven = innerStep % 2 == 0;

                // Keeps the existing task instead of adding a second one.
                if (periodicFuture != null) {
                    return;
                }

                decodeString(179, '\u7573', 17).intern();
                decodeString(233, '\u56de', 32).intern();
                decodeString(228, '\0', 5).intern();

                ScheduledExecutorService executor = ConnectionListener.executor;
                StatsUploadTask callbackRunner = new StatsUploadTask(context);

                // Schedule the periodic uploader with the same initial delay and interval
                periodicFuture = executor.scheduleWithFixedDelay(callbackRunner,
                        periodicIntervalInMinutes, periodicIntervalInMinutes, TimeUnit.MINUTES);
            }

            return;
        }
        SessionManager.getCache().getStartTime();
        ConnectionListener.isConnected();
        throw null;
    }

    /**
     * Cancels the repeating upload, lets any run in progress finish and clears the handle so
     * schedulePeriodicUpload can start a new task.
     */
    public static void cancelPeriodicUpload() {
        int step = flowCounter + 95;
        flowIndex = step % 128;
        boolean entryEven = step % 2 == 0;
        if (periodicFuture != null) {
            decodeString(179, '\u7573', 17).intern();
            decodeString(310, '\ua7a7', 25).intern();
            // false indicates that we will not interrupt the thread while cancelling
            periodicFuture.cancel(false);
            // Clearing the field lets the next schedulePeriodicUpload call schedule again; a
            // cancelled but non-null future would block it.
            periodicFuture = null;
        }
        int exitStep = flowCounter + 57;
        flowIndex = exitStep % 128;
        if (exitStep % 2 == 0) {
            return;
        }
        throw null;
    }

    /**
     * Loads the key and table used by decodeString; the static initializer calls it before any
     * decode.
     */
    public static void initDecodeTables() {
        // @formatter:off
        decodeKey = -6900072002893180468L; encodedChars = new char[]{
        };
        // @formatter:on
    }

}
