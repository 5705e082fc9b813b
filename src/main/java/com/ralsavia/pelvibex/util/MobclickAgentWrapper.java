/*
 * Sends each lifecycle, page and event call to both MobclickAgent and TCAgent, so callers report
 * once and both SDKs get the same data. Exceptions: reportError goes only to MobclickAgent, and
 * the onEvent overload with a map goes only to TCAgent. The constants are event IDs meant to be
 * passed as event_id.
 */
package com.ralsavia.pelvibex.util;

import android.app.Activity;
import android.content.Context;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class MobclickAgentWrapper {

	public static final String MOBCLICK_ACTIVITY_SHOW = "activity_show";

	public static final String MOBCLICK_ACTIVITY_CLICK = "activity_click";
	
	public static final String MOBCLICK_ACTIVITY_SHARE = "activity_share";

	public static final String MOBCLICK_ACTIVITY_CLOSE = "activity_close";
	
	public static final String MOBCLICK_ACTIVITY_TIME = "activity_time";
	
	public static final String MOBCLICK_ACTIVITY_SHORTTIME = "activity_shortTime";
	
	public static final String MOBCLICK_ACTIVITY_LONGTIME = "activity_longTime";

	/**
	 * Pair with onPause for the same activity so both SDKs can measure session time.
	 */
	public static void onResume(Activity activity){
		MobclickAgent.onResume(activity);
		TCAgent.onResume(activity);
	}
	
	public static void onPause(Activity activity){
		MobclickAgent.onPause(activity);
		TCAgent.onPause(activity);
	}
	
	/**
	 * Pair with onPageEnd using the same page name; both SDKs match the start and end by that
	 * name.
	 */
	public static void onPageStart(Context context, String mPageName){
		MobclickAgent.onPageStart(mPageName);
		TCAgent.onPageStart(context,mPageName);
	}
	
	public static void onPageEnd(Context context, String mPageName){
		MobclickAgent.onPageEnd(mPageName);
		TCAgent.onPageEnd(context, mPageName);
	}
	
	public static void reportError(Context context, String error){
		MobclickAgent.reportError(context, error);
	}
	public static void onEvent(Context context, String event_id){
		MobclickAgent.onEvent(context, event_id);
		TCAgent.onEvent(context, event_id);
	}
	
	public static void onEvent(Context context, String event_id, String flag) {
		MobclickAgent.onEvent(context, event_id, flag);
		TCAgent.onEvent(context, event_id, flag);
	}
	
	/**
	 * The raw Map is forwarded unchanged as key-value attributes of the event.
	 */
	public static void onEvent(Context context, String event_id, String flag, Map kv) {
		TCAgent.onEvent(context, event_id, flag, kv);
	}

}
