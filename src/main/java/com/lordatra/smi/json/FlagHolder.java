/*
 * Holds one process-wide on/off flag, false until setEnabled changes it, in a single instance that
 * getInstance creates on its first call.
 */
package com.lordatra.smi.json;

public class FlagHolder {

 
	private boolean enabled;
	
	private FlagHolder() {
		enabled = false;
	}
	
	private static FlagHolder instance;
	
	public static FlagHolder getInstance() {
		// The null check and the creation share the class lock, so racing first calls still get
		// one instance.
		synchronized (FlagHolder.class) {
			if (instance == null) {
				synchronized (FlagHolder.class) {
					instance = new FlagHolder();
				}
			}
			return instance;
		}
	}

	/**
	 * @param enabled the enabled to set
	 */
	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * @return the enabled
	 */
	public final boolean getEnabled() {
		return enabled;
	}
}
