package com.lordatra.smi.sync;

import android.util.Log;

import com.lordatra.smi.config.ConnectionListener;
import com.lordatra.smi.util.TaskScheduler;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's diagnostic event log: each event is kept in ConnectionListener's pending queue until
 * it is sent, and written to the Android log.
 */
public final class DiagLogger {
    public enum EventType {
        GENERAL, INSTALL, NETWORK, RESULT, SPONSOR, STORAGE, DEVICE_INFO, SYNC
    }

    public enum ResultCode {
        DEBUG, INFO, SUCCESS, ERROR, EXCEPTION, HTTP_ERROR
    }

    private final String timestamp;
    private final String event;
    private final Map properties;
    private final String namespace;
    private final boolean cache;

    public DiagLogger(String timestamp, String event, Map properties, String namespace, boolean cache) {
        this.timestamp = timestamp;
        this.event = event;
        this.properties = properties;
        this.namespace = namespace;
        this.cache = cache;
    }

    public static String eventName(EventType eventType) {
        return eventType.name().toLowerCase();
    }

    public static String resultName(ResultCode resultCode) {
        return resultCode.name().toLowerCase();
    }

    public static void log(String event, String result, String message, int code) {
        Map<String, String> properties = new HashMap<>();
        properties.put("result", result);
        properties.put("message", message);
        properties.put("code", String.valueOf(code));
        synchronized (ConnectionListener.pendingQueue) {
            ConnectionListener.pendingQueue.offer(new DiagLogger(TaskScheduler.currentTimestamp(), event, properties, "", true));
        }
        Log.i("DiagLogger", event + " " + result + " " + code + ": " + message);
    }

    @Override
    public String toString() {
        return timestamp + "," + namespace + "," + event + "," + properties + "," + cache;
    }
}
