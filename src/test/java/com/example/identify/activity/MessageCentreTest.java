/*
 * Robolectric tests for the message centre: the category list in MsgHomeActivity, the paged
 * pull-to-refresh lists in NoticeActivity and GgMsgActivity, unread badges, empty and offline
 * views, and marking everything read. Lists are moved by pull(), which sets the library's private
 * pull mode and calls its refresh listener by reflection; the tests check the result through row
 * counts and through the page number "p" the backend recorded for /Sysmsg/Usermsg or
 * /Sysmsg/Noticemsg. Badges are set through the SharedPreferenceUtil keys "mytzwdsum" and
 * "systemmsg". The unread count the server reports afterwards is fetched with
 * ApiClientNew.getOnlineMsgSum.
 */
package com.example.identify.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.identify.AppTest;
import com.example.identify.R;
import com.example.identify.api.ApiClientNew;
import com.example.identify.base.AppHandler;
import com.example.identify.bean.SysMsg;
import com.example.identify.utils.SharedPreferenceUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import backend.BackendStandIn;

import java.lang.reflect.Field;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J11 message centre: categories, notices, announcements. */
public class MessageCentreTest extends AppTest {

    /**
     * The categories come from a server answer that can arrive after setup, so the screen is
     * returned only once the list has an adapter.
     */
    private MsgHomeActivity home() {
        MsgHomeActivity a = Robolectric.buildActivity(MsgHomeActivity.class).setup().get();
        waitFor(() -> categories(a).getAdapter() != null);
        return a;
    }

    private static ListView categories(MsgHomeActivity a) {
        return (ListView) a.findViewById(R.id.msg_all);
    }

    /**
     * Passing a null convertView builds a new row on each call, so every read shows the stored
     * state of that moment; the badge test depends on this.
     */
    private static View row(MsgHomeActivity a, int position) {
        ListView list = categories(a);
        return list.getAdapter().getView(position, null, list);
    }

    private static ListAdapter rows(PullToRefreshListView list) {
        return list.getRefreshableView().getAdapter();
    }

    /**
     * The adapter count also covers any header and footer views, so these are subtracted: 10
     * notices with one header and one footer give 12 - 1 - 1 = 10. A list with no adapter yet
     * counts as 0.
     */
    private static int shown(PullToRefreshListView list) {
        ListAdapter a = rows(list);
        return a == null ? 0 : a.getCount() - list.getRefreshableView().getHeaderViewsCount() - list.getRefreshableView().getFooterViewsCount();
    }

