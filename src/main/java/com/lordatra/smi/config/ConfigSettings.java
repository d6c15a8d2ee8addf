/*
 * Holds playback, paging and connection settings as mutable instance fields, each read and written
 * through a final getter or setter that stores or returns the value without any range or null
 * check. Field initializers set most defaults, and the constructor then fills or overrides the
 * string, mode, online, retry and quality fields. Every accessor also rewrites the static counters
 * flowSeed and flowIndex. These counters are shared by all instances, so calls on any object, in
 * any order, change the counter values that later calls on every other object see. A private
 * decode helper turns XorCipher output into a string.
 */
package com.lordatra.smi.config;

import com.decoding.cipher.XorCipher;

/**
 * Holds configuration values and their defaults.
 */
public final class ConfigSettings {
    // Counters advanced by every accessor; their parity selects the branch taken.
    private static int flowSeed;
    /**
     * flowSeed starts at the int default 0 and flowIndex at 1. Each accessor adds a constant to
     * one counter, reduces the sum modulo 128 and writes the result to one of the two counters, so
     * both always stay in 0..127. Because 128 is even, the reduction keeps the parity of the sum.
     * For example, flowSeed 0 plus 71 gives 71, which is odd both before and after the reduction.
     */
    private static int flowIndex = 1;
    /**
     * Passed to XorCipher.decode and also multiplied into each character in decode's second pass.
     * There, only the low 16 bits of the product survive the cast to char.
     */
    private static long cipherKey = -4978564034033390496L;

    private boolean active = false;
    private boolean enabled = true;
    private boolean ready = false;
    private boolean locked = false;
    private boolean visible = false;
    private boolean muted = false;
    private boolean fullscreen = false;
    /**
     * Numeric defaults; the setters store whatever they are given, including zero and negative
     * values.
     */
    private int maxItems = 10;
    private int retryCount = 2;
    private int threshold = 15;
    private int pageSize = 10;
    private int maxHeight = 720;
    private int intervalSeconds = 60;
    private int batchSize = 5;
    private int offset = 0;
    private int errorCode = 0;
    private int attempts = 3;
    /**
     * Takes its starting value from BitrateOption.DEFAULT when the object is created.
     */
    private int bitrate = BitrateOption.DEFAULT.value;
    /**
     * These fields have no initializer; the constructor gives each one its first value, so the
     * strings start non-null and online starts true, although the setters still accept null.
     */
    private String host;
    private String title;
    private String url;
    private boolean online;
    private PlayMode mode;
    private int maxRetries;
    private int quality;

    public ConfigSettings() {
        // Field initializers have already run at this point. The decoded and interned string is
        // not kept, so the lasting effect of this call is the write to flowIndex inside decode.
        decode("").intern();
        host = "";
        title = "";
        url = "";
        online = true;
        mode = PlayMode.DEFAULT;
        // Sets active to false a second time, after its field initializer already did so.
        active = false;
        maxRetries = 5;
        quality = 8;
    }

    // Decodes an encoded string: the first four chars of the cipher output form the XOR key for the rest.
    private static String decode(String s) {
        Object source = s;
        // Reads flowSeed and writes flowIndex. With flowSeed at its initial 0, instance is 71, and
        // the odd branch converts s to a char array.
        int instance = flowSeed + 71;
        flowIndex = instance % 128;
        if (instance % 2 != 0) {
            if (s != null) {
                source = s.toCharArray();
            }
        } else {
            int zero = 70 / 0;
            if (s != null) {
                source = s.toCharArray();
            }
        }
        // If s is null, source is still null and this cast yields a null array reference.
        char[] chars = (char[]) source;
        char[] decoded = XorCipher.decode(cipherKey, chars);
        for (int index = 4; index < decoded.length; index++) {
            int step = flowSeed + 121;
            flowIndex = step % 128;
            int parity = step % 2;
            // Mixes each character after the first four with one of those four, picked cyclically
            // by index % 4, and with (index - 4) * cipherKey. At index 4 the product is 0, so only
            // decoded[0] is mixed in. At index 5 the product is cipherKey itself. The combined
            // long is cast to char, which keeps only its low 16 bits.
            decoded[index] = (char) (int) (decoded[index] ^ decoded[index % 4] ^ (index - 4) * cipherKey);
        }
        // Drops the four key characters, so the result has decoded.length - 4 characters; for
        // example, 10 decoded characters give a 6-character string.
        String result = new String(decoded, 4, decoded.length - 4);
        int step = flowSeed + 117;
        flowIndex = step % 128;
        int parity = step % 2;
        return result;
    }

