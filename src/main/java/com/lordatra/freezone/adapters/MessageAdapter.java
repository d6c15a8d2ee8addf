/*
 * Shows a list of ApiCallInfo entries as chat messages, choosing a sent or received layout for
 * each row from the view's isSentByMe flag. getItemViewType returns 1 or 2, and onCreateViewHolder
 * inflates the matching layout into a MessageViewHolder. onBindViewHolder fills in the message, a
 * name and time line, and the profile label, and tints the label of received messages by attempt
 * count.
 */
package com.lordatra.freezone.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lordatra.freezone.api.ApiCallInfo;
import com.lordatra.smi.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class MessageAdapter extends RecyclerView.Adapter {

    private List<ApiCallInfo> messages;

    public MessageAdapter(List<ApiCallInfo> messageList) {
        // The list is kept by reference; its size and entries are read from it on every call.
        messages = messageList;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        ApiCallInfo callInfo = messages.get(position);
        // 1 means sent and 2 means received; onCreateViewHolder relies on exactly these two
        // values.
        if (callInfo.getView().isSentByMe()) {
            return 1;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        MessageViewHolder messageHolder = (MessageViewHolder) holder;
        ApiCallInfo callInfo = messages.get(position);
        callInfo.getName();
        if (callInfo.getName() != null)
            messageHolder.messageText.setText(callInfo.getName());
        // The timestamp is taken as milliseconds since the epoch, the unit Date expects. The
        // "hh:mm aa" pattern gives 12-hour time with an AM/PM marker, so 15:45 local time shows as
        // "03:45 PM" after the name and a bullet. A new formatter is built on each bind, using the
        // default locale and time zone.
        Date resultDate = new Date(callInfo.getTimestamp());
        String format = "hh:mm aa";
        DateFormat dateFormat = new SimpleDateFormat(format);
        String nTime = callInfo.getView().getName()+ " \u2022 " + dateFormat.format(resultDate);
        messageHolder.nameTimeText.setText(nTime);
        messageHolder.profileText.setText(callInfo.getView().getProfileName());

        if (!callInfo.getView().isSentByMe()) {
            // Attempts 0, 1 and 2 pick yellow, green and blue. Any other count leaves the
            // background as it was.
            if (callInfo.getAttempts() == 0)
                messageHolder.profileText.setBackgroundResource(R.drawable.shape_round_corner_chat_receiver_name_yellow);
            else if (callInfo.getAttempts() == 1)
                messageHolder.profileText.setBackgroundResource(R.drawable.shape_round_corner_chat_receiver_name_green);
            else if (callInfo.getAttempts() == 2)
                messageHolder.profileText.setBackgroundResource(R.drawable.shape_round_corner_chat_receiver_name_blue);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        switch (viewType){
            case 1:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_sent, parent, false);
                return new MessageViewHolder(v);
            case 2:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_received, parent, false);
                return new MessageViewHolder(v);
        }

        // Not reached for types from getItemViewType, which only returns 1 or 2.
        return  null;
    }

    public static final class MessageViewHolder extends RecyclerView.ViewHolder {

        public TextView messageText;
        public TextView nameTimeText;
        public TextView profileText;

        public MessageViewHolder(View itemView) {
            super(itemView);
            profileText = itemView.findViewById(R.id.profile);
            nameTimeText = itemView.findViewById(R.id.name_time);
            messageText = itemView.findViewById(R.id.chat_message);
        }
    }
}
