/*
 * Runs as a background service that starts or stops an OpenVPN connection, depending on the action
 * of each Intent it receives. For a start request it checks SmiController for device support and
 * then launches the profile held by VpnProfileHolder through VPNLaunchHelper; an unsupported
 * device is stopped through SmiController instead. For a stop request it binds to OpenVPNService,
 * and the connection callback calls stopVPN, unbinds and clears a shared bound flag, which the
 * worker thread polls until it changes. Static helpers build the start and stop intents and launch
 * the service, and on API 26 and up onCreate moves it to the foreground. Action strings, channel
 * ids and log text are rebuilt at runtime by decodeString, so the helpers and the handler must
 * pass the same decode arguments to agree on an action.
 */
package com.lordatra.smi.wrapper;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.lordatra.smi.R;
import com.lordatra.smi.SmiManager;
import com.lordatra.smi.SmiVpnSdk;
import com.lordatra.smi.internal.SmiController;
import com.lordatra.smi.internal.VpnStatusMonitor;

import de.blinkt.openvpn.core.IOpenVPNServiceInternal;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.VPNLaunchHelper;
import de.blinkt.openvpn.core.VpnStatus;

/**
 * IntentService delivers each intent to onHandleIntent on one worker thread, one at a time, so a
 * stop request blocks later intents while it waits for the unbind.
 */
public class SmiVPNHandler extends IntentService {
    private static final String START_VPN = "";
    private static final String STOP_VPN = "";
    private static final String TAG = "";

    // State used by the string decoder
    private static long decodeKey = -5740677992460397472L;
    private static int decodeState = 1;
    private static int decodeStep;
    private static char[] decodeTable = {};

    /**
     * Read and written only through the synchronized getServiceBound and setServiceBound, because
     * the connection callbacks run on the main thread while onHandleIntent polls this flag on the
     * worker thread.
     */
    private boolean serviceBound = false;
    /**
     * The same connection object is used to bind in onHandleIntent and to unbind both in
     * onServiceConnected and in onDestroy.
     */
    private ServiceConnection mConnection;

