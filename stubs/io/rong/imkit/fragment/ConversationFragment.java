// Stand-in for the IM kit's chat screen (not the real library): a ListView of one conversation from the local store
// (set by setUri rong://<pkg>/conversation/<type>?targetId=..), marked read while shown, and a text box that sends.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import io.rong.imkit.RongIM;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

import java.util.Locale;

public class ConversationFragment extends Fragment {
    private Uri uri;
    private ArrayAdapter<String> adapter;
    private final Runnable refresher = this::refresh;

    public void setUri(Uri uri) {
        this.uri = uri;
        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context c = inflater.getContext();
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        adapter = new ArrayAdapter<>(c, android.R.layout.simple_list_item_1);
        ListView list = new ListView(c);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(c);
        final EditText input = new EditText(c);
        Button send = new Button(c);
        send.setText("发送");
        send.setOnClickListener(v -> send(input));
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(send);
        root.addView(bar);
        refresh();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIMClient.getInstance().addStoreObserver(refresher);
        refresh();
    }

    @Override
    public void onPause() {
        RongIMClient.getInstance().removeStoreObserver(refresher);
        super.onPause();
    }

    private void send(final EditText input) {
        String text = input.getText().toString();
        if (uri == null || text.trim().length() == 0) return;
        RongIMClient.getInstance().sendMessage(type(), uri.getQueryParameter("targetId"), TextMessage.obtain(text),
                new RongIMClient.ResultCallback<Message>() {
                    @Override public void onSuccess(Message m) { input.setText(""); }

                    @Override public void onError(RongIMClient.ErrorCode e) {
                        Toast.makeText(input.getContext(), "发送失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private ConversationType type() { return ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US)); }

    private void refresh() {
        if (adapter == null || uri == null) return;
        String targetId = uri.getQueryParameter("targetId");
        RongIMClient client = RongIMClient.getInstance();
        client.clearMessagesUnreadStatus(type(), targetId);
        adapter.clear();
        for (Message m : client.getMessages(type(), targetId)) adapter.add(name(m.getSenderUserId()) + ": " + describe(m.getContent()));
    }

    static String name(String userId) {
        UserInfo info = userId == null ? null : RongIM.getInstance().getUserInfo(userId);
        return info != null && info.getName() != null ? info.getName() : String.valueOf(userId);
    }

    static String describe(MessageContent content) {
        if (content instanceof TextMessage) return ((TextMessage) content).getContent();
        if (content instanceof InformationNotificationMessage) return ((InformationNotificationMessage) content).getMessage();
        return "[" + content.getClass().getAnnotation(MessageTag.class).value() + "]";
    }
}
