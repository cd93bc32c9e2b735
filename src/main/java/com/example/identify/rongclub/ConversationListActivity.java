/*
 * Shows the message hub: a server-fed category list in msg_all and a RongIM conversation list
 * fragment. The two requests sent from onCreate report to one AppHandler; SHARE_SUCCESS rebuilds
 * the list adapter, and RONGCLOUD_TOKEN_SUCCESS closes the loading dialog and installs
 * PonhuConversationListFragment. onResume fetches the category list again. The mark-all-read
 * button sends a request, then after 500 ms refetches and broadcasts two unread-count actions. A
 * self-reposting runnable on mHandler keeps running until onDestroy clears it.
 */
package com.example.identify.rongclub;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.example.identify.R;
import com.example.identify.adapter.MsgHomeAdapter;
import com.example.identify.api.ApiClientNew;
import com.example.identify.bar.StatusBarUtil;
import com.example.identify.base.AppConfig;
import com.example.identify.base.AppContext;
import com.example.identify.base.AppHandler;
import com.example.identify.bean.MsgHomeBean;
import com.example.identify.bean.PhUser;
import com.example.identify.utils.LogUtils;
import com.example.identify.utils.NetUtils;
import com.example.identify.utils.ToastUtils;
import com.example.identify.view.ListViewForScrollView;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 对话列表
 */
public class ConversationListActivity extends AppCompatActivity implements View.OnClickListener {


    private TextView gg_number;
    private TextView line_zhongjian;

    private AppContext mAppContext;
    private Context mContext;
    private ImageView imageView_back;
    private ImageView textView_clean;
    private ListViewForScrollView msg_all;
    private MsgHomeAdapter msgHomeAdapter;
    private RelativeLayout ponhu_sobo_all;
    private TextView nulldata_text;
    private AppHandler handler;
    /**
     * Replaced by the server list on each SHARE_SUCCESS result.
     */
    private List<MsgHomeBean.ListBean> msgHomeBean = new ArrayList<MsgHomeBean.ListBean>();
    public AppConfig mConfig;
    public PhUser mUser;

    private int PublicSysSum = 0;
    /**
     * Main-thread handler that carries the repeating runnable posted in onCreate.
     */
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setSystemBarTransparent(ConversationListActivity.this);
        StatusBarUtil.immersive(ConversationListActivity.this, Color.WHITE, 1);//关键代码，沉浸式
        setContentView(R.layout.rongcloud_list_main);
        mContext = this;
        mAppContext = (AppContext) getApplicationContext();
        mConfig = AppConfig.getAppConfig(mAppContext);
        mUser = mConfig.getUser();
        // initHandler runs after mContext is assigned, because AppHandler is built with it, and
        // before the requests below, so handler is set when they are sent.
        initHandler();
        initUI();

        // onResume sends this same request and runs right after onCreate, so a fresh launch issues
        // it twice; each SHARE_SUCCESS simply replaces the list.
        ApiClientNew.msgHomeData(mAppContext, handler);
        LogUtils.showDialog("加载中...", mContext);

        // The conversation list fragment is added only in the RONGCLOUD_TOKEN_SUCCESS callback. If
        // the token request fails, the loading dialog stays open.
        ApiClientNew.getRongcloudToken(mAppContext,handler);



