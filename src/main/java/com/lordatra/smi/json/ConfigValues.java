/*
 * Carries a name and value in public fields plus a secret and salt that only the four-argument
 * constructor sets and getters read.
 */
package com.lordatra.smi.json;

public final class ConfigValues {
	public String name;
	private String secret;
	private String salt;
	public String value;

	
	public ConfigValues() {}
	
	public ConfigValues(final String name, final String secret, final String salt, final String value) {
		this.name = name;
		this.secret = secret;
		this.salt = salt;
		this.value = value;
	}
	
	public final String getSecret() {
		return secret;
	}
	public final String getSalt() {
		return salt;
	}

}
