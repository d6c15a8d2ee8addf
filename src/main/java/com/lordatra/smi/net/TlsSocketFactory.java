package com.lordatra.smi.net;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class TlsSocketFactory implements LayeredSocketFactory {
    // Control-flow counters; the parity of their sums picks branches.
    private static int flowState = 1;
    private static boolean decodeBytes = true;
    private static int flowSeed = 0;
    private static char[] alphabet = {'\u00a1', '\u0099', '\u00a0'};
    private static int alphabetOffset = 77;
    private static boolean decodeChars = true;
    private SSLContext sslContext = null;

    // Decodes an obfuscated string by reading its input backwards through the alphabet.
    private static String decode(int[] codes, int shift, String text, String byteText) throws UnsupportedEncodingException {
        byte[] bytes = byteText != null ? byteText.getBytes("ISO-8859-1") : null;
        char[] chars = null;
        if (text != null) {
            flowState = (flowSeed + 121) % 128;
            chars = text.toCharArray();
        }
        char[] table = alphabet;
        int offset = alphabetOffset;
        int index = 0;
        if (decodeBytes) {
            int length = bytes.length;
            char[] result = new char[length];
            flowSeed = (flowState + 63) % 128;
            while (index < length) {
                result[index] = (char) (table[bytes[(length - 1) - index] + shift] - offset);
                index++;
                flowState = (flowSeed + 39) % 128;
            }
            return new String(result);
        }
        if (decodeChars) {
            flowState = (flowSeed + 119) % 128;
            int length = chars.length;
            char[] result = new char[length];
            for (; index < length; index++) {
                result[index] = (char) (table[chars[(length - 1) - index] - shift] - offset);
            }
            return new String(result);
        }
        int length = codes.length;
        char[] result = new char[length];
        while (index < length) {
            int step = flowSeed + 45;
            flowState = step % 128;
            if (step % 2 == 0) {
                result[index] = (char) (table[codes[length + 0 >>> index] << shift] * offset);
                index += 28;
                continue;
            }
            result[index] = (char) (table[codes[(length - 1) - index] - shift] - offset);
            index++;
        }
        return new String(result);
    }

    private static SSLContext createSslContext() throws IOException {
        flowState = (flowSeed + 79) % 128;
        try {
            SSLContext instance = SSLContext.getInstance(decode(null, 127, null, "").intern());
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            instance.init(null, trustManagerFactory.getTrustManagers(), null);
            flowSeed = (flowState + 79) % 128;
            return instance;
        } catch (Exception e) {
            throw new IOException(e.getMessage());
        }
    }

    @Override
    public Socket connectSocket(Socket socket, String host, int port, InetAddress localAddress, int localPort, HttpParams params) throws IOException {
        int connectionTimeout = HttpConnectionParams.getConnectionTimeout(params);
        int socketTimeout = HttpConnectionParams.getSoTimeout(params);
        InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
        SSLSocket sslSocket = (SSLSocket) (socket == null ? createSocket() : socket);
        boolean bindLocal = true;
        if (localAddress == null) {
            flowSeed = (flowState + 61) % 128;
            bindLocal = localPort > 0;
        }
        if (bindLocal) {
            if (localPort < 0) {
                int step = flowSeed + 51;
                flowState = step % 128;
                localPort = step % 2 != 0 ? 0 : 1;
            }
            sslSocket.bind(new InetSocketAddress(localAddress, localPort));
        }
        sslSocket.connect(remoteAddress, connectionTimeout);
        sslSocket.setSoTimeout(socketTimeout);
        int step = flowState + 93;
        flowSeed = step % 128;
        if (step % 2 != 0) {
            throw new NullPointerException();
        }
        return sslSocket;
    }

    @Override
    public Socket createSocket() throws IOException {
        flowState = (flowSeed + 61) % 128;
        if (this.sslContext == null) {
            int step = flowSeed + 91;
            flowState = step % 128;
            if (step % 2 == 0) {
                this.sslContext = createSslContext();
                throw new NullPointerException();
            }
            this.sslContext = createSslContext();
        }
        return this.sslContext.getSocketFactory().createSocket();
    }

    @Override
    public Socket createSocket(Socket plainSocket, String host, int port, boolean autoClose) throws IOException {
        flowState = (flowSeed + 41) % 128;
        if (this.sslContext == null) {
            flowState = (flowSeed + 69) % 128;
            this.sslContext = createSslContext();
        }
        return this.sslContext.getSocketFactory().createSocket(plainSocket, host, port, autoClose);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj.getClass().equals(TlsSocketFactory.class)) {
            flowState = (flowSeed + 63) % 128;
            int step = flowState + 77;
            flowSeed = step % 128;
            if (step % 2 == 0) {
                return true;
            }
            throw new NullPointerException();
        }
        return false;
    }

    @Override
    public int hashCode() {
        flowSeed = (flowState + 95) % 128;
        flowState = (flowSeed + 11) % 128;
        return 1;
    }

    @Override
    public boolean isSecure(Socket socket) {
        flowSeed = (flowState + 97) % 128;
        int step = flowSeed + 27;
        flowState = step % 128;
        if (step % 2 != 0) {
            return true;
        }
        throw new NullPointerException();
    }
}