    public final void setThreshold(int value) {
        int instance = flowSeed + 1;
        flowIndex = instance % 128;
        // The field is assigned before the parity test, so the new threshold is stored whichever
        // branch runs next.
        this.threshold = value;
        if (instance % 2 == 0) {
            throw null;
        }
    }

    /**
     * The value stored here is returned by isOnline, not by isLocked. Starting from flowIndex 1,
     * the first counter step writes 76 to flowSeed.
     */
    public final void setLocked(boolean value) {
        int instance = (flowIndex + 75) % 128;
        flowSeed = instance;
        if (instance % 2 != 0) {
            this.locked = value;
            throw null;
        } else {
            this.locked = value;
            int instance2 = (flowSeed + 79) % 128;
            flowIndex = instance2;
            if (instance2 % 2 == 0) {
                int zero = 95 / 0;
            }
        }
    }

    public final boolean isVisible() {
        int instance = (flowSeed + 71) % 128;
        // Two chained steps: flowSeed + 71 goes into flowIndex, and in the returning branch
        // flowIndex + 83 goes back into flowSeed. From flowSeed 0 this gives 71, then 154 % 128 =
        // 26.
        flowIndex = instance;
        if ((instance % 2 != 0)) {
            boolean ret = this.visible;
            int instance2 = (flowIndex + 83) % 128;
            flowSeed = instance2;
            int parity = instance2 % 2;
            return ret;
        } else {
            throw null;
        }
    }

    public final int getBitrate() {
        int instance = (flowSeed + 117) % 128;
        flowIndex = instance;
        if (instance % 2 != 0) {
            return this.bitrate;
        }
        throw null;
    }

    public final int getErrorCode() {
        int instance = (flowSeed + 29) % 128;
        flowIndex = instance;
        if (instance % 2 == 0) {
            int ret = this.errorCode;
            int zero = 46 / 0;
            return ret;
        } else {
            return this.errorCode;
        }
    }

    public final PlayMode getMode() {
        int instance = (flowSeed + 29) % 128;
        flowIndex = instance;
        int parity = instance % 2;
        // The two steps add 29 and then 45, a total of 74 modulo 128, which is even. The branch
        // taken therefore follows the parity of flowSeed on entry: for example, flowSeed 0 gives
        // flowIndex 29 and then flowSeed 74, and the method returns mode.
        int instance2 = (flowIndex + 45) % 128;
        flowSeed = instance2;
        if (instance2 % 2 == 0) {
            return this.mode;
        }
        throw null;
    }

    public final int getMaxItems() {
        int instance = (flowSeed + 113) % 128;
        flowIndex = instance;
        if (instance % 2 != 0) {
            int ret = this.maxItems;
            int instance2 = (flowIndex + 69) % 128;
            flowSeed = instance2;
            int parity = instance2 % 2;
            return ret;
        } else {
            throw null;
        }
    }

    public final void setOffset(int value) {
        int instance = (flowSeed + 1) % 128;
        flowIndex = instance;
        this.offset = value;
        if (instance % 2 != 0) {
            int instance2 = (flowIndex + 5) % 128;
            flowSeed = instance2;
            int parity = instance2 % 2;
            return;
        }
        throw null;
    }

