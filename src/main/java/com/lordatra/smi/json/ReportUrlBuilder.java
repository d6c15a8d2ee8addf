/*
 * Builds a report URL once, at construction: nextUrl followed by a URL-encoded query of SDK key,
 * BuildInfo.IDENTIFIER with Build.VERSION.RELEASE, app version, session id, the SmiManager
 * identifier and a field with a constant value, with the send flag kept beside it. Every literal
 * piece comes from decodeString, which pulls a slice of stringTable by key, length and start.
 */
package com.lordatra.smi.json;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.lordatra.smi.SmiIntentService;
import com.lordatra.smi.SmiManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class ReportUrlBuilder {
  private static int offsetB = 1;
  private static int offsetA = 0;
  private static char[] stringTable = {
  };
  private static long xorKey = 1897848455092700592L;

	private String url;
	private boolean sendEnabled;
    private ConfigStore.Mode mode;
	
	public ReportUrlBuilder(final boolean enabled, final String nextUrl, final ConfigStore.Mode mode) {
		this.sendEnabled = enabled;
		this.mode = mode;
		
		// mode must be set before buildUrl runs, since the session part of the query depends on
		// it.
		this.url = buildUrl(nextUrl);
	}
	
	private String buildUrl(final String nextUrl) {
		String append = "";
		final String separator = decodeString(0, 1, 34).intern();
		
		// A null nextUrl yields an empty URL; an empty one skips the query and also gives back an
		// empty string.
		if (null == nextUrl) {
			return "";
		}
		if (!nextUrl.isEmpty()) {
			try {
				PackageInfo packageInfo = null;
				final Context context = SmiManager.getInstance().getContext();
				packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				String currentVersion = "";
				// Without package info the version field stays empty.
				if (null != packageInfo) {
					currentVersion = packageInfo.versionName;
				}
	
				// Each field is name, separator, value, then the one-char piece at start 11 with
				// key 57105 that closes every field.
				final StringBuilder data = new StringBuilder().append(decodeString(0, 13, 21).intern()).append(separator).append(SmiIntentService.getSdkKey()).append(decodeString(57105, 1, 11).intern()).append(decodeString(0, 9, 35).intern()).append(separator).append(ObfuscatedStrings.BuildInfo.IDENTIFIER).append(Build.VERSION.RELEASE).append(decodeString(57105, 1, 11).intern()).append(decodeString(0, 9, 44).intern()).append(separator).append(currentVersion).append(decodeString(57105, 1, 11).intern());
				// SINGLE adds the session id once, PAIRED adds it twice joined by another piece,
				// and any other mode, null included, uses a different prefix before one id.
				if (this.mode == ConfigStore.Mode.SINGLE) {
					data.append(decodeString(0, 11, 0).intern()).append(SessionState.id).append(decodeString(57105, 1, 11).intern());
				} else if (this.mode == ConfigStore.Mode.PAIRED) {
					data.append(decodeString(0, 11, 0).intern()).append(SessionState.id).append(decodeString(35392, 5, 12).intern()).append(SessionState.id).append(decodeString(57105, 1, 11).intern());
				} else {
					data.append(decodeString(22815, 4, 17).intern()).append(SessionState.id).append(decodeString(57105, 1, 11).intern());
				}
				data.append(decodeString(30740, 6, 53).intern()).append(separator).append(SmiManager.getInstance().getIdentifier()).append(decodeString(57105, 1, 11).intern()).append(decodeString(0, 15, 59).intern()).append(separator).append(decodeString(59301, 17, 74).intern());
	
				// The whole string, delimiters included, is URL-encoded as one value, so reserved
				// characters inside it are escaped too.
				append = URLEncoder.encode(data.toString(), decodeString(0, 5, 91).intern());
			} catch (final PackageManager.NameNotFoundException e) {
				// On either failure the error is logged and nextUrl is returned with no query
				// appended.
				Log.i(decodeString(45542, 20, 96).intern(), decodeString(62842, 52, 116).intern() + e);
			} catch (final UnsupportedEncodingException e) {
				Log.i(decodeString(45542, 20, 96).intern(), decodeString(62842, 52, 116).intern() + e);
			}
		}
		return nextUrl + append;
	}
	public final boolean getSendEnabled() {
		return sendEnabled;
	}
	public final String getUrl() {
		return url;
	}
  // Decodes length chars of the string table from start, mixed with key.
  private static String decodeString(int key, int length, int start) {
    // offsetA starts at 0 and is only set from an odd offsetB plus 97, so it stays even,
    // offsetA+17 is odd, and every char takes the xor path.
    int counter = offsetA + 107;
    offsetB = counter % 128;
    char[] chars = new char[length];
    int index = 0;
    while (index < length) {
      int step = offsetA + 17;
      offsetB = step % 128;
      if (step % 2 != 0) {
        // index*xorKey is a long, and the cast keeps only the low 16 bits of the combined value.
        chars[index] = (char) (stringTable[start + index] ^ index * xorKey ^ key);
        index = index + 1;
        continue;
      }
      chars[index] = (char) (stringTable[start * index] * (index & xorKey) % key);
      index = index + 25;
    }
    String result = new String(chars);
    offsetA = (offsetB + 97) % 128;
    return result;
  }
}