        mHandler = new Handler();
        // The runnable's only work is to post itself again 2000 ms later, so a single post starts
        // an endless two-second cycle.
        mHandler.post(new Runnable() { // run()在主线程中调用的

            @Override
            public void run() {
                mHandler.postDelayed(this, 2000);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null token removes every pending callback and message, which is what stops the cycle
        // started in onCreate.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 初始化UI控件
     */
    private void initUI() {

        // Requires setContentView to have run first; onCreate calls this after initHandler.
        msg_all = (ListViewForScrollView) findViewById(R.id.msg_all);
        ponhu_sobo_all = (RelativeLayout) findViewById(R.id.ponhu_sobo_all);
        line_zhongjian = (TextView) findViewById(R.id.line_zhongjian);
        textView_clean = (ImageView) findViewById(R.id.textView_clean);
        gg_number = (TextView) findViewById(R.id.gg_number);
        nulldata_text = (TextView) findViewById(R.id.nulldata_text);
        imageView_back = (ImageView) findViewById(R.id.imageView_back);
        textView_clean.setOnClickListener(this);
        imageView_back.setOnClickListener(this);
        ponhu_sobo_all.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        ApiClientNew.msgHomeData(mAppContext, handler);
    }

    //初始化Handler
    private void initHandler() {
        handler = new AppHandler(mContext) {
            @Override
            public void dispatchMessage(Message msg) {
                switch (msg.what) {
                    case AppContext.SHARE_SUCCESS://获取首页消息列数据
                        if (msg.obj instanceof MsgHomeBean) {
                            MsgHomeBean msgHome = (MsgHomeBean) msg.obj;
                            // The field takes the server list as is, which may be null.
                            msgHomeBean = msgHome.getList();
                            if (msgHomeBean != null) {
                                // A null or empty list leaves the previous adapter and
                                // line_zhongjian as they were, so older items stay on screen.
                                if (msgHomeBean.size() != 0) {
                                    // A new adapter is built for each result instead of updating
                                    // the old one.
                                    msgHomeAdapter = new MsgHomeAdapter(mContext, msgHomeBean);
                                    msg_all.setAdapter(msgHomeAdapter);
                                    msgHomeAdapter.notifyDataSetChanged();
                                    line_zhongjian.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        break;
                    // Each RONGCLOUD_TOKEN_SUCCESS result puts a new fragment in place of the one in
                    // the container, so repeated callbacks, or one after the screen is recreated, show
                    // one list.
                    case AppContext.RONGCLOUD_TOKEN_SUCCESS://获取融云token成功的回调
                        LogUtils.dismissDialog();
                        PonhuConversationListFragment fragment = new PonhuConversationListFragment();
                        // Each conversation type name is used as a query key. "false" lists
                        // private, group, public service and app public service chats one by one,
                        // while "true" folds system notifications into one entry.
                        Uri uri = Uri.parse("rong://" + ConversationListActivity.this.getApplicationInfo().packageName).buildUpon()
                                .appendPath("conversationlist")
                                //设置私聊会话是否聚合
                                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话非聚合显示
                                //设置群组会话是否聚合
                                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")//设置群组会话非聚合显示
                                //设置公共服务号是否聚合
                                .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")//设置公共服务号非聚合显示
                                //设置应用公共服务号是否聚合
                                .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")//设置应用公共服务号非聚合显示
                                //设置系统通知会话是否聚合
                                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")//设置系统通知会话聚合显示
                                .build();
                        //设置对话列表界面
                        fragment.setUri(uri);
                        // commit schedules the replace on the main thread, so it takes effect
                        // after this message has been handled.
                        FragmentTransaction transaction = ConversationListActivity.this.getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.main_rongcloud_layout, fragment);
                        transaction.commit();
                        break;
                }
                super.dispatchMessage(msg);
            }
        };

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back://返回上一层的箭头
                finish();
                break;
            case R.id.textView_clean://一键已读按钮
                // When offline, nothing is sent and only the toast below is shown.
                if (NetUtils.isConnected(mContext)) {
                    // The result of this request is delivered to the same handler as the other
                    // two.
                    ApiClientNew.myMsgList(mAppContext, 1, handler);
                    // 500 ms in total with 10 ms ticks; onTick is empty, and onFinish runs once,
                    // 500 ms after the request is sent rather than when it completes.
                    CountDownTimer countDownTimer = new CountDownTimer(500, 10) {
                        @Override
                        public void onTick(long l) {

                        }

                        @Override
                        public void onFinish() {
                            ApiClientNew.msgHomeData(mAppContext, handler);

                            Intent intent = new Intent();
                            // Two broadcasts with no extras, one per action string, for any
                            // receivers registered for these actions.
                            intent.setAction("action.mainUnReadSum");
                            mContext.sendBroadcast(intent);

                            Intent intent2 = new Intent();
                            intent2.setAction("action.meUnReadSum");
                            mContext.sendBroadcast(intent2);
                        }
                    };
                    countDownTimer.start();

                } else {
                    ToastUtils.show(mContext, "网络异常,请连接网络后重试");
                }
                break;
            default:
                break;
        }
    }

}
