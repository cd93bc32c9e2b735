/*
 * Shows a paged list of announcements pulled from the server, with pull-down to reload and pull-up
 * to fetch the next page. onCreate builds the reply handler first, then sets up the view, which
 * marks stored system messages read and asks for page one, and last installs the pull listener.
 * Each server reply lands in the handler's dispatchMessage, which closes the progress dialog and
 * then, for a list result, either replaces mList or appends to it depending on isLoadMoreData.
 * mCurrentPage holds the page last asked for and is stepped back when a pull-up fails or brings
 * back nothing. Other replies save system messages or show a toast for mark-read and clear
 * results.
 */
package com.example.identify.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.identify.R;
import com.example.identify.adapter.GgMsgAdapter;
import com.example.identify.api.ApiClientNew;
import com.example.identify.base.AppConfig;
import com.example.identify.base.AppContext;
import com.example.identify.base.AppHandler;
import com.example.identify.base.BaseActivity;
import com.example.identify.bean.Certification;
import com.example.identify.bean.GgMsgBean;
import com.example.identify.bean.PhUser;
import com.example.identify.bean.SpecialSelling;
import com.example.identify.bean.SysMsg;
import com.example.identify.utils.SharedPreferenceUtil;
import com.example.identify.utils.StringUtils;
import com.example.identify.utils.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.swipelistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

