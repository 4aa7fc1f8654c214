package com.padd.ez.coment;

import android.app.Activity;

public class FeedbackHelper {

    public static void sendFeedback(Activity activity) {
    }

    public static void showPrivacyPolicy(Activity activity) {
    }
}
