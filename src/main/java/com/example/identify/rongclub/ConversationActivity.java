package com.example.identify.rongclub;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.example.identify.R;
import com.example.identify.api.ApiClientNew;
import com.example.identify.bar.StatusBarUtil;
import com.example.identify.base.AppContext;
import com.example.identify.base.AppHandler;
import com.example.identify.bean.RongCloudUserInfo;
import com.example.identify.utils.LogUtils;
import com.example.identify.utils.SharedPreferenceUtil;
import com.example.identify.utils.ToastUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;
import java.util.Locale;

/**
 * 融云聊天页面
 */
public class ConversationActivity extends AppCompatActivity {

    /**
     * Anchor view passed to PopupWindows, which shows itself at the bottom of the window that
     * holds this view.
     */
    private RelativeLayout rongcloud_chat;
    private ImageView imageView_back;
    private TextView textView_title, chat_nocall_all;
    private RelativeLayout rl_tips;
    private TextView tv_tips;
    private Context mContext;
    private AppContext mAppContext;
    private AppHandler handler;
    private RelativeLayout more_btn, phone_btn;
    /**
     * Read from the intent's "targetId" query parameter and used for the fragment URI, the profile
     * request, the latest-message query and clearMessages.
     */
    private String mTargetId;
    private String mTargetIds;
    /**
     * Parsed from the last path segment of the intent URI and shared by the fragment URI, the
     * latest-message query and clearMessages.
     */
    private Conversation.ConversationType mConversationType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setSystemBarTransparent(ConversationActivity.this);
        StatusBarUtil.immersive(ConversationActivity.this, Color.WHITE, 1);//关键代码，沉浸式
        setContentView(R.layout.activity_conversation);
        mContext = this;
        mAppContext = (AppContext) getApplicationContext();
        this.initUi();
        initHandler();
        Log.d("我需要", "--------------------------");
        Intent intent = getIntent();

        // The activity must be started with a data URI; getData() returns null otherwise and this
        // line throws. A missing targetId parameter yields null, which then flows into every later
        // call.
        mTargetId = intent.getData().getQueryParameter("targetId");
        mTargetIds = intent.getData().getQueryParameter("targetIds");

        // Stores the open conversation's target id under "rong_sendbtn_id" for code that reads it
        // elsewhere.
        SharedPreferenceUtil.saveString(mContext, "rong_sendbtn_id", mTargetId);

