package com.lordatra.smi.nio;

import com.lordatra.smi.config.ConnectionListener;
import com.strings.cipher.BlockCipher;

import java.io.IOException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.Queue;

/**
 * TCP accept handler. This makes a connection once a TCP request is made
 */
public final class AcceptHandler implements SelectorHandler {

    private static int[] cipherKey;
    // Control-flow counters; the parity of their sums picks branches.
    private static int flowSeed;
    private static int flowState;

    private final Queue<SelectorHandler> pending;
    private final ServerSocketChannel serverChannel;

    private ConnectionListener listener;

    static {
        flowState = 1;
        initKey();
        decode(new int[]{}, 5).intern();
        int step = flowSeed + 121;
        flowState = step % 128;
        if (step % 2 == 0) {
            throw new NullPointerException();
        }
    }

    public AcceptHandler(final Queue<SelectorHandler> pending, final ConnectionListener listener, final ServerSocketChannel serverChannel) {
        this.listener = listener;
        this.pending = pending;
        this.serverChannel = serverChannel;
    }

    // Decodes a string packed as int pairs, four chars per cipher block.
    private static String decode(int[] codes, int length) {
        int step = flowSeed + 51;
        flowState = step % 128;
        char[] block;
        char[] result;
        int[] roundKey;
        int index;
        if (step % 2 != 0) {
            block = new char[4];
            result = new char[codes.length << 1];
            roundKey = cipherKey.clone();
            index = 0;
        } else {
            block = new char[3];
            result = new char[codes.length / 0];
            roundKey = cipherKey.clone();
            index = 1;
        }
        for (; index < codes.length; index += 2) {
            flowState = (flowSeed + 69) % 128;
            block[0] = (char) (codes[index] >> 16);
            block[1] = (char) codes[index];
            int nextIndex = index + 1;
            block[2] = (char) (codes[nextIndex] >> 16);
            block[3] = (char) codes[nextIndex];
            BlockCipher.transform(block, roundKey, false);
            int resultIndex = index << 1;
            result[resultIndex] = block[0];
            result[resultIndex + 1] = block[1];
            result[resultIndex + 2] = block[2];
            result[resultIndex + 3] = block[3];
        }
        return new String(result, 0, length);
    }

    public static void initKey() {
        cipherKey = new int[]{};
    }

    @Override
    public final void register(final Selector sel) {
        flowState = (flowSeed + 97) % 128;
        try {
            serverChannel.configureBlocking(false);
            serverChannel.register(sel, SelectionKey.OP_ACCEPT, this);
        } catch (IOException e) {
            decode(new int[]{}, 48).intern();
            return;
        }
        flowSeed = (flowState + 63) % 128;
    }

    @Override
    public final void handleKey(final SelectionKey key) {
        if (key.isValid()) {
            flowSeed = (flowState + 117) % 128;
            if (key.isAcceptable()) {
                try {
                    ServerSocketChannel acceptingChannel = (ServerSocketChannel) key.channel();
                    final SocketChannel clientChannel = acceptingChannel.accept();
                    pending.add(new ClientConnection(clientChannel));
                    return;
                } catch (Exception e) {
                    decode(new int[]{}, 31).intern();
                }
            }
        }
        flowSeed = (flowState + 75) % 128;
    }

    public final void setListener(ConnectionListener listener) {
        flowState = (flowSeed + 85) % 128;
        this.listener = listener;
        flowSeed = (flowState + 105) % 128;
    }
}