public class GgMsgActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    public AppConfig mConfig;
    public PhUser mUser;
    public LayoutInflater mInflater;
    private List<String> list = new ArrayList<String>();
    private AppHandler handler;
    private PullToRefreshListView mListView;
    /**
     * Page number of the last request; it starts at 1, goes up by one per pull-up and comes back
     * down when that pull-up fails or returns an empty page, so the next pull-up asks for the same
     * page again.
     */
    private int mCurrentPage = 1;
    private SwipeMenuListView mGetListView;
    private Certification certification;
    private ImageView imageView_back;
    private TextView textView_title;
    private GgMsgAdapter mAdapter;

    /**
     * True from a pull-up until its reply is handled; it picks whether a successful list is
     * appended to mList or replaces it, and whether a failure rolls mCurrentPage back.
     */
    private boolean isLoadMoreData;
    private String deleteId = "";
    /**
     * Both empty-state views are inflated once in onCreate with no parent; the handler sets one of
     * them as the list's empty view, the no-network one on NONETWORK and the no-data one on
     * failure or an empty result.
     */
    public View viewNodata;
    public View viewNowifi;
    /**
     * Rows on screen: it is handed to every new adapter, a page-one reply replaces its content and
     * a pull-up reply is added to its end.
     */
    private List<GgMsgBean.ListBean> mList = new ArrayList<GgMsgBean.ListBean>();
    /**
     * Holds only the latest reply's list until it is copied into mList.
     */
    private List<GgMsgBean.ListBean> tempList = new ArrayList<GgMsgBean.ListBean>();
    private SpecialSelling selling;

	private String mType = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gonggao);
        mContext= this;
        mAppContext = (AppContext) getApplicationContext();
        mConfig = AppConfig.getAppConfig(mAppContext);
        mUser = mConfig.getUser();
        mInflater = LayoutInflater.from(mContext);
        viewNodata = mInflater.inflate(R.layout.layout_nodata, null);
        viewNowifi = mInflater.inflate(R.layout.layout_nowifi, null);
        // The handler must exist before initView, because initView sends the first request and
        // passes the handler along for the reply.
        initHandler();
        initView();
        // The pull listener is installed only after the first page has been requested.
        itemclient();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The user is read again from AppConfig each time the activity comes back to the front, so
        // mUser follows what the config holds at that moment.
        mUser = mConfig.getUser();
    }

    private void initView() {
        Intent intent = getIntent();
        textView_title = (TextView) findViewById(R.id.textView_title);
        // The "title" extra sets the heading; without it a fixed heading is shown.
        if (intent.getStringExtra("title") != null) {
            textView_title.setText(intent.getStringExtra("title"));
        } else {
            textView_title.setText("小象公告");
        }

        mListView= (PullToRefreshListView) findViewById(R.id.listView);
        imageView_back = (ImageView) findViewById(R.id.imageView_back);
        imageView_back.setOnClickListener(this);
        mListView = (PullToRefreshListView) findViewById(R.id.listView);

        // When a stored list exists under "systemmsg", every entry is flagged read with "1" and
        // the whole list written back under the same key, which SAVE_SUCCESS also writes.
        List<SysMsg> mSysMsg = SharedPreferenceUtil.getList(mAppContext, "systemmsg");
        if(mSysMsg!=null) {
            for (int i = 0; i < mSysMsg.size(); i++) {
                mSysMsg.get(i).setIsread("1");// 1已读
            }
            SharedPreferenceUtil.putList(mAppContext, "systemmsg", mSysMsg);
        }
        // The first load runs with isLoadMoreData false, so its reply takes the replace path and
        // creates the adapter.
        initGgData(mCurrentPage);
    }

    private void initGgData(int page) {
        // The dialog opened here is closed at the top of dispatchMessage when the next message
        // arrives.
        showDialog();
        // Nothing is returned; the outcome is taken from the messages handled in dispatchMessage
        // through the handler passed here.
        ApiClientNew.publicMsgList(mAppContext, page, handler);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener; it closes the screen.
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
        }

    }

    //	长按确认后记下要删除的公告
    private void LongTouch() {
        mListView.getRefreshableView().setOnItemLongClickListener(
                new AdapterView.OnItemLongClickListener() {

                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                                   final int position, long id) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setMessage("是否删除该消息");
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //取消
                                dialog.dismiss();
                            }
                        });
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteId = mList.get(position-1).getMsid();
                            }
                        });
                        builder.show();
                        return true;
                    }
                });
    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {

        handler = new AppHandler(mAppContext) {

            @Override
            public void dispatchMessage(Message msg) {
                // Runs first for every message kind, so the dialog closes whether the reply is a
                // success, a failure or an unrelated result.
                dismissDialog();
                // A failed pull-up undoes its increment, so the next pull-up asks for that page again.
                if ((msg.what == AppContext.NONETWORK || msg.what == AppContext.FAIL) && isLoadMoreData) {
                    isLoadMoreData = false;
                    mCurrentPage--;
                }
                switch (msg.what) {
                    case AppContext.NONETWORK:
                        // Without network the list falls back to the no-network view; rows already
                        // in mList are kept.
                        mListView.setEmptyView(viewNowifi);
                        break;
                    case AppContext.SUCCESS:
                        //发送公告未读数量
                        Intent intentsum = new Intent();
                        // Both intents carry only an action and no extras.
                        intentsum.setAction("action.mainUnReadSum");
                        mContext.sendBroadcast(intentsum);

                        Intent intentme = new Intent();
                        intentme.setAction("action.meUnReadSum");
                        mContext.sendBroadcast(intentme);

                        // A success whose payload is not a List changes nothing beyond the two
                        // broadcasts above.
                        if (msg.obj instanceof List<?>) {
                            tempList = (List<GgMsgBean.ListBean>) msg.obj;

                             if(isLoadMoreData){
                                 isLoadMoreData = false;
                                 // An empty pull-up page steps back: asking for page 3 and getting
                                 // nothing sets mCurrentPage to 2, so the next pull-up asks for 3
                                 // again; the no-data view is set only if nothing is shown at all.
                                 if (tempList.size() == 0) {
                                     mCurrentPage--;
                                     if (mList.size() == 0) {
                                         mListView.setEmptyView(viewNodata);
                                     }
                                 }else {
                                     // mAdapter exists here: a pull before a first page was
                                     // shown asks for page one instead of the next page.
                                     mList.addAll(tempList);
                                     mAdapter.notifyDataSetChanged();
                                 }
                             }else {
                                 // A page-one reply clears the old rows, refills them and binds a
                                 // new adapter, so a pull-down discards every page loaded before.
                                 mList.clear();
                                 mList.addAll(tempList);
                                 mAdapter = new GgMsgAdapter(mContext, mList);
                                 mListView.setAdapter(mAdapter);

                                 if (mList.size() == 0) {
                                     mListView.setEmptyView(viewNodata);
                                 }
                             }
                        }
                        break;
                    case AppContext.FAIL:
                        // Any failure sets the no-data view, whether or not a pull-up was running.
                        mListView.setEmptyView(viewNodata);
                        break;
                    case AppContext.SAVE_SUCCESS:
                        // The stored messages are replaced with what came in.
                        List<SysMsg> mSysMsg = (List<SysMsg>) msg.obj;
                        // Whatever list came in is written under "systemmsg", the same key
                        // initView reads and marks read.
                        SharedPreferenceUtil.putList(mContext, "systemmsg", mSysMsg);
                        break;
                    case AppContext.MARK_MSG_SUCCESS:
                        // This case and the next three share one pattern: a non-blank String from
                        // the reply is shown as the toast, a blank one gives a fixed default text,
                        // and a payload that is not a String shows nothing.
                        if (msg.obj instanceof String) {
                            String tips = (String) msg.obj;
                            if (!StringUtils.isBlank(tips)) {
                                ToastUtils.show(mAppContext, tips);
                            } else {
                                ToastUtils.show(mContext, "标记已读成功");
                            }
                        }
                        break;
                    case AppContext.MARK_MSG_FAIL:
                        if (msg.obj instanceof String) {
                            String tips = (String) msg.obj;
                            if (!StringUtils.isBlank(tips)) {
                                ToastUtils.show(mAppContext, tips);
                            } else {
                                ToastUtils.show(mContext, "标记已读失败");
                            }
                        }
                        break;
                    case AppContext.CLEAR_FAIL:
                        if (msg.obj instanceof String) {
                            String tips = (String) msg.obj;
                            if (!StringUtils.isBlank(tips)) {
                                ToastUtils.show(mAppContext, tips);
                            } else {
                                ToastUtils.show(mContext, "清空失败");
                            }
                        }
                        break;
                    case AppContext.CLEAR_SUCCESS:
                        if (msg.obj instanceof String) {
                            String tips = (String) msg.obj;
                            if (!StringUtils.isBlank(tips)) {
                                ToastUtils.show(mAppContext, tips);
                            } else {
                                ToastUtils.show(mContext, "清空成功");
                            }
                            // The list is redrawn after a clear only when the payload was a
                            // String.
                            mAdapter.notifyDataSetChanged();
                        }
                        break;
                    default:
                        break;
                }
                // Ends the pull animation after any message, so a failed or unrelated reply also
                // stops the spinner.
                if (mListView.isRefreshing()) {
                    mListView.onRefreshComplete();
                }
                // After this handling, the message is still passed to AppHandler's own dispatch.
                super.dispatchMessage(msg);
            }
        };
    }

    private void itemclient() {
        // Both ends of the list can be pulled: the start reloads page one, the end asks for the
        // next page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (mListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START || mAdapter == null) {
                    // A pull-down, or any pull before a first page was shown, always asks for page
                    // one, and clearing the flag makes the reply replace the list.
                    mCurrentPage = 1;
                    initGgData(1);
                    isLoadMoreData = false;
                } else {
                    // A pull-up from page 1 sets mCurrentPage to 2 and raises the flag before the
                    // request goes out, so its reply is appended.
                    mCurrentPage++;
                    isLoadMoreData = true;
                    initGgData(mCurrentPage);
                }
                // The label shows the abbreviated date and time of the pull itself, not of the
                // reply.
                String label = DateUtils.formatDateTime(
                        mContext, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            }
        });
    }

    private void jumpAttention(Class<?> clazz, int i) {
        Intent intent = new Intent(mContext.getApplicationContext(), clazz);
        Bundle bundle = new Bundle();
        bundle.putInt("fromactivity", i);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void jumpNext(Class<?> clazz) {
        Intent intent = new Intent(mContext, clazz);
        startActivity(intent);
    }

    private void jumpMySet(int position, Class<?> clazz) {
        Intent intent = new Intent(mContext.getApplicationContext(), clazz);
        Bundle bundle = new Bundle();
        bundle.putInt("fromactivity", position);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void jumpMyWant(Class<?> clazz, int i) {
        Intent intent = new Intent(mContext.getApplicationContext(), clazz);
        Bundle bundle = new Bundle();
        bundle.putInt("type", i);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void jumpMyWantDetail(Class<?> clazz, int i, String orderId) {
        Intent intent = new Intent(mContext, clazz);
        Bundle bundle = new Bundle();
        bundle.putInt("fromactivity", 1);
        bundle.putString("orderId", orderId);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void jumpIdentDetail(Class<?> clazz, String egid) {
        Intent intent = new Intent(mContext, clazz);
        Bundle bundle = new Bundle();
        bundle.putString("egid", egid);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void jumpDetail(Class<?> clazz, int fromType, GgMsgBean.ListBean bean) {
        Intent intent = new Intent(mContext, clazz);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        bundle.putInt("fromactivity", fromType);
        bundle.putString("id", bean.getYcan());
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