    public final String getUrl() {
        // The value from flowIndex + 63 must be even for the url to be read, and adding 105 then
        // makes it odd. For example, flowIndex 1 gives flowSeed 64, then flowIndex 169 % 128 = 41,
        // and the method returns url.
        int instance = (flowIndex + 63) % 128;
        flowSeed = instance;
        if (instance % 2 != 0) {
            throw null;
        }
        String ret = this.url;
        int instance2 = (flowSeed + 105) % 128;
        flowIndex = instance2;
        if (instance2 % 2 != 0) {
            return ret;
        }
        throw null;
    }

    public final boolean isActive() {
        // No branch depends on the counters here. The net effect moves flowIndex forward by 132 %
        // 128 = 4; for example, flowIndex 1 gives flowSeed 30 and then flowIndex 5.
        int instance = (flowIndex + 29) % 128;
        flowSeed = instance;
        int parity = instance % 2;
        boolean ret = this.active;
        int instance2 = (flowSeed + 103) % 128;
        flowIndex = instance2;
        int parity2 = instance2 % 2;
        return ret;
    }

    public final void setRetryCount(int value) {
        int instance = (flowIndex + 95) % 128;
        flowSeed = instance;
        if (instance % 2 != 0) {
            this.retryCount = value;
            throw null;
        } else {
            this.retryCount = value;
            int instance2 = (flowSeed + 43) % 128;
            flowIndex = instance2;
            int parity = instance2 % 2;
        }
    }

    public final void setMode(PlayMode mode) {
        int instance = flowSeed + 11;
        flowIndex = instance % 128;
        int parity = instance % 2;
        // Stores the reference as given, including null. Both counter writes go to flowIndex, so
        // only the second value, flowSeed + 119, remains.
        this.mode = mode;
        int instance2 = (flowSeed + 119) % 128;
        flowIndex = instance2;
        int parity2 = instance2 % 2;
    }

    public final void setUrl(String url) {
        int instance = (flowSeed + 113) % 128;
        flowIndex = instance;
        int parity = instance % 2;
        // The url is stored before the counter check, so the assignment happens on every call.
        this.url = url;
        int instance2 = (flowIndex + 107) % 128;
        flowSeed = instance2;
        if (instance2 % 2 == 0) {
            return;
        }
        throw null;
    }

    public final void setReady(boolean value) {
        int instance = (flowIndex + 89) % 128;
        flowSeed = instance;
        int parity = instance % 2 == 0 ? 1 : 0;
        // Stores ready before the second counter step, so the value is kept even when that step's
        // parity test fires.
        this.ready = value;
        int instance2 = (flowSeed + 107) % 128;
        flowIndex = instance2;
        if (instance2 % 2 == 0) {
            throw null;
        }
    }

    public final boolean isReady() {
        int instance = (flowIndex + 55) % 128;
        flowSeed = instance;
        if (instance % 2 == 0) {
            return this.ready;
        } else {
            throw null;
        }
    }

    public final int getPageSize() {
        int instance = (flowIndex + 17) % 128;
        flowSeed = instance;
        int parity = instance % 2;
        int ret = this.pageSize;
        int instance2 = (flowSeed + 5) % 128;
        flowIndex = instance2;
        int parity2 = instance2 % 2;
        return ret;
    }

    public final int getQuality() {
        int instance = (flowSeed + 75) % 128;
        flowIndex = instance;
        int parity = instance % 2;
        int ret = this.quality;
        int instance2 = (flowIndex + 83) % 128;
        flowSeed = instance2;
        int parity2 = instance2 % 2;
        return ret;
    }

    public final int getIntervalSeconds() {
        int instance = (flowSeed + 25) % 128;
        flowIndex = instance;
        int parity = instance % 2;
        int ret = this.intervalSeconds;
        // Both counter writes in this getter go to flowIndex, so only flowSeed + 11 remains after
        // the call.
        int instance2 = (flowSeed + 11) % 128;
        flowIndex = instance2;
        int parity2 = instance2 % 2;
        return ret;
    }

    public final void setBitrate(int value) {
        int instance = (flowIndex + 71) % 128;
        flowSeed = instance;
        int parity = instance % 2;
        this.bitrate = value;
        int instance2 = (flowSeed + 103) % 128;
        flowIndex = instance2;
        int parity2 = instance2 % 2;
    }

