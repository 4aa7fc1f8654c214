package com.app.add.connect.proud;

import android.app.Activity;
import android.view.View;

public class AppHelper {

    public static void setupStatusBar(Activity activity, View bar) {
    }
}
