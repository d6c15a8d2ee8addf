/*
 * Singleton that listens for VPN state changes and, while connected with monitoring enabled in the
 * session cache, runs a VpnStatusTask on a Timer at the cached interval. The timer is cancelled on
 * disconnect. probeConnectivity times one HTTP request and rates it GOOD, SLOW or UNAVAILABLE.
 * changeState moves currentState only after repeated differing reports, and getStateCode reports
 * that state while the timer exists.
 */
package com.lordatra.smi.vpn;

import android.util.Log;

import com.lordatra.smi.config.SessionManager;
import com.lordatra.smi.internal.SmiController;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.VpnStatus;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;

public final class ConnectionMonitor implements VpnStatus.StateListener {

    private static ConnectionMonitor instance;

    private static long decodeKey = -6642809077688124657L;

    private static char[] encodedChars = {};

    private Timer timer;

    private VpnStatusTask pollTask = null;

    private int switchCount = 0;

    private ConnectionStatus lastStatus = null;

    private ConnectionQuality currentState = ConnectionQuality.GOOD;

    private ConnectionMonitor() {
    }

    // Decodes a string stored in the encoded character table.
    private static String decode(char key, int length, int offset) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (int) (encodedChars[offset + i] ^ i * decodeKey ^ key);
        }
        return new String(chars);
    }

    /**
     * Synchronized so that concurrent first calls create and register only one listener with
     * VpnStatus; later calls return that same object.
     */
    public static synchronized ConnectionMonitor getInstance() {
        if (instance == null) {
            instance = new ConnectionMonitor();
            VpnStatus.addStateListener(instance);
        }
        return instance;
    }

    @Override
    public void updateState(String state, String logMessage, int resid, ConnectionStatus status) {
        // Only a change of status is logged, so repeated callbacks with an unchanged status add no
        // extra warnings.
        if (status != lastStatus) {
            lastStatus = status;
            SmiController.getInstance();
            SmiController.logWarning(decode('\u3ec3', 8, 41).intern() + state
                    + decode('\u9b94', 14, 49).intern() + status);
        }
        if (ConnectionStatus.LEVEL_CONNECTED == status) {
            int period = SessionManager.getCache().getIntervalSeconds();
            if (SessionManager.getCache().isEnabled()) {
                // An existing timer means polling is already active, so a repeated CONNECTED
                // callback does not schedule a second task.
                if (timer != null) {
                    return;
                }
                pollTask = new VpnStatusTask();
                timer = new Timer();
                // The first run comes after one second, then every period seconds; for example, an
                // interval of 30 gives 30000 ms between runs.
                timer.schedule(pollTask, 1000L, period * 1000);
            }
        } else {
            // Intermediate statuses leave any running timer alone; only NOTCONNECTED stops
            // polling.
            if (ConnectionStatus.LEVEL_NOTCONNECTED == status) {
                stopTimer();
            }
        }
    }

    @Override
    public void setConnectedVPN(String uuid) {
    }

    public static ConnectionQuality probeConnectivity() {
        ConnectionQuality result = ConnectionQuality.UNAVAILABLE;
        HttpURLConnection urlc = null;
        try {
            // The cached value is used as a timeout in seconds for both connecting and reading;
            // for example, 5 gives 5000 ms each.
            int timeout = SessionManager.getCache().getPageSize();
            URL myUrl = new URL(decode('\0', 40, 190).intern());
            long start = System.currentTimeMillis();
            urlc = (HttpURLConnection) myUrl.openConnection();
            urlc.setReadTimeout(timeout * 1000);
            urlc.setConnectTimeout(timeout * 1000);
            urlc.setRequestMethod(decode('\0', 3, 236).intern());
            int statusCode = urlc.getResponseCode();
            // The elapsed time covers opening the connection and getting the response code. HTTP
            // 200 in 4000 ms or less is GOOD, while 4500 ms is SLOW. Any other code, or an
            // exception, leaves UNAVAILABLE.
            long time = System.currentTimeMillis() - start;
            if (HttpURLConnection.HTTP_OK == statusCode) {
                if (time > 4000) {
                    result = ConnectionQuality.SLOW;
                } else {
                    result = ConnectionQuality.GOOD;
                }
            }
        } catch (Exception ex) {
            // The probe failed; the result stays unavailable.
        } finally {
            if (urlc != null) {
                try {
                    urlc.disconnect();
                } catch (Exception ex) {
                    // Ignored; the probe result is still returned.
                }
            }
        }
        return result;
    }

    public void stopTimer() {
        if (timer != null) {
            // A cancelled Timer cannot schedule again, so clearing the field lets the next
            // CONNECTED callback create a fresh one.
            timer.cancel();
            timer = null;
        }
    }

    public int getStateCode() {
        ConnectionQuality state = ConnectionQuality.UNAVAILABLE;
        // With no timer there are no measurements, so a connected VPN counts as GOOD. When it is
        // not connected, the UNAVAILABLE code is returned and polling stops.
        if (VpnStatus.isVPNConnected()) {
            if (timer != null) {
                state = currentState;
            } else {
                state = ConnectionQuality.GOOD;
            }
        } else {
            stopTimer();
        }
        return state.getCode();
    }

    // The state only changes after the same new state was reported twice in a row.
    public void changeState(ConnectionQuality newState) {
        if (currentState != newState) {
            // The counter counts consecutive reports that differ from currentState. For example,
            // from GOOD, two SLOW reports switch to SLOW, but SLOW followed by GOOD resets the
            // count to zero.
            if (2 == ++switchCount) {
                currentState = newState;
                switchCount = 0;
                Log.i(decode('\0', 19, 0).intern(),
                        decode('\0', 17, 173).intern() + newState.getCode());
            }
        } else {
            switchCount = 0;
        }
    }


}
