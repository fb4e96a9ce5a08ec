// Stand-in for the IM kit's conversation list (not the real library): a ListView of the local store's conversations of
// the types named in setUri's query (rong://<pkg>/conversationlist?private=false), latest first with unread counts;
// a tap opens the chat screen.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;

import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends Fragment implements AdapterView.OnItemClickListener {
    private Uri uri;
    private ArrayAdapter<String> adapter;
    private final List<Conversation> shown = new ArrayList<>();
    private final Runnable refresher = this::refresh;

    public void setUri(Uri uri) {
        this.uri = uri;
        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        ListView list = new ListView(inflater.getContext());
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        refresh();
        return list;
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Conversation c = shown.get(position);
        RongIM.getInstance().startConversation(getActivity(), c.getConversationType(), c.getTargetId(), ConversationFragment.name(c.getTargetId()));
    }

    private void refresh() {
        if (adapter == null || uri == null) return;
        List<ConversationType> types = new ArrayList<>();
        for (ConversationType t : ConversationType.values()) if (uri.getQueryParameter(t.getName()) != null) types.add(t);
        shown.clear();
        shown.addAll(RongIMClient.getInstance().getConversationList(types.toArray(new ConversationType[0])));
        adapter.clear();
        for (Conversation c : shown) {
            int n = c.getUnreadMessageCount();
            adapter.add(ConversationFragment.name(c.getTargetId()) + (n > 0 ? " (" + n + ")" : "") + "\n"
                    + ConversationFragment.describe(c.getLatestMessage().getContent()));
        }
    }
}
