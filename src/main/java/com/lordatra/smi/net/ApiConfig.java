package com.lordatra.smi.net;

/** The kind of an SDK server request: which address it goes to and how its answer is read. */
public enum ApiConfig {
    DEFAULT, PRIMARY, SECONDARY, TERTIARY, FALLBACK, DEVICE_INFO, DEVICE_INFO_REFRESH, WEBVIEW_INFO
}
