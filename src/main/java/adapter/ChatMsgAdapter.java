/*
 * Backs a RecyclerView of chat rows from an in-memory list that only grows. Each inflated
 * item_chat_msg row keeps its two TextViews in a Holder, and binding fills them with the message's
 * sender label and text.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import model.ChatMessage;
import tv.yixia.bb.player.R;

/**
 * The live chat's messages, oldest first.
 */
public class ChatMsgAdapter extends RecyclerView.Adapter<ChatMsgAdapter.Holder> {
    private final LayoutInflater inflater;
    private final List<ChatMessage> messages = new ArrayList<>();

    public ChatMsgAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only appends; no notify call is made here, so the caller must tell the adapter the data
     * changed before the new row appears.
     */
    public void add(ChatMessage message) {
        messages.add(message);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.item_chat_msg, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ChatMessage item = messages.get(position);
        // A message with no user name gets an empty label instead of "null:"; otherwise a colon
        // follows the name, e.g. "user1" shows as "user1:".
        holder.name.setText(item.userName == null ? "" : item.userName + ":");
        holder.content.setText(item.message);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Looks the two views up once per inflated row, so binding does no searching.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView content;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.chat_user_name);
            content = itemView.findViewById(R.id.chat_msg_content);
        }
    }
}
