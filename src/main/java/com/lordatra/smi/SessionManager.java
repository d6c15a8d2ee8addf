/*
 * Tracks which activity of the app is in the foreground, using the Android activity lifecycle
 * callbacks, and keeps the SdStatus singleton's foreground and monitoring flags in step with it. A
 * resume records the activity in the shared static resumedActivity, registers the VPN status
 * listeners while Sponsored Data is not running, opens the VPN permission screen if one was
 * requested, and cancels any checks queued by an earlier pause or destroy. A pause or destroy
 * calls scheduleCheck, which queues an ActivityCheckTask (after 0 or 200 ms) and a
 * DelayedCheckTask (after 2000 ms) on two Handlers, so a resume that comes quickly enough cancels
 * both. A create while Sponsored Data is enabled but not running publishes result code 100008
 * through ConnectionNotifier and ConnectionListener.
 */
package com.lordatra.smi;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.lordatra.smi.config.ConnectionListener;
import com.lordatra.smi.internal.SdStatusMonitor;
import com.lordatra.smi.internal.SmiController;
import com.lordatra.smi.internal.VpnStatusMonitor;
import com.lordatra.smi.monitor.ConnectionNotifier;
import com.lordatra.smi.monitor.SdStatusState;
import com.lordatra.smi.ui.VpnPermissionActivity;

import de.blinkt.openvpn.core.VpnStatus;

/**
 * Manages application's activity state.
 */
