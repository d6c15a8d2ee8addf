/*
 * Runs a chat screen for one channel over a WebSocket. onCreate builds the local user from the
 * device's ANDROID_ID and the engine's user label. onCreateView reads the channelId argument,
 * wires up the message list and send button, and starts an asynchronous connection with a
 * ChatSocketListener. Sent text is appended to the messages list at once and then sent as a
 * sendMessage JSON action. Incoming text reaches handleMessage and is appended only when it is a
 * channel_message from another user, each append notifying the adapter and scrolling down.
 */
package com.lordatra.freezone.ui.chat;

import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordatra.freezone.FreeZoneEngine;
import com.lordatra.freezone.adapters.MessageAdapter;
import com.lordatra.freezone.api.ApiCallInfo;
import com.lordatra.smi.R;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketFactory;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class ChatFragment extends Fragment implements View.OnClickListener {
    private RecyclerView recyclerView;

    private MessageAdapter adapter;
    private List<ApiCallInfo> messages;
    private Button sendButton;
    private EditText messageInput;
    private WebSocket socket;
    private String channelId;
    /**
     * Maps a remote userId to its color index from 0 to 2, filled lazily by colorFor.
     */
    private Map colors;
    private ChatUser currentUser;

    /**
     * Builds a ChatUser from the sender's name and appends a timestamped entry; own entries carry
     * no color index, while remote ones get the sender's stable index from colorFor.
     */
    private void addMessage(String senderName, String message, String userId, boolean self) {
        String initials = initialsOf(senderName);
        ChatUser user = new ChatUser(initials, senderName, userId, self);
        if(self)
            messages.add(new ApiCallInfo(message, user, System.currentTimeMillis()));
        else
            messages.add(new ApiCallInfo(message, user, System.currentTimeMillis(), colorFor(userId)));
        scrollToBottom();
    }

    private boolean isCurrentUser(String userId) {
        // Compares case-insensitively against the ANDROID_ID stored in onCreate.
        return userId.equalsIgnoreCase(currentUser.getUserId());
    }

    /**
     * Asks the server to subscribe to the fragment's channel; it needs the socket created and
     * channelId set, and any failure is dropped without notice.
     */
    public static void subscribeToChannel(ChatFragment fragment) {
        try {
        JSONObject object = new JSONObject();
        object.put("action", "subscribeChannel");
        object.put("channelId", fragment.channelId);
        fragment.socket.sendText(object.toString());
        } catch (Exception e) {}
    }
    private static String initialsOf(String name) {
        String[] split = name.split(" ");
        // One word gives its first two letters ("Alice" -> "AL"), two or more words give the first
        // letters of the first two ("Ada Lovelace" -> "AL"), and an all-space name splits to an
        // empty array and gives "UN".
        String initials = split.length == 1 ? split[0].substring(0, 2) :
            split.length > 1 ? split[0].substring(0, 1) + split[1].substring(0,1) :
                "UN";
        return initials.toUpperCase();
    }

    // Each remote user gets a random color index once, then keeps it.
    private int colorFor(String userId) {
        if(colors.containsKey(userId)) {
            // The index is stored as an Integer, so toString then parseInt returns the same value.
            return Integer.parseInt(colors.get(userId).toString());
        }
        SecureRandom rn = new SecureRandom();
        int i = rn.nextInt(3);
        colors.put(userId, i);
        return i;
    }

    private void scrollToBottom() {
        recyclerView.getAdapter().notifyItemInserted(messages.size());
        recyclerView.smoothScrollToPosition(messages.size());
    }

    @Override public void onClick(View v) {
        String message = messageInput.getText().toString();
        // Empty input sends nothing, and the box is cleared before the message is built.
        if (message != null && !message.isEmpty()) {
            messageInput.setText("");
            try {
                JSONObject object = new JSONObject();
                String name = currentUser.getName();
                object.put("content", message);
                object.put("action", "sendMessage");
                object.put("name", name);
                object.put("userId", currentUser.getUserId());
                object.put("channelId", this.channelId);

                // Shown locally before sending, which is why handleMessage skips messages whose
                // userId is the current user's.
                addMessage(name, message, currentUser.getUserId(), true);
                socket.sendText(object.toString());
            } catch (Exception e) {
            }
        }
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so the list exists before onCreateView builds the adapter over it.
        messages = new ArrayList<>();

        String identifier = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        String userLabel = FreeZoneEngine.getInstance().getUserLabel();
        currentUser = new ChatUser(initialsOf(userLabel), userLabel, identifier, true);
        colors = new HashMap();
    }

    @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            channelId = arguments.getString("channelId");
        }
        View view = inflater.inflate(R.layout.fragment_chat_message_list, container, false);

        recyclerView = view.findViewById(R.id.reyclerview_message_list);
        messageInput = view.findViewById(R.id.edittext_chatbox);
        sendButton = view.findViewById(R.id.button_chatbox_send);
        adapter = new MessageAdapter(messages);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        sendButton.setOnClickListener(this);

        // The connection attempt times out after 5000 milliseconds.
        WebSocketFactory factory = new WebSocketFactory().setConnectionTimeout(5000);
        try {
            // The URL comes from the freezone.chat.url system property, with a fixed default;
            // connecting runs asynchronously, so events arrive later through the listener.
            socket = factory.createSocket(System.getProperty("freezone.chat.url", "wss://chat-api.example/dev"));
            socket.addListener(new ChatSocketListener(this));
            socket.connectAsynchronously();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return view;
    }

    public void handleMessage(String message) {
        ChatFragment fragment = this;
        try {
            JSONObject data = new JSONObject(message);
            String name = data.getString("name");
            String content = data.getString("content");
            // All four fields are required: a missing one throws, and the whole message is dropped
            // silently.
            String event = data.getString("event");
            String userId = data.getString("userId");
            userId = userId == null ? "" : userId;
            boolean self = isCurrentUser(userId);
            // Own messages are already shown when sent.
            if ("channel_message".equalsIgnoreCase(event)) {
                if (self == false) {
                    fragment.addMessage(name, content, userId, self);
                }
            }
        } catch (Exception e) {
        }
    }
}
