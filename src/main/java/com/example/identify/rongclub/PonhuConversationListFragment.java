/*
 * Conversation list fragment that loads conversations from RongIMClient in pages of up to
 * pageSize. It drops those that shouldFilterConversation rejects and asks the server for each kept
 * peer's profile. The kept list is then handed to the library callback.
 */
package com.example.identify.rongclub;

import android.content.Context;

import com.example.identify.api.ApiClientNew;
import com.example.identify.base.AppContext;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.fragment.IHistoryDataResultCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class PonhuConversationListFragment extends ConversationListFragment {
    private Context mContext;
    private AppContext mAppContext;
    /**
     * Sent time of the last conversation in the most recent page; it is used as the paging start
     * when isClearLocalData is true.
     */
    private long timestamp = 0;
    private int pageSize = 100;//默认一次最大加载100个会话。

    @Override
    public void getConversationList(final Conversation.ConversationType[] types, final IHistoryDataResultCallback<List<Conversation>> callback, boolean isClearLocalData) {
        long ts;
        // When isClearLocalData is true, paging continues from the stored timestamp; when false,
        // it restarts from 0.
        if (isClearLocalData) {
            ts = this.timestamp;
        } else {
            ts = 0;
        }
        mContext = getActivity();
        mAppContext = (AppContext) mContext.getApplicationContext();
        RongIMClient.getInstance().getConversationListByPage(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                // Results that arrive after the fragment is detached or while its activity is
                // finishing are dropped without calling the callback.
                if (getActivity() == null || getActivity().isFinishing() || callback == null) {
                    return;
                }
                List<Conversation> list = new ArrayList<Conversation>();
                if (conversations != null && conversations.size() > 0) {
                    // Taken before filtering, so filtered-out conversations still move the paging
                    // cursor.
                    timestamp = conversations.get(conversations.size() - 1).getSentTime();
                    for (Conversation conversation : conversations) {
                        if (!shouldFilterConversation(conversation.getConversationType(), conversation.getTargetId())) {
                            list.add(conversation);
                            // One profile request per kept conversation, sent with no handler, so
                            // nothing here waits for its result.
                            ApiClientNew.getRongCloudDFUserInfo(mAppContext, conversation.getTargetId(), "0");
                        }
                    }

                }
                // Null or empty results still reach the callback, as an empty list.
                callback.onResult(list);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                if (callback != null) {
                    callback.onError();
                }
            }
        }, ts, pageSize, types);
    }
}
