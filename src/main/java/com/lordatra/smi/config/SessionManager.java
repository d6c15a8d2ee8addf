/*
 * Holds one shared set of session values (locale, region, host, token, keys, user agent, timing
 * and connection state) in a lazily created singleton. getInstance builds that singleton under the
 * class lock, and reset replaces it with a fresh one. The static getCache goes through
 * getInstance, so it creates the instance on first use. Every getter and setter also advances the
 * static counters callIndex and stateIndex, which the modulo keeps in 0..127. Server time is
 * stored as a shift of the local clock, and setServerTime reads baseOffset when it runs, so a
 * later setBaseOffset does not change a time already stored.
 */
package com.lordatra.smi.config;

import com.shared.crypto.XorCipher;
import java.util.concurrent.atomic.AtomicLong;

public class SessionManager {
	private String locale = "";
	private String region = "";
	private long offset = 0;
	private String osVersion = "";
	private String host = "";
	private static int callIndex = 1;
	private static SessionManager instance;
	private long deadline = 0;
	private String deviceKey = "";
	private String token = "";
	private String sessionKey = "";
	private long startTime = 0;
	private static int stateIndex = 0;
	private ConfigSettings cache;
	/**
	 * Stays -1 until setRetryCount is called on this instance.
	 */
	private int retryCount = -1;
	/**
	 * The reference point that setServerTime subtracts from the given time; it is 0 until
	 * setBaseOffset runs.
	 */
	private long baseOffset = 0;
	private String networkType = "";
	private String productName = "";
	/**
	 * The adjusted clock value; -1 means setServerTime has not run since this instance was built.
	 */
	private AtomicLong timeMillis;
	private String userAgent = "";
	private long lastSyncTime = 0;
	private boolean enabled = false;
	private ConnectionState connectionState;
	/**
	 * The key used by decodeString, assigned by initSeed in the static block.
	 */
	private static long seed;

	static {
		// The seed must be set before any instance exists, because the constructor calls
		// decodeString.
		initSeed();
		SessionManager.instance = null;
		// Static field initializers run before this block, so callIndex is already 1 and
		// stateIndex becomes (1 + 45) % 128 = 46.
		stateIndex = (callIndex + 45) % 128;
	}

	/**
	 * Private, so instances come only from getInstance and reset. Fields start as empty strings,
	 * ConnectionState.DEFAULT, time -1, retry count -1 and a new ConfigSettings.
	 */
	private SessionManager() {
		super();
		decodeString("").intern();

		this.connectionState = ConnectionState.DEFAULT;
		this.timeMillis = new AtomicLong(-1);
		this.cache = new ConfigSettings();
	}

	/**
	 * Discards every stored value and the cache by building a new instance; references obtained
	 * earlier still point at the old one.
	 */
	public static void reset() {
		SessionManager.instance = null;
		SessionManager.instance = new SessionManager();
		stateIndex = (callIndex + 5) % 128;
	}

	/**
	 * Returns the current singleton's cache, so after reset callers get the new instance's empty
	 * ConfigSettings.
	 */
	public static ConfigSettings getCache() {
		callIndex = (stateIndex + 109) % 128;
		ConfigSettings cache = SessionManager.getInstance().cache;
		stateIndex = (callIndex + 59) % 128;
		return cache;
	}

	public static void initSeed() {
		SessionManager.seed = 4110997428869859742L;
	}

	/**
	 * The null check and the creation share the class lock, so concurrent first calls build only
	 * one instance.
	 */
	public static SessionManager getInstance() {
		synchronized(SessionManager.class) {
			if(SessionManager.instance == null) {
				SessionManager.instance = new SessionManager();
			}
		}

		return SessionManager.instance;
	}

	// Decodes with the seed, then unmasks each char past the 4-char header against the header.
	private static String decodeString(String input) {
		char[] chars = null;
		callIndex = (stateIndex + 35) % 128;
		if(input != null) {
			stateIndex = (callIndex + 85) % 128;
			chars = input.toCharArray();
		}

		char[] decoded = XorCipher.decode(SessionManager.seed, chars);
		int index;
		// From position 4 onward each char is unmasked against the header. For example, position 6
		// is XORed with position 2 and with 2 * seed, and the cast to char keeps only the low 16
		// bits.
		for(index = 4; index < decoded.length; ++index) {
			decoded[index] = ((char)(decoded[index] ^ decoded[index % 4] ^ (index - 4) * SessionManager.seed));
		}

		// Drops the four header chars, so the decoded array needs at least four chars or the
		// String constructor throws.
		String result = new String(decoded, 4, decoded.length - 4);
		stateIndex = (callIndex + 51) % 128;
		return result;
	}

	public final void setLastSyncTime(long lastSyncTime) {
		stateIndex = (callIndex + 113) % 128;
		this.lastSyncTime = lastSyncTime;
		stateIndex = (callIndex + 33) % 128;
	}

	public final void setConnectionState(ConnectionState connectionState) {
		stateIndex = (callIndex + 7) % 128;
		this.connectionState = connectionState;
		stateIndex = (callIndex + 65) % 128;
	}

	public final void setDeviceKey(String deviceKey) {
		callIndex = (stateIndex + 125) % 128;
		this.deviceKey = deviceKey;
		stateIndex = (callIndex + 111) % 128;
	}

	public final void setEnabled(boolean enabled) {
		callIndex = (stateIndex + 95) % 128;
		this.enabled = enabled;
		stateIndex = (callIndex + 57) % 128;
	}

	public final long getLastSyncTime() {
		stateIndex = (callIndex + 33) % 128;
		return this.lastSyncTime;
	}

