package com.lordatra.smi.nio;

import com.lordatra.smi.SmiManager;
import com.lordatra.smi.config.SessionManager;
import com.lordatra.smi.config.ConnectionListener;
import com.lordatra.smi.monitor.ConnectionNotifier;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.channels.ServerSocketChannel;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class TrafficRelay {
    private static long decodeKey;
    private static Worker worker;
    private static int cursor = 1;
    private static char[] encodedTable;
    public static String tag;
    private static String lastConfig;
    private static BlockingQueue<Integer> pendingQueue;
    private static long bytesUp;
    private static long counterA;
    private static long expected;
    private static int limit;
    private static volatile long counterB;
    private static long stamp;
    private static int cursorB;

    private AcceptHandler dispatcher;
    private ConnectionListener config;
    private ServerSocketChannel serverChannel;
    private Thread[] workers;
    private ConcurrentLinkedQueue<SelectorHandler> jobs;
    private int localPort = -1;

    static {
        initTables();
        tag = decode(351, '\0', 13).intern();
        lastConfig = "";
        pendingQueue = new ArrayBlockingQueue<>(1024);
        bytesUp = 0L;
        counterA = 0L;
        expected = 0L;
        limit = 7;
        counterB = 0L;
        stamp = 0L;
        cursorB = (cursor + 103) % 128;
    }

    public TrafficRelay(ConnectionListener cfg) {
        configure(cfg);
    }

    public static long getCounterB() {
        cursor = (cursorB + 99) % 128;
        long value = counterB;
        int next = cursorB + 39;
        cursor = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return value;
    }

    public static void enqueue(int value) {
        int next = cursor + 13;
        int offset = next % 128;
        cursorB = offset;
        if (next % 2 != 0) {
            throw null;
        }
        Worker thread = worker;
        if (thread != null) {
            offset += 77;
            cursor = offset % 128;
            if (offset % 2 == 0) {
                thread.isInterrupted();
                int fault = 33 / 0;
            }
            if (!thread.isInterrupted()) {
                try {
                    pendingQueue.put(value);
                } catch (InterruptedException ex) {
                    decode(320, '\0', 31).intern();
                    return;
                }
            }
        }
        next = cursor + 25;
        cursorB = next % 128;
        if (next % 2 != 0) {
            int fault = 55 / 0;
        }
    }

    public static long getCounterA() {
        int next = (cursorB + 47) % 128;
        cursor = next;
        long value = counterA;
        cursorB = (next + 25) % 128;
        return value;
    }

    public static long setCounterA(long v) {
        int next = (cursorB + 31) % 128;
        cursor = next;
        counterA = v;
        cursorB = (next + 119) % 128;
        return v;
    }

    public static BlockingQueue getPendingQueue() {
        int next = cursorB + 75;
        int offset = next % 128;
        cursor = offset;
        if (next % 2 == 0) {
            throw null;
        }
        BlockingQueue<Integer> queue = pendingQueue;
        cursorB = (offset + 37) % 128;
        return queue;
    }

    public static int getLimit() {
        int base = cursorB;
        cursor = (base + 109) % 128;
        int value = limit;
        cursor = (base + 63) % 128;
        return value;
    }

    // Decodes a string from the encoded table.
    private static String decode(int offset, char mask, int len) {
        char[] buffer = new char[len];
        cursorB = (cursor + 27) % 128;
        for (int index = 0; index < len; index++) {
            cursorB = (cursor + 7) % 128;
            buffer[index] = (char) (encodedTable[offset + index] ^ index * decodeKey ^ mask);
        }
        return new String(buffer);
    }

    public static void initTables() {
        decodeKey = 6655369086490472366L;
        encodedTable = new char[]{};
    }

    public static long getOffset() {
        int base = cursorB;
        cursor = (base + 15) % 128;
        cursor = (base + 123) % 128;
        return 0L;
    }

    private int bindEphemeralPort() {
        cursor = (cursorB + 71) % 128;
        int portBound = -1;
        if (serverChannel == null) {
            Exception failure = null;
            try {
                ServerSocket socket = new ServerSocket(0);
                portBound = socket.getLocalPort();
                socket.close();
            } catch (Exception ex) {
                failure = ex;
                portBound = -1;
            }
            if (failure == null) {
                try {
                    (serverChannel = ServerSocketChannel.open()).socket()
                            .bind(new InetSocketAddress(decode(86, '\ub690', 9).intern(), portBound), 128);
                } catch (Exception ex) {
                    failure = ex;
                }
            }
            if (failure != null) {
                decode(95, '\u334b', 37).intern();
                failure.getMessage();
            }
        }
        cursor = (cursorB + 11) % 128;
        return portBound;
    }

    public static long setCounterB(long v) {
        cursor = (cursorB + 5) % 128;
        counterB = v;
        cursor = (cursorB + 55) % 128;
        return v;
    }

    public static long setBytesUp(long v) {
        int base = cursor;
        int next = base + 5;
        cursorB = next % 128;
        bytesUp = v;
        if (next % 2 != 0) {
            int fault = 65 / 0;
        }
        base += 101;
        cursorB = base % 128;
        if (base % 2 != 0) {
            throw null;
        }
        return v;
    }

    public static long readCounterB() {
        cursorB = (cursor + 59) % 128;
        long value = counterB;
        int next = cursor + 111;
        cursorB = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return value;
    }

    public static long getExpected() {
        int base = cursor;
        cursorB = (base + 65) % 128;
        long value = expected;
        int next = base + 19;
        cursorB = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return value;
    }

    public static long getBytesUp() {
        int base = cursorB;
        int next = base + 63;
        cursor = next % 128;
        long value = bytesUp;
        if (next % 2 == 0) {
            int fault = 70 / 0;
        }
        base += 113;
        cursor = base % 128;
        if (base % 2 == 0) {
            throw null;
        }
        return value;
    }

    public final void stop() {
        cursor = (cursorB + 49) % 128;
        if (workers == null) {
            decode(228, '\0', 22).intern();
        } else {
            decode(250, '\ued30', 18).intern();
            try {
                enqueue(0);
                cursorB = (cursor + 75) % 128;
            } catch (Exception ex) {
                decode(268, '\u1401', 40).intern();
                ex.getMessage();
            }
            workers = null;
            jobs = null;
            worker = null;
            decode(308, '\u6f6e', 12).intern();
        }
    }

    public final int openPort() {
        int next = cursorB + 73;
        cursor = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        if (workers != null) {
            throw new UnsupportedOperationException(decode(0, '\u69bd', 26).intern());
        }
        localPort = bindEphemeralPort();
        decode(26, '\ubcce', 29).intern();
        int port = localPort;
        next = cursor + 49;
        cursorB = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return port;
    }

    public final void start() {
        if (workers != null) {
            throw new UnsupportedOperationException(decode(0, '\u69bd', 26).intern());
        }

        decode(55, '\ubc8c', 9).intern();
        decode(64, '\u1c98', 6).intern();
        decode(70, '\0', 8).intern();

        jobs = new ConcurrentLinkedQueue<>();

        dispatcher = new AcceptHandler(jobs, config, serverChannel);

        jobs.add(dispatcher);

        workers = new Thread[5];

        Thread[] threads = workers;
        for (int i = 0; i < threads.length; i++) {
            threads[i] = new SelectorThread(jobs);
            cursorB = (cursor + 13) % 128;
        }

        int length = threads.length;
        int i = 0;
        while (i < length) {
            int next = cursorB + 9;
            cursor = next % 128;
            threads[i].start();
            i += next % 2 == 0 ? 68 : 1;
        }

        (worker = new Worker()).start();

        decode(78, '\0', 8).intern();
        int next = cursor + 11;
        cursorB = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    public final void configure(ConnectionListener cfg) {
        cursor = (cursorB + 103) % 128;
        config = cfg;
        AcceptHandler handler = dispatcher;
        if (handler != null) {
            handler.configure(cfg);
        }
        SessionManager cs = SessionManager.getInstance();
        boolean unchanged = false;
        if (lastConfig.equals(cs.getUserAgent())) {
            int next = cursor + 9;
            cursorB = next % 128;
            if (next % 2 != 0) {
                cs.getOffset();
                throw null;
            }
            if (expected == cs.getOffset()) {
                next = cursor + 41;
                cursorB = next % 128;
                if (next % 2 != 0) {
                    cs.getLastSyncTime();
                    int fault = 15 / 0;
                }
                unchanged = stamp == cs.getLastSyncTime();
            }
        }
        if (!unchanged) {
            lastConfig = cs.getUserAgent();
            expected = cs.getOffset();
            stamp = cs.getLastSyncTime();
            decode(132, '\ud460', 12).intern();
        }
        limit = ConnectionListener.getLimit();
        decode(144, '\u1b0f', 39).intern();
        decode(183, '\ubaef', 12).intern();
        decode(195, '\0', 13).intern();
        decode(208, '\0', 12).intern();
        decode(220, '\0', 8).intern();
    }

    // Consumes traffic amounts from the pending queue and updates the counters.
    public final class Worker extends Thread {
        private static int cursor = 1;
        private static long key = -6238830537717595284L;
        private static int index;
        private static char[] table = {};

        public Worker() {
            this((byte) 0);
        }

        private Worker(byte unused) {
        }

        private static String decode(int offset, char mask, int len) {
            char[] buffer = new char[len];
            int i = 0;
            while (i < len) {
                int base = cursor;
                index = (base + 99) % 128;
                buffer[i] = (char) (table[offset + i] ^ i * key ^ mask);
                i++;
                index = (base + 55) % 128;
            }
            String res = new String(buffer);
            int next = index + 65;
            cursor = next % 128;
            if (next % 2 == 0) {
                throw null;
            }
            return res;
        }

        @Override
        public final void run() {
            while (true) {
                int value;
                try {
                    if (Thread.currentThread().isInterrupted()
                            || (value = ((Integer) getPendingQueue().take()).intValue()) == 0) {
                        decode(79, '\0', 28).intern();
                        return;
                    }
                } catch (InterruptedException ex) {
                    break;
                }
                int next = cursor + 107;
                index = next % 128;
                int amount;
                boolean addToBytesUp;
                if (next % 2 != 0) {
                    amount = value & 0x59;
                    addToBytesUp = (value + 93 | 1) != 1;
                } else {
                    amount = value & ~1;
                    addToBytesUp = (value >> 32 & 1) != 1;
                }
                if (addToBytesUp) {
                    long total = getBytesUp();
                    long delta = amount;
                    setBytesUp(total + delta);
                    setCounterB(readCounterB() + delta);
                    decode(30, '\0', 28).intern();
                    getBytesUp();
                } else {
                    long total = getCounterA();
                    long delta = amount;
                    setCounterA(total + delta);
                    setCounterB(readCounterB() + delta);
                    decode(0, '\0', 30).intern();
                    getCounterA();
                    next = cursor + 65;
                    index = next % 128;
                }
                decode(58, '\0', 21).intern();
                readCounterB();
                if (getExpected() <= 0L) {
                    continue;
                }
                next = index + 95;
                cursor = next % 128;
                boolean withinExpected;
                if (next % 2 == 0) {
                    withinExpected = readCounterB() <= (getExpected() ^ getOffset());
                } else {
                    withinExpected = readCounterB() <= getExpected() + getOffset();
                }
                if (withinExpected) {
                    continue;
                }
                // The counted traffic has passed the expected amount.
                ConnectionListener.onQuotaExceeded(SmiManager.getInstance().getContext());
                ConnectionNotifier.notifyLimit(getLimit());
                next = index + 59;
                cursor = next % 128;
            }
            decode(107, '\0', 33).intern();
        }
    }
}
