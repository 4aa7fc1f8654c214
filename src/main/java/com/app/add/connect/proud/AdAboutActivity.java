/*
 * Shows the about screen, with a notification switch, feedback and privacy rows, and a share item
 * in the action bar. The boolean preference "key_notification_state" defaults to true and is read
 * in onCreate to pick the switch image and decide whether to post the notification. The switch
 * listener reads the same key again, turns the notification on or off through MainActivity and
 * stores the flipped value. Feedback and privacy clicks go to FeedbackHelper through the onClick
 * method below.
 */
package com.app.add.connect.proud;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class AdAboutActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A missing preference counts as on, so the first launch shows the notification and the switch on.
        boolean isOn = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("key_notification_state", true);
        // Status bar setup and posting the notification share one try block, so an exception from
        // setup also skips showNotification; the finally block still attaches the row listeners.
        try {
            AppHelper.setupStatusBar(this, findViewById(R.id.settings));
            if (isOn) {
                MainActivity.showNotification(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            ((RelativeLayout) findViewById(R.id.rl_feedback)).setOnClickListener(this);
            ((RelativeLayout) findViewById(R.id.rl_privacy)).setOnClickListener(this);
        }

        final ImageView notificationSwitch = (ImageView) findViewById(R.id.notification_switch);

        notificationSwitch.setImageResource(isOn ? R.mipmap.swich_on : R.mipmap.swich_off);

        notificationSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference is read again on each tap rather than reusing the outer isOn,
                // which is fixed at creation and would be stale after the first toggle.
                boolean isOn = PreferenceManager.getDefaultSharedPreferences(v.getContext()).getBoolean("key_notification_state", true);
                if (!isOn) {
                    MainActivity.showNotification(v.getContext());
                } else {
                    MainActivity.cancelNotification(v.getContext());
                }
                // Image and stored value both take the opposite of what was read: if true was
                // read, the notification is cancelled, the off image is shown and false is stored.
                notificationSwitch.setImageResource(isOn ? R.mipmap.swich_off : R.mipmap.swich_on);
                // apply() updates the in-memory preferences at once and writes to disk later, so
                // the next tap already reads the new value.
                PreferenceManager.getDefaultSharedPreferences(v.getContext()).edit().putBoolean("key_notification_state", !isOn).apply();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.setting_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both handled cases fall through to super, whose result is returned; for home, finish()
        // has already been called by then.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.share:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.action_share_text));
                startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.action_share)));
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_feedback:
                com.padd.ez.coment.FeedbackHelper.sendFeedback(this);
                break;
            case R.id.rl_privacy:
                // Any exception from showing the privacy policy is logged and swallowed, so a
                // failing click leaves the activity running.
                try {
                    com.padd.ez.coment.FeedbackHelper.showPrivacyPolicy(this);
                    System.gc();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }


}
