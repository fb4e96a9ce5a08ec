/*
 * Binds a list of RongCloud messages to RecyclerView rows inflated from
 * item_common_custom_message. A CustomSysMessage row shows its content and a visible button. The
 * button's tag carries the message's type, value and the message itself. A TextMessage row shows
 * only its text, with the button hidden. Button taps go to the public buttonClickListener, which
 * each holder attaches in its constructor, so it must be set before rows are created. Row taps
 * pass their position to clickListener, and setMessages replaces the list and redraws every row.
 */
package com.evderen.mmj.seller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.extrarongcloud.CustomSysMessage;
import com.evderen.mmj.seller.view.MyTextView;
import com.evderen.mmj.seller.view.Pull2RefreshRecyclerView.BaseRecyclerAdapter;
import com.evderen.mmj.seller.view.Pull2RefreshRecyclerView.OnItemClickListener;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.List;

/**
 * 自定义消息列表的适配器
 */

public final class CustomMessageAdapter extends BaseRecyclerAdapter{

    /**
     * Set as the button's tag so that the button's click handler can read which custom message was
     * tapped, along with its type and value, from the view alone.
     */
    public final class CustomMessageTag {
        public String type;
        public String value;
        public Message message;

        public CustomMessageTag(String type, String value, Message message) {
            this.type = type;
            this.value = value;
            this.message = message;
        }
    }

    private Context context;
    private List<Message> messages;

    public CustomMessageAdapter(Context ctx, List<Message> msgs) {
        context = ctx;
        messages = msgs;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only ever creates CustomMessageViewHolder.
        CustomMessageViewHolder viewHolder = (CustomMessageViewHolder) holder;
        Message message = messages.get(position);
        MessageContent messageContent = message.getContent();
        if (messageContent instanceof CustomSysMessage) {
            CustomSysMessage customMsg = (CustomSysMessage) (messageContent);
            viewHolder.contentView.setText(customMsg.content);
            viewHolder.buttonView.setText(customMsg.buttontext);
            // The tag is rewritten on every bind, so a recycled button always reports the message
            // now in its row, not the one it showed before.
            viewHolder.buttonView.setTag(new CustomMessageTag(customMsg.type, customMsg.value, message));
            // This must be set explicitly, because a recycled holder may have had its button
            // hidden by an earlier TextMessage bind.
            viewHolder.buttonView.setVisibility(View.VISIBLE);
        } else if (messageContent instanceof TextMessage) {
            TextMessage m = (TextMessage) (messageContent);
            viewHolder.contentView.setText(m.getContent());
            // GONE, rather than INVISIBLE, also removes the button's space from the row.
            viewHolder.buttonView.setVisibility(View.GONE);
        }
    }

    /**
     * The given list is kept as it is and every row is redrawn, so later changes to that list show
     * only after another notify call.
     */
    public void setMessages(List<Message> items) {
        messages = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before any messages
        // arrive.
        return messages != null ? messages.size() : 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed only for layout params; attachToRoot is false because RecyclerView
        // adds the view itself.
        View v = LayoutInflater.from(context).inflate(R.layout.item_common_custom_message, parent, false);
        return new CustomMessageViewHolder(v);
    }

    final class CustomMessageViewHolder extends BaseViewHolder {

        MyTextView contentView;
        MyTextView buttonView;

        public CustomMessageViewHolder(View v) {
            super(v);
            contentView = (MyTextView) v.findViewById(R.id.tvContent);
            buttonView = (MyTextView) v.findViewById(R.id.tvButton);
            // The listener is read once, here, so setting buttonClickListener after holders exist
            // does not reach those holders.
            buttonView.setOnClickListener(buttonClickListener);
        }

        @Override
        public void onClick(View v, int position) {
            super.onClick(v, position);
            if (clickListener != null) {
                clickListener.onItemClick(position);
            }
        }
    }

    /**
     * Receives taps on the custom-message button and can read a CustomMessageTag from the view's
     * tag. It must be assigned before the first rows are created.
     */
    public View.OnClickListener buttonClickListener;
    /**
     * Receives the row position from the holder's onClick and may be null; it is package-private
     * and has no setter here.
     */
    OnItemClickListener clickListener;

}