    public final void setMaxItems(int value) {
        int instance = (flowIndex + 19) % 128;
        flowSeed = instance;
        int parity = instance % 2;
        this.maxItems = value;
        int instance2 = (flowSeed + 99) % 128;
        flowIndex = instance2;
        if (instance2 % 2 == 0) {
            int zero = 88 / 0;
        }
    }

    public final void setTitle(String title) {
        int instance = (flowSeed + 1) % 128;
        flowIndex = instance;
        int even = instance % 2 == 0 ? 1 : 0;
        // The title is assigned before the first parity check, so it is stored whichever branch
        // runs next.
        this.title = title;
        if (even != 0) {
            throw null;
        }
        int instance2 = (flowIndex + 101) % 128;
        flowSeed = instance2;
        if (instance2 % 2 == 0) {
            return;
        }
        throw null;
    }

    public final void setEnabled(boolean enabled) {
        int instance = flowIndex + 37;
        flowSeed = instance % 128;
        int parity = instance % 2;
        this.enabled = enabled;
        // Both writes go to flowSeed and are computed from the unchanged flowIndex, so the first
        // write is overwritten by flowIndex + 47.
        int instance2 = flowIndex + 47;
        flowSeed = instance2 % 128;
        int parity2 = instance2 % 2;
    }

    public final boolean isEnabled() {
        int instance = (flowIndex + 65) % 128;
        flowSeed = instance;
        if (instance % 2 == 0) {
            return this.enabled;
        } else {
            throw null;
        }
    }

    /**
     * Returns the batchSize field, the same value that setBatchSize stores. It starts at 5.
     */
    public final int getRegion() {
        int instance = (flowIndex + 67) % 128;
        flowSeed = instance;
        int parity = instance % 2;
        int ret = this.batchSize;
        int instance2 = (flowSeed + 31) % 128;
        flowIndex = instance2;
        int parity2 = instance2 % 2;
        return ret;
    }

    public final void setMaxRetries(int value) {
        int instance = (flowSeed + 109) % 128;
        flowIndex = instance;
        // The stored maxRetries is returned by getStartTime.
        this.maxRetries = value;
        if (instance % 2 == 0) {
            throw null;
        }
        int instance2 = (flowIndex + 3) % 128;
        flowSeed = instance2;
        int parity = instance2 % 2;
    }

    public final boolean isFullscreen() {
        int instance = (flowSeed + 61) % 128;
        flowIndex = instance;
        if (instance % 2 != 0) {
            return this.fullscreen;
        } else {
            throw null;
        }
    }

    public final void setFullscreen(boolean fullscreen) {
        int instance = (flowSeed + 121) % 128;
        flowIndex = instance;
        this.fullscreen = fullscreen;
        if (instance % 2 == 0) {
            throw null;
        }
    }

    public final void setIntervalSeconds(int intervalSeconds) {
        int instance = (flowSeed + 125) % 128;
        flowIndex = instance;
        int parity = instance % 2;
        this.intervalSeconds = intervalSeconds;
        int instance2 = (flowIndex + 41) % 128;
        flowSeed = instance2;
        if (instance2 % 2 != 0) {
            throw null;
        }
    }

    public final int getMaxHeight() {
        int instance = flowSeed + 59;
        flowIndex = instance % 128;
        int ret;
        if (instance % 2 == 0) {
            ret = this.maxHeight;
            int zero = 23 / 0;
        } else {
            ret = this.maxHeight;
        }
        // The second write replaces flowIndex with flowSeed + 21, computed from the unchanged
        // flowSeed, so the earlier flowSeed + 59 value does not remain.
        int instance2 = flowSeed + 21;
        flowIndex = instance2 % 128;
        int parity = instance2 % 2;
        return ret;
    }

    public final void setQuality(int quality) {
        int instance = (flowSeed + 5) % 128;
        flowIndex = instance;
        // The quality field starts at 8 from the constructor, and this setter overwrites it before
        // any counter test.
        this.quality = quality;
        if (instance % 2 == 0) {
            int zero = 25 / 0;
        }
        int instance2 = (flowIndex + 89) % 128;
        flowSeed = instance2;
        if (instance2 % 2 == 0) {
            return;
        }
        throw null;
    }

