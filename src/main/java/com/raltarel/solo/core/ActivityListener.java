package com.raltarel.solo.core;

import android.app.Activity;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * List adapter of the lock screen: one row per notification text.
 */
public class ActivityListener extends ArrayAdapter<String> {

    /**
     * Each row shows one string in the platform's single-line text layout.
     */
    public ActivityListener(Activity activity, ArrayList<String> notifications) {
        super(activity, android.R.layout.simple_list_item_1, notifications);
    }
}
