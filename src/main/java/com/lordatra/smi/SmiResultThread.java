/*
 * Resolves SD availability on a separate thread and writes the outcome into the SmiResult it was
 * given, which SmiManager.initialize reads after join. run checks ConnectionListener's current
 * state. CONNECTED copies the state for the connection's status code, and DISCONNECTED resends the
 * manager's known reports and connects again. Any other state is reported as a gateway connection
 * failure. The private decode builds log text by reading an input sequence backwards through a
 * char table and subtracting a fixed shift.
 */
package com.lordatra.smi;

import android.content.Context;
import android.util.Log;

import com.lordatra.smi.config.ConnectionListener;
import com.lordatra.smi.config.ConnectionState;
import com.lordatra.smi.json.SyncThread;

import java.net.SocketTimeoutException;

/**
 * Resolves the SD state in the background and stores it in the given result.
 */
public final class SmiResultThread extends Thread {
    // Control-flow counters
    private static int flowHigh = 1;
    /**
     * Selects the byte path in decode; when it is false, useChars chooses between the char path
     * and the int code path.
     */
    private static boolean useBytes = true;
    private static int flowLow;
    private static char[] alphabet = {};
    private static int charShift = 165;
    private static boolean useChars = true;
    /**
     * Shared with the caller, which reads it only after join returns.
     */
    private ConnectionListener connection;
    private Context context;
    private String userId;
    private String userToken;
    private String customPackage;
    private SmiResult result;

    public SmiResultThread(ConnectionListener connection, Context context, String userId, String userToken, String customPackage, SmiResult result) {
        this.connection = connection;
        this.context = context;
        this.userId = userId;
        this.userToken = userToken;
        this.customPackage = customPackage;
        this.result = result;
    }