    public final String getHost() {
        int instance = (flowSeed + 17) % 128;
        flowIndex = instance;
        int parity = instance % 2;
        String ret = this.host;
        int instance2 = (flowIndex + 77) % 128;
        flowSeed = instance2;
        if (instance2 % 2 != 0) {
            throw null;
        } else {
            return ret;
        }
    }

    /**
     * Returns the maxRetries field, which the constructor sets to 5 and setMaxRetries overwrites.
     */
    public final int getStartTime() {
        int instance = (flowIndex + 19) % 128;
        flowSeed = instance;
        if (instance % 2 == 0) {
            return this.maxRetries;
        } else {
            throw null;
        }
    }

    public final int getAttempts() {
        int instance = (flowSeed + 91) % 128;
        flowIndex = instance;
        int parity = instance % 2;
        int ret = this.attempts;
        // Overwrites the flowIndex value from the first step with flowSeed + 1, computed from the
        // unchanged flowSeed.
        int instance2 = (flowSeed + 1) % 128;
        flowIndex = instance2;
        if (instance2 % 2 != 0) {
            return ret;
        }
        throw null;
    }

    public final void setMaxHeight(int maxHeight) {
        int instance = (flowIndex + 27) % 128;
        flowSeed = instance;
        int parity = instance % 2;
        this.maxHeight = maxHeight;
        int instance2 = (flowSeed + 71) % 128;
        flowIndex = instance2;
        int parity2 = instance2 % 2;
    }

    public final void setHost(String host) {
        int instance = (flowSeed + 29) % 128;
        flowIndex = instance;
        int even = instance % 2 == 0 ? 1 : 0;
        // The host is assigned before the parity test, so a null or changed host is stored on
        // every call.
        this.host = host;
        if (even != 0) {
            int zero = 80 / 0;
        }
    }

    public final void setVisible(boolean visible) {
        int instance = (flowIndex + 55) % 128;
        flowSeed = instance;
        if (instance % 2 != 0) {
            this.visible = visible;
            throw null;
        }
        this.visible = visible;
        int instance2 = (flowSeed + 43) % 128;
        flowIndex = instance2;
        int parity = instance2 % 2;
    }

    /**
     * Returns the online field, which the constructor sets to true and setOnline writes, not the
     * locked field.
     */
    public final boolean isLocked() {
        int instance = (flowSeed + 107) % 128;
        flowIndex = instance;
        if (instance % 2 != 0) {
            boolean ret = this.online;
            int instance2 = (flowSeed + 71) % 128;
            flowIndex = instance2;
            int parity = instance2 % 2;
            return ret;
        } else {
            throw null;
        }
    }

    public final void setPageSize(int pageSize) {
        int instance = (flowIndex + 5) % 128;
        flowSeed = instance;
        this.pageSize = pageSize;
        if (instance % 2 != 0) {
            throw null;
        }
    }

    public final void setOnline(boolean online) {
        int instance = (flowIndex + 21) % 128;
        flowSeed = instance;
        if (instance % 2 != 0) {
            // The online value set here is read back through isLocked.
            this.online = online;
            throw null;
        } else {
            this.online = online;
        }
    }

    /**
     * Returns the locked field, which starts false and is written by setLocked. Only the second
     * counter write, flowSeed + 97, remains in flowIndex.
     */
    public final boolean isOnline() {
        int instance = flowSeed + 15;
        flowIndex = instance % 128;
        int parity = instance % 2;
        int instance2 = flowSeed + 97;
        flowIndex = instance2 % 128;
        if (instance2 % 2 != 0) {
            return this.locked;
        }
        throw null;
    }