	public final String getNetworkType() {
		callIndex = (stateIndex + 77) % 128;
		callIndex = (stateIndex + 111) % 128;
		return this.networkType;
	}

	public final ConnectionState getConnectionState() {
		callIndex = (stateIndex + 103) % 128;
		stateIndex = (callIndex + 45) % 128;
		return this.connectionState;
	}

	public final void setProductName(String productName) {
		stateIndex = (callIndex + 33) % 128;
		this.productName = productName;
		callIndex = (stateIndex + 23) % 128;
	}

	public final long getDeadline() {
		stateIndex = (callIndex + 49) % 128;
		stateIndex = (callIndex + 43) % 128;
		return this.deadline;
	}

	public final void setDeadline(long deadline) {
		callIndex = (stateIndex + 53) % 128;
		this.deadline = deadline;
		callIndex = (stateIndex + 61) % 128;
	}

	public final void setToken(String token) {
		callIndex = (stateIndex + 111) % 128;
		this.token = token;
	}

	public final String getRegion() {
		callIndex = (stateIndex + 19) % 128;
		return this.region;
	}

	public final String getSessionKey() {
		stateIndex = (callIndex + 65) % 128;
		callIndex = (stateIndex + 33) % 128;
		return this.sessionKey;
	}

	public final String getUserAgent() {
		stateIndex = (callIndex + 9) % 128;
		callIndex = (stateIndex + 87) % 128;
		return this.userAgent;
	}

	/**
	 * Affects only later setServerTime calls; the stored time is not recomputed.
	 */
	public final void setBaseOffset(long baseOffset) {
		stateIndex = (callIndex + 19) % 128;
		this.baseOffset = baseOffset;
	}

	public final void setUserAgent(String userAgent) {
		callIndex = (stateIndex + 87) % 128;
		this.userAgent = userAgent;
		stateIndex = (callIndex + 111) % 128;
	}

	/**
	 * Returns the value fixed at the last setServerTime, or -1 before one; it does not move with
	 * the clock.
	 */
	public final long getTimeMillis() {
		stateIndex = (callIndex + 65) % 128;
		long time = this.timeMillis.get();
		stateIndex = (callIndex + 47) % 128;
		return time;
	}

	public final int getRetryCount() {
		stateIndex = (callIndex + 1) % 128;
		stateIndex = (callIndex + 37) % 128;
		return this.retryCount;
	}

	public final void setOffset(long offset) {
		stateIndex = (callIndex + 1) % 128;
		this.offset = offset;
		callIndex = (stateIndex + 101) % 128;
	}

	public final void setLocale(String locale) {
		stateIndex = (callIndex + 69) % 128;
		this.locale = locale;
		stateIndex = (callIndex + 27) % 128;
	}

	public final String getProductName() {
		stateIndex = (callIndex + 93) % 128;
		return this.productName;
	}

	public final String getLocale() {
		callIndex = (stateIndex + 7) % 128;
		stateIndex = (callIndex + 67) % 128;
		return this.locale;
	}

	public final String getOsVersion() {
		callIndex = (stateIndex + 103) % 128;
		callIndex = (stateIndex + 65) % 128;
		return this.osVersion;
	}

	public final String getHost() {
		callIndex = (stateIndex + 83) % 128;
		callIndex = (stateIndex + 59) % 128;
		return this.host;
	}

	public final void setRetryCount(int retryCount) {
		stateIndex = (callIndex + 43) % 128;
		this.retryCount = retryCount;
	}

	// Stores the current time shifted by the difference between the given time and the base offset.
	public final void setServerTime(long time) {
		callIndex = (stateIndex + 9) % 128;
		// With time 10000, baseOffset 4000 and a local clock of 1000000, the stored value is
		// 1006000.
		long delta = time - this.baseOffset;
		this.timeMillis.set(System.currentTimeMillis() + delta);
		stateIndex = (callIndex + 51) % 128;
	}

	public final void setSessionKey(String sessionKey) {
		callIndex = (stateIndex + 9) % 128;
		this.sessionKey = sessionKey;
		callIndex = (stateIndex + 53) % 128;
	}

	public final void setHost(String host) {
		stateIndex = (callIndex + 37) % 128;
		this.host = host;
		stateIndex = (callIndex + 11) % 128;
	}

	public final long getStartTime() {
		stateIndex = (callIndex + 3) % 128;
		callIndex = (stateIndex + 81) % 128;
		return this.startTime;
	}

	public final void setStartTime(long startTime) {
		callIndex = (stateIndex + 55) % 128;
		this.startTime = startTime;
	}

	public final void setRegion(String region) {
		stateIndex = (callIndex + 95) % 128;
		this.region = region;
		stateIndex = (callIndex + 17) % 128;
	}

	public final long getOffset() {
		stateIndex = (callIndex + 45) % 128;
		stateIndex = (callIndex + 101) % 128;
		return this.offset;
	}

	public final void setOsVersion(String osVersion) {
		stateIndex = (callIndex + 97) % 128;
		this.osVersion = osVersion;
	}

	public final boolean isEnabled() {
		callIndex = (stateIndex + 71) % 128;
		stateIndex = (callIndex + 101) % 128;
		return this.enabled;
	}

	public final String getDeviceKey() {
		stateIndex = (callIndex + 23) % 128;
		return this.deviceKey;
	}

	public final void setNetworkType(String networkType) {
		stateIndex = (callIndex + 1) % 128;
		this.networkType = networkType;
	}

	public final String getToken() {
		callIndex = (stateIndex + 57) % 128;
		callIndex = (stateIndex + 75) % 128;
		return this.token;
	}
}
