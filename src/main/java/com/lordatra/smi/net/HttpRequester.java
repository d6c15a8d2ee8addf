/*
 * Sends JSON POST and plain GET requests to a URL and returns the reply body parsed as a
 * JSONObject, retrying failed attempts. Both send methods read timeout and retry counts from
 * SessionManager's cache, let configureClient build or reuse the shared scheme registry,
 * parameters and connection manager, attach a common set of app, device, storage, token and
 * address headers, arm a daemon timer that aborts a stalled request, and unzip the body when a
 * response header says so. The outcome of the latest request stays in lastStatusCode for
 * getLastStatusCode, and the last failure is rethrown unchecked. Header names and values are read
 * from a char table that the static initializer fills before any request runs.
 */
package com.lordatra.smi.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.os.Build;
import android.os.StatFs;
import android.webkit.WebView;

import com.strings.crypto.XorCipher;
import com.lordatra.smi.SmiIntentService;
import com.lordatra.smi.SmiManager;
import com.lordatra.smi.config.SessionManager;
import com.lordatra.smi.config.ConfigSettings;
import com.lordatra.smi.config.ConnectionListener;
import com.lordatra.smi.internal.SmiController;
import com.lordatra.smi.json.DeviceInfoUploader;
import com.lordatra.smi.json.HashUtil;
import com.lordatra.smi.json.ObfuscatedStrings;
import com.lordatra.smi.json.UrlKeyResolver;
import com.lordatra.smi.sync.DiagLogger;
import com.lordatra.smi.util.TokenGenerator;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.Enumeration;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.DefaultHttpRoutePlanner;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is static and shared by both send methods, so the client setup built for one request
 * is reused by the next until configureClient decides to rebuild it.
 */
public final class HttpRequester {
    /**
     * Built together with schemeRegistry and connectionManager in configureClient and passed to
     * every DefaultHttpClient created per attempt.
     */
    private static HttpParams httpParams;
    /**
     * Overwritten at the start of each send from the cache's getMaxItems value and used as the
     * timer delay in seconds when no device info is being sent.
     */
    private static int defaultTimeout = 10;
    /**
     * Delay in seconds used instead of defaultTimeout while ConnectionListener.isSendingDeviceInfo
     * is set; nothing shown changes it from 10.
     */
    private static int secureTimeout = 10;
    /**
     * Only recalculated when configureClient rebuilds the registry, so a new defaultTimeout or a
     * change of isSendingDeviceInfo takes effect only at the next rebuild.
     */
    private static int timeoutSeconds = 10;
    /**
     * Null means "rebuild on next request": configureClient creates it when null, and a
     * SocketException in sendPostRequest sets it back to null.
     */
    private static SchemeRegistry schemeRegistry;

    /**
     * Holds the HTTP status of the latest response or one of the internal codes 100011 (unknown
     * host), 100012 (timeout or timer abort), 100016 (body not JSON) and 100020 (socket error,
     * POST only); reset to 200 at the start of each attempt.
     */
    private static int lastStatusCode = 200;

    /**
     * Replaced, after shutting down the old instance, whenever configureClient rebuilds the scheme
     * registry.
     */
    private static ClientConnectionManager connectionManager;

    /**
     * Used both to encode the POST body and to decode every response body.
     */
    private static String charset;
    /**
     * Overwritten at the start of each send from the cache; a value of 2 allows up to three
     * attempts, numbered 0 to 2.
     */
    private static int retryCount = 2;

    /**
     * Port registered for the plain scheme; configureClient only ever sets it back to 80.
     */
    private static int httpPort = 80;
    private static int httpsPort = 443;

    /**
     * Fetched lazily from SmiIntentService while empty, so an empty key is asked for again on the
     * next request.
     */
    private static String sdkKey = "";

    /**
     * Cached after the first lookup and never refreshed; an empty result is cached too, because
     * only null triggers a lookup.
     */
    private static String localIp = null;
    private static long decodeKey;
    private static char[] decodeTable;

    private static long timerKey = 1731653225550199164L;
    private static char[] taskTable = {};