    /**
     * The user's pull on the list, down from the top or up at the bottom, as the library ends a
     * pull released past its limit: the pull's direction, the refreshing state, the listener.
     */
    @SuppressWarnings("unchecked")
    private static void pull(PullToRefreshListView list, boolean down) throws Exception {
        // The listener reads the direction from mCurrentMode, so it is set first: PULL_FROM_START
        // stands for a pull down from the top and PULL_FROM_END for a pull up at the bottom.
        Field mode = PullToRefreshBase.class.getDeclaredField("mCurrentMode");
        mode.setAccessible(true);
        mode.set(list, down ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.PULL_FROM_END);
        // The library's setRefreshing(false) enters the refreshing state without the scroll, so
        // isRefreshing() turns false only when the screen ends the load.
        list.setRefreshing(false);
        Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
        listener.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener<ListView>) listener.get(list)).onRefresh(list);
    }

    @Test
    public void categoriesComeFromTheServerAndATapOpensTheListWithItsTitle() throws Exception {
        loginAs("10003");
        MsgHomeActivity a = home();
        // Two categories: notices in row 0, with the latest notice text, and announcements in row
        // 1.
        assertEquals(2, categories(a).getAdapter().getCount());
        View notices = row(a, 0);
        assertEquals("我的通知", ((TextView) notices.findViewById(R.id.gg_title)).getText().toString());
        assertEquals("您的鉴定订单已完成，请查看鉴定结果。", ((TextView) notices.findViewById(R.id.gg_context)).getText().toString());
        assertEquals("小象公告", ((TextView) row(a, 1).findViewById(R.id.gg_title)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.line_zhongjian).getVisibility());

        // The first tap opens NoticeActivity with the row's title; an immediate second tap starts
        // nothing.
        notices.findViewById(R.id.ponhu_gg_all).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(NoticeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("我的通知", open.getStringExtra("title"));
        notices.findViewById(R.id.ponhu_gg_all).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());

        // After 600 ms a tap is accepted again and opens GgMsgActivity for the announcement row.
        Thread.sleep(600);
        row(a, 1).findViewById(R.id.ponhu_gg_all).performClick();
        assertEquals(GgMsgActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void badgesFollowTheStoredUnreadState() {
        loginAs("10003");
        MsgHomeActivity a = home();
        assertEquals(View.GONE, row(a, 0).findViewById(R.id.gg_number).getVisibility());
        assertEquals(View.GONE, row(a, 1).findViewById(R.id.gg_number).getVisibility());
        // A stored notice count of 3 turns on the badge of row 0.
        SharedPreferenceUtil.saveInt(app, "mytzwdsum", 3);
        SysMsg unread = new SysMsg();
        unread.setMsid("9");
        unread.setIsread("0");
        // One stored system message with isread "0" turns on the badge of row 1; the screen is not
        // reloaded, as row() builds fresh views.
        SharedPreferenceUtil.putList(app, "systemmsg", Collections.singletonList(unread));
        assertEquals(View.VISIBLE, row(a, 0).findViewById(R.id.gg_number).getVisibility());
        assertEquals(View.VISIBLE, row(a, 1).findViewById(R.id.gg_number).getVisibility());
    }

    @Test
    public void noticesArePagedForwardAndAnEmptyLastPageStepsBack() throws Exception {
        loginAs("10003");
        // With the two notices the backend already holds for this user, 12 more give 14: a first
        // page of 10 and a second of 4.
        for (int i = 0; i < 12; i++) {
            backend.addNotice("10003", "通知" + i, "第" + i + "条通知");
        }
        NoticeActivity a = Robolectric.buildActivity(NoticeActivity.class, new Intent().putExtra("title", "我的通知")).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.listView);
        waitFor(() -> shown(list) == 10);
        assertEquals("我的通知", ((TextView) a.findViewById(R.id.textView_title)).getText().toString());

        // Request 0 was page 1; this pull up asks page 2 and shows 14 rows.
        pull(list, false);
        waitFor(() -> shown(list) == 14);
        assertEquals("2", backend.requests("/Sysmsg/Usermsg").get(1).params.get("p"));
        // Page 3 comes back empty, the row count stays at 14, and the refreshing state ends.
        pull(list, false);
        waitFor(() -> backend.requests("/Sysmsg/Usermsg").size() == 3 && !list.isRefreshing());
        assertEquals("3", backend.requests("/Sysmsg/Usermsg").get(2).params.get("p"));
        assertEquals(14, shown(list));
        // The next pull asks page 3 again, so the empty page moved the counter back to 2.
        pull(list, false);
        waitFor(() -> backend.requests("/Sysmsg/Usermsg").size() == 4);
        assertEquals("3", backend.requests("/Sysmsg/Usermsg").get(3).params.get("p"));

        // A pull down starts over at page 1 with 10 rows, and the following pull up asks page 2.
        pull(list, true);
        waitFor(() -> shown(list) == 10);
        assertEquals("1", backend.requests("/Sysmsg/Usermsg").get(4).params.get("p"));
        pull(list, false);
        waitFor(() -> shown(list) == 14);
        assertEquals("2", backend.requests("/Sysmsg/Usermsg").get(5).params.get("p"));
    }

    @Test
    public void afterAFailedLoadBothListsAskForThePagesTheyHaveNotShown() throws Exception {
        loginAs("10003");
        for (int i = 0; i < 12; i++) {
            backend.addNotice("10003", "通知" + i, "第" + i + "条通知");
            backend.addAnnouncement("第" + i + "条公告");
        }
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        for (Class<? extends Activity> screen : Arrays.asList(NoticeActivity.class, GgMsgActivity.class)) {
            // Notices and announcements are paged under different server paths.
            String path = screen == NoticeActivity.class ? "/Sysmsg/Usermsg" : "/Sysmsg/Noticemsg";
            List<BackendStandIn.Request> asked = backend.requests(path);
            shadowOf(cm).setActiveNetworkInfo(null);
            PullToRefreshListView list = (PullToRefreshListView) Robolectric.buildActivity(screen).setup().get().findViewById(R.id.listView);
            // idle() lets the failed first load finish while the network is still off.
            idle();
            shadowOf(cm).setActiveNetworkInfo(online);
            pull(list, false);
            waitFor(() -> shown(list) == 10);
            assertEquals("1", lastPage(path));

            shadowOf(cm).setActiveNetworkInfo(null);
            pull(list, false);
            idle();
            shadowOf(cm).setActiveNetworkInfo(online);
            pull(list, false);
            waitFor(() -> shown(list) > 10);
            assertEquals("2", lastPage(path));

            // Pull down then pull up, from a full page 1 back to page 2: the final request must
            // again be page 2.
            pull(list, true);
            waitFor(() -> shown(list) == 10);
            pull(list, false);
            waitFor(() -> backend.requests(path).size() == asked.size() + 4 && !list.isRefreshing());
            assertEquals("2", lastPage(path));
        }
    }

    /**
     * The page number of the path's latest request; it throws if nothing has been asked on that
     * path yet.
     */
    private static String lastPage(String path) {
        List<BackendStandIn.Request> asked = backend.requests(path);
        return asked.get(asked.size() - 1).params.get("p");
    }

    @Test
    public void aRecycledRowShowsOnlyItsOwnBadgeAndTitle() {
        loginAs("10003");
        MsgHomeActivity home = home();
        SharedPreferenceUtil.saveInt(app, "mytzwdsum", 3);
        View badged = row(home, 0);
        assertEquals(View.VISIBLE, badged.findViewById(R.id.gg_number).getVisibility());
        // Reusing row 0's badged view for row 1 must hide the badge again, as the announcement
        // badge has nothing to show.
        View announcements = categories(home).getAdapter().getView(1, badged, categories(home));
        assertEquals(View.GONE, announcements.findViewById(R.id.gg_number).getVisibility());

        // A notice with an empty title is added; it is listed first and the existing notice titled
        // "鉴定完成" second.
        backend.addNotice("10003", "", "无标题的通知");
        NoticeActivity a = Robolectric.buildActivity(NoticeActivity.class, new Intent().putExtra("title", "我的通知")).setup().get();
        ListView rows = ((PullToRefreshListView) a.findViewById(R.id.listView)).getRefreshableView();
        waitFor(() -> rows.getAdapter() != null);
        int first = rows.getHeaderViewsCount();
        View titled = rows.getAdapter().getView(first + 1, null, rows);
        assertEquals("鉴定完成", ((TextView) titled.findViewById(R.id.title)).getText().toString());
        // Reusing the titled row for the untitled notice must clear the title to "", not keep
        // "鉴定完成".
        View untitled = rows.getAdapter().getView(first, titled, rows);
        assertEquals("", ((TextView) untitled.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void anEmptyListShowsTheNoDataView() {
        loginAs("10003");
        // With no announcements, the empty view shows "暂无数据".
        backend.clearAnnouncements();
        GgMsgActivity a = Robolectric.buildActivity(GgMsgActivity.class).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.listView);
        waitFor(() -> list.getRefreshableView().getEmptyView() != null);
        assertEquals("暂无数据", ((TextView) list.getRefreshableView().getEmptyView()).getText().toString());
        assertEquals("小象公告", ((TextView) a.findViewById(R.id.textView_title)).getText().toString());
    }

    @Test
    public void noNetworkShowsTheNoNetworkView() {
        // With no network the empty view shows the offline text and the no_network toast appears.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        GgMsgActivity a = Robolectric.buildActivity(GgMsgActivity.class).setup().get();
        idle();
        PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.listView);
        assertEquals("网络不给力，请检查网络设置", ((TextView) list.getRefreshableView().getEmptyView()).getText().toString());
        assertEquals(a.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void markAllReadAsksPageOneReloadsAndAnnouncesTheCounts() {
        loginAs("10003");
        for (int i = 0; i < 12; i++) {
            backend.addNotice("10003", "通知" + i, "第" + i + "条通知");
        }
        MsgHomeActivity a = home();
        // Marking all read first asks /Sysmsg/Usermsg for page 1, even though 12 notices would
        // make two pages.
        a.findViewById(R.id.textView_clean).performClick();
        waitFor(() -> ShadowToast.showedToast("已全部置为已读"));
        assertEquals("1", backend.requests("/Sysmsg/Usermsg").get(0).params.get("p"));
        int homeRequests = backend.requests("/Sysmsg/index").size();
        // 600 ms later the home screen asks /Sysmsg/index again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(() -> backend.requests("/Sysmsg/index").size() > homeRequests);
        // Four broadcasts in all carry either the main or the me unread-count action, and the
        // server's unread count is then "0".
        long announced = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "action.mainUnReadSum".equals(i.getAction()) || "action.meUnReadSum".equals(i.getAction())).count();
        assertEquals(4, announced);
        assertEquals("0", unreadCount());
    }

    /** The unread count the app gets, as the 我的 page's badge asks for it. */
    private String unreadCount() {
        List<Object> counts = new ArrayList<>();
        // Overriding dispatchMessage catches the answer's msg.obj directly; the first message is
        // read as a String.
        ApiClientNew.getOnlineMsgSum(app, new AppHandler(app) {
            @Override
            public void dispatchMessage(Message msg) {
                counts.add(msg.obj);
            }
        });
        waitFor(() -> !counts.isEmpty());
        return (String) counts.get(0);
    }
}
