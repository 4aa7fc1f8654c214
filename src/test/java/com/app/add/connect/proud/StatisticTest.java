/*
 * Robolectric tests of watching apps and counting their opens. Each test starts with two fake
 * installed apps, Alpha and Beta, each with a launcher activity, then drives the real screens: the
 * add and manage modes of AddAppActivity, the statistic tab, the polling service, the usage-access
 * prompt and the package receiver. Storage is the real default SharedPreferences, which
 * Robolectric resets between tests, so each test sets the watched apps it needs.
 */
package com.app.add.connect.proud;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.padd.ez.coment.ggao.receivers.AdAppChanRece;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatisticTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void installAlphaAndBeta() {
        install("com.example.alpha", "Alpha");
        install("com.example.beta", "Beta");
    }

    private void install(String packageName, String label) {
        // Installing the package lets getApplicationInfo find it, and nonLocalizedLabel becomes
        // the label that the rows show and the sorting uses.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = packageName;
        launcher.activityInfo.name = packageName + ".Main";
        launcher.activityInfo.applicationInfo = info.applicationInfo;
        // getUnwatchedApps queries this launcher entry; without it the app would be installed but
        // never offered in add mode.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
    }

    private MainActivity watchBothAndStartMain() {
        AdStatisticService.addWatchedApp(app, "com.example.alpha");
        AdStatisticService.addWatchedApp(app, "com.example.beta");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String rowText(ListView list, int position) {
        // Binds a fresh row with no recycled view and returns its label text, with the count
        // included when the adapter shows counts.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.app_name)).getText().toString();
    }

    private static ListView statisticList(MainActivity main) {
        // Assumes the statistic fragment is the first one the fragment manager holds.
        return (ListView) main.getSupportFragmentManager().getFragments().get(0).getView();
    }

    private static ListView contentList(AddAppActivity activity) {
        // AddAppActivity's content view is the bare ListView, the only child of the content frame.
        return (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void addListsUnwatchedAppsAndAddsTheTappedOne() {
        AdStatisticService.addWatchedApp(app, "com.example.beta");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.add));
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The test expects the add menu item to start the screen for a result with request code
        // 1001.
        assertEquals(1001, started.requestCode);

        AddAppActivity add = Robolectric.buildActivity(AddAppActivity.class, started.intent).setup().get();
        ListView list = contentList(add);
        // Beta is watched already; this app's own launcher is listed too.
        assertEquals(2, list.getCount());
        // Rows are sorted by label, and Alpha is expected before this app's own name.
        assertEquals("Alpha", rowText(list, 0));
        assertEquals(app.getString(R.string.app_name), rowText(list, 1));
        // Tapping Alpha must store it, set RESULT_OK and finish, so the caller learns that a watch
        // was added.
        list.performItemClick(null, 0, 0);

        assertEquals(AddAppActivity.RESULT_OK, shadowOf(add).getResultCode());
        assertTrue(add.isFinishing());
        assertTrue(AdStatisticService.getWatchedApps(app).contains("com.example.alpha"));
    }

    @Test
    public void manageRemovesTheTappedApp() {
        MainActivity main = watchBothAndStartMain();
        // Both apps are watched, so manage mode lists Alpha, then Beta.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.manage));

        AddAppActivity manage = Robolectric.buildActivity(AddAppActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = contentList(manage);
        assertEquals("Alpha", rowText(list, 0));
        // Tapping row 0 removes Alpha: the list shrinks from 2 rows to 1 with no reload, and only
        // Beta stays stored.
        list.performItemClick(null, 0, 0);

        assertEquals(1, list.getCount());
        assertEquals("Beta", rowText(list, 0));
        assertEquals(Collections.singleton("com.example.beta"), AdStatisticService.getWatchedApps(app));
    }

    @Test
    public void statisticTabShowsCountsAndReloadsWhenShownAgain() {
        AdStatisticService.addWatchedApp(app, "com.example.alpha");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The fragment loads in onResume, which setup has run, so Alpha shows with a count of
        // zero.
        assertEquals(1, statisticList(controller.get()).getCount());
        assertEquals("Alpha: opened 0 times", rowText(statisticList(controller.get()), 0));

        // Stopping and then resuming must reload and pick up Beta, added while the screen was
        // hidden; sorted by label, Beta is row 1.
        controller.pause().stop();
        AdStatisticService.addWatchedApp(app, "com.example.beta");
        controller.restart().resume();
        assertEquals(2, statisticList(controller.get()).getCount());
        assertEquals("Beta: opened 0 times", rowText(statisticList(controller.get()), 1));
    }

    @Test
    public void serviceCountsForegroundMovesOfWatchedApps() throws InterruptedException {
        AdStatisticService.addWatchedApp(app, "com.example.alpha");
        // create alone runs onCreate, which records the start time and posts the first poll.
        Robolectric.buildService(AdStatisticService.class).create();
        long now = System.currentTimeMillis();
        ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE));
        // Four events after the start time: Alpha to the foreground, Alpha to the background, an
        // unwatched package to the foreground, and Alpha to the foreground again.
        usage.addEvent("com.example.alpha", now + 1, UsageEvents.Event.MOVE_TO_FOREGROUND);
        usage.addEvent("com.example.alpha", now + 2, UsageEvents.Event.MOVE_TO_BACKGROUND);
        usage.addEvent("com.example.other", now + 3, UsageEvents.Event.MOVE_TO_FOREGROUND);
        usage.addEvent("com.example.alpha", now + 4, UsageEvents.Event.MOVE_TO_FOREGROUND);
        // Usage events carry wall-clock times, which Robolectric's looper does not move.
        Thread.sleep(10);
        // Idling two seconds of looper time runs the pending poll, which counts Alpha's two
        // foreground moves and nothing for the background move or the unwatched package.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(2, AdStatisticService.getOpenCount(app, "com.example.alpha"));

        // The next poll starts where the last one ended, so the same events are not counted again
        // and Alpha stays at 2.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(2, AdStatisticService.getOpenCount(app, "com.example.alpha"));
        // Unwatched packages never get a counter.
        assertEquals(0, AdStatisticService.getOpenCount(app, "com.example.other"));
    }

    @Test
    public void usageAccessPromptOnlyWhenAvailableAndNotGranted() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // No activity handles the usage access settings action yet, so no prompt is expected.
        assertNull(ShadowDialog.getLatestDialog());

        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "UsageAccessSettings";
        // Registering a settings activity makes usage access available; with access granted, still
        // no prompt is expected.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), settings);
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());

        // Available but not granted is the one case that must show the prompt, and its confirm
        // button must open the usage access settings.
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void removedAppLeavesTheStatisticList() {
        MainActivity main = watchBothAndStartMain();

        // Robolectric registers manifest receivers by action alone, so a broadcast with package data
        // reaches none: the receiver is handed the broadcast as Android would.
        Intent update = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.alpha"));
        // An update sends a removal with EXTRA_REPLACING set, which the receiver ignores, so both
        // rows stay.
        new AdAppChanRece().onReceive(app, update.putExtra(Intent.EXTRA_REPLACING, true));
        assertEquals(2, statisticList(main).getCount());

        // A real removal is expected to reach the listener set up by the running MainActivity,
        // dropping Alpha from storage and reloading the visible list at once.
        new AdAppChanRece().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.alpha")));
        assertEquals(1, statisticList(main).getCount());
        assertEquals("Beta: opened 0 times", rowText(statisticList(main), 0));
        assertEquals(Collections.singleton("com.example.beta"), AdStatisticService.getWatchedApps(app));
    }
}
