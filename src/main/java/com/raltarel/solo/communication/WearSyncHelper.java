package com.raltarel.solo.communication;

import android.content.Context;

import com.raltarel.solo.StaffApplication;

/**
 * Hands settings that the watch sends on to the queue server's page.
 */
public class WearSyncHelper {

    private final Context context;

    /**
     * The context must be the StaffApplication itself, because handleUttParams casts it directly
     * rather than going through getApplicationContext.
     */
    public WearSyncHelper(Context context) {
        this.context = context;
    }

    /**
     * The watch's speech language and its code go to the page's uttParams function.
     */
    public void handleUttParams(String language, String code) {
        ((StaffApplication) context).getSystemInfo().loadUrl(
                "javascript:uttParams('" + language + "','" + code + "')");
    }
}
