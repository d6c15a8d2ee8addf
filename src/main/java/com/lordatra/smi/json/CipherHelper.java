package com.lordatra.smi.json;

import android.util.Base64;

import com.codec.text.XorCipher;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public final class CipherHelper {
    // Counters that drive the opaque branch checks below
    private static int stepCount = 1;
    private static int stepState;
    private static long xorKey = 1431862861958278558L;
    private static CipherHelper sharedInstance;
    private String passphrase;

    private CipherHelper(String str) {
        this.passphrase = str;
    }

    private SecretKey deriveKey() {
        try {
            SecretKey key = SecretKeyFactory.getInstance(decodeString("").intern())
                    .generateSecret(new PBEKeySpec(this.passphrase.toCharArray(), this.passphrase.getBytes(), 20, 256));
            int i = stepCount + 73;
            stepState = i % 128;
            if (i % 2 == 0) {
                return key;
            }
            throw null;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static CipherHelper getInstance() {
        int i = stepCount + 113;
        stepState = i % 128;
        int i1 = i % 2;
        if (sharedInstance == null) {
            try {
                sharedInstance = new CipherHelper(decodeString("").intern());
            } catch (Exception unused) {
                return null;
            }
            int i2 = stepCount + 59;
            stepState = i2 % 128;
            int i3 = i2 % 2;
        }
        CipherHelper helper = sharedInstance;
        int i4 = stepState + 25;
        stepCount = i4 % 128;
        if (i4 % 2 != 0) {
            return helper;
        }
        throw null;
    }

    private static String decodeString(String str) {
        int i = stepState + 31;
        stepCount = i % 128;
        if (i % 2 != 0) {
            char[] charArray = null;
            if (str != null) {
                charArray = str.toCharArray();
                int i2 = stepState + 109;
                stepCount = i2 % 128;
                int i3 = i2 % 2;
            }
            char[] decoded = XorCipher.decode(xorKey, charArray);
            for (int i4 = 4; i4 < decoded.length; i4++) {
                int i5 = stepCount + 77;
                stepState = i5 % 128;
                int i6 = i5 % 2;
                decoded[i4] = (char) (decoded[i4] ^ decoded[i4 % 4] ^ (i4 - 4) * xorKey);
            }
            return new String(decoded, 4, decoded.length - 4);
        }
        throw null;
    }

    public final String encrypt(String str) {
        try {
            Cipher instance = Cipher.getInstance(decodeString("").intern());
            instance.init(1, deriveKey());
            String str2 = new String(Base64.encodeToString(instance.doFinal(str.getBytes()), 0));
            int i = stepCount + 47;
            stepState = i % 128;
            int i2 = i % 2;
            return str2;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public final String decrypt(String str) {
        try {
            Cipher instance = Cipher.getInstance(decodeString("").intern());
            instance.init(2, deriveKey());
            byte[] doFinal = instance.doFinal(Base64.decode(str.getBytes(), 0));
            String str2 = new String(doFinal);
            int i = stepCount + 33;
            stepState = i % 128;
            if (i % 2 == 0) {
                return str2;
            }
            throw null;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static byte[] xor(byte[] bArr, byte[] bArr2) {
        int i = stepCount + 35;
        int i2 = i % 128;
        stepState = i2;
        int i3 = i % 2;
        if (bArr != null && bArr2 != null) {
            byte[] bArr3 = new byte[bArr2.length];
            int length = bArr2.length;
            int length2 = bArr.length;
            i2 += 123;
            stepCount = i2 % 128;
            int i4 = i2 % 2;
            int i5 = 0;
            int i6 = 0;
            while (i5 < length) {
                int i7 = stepCount + 91;
                stepState = i7 % 128;
                if (i7 % 2 != 0) {
                    throw null;
                }
                // Wrap around the key
                if (length2 == i6) {
                    i6 = 0;
                }
                bArr3[i5] = (byte) (bArr2[i5] ^ bArr[i6]);
                i5++;
                i6++;
            }
            return bArr3;
        }
        return bArr2;
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
