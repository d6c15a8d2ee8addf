/*
 * Maps status codes to user-facing notification texts held in static fields, and remembers the
 * last code and a retry flag. Static setup fills every text except the available one with one
 * shared default, and setNotificationTexts replaces them all. getStatusText and resolveStatusText
 * record the code in sdLastStatus and pick the text; for the available code they may append play
 * counts and total time, depending on the session's PlayMode. getStatusText arms sdRetry for the
 * available code, isRetryNeeded reads it against later codes, and takeLastStatus clears it. Most
 * methods also advance the shared branchSeed and branchTick counters, so the order of calls
 * changes which branches run.
 */
package com.lordatra.smi.monitor;

import android.content.Context;

import com.lordatra.smi.SdState;
import com.lordatra.smi.usage.AnalyticsReporter;
import com.lordatra.smi.usage.UsageTimer;
import com.lordatra.smi.config.SessionManager;
import com.lordatra.smi.config.PlayMode;

final public class SdStatusState {

    // Start String Obfuscator
    private static long longValue;

    /**
     * Source characters that decodeString reads at position plus index; assigned by initStatics.
     */
    private static char[] charArray;

    // Control-flow counters inserted by the string obfuscator
    private static int branchSeed;

    private static int branchTick = 1;

    static {
        // Must run before any decodeString call, because decoding reads longValue and charArray.
        initStatics();

        // One decoded default is shared by every text except the available one until
        // setNotificationTexts replaces them.
        String defaultText = decodeString((char) 0, 25, 133).intern();
        decodeString((char) 0, 5, 100).intern();

        sdAvailableNotification = decodeString((char) 0, 28, 105).intern();
        sdNotValidNotification = defaultText;
        sdCardRemovedNotification = defaultText;
        sdReadOnlyNotification = defaultText;
        sdFullNotification =  defaultText;
        sdInternalErrorNotification = defaultText;
        sdInternalWarningNotification = defaultText;
        sdClosedNotification =  defaultText;

        sdPlayStatisticsFormat = decodeString('\udd02', 9, 158).intern();
        // -1 means no status has been recorded yet; isRetryNeeded treats it as no retry.
        sdLastStatus = -1;
        sdRetry = false;

        int counter = branchSeed + 121;
        branchTick = counter % 128;
    }

    /**
     * Builds a string of length chars from charArray starting at position. The branch depends on
     * the parity of branchTick + 89, and branchTick is not changed inside the loop, so every
     * iteration takes the same branch. For example, with branchTick 1 the counter is 90, which is
     * even, so each char takes the XOR path and the index advances by one. The other path jumps
     * the index by 21 and leaves the skipped slots as char 0. On return, branchSeed is (branchTick
     * + 73) % 128.
     */
    private static String decodeString(char modifier, int length, int position) {
        char[] chars = new char[length];

        int i = 0;
        while (i < length) {
            int tick = branchTick;
            int counter = tick + 89;
            branchSeed = counter % 128;

            if (counter % 2 == 0) {
                // Multiplication binds tighter than ^, so this is source ^ (longValue * i) ^
                // modifier, truncated to 16 bits by the cast.
                chars[i] = (char) (charArray[position + i] ^ longValue * (long) i ^ modifier);
                i++;
            } else {
                long code = charArray[position + i];
                // i / longValue is 0 for any int i, and + binds tighter than &, so this reduces to
                // modifier & code.
                chars[i] = (char) (modifier & i / longValue + code);
                i += 21;
            }
            tick += 73;
            branchSeed = tick % 128;
        }

        return new String(chars);
    }

    /**
     * Resets the key and the source array; calling it again later changes what subsequent
     * decodeString calls produce.
     */
    public static void initStatics() {
        longValue = 2972970541232189723L;
        charArray = new char[]{};
    }
    // End String Obfuscator

    private static String sdAvailableNotification;
    private static String sdNotValidNotification;
    private static String sdCardRemovedNotification;
    private static String sdReadOnlyNotification;
    private static String sdFullNotification;
    private static String sdInternalErrorNotification;
    private static String sdInternalWarningNotification;
    private static String sdClosedNotification;
    private static String sdPlayStatisticsFormat;
    /**
     * Last code given to setLastStatus, getStatusText or resolveStatusText; -1 until one of them
     * runs.
     */
    private static int sdLastStatus;
    /**
     * Set to true only when getStatusText handles the available code, and set to false by
     * takeLastStatus.
     */
    private static boolean sdRetry;

