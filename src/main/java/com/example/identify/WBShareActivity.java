/*
 * Lets the WeiBo share flow return into this app through the Umeng callback activity.
 */
package com.example.identify;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
