package com.handmark.pulltorefresh.library.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Stand-in for the swipe-menu list that the served pull-to-refresh library lacks: the app uses it
 * only as a field type, so it is a plain ListView.
 */
public class SwipeMenuListView extends ListView {
    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