public final class SessionManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Static, so it is shared by every SessionManager instance; set on resume, cleared on pause,
     * and read by scheduleCheck and getCurrentActivity.
     */
    private static Activity resumedActivity;
    /**
     * Subtracted from every decoded character in decryptText; the static block sets it through
     * initDecryptShift before any decode can run.
     */
    private static int decryptShift;
    private static int guardCounter;
    /**
     * Set from outside this class; the next onActivityResumed clears it and launches
     * VpnPermissionActivity, so one request opens the screen once.
     */
    public static boolean permissionPending;
    private static int guardState;

    static {
        guardState = 1;
        initDecryptShift();
        permissionPending = false;
        guardState = (guardCounter + 41) % 128;
    }

    /**
     * Last DelayedCheckTask posted on mainHandler, kept so a later resume or reschedule can remove
     * it before it turns monitoring off.
     */
    private DelayedCheckTask pendingCheck;

    /**
     * Last ActivityCheckTask posted on delayHandler; replaced by each scheduleCheck and removed on
     * resume.
     */
    private ActivityCheckTask pendingTask;

    private Activity lastActivity;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so
     * construction needs a Looper thread, normally the main one.
     */
    private Handler mainHandler = new Handler();
    private Handler delayHandler = new Handler();

    /**
     * Adds the VpnStatusMonitor singleton as a VPN state listener and the SdStatusMonitor
     * singleton as a log listener, the same pair that onActivityResumed adds.
     */
    public static void registerVpnListeners() {
        guardCounter = (guardState + 31) % 128;
        if (guardCounter % 2 == 0) {
            VpnStatus.addStateListener(VpnStatusMonitor.getInstance());
            VpnStatus.addLogListener(SdStatusMonitor.getInstance());
            return;
        }
        VpnStatus.addStateListener(VpnStatusMonitor.getInstance());
        VpnStatus.addLogListener(SdStatusMonitor.getInstance());
        throw new NullPointerException();
    }

    /**
     * Decodes an obfuscated string literal.
     */
    private static String decryptText(int key, int length, boolean reverse, String noise, int rotation) {
        char[] encrypted = (noise != null ? noise.toCharArray() : null);
        char[] result = new char[length];
        // Each output char is input + key - decryptShift, cast to char so it wraps modulo 65536;
        // for example, input 65 with key 178 gives 65 + 178 - 85 = 158.
        for (int i = 0; !(i >= length); i++) {
            guardState = (guardCounter + 27) % 128;
            result[i] = (char) (encrypted[i] + key);
            result[i] -= decryptShift;
        }
        // Rotates left by rotation places: with length 5 and rotation 2, "abcde" becomes "cdeab".
        // rotation must not exceed length, or arraycopy gets a negative length.
        if (rotation > 0) {
            guardCounter = (guardState + 95) % 128;
            char[] temp = new char[length];
            System.arraycopy(result, 0, temp, 0, length);
            System.arraycopy(temp, 0, result, length - rotation, rotation);
            System.arraycopy(temp, rotation, result, 0, length - rotation);
        }
        // Reversal runs after rotation, so "cdeab" from the example becomes "baedc"; swapping the
        // two steps would give a different string.
        if (reverse) {
            char[] reversed = new char[length];
            for (int i = 0; i < length; i++) {
                reversed[i] = result[length - i - 1];
            }
            result = reversed;
        }

        String plain = new String(result);
        guardState = (guardCounter + 77) % 128;
        return plain;
    }

    public static void initDecryptShift() {
        decryptShift = 85;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle){
        decryptText(178, 12, true, new String(new char[12]), 4).intern();
        decryptText(188, 17, false, new String(new char[17]), 15).intern();

        // The notification path runs only while Sponsored Data is not running and
        // ConnectionListener reports it enabled. Any exception from logging, notifying, cancelling
        // or attaching is printed and ends the callback.
        SdStatus status = SdStatus.getInstance();
        if (!status.isRunning()) {
            if (ConnectionListener.isSdEnabled()) {
                guardState = (guardCounter + 99) % 128;
                SmiResult result = ConnectionListener.createResult(100008);
                try {
                    Log.i(decryptText(182, 19, true, new String(new char[19]), 2).intern(),
                            decryptText(180, 20, true, new String(new char[20]), 10).intern());
                    SmiController.getInstance();
                    ConnectionNotifier.notifyResult(result);
                    ConnectionNotifier.cancel(activity);
                    ConnectionListener.attach(activity, result, null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return;
                }
                int next = guardCounter + 77;
                guardState = next % 128;
                if (next % 2 == 0) {
                    throw new ArithmeticException("/ by zero");
                }
            }
        }
    }


    @Override
    public final void onActivityDestroyed(Activity activity) {
        guardState = (guardCounter + 93) % 128;
        if (guardState % 2 != 0) {
            decryptText(178, 12, true, new String(new char[12]), 4).intern();
            decryptText(190, 19, false, new String(new char[19]), 14).intern();
            if (!SdStatus.getInstance().isRunning()) {
                return;
            }
        } else {
            decryptText(7357, 98, false, new String(new char[98]), 4).intern();
            decryptText(18878, 84, true, new String(new char[84]), 17).intern();
            // In both branches, a destroy while Sponsored Data is not running does nothing more.
            if (!SdStatus.getInstance().isRunning()) {
                return;
            }
        }
        // Sponsored Data is running here, so scheduleCheck posts the activity check with no delay,
        // and only when no activity is currently resumed.
        if (ConnectionListener.isSdEnabled()) {
            ConnectionNotifier.cancel(activity);
        }
        scheduleCheck(activity);
        guardCounter = (guardState + 83) % 128;
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        guardState = (guardCounter + 9) % 128;
        decryptText(178, 12, true, new String(new char[12]), 4).intern();
        decryptText(189, 16, true, new String(new char[16]), 11).intern();
        // Cleared before scheduleCheck so it sees no resumed activity; because this call happens
        // only while not running, the check is posted after 200 ms.
        resumedActivity = null;
        if (!SdStatus.getInstance().isRunning()) {
            scheduleCheck(activity);
        }
        guardCounter = (guardState + 97) % 128;
        if (guardCounter % 2 != 0) {
            throw new NullPointerException();
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        guardState = (guardCounter + 105) % 128;
        if (guardState % 2 != 0) {
            decryptText(178, 12, true, new String(new char[12]), 4).intern();
            decryptText(190, 17, true, new String(new char[17]), 16).intern();
            // Listeners are added again on each resume while Sponsored Data is not running.
            resumedActivity = activity;
            if (!SdStatus.getInstance().isRunning()) {
                VpnStatus.addStateListener(VpnStatusMonitor.getInstance());
                VpnStatus.addLogListener(SdStatusMonitor.getInstance());
            }
        } else {
            decryptText(2641, 96, false, new String(new char[96]), 3).intern();
            decryptText(5212, 93, true, new String(new char[93]), 30).intern();
            resumedActivity = activity;
            if (!SdStatus.getInstance().isRunning()) {
                VpnStatus.addStateListener(VpnStatusMonitor.getInstance());
                VpnStatus.addLogListener(SdStatusMonitor.getInstance());
            }
        }

        // Started with NEW_TASK and CLEAR_TOP, so an existing VpnPermissionActivity in the task is
        // brought forward instead of stacked again.
        if (permissionPending) {

            permissionPending = false;
            Intent intent = new Intent(activity, VpnPermissionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }

        // Marks SdStatus as foreground with this activity, undoing the foreground = false that an
        // ActivityCheckTask sets.
        SdStatus.getInstance().foreground = true;
        SdStatus.getInstance().setForegroundActivity(activity);

        // Removing the queued tasks means a pause followed by a resume within 200 ms skips the
        // background check, and one within 2000 ms keeps monitoring on.
        if (pendingCheck != null) {
            guardState = (guardCounter + 111) % 128;
            if (guardState % 2 == 0) {
                mainHandler.removeCallbacks(pendingCheck);
                throw new NullPointerException();
            }
            mainHandler.removeCallbacks(pendingCheck);
        }

        if (pendingTask != null) {
            delayHandler.removeCallbacks(pendingTask);
        }

        // Turns monitoring back on if a DelayedCheckTask already switched it off.
        if (!SdStatus.getInstance().isMonitoring()) {
            SdStatus.getInstance().setMonitoring(true);

        }
        // Passes the resumed activity to SdStatusState as its context.
        SdStatusState.setAppContext(activity);
        guardState = (guardCounter + 75) % 128;
        if (guardState % 2 == 0) {
            throw new NullPointerException();
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        guardState = (guardCounter + 27) % 128;
        if (guardState % 2 == 0) {
            throw new NullPointerException();
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        guardState = (guardCounter + 39) % 128;

    }

    @Override
    public final void onActivityStopped(Activity activity) {
        guardState = (guardCounter + 21) % 128;
        if (guardState % 2 == 0) {
            throw new NullPointerException();
        }
    }

    /**
     * Fallback that getCurrentActivity returns while no activity is resumed.
     */
    public final void setLastActivity(final Activity activity) {
        guardCounter = (guardState + 81) % 128;
        lastActivity = activity;
        guardState = (guardCounter + 79) % 128;
    }

    /**
     * Returns resumedActivity while one is set, otherwise the activity last passed to
     * setLastActivity, which may be null.
     */
    public final Activity getCurrentActivity() {
        int next = guardCounter + 31;
        int step = next % 128;
        guardState = step;
        if (next % 2 == 0) {
            throw new ArithmeticException("/ by zero");
        }
        if (resumedActivity != null) {
            Activity activity = resumedActivity;
            step += 3;
            guardCounter = step % 128;
            if (step % 2 == 0) {
                return activity;
            }
            throw new NullPointerException();
        }
        Activity activity = lastActivity;
        step += 29;
        guardCounter = step % 128;
        if (step % 2 == 0) {
            return activity;
        }
        throw new NullPointerException();
    }

    /**
     * When it runs, turns SdStatus monitoring off; posted 2000 ms after a pause or destroy.
     */
    public final class DelayedCheckTask implements Runnable {

        @Override
        public final void run() {
            SdStatus.getInstance().setMonitoring(false);
        }
    }

    /**
     * Holds a reference to the activity that left the foreground until the task runs or is
     * removed, then clears SdStatus's foreground flag and passes that activity to checkActivity.
     */
    public final class ActivityCheckTask implements Runnable {

        private Activity activity;

        public ActivityCheckTask(final Activity activity) {
            this.activity = activity;
        }

        @Override
        public final void run() {
            SdStatus.getInstance().foreground = false;
            SdStatus.getInstance().checkActivity(activity);
        }
    }

    /**
     * Replaces both queued tasks, so only the most recent pause or destroy leads to a check. While
     * running, the activity check is posted at once only if nothing is resumed; while not running,
     * it is posted after 200 ms. The monitoring shutdown is always queued 2000 ms out.
     */
    private void scheduleCheck(final Activity activity) {
        guardState = (guardCounter + 109) % 128;

        decryptText(178, 12, true, new String(new char[12]), 4).intern();
        decryptText(187, 16, false, new String(new char[16]), 6).intern();
        if (pendingTask != null) {
            delayHandler.removeCallbacks(pendingTask);
        }
        pendingTask = new ActivityCheckTask(activity);
        if (SdStatus.getInstance().isRunning()) {
            int step = (guardState + 17) % 128;
            guardCounter = step;
            if (resumedActivity == null) {
                guardState = (step + 45) % 128;
                delayHandler.postDelayed(pendingTask, 0l);
                guardState = (guardCounter + 103) % 128;
            }
        } else {
            delayHandler.postDelayed(pendingTask, 200l);
        }

        if (pendingCheck != null) {
            guardCounter = (guardState + 37) % 128;
            mainHandler.removeCallbacks(pendingCheck);
            guardCounter = (guardState + 19) % 128;
        }
        pendingCheck = new DelayedCheckTask();
        mainHandler.postDelayed(pendingCheck, 2000l);
    }
}