    // Application context
    private static Context appContext;

    /**
     * Replaces all nine texts at once, storing each argument as given. A null or empty
     * playStatisticsFormat turns off stats appending through the checks in appendStats.
     */
    public static void setNotificationTexts(String availText, String notValidText, String removedText,
                                            String readOnlyText, String fullText, String internalErrorText,
                                            String internalWarningText, String closedText,
                                            String playStatisticsFormat) {
        int counter = branchTick + 29;
        branchSeed = counter % 128;

        sdAvailableNotification = availText;
        sdNotValidNotification = notValidText;
        sdCardRemovedNotification = removedText;
        sdReadOnlyNotification = readOnlyText;
        sdFullNotification = fullText;
        sdInternalErrorNotification = internalErrorText;
        sdInternalWarningNotification = internalWarningText;
        sdClosedNotification = closedText;
        sdPlayStatisticsFormat = playStatisticsFormat;

        if (counter % 2 != 0) {
            throw null;
        }
    }

    /**
     * Returns true only when the available code armed sdRetry and a later recorded code is neither
     * available nor -1. For example, getStatusText(available) followed by setLastStatus(6) yields
     * true, while setLastStatus(-1) yields false.
     */
    public static boolean isRetryNeeded() {
        boolean result = false;

        if (sdRetry) {
            int counter = branchSeed + 59;
            branchTick = counter % 128;

            if (sdLastStatus != SdState.SD_AVAILABLE.getStatusCode()) {
                counter = branchTick + 105;
                branchSeed = counter % 128;

                if (counter % 2 != 0) {
                    // Obfuscator trap: throws ArithmeticException on this path
                    int trap = 55 / 0;
                }
                if (sdLastStatus != -1) {
                    result = true;
                }
            }
        }
        if (!result) {
            int counter = branchTick + 31;
            branchSeed = counter % 128;
        }
        decodeString('\ud22b', 26, 46).intern();

        return result;
    }

    public static Context getAppContext() {
        int counter = branchTick + 31;
        int step = counter % 128;
        branchSeed = step;
        if (counter % 2 != 0) {
            throw null;
        }
        Context context = appContext;
        step += 119;
        branchTick = step % 128;
        if (step % 2 == 0) {
            int trap = 92 / 0;
        }
        return context;
    }

    /**
     * Set the application context.
     */
    public static void setAppContext(Context context) {
        int counter = branchSeed + 123;
        branchTick = counter % 128;

        // Held in a static field, so the Context passed here stays reachable for as long as the
        // class is loaded.
        appContext = context;

        int next = branchTick + 89;
        branchSeed = next % 128;
        if (next % 2 != 0) {
            int trap = 93 / 0;
        }
    }

    /**
     * Records the code without touching sdRetry; the decode length and position depend on the
     * parity of branchSeed + 111.
     */
    public static void setLastStatus(int statusCode) {
        int counter = branchSeed + 111;
        branchTick = counter % 128;

        int length;
        int position;
        if (counter % 2 == 0) {
            length = 109;
            position = 53;
        } else {
            length = 18;
            position = 17;
        }
        decodeString('\u150f', length, position).intern();
        sdLastStatus = statusCode;
    }

    /**
     * Clears the retry flag and returns the last status code.
     */
    public static int takeLastStatus() {
        int counter = branchSeed + 103;
        branchTick = counter % 128;

        // Once cleared, isRetryNeeded returns false until getStatusText handles the available code
        // again.
        sdRetry = false;
        decodeString((char) 0, 28, 72).intern();
        int status = sdLastStatus;

        int next = branchSeed + 65;
        branchTick = next % 128;
        if (next % 2 == 0) {
            int trap = 68 / 0;
        }
        return status;
    }

