/*
 * Static entry points that forward each call to the SmiController singleton: two ways to
 * initialize Sponsored Data, start and stop, reading its state, checking VPN permission,
 * cancelling the VPN notification through ConnectionNotifier, and a health check. The overloads
 * differ: one calls initialize with VpnType.IN_APP, and the other calls setup with a
 * mobile-data-only flag. The class holds no SDK state of its own apart from TAG, which the static
 * initializer builds from a decoded prefix and the class's canonical name.
 */
package com.lordatra.smi;

import android.content.Context;

import com.string.cipher.KeyStream;
import com.lordatra.smi.internal.MessagingType;
import com.lordatra.smi.internal.SmiController;
import com.lordatra.smi.internal.VpnType;
import com.lordatra.smi.monitor.ConnectionNotifier;

/**
 * SmiVpnSdk is the entry point for SDK utility functions.
 */
public class SmiVpnSdk {

    /**
     * The three keys set by initXorKeys; decryptString XORs all of them into every decoded
     * character.
     */
    private static long xorLongKey;
    private static char xorCharKey;
    private static int xorIntKey;
    private static int sequenceState;
    public static final String TAG;
    private static int sequenceCounter;

    static {
        sequenceCounter = 1;
        // Must run before decryptString is used for TAG, since the keys take part in every output
        // character.
        initXorKeys();
        // Log tag made of the decoded prefix followed by SmiVpnSdk's canonical class name.
        TAG = decryptString(-1911937500, '\u6919', "\0\0\0\0", "\0\0\0\0", "").intern() + SmiVpnSdk.class.getCanonicalName();
        int next = sequenceState + 101;
        sequenceCounter = next % 128;
        if (next % 2 == 0) {
            throw new ArithmeticException("/ by zero");
        }
    }

    /**
     * Returns the current Sponsored Data state.
     */
    public static SdState getCurrentSdState() {
        sequenceCounter = (sequenceState + 117) % 128;
        // Reads the state from the controller each time; nothing is cached here.
        SdState _ret = SmiController.getInstance().getSdState();
        sequenceState = (sequenceCounter + 29) % 128;
        return _ret;
    }

    /**
     * Initializes Sponsored Data with the app ID and context.
     *
     * @param appId App ID
     * @param myContext application's context object - Application or Activity
     * @param vpnNotification VPN notification resource
     * @param messagingType Notification messaging type
     */
    public static void initSponsoredData(String appId, Context myContext,
                                         int vpnNotification, MessagingType messagingType) {
        sequenceState = (sequenceCounter + 75) % 128;
        // This overload passes VpnType.IN_APP to SmiController.initialize; the other one goes
        // through setup and has no VPN type argument.
        SmiController.getInstance().initialize(appId, myContext,
                vpnNotification, messagingType, VpnType.IN_APP);
        sequenceState = (sequenceCounter + 71) % 128;
    }

    /**
     * Initializes Sponsored Data with the app ID and context.
     *
     * @param appId App ID
     * @param myContext application's context object - Application or Activity
     * @param vpnNotification VPN notification resource
     * @param messagingType Notification messaging type
     * @param useMobileDataOnly use mobile data only
     */
    public static void initSponsoredData(String appId, Context myContext,
                                         int vpnNotification, MessagingType messagingType, boolean useMobileDataOnly) {
        sequenceState = (sequenceCounter + 91) % 128;
        // Goes through SmiController.setup and passes useMobileDataOnly on unchanged.
        SmiController.getInstance().setup(appId, myContext,
                vpnNotification, messagingType, useMobileDataOnly);
        sequenceState = (sequenceCounter + 91) % 128;
        if (sequenceState % 2 != 0) {
            throw new NullPointerException();
        }
    }

    /**
     * Returns true if user has accept VPN usage permission.
     */
    public static boolean isVpnPermissionAccepted() {
        sequenceState = (sequenceCounter + 99) % 128;
        if (sequenceState % 2 == 0) {
            // Returns whatever the controller reports from isVpnPermissionGranted.
            return SmiController.getInstance().isVpnPermissionGranted();
        }
        SmiController.getInstance().isVpnPermissionGranted();
        throw new NullPointerException();
    }