    public SmiVPNHandler() {
        // The name passed to IntentService is used for its worker thread.
        super(decodeString(0, '\0', 13).intern());

        // The anonymous connection keeps its own decoder key, counters and table, separate from
        // the outer class's fields of the same names.
        mConnection = new ServiceConnection() {
            private static long decodeKey = 5166333842047709285L;
            private static int decodeState = 1;
            private static int decodeStep;
            private static char[] decodeTable = {};

            @Override
            public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                IOpenVPNServiceInternal newPrivateServiceInstance;
                int step = decodeStep + 57;
                decodeState = step % 128;
                if (step % 2 == 0) {
                    decodeString(1, (char) 0, 42).intern();
                    decodeString(80, (char) 0, 33).intern();
                    // A null interface returns before the flag is touched, so it stays true from
                    // bindService and the poll loop in onHandleIntent runs until its iteration
                    // cap.
                    newPrivateServiceInstance = IOpenVPNServiceInternal.Stub.asInterface(iBinder);

                    if (newPrivateServiceInstance == null) {
                        return;
                    }
                } else {
                    decodeString(0, (char) 0, 18).intern();
                    decodeString(18, (char) 0, 32).intern();
                    newPrivateServiceInstance = IOpenVPNServiceInternal.Stub.asInterface(iBinder);

                    if (newPrivateServiceInstance == null) {
                        return;
                    }
                }

                // Set again here because this callback can run after the worker thread has already
                // stored the bindService result.
                setServiceBound(true);

                try {
                    decodeString(50, (char) 0, 25).intern();
                    // Asks the remote OpenVPN service to stop, then unbinds and clears the flag;
                    // clearing it is what ends the wait loop in onHandleIntent.
                    newPrivateServiceInstance.stopVPN(false);
                    Log.i(SmiVpnSdk.TAG, decodeString(75, (char) 58690, 24).intern());

                    decodeString(0, (char) 0, 18).intern();
                    decodeString(99, (char) 0, 13).intern();

                    unbindService(mConnection);

                    setServiceBound(false);
                } catch (RemoteException e) {
                    // Both catch paths return with the flag still true, so the waiting worker
                    // thread gives up only at its cap of roughly 20 seconds.
                    VpnStatus.logException(e);
                    return;
                } catch (Exception ignore) {
                    return;
                }
                int endStep = decodeStep + 69;
                decodeState = endStep % 128;
                int endParity = endStep % 2;
            }

            @Override
            public final void onServiceDisconnected(ComponentName componentName) {
                // Clearing the flag on disconnect lets the poll loop finish and keeps onDestroy
                // from unbinding a connection the system has already dropped.
                int step = decodeState + 107;
                decodeStep = step % 128;
                int offset;
                int length;
                if (step % 2 != 0) {
                    decodeString(0, (char) 0, 70).intern();
                    offset = 29;
                    length = 37;
                } else {
                    decodeString(0, (char) 0, 18).intern();
                    offset = 112;
                    length = 35;
                }
                decodeString(offset, (char) 51110, length).intern();
                setServiceBound(false);
                int endStep = decodeState + 83;
                decodeStep = endStep % 128;
                int endParity = endStep % 2;
            }

            // Builds a string of the given length: each char takes the table entry at offset plus
            // index, XORed with index times the key and with the char argument, on the branch that
            // advances index by one.
            private static String decodeString(int offset, char key, int length) {
                char[] chars = new char[length];
                int index = 0;
                while (index < length) {
                    int step = decodeState + 49;
                    int next = step % 128;
                    decodeStep = next;
                    if (step % 2 != 0) {
                        chars[index] = (char) (int) (decodeTable[offset + index] % (index + decodeKey) & key);
                        index += 56;
                    } else {
                        chars[index] = (char) (int) (decodeTable[offset + index] ^ index * decodeKey ^ key);
                        index++;
                    }
                    next += 125;
                    decodeState = next % 128;
                    int parity = next % 2;
                }
                String decoded = new String(chars);
                int endStep = decodeState + 119;
                decodeStep = endStep % 128;
                int endParity = endStep % 2;
                return decoded;
            }
        };
    }

    @TargetApi(26)
    private void createNotificationChannels() {
        try {
            NotificationManager systemService = (NotificationManager) getSystemService(decodeString(353, (char) 24386, 12).intern());

            CharSequence string = getString(R.string.channel_name_background);
            // The id is decoded with the same arguments, 39, 21920 and 10, that onCreate passes to
            // Notification.Builder, so the foreground notification is posted to this background
            // channel.
            NotificationChannel notificationChannel = new NotificationChannel(decodeString(39, (char) 21920, 10).intern(), string, NotificationManager.IMPORTANCE_MIN);
            notificationChannel.enableLights(false);
            notificationChannel.setLightColor(Color.DKGRAY);
            systemService.createNotificationChannel(notificationChannel);

            CharSequence string2 = getString(R.string.channel_name_status);
            NotificationChannel notificationChannel2 = new NotificationChannel(decodeString(365, (char) 0, 15).intern(), string2, NotificationManager.IMPORTANCE_LOW);
            notificationChannel2.enableLights(true);
            notificationChannel2.setLightColor(Color.BLUE);
            systemService.createNotificationChannel(notificationChannel2);
        } catch (Exception e) {
            decodeString(380, (char) 0, 19).intern();
            return;
        }
        int step = decodeStep + 55;
        decodeState = step % 128;
        if (step % 2 != 0) {
            return;
        }
        throw null;
    }

    /**
     * Synchronized on the service instance, pairing with setServiceBound so both threads see the
     * latest value.
     */
    private synchronized boolean getServiceBound() {
        int step = decodeState + 27;
        decodeStep = step % 128;
        if (step % 2 != 0) {
        }
        boolean bound = serviceBound;
        int endStep = decodeState + 95;
        decodeStep = endStep % 128;
        if (endStep % 2 == 0) {
            return bound;
        }
        throw null;
    }

    /**
     * Explicit intent for this service; its action is decoded with 115, 0 and 11, the same
     * arguments onHandleIntent uses to detect a start request.
     */
    public static Intent getStartIntent(Context context) {
        decodeString(13, (char) 57983, 18).intern();
        decodeString(267, (char) 0, 21).intern();
        Intent intent = new Intent(context, SmiVPNHandler.class);
        intent.setAction(decodeString(115, (char) 0, 11).intern());
        int step = decodeState + 33;
        decodeStep = step % 128;
        if (step % 2 != 0) {
            int failure = 93 / 0;
        }
        return intent;
    }

    /**
     * The stop action uses 144, 2070 and 10, matching the comparison in the stop branch of
     * onHandleIntent.
     */
    public static Intent getStopIntent(Context context) {
        decodeString(13, (char) 57983, 18).intern();
        decodeString(288, (char) 57270, 20).intern();
        Intent intent = new Intent(context, SmiVPNHandler.class);
        intent.setAction(decodeString(144, (char) 2070, 10).intern());
        int step = decodeStep + 123;
        decodeState = step % 128;
        if (step % 2 != 0) {
            return intent;
        }
        throw null;
    }

    /**
     * Called with the bindService result, with true once the interface is obtained, and with false
     * after unbinding or disconnecting.
     */
    private synchronized void setServiceBound(boolean bound) {
        int step = decodeState + 105;
        decodeStep = step % 128;
        if (step % 2 != 0) {
        }
        serviceBound = bound;
        int endStep = decodeState + 35;
        decodeStep = endStep % 128;
        int endParity = endStep % 2;
    }

    /**
     * Below the SDK level checked, which is 26 or 30 depending on which parity branch runs, the
     * service is started plainly; at or above it, startForegroundService is used, which relies on
     * onCreate calling startForeground.
     */
    public static void startSmiService(Context context, Intent intent) {
        int step = decodeStep + 31;
        decodeState = step % 128;
        if (step % 2 != 0) {
            decodeString(13, (char) 57983, 18).intern();
            decodeString(308, (char) 35367, 22).intern();
            if (Build.VERSION.SDK_INT < 26) {
                context.startService(intent);
                return;
            }
        } else {
            decodeString(72, (char) 57983, 15).intern();
            decodeString(17508, (char) 35367, 99).intern();
            if (Build.VERSION.SDK_INT < 30) {
                context.startService(intent);
                return;
            }
        }
        context.startForegroundService(intent);
        int endStep = decodeStep + 67;
        decodeState = endStep % 128;
        if (endStep % 2 != 0) {
            return;
        }
        throw null;
    }

    /**
     * Same scheme as the connection's decoder but with the outer class's key and table; on the
     * branch that advances index by one, the entry at offset plus index is XORed with index times
     * decodeKey and with the char argument.
     */
    private static String decodeString(int offset, char key, int length) {
        int step = decodeState + 45;
        decodeStep = step % 128;
        if (step % 2 != 0) {
        }
        char[] chars = new char[length];
        int index = 0;
        while (index < length) {
            int loopStep = decodeState + 7;
            decodeStep = loopStep % 128;
            if (loopStep % 2 == 0) {
                chars[index] = (char) (int) (decodeTable[offset + index] ^ index * decodeKey ^ key);
                index++;
            } else {
                chars[index] = (char) (int) (decodeTable[offset + index] % (index - decodeKey) / key);
                index += 45;
            }
        }
        String decoded = new String(chars);
        int endStep = decodeStep + 105;
        decodeState = endStep % 128;
        int endParity = endStep % 2;
        return decoded;
    }

    @Override
    public void onCreate() {
        int step = decodeState + 65;
        decodeStep = step % 128;
        int parity = step % 2;
        Log.i(decodeString(13, (char) 57983, 18).intern(), decodeString(31, (char) 63665, 8).intern());
        super.onCreate();

        // Channels are created first because Notification.Builder with a channel id posts to that
        // channel, and on these API levels a service started with startForegroundService must call
        // startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannels();

            Notification build = new Notification.Builder(this, decodeString(39, (char) 21920, 10).intern())
                    .setContentTitle(decodeString(49, (char) 64784, 9).intern())
                    .setContentText(decodeString(58, (char) 38794, 15).intern())
                    .setSmallIcon(SmiManager.getInstance().getSmallIconId())
                    .build();

            // Notification id 98781 is fixed, so each call to onCreate replaces the same
            // foreground notification.
            startForeground(98781, build);
        }

        int endStep = decodeState + 121;
        decodeStep = endStep % 128;
        if (endStep % 2 != 0) {
            int failure = 43 / 0;
        }
    }

    @Override
    public void onDestroy() {
        int step = decodeStep + 95;
        decodeState = step % 128;
        int parity = step % 2;
        // After the superclass shuts down the worker, the service unbinds only if the flag still
        // reports a binding.
        super.onDestroy();
        if (parity == 0) {
            decodeString(98, (char) 57983, 67).intern();
            decodeString(20270, (char) 0, 56).intern();
            getServiceBound();
            if (!getServiceBound()) {
                return;
            }
        } else {
            decodeString(13, (char) 57983, 18).intern();
            decodeString(330, (char) 0, 23).intern();
            getServiceBound();
            if (!getServiceBound()) {
                return;
            }
        }
        if (mConnection != null) {
            int unbindStep = decodeStep + 7;
            decodeState = unbindStep % 128;
            try {
                // Failures are ignored because the connection callback may already have unbound
                // the same connection.
                unbindService(mConnection);
            } catch (Exception e) {
                // The connection may already be unbound
            }
        }
    }

    @Override
    public void onHandleIntent(Intent intent) {
        Log.i(SmiVpnSdk.TAG, decodeString(73, (char) 0, 14).intern());

        // IntentService can deliver a null intent; it is dropped without starting or stopping
        // anything.
        if (intent == null) {
            decodeString(87, (char) 0, 14).intern();
            return;
        }

        String action = intent.getAction();
        if (action != null) {
            // Strings decoded with the start and stop arguments of getStartIntent and
            // getStopIntent decide the branch; any other action falls through and does nothing.
            if (!action.equals(decodeString(115, (char) 0, 11).intern())) {
                if (intent.getAction().equals(decodeString(144, (char) 2070, 10).intern())) {
                    Log.i(SmiVpnSdk.TAG, decodeString(154, (char) 11659, 12).intern());

                    // Binding happens only while VpnStatus reports an active VPN; otherwise
                    // VpnStatusMonitor.checkAndNotify is called instead.
                    if (VpnStatus.isVPNActive()) {
                        Log.i(SmiVpnSdk.TAG, decodeString(166, (char) 0, 18).intern());

                        Intent intent2 = new Intent(this, OpenVPNService.class);
                        intent2.setAction(decodeString(184, (char) 37568, 31).intern());
                        // Storing the bindService result makes the flag true before
                        // onServiceConnected runs, which is what keeps the loop below waiting
                        // until the callback clears it.
                        setServiceBound(bindService(intent2, mConnection, Context.BIND_AUTO_CREATE));

                        decodeString(13, (char) 57983, 18).intern();
                        decodeString(215, (char) 0, 10).intern();
                        getServiceBound();
                        int step = decodeState + 119;
                        decodeStep = step % 128;
                        if (step % 2 != 0) {
                        }

                        // Wait while the connection stops the VPN and unbinds
                        int waitCount = 1;
                        // Polls every 20 ms; waitCount starts at 1 and usually grows by one, so at
                        // most 999 passes, about 20 seconds, before giving up with the VPN
                        // possibly still running.
                        while (getServiceBound() && waitCount < 1000) {
                            int loopStep = decodeState + 35;
                            decodeStep = loopStep % 128;
                            if (loopStep % 2 != 0) {
                                waitCount += 109;
                                decodeString(29129, (char) 0, 111).intern();
                            } else {
                                waitCount++;
                                decodeString(225, (char) 0, 9).intern();
                            }

                            try {
                                Thread.sleep(20);
                            } catch (InterruptedException e) {
                                // An interrupt is only printed, and polling continues until the
                                // flag clears or the cap is reached.
                                e.printStackTrace();
                            }
                        }
                    } else {
                        decodeString(13, (char) 57983, 18).intern();
                        decodeString(234, (char) 62844, 33).intern();
                        VpnStatusMonitor.checkAndNotify();
                    }
                }
            } else {
                SmiController.getInstance();
                // isDeviceSupported is called statically after getInstance, so the check does not
                // use the returned instance.
                if (SmiController.isDeviceSupported()) {
                    Log.i(SmiVpnSdk.TAG, decodeString(132, (char) 0, 12).intern());

                    // The profile must already be stored in VpnProfileHolder before a start intent
                    // arrives, since it is read here with no check.
                    VPNLaunchHelper.startOpenVpn(VpnProfileHolder.getInstance().getProfile(), this);
                } else {
                    Log.i(decodeString(13, (char) 57983, 18).intern(), decodeString(126, (char) 3810, 6).intern());

                    SmiController.stopService();
                }
            }
        } else {
            // A null action only decodes a string, so nothing is started or stopped.
            decodeString(101, (char) 19388, 14).intern();
            int step = decodeStep + 85;
            decodeState = step % 128;
            if (step % 2 == 0) {
                int failure = 72 / 0;
            }
        }
    }
}
