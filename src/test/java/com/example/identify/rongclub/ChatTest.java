package com.example.identify.rongclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.identify.AppTest;
import com.example.identify.R;
import com.example.identify.activity.MainActivity;
import com.example.identify.activity.WebviewTrableActivity;
import com.example.identify.api.ApiClientNew;

import java.util.List;
import java.util.Locale;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.sight.SightExtensionModule;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J10 chat: from a page, the chat screen, the conversation list, incoming messages. */
public class ChatTest extends AppTest {
    private static final String SELLER = "10002";
    private static final String SUPPORT = "10001";
    private MainActivity main;

    /** Logged in, with chat started after consent and connected as at start-up. */
    @Before
    public void loggedInWithChat() {
        loginAs("10003");
        app.initRongIM();
        ApiClientNew.getRongcloudTokenIndex(app);
        // Waiting for the current user id keeps sends and receives from starting before the
        // connection is up.
        waitFor(() -> "10003".equals(RongIMClient.getInstance().getCurrentUserId()));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static List<Message> messagesWith(String peer) {
        // Reads up to 100 stored messages of the private conversation with that peer.
        return RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, peer, 100);
    }

    /** The chat screen the app opened, made from its intent as the system resolves it. */
    private ConversationActivity openedChat() {
        // The chat may open only after asynchronous work, so this polls for a started activity.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent view = shadowOf(main).getNextStartedActivity();
        // Resolving through the package manager checks that the view intent's filter routes to
        // `ConversationActivity`, not just that some intent was started.
        ResolveInfo target = app.getPackageManager().resolveActivity(view, 0);
        assertEquals(ConversationActivity.class.getName(), target.activityInfo.name);
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, view).setup().get();
        // The title is filled in later than setup, so this waits until it is non-empty.
        waitFor(() -> ((TextView) chat.findViewById(R.id.textview_title)).getText().length() > 0);
        return chat;
    }

    private static ListView list(ViewGroup container) {
        // The message list is expected as the container's first child; any other view there throws
        // `ClassCastException`.
        return (ListView) container.getChildAt(0);
    }

    private static String goods() throws Exception {
        return new JSONObject().put("order_price", "1200").put("brand_name", "劳力士").put("order_id", "55")
                .put("mainphoto", "https://apiv2-app.server.example/uploads/avatar-10002.png").toString();
    }

    @Test
    public void aGoodsChatSendsTheGoodsCardAndOpensTheChatWithThePeer() throws Exception {
        // Type "0" with goods JSON: the chat must open with the given title and hold exactly one
        // sent rich card.
        bridge(main, "goEasemob", SELLER, "二手表行", "", "0", goods());
        ConversationActivity chat = openedChat();
        assertEquals("二手表行", ((TextView) chat.findViewById(R.id.textview_title)).getText().toString());
        Message card = messagesWith(SELLER).get(0);
        assertEquals("RC:ImgTextMsg", card.getObjectName());
        assertEquals("10003", card.getSenderUserId());
        JSONObject extra = new JSONObject(((RichContentMessage) card.getContent()).getExtra());
        // A click path of "2" and the detail link are written into the card's extra.
        assertEquals("2", extra.getString("rc_click_path"));
        assertEquals("http://wap.appraise.example/webapp/appraiser.html#/appraiser/info/detail/55?flag=em", extra.getString("rc_link_url"));
        assertEquals(1, list((ViewGroup) chat.findViewById(R.id.conversation)).getAdapter().getCount());
        // Opening a goods chat must not load the support peer's user info.
        assertNull(RongIM.getInstance().getUserInfo(SUPPORT));
    }

    @Test
    public void tappingACardWithoutAClickPathOpensNothing() {
        // One card's extra has no `rc_click_path`; the second card in the loop has no extra set at
        // all. Tapping either at positions 0 and 1 must start nothing.
        RichContentMessage noPath = RichContentMessage.obtain("表款", "说明", "", "");
        noPath.setExtra("{\"rc_goods_id\":\"55\"}");
        for (RichContentMessage card : new RichContentMessage[]{noPath, RichContentMessage.obtain("表款", "说明", "", "")}) {
            RongIM.getInstance().sendMessage(Message.obtain(SELLER, Conversation.ConversationType.PRIVATE, card), null, null, null);
        }
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, chatWith(SELLER)).setup().get();
        ListView messages = list((ViewGroup) chat.findViewById(R.id.conversation));
        messages.performItemClick(null, 0, 0);
        messages.performItemClick(null, 1, 1);
        assertNull(shadowOf(chat).getNextStartedActivity());
    }

    @Test
    public void theChatOpensUnderALocaleWithOtherCaseRules() {
        Locale before = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, chatWith(SELLER)).setup().get();
            // One child in the container means the conversation view was built despite the locale.
            assertEquals(1, ((ViewGroup) chat.findViewById(R.id.conversation)).getChildCount());
        } finally {
            Locale.setDefault(before);
        }
    }

    private static Intent chatWith(String peer) {
        // An `ACTION_VIEW` intent for the targetId in the query, so the system picks the screen
        // from its intent filter.
        return new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("rong://com.example.identify/conversation/private?targetId=" + peer));
    }

    @Test
    public void tappingAGoodsCardOpensItsPage() throws Exception {
        // Type "2": tapping the card must open the detail page with title, `tabIndex` 26 and the
        // order-55 link.
        bridge(main, "goEasemob", SELLER, "二手表行", "", "2", goods());
        ConversationActivity chat = openedChat();
        ListView messages = list((ViewGroup) chat.findViewById(R.id.conversation));
        messages.performItemClick(null, 0, 0);
        Intent page = shadowOf(chat).getNextStartedActivity();
        assertEquals(WebviewTrableActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("鉴定详情", page.getStringExtra("title"));
        assertEquals(26, page.getIntExtra("tabIndex", 0));
        assertEquals("http://wap.appraise.example/webapp/appraiser.html#/appraiser/info/detail/55?flag=em", page.getStringExtra("h5url"));
    }

    @Test
    public void aServiceChatRecordsTheChatAndSendsTheFirstMessage() throws Exception {
        // Type "3" with no goods: the first message is the `openHxMessage` string. It must reach
        // SENT status, and the backend's first chat record must name the support peer in `jd_id`.
        bridge(main, "goEasemob", SUPPORT, "在线客服", "", "3", "");
        waitFor(() -> !messagesWith(SUPPORT).isEmpty());
        Message first = messagesWith(SUPPORT).get(0);
        assertEquals(app.getString(R.string.openHxMessage), ((TextMessage) first.getContent()).getContent());
        assertEquals(Message.SentStatus.SENT, first.getSentStatus());
        assertEquals(SUPPORT, backend.chatRecords().get(0).get("jd_id"));
    }

    @Test
    public void anUnknownPeerIsReported() throws Exception {
        // Peer "99999" has no user info, so the test waits for the failure toast.
        bridge(main, "goEasemob", "99999", "无此人", "", "5", "");
        waitFor(() -> ShadowToast.showedToast("获取对方信息失败，请稍后重试"));
    }

    @Test
    public void clearingTheHistoryEmptiesTheConversation() throws Exception {
        bridge(main, "goEasemob", SELLER, "二手表行", "", "0", goods());
        ConversationActivity chat = openedChat();
        // The more button opens a popup whose item clears the history. The store and the adapter
        // must both end empty, and the popup must close.
        chat.findViewById(R.id.more_btn).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        TextView clear = (TextView) popup.getContentView().findViewById(R.id.item_popupwindows_online);
        assertEquals("清空聊天记录", clear.getText().toString());
        clear.performClick();
        assertTrue(messagesWith(SELLER).isEmpty());
        assertEquals(0, list((ViewGroup) chat.findViewById(R.id.conversation)).getAdapter().getCount());
        assertTrue(!popup.isShowing());
    }

    @Test
    public void theFinishedAppraisalBannerShowsWhenItIsTheLatestMessage() throws Exception {
        // The banner is expected only when this text is the latest message in the support
        // conversation.
        RongIMClient.getInstance().receiveFromCloud(SUPPORT, TextMessage.obtain("已完成鉴定，请您去鉴定订单查看结果！"));
        Intent view = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("rong://com.example.identify/conversation/private?targetId=" + SUPPORT));
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, view).setup().get();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_nocall_all).getVisibility());
    }

    @Test
    public void theListShowsTheStoredConversationsNewestFirst() {
        RongIMClient.getInstance().receiveFromCloud(SUPPORT, TextMessage.obtain("您好"));
        RongIMClient.getInstance().receiveFromCloud(SELLER, TextMessage.obtain("还在吗"));
        Intent view = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("rong://com.example.identify/conversationlist"))
                .setPackage(app.getPackageName());
        // Checks that the conversation-list URI resolves to `ConversationListActivity` through the
        // manifest.
        assertEquals(ConversationListActivity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        ConversationListActivity list = Robolectric.buildActivity(ConversationListActivity.class, view).setup().get();
        ViewGroup container = (ViewGroup) list.findViewById(R.id.main_rongcloud_layout);
        waitFor(() -> container.getChildCount() > 0 && list(container).getAdapter() != null);
        ListView rows = list(container);
        assertEquals(2, rows.getAdapter().getCount());
        // Rows are "name: last text". The seller's message arrived last, so it comes first in the
        // newest-first order.
        assertEquals("二手表行: 还在吗", rows.getAdapter().getItem(0));
        assertEquals("鉴定师王工: 您好", rows.getAdapter().getItem(1));
    }

    @Test
    public void recreatedChatScreensShowOneListEach() {
        Intent view = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("rong://com.example.identify/conversationlist"));
        ActivityController<ConversationListActivity> screen = Robolectric.buildActivity(ConversationListActivity.class, view).setup();
        // Waits for the first list fragment before recreating. After recreation there must still
        // be one fragment, not a second one added on top of the restored one.
        waitFor(() -> screen.get().getSupportFragmentManager().getFragments().size() == 1);
        ConversationListActivity again = screen.recreate().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, again.getSupportFragmentManager().getFragments().size());

        // The same single-fragment check is applied to a recreated chat screen.
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, chatWith(SELLER)).setup().recreate().get();
        assertEquals(1, chat.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void anIncomingMessagePostsANotificationWithTheSendersName() {
        RongIMClient.getInstance().receiveFromCloud(SELLER, TextMessage.obtain("表已发货"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("二手表行", shadowOf(n).getContentTitle().toString());
        assertEquals("表已发货", shadowOf(n).getContentText().toString());
        // The incoming-chat notification uses the same channel id as push notifications, with the
        // sender's name as title.
        assertEquals("upush_default", n.getChannelId());
    }

    @Test
    public void twoQuickMessagesAreNotifiedAndOpenNoChat() throws Exception {
        // A baseline count of user-info requests; the two messages must add exactly two lookups.
        int asked = backend.requests("/Rongcloud/getUserinfo").size();
        RongIMClient.getInstance().receiveFromCloud(SELLER, TextMessage.obtain("表已发货"));
        RongIMClient.getInstance().receiveFromCloud(SELLER, TextMessage.obtain("单号稍后发您"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> backend.requests("/Rongcloud/getUserinfo").size() == asked + 2 && !shadowOf(nm).getAllNotifications().isEmpty());
        Thread.sleep(300);
        idle();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void chatStartSwapsTheDefaultInputExtensions() {
        List<IExtensionModule> modules = RongExtensionManager.getInstance().getExtensionModules();
        assertTrue(modules.stream().anyMatch(m -> m instanceof MyExtensionModule));
        assertTrue(modules.stream().anyMatch(m -> m instanceof SightExtensionModule));
        // Compares exact classes, so subclasses of `DefaultExtensionModule` may remain while the
        // plain default module must be gone.
        assertTrue(modules.stream().noneMatch(m -> m.getClass() == DefaultExtensionModule.class));
    }
}
