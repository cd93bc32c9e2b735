/*
 * Reloads the whole list on every change the client reports, through the reload runnable
 * registered while the view exists.
 */
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

/**
 * Stand-in for the chat kit's conversation screen (io.rong.imkit.fragment); the kit is not served
 * here (see RongIMClient). It lists the conversation named by its uri, oldest first, as
 * "name: text", and hands a tap on a row to the ConversationBehaviorListener.
 */
public class ConversationFragment extends Fragment {
    private Uri uri;
    private ListView listView;
    private final List<Message> messages = new ArrayList<>();
    private final Runnable reload = new Runnable() {
        @Override
        public void run() {
            load();
        }
    };

    public void setUri(Uri uri) {
        this.uri = uri;
        // Kept as the fragment's arguments, so a fragment restored with its screen has it too.
        Bundle args = new Bundle();
        args.putParcelable("uri", uri);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uri = getArguments().getParcelable("uri");
    }

    public boolean showMoreClickItem() {
        return false;
    }

    private Conversation.ConversationType type() {
        return Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.ROOT));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RongIM.ConversationBehaviorListener l = RongIM.getConversationBehaviorListener();
                if (l != null) {
                    // Only message taps reach the listener; its portrait and link callbacks are
                    // never called here, unlike in the real kit.
                    l.onMessageClick(getActivity(), view, messages.get(position));
                }
            }
        });
        RongIMClient.getInstance().addChangeListener(reload);
        load();
        return listView;
    }

    @Override
    public void onDestroyView() {
        RongIMClient.getInstance().removeChangeListener(reload);
        super.onDestroyView();
    }

    private void load() {
        if (listView == null || getActivity() == null) {
            return;
        }
        messages.clear();
        messages.addAll(RongIMClient.getInstance().getLatestMessages(type(), uri.getQueryParameter("targetId"), Integer.MAX_VALUE));
        Collections.reverse(messages);
        List<String> rows = new ArrayList<>();
        for (Message m : messages) {
            UserInfo sender = RongIM.getInstance().getUserInfo(m.getSenderUserId());
            rows.add((sender != null ? sender.getName() : m.getSenderUserId()) + ": " + m.getContent().getDigest());
        }
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }
}
