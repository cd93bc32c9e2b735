/*
 * Binds a list of GgMsgBean.ListBean items to rows inflated from item_ponhu_notice. Each row shows
 * the item's message and datetime, with the logo and title hidden. The adapter reads the list
 * reference passed in on every call, so its count and rows follow whatever that list holds when
 * the list view next asks.
 */
package com.example.identify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.identify.R;
import com.example.identify.bean.GgMsgBean;

import java.util.List;

public class GgMsgAdapter extends BaseAdapter { 
	
    private Context context;
    private List<GgMsgBean.ListBean> list;
    /**
     * Keeps the caller's list object itself, so changes the caller makes to it appear after
     * notifyDataSetChanged.
     */
    public GgMsgAdapter(Context ctx,List<GgMsgBean.ListBean> list){
        this.context=ctx;
        this.list=list;
    }
    
	@Override
    public int getCount() {
        return list.size();
    }

    @Override
    public GgMsgBean.ListBean getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The position doubles as the row id, so ids run from 0 to getCount()-1 and shift when
        // items are inserted or removed.
        return arg0;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup arg2) {
        ViewHolder mViewHolder = null;
        // A null convertview means there is no recycled row: inflate a new one and cache its child
        // views in a ViewHolder stored as the tag. Otherwise the holder comes back from the tag,
        // with no further findViewById calls.
        if (convertview == null) {
            mViewHolder = new ViewHolder();
            convertview = LayoutInflater.from(context).inflate(R.layout.item_ponhu_notice, arg2, false);
            mViewHolder.mTitle = (TextView) convertview.findViewById(R.id .title);
            mViewHolder.mContext = (TextView) convertview.findViewById(R.id .context);
            mViewHolder.mTime = (TextView) convertview.findViewById(R.id .time);
            mViewHolder.logo = (ImageView) convertview.findViewById(R.id .logo);
            mViewHolder.mBottom = (RelativeLayout) convertview.findViewById(R.id.bottom_all);
            convertview.setTag(mViewHolder); 
        } else {
            mViewHolder = (ViewHolder) convertview.getTag();
        }
        
        // Visibility is set on every bind, not only at inflation, so a recycled row always ends in
        // the same state.
        mViewHolder.logo.setVisibility(View.GONE);
        mViewHolder.mTitle.setVisibility(View.GONE);
        mViewHolder.mContext.setText(list.get(position).getMsg());
        mViewHolder.mTime.setText(list.get(position).getDatetime());
        
        return convertview;
    }
    class ViewHolder {
        private ImageView logo;
        private TextView mTitle;
        private TextView mContext;
        private TextView mTime;
        private RelativeLayout  mBottom;
    }
}
