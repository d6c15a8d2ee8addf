/*
 * Reacts to connection-state changes by recording the new state code, then choosing among
 * connecting, stopping the VPN and showing the VPN notification. When ConnectionListener.sdMode is
 * set, the static sdChecked flag records whether a non-disconnected state has already been
 * handled. This makes the SD handling run once per cycle and lets a later DISCONNECTED decide
 * whether to reconnect. Without sdMode, and only while a session is active, a CONNECTED state
 * shows the notification. With the free-zone engine enabled and the video fragment showing, an
 * intent is also sent to SmiIntentService.
 */
package com.lordatra.smi.net2;

import android.content.Context;
import android.content.Intent;

import com.lordatra.freezone.FreeZoneEngine;
import com.lordatra.freezone.ui.VideoFragment;
import com.lordatra.smi.SdState;
import com.lordatra.smi.SmiIntentService;
import com.lordatra.smi.SmiManager;
import com.lordatra.smi.config.SessionManager;
import com.lordatra.smi.config.ConnectionListener;
import com.lordatra.smi.config.ConnectionState;
import com.lordatra.smi.internal.SmiController;
import com.lordatra.smi.monitor.ConnectionNotifier;

/**
 * Handler on connectivity change.
 */
public final class SdStateHandler implements NetworkCallback {

    private static int cursor = 1;
    private static long seed;
    private static char[] alphabet;
    /**
     * Three values: -1 before any state is handled, 1 after a non-disconnected state in sdMode, 0
     * after a DISCONNECTED that followed it.
     */
    private static int sdChecked;
    private static int nextCursor;

    static {
        // seed and alphabet must be set before the first decode call below reads them.
        initKeys();

        decode((char) 0, 20, 188).intern();

        sdChecked = -1;
        int step = cursor + 123;
        nextCursor = step % 128;
        if ((step % 2 == 0 ? 1 : 0) == 0) {
            try {
                throw null;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    @Override
    public final void onStateChanged(ConnectionState connectionState) {
        int step = nextCursor + 39;
        cursor = step % 128;
        int parity = step % 2;
        decode((char) 0, 3, 23).intern();
        decode('\ue92f', 8, 0).intern();
        ConnectionState.setCurrentCode(connectionState.getCode());
        // 50 means sdMode is on, so the test below enters the SD branch; 94 sends control to the
        // session branch.
        int sdBranch = ConnectionListener.sdMode ? 50 : 94;
        if (sdBranch != 94) {
            decode('\u2878', 15, 8).intern();
            if (ConnectionState.DISCONNECTED == connectionState) {
                SessionManager.getCache();
                // Only a disconnect that follows a handled state resets the flag; with -1 or 0 the
                // controller connects straight away.
                if (sdChecked == 1) {
                    int resetStep = cursor + 57;
                    nextCursor = resetStep % 128;
                    int resetParity = resetStep % 2;
                    sdChecked = 0;
                    decode('\ubffc', 24, 26).intern();
                    // 48 means the controller is not already connecting, so the video check below
                    // may return without connecting; if it is connecting, connect is called
                    // directly.
                    if ((!SmiController.getInstance().getConnecting() ? 48 : 53) != 53) {
                        int checkStep = cursor + 25;
                        nextCursor = checkStep % 128;
                        if (checkStep % 2 != 0) {
                            VideoFragment.isShowing();
                            try {
                                throw null;
                            } catch (Throwable e) {
                                throw e;
                            }
                        }
                        // 38 means the video fragment is not showing, so no reconnect is started.
                        if ((VideoFragment.isShowing() ? 69 : 38) == 38) {
                            decode('\u44a3', 40, 61).intern();
                            return;
                        }
                    }
                    SmiController.getInstance().connect();
                    decode((char) 0, 11, 50).intern();
                    return;
                }
                decode((char) 0, 24, 101).intern();
                SmiController.getInstance().connect();
                return;
            }
            decode((char) 0, 13, 125).intern();
            // Repeated non-disconnected states are handled once: CONNECTED moves -1 to 1 and acts,
            // a second CONNECTED does nothing, DISCONNECTED sets 0, and the next CONNECTED acts
            // again.
            if (sdChecked != 1) {
                sdChecked = 1;
                // With the SD state available the VPN is stopped, otherwise a connection is
                // started; the notification is shown in both cases.
                if (SmiController.getInstance().getSdState() == SdState.SD_AVAILABLE) {
                    int availableStep = cursor + 87;
                    nextCursor = availableStep % 128;
                    int availableParity = availableStep % 2;
                    decode('\u02bd', 9, 138).intern();
                    SmiController.getInstance().stopVpn(false);
                    ConnectionNotifier.showVpnNotification(SmiManager.getInstance().getContext());
                    return;
                }
                decode('\ue78a', 15, 147).intern();
                SmiController.getInstance().connect();
                ConnectionNotifier.showVpnNotification(SmiManager.getInstance().getContext());
                return;
            }
        } else {
            decode((char) 0, 15, 162).intern();
            if (ConnectionListener.isSessionActive()) {
                // A non-zero value means the state is CONNECTED; both arms below show the
                // notification.
                if ((ConnectionState.CONNECTED != connectionState ? 0 : 1) != 0) {
                    int notifyStep = nextCursor + 3;
                    cursor = notifyStep % 128;
                    if (notifyStep % 2 == 0) {
                        ConnectionNotifier.showVpnNotification(SmiManager.getInstance().getContext());
                        try {
                            int quotient = 75 / 0;
                        } catch (Throwable e) {
                            throw e;
                        }
                    } else {
                        ConnectionNotifier.showVpnNotification(SmiManager.getInstance().getContext());
                    }
                }
                // Checked for any state while the session is active, not only CONNECTED.
                if (FreeZoneEngine.getInstance().isEnabled()) {
                    int freeZoneStep = cursor + 13;
                    nextCursor = freeZoneStep % 128;
                    int freeZoneParity = freeZoneStep % 2;
                    if (VideoFragment.isShowing()) {
                        Context context = SmiManager.getInstance().getContext();
                        String action = decode((char) 0, 11, 177).intern();
                        Intent intent = new Intent(context, SmiIntentService.class);
                        intent.setAction(action);
                        SmiIntentService.startSmiService(intent);
                    }
                }
            }
        }
    }

    /**
     * Sets the seed and table that decode reads; the static initializer calls it before any
     * decode.
     */
    public static void initKeys() {
        seed = 1452608808568620233L;
        alphabet = new char[]{};
    }

    /**
     * Each char is the alphabet entry at index + i, XOR i times seed, XOR asciiKey, cut to 16
     * bits; size entries are read, so index + size must stay within alphabet.
     */
    private static String decode(char asciiKey, int size, int index) {
        char ciphertext[] = new char[size];
        for (int i = 0;(i < size ? 31 : 12) != 12; i++) {
            cursor = (nextCursor + 25) % 128;
            int parity = cursor % 2;
            ciphertext[i] = (char) ((alphabet[i + index] ^ i * seed) ^ asciiKey);
        }
        String str = new String(ciphertext);
        cursor = (nextCursor + 125) % 128;
        int parity = cursor % 2;
        return str;
    }
}
