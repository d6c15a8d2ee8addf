package com.lordatra.smi.nio;

import java.io.IOException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Iterator;
import java.util.Queue;
import java.util.Set;

/**
 * Runs a selector loop: queued {@link SelectorHandler}s are registered with
 * the selector and every selected key is handed to the handler attached to it.
 */
public final class SelectorThread extends Thread {
    private static long decodeKey;

    private final Queue<SelectorHandler> pendingTasks;

    static {
        initDecodeKey();
    }

    public SelectorThread(final Queue<SelectorHandler> pendingTasks) {
        super(decode("").intern());
        this.pendingTasks = pendingTasks;
    }

    public static void initDecodeKey() {
        decodeKey = 6620517179119029275L;
    }

    // The first character of the encoded string is the per-string key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        char key = chars[0];
        char[] decoded = new char[chars.length - 1];
        for (int i = 1; i < chars.length; i++) {
            decoded[i - 1] = (char) (int) (chars[i] ^ i * key ^ decodeKey);
        }
        return new String(decoded);
    }

    @Override
    public void run() {
        Selector selector = null;
        try {
            selector = Selector.open();
        } catch (final IOException e) {
            return;
        }

        try {
            while (!interrupted()) {
                final SelectorHandler task = pendingTasks.poll();
                if (task != null) {
                    task.register(selector);
                }

                selector.select(100);
                final Set<SelectionKey> keys = selector.selectedKeys();
                for (final Iterator<SelectionKey> it = keys.iterator(); it.hasNext();) {
                    final SelectionKey sk = it.next();
                    final SelectorHandler handler = (SelectorHandler) sk.attachment();
                    handler.handleKey(sk);
                }
                keys.clear();
            }
        } catch (final IOException e) {
            // An I/O error on the selector ends the thread.
        } finally {
            if (selector != null) {
                try {
                    selector.close();
                } catch (final IOException e) {
                    // Nothing more to do while shutting down.
                }
            }
        }
    }
}