    /**
     * Removes the VPN lock notification.
     */
    public static void removeNotification() {
        sequenceState = (sequenceCounter + 59) % 128;
        if (sequenceState % 2 == 0) {
            // Cancels the notification using the Context held by the controller, so initialization
            // must have supplied one.
            ConnectionNotifier.cancel(SmiController.getInstance().getContext());
            return;
        }
        ConnectionNotifier.cancel(SmiController.getInstance().getContext());
        throw new NullPointerException();
    }

    /**
     * Start Sponsored Data.
     */
    public static void startSponsoredData() {
        sequenceState = (sequenceCounter + 75) % 128;
        if (sequenceState % 2 == 0) {
            // Starting and stopping are both handed to the controller, through startVpn and
            // stopSd.
            SmiController.getInstance().startVpn();
            return;
        }
        SmiController.getInstance().startVpn();
        throw new ArithmeticException("/ by zero");
    }

    /**
     * Stop Sponsored Data.
     */
    public static void stopSponsoredData() {
        sequenceState = (sequenceCounter + 27) % 128;
        if (sequenceState % 2 == 0) {
            SmiController.getInstance().stopSd();

        } else {
            SmiController.getInstance().stopSd();
            throw new NullPointerException();
        }
    }

    /**
     * VPN Health Check.
     */
    public static int vpnHealthCheck() {
        sequenceState = (sequenceCounter + 1) % 128;
        SmiController.getInstance();
        if (sequenceState % 2 == 0) {
            // The health check value is the integer from SmiController.getSdVersion, read after
            // the singleton has been obtained.
            return SmiController.getSdVersion();
        }
        SmiController.getSdVersion();
        throw new NullPointerException();
    }

    /**
     * Called from the static initializer before TAG is decoded; calling it again resets the same
     * values.
     */
    public static void initXorKeys(){
        xorIntKey = 0;
        xorLongKey = 0L;
        xorCharKey = 42075;
    }

    /**
     * Decodes an obfuscated string literal.
     */
    private static String decryptString(int __indexOffset, char __keyInit, String __part1, String __part2, String __encoded) {
        int next = sequenceState + 93;
        sequenceCounter = next % 128;
        if (next % 2 == 0) {
            throw new NullPointerException();
        }
        char[] __encodedChars = (char[]) (__encoded != null ? __encoded.toCharArray() : null);
        char[] __changeIndex = null;
        if (__part2 != null) {
            int step = sequenceCounter + 53;
            sequenceState = step % 128;
            __changeIndex = __part2.toCharArray();
            if (step % 2 != 0) {
                throw new ArithmeticException("/ by zero");
            }
        }
        char[] __changeKey = null;
        if (__part1 != null) {
            int step = sequenceState + 123;
            sequenceCounter = step % 128;
            __changeKey = __part1.toCharArray();
        }
        // Copies of the two key arrays are changed, so the callers' strings stay as they are;
        // part1 needs at least 4 chars and part2 at least 3.
        char[] __keyChars = __changeKey.clone();
        char[] __indexChars = __changeIndex.clone();
        __keyChars[0] = (char) (__keyChars[0] ^ __keyInit);
        __indexChars[2] = (char) (__indexChars[2] + __indexOffset);
        int __encodedLength = __encodedChars.length;
        char[] __decodedChars = new char[__encodedLength];
        // KeyStream.advance changes the key arrays before each character, and the key char used is
        // index (i + 3) % 4, so i = 0 uses 3, i = 1 uses 0 and i = 5 uses 2.
        for (int __i = 0; !(__i >= __encodedLength); __i++) {
            sequenceState = (sequenceCounter + 87) % 128;
            KeyStream.advance(__keyChars, __indexChars , __i);
            __decodedChars[__i] =
                    (char) ( __encodedChars[__i] ^ __keyChars[(__i + 3) % 4] ^ xorLongKey ^ xorIntKey ^ xorCharKey);
        }
        return new String(__decodedChars);
    }
}
