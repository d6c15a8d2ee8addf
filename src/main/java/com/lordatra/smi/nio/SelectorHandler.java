package com.lordatra.smi.nio;

import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;

public interface SelectorHandler {
    void register(final Selector sel);

    void handleKey(final SelectionKey key);
}
