/*
 * Stand-in for the Umeng social SDK (not served by any registry): the Weibo share callback
 * activity that the app's WBShareActivity extends; a plain Activity here.
 */
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
