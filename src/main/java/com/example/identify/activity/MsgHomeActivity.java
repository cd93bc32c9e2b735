package com.example.identify.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.example.identify.R;
import com.example.identify.adapter.MsgHomeAdapter;
import com.example.identify.api.ApiClientNew;
import com.example.identify.base.AppContext;
import com.example.identify.base.AppHandler;
import com.example.identify.base.BaseFragmentActivity;
import com.example.identify.bean.MsgHomeBean;
import com.example.identify.bean.SysMsg;
import com.example.identify.utils.NetUtils;
import com.example.identify.utils.SharedPreferenceUtil;
import com.example.identify.utils.ToastUtils;
import com.example.identify.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息首页
 *
 */
public class MsgHomeActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private AppHandler handler;
    private ImageView textView_clean, imageView_back;
    //会话列表
    private ListViewForScrollView listView;
    private RelativeLayout rl;
    private Context mContext;
    private AppContext mAppContext;
    //系统消息
    private MsgHomeAdapter msgHomeAdapter;
    private ListViewForScrollView msg_all;
    private List<MsgHomeBean.ListBean> msgHomeBean = new ArrayList<>();
    private TextView nulldata_text, line_zhongjian;
    private InputMethodManager inputMethodManager;
    //判断是否是第一次消息首页
    private boolean isFirst = false;

    private FragmentManager manager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_home);
        mContext = this;
        mAppContext = (AppContext) getApplicationContext();
        initHandler();
        initView();
        rl = (RelativeLayout) findViewById(R.id.rl);

        manager = getSupportFragmentManager();
        manager.beginTransaction();
    }

    /**
     * 初始化
     */
    private void initView() {
        //初始化自定义标题
        msg_all = (ListViewForScrollView) findViewById(R.id.msg_all);
        line_zhongjian = (TextView) findViewById(R.id.line_zhongjian);
        textView_clean = (ImageView) findViewById(R.id.textView_clean);
        nulldata_text = (TextView) findViewById(R.id.nulldata_text);
        imageView_back = (ImageView) findViewById(R.id.imageView_back);
        textView_clean.setOnClickListener(this);
        imageView_back.setOnClickListener(this);
        inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        listView = (ListViewForScrollView) findViewById(R.id.hx_list);
        listView.setOnItemClickListener(this);
    }

    /**
     * 更新数据
     */
    @Override
    protected void onResume() {
        super.onResume();
        //获取消息首页数据
        ApiClientNew.msgHomeData(mAppContext, handler);
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_clean:
                if (NetUtils.isConnected(mContext)) {
                    //全部标记为已读
                    List list = SharedPreferenceUtil.getList(mAppContext, "systemmsg");
                    if (list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            ((SysMsg) list.get(i)).setIsread("1");
                        }
                        SharedPreferenceUtil.putList(mAppContext, "systemmsg", list);
                    }
                    ApiClientNew.myMsgList(mAppContext, 1, handler);
                    new CountDownTimer(500, 10) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            ApiClientNew.msgHomeData(mAppContext, handler);
                            Intent intent = new Intent();
                            intent.setAction("action.mainUnReadSum");
                            mContext.sendBroadcast(intent);
                            Intent intent1 = new Intent();
                            intent1.setAction("action.meUnReadSum");
                            mContext.sendBroadcast(intent1);
                        }
                    }.start();
                } else {
                    ToastUtils.show(mContext, "网络异常,请连接网络后重试");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * 获取列表数据
     */
    private void initData(String receiceId, ArrayList<String> identifier) {
        showDialog();
        //点对点会话详情
        ApiClientNew.postHXInfo(mAppContext, receiceId, identifier, handler);

    }

    private void initHandler() {
        handler = new AppHandler(mAppContext) {
            @Override
            public void dispatchMessage(Message msg) {
                dismissDialog();
                switch (msg.what) {
                    case AppContext.NONETWORK:
                        hxHome(false);
                        break;
                    case AppContext.SHARE_SUCCESS:
                        //初始化系统消息条目显示
                        if (msg.obj instanceof MsgHomeBean) {
                            msgHomeBean = ((MsgHomeBean) msg.obj).getList();
                            if (msgHomeBean == null || msgHomeBean.size() == 0) {
                                hxHome(false);
                            } else {
                                //非空加载数据
                                msgHomeAdapter = new MsgHomeAdapter(mContext, msgHomeBean);
                                msg_all.setAdapter(msgHomeAdapter);
                                msgHomeAdapter.notifyDataSetChanged();
                                line_zhongjian.setVisibility(View.VISIBLE);
                                hxHome(true);//有数据
                            }
                        }
                        break;
                    case AppContext.SHARE_FAIL:
                        hxHome(false);
                        break;
                    case AppContext.HXUSERINFO_FAIL:
                        msgHomeBean.size();
                        break;
                    case AppContext.GET_REPLYLITS_FAIL:
                        msgHomeBean.size();
                        break;
                    case AppContext.SUCCESS:
                        ToastUtils.show(mContext, "已全部置为已读");
                        SharedPreferenceUtil.saveInt(mContext, "mytzwdsum", 0);
                        Intent intent = new Intent();
                        intent.setAction("action.mainUnReadSum");
                        mContext.sendBroadcast(intent);
                        Intent intent1 = new Intent();
                        intent1.setAction("action.meUnReadSum");
                        mContext.sendBroadcast(intent1);
                        break;
                    default:
                        break;
                }
                super.dispatchMessage(msg);
            }
        };
    }

    private void hxHome(boolean hasData) {
        SharedPreferenceUtil.saveBoolean(mContext, "hx_msg_flag", hasData);
        manager.beginTransaction();
    }
}
