/*
 * Drives the message-home list. Each MsgHomeBean.ListBean row shows its title, message and post
 * time, plus an icon and an unread badge chosen by the row's type, and opens a detail screen when
 * tapped. Type 1 rows take the badge from the shared-preference int "mytzwdsum" and open
 * NoticeActivity. Every other type scans the cached "systemmsg" list of SysMsg and opens
 * GgMsgActivity. Both screens receive the row's title under the "title" extra.
 */
package com.example.identify.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.identify.R;
import com.example.identify.activity.GgMsgActivity;
import com.example.identify.activity.NoticeActivity;
import com.example.identify.bean.MsgHomeBean;
import com.example.identify.bean.SysMsg;
import com.example.identify.utils.LogUtils;
import com.example.identify.utils.SharedPreferenceUtil;

import java.util.List;

public class MsgHomeAdapter extends BaseAdapter { 
    private Context context;
    private List<MsgHomeBean.ListBean> list;
    
    
    public MsgHomeAdapter(Context ctx,List<MsgHomeBean.ListBean> list){
        this.context=ctx;
        this.list=list;
    }
    
	@Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MsgHomeBean.ListBean getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The row id is the position itself, so it is not stable across changes to the list.
        return arg0;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup arg2) {
        ViewHolder mViewHolder = null;
        // This is the view holder pattern: child views are looked up once at inflation, and
        // recycled rows reuse them from the tag.
        if (convertview == null) {
            mViewHolder = new ViewHolder();
            convertview = LayoutInflater.from(context).inflate(R.layout.item_msg_home, arg2, false);
            mViewHolder.gg_title = (TextView) convertview.findViewById(R.id .gg_title);
            mViewHolder.gg_time = (TextView) convertview.findViewById(R.id .gg_time);
            mViewHolder.gg_context = (TextView) convertview.findViewById(R.id .gg_context);
            mViewHolder.gg_image = (ImageView) convertview.findViewById(R.id .gg_image);
            mViewHolder.ponhu_gg_all = (RelativeLayout) convertview.findViewById(R.id.ponhu_gg_all);
            mViewHolder.gg_number = (TextView) convertview.findViewById(R.id.gg_number);
            mViewHolder.line = (TextView) convertview.findViewById(R.id .line);

            convertview.setTag(mViewHolder); 
        } else {
            mViewHolder = (ViewHolder) convertview.getTag();
        }
        
        	mViewHolder.gg_context.setText(list.get(position).getMsg());
         mViewHolder.gg_time.setText(list.get(position).getPost_time());

        	// For type 1, the badge shows when the stored "mytzwdsum" count is nonzero. For
        	// example, 3 shows it and 0 hides it. The else branch covers only the gg_number call,
        	// so the next line sets the notice icon on every type 1 row.
        	if(list.get(position).getType()==1) {     	
            mViewHolder.gg_title.setText(list.get(position).getTitle());
            if (SharedPreferenceUtil.getInt(context, "mytzwdsum")!=0){
            	mViewHolder.gg_number.setVisibility(View.VISIBLE);
            }else
            	mViewHolder.gg_number.setVisibility(View.GONE);
            	mViewHolder.gg_image.setBackgroundResource(R.mipmap.msg_home_tzicon);	
        	}else {
            mViewHolder.gg_title.setText(list.get(position).getTitle());
            // Other types show the badge if any cached system message has isread "0"; it is hidden
            // first, so a recycled view does not keep it from an earlier row.
            mViewHolder.gg_number.setVisibility(View.GONE);
            List<SysMsg> sys_list = SharedPreferenceUtil.getList(context, "systemmsg");
            if (sys_list!=null){
                for (int i=0;i<sys_list.size();i++){
                	if (sys_list.get(i).getIsread().equals("0"))
                		mViewHolder.gg_number.setVisibility(View.VISIBLE);
                }
            }
            mViewHolder.gg_image.setBackgroundResource(R.mipmap.msg_home_ggicon);	
        	}
        	// The divider is shown only for the first of exactly two rows.
        	if (list.size()==2&&position==0)
        		mViewHolder.line.setVisibility(View.VISIBLE); 
        	else
        		mViewHolder.line.setVisibility(View.GONE);

        // Each bind sets a new listener, replacing the one left from the row's previous position.
        // The listener captures the final position and rereads list.get(position) when tapped, so
        // it acts on whatever item sits at that index at click time.
        mViewHolder.ponhu_gg_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	if (list.get(position).getType() == 1) {
            	      // The activity starts only when LogUtils.isFastDoubleClick() returns true;
            	      // the other branch applies the same check.
            	      if (LogUtils.isFastDoubleClick()) {

                	Intent intent = new Intent(context,NoticeActivity.class);
                  intent.putExtra("title", list.get(position).getTitle());
                  context.startActivity(intent);	
            	      }
            }else {
            	if (LogUtils.isFastDoubleClick()) {
                	// This branch differs from the type 1 branch only in the target activity; both
                	// pass the row title as the "title" extra.
                	Intent intent = new Intent(context,GgMsgActivity.class);
                	intent.putExtra("title", list.get(position).getTitle());
                  context.startActivity(intent);	
            		}
            	}
            	
            }
        });
        return convertview;
    }
    class ViewHolder {
        private TextView gg_title;
        private TextView gg_time;
        private TextView gg_context;
        private TextView gg_number;
        private ImageView  gg_image;
        private RelativeLayout  ponhu_gg_all;
        private TextView  line;

    }
}
