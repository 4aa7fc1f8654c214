/*
 * Robolectric tests of the settings screen reached from MainActivity's setting menu item: the home
 * button finishes it, the notification switch flips its icon, the stored key_notification_state
 * flag and the ongoing notification with id 1002 together, and the feedback, privacy and share
 * actions start the expected intents. openSettings drives the real path from MainActivity, so
 * every test also checks that this menu item starts AdAboutActivity.
 */
package com.app.add.connect.proud;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the system notification manager, read to see whether notification 1002 is
     * currently posted.
     */
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    private AdAboutActivity openSettings() {
        // setup runs create through resume, so anything MainActivity does on start, such as
        // posting the notification the third test expects, has happened.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.setting));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AdAboutActivity.class.getName(), intent.getComponent().getClassName());
        // The captured intent is passed on, so AdAboutActivity starts exactly as MainActivity
        // asked.
        return Robolectric.buildActivity(AdAboutActivity.class, intent).setup().get();
    }

    private static int switchIcon(ImageView view) {
        // The resource ID the drawable was created from, which tells the on and off icons apart.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private boolean stored() {
        // Defaults to true, matching the switch that starts in the on state when nothing is
        // stored.
        return PreferenceManager.getDefaultSharedPreferences(app).getBoolean("key_notification_state", true);
    }

    @Test
    public void settingOpensTheScreenAndHomeFinishesIt() {
        AdAboutActivity settings = openSettings();
        settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void switchTapsFlipIconStateAndNotification() {
        ImageView toggle = (ImageView) openSettings().findViewById(R.id.notification_switch);
        // Fresh preferences leave the switch on.
        assertEquals(R.mipmap.swich_on, switchIcon(toggle));

        // One tap must turn all three off together: the icon, the stored flag and the
        // notification.
        toggle.performClick();
        assertEquals(R.mipmap.swich_off, switchIcon(toggle));
        assertFalse(stored());
        assertNull(notifications.getNotification(1002));

        // A second tap restores all three, showing that the switch toggles rather than only
        // turning off.
        toggle.performClick();
        assertEquals(R.mipmap.swich_on, switchIcon(toggle));
        assertTrue(stored());
        assertNotNull(notifications.getNotification(1002));
    }

    @Test
    public void mainShowsTheOngoingNotificationWhileOn() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Notification notification = notifications.getNotification(1002);
        // The notification must be ongoing, so the user cannot swipe it away, and tapping it must
        // open GuideActivity.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(GuideActivity.class.getName(), opened.getComponent().getClassName());

        // With the flag stored as false, neither a new MainActivity nor opening the settings may
        // post the notification.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("key_notification_state", false).apply();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(notifications.getNotification(1002));
        openSettings();
        assertNull(notifications.getNotification(1002));
    }

    @Test
    public void rowsAndShareStartTheirIntents() {
        AdAboutActivity settings = openSettings();
        settings.findViewById(R.id.rl_feedback).performClick();
        Intent email = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:" + app.getString(R.string.feedback_email), email.getDataString());

        settings.findViewById(R.id.rl_privacy).performClick();
        Intent privacy = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(app.getString(R.string.privacy_policy_url), privacy.getDataString());

        // Share goes through a chooser that wraps an ACTION_SEND whose text is the
        // action_share_text string.
        settings.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(app.getString(R.string.action_share_text), share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
