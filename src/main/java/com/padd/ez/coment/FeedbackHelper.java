/*
 * Starts outside apps for two settings rows: an email compose through a mailto URI built from the
 * feedback_email string, and a view of the privacy_policy_url string.
 */
package com.padd.ez.coment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.app.add.connect.proud.R;

public class FeedbackHelper {

    public static void sendFeedback(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.feedback_email)));
        activity.startActivity(intent);
    }

    public static void showPrivacyPolicy(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.privacy_policy_url))));
    }
}
