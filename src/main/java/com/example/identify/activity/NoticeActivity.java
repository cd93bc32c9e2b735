package com.example.identify.activity;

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
import com.example.identify.adapter.NoticeAdapter;
import com.example.identify.api.ApiClientNew;
import com.example.identify.base.AppConfig;
import com.example.identify.base.AppContext;
import com.example.identify.base.AppHandler;
import com.example.identify.base.BaseActivity;
import com.example.identify.bean.Certification;
import com.example.identify.bean.MyMsgBean;
import com.example.identify.bean.PhUser;
import com.example.identify.bean.SpecialSelling;
import com.example.identify.utils.SharedPreferenceUtil;
import com.example.identify.utils.StringUtils;
import com.example.identify.utils.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.swipelistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的-通知
 *
 */
public class NoticeActivity extends BaseActivity implements View.OnClickListener {

	private TextView textView_title;
	private ImageView imageView_back;
	private Context mContext;
	private Certification certification;
	private SpecialSelling selling;
	public LayoutInflater mInflater;
	private List<String> list=new ArrayList<>();
	public PhUser mUser;
    public  AppConfig mConfig;

	public View viewNodata,viewNowifi;
	
	private PullToRefreshListView mListView;
	private AppHandler handler;

    private int mCurrentPage = 1;//我的消息
	private NoticeAdapter mAdapter;
	private boolean isLoadMoreData;
	private String deleteId="";
	// 保存我的消息数据的结合
	private List<MyMsgBean.ListBean> mList = new ArrayList<>();
	// 临时容器(下拉刷新处理上下拉刷新的数据都不一致问题)
	private List<MyMsgBean.ListBean> tempList = new ArrayList<>();//我的消息
	private String mType = "1";
	private SwipeMenuListView mGetListView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice);
		mContext = this;
		mAppContext = (AppContext) getApplicationContext();
		mConfig = AppConfig.getAppConfig(mAppContext);
		mUser = mConfig.getUser();
		mInflater = LayoutInflater.from(mContext);
		viewNodata = mInflater.inflate(R.layout.layout_nodata, null);
		viewNowifi = mInflater.inflate(R.layout.layout_nowifi, null);
		initHandler();
		initView();
	}
	
	//刷新用户数据
	@Override
	protected void onResume() {
		super.onResume();
		mUser = mConfig.getUser();
	}

	private void initView() {
		Intent intent = getIntent();

		textView_title = (TextView) findViewById(R.id.textView_title);
		if(intent.getStringExtra("title")!=null){
			textView_title.setText(intent.getStringExtra("title"));
		}else {
			textView_title.setText("服务通知");
		}
		//清空未读数
		SharedPreferenceUtil.saveInt(mContext, "mytzwdsum", 0);
		//我的通知列表
		mListView = (PullToRefreshListView) findViewById(R.id.listView);
		imageView_back = (ImageView) findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(this);
         itemclient();
		initMyMsgData(mCurrentPage);

	}
	/**
	 * 获取数据信息
	 *
	 * @param limit
	 *            页码
	 */
	private void initMyMsgData(int limit) {
		showDialog();
		ApiClientNew.myMsgList(mAppContext,limit,handler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            //返回按钮
		  case R.id.imageView_back:
			  finish();
			  break;
		  default:
			 break;
		}
	}


	/*
  * ListView长按触发删除对话框
  */
	private void LongTouch() {
		mListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				AlertDialog.Builder builder= new AlertDialog.Builder(mContext);
				builder.setMessage("是否删除该消息");
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						deleteId = mList.get(position-1).getMsid();
					}});
				builder.show();
				return true;
			}
		});
	}

	private void initHandler() {
		handler = new AppHandler(mAppContext) {
			@Override
			public void dispatchMessage(Message msg) {
				dismissDialog();
				//加载更多失败时退回页码，下次上拉重新请求这一页
				if ((msg.what == AppContext.NONETWORK || msg.what == AppContext.FAIL) && isLoadMoreData) {
					isLoadMoreData = false;
					mCurrentPage -= 1;
				}
				switch (msg.what) {
					//我的消息
					case AppContext.SUCCESS:
						Intent intent = new Intent();
						intent.setAction("action.mainUnReadSum");
						mContext.sendBroadcast(intent);
						Intent intent1 = new Intent();
						intent1.setAction("action.meUnReadSum");
						mContext.sendBroadcast(intent1);
						if (msg.obj instanceof List) {
							tempList = (List<MyMsgBean.ListBean>) msg.obj;
							if (isLoadMoreData) {
								isLoadMoreData = false;
								//没有更多消息
								if (tempList.size() == 0) {
									mCurrentPage -= 1;
									//没有我的消息记录
									if (mList.size() == 0) {
										mListView.setEmptyView(viewNodata);
									}
								//有更多消息
								} else {
									mList.addAll(tempList);
									mAdapter.notifyDataSetChanged();
								}
							} else {
								mList.clear();
								mList.addAll(tempList);
								mAdapter = new NoticeAdapter(mContext, mList);
								mListView.setAdapter(mAdapter);
								if (mList.size() == 0) {
									mListView.setEmptyView(viewNodata);
								}
							}
						}
						break;
					case AppContext.FAIL://null数据
						mListView.setEmptyView(viewNodata);
						break;
					case AppContext.NONETWORK://没有网络
						mListView.setEmptyView(viewNowifi);
						break;

					case AppContext.MARK_MSG_SUCCESS:
						if (msg.obj instanceof String) {
							String tips = (String) msg.obj;
							// 判断Msg是否有参数信息，有参数信息则toast后台返回
							if (!StringUtils.isBlank(tips)) {
								ToastUtils.show(mAppContext, tips);
							}else {
								ToastUtils.show(mContext, "标记已读成功");
							}
						}
						break;
					case AppContext.MARK_MSG_FAIL:
						if (msg.obj instanceof String) {
							String tips = (String) msg.obj;
							// 判断Msg是否有参数信息，有参数信息则toast后台返回
							if (!StringUtils.isBlank(tips)) {
								ToastUtils.show(mAppContext, tips);
							}else {
								ToastUtils.show(mContext, "标记已读失败");
							}

						}
						break;
					case AppContext.CLEAR_SUCCESS:
						if (msg.obj instanceof String) {
							String tips = (String) msg.obj;
							// 判断Msg是否有参数信息，有参数信息则toast后台返回
							if (!StringUtils.isBlank(tips)) {
								ToastUtils.show(mAppContext, tips);
							}else {
								ToastUtils.show(mContext, "清空成功");
							}
							mAdapter.notifyDataSetChanged();
						}
						break;
					case AppContext.CLEAR_FAIL:
						if (msg.obj instanceof String) {
							String tips = (String) msg.obj;
							// 判断Msg是否有参数信息，有参数信息则toast后台返回
							if (!StringUtils.isBlank(tips)) {
								ToastUtils.show(mAppContext, tips);
							}else {
								ToastUtils.show(mContext, "清空失败");
							}

						}
						break;
					//刷新系统消息
					case AppContext.SAVE_SUCCESS:
						List systemmsg = (List) msg.obj;
						SharedPreferenceUtil.putList(mContext, "systemmsg", systemmsg);
						break;
					default:
						break;
				}
				if (mListView.isRefreshing()) {
					mListView.onRefreshComplete();
				}
				super.dispatchMessage(msg);
			}
		};
	}

	private void itemclient() {
		//设置上下拉样式
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (mListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START || mAdapter == null) {
					//前端显示的头部，或还没有显示过第一页
					//加载第一页
					mCurrentPage = 1;
					initMyMsgData(1);
					isLoadMoreData = false;
				} else {
					//底部显示
					//加载下一页
					mCurrentPage++;
					isLoadMoreData = true;
					initMyMsgData(mCurrentPage);
				}
				String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			}
		});

	}

	/**
	 * 跳转关注页
	 *
	 * @param cls
	 *            要跳转的页面activity
	 */
	private void jumpAttention(Class<?> cls, int fromactivity) {
		Intent intent = new Intent(mContext.getApplicationContext(), cls);
		Bundle bundle = new Bundle();
		bundle.putInt("fromactivity", fromactivity);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 详情跳转
	 */
	private void jumpDetail(Class<?> cls, int fromactivity, MyMsgBean.ListBean bean) {
		Intent intent = new Intent(mContext, cls);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle bu = new Bundle();
		bu.putInt("fromactivity",fromactivity);
		bu.putString("id",bean.getYcan());
		intent.putExtras(bu);
		startActivity(intent);
	}

	/**
	 * 鉴定师详情
	 */

	private void jumpIdentDetail(Class<?> cls, String egid) {
		Intent intent = new Intent(mContext, cls);
		Bundle bui = new Bundle();
		bui.putString("egid", egid);
		intent.putExtras(bui);
		startActivity(intent);
	}

	/**
	 * 跳转订单详情
	 */
	private void jumpMyWantDetail(Class<?> cls, int params,String order_id) {
		Intent intent = new Intent(mContext, cls);
		Bundle bui = new Bundle();
		bui.putInt("fromactivity", 1);
		bui.putString("orderId", order_id);
		intent.putExtras(bui);
		startActivity(intent);
	}

	/**
	 * 跳转我的想要/我的求购
	 *
	 */
	private void jumpMyWant(Class<?> cls, int fromactivity) {
		Intent intent = new Intent(mContext.getApplicationContext(), cls);
		Bundle bu = new Bundle();
		bu.putInt("type",fromactivity);
		intent.putExtras(bu);
		startActivity(intent);
	}

	/**
	 * 跳转个人设置/交易提醒设置
	 *
	 * @param index
	 * @param clazz
	 */
	private void jumpMySet(int index, Class<?> clazz) {
		Intent intent = new Intent(mContext.getApplicationContext(), clazz);
		Bundle bundle = new Bundle();
		bundle.putInt("fromactivity", index);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 没有参数的跳转
	 *
	 *            要跳转的activity
	 */
	private void jumpNext(Class<?> cls) {
		Intent intent = new Intent(mContext, cls);
		startActivity(intent);
	}
}
