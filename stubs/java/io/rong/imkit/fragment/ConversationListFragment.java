/*
 * Builds its list once per resume from one page of at most 100 conversations and gets no live
 * updates from the client.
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
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

/**
 * Stand-in for the chat kit's conversation list (io.rong.imkit.fragment); the kit is not served
 * here (see RongIMClient). On resume it asks getConversationList for the types named in its uri
 * and lists what the callback returns as "name: newest text"; a tap opens that chat.
 */
public class ConversationListFragment extends Fragment {
    private Uri uri;
    private ListView listView;
    private final List<Conversation> shown = new ArrayList<>();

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

    /**
     * Never consulted here, so every returned conversation is listed, whereas the real list hides
     * those for which it returns true.
     */
    public boolean shouldFilterConversation(Conversation.ConversationType type, String targetId) {
        return false;
    }

    public void getConversationList(Conversation.ConversationType[] types,
                                    final IHistoryDataResultCallback<List<Conversation>> callback,
                                    boolean isClearLocalData) {
        RongIMClient.getInstance().getConversationListByPage(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                callback.onResult(conversations);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                callback.onError();
            }
        }, 0, 100, types);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation c = shown.get(position);
                UserInfo info = RongIM.getInstance().getUserInfo(c.getTargetId());
                // Every tap opens a private chat, even for a conversation of another type, unlike
                // the real list.
                RongIM.getInstance().startPrivateChat(getActivity(), c.getTargetId(),
                        info != null ? info.getName() : c.getTargetId());
            }
        });
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        List<Conversation.ConversationType> types = new ArrayList<>();
        for (Conversation.ConversationType t : Conversation.ConversationType.values()) {
            if (uri.getQueryParameter(t.getName()) != null) {
                types.add(t);
            }
        }
        getConversationList(types.toArray(new Conversation.ConversationType[0]),
                new IHistoryDataResultCallback<List<Conversation>>() {
                    @Override
                    public void onResult(List<Conversation> data) {
                        shown.clear();
                        shown.addAll(data);
                        List<String> rows = new ArrayList<>();
                        for (Conversation c : data) {
                            UserInfo info = RongIM.getInstance().getUserInfo(c.getTargetId());
                            rows.add((info != null ? info.getName() : c.getTargetId()) + ": "
                                    + c.getLatestMessage().getContent().getDigest());
                        }
                        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
                    }

                    @Override
                    public void onError() {
                    }
                }, false);
    }
}