        // For a URI ending in "/conversation/private", "private" becomes "PRIVATE" and maps to
        // ConversationType.PRIVATE. Locale.ROOT keeps the uppercasing the same whatever the device
        // language, and an unknown segment makes valueOf throw IllegalArgumentException.
        mConversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.ROOT));

        ConversationSaFragment fragment = new ConversationSaFragment();

        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation")
                .appendPath(mConversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", mTargetId)
                .build();

        fragment.setUri(uri);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.replace(R.id.conversation, fragment);

        transaction.commit();

        // One-shot tip: the flag is reset to false as soon as it is read as true, so the tip shows
        // on this open only and stays hidden on later opens until other code sets "rongcloudtps"
        // again.
        if (SharedPreferenceUtil.getBoolean(mContext, "rongcloudtps")) {
            SharedPreferenceUtil.saveBoolean(mContext, "rongcloudtps", false);
            rl_tips.setVisibility(View.VISIBLE);
        } else {
            rl_tips.setVisibility(View.GONE);
        }

        // The title is filled in later by handler case INFORM_SUCCESS when this request succeeds.
        ApiClientNew.getRongCloudDFUserInfo(mAppContext, mTargetId, handler);


        //拉取本地最新一条消息
        RongIM.getInstance().getLatestMessages(mConversationType, mTargetId, 1, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                // Only one message is requested, so index 0 is the latest one; an empty list
                // leaves chat_nocall_all unchanged.
                LogUtils.d("融云最有一条消息", messages.toString());
                if (messages.size() != 0) {
                    if (!messages.get(0).getSentStatus().equals("SENT")) {
                        // Only text messages ("RC:TxtMsg") are inspected, which is what makes the
                        // TextMessage cast below valid.
                        if (messages.get(0).getObjectName().equals("RC:TxtMsg")) {
                            TextMessage textMessage = (TextMessage) messages.get(0).getContent();
                            LogUtils.d("融云", textMessage.getContent());
                            // An exact match with the fixed completion notice shows
                            // chat_nocall_all; any other text hides it.
                            if (textMessage.getContent().equals("已完成鉴定，请您去鉴定订单查看结果！")) {
                                LogUtils.d("融云", "我要关闭融云会话了哦！");
                                chat_nocall_all.setVisibility(View.VISIBLE);
                            } else {
                                LogUtils.d("融云", "我不能关闭会话");
                                chat_nocall_all.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }

            // Errors are ignored, so chat_nocall_all keeps the visibility it had from the layout.
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
        // onResume sets this again, and onDestroy clears it.
        SharedPreferenceUtil.saveBoolean(this, "rongcloud_calling", true);
    }

    /**
     * Must run after setContentView, because every lookup here reads the inflated layout.
     */
    private void initUi() {
        rongcloud_chat = (RelativeLayout) findViewById(R.id.rongcloud_chat);
        imageView_back = (ImageView) findViewById(R.id.imageview_back_btn);
        textView_title = (TextView) findViewById(R.id.textview_title);
        rl_tips = (RelativeLayout) findViewById(R.id.rl_tips);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        more_btn = (RelativeLayout) findViewById(R.id.more_btn);
        chat_nocall_all = (TextView) findViewById(R.id.chat_nocall_all);
        phone_btn = (RelativeLayout) findViewById(R.id.phone_btn);

        chat_nocall_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        phone_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //用intent打开拨号界面
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL shows the dialer with the number filled in; it needs no permission.
                intent.setData(Uri.parse("tel:400-000-0000"));
                startActivity(intent);
            }
        });


        more_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d("我点击了", "---------------------ImageView_share_rela2-----------------------");
                // Constructing the popup is enough, since its constructor inflates, configures and
                // shows it; no reference is kept.
                new PopupWindows(mContext, ConversationActivity.this.rongcloud_chat);
            }
        });


        imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d("我点击了", "----------------------imageView_back----------------------");
                SharedPreferenceUtil.saveString(ConversationActivity.this.mContext, "hxfzStatus", "");
                ConversationActivity.this.finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again each time the screen returns to the foreground, not only at creation.
        SharedPreferenceUtil.saveBoolean(this, "rongcloud_calling", true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only here, so the flag stays true while the activity is paused or stopped in the
        // background.
        SharedPreferenceUtil.saveBoolean(this, "rongcloud_calling", false);
        SharedPreferenceUtil.saveString(ConversationActivity.this.mContext, "hxfzStatus", "");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The system back key takes this path instead of the back arrow's listener, so both empty
        // "hxfzStatus".
        SharedPreferenceUtil.saveString(ConversationActivity.this.mContext, "hxfzStatus", "");
    }

    //初始化handler
    private void initHandler() {
        // Receives the result of the profile request sent in onCreate; onCreate builds it first,
        // so handler is not null when that request is made.
        handler = new AppHandler(this.mAppContext) {
            @Override
            public void dispatchMessage(android.os.Message msg) {

                switch (msg.what) {
                    case AppContext.INFORM_SUCCESS://获取对方信息成功后的回调
                        // The instanceof check also rejects a null obj, in which case the title
                        // stays as the layout set it.
                        if (msg.obj instanceof RongCloudUserInfo) {
                            RongCloudUserInfo rongCloudUserInfo = (RongCloudUserInfo) msg.obj;

                            textView_title.setText(rongCloudUserInfo.getList().getUser_name());

                        }
                        break;
                    case AppContext.INFORM_FAIL://获取对方信息失败后的回调
                        // A failed profile request only shows a toast; the chat itself remains
                        // usable.
                        ToastUtils.show(ConversationActivity.this.mContext, "获取对方信息失败，请稍后重试");

                        break;
                }
                super.dispatchMessage(msg);
            }
        };

    }

    /**
     * Full-screen popup built and shown entirely in its constructor; it reads the outer activity's
     * mConversationType and mTargetId when clearing history.
     */
    public class PopupWindows extends PopupWindow {
        public PopupWindows(Context mContext, View parent) {

            try {
                View view = View
                        .inflate(mContext, R.layout.item_help_popupwindows, null);

                view.startAnimation(AnimationUtils.loadAnimation(mContext,
                        R.anim.fade_ins));

                LinearLayout ll_popup = (LinearLayout) view
                        .findViewById(R.id.ll_popup);
                LinearLayout call_servic = (LinearLayout) view
                        .findViewById(R.id.call_service);
                // Hides the call-service entry, leaving the clear-history and cancel buttons that
                // are wired below.
                call_servic.setVisibility(View.GONE);
                ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
                        R.anim.push_bottom_in_2));

                setWidth(LayoutParams.MATCH_PARENT);
                setHeight(LayoutParams.MATCH_PARENT);
                // An empty background drawable is set so that, together with focusable and
                // outside-touchable, touches outside the content and the back key dismiss the
                // popup.
                setBackgroundDrawable(new BitmapDrawable());
                setFocusable(true);
                setOutsideTouchable(true);
                setContentView(view);
                // Shown before the buttons get listeners; all of this runs in one call on the main
                // thread, so no tap can be handled in between.
                showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                update();

                Button bt_online = (Button) view
                        .findViewById(R.id.item_popupwindows_online);
                bt_online.setText("清空聊天记录");
                Button bt_cancel = (Button) view
                        .findViewById(R.id.item_popupwindows_cancel);
                bt_online.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Clears the current conversation's local messages; the popup is dismissed
                        // on success and on error alike.
                        RongIM.getInstance().clearMessages(mConversationType, mTargetId, new RongIMClient.ResultCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                PopupWindows.this.dismiss();
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                PopupWindows.this.dismiss();
                            }
                        });

                    }
                });
                bt_cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Cancel only dismisses; nothing is cleared.
                        PopupWindows.this.dismiss();
                    }
                });
            } catch (Exception e) {
            }
        }
    }

}
