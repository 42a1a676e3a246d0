// Stand-in for Umeng's analytics (com.umeng.analytics.MobclickAgent, an analytics service): it
// records and sends nothing.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onEvent(Context context, String event, String value) {
    }
}