    /**
     * Reads ds chars starting at index dp of decodeTable and XORs each with i times decodeKey and
     * with dk; the cast to char keeps only the low 16 bits of the long product. For ds of 1 only
     * decodeTable[dp] is read and, since i is 0, only dk changes it.
     */
    private static String decodeString(int dp, char dk, int ds) {
        char[] inv = new char[ds];
        for (int i = 0; i < ds; ++i) {
            inv[i] = (char)(decodeTable[dp + i] ^ (((long)i) * decodeKey) ^ dk);
        }
        return new String(inv);
    }

    /**
     * Sets decodeKey and fills the 667-char table read by decodeString; it must run before any
     * decodeString call, which the static initializer ensures.
     */
    public static void initDecodeTable() {
        decodeKey = 8287451043423963749L;
        char[] tbl = new char[667];
        try {
            ByteBuffer.wrap("".getBytes("")).asCharBuffer().get(tbl, 0, 667);
        } catch (UnsupportedEncodingException e) {
            // sneakyThrow lets the checked encoding exception escape a method that declares no
            // throws clause.
            throw sneakyThrow(e);
        }
        decodeTable = tbl;
    }

    static {
        initDecodeTable();
        // charset depends on the table, so it can only be computed after initDecodeTable has run.
        charset = decodeString(662, (char)0x3e97, 5).intern();
    }

