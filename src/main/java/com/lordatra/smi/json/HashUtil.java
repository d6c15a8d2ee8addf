/*
 * Turns strings into lowercase hex: digestHex hashes a string with MessageDigest, deriveKey
 * stretches a passphrase through SecretKeyFactory, and timeSlotToken digests the time rounded down
 * to a quarter hour. All three finish in toHex, and algorithm and charset names come from
 * decodeString. Branches hinge on the parity of the shared counters offset and offsetB: offset
 * starts odd, offsetB even, and each write sets one to the other plus an odd constant mod 128, so
 * that parity never changes.
 */
package com.lordatra.smi.json;

import java.security.MessageDigest;
import java.security.spec.KeySpec;
import java.util.Calendar;
import java.util.Date;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public final class HashUtil {
  private static int offset = 1;
  private static int offsetB = 0;
  private static long xorKey = -7911683581479560216L;

	public static String digestHex(final String text) {
    try {
      // offsetB is even, so counter is odd and the first branch, updating from byte 0, is the one
      // that runs.
      int counter = offsetB + 75;
      offset = counter % 128;
      String hex;
      if (counter % 2 != 0) {
        MessageDigest messageDigest = null;
        messageDigest = MessageDigest.getInstance(decodeString("").intern());
        
        messageDigest.update(text.getBytes(decodeString("").intern()), 0, text.length());
        hex = toHex(messageDigest.digest());
      } else {
        MessageDigest messageDigest = null;
        messageDigest = MessageDigest.getInstance(decodeString("").intern());
        
        messageDigest.update(text.getBytes(decodeString("").intern()), 1, text.length());
        hex = toHex(messageDigest.digest());
      }
      offset = (offsetB + 63) % 128;
      return hex;
    } catch (Throwable e) {
      throw rethrowUnchecked(e);
    }
  }

	public static String deriveKey(final String passphrase, final String saltHex) {
    try {
      SecretKeyFactory factory = SecretKeyFactory.getInstance(decodeString("").intern());
      // The salt is the bytes of saltHex as written (default charset), not the hex decoded; the
      // key comes from 20 iterations with a 256-bit length.
      KeySpec spec = new PBEKeySpec(passphrase.toCharArray(), saltHex.getBytes(), 20, 256);
      SecretKey key = factory.generateSecret(spec);
      String hex = toHex(key.getEncoded());

      // offset is odd, so counter is even and the hex is returned.
      int counter = offset + 65;
      offsetB = counter % 128;
      if (counter % 2 != 0) {
        throw null;
      }
      return hex;
    } catch (Throwable e) {
      throw rethrowUnchecked(e);
    }
  }

	public static String timeSlotToken() {
    String digestedData = null;
    try {
      final StringBuilder data = new StringBuilder();
      
      final long t = System.currentTimeMillis(); 
      final Date now = new Date(t);
      
      final Calendar cal = Calendar.getInstance();
      cal.setTime(now);
      cal.set(Calendar.MILLISECOND, 0);
      cal.set(Calendar.SECOND, 0);
      
      // cut off mins
      final int min = cal.get(Calendar.MINUTE);
      // Example: 10:37:52.123 becomes 10:30:00.000, so every call within one quarter hour in the
      // same default time zone digests the same millis and yields the same token.
      if (min >= 0 && min < 15) {
        cal.set(Calendar.MINUTE, 0);
      } else if (min >= 15 && min < 30) {
        cal.set(Calendar.MINUTE, 15);
      } else if (min >= 30 && min < 45) {
        cal.set(Calendar.MINUTE, 30);
      } else {
        cal.set(Calendar.MINUTE, 45);
      }
      
      data.append(cal.getTimeInMillis());
      
      digestedData = digestHex(data.toString());
    } catch (Exception e) {
      // The assignment is the try block's last step, so reaching here leaves digestedData null and
      // null is returned.
      decodeString("").intern();
      decodeString("").intern();
      return digestedData;
    }
    
    offsetB = (offset + 45) % 128;
    return digestedData;
  }
  /**
   * The unchecked cast to T lets a checked exception escape without a throws clause; the return
   * type lets callers write throw so the compiler sees the path end.
   */
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }
  // Writes each byte as two lowercase hex digits.
  private static String toHex(byte[] bytes) {
    StringBuilder builder = new StringBuilder();
    int length = bytes.length;
    int index = 0;
    while (index < length) {
      // offset is odd, so counter is even: each byte starts with its high nibble, and the inner
      // loop's second pass writes current & 0xf and advances index.
      int counter = offset + 97;
      offsetB = counter % 128;
      byte current;
      int digit;
      int half;
      if (counter % 2 == 0) {
        current = bytes[index];
        digit = current >>> 4 & 0xf;
        half = 0;
      } else {
        current = bytes[index];
        digit = current << 5 ^ 0x16;
        half = 1;
      }
      while (true) {
        if (digit >= 0) {
          offsetB = (offset + 49) % 128;
          // Nibbles 0-9 map to '0'-'9' by adding 48 and 10-15 to 'a'-'f'; for byte 0x3c, 3 becomes
          // '3' and 12 becomes 12-10+97 = 99, 'c'.
          if (digit <= 9) {
            offsetB = (offset + 15) % 128;
            digit += 48;
          } else {
            digit = digit - 10 + 97;
          }
        } else {
          digit = digit - 10 + 97;
        }
        builder.append((char) digit);
        digit = current & 0xf;
        if (half > 0) {
          index++;
          break;
        }
        half++;
      }
    }
    String result = builder.toString();
    offsetB = (offset + 3) % 128;
    return result;
  }

	private static String decodeString(final String token) {
    // offset is odd, so counter is even and the call goes on to decode the token.
    int counter = offset + 45;
    offsetB = counter % 128;
    if (counter % 2 != 0) {
      throw null;
    }

    if (token != null) {
      offset = (offsetB + 123) % 128;
      return new String(deobfuscate(token.toCharArray()));

    }
    char[] decoded = deobfuscate((char[]) null);
    return new String(decoded);
  }
  // The first char is the key for the remaining chars.
  private static char[] deobfuscate(char[] encoded) {
    char key = encoded[0];
    char[] decoded = new char[encoded.length - 1];
    // Each remaining char is XORed with its index times the key and with xorKey, the cast keeping
    // 16 bits, so output is one char shorter than input.
    for (int index = 1; index < encoded.length; ++index) {
      decoded[index - 1] = (char) (encoded[index] ^ index * key ^ xorKey);
    }
    return decoded;
  }
}
