/*
 * Copies a bar's solid background colour to the window's status bar; the bar's background must be
 * a ColorDrawable or the cast throws.
 */
package com.app.add.connect.proud;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

public class AppHelper {

    /**
     * Colours the status bar from the given bar's background colour.
     */
    public static void setupStatusBar(Activity activity, View bar) {
        activity.getWindow().setStatusBarColor(((ColorDrawable) bar.getBackground()).getColor());
    }
}
