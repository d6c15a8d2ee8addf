package com.lordatra.smi.core;

/** Defaults used when the server has sent no values; both are settings (system properties). */
public final class SdkDefaults {
    public static String serverUrl = System.getProperty("smi.server.url", "");
    public static String operatorCode = System.getProperty("smi.operator.code", "000000");

    private SdkDefaults() {
    }
}