    /**
     * Append play statistics to the status text if available.
     */
    private static String appendStats(String statusText) {
        // The count is read before refreshStats, so the text shows the figure from before this
        // refresh.
        long count = AnalyticsReporter.getInstance().getStats().getCount();
        AnalyticsReporter.getInstance().refreshStats();
        long totalTime = UsageTimer.getTotalTime();

        // Stats are appended only when the format is non-empty, both count and total time are
        // positive, and the format contains both decoded markers; in any other case statusText is
        // returned unchanged.
        if (sdPlayStatisticsFormat != null && !sdPlayStatisticsFormat.isEmpty()
                && count > 0 && totalTime > 0
                && sdPlayStatisticsFormat.contains(decodeString((char) 0, 2, 35).intern())) {
            int counter = branchSeed + 27;
            branchTick = counter % 128;

            if (sdPlayStatisticsFormat.contains(decodeString('\u5903', 2, 37).intern())) {
                counter = branchTick + 29;
                branchSeed = counter % 128;

                // Both markers are replaced with the same decoded token, and then count and
                // totalTime fill the format in that order.
                String timesPart = String.format(
                        sdPlayStatisticsFormat
                                .replace(decodeString((char) 0, 2, 35).intern(),decodeString((char) 0, 2, 39).intern())
                                .replace(decodeString('\u5903', 2, 37).intern(), decodeString((char) 0, 2, 39).intern()),
                        count, totalTime);

                // The status text and the formatted stats are joined through a second decoded
                // format that takes two arguments.
                statusText = String.format(decodeString((char) 0, 5, 41).intern(), statusText, timesPart);

                counter = branchSeed + 105;
                branchTick = counter % 128;
            }
        }
        int counter = branchTick + 21;
        branchSeed = counter % 128;
        if (counter % 2 == 0) {
            return statusText;
        }
        throw null;
    }

    /**
     * Returns the configured text for the given status code.
     */
    public static String getStatusText(int statusCode) {
        // Records the code first, so sdLastStatus reflects this call even when the lookup falls
        // through to the not-valid text.
        decodeString((char) 0, 17, 0).intern();
        decodeString('\u150f', 18, 17).intern();
        sdLastStatus = statusCode;

        String result;
        // The available check comes first, then codes 4 to 9 map to fixed texts. Any code that
        // matches none of these, such as -1, gets the not-valid text.
        if (statusCode == SdState.SD_AVAILABLE.getStatusCode()) {
            result = sdAvailableNotification;

            // Append stats during playout/streaming
            PlayMode mode = SessionManager.getCache().getMode();
            // Here stats are appended only while streaming or playing, which differs from
            // resolveStatusText.
            if (mode == PlayMode.STREAMING || mode == PlayMode.PLAYING) {
                result = appendStats(result);
            }
            // This is the only place that arms sdRetry, which isRetryNeeded reads later.
            sdRetry = true;
        } else if (statusCode == 4) {
            result = sdCardRemovedNotification;
        } else if (statusCode == 5) {
            result = sdReadOnlyNotification;
        } else if (statusCode == 6) {
            result = sdFullNotification;
        } else if (statusCode == 7) {
            result = sdInternalErrorNotification;
        } else if (statusCode == 8) {
            int counter = branchTick + 1;
            branchSeed = counter % 128;
            if (counter % 2 != 0) {
                throw null;
            }

            result = sdInternalWarningNotification;
        } else if (statusCode == 9) {
            result = sdClosedNotification;
        } else {
            result = sdNotValidNotification;
        }
        int counter = branchTick + 89;
        branchSeed = counter % 128;

        return result;
    }

    /**
     * Given a status code, returns the text to be shown to the user. For the available
     * status, play statistics are appended when idle or playing.
     */
    public static String resolveStatusText(int statusCode) {
        int counter = branchTick + 67;
        branchSeed = counter % 128;
        if (counter % 2 != 0) {
            int trap = 78 / 0;
        }

        // Non-available codes go to getStatusText, which records the code itself, so the
        // assignment below repeats it.
        if (statusCode != SdState.SD_AVAILABLE.getStatusCode()) {
            String text = getStatusText(statusCode);
            decodeString('\u150f', 18, 17).intern();
            sdLastStatus = statusCode;
            return text;
        }

        counter = branchTick + 29;
        branchSeed = counter % 128;

        // Unlike getStatusText, this path never sets sdRetry.
        String result = sdAvailableNotification;

        PlayMode mode = SessionManager.getCache().getMode();
        // Stats are appended when the mode is IDLE or PLAYING; for any other mode, such as
        // STREAMING, the plain available text is returned.
        if (mode != PlayMode.IDLE) {
            counter = branchSeed + 113;
            branchTick = counter % 128;
            if (counter % 2 == 0) {
                throw null;
            }

            if (mode == PlayMode.PLAYING) {
                result = appendStats(result);
            }
        } else {
            result = appendStats(result);
        }
        decodeString('\u150f', 18, 17).intern();
        sdLastStatus = statusCode;

        return result;
    }

}