    public final int getThreshold() {
        int instance = (flowSeed + 85) % 128;
        flowIndex = instance;
        int parity = instance % 2;
        int ret = this.threshold;
        // Replaces the first flowIndex value with flowSeed + 17; flowSeed itself is left unchanged
        // by this getter.
        int instance2 = (flowSeed + 17) % 128;
        flowIndex = instance2;
        if (instance2 % 2 == 0) {
            int zero = 58 / 0;
        }
        return ret;
    }

    public final void setAttempts(int attempts) {
        int instance = (flowIndex + 69) % 128;
        flowSeed = instance;
        if (instance % 2 != 0) {
            this.attempts = attempts;
            int zero = 65 / 0;
        } else {
            this.attempts = attempts;
        }
        // Computed from flowIndex, which this method does not change, and overwrites the flowSeed
        // value from the first step.
        int instance2 = (flowIndex + 61) % 128;
        flowSeed = instance2;
        int parity = instance2 % 2;
    }

    public final String getTitle() {
        int instance = (flowIndex + 63) % 128;
        flowSeed = instance;
        int parity = instance % 2;
        String ret = this.title;
        // Both steps read the unchanged flowIndex and write flowSeed, so flowIndex + 37 is the
        // value that remains.
        int instance2 = (flowIndex + 37) % 128;
        flowSeed = instance2;
        int parity2 = instance2 % 2;
        return ret;
    }

    public final int getRetryCount() {
        int instance = (flowIndex + 115) % 128;
        flowSeed = instance;
        int parity = instance % 2;
        int ret = this.retryCount;
        // As in getTitle, the second write wins, leaving flowSeed at flowIndex + 101.
        int instance2 = (flowIndex + 101) % 128;
        flowSeed = instance2;
        int parity2 = instance2 % 2;
        return ret;
    }

    public final void setActive(boolean active) {
        int instance = (flowIndex + 49) % 128;
        flowSeed = instance;
        if (instance % 2 != 0) {
            this.active = active;
            throw null;
        } else {
            this.active = active;
        }
        // Overwrites the first flowSeed value with flowIndex + 115; flowIndex is not changed.
        int instance2 = (flowIndex + 115) % 128;
        flowSeed = instance2;
        int parity = instance2 % 2;
    }

    public final void setErrorCode(int errorCode) {
        int instance = (flowSeed + 97) % 128;
        flowIndex = instance;
        if (instance % 2 == 0) {
            this.errorCode = errorCode;
            int zero = 30 / 0;
        } else {
            this.errorCode = errorCode;
        }
    }

    public final void setBatchSize(int batchSize) {
        int instance = (flowIndex + 97) % 128;
        flowSeed = instance;
        int parity = instance % 2;
        // The stored batchSize is read back through getRegion; there is no getter with the
        // matching name.
        this.batchSize = batchSize;
        int instance2 = (flowSeed + 81) % 128;
        flowIndex = instance2;
        int parity2 = instance2 % 2;
    }

    public final void setMuted(boolean muted) {
        int instance = (flowSeed + 25) % 128;
        flowIndex = instance;
        // The muted flag is assigned before the parity test, so the new value is kept on every
        // call.
        this.muted = muted;
        if (instance % 2 == 0) {
            int zero = 76 / 0;
        }
    }

    public final boolean isMuted() {
        int instance = (flowSeed + 55) % 128;
        flowIndex = instance;
        int parity = instance % 2;
        boolean ret = this.muted;
        // Only this second write, flowSeed + 7, remains in flowIndex, because flowSeed is never
        // changed inside this getter.
        int instance2 = (flowSeed + 7) % 128;
        flowIndex = instance2;
        int parity2 = instance2 % 2;
        return ret;
    }

    public final int getOffset() {
        // The offset field starts at 0 and holds whatever setOffset last stored, since the
        // assignment there happens before its branch.
        int instance = (flowSeed + 111) % 128;
        flowIndex = instance;
        if (instance % 2 == 0) {
            int ret = this.offset;
            throw null;
        } else {
            int ret = this.offset;
            int instance2 = (flowSeed + 97) % 128;
            flowIndex = instance2;
            int parity = instance2 % 2;
            return ret;
        }
    }

}