    /**
     * Output position i takes the input element at length - 1 - i, so the sequence comes out
     * reversed. That element indexes alphabet after adding offset (bytes) or subtracting it (chars
     * and codes), and charShift is subtracted from the result. For example, bytes [3, 7] on the
     * byte path give output[0] = alphabet[7 + offset] - charShift and output[1] = alphabet[3 +
     * offset] - charShift. Java bytes are signed, so ISO-8859-1 chars above 127 index below
     * offset.
     */
    private static String decode(String text, int offset, int[] codes, String data) {
        try {
            Object dataSource = data;
            Object textSource = text;
            int step = flowLow + 87;
            flowHigh = step % 128;
            if (step % 2 != 0) {
                byte[] bytes = (byte[]) (data != null ? data.getBytes("ISO-8859-1") : dataSource);
                if (text != null) {
                    int textStep = flowLow + 51;
                    flowHigh = textStep % 128;
                    if (textStep % 2 == 0) {
                        text.toCharArray();
                        throw null;
                    }
                    textSource = text.toCharArray();
                    flowHigh = (flowLow + 101) % 128;
                }
                char[] chars = (char[]) textSource;
                char[] table = alphabet;
                int shift = charShift;
                boolean fromBytes = useBytes;
                int index = 0;
                if (fromBytes) {
                    flowHigh = (flowLow + 65) % 128;
                    int length = bytes.length;
                    char[] output = new char[length];
                    for (; index < length; index++) {
                        flowLow = (flowHigh + 111) % 128;
                        output[index] = (char) (table[bytes[length - 1 - index] + offset] - shift);
                    }
                    return new String(output);
                }
                if (useChars) {
                    int length = chars.length;
                    char[] output = new char[length];
                    for (int charIndex = 0; charIndex < length; charIndex++) {
                        output[charIndex] = (char) (table[chars[length - 1 - charIndex] - offset] - shift);
                    }
                    return new String(output);
                }
                int length = codes.length;
                char[] output = new char[length];
                for (; index < length; index++) {
                    output[index] = (char) (table[codes[length - 1 - index] - offset] - shift);
                }
                String decoded = new String(output);
                flowHigh = (flowLow + 3) % 128;
                return decoded;
            }
            throw null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void run() {
        flowHigh = (flowLow + 109) % 128;
        try {
            ConnectionState state = ConnectionListener.getConnectionState();
            // Only DISCONNECTED leads to a reconnect; a state that is neither DISCONNECTED nor
            // CONNECTED counts as a gateway failure.
            if (state != ConnectionState.DISCONNECTED) {
                if (state != ConnectionState.CONNECTED) {
                    flowLow = (flowHigh + 15) % 128;
                    result.setSdState(SdState.SD_NOT_AVAILABLE);
                    result.setSdReason(SdReason.SD_NOT_AVAILABLE_GW_CONNECTION_FAILURE);
                    return;
                }
                // The state comes from the status code of the connection made by initialize, which
                // started this thread only for codes 2 and 6.
                result.setSdState(SdState.valueOf(connection.getStatusCode()));
                result.setSdReason(SdReason.SD_REASON_NONE);
                return;
            }
            try {
                // Resends the manager's known report ids, then reconnects with an empty url and
                // the same user credentials.
                SyncThread.sendRequests(SmiManager.getInstance().getKnownReports());
                ConnectionListener.initialize(context);
                ConnectionListener reconnected = ConnectionListener.connect(context, "", userId, userToken, false, customPackage);
                // Codes other than 2 and 6 are classified directly. SD_NOT_AVAILABLE takes the
                // listener's reason, WIFI gets REASON_UNKNOWN, and any other code leaves the
                // result unchanged.
                if (reconnected.getStatusCode() != 2) {
                    flowHigh = (flowLow + 113) % 128;
                    if (reconnected.getStatusCode() != 6) {
                        int code = reconnected.getStatusCode();
                        SdState notAvailable = SdState.SD_NOT_AVAILABLE;
                        if (code == notAvailable.getStatusCode()) {
                            flowLow = (flowHigh + 117) % 128;
                            result.setSdState(notAvailable);
                            result.setSdReason(SdReason.valueOf(reconnected.getReason()));
                            return;
                        }
                        SdState wifi = SdState.WIFI;
                        if (reconnected.getStatusCode() == wifi.getStatusCode()) {
                            result.setSdState(wifi);
                            result.setSdReason(SdReason.SD_NOT_AVAILABLE_REASON_UNKNOWN);
                        }
                        int step = flowLow + 53;
                        flowHigh = step % 128;
                        if (step % 2 == 0) {
                            int trap = 26 / 0;
                        }
                        return;
                    }
                }
                // Codes 2 and 6 still need the listener to report CONNECTED before the new
                // connection is stored through setZmi.
                if (ConnectionState.CONNECTED != ConnectionListener.getConnectionState()) {
                    result.setSdState(SdState.SD_NOT_AVAILABLE);
                    result.setSdReason(SdReason.SD_NOT_AVAILABLE_GW_CONNECTION_FAILURE);
                    return;
                }
                result.setZmi(reconnected);
            } catch (SocketTimeoutException e) {
                Log.i(decode(null, 127, null,
                        "")
                        .intern(),
                        new StringBuilder()
                        .append(decode(null, 127, null,
                        "")
                        .intern()).append(e).toString());
                result.setSdState(SdState.SD_NOT_AVAILABLE);
                result.setSdReason(SdReason.SD_NOT_AVAILABLE_CONNECTION_TIMEOUT);
            } catch (Exception e) {
                Log.i(decode(null, 127, null,
                        "")
                        .intern(),
                        new StringBuilder()
                        .append(decode(null, 127, null,
                        "")
                        .intern()).append(e).toString());
            }
        } catch (Exception e) {
            decode(null, 127, null,
                    "")
                    .intern();
            decode(null, 127, null,
                    "")
                    .intern();
            // Errors outside the reconnect block, such as from the first getConnectionState call,
            // are reported as a connection timeout.
            result.setSdState(SdState.SD_NOT_AVAILABLE);
            result.setSdReason(SdReason.SD_NOT_AVAILABLE_CONNECTION_TIMEOUT);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Rethrows the original Throwable unwrapped, the same way as SmiManager's helper.
        throw (T) thrown;
    }
}
