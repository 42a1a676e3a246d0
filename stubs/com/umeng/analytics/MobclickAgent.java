package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for Umeng's analytics agent: the app reports page views and events through it; this
 * one records nothing and sends nothing.
 */
public final class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
