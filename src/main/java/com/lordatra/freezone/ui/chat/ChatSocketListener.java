/*
 * Forwards socket events to the chat fragment: a completed connection triggers the channel
 * subscription, and each incoming text frame is passed to handleMessage for parsing.
 */
package com.lordatra.freezone.ui.chat;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;

import java.util.List;
import java.util.Map;

public final class ChatSocketListener extends WebSocketAdapter {
    private ChatFragment fragment;

    public ChatSocketListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onConnected(WebSocket websocket, Map<String, List<String>> headers) {
        super.onConnected(websocket, headers);
        ChatFragment.subscribeToChannel(this.fragment);
    }

    @Override public void onTextMessage(WebSocket websocket, String message) {
        fragment.handleMessage(message);
    }

}
