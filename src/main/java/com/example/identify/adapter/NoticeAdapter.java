/*
 * Binds MyMsgBean.ListBean items to the item_ponhu_notice row layout, showing each item's title,
 * message and datetime with the logo hidden. It uses the same layout and holder fields as
 * GgMsgAdapter. Unlike that adapter, it does not hide the title view; it fills the title per item.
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
import com.example.identify.bean.MyMsgBean;

import java.util.List;

public class NoticeAdapter extends BaseAdapter {
    private Context context;
    private List<MyMsgBean.ListBean> list;
    
    /**
     * Stores the caller's list directly, so the adapter sees later changes to it when the list
     * view next rebinds.
     */
    public NoticeAdapter(Context ctx,List<MyMsgBean.ListBean> list){
        this.context=ctx;
        this.list=list;
    }
    
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MyMsgBean.ListBean getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // Returns the position as the id, so ids are only meaningful for the current contents of
        // the list.
        return arg0;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup arg2) {
        ViewHolder mViewHolder = null;
        // A new row is inflated only when the list view offers no recycled view. The holder tag
        // lets later binds skip the findViewById lookups.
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
        
        //设置内容
        mViewHolder.logo.setVisibility(View.GONE);
        // An empty or null title empties the text view, so a recycled row does not show the title
        // of an earlier item.
        if (list.get(position).getTitle()!=null&&!list.get(position).getTitle().equals(""))
        	mViewHolder.mTitle.setText(list.get(position).getTitle());
        else
        	mViewHolder.mTitle.setText("");
        // Message and time are set on every bind, overwriting any text a recycled row still holds.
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