    /**
     * Posts json to url and returns the parsed reply; config picks extra headers and the URL
     * resolution, and isUAStr false installs a route planner over the current scheme registry. A
     * reply with a non-200 status is still returned when its body is JSON, so callers read
     * getLastStatusCode to tell success from an error page. Failures after the last attempt are
     * rethrown unchecked.
     */
    public static JSONObject sendPostRequest(Context context, String url, String json, boolean isUAStr, ApiConfig config) {
        decodeString(9, (char)0, 13).intern();
        JSONObject jsonResp = new JSONObject();

        ConfigSettings cache = SessionManager.getCache();
        // Refreshed on every call so cache changes reach the timer, though timeoutSeconds only
        // picks them up when configureClient rebuilds.
        defaultTimeout = cache.getMaxItems();
        retryCount = cache.getRetryCount();
        Exception lastErr = null;
        // The loop has no condition; it leaves through the break on success or through the retry
        // decision after a failure.
        for (int i = 0; ; i++) {
            try {
                String strUrl;
                if (ConnectionListener.isSendingDeviceInfo) {
                    strUrl = url;
                } else {
                    new UrlKeyResolver();
                    // The attempt index is passed along, so UrlKeyResolver can return a different
                    // URL for each retry.
                    strUrl = UrlKeyResolver.resolve(url, config, i);
                }

                // True only on the final allowed attempt; with retryCount 2 that is attempt 2.
                boolean localOnly = retryCount == i;
                if (localOnly) {
                    // on the last attempt the URL prefix is replaced
                    if (isHttpsUrl(strUrl)) {
                        // The substring assumes the marker checked by isHttpsUrl sits at the very
                        // start of the URL, since exactly its length is cut from the front.
                        strUrl = decodeString(503, (char)0, 8).intern()
                                + strUrl.substring(decodeString(511, (char)0x33f1, 7).intern().length());
                    }
                    decodeString(9, (char)0, 13).intern();
                    decodeString(518, (char)0, 13).intern();
                    decodeString(531, (char)0, 13).intern();
                }
                decodeString(153, (char)0, 18).intern();
                lastStatusCode = 200;
                // May rebuild the shared connection manager, so it must run before the client is
                // created on the next line.
                configureClient(strUrl);
                DefaultHttpClient httpClient = new DefaultHttpClient(connectionManager, httpParams);
                if (!isUAStr) {
                    httpClient.setRoutePlanner(new DefaultHttpRoutePlanner(schemeRegistry));
                }
                HttpPost httpPost = new HttpPost(strUrl);

                httpPost.setHeader(decodeString(171, (char)0xb4f2, 12).intern(), decodeString(183, (char)0x8542, 16).intern());
                httpPost.setHeader(decodeString(199, (char)0, 13).intern(), decodeString(212, (char)0, 7).intern());
                // For device-info configs this value is replaced at the setHeader call further
                // down, because setHeader overwrites a header of the same name.
                httpPost.setHeader(decodeString(83, (char)0xf508, 9).intern(), getAppVersion(context));
                String info = getStorageInfo();
                // getStorageInfo returns an empty string when StatFs fails, and the header is then
                // left out.
                if (!info.isEmpty()) {
                    httpPost.setHeader(decodeString(219, (char)0x8ffb, 11).intern(), info);
                }
                // Only the two device-info configs send the client name with version, the
                // manufacturer, a refresh flag and the cached title and URL.
                if (ApiConfig.DEVICE_INFO == config || ApiConfig.DEVICE_INFO_REFRESH == config) {
                    String version = SmiManager.getInstance().getClientName();
                    PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

                    if (null != pInfo) {
                        version += decodeString(82, (char)0xdd83, 1).intern() + pInfo.versionName;
                    }

                    httpPost.setHeader(decodeString(83, (char)0xf508, 9).intern(), version);
                    httpPost.setHeader(decodeString(92, (char)0xd658, 10).intern(), Build.MANUFACTURER);
                    httpPost.setHeader(decodeString(102, (char)0x48be, 10).intern(), ObfuscatedStrings.quaternaryValue);

                    if (ApiConfig.DEVICE_INFO_REFRESH == config) {
                        // The same header gets one of two values, telling a refresh request apart
                        // from a first device-info upload.
                        httpPost.setHeader(decodeString(112, (char)0x2bea, 9).intern(), decodeString(121, (char)0xcaae, 5).intern());
                    } else {
                        httpPost.setHeader(decodeString(112, (char)0x2bea, 9).intern(), decodeString(126, (char)0, 5).intern());
                    }

                    ConfigSettings settings = SessionManager.getCache();
                    String title = settings.getTitle();
                    if (null != title && !title.isEmpty()) {
                        httpPost.setHeader(decodeString(131, (char)0x0229, 9).intern(), title);
                    }

                    String settingsUrl = settings.getUrl();
                    if (null != settingsUrl && !settingsUrl.isEmpty()) {
                        httpPost.setHeader(decodeString(140, (char)0, 9).intern(), settingsUrl);
                    }
                }

                String token = HashUtil.timeSlotToken();
                if (null == token) {
                    // A missing time-slot token aborts this attempt before anything is sent; it
                    // lands in the generic catch and goes through the retry decision like any
                    // other failure.
                    throw new Exception(decodeString(230, (char)0xaaa8, 21).intern());
                }

                String sessionToken = DeviceInfoUploader.getSessionToken();
                if (null != sessionToken && !sessionToken.isEmpty()) {
                    httpPost.setHeader(decodeString(251, (char)0, 10).intern(), DeviceInfoUploader.getSessionToken());
                }
                if (sdkKey.isEmpty()) {
                    sdkKey = SmiIntentService.getSdkKey();
                }
                httpPost.setHeader(decodeString(261, (char)0, 13).intern(), sdkKey);

                httpPost.setHeader(decodeString(274, (char)0x6c7f, 19).intern(), token);
                httpPost.setHeader(decodeString(293, (char)0xba39, 9).intern(), ObfuscatedStrings.OsInfo.platformPrefix + Build.VERSION.RELEASE);
                decodeString(302, (char)0, 24).intern();
                TokenGenerator.getToken();
                httpPost.setHeader(decodeString(326, (char)0xc9d6, 20).intern(), TokenGenerator.getToken());

                if (!ConnectionListener.isSimSwitched()) {
                    // One of two one-char values, chosen by whether ConnectionListener reports the
                    // SIM as switched.
                    httpPost.setHeader(decodeString(346, (char)0, 8).intern(), decodeString(355, (char)0xff64, 1).intern());
                } else {
                    httpPost.setHeader(decodeString(346, (char)0, 8).intern(), decodeString(354, (char)0x3730, 1).intern());
                }

                if (ApiConfig.WEBVIEW_INFO == config) {
                    String webViewVersion = getWebViewVersion();
                    if (null != webViewVersion && !webViewVersion.isEmpty()) {
                        // addHeader rather than setHeader, so an existing header of that name is
                        // kept alongside this one.
                        httpPost.addHeader(decodeString(356, (char)0x7dc8, 8).intern(), webViewVersion);
                    }
                    httpPost.setHeader(decodeString(364, (char)0xea76, 13).intern(), decodeString(377, (char)0, 1).intern());
                }

                httpPost.setHeader(decodeString(413, (char)0, 6).intern(), decodeString(183, (char)0x8542, 16).intern());
                httpPost.setEntity(new StringEntity(json, charset));
                if (ApiConfig.WEBVIEW_INFO == config) {
                    // The only difference between the branches is the boolean passed to
                    // verifyInstaller: true for WEBVIEW_INFO, false otherwise.
                    httpPost.setHeader(decodeString(419, (char)0, 12).intern(), String.valueOf(SmiController.getInstance().verifyInstaller(null, true)));
                } else {
                    httpPost.setHeader(decodeString(419, (char)0, 12).intern(), String.valueOf(SmiController.getInstance().verifyInstaller(null, false)));
                }

                String hdr = decodeString(431, (char)0, 9).intern();
                if (null == localIp) {
                    localIp = getLocalIpAddress();
                }
                httpPost.setHeader(hdr, localIp);

                // If the request is still running when the timer fires, abort makes execute throw
                // and getErrorCode records 100012, which the retry decision treats as a timeout.
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        if (null != httpPost) {
                            decodeString("").intern();
                            decodeString("").intern();
                            httpPost.abort();
                            getErrorCode();
                        }
                    }
                };
                // A daemon timer, so a pending abort never keeps the process alive; with
                // timeoutSeconds 10 the task is due after 10000 ms.
                Timer timer = new Timer(true);
                timer.schedule(task, timeoutSeconds * 1000);

                decodeString(440, (char)0, 13).intern();
                HttpResponse response = httpClient.execute(httpPost);
                decodeString(453, (char)0x4203, 11).intern();
                if (50 != 54) {
                    // Cancelled once execute returns, so the abort task cannot overwrite the
                    // status of a completed request.
                    timer.cancel();
                }

                Header[] headers = response.getHeaders(decodeString(397, (char)0, 16).intern());
                boolean gzipped = false;
                // Any one header in the list carrying the gzip marker value switches body decoding
                // to the unzipping path.
                for (int j = 0; j < headers.length; j++) {
                    if (headers[j].getValue().equals(decodeString(393, (char)0, 4).intern())) {
                        gzipped = true;
                        break;
                    }
                }
                Header tokenHeader = response.getFirstHeader(decodeString(326, (char)0xc9d6, 20).intern());
                if (null != tokenHeader) {
                    // The server can hand out a new token in the response, and TokenGenerator
                    // keeps it for the next request's header.
                    TokenGenerator.setToken(tokenHeader.getValue());
                }

                HttpEntity entity = response.getEntity();
                String s1;
                if (!gzipped) {
                    s1 = EntityUtils.toString(entity, charset);
                } else {
                    InputStream inputStream = AndroidHttpClient.getUngzippedContent(entity);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, charset), 8192);
                    StringBuilder sb = new StringBuilder();
                    String line = "";
                    // readLine drops line terminators, so the lines are joined without newlines;
                    // that does not change how the JSON parses.
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    s1 = sb.toString();
                }
                // Parsed before the status is read, so a non-JSON body yields 100016 and the real
                // HTTP status is not recorded.
                jsonResp = new JSONObject(s1);

                lastStatusCode = response.getStatusLine().getStatusCode();
                if (lastStatusCode != HttpStatus.SC_OK) {
                    response.getStatusLine().getReasonPhrase();
                }

                // Clearing the error matters because a previous failed attempt may have set it.
                lastErr = null;
                break;
            } catch (UnknownHostException e) {
                e.printStackTrace();
                lastStatusCode = 100011;
                lastErr = e;
            } catch (SocketException e) {
                decodeString(467, (char)0xdade, 24).intern();
                lastStatusCode = 100020;
                // Forces configureClient to build a new registry and connection manager on the
                // next attempt, discarding pooled sockets.
                schemeRegistry = null;
                lastErr = e;
            } catch (ConnectTimeoutException e) {
                lastStatusCode = 100012;
                lastErr = e;
            } catch (JSONException e) {
                lastStatusCode = 100016;
                lastErr = e;
            } catch (Exception e) {
                // Other failures, including the timer's abort, leave lastStatusCode as it was,
                // which is 200 or whatever the timer set.
                lastErr = e;
            }
            decodeString(491, (char)0xe61e, 12).intern();
            // With retryCount 2, failing attempts 0 and 1 may retry, and after attempt 2 the loop
            // ends because 3 > 2.
            if (i + 1 > retryCount) {
                break;
            }
            // Timeouts are always retried, even while device info is being sent.
            if (lastStatusCode == 100012) {
                continue;
            }
            // Without device info every failure is retried; while sending device info only socket
            // errors are, and other failures end the loop.
            if (!ConnectionListener.isSendingDeviceInfo || lastStatusCode == 100020) {
                continue;
            }
            break;
        }
        if (null != lastErr) {
            // Thrown even though the method declares no exceptions; callers see the original
            // exception type.
            throw sneakyThrow(lastErr);
        }

        return jsonResp;
    }

    /**
     * Returns the free and total space of the app's data directory, the parent of its cache
     * directory, in megabytes joined by a one-char separator. For example 5,000,000,000 free bytes
     * give 5000 on API 26 and above but 4768 before, since 5,000,000,000 / 1,048,576 truncates to
     * 4768.
     */
    private static String getStorageInfo() {
        try {
            StatFs stat = new StatFs(SmiManager.getInstance().getContext().getCacheDir().getParent());
            // Free space is block size times available blocks, while the total comes straight from
            // getTotalBytes.
            long bytesAvailable = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
            long bytesTotal = stat.getTotalBytes();
            // megabytes: decimal units from API 26 on, binary units before
            if (Build.VERSION.SDK_INT >= 26) {
                bytesAvailable = bytesAvailable / 1000000;
                bytesTotal = bytesTotal / 1000000;
            } else {
                bytesAvailable = bytesAvailable / 1048576;
                bytesTotal = bytesTotal / 1048576;
            }

            StringBuilder sb = new StringBuilder();
            sb.append(bytesAvailable);
            sb.append(decodeString(82, (char)0xdd83, 1).intern());
            sb.append(bytesTotal);

            return sb.toString();
        } catch (Exception ex) {
            decodeString(9, (char)0, 13).intern();
            decodeString(621, (char)0, 23).intern();
            // The failure is logged with its exception text, and the empty return tells callers to
            // skip the header.
            DiagLogger.log(DiagLogger.eventName(DiagLogger.EventType.STORAGE), DiagLogger.resultName(DiagLogger.ResultCode.ERROR), decodeString(644, (char)0xadf1, 18).intern() + ex, -1);
        }
        return "";
    }

    // Records the timeout status after a request was aborted.
    public static int getErrorCode() {
        // Also called from the abort timer of both send methods, so a timer abort leaves 100012
        // behind for the retry decision.
        lastStatusCode = 100012;
        return lastStatusCode;
    }

    /**
     * Rebuilds the scheme registry, parameters, timeout and connection manager when no registry
     * exists or when a default port field differs from its standard value for a URL without an
     * explicit port; otherwise it returns and everything is reused. A malformed URL throws before
     * any shared state changes.
     */
    private static void configureClient(String urlString) throws MalformedURLException {
        boolean needConfig = false;

        URL url = new URL(urlString);
        int port = url.getPort();
        String proto = url.getProtocol();

        if (proto.equals(decodeString(0, (char)0x4bd5, 4).intern())) {
            if (port == -1 && httpPort != 80) {
                httpPort = 80;
                needConfig = true;
            }
        } else {
            if (proto.equals(decodeString(4, (char)0xac23, 5).intern())) {
                if (port == -1 && httpsPort != 443) {
                    httpsPort = 443;
                    needConfig = true;
                }
            }
        }

        // Reuse also keeps the old timeoutSeconds, so a new timeout from the cache is ignored
        // until the next rebuild.
        if (schemeRegistry != null && !needConfig) {
            decodeString(9, (char)0, 13).intern();
            decodeString(50, (char)0, 32).intern();
            return;
        }
        decodeString(9, (char)0, 13).intern();
        decodeString(22, (char)0, 28).intern();

        schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme(decodeString(0, (char)0x4bd5, 4).intern(), PlainSocketFactory.getSocketFactory(),
                httpPort));
        // Secure connections go through TlsSocketFactory on httpsPort, plain ones through the
        // standard socket factory on httpPort.
        schemeRegistry.register(new Scheme(decodeString(4, (char)0xac23, 5).intern(), new TlsSocketFactory(),
                httpsPort));
        httpParams = new BasicHttpParams();
        timeoutSeconds = ConnectionListener.isSendingDeviceInfo ? secureTimeout : defaultTimeout;

        if (null != connectionManager) {
            // The previous manager is shut down before being replaced, so its pooled connections
            // are closed and not leaked.
            connectionManager.shutdown();
        }
        connectionManager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
    }

    /**
     * Reports the outcome of whichever send ran last, as listed at the field; read it right after
     * a call, since the next request overwrites it.
     */
    public static int getLastStatusCode() {
        return lastStatusCode;
    }

    /**
     * Decrypts str with XorCipher under timerKey, then uses its first four chars as a rolling key:
     * each later char at position i is XORed with the char at i % 4 and with (i - 4) times
     * timerKey, keeping the low 16 bits. The four key chars are dropped from the result.
     */
    private static String decodeString(String str) {
        char[] strData = str == null ? null : str.toCharArray();
        char[] strDecodedPair = XorCipher.decrypt(timerKey, strData);
        int offset = 4;
        for (int i = offset; i < strDecodedPair.length; ++i) {
            strDecodedPair[i] = (char)(strDecodedPair[i] ^ strDecodedPair[i % offset] ^ (i - offset) * timerKey);
        }
        return new String(strDecodedPair, offset, strDecodedPair.length-offset);
    }

    /**
     * Copies params[1] chars from taskTable starting at params[0], then optionally rebuilds them
     * from bits, rotates left by params[3], reverses, and subtracts params[2] from each char.
     */
    private static String decodeTaskMessage(int[] params, String bits, boolean reverse) {
        byte[] flags;
        try {
            flags = bits != null ? bits.getBytes("") : null;
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }
        int start = params[0];
        int length = params[1];
        int shift = params[2];
        int rotation = params[3];
        char[] chars = new char[length];
        System.arraycopy(taskTable, start, chars, 0, length);
        if (flags != null) {
            char[] decoded = new char[length];
            char previous = '\0';
            for (int i = 0; i < length; i++) {
                // Each output char is twice the input char plus its flag minus the previous
                // output; for inputs 3 and 5 with flags 1 and 0 this yields 7, then 10 - 7 = 3.
                if (flags[i] == 1) {
                    decoded[i] = (char) ((chars[i] << 1) + 1 - previous);
                } else {
                    decoded[i] = (char) ((chars[i] << 1) - previous);
                }
                previous = decoded[i];
            }
            chars = decoded;
        }
        if (rotation > 0) {
            char[] copy = new char[length];
            System.arraycopy(chars, 0, copy, 0, length);
            // Together with the next copy this rotates left; with rotation 2, "abcde" becomes
            // "cdeab".
            System.arraycopy(copy, 0, chars, length - rotation, rotation);
            System.arraycopy(copy, rotation, chars, 0, length - rotation);
        }
        if (reverse) {
            char[] reversed = new char[length];
            for (int i = 0; i < length; i++) {
                reversed[i] = chars[length - i - 1];
            }
            chars = reversed;
        }
        if (shift > 0) {
            for (int i = 0; i < length; i++) {
                chars[i] -= params[2];
            }
        }
        return new String(chars);
    }

    /**
     * Returns the package name and versionName joined by the same one-char separator used for the
     * storage and WebView values.
     */
    private static String getAppVersion(Context context) throws PackageManager.NameNotFoundException {
        PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        String sRet = "";
        if (null != pInfo) {
            sRet = context.getPackageName() + decodeString(82, (char)0xdd83, 1).intern() + pInfo.versionName;
        }
        return sRet;
    }

    /**
     * Sends a GET to url without URL resolution and with fewer headers than sendPostRequest,
     * returning the parsed reply as soon as one attempt succeeds. A socket error gets no special
     * handling here and falls into the generic catch.
     */
    public static JSONObject sendGetRequest(Context context, String url, boolean isUAStr) {
        JSONObject jsonResp = new JSONObject();
        Exception lastErr = null;
        decodeString(9, (char)0, 13).intern();

        defaultTimeout = SessionManager.getCache().getMaxItems();
        retryCount = SessionManager.getCache().getRetryCount();
        int tries = 0;
        while (true) {
            try {
                lastStatusCode = 200;
                configureClient(url);
                DefaultHttpClient httpClient = new DefaultHttpClient(connectionManager, httpParams);
                if (!isUAStr) {
                    httpClient.setRoutePlanner(new DefaultHttpRoutePlanner(
                            schemeRegistry));
                }
                HttpGet httpget = new HttpGet(url);

                httpget.setHeader(decodeString(171, (char)0xb4f2, 12).intern(), decodeString(183, (char)0x8542, 16).intern());
                httpget.setHeader(decodeString(199, (char)0, 13).intern(), decodeString(212, (char)0, 7).intern());
                httpget.setHeader(decodeString(83, (char)0xf508, 9).intern(), getAppVersion(context));
                String info = getStorageInfo();
                if (!info.isEmpty()) {
                    httpget.setHeader(decodeString(219, (char)0x8ffb, 11).intern(), info);
                }

                String token = HashUtil.timeSlotToken();
                if (null == token) {
                    throw new Exception(decodeString(230, (char)0xaaa8, 21).intern());
                }

                // The same header set as the POST path, in the same order, minus the device-info
                // and WebView extras.
                String sessionToken = DeviceInfoUploader.getSessionToken();
                if (null != sessionToken && !sessionToken.isEmpty()) {
                    httpget.setHeader(decodeString(251, (char)0, 10).intern(), DeviceInfoUploader.getSessionToken());
                }
                if (sdkKey.isEmpty()) {
                    sdkKey = SmiIntentService.getSdkKey();
                }
                httpget.setHeader(decodeString(261, (char)0, 13).intern(), sdkKey);

                httpget.setHeader(decodeString(274, (char)0x6c7f, 19).intern(), token);
                httpget.setHeader(decodeString(293, (char)0xba39, 9).intern(), ObfuscatedStrings.OsInfo.platformPrefix + Build.VERSION.RELEASE);
                decodeString(302, (char)0, 24).intern();
                TokenGenerator.getToken();
                httpget.setHeader(decodeString(326, (char)0xc9d6, 20).intern(), TokenGenerator.getToken());
                if (!ConnectionListener.isSimSwitched()) {
                    httpget.setHeader(decodeString(346, (char)0, 8).intern(), decodeString(355, (char)0xff64, 1).intern());
                } else {
                    httpget.setHeader(decodeString(346, (char)0, 8).intern(), decodeString(354, (char)0x3730, 1).intern());
                }
                httpget.setHeader(decodeString(413, (char)0, 6).intern(), decodeString(183, (char)0x8542, 16).intern());
                // Always passes false to verifyInstaller, as the POST path does for every config
                // other than WEBVIEW_INFO.
                httpget.setHeader(decodeString(419, (char)0, 12).intern(), String.valueOf(SmiController.getInstance().verifyInstaller(null, false)));
                String strHeader = decodeString(431, (char)0, 9).intern();
                if (null == localIp) {
                    localIp = getLocalIpAddress();
                }
                httpget.setHeader(strHeader, localIp);
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        if (null != httpget) {
                            decodeTaskMessage(new int[]{}, "", true).intern();
                            decodeTaskMessage(new int[]{}, "", true).intern();
                            httpget.abort();
                            getErrorCode();
                        }
                    }
                };
                Timer timer = new Timer(true);
                timer.schedule(task, timeoutSeconds * 1000);

                decodeString(440, (char)0, 13).intern();
                HttpResponse response = httpClient.execute(httpget);
                decodeString(453, (char)0x4203, 11).intern();
                if (36 != 91) {
                    timer.cancel();
                }

                Header[] headers = response.getHeaders(decodeString(397, (char)0, 16).intern());
                String s1 = "";
                boolean gzipped = false;
                // Unlike the POST path, the token is taken only from headers in this list whose
                // name matches the token header name, ignoring case; a header with the gzip value
                // only sets the flag.
                for (int i = 0; i < headers.length; i++) {
                    Header h = headers[i];
                    decodeString(544, (char)0, 14).intern();
                    h.getName();
                    decodeString(558, (char)0, 16).intern();
                    h.getValue();
                    if (!h.getValue().equals(decodeString(393, (char)0, 4).intern())) {
                        if (h.getName().equalsIgnoreCase(decodeString(326, (char)0xc9d6, 20).intern())) {
                            TokenGenerator.setToken(h.getValue());
                        }
                        continue;
                    } else {
                        gzipped = true;
                    }
                }

                HttpEntity entity = response.getEntity();
                if (!gzipped) {
                    s1 = EntityUtils.toString(entity, charset);
                } else {
                    InputStream inputStream = AndroidHttpClient.getUngzippedContent(entity);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, charset), 8192);
                    StringBuilder sb = new StringBuilder();
                    String line = "";
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    s1 = sb.toString();
                }
                jsonResp = new JSONObject(s1);
                // As in the POST path, a non-JSON body leads to 100016 before the HTTP status is
                // stored.
                lastStatusCode = response.getStatusLine().getStatusCode();
                if (lastStatusCode != HttpStatus.SC_OK) {
                    response.getStatusLine().getReasonPhrase();
                }
                return jsonResp;
            } catch (UnknownHostException e) {
                e.printStackTrace();
                lastStatusCode = 100011;
                lastErr = e;
            } catch (ConnectTimeoutException e) {
                lastStatusCode = 100012;
                lastErr = e;
            } catch (JSONException e) {
                lastStatusCode = 100016;
                lastErr = e;
            } catch (Exception e) {
                lastErr = e;
            }
            decodeString(491, (char)0xe61e, 12).intern();
            tries++;
            // With retryCount 2 at most three attempts are made, but while device info is being
            // sent only one attempt is made, whatever the failure.
            if (tries > retryCount || ConnectionListener.isSendingDeviceInfo) {
                break;
            }
        }
        if (null != lastErr) {
            throw sneakyThrow(lastErr);
        }

        return jsonResp;
    }

    /**
     * Returns the WebView provider's package name and versionName joined by a separator, or null
     * when no context is set or the package lookup fails. API 26 and above ask WebView for the
     * current provider; older versions look up one fixed package name.
     */
    public static String getWebViewVersion() {
        String webViewVersion = null;
        if (null != SmiManager.getInstance().getContext()) {
            try {
                if (Build.VERSION.SDK_INT >= 26) {
                    PackageInfo wvPkgInfo = WebView.getCurrentWebViewPackage();
                    webViewVersion = wvPkgInfo.packageName + decodeString(82, (char)0xdd83, 1).intern() + wvPkgInfo.versionName;
                } else {
                    PackageInfo wvPkgInfo = SmiManager.getInstance().getContext().getPackageManager().getPackageInfo(decodeString(574, (char)0, 18).intern(), 0);
                    webViewVersion = wvPkgInfo.packageName + decodeString(82, (char)0xdd83, 1).intern() + wvPkgInfo.versionName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                decodeString(9, (char)0, 13).intern();
                decodeString(592, (char)0x5aab, 12).intern();
            }
        }
        decodeString(9, (char)0, 13).intern();
        decodeString(604, (char)0x0557, 17).intern();
        return webViewVersion;
    }

    /**
     * Returns the first non-loopback IPv4 address found while walking interfaces and their
     * addresses in enumeration order, or an empty string when none exists or the walk fails.
     */
    private static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                for (Enumeration<InetAddress> enumIpAddr = en.nextElement().getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception ex) {
            decodeString(9, (char)0, 13).intern();
            return "";
        }
        return "";
    }

    private static boolean isHttpsUrl(String strUrl) {
        // A contains check, so the marker may match anywhere in the URL, not only at its start.
        if (null != strUrl && strUrl.contains(decodeString(511, (char)0x33f1, 7).intern())) {
            return true;
        }
        return false;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and never checked, so the original exception is thrown as is;
        // the declared RuntimeException return lets callers write "throw sneakyThrow(e)" so the
        // compiler sees the path end.
        throw (T) thrown;
    }
}
