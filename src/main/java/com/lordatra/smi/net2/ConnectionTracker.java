/*
 * Keeps the most recent network extra-info string and reports when it changes. The constructor
 * seeds lastExtraInfo from the saved preference when ConnectionListener.useSavedNetworkInfo() is
 * set. Otherwise it reads the active network and keeps extra info only for a connected mobile
 * network. handleIntent pulls a candidate value out of a broadcast's extras. When that value is
 * non-empty and differs case-insensitively from lastExtraInfo, it replaces the field, is saved
 * under the same preference key the constructor reads, and the method returns true.
 */
package com.lordatra.smi.net2;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.lordatra.smi.SmiManager;
import com.lordatra.smi.config.ConnectionListener;
import com.lordatra.smi.util.PreferenceStore;

/**
 * Handler for connectivity change.
 */
public final class ConnectionTracker implements ConnectionMonitor {

    /**
     * Shared by the constructor and handleIntent; null means no value is known yet, so the next
     * non-empty value counts as a change.
     */
    private String lastExtraInfo = null;

    public ConnectionTracker() {
        decode((char) 0, 11, 0).intern();
        decode((char) 49719, 11, 11).intern();
        decode((char) 50110, 9, 22).intern();

        try {
            if (ConnectionListener.useSavedNetworkInfo()) {
                // Returning here skips the ConnectivityManager query, so a missing saved value
                // leaves the field null.
                lastExtraInfo = PreferenceStore.getString(decode((char) 0, 11, 0).intern(), null);
                return;
            }

            ConnectivityManager connectivityManager = (ConnectivityManager) SmiManager.getInstance().getContext().getSystemService(decode((char) 48534, 12, 115).intern());

            if (connectivityManager == null) {
                decode((char) 0, 23, 31).intern();
                decode((char) 49178, 28, 127).intern();
            } else {
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                if (activeNetwork != null && activeNetwork.isConnected()) {
                    int networkType = activeNetwork.getType();
                    String extraInfo = null;

                    // Only a mobile network supplies extra info; any other connected type stores
                    // null.
                    if (networkType == ConnectivityManager.TYPE_MOBILE) {
                        extraInfo = activeNetwork.getExtraInfo();
                    }
                    lastExtraInfo = extraInfo;
                }
            }
        } catch (Exception e) {
            decode((char) 0, 23, 31).intern();
            e.getMessage();
        }
    }

    private static long seed = -1611631031044628266L;

    private static char[] alphabet = {};

    private static int cursor;
    private static int nextCursor = 1;

    /**
     * Builds a string of size chars from alphabet starting at index, XOR-ing each entry with i
     * times seed and with asciiKey and keeping the low 16 bits; cursor and nextCursor stay within
     * 0 to 127.
     */
    private static String decode(char asciiKey, int size, int index) {
        cursor = (nextCursor + 51) % 128;
        int parity = cursor % 2;
        char ciphertext[] = new char[size];
        for (int i = 0;(i < size ? 0 : 1) == 0; i++) {
            nextCursor = (cursor + 43) % 128;
            int stepParity = nextCursor % 2;
            ciphertext[i] = (char) ((alphabet[i + index] ^ i * seed) ^ asciiKey);
        }
        String str = new String(ciphertext);
        nextCursor = (cursor + 57) % 128;
        int endParity = nextCursor % 2;
        return str;
    }

    @Override
    public final boolean handleIntent(Intent intent) {
        int step = cursor + 27;
        nextCursor = step % 128;
        int parity = step % 2;
        boolean isNetworkChanged = false;
        int evenStep = parity == 0 ? 1 : 0;
        String extraInfo = null;
        Bundle bundle = intent.getExtras();
        // Both arms reduce to bundle != null: with evenStep 1 a null bundle gives 61, which fails
        // the test, and otherwise a null bundle gives 1, which fails too.
        if (evenStep != 1 ? (bundle != null ? 0 : 1) != 1 : (bundle == null ? 61 : 27) != 61) {
            if (bundle.containsKey(decode((char) 49719, 11, 11).intern())) {
                NetworkInfo networkInfo = (NetworkInfo) bundle.getParcelable(decode((char) 49719, 11, 11).intern());

                decode((char) 0, 23, 31).intern();
                decode((char) 54954, 8, 97).intern();

                // Extra info is taken only from a CONNECTED state; other states leave extraInfo
                // null, so the method returns false.
                if (((networkInfo.getState() == NetworkInfo.State.CONNECTED ? '*' : 2) != 2)) {
                    cursor = (nextCursor + 93) % 128;
                    int connectedParity = cursor % 2;
                    extraInfo = networkInfo.getExtraInfo();
                    cursor = (nextCursor + 53) % 128;
                    int doneParity = cursor % 2;
                }
            } else if (((bundle.containsKey(decode((char) 50110, 9, 22).intern()) ? '.' : '(') == 46)) {
                nextCursor = (cursor + 13) % 128;
                int keyParity = nextCursor % 2;
                // With keyParity 0 the character value 24 matches, so the 104-char decoded key is
                // used; otherwise the same 9-char key as in the containsKey test.
                extraInfo = bundle.getString(((keyParity == 0 ? '\030' : 'A') != 24 ? decode((char) 50110, 9, 22) : decode((char) 50110, 104, 33)).intern(), null);
            }
        }

        decode((char) 0, 23, 31).intern();
        decode((char) 2949, 10, 105).intern();

        if (((extraInfo != null && !extraInfo.isEmpty()) ? 1 : 0) == 1) {
            // A case-only difference is not a change: with lastExtraInfo "abc" and a new value
            // "ABC" nothing is stored and false is returned.
            if (lastExtraInfo == null || (((!lastExtraInfo.equalsIgnoreCase(extraInfo)) ? ':' : '\\') == 58)) {
                lastExtraInfo = extraInfo;
                PreferenceStore.putString(decode((char) 0, 11, 0).intern(), extraInfo);
                isNetworkChanged = true;
            }
        }

        decode((char) 0, 23, 31).intern();
        decode((char) 28499, 31, 54).intern();
        decode((char) 40455, 12, 85).intern();

        return isNetworkChanged;
    }
}
