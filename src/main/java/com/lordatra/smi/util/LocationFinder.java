/*
 * Reads the device's last known position through the platform LocationManager and copies its
 * latitude and longitude into the SmiLocation returned by getInstance. getLastLocation checks two
 * providers and stores whether each is enabled in static fields. It then asks each enabled
 * provider for its cached fix, and when both return one it prefers the fix with the smaller
 * accuracy radius. The service name and provider names all come from decodeString, which reads the
 * table filled by initDecodeTables, so the static initializer runs that first. The two counter
 * fields are rewritten by decodeString, the static initializer and getLastLocation, so the order
 * of calls changes which branches run.
 */
package com.lordatra.smi.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/*
Looks up the last known device location from the available location providers.
 */
public final class LocationFinder {
    /**
     * Character table that decodeString indexes by offset; only initDecodeTables fills it.
     */
    private static char[] encodedChars;
    /**
     * Position factor: character j of a result is combined with j times this value, cut to 16 bits
     * by the char cast.
     */
    private static long decodeKey;
    // state of the control-flow checks; an unexpected value throws
    private static int flowCounter = 1;
    /**
     * Kept between calls; if a later isProviderEnabled call throws, the value from the earlier
     * call stays.
     */
    private static boolean gpsEnabled = false;
    private static boolean networkEnabled = false;
    private static int flowIndex;
    /**
     * Builds a string of length characters, where char j is encodedChars[offset+j] XOR mask XOR
     * (j*decodeKey). At j=0 the key term is zero, so the first char is just the table char XOR
     * mask, and a zero mask drops out entirely. The caller must keep offset+length within
     * encodedChars. The counter updates change shared state but not the returned text.
     */
    private static String decodeString(int offset, char mask, int length) {
        int entryStep = flowIndex + 71;
        flowCounter = entryStep % 128;
        boolean entryEven = entryStep % 2 == 0;

        char[] charArray = new char[length];

        // Same test as j < length, written as a ternary compared with 23.
        for (int j = 0; (j < length ? 23 : 82) == 23; j++) {
            int loopStep = flowIndex + 21;
            flowCounter = loopStep % 128;
            boolean loopEven = loopStep % 2 == 0;

            charArray[j] = (char) ((j * decodeKey) ^ (encodedChars[offset + j] ^ mask));

        }
        String decodedString = new String(charArray);
        int exitStep = flowIndex + 21;
        flowCounter = exitStep % 128;
        boolean exitEven = exitStep % 2 == 0;

        return decodedString;
    }
    static {
        // Must come before any decodeString call, since decodeString reads encodedChars and
        // decodeKey.
        initDecodeTables();
        decodeString(238, '\u7cb4', 6).intern();
        gpsEnabled = false;
        networkEnabled = false;
        int step = flowCounter + 103;
        flowIndex = step % 128;
        if (step % 2 != 0) {
            int trap = 71 / 0;
        }
    }

    /**
     * Each location call is inside a try block, so an exception from it ends as null or an unset
     * fix instead of propagating.
     */
    @SuppressLint("MissingPermission")
    public static SmiLocation getLastLocation(final Context context) {
        int step = flowCounter + 97;
        flowIndex = step % 128;
        // The lookup runs only when this step value is even; otherwise control falls through to
        // the throw at the end.
        if (step % 2 == 0) {
            // A null context returns null before any service lookup.
            if (context == null)
                return null;


            LocationManager locationManager;
            try {
                locationManager = (LocationManager) context
                        .getSystemService(decodeString(0, '\u8f65', 8).intern());
            } catch (Exception ex) {
                decodeString(8, '\ud27d', 41).intern();
                // Without the service no provider can be queried, so a failure here ends the
                // lookup.
                return null;
            }

            try {
                gpsEnabled = locationManager.isProviderEnabled(decodeString(49, '\0', 3).intern());
                int enabledStep = flowIndex + 67;
                flowCounter = enabledStep % 128;
                boolean enabledEven = enabledStep % 2 == 0;
            } catch (Exception ex) {
                decodeString(52, '\0', 30).intern();
            }

            try {
                networkEnabled = locationManager.isProviderEnabled(decodeString(82, '\0', 7).intern());
            } catch (Exception ex) {
                decodeString(89, '\0', 36).intern();
                // Reached only when the network check throws; if GPS was also off, the method
                // stops here without querying either provider.
                if (!gpsEnabled && !networkEnabled) {
                    int failStep = flowIndex + 113;
                    flowCounter = failStep % 128;
                    if (failStep % 2 != 0) {
                        return null;
                    }
                    throw null;
                }
            }

            Location gpsLocation = null;
            // Same as testing gpsEnabled; the 54/2 pair only stands for true/false.
            if ((gpsEnabled ? 54 : 2) != 2) {
                int lookupStep = flowIndex + 63;
                flowCounter = lookupStep % 128;
                boolean evenStep = lookupStep % 2 == 0;

                try {
                    gpsLocation =
                            locationManager.getLastKnownLocation(
                                    (evenStep ? decodeString(119, '\0', 4) : decodeString(49, '\0', 3)).intern());

                } catch (Exception ex) {
                    decodeString(125, '\0', 29).intern();
                }

            }

            Location networkLocation = null;
            if (networkEnabled) {
                try {
                    networkLocation = locationManager
                            .getLastKnownLocation(decodeString(82, '\0', 7).intern());
                } catch (Exception ex) {
                    decodeString(154, '\0', 33).intern();
                }
            }

            // if there are both values, use the more accurate one
            if ((gpsLocation != null ? 0 : 1) != 1 && (networkLocation != null ? 1 : 0) == 1) {
                // has both network and gps
                // the accuracy is an estimated horizontal accuracy radius in
                // meters
                if (gpsLocation.getAccuracy() > networkLocation.getAccuracy()) {
                    // Accuracy is a radius, so the larger value is the worse fix: GPS at 30 m
                    // against network at 12 m returns the network fix, and equal values return the
                    // GPS fix.
                    return getLocation(networkLocation);
                } else {
                    return getLocation(gpsLocation);
                }
            } else {
                // With at most one fix, return whichever is non-null, or null when neither
                // provider produced one.
                if (gpsLocation == null) {
                    if (networkLocation == null) {
                        decodeString(204, '\0', 34).intern();
                        return null;
                    }
                    return getLocation(networkLocation);

                }
                return getLocation(gpsLocation);
            }
        }
        throw null;
    }

    /**
     * Sets the key and table that decodeString depends on; the static initializer calls this
     * before its first decode.
     */
    public static void initDecodeTables() {
        // @formatter:off
        decodeKey = -5408237846908973492L; encodedChars = new char[]{
        };
        // @formatter:on
    }

    /**
     * Sets only latitude and longitude on the SmiLocation from getInstance; any exception while
     * doing so returns null.
     */
    private static SmiLocation getLocation(final Location location) {
        try {
            SmiLocation loc = SmiLocation.getInstance();
            loc.setLatitude(location.getLatitude());
            loc.setLongitude(location.getLongitude());
            return loc;
        } catch (Exception ex) {
            decodeString(187, '\ubba3', 17).intern();
        }
        return null;
    }

}
