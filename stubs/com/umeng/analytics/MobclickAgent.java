// Stand-in for Umeng's analytics agent com.umeng.analytics.MobclickAgent (not served): the app
// reports events and page views to it. Analytics is not rebuilt: every call does nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
