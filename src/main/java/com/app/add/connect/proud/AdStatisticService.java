/*
 * Keeps the set of watched package names and a per-package open counter in the default
 * SharedPreferences, with static helpers that screens call to read and change them. While the
 * service runs, a Handler loop polls UsageStatsManager every two seconds for the events since the
 * previous poll and adds one to a watched app's counter for each move to the foreground. The
 * usage-access checks tell callers whether the system settings screen exists and whether access,
 * which the polling needs, has been granted.
 */
package com.app.add.connect.proud;

import android.app.AppOpsManager;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Counts how often each watched app comes to the foreground, from the usage events, while it runs.
 * The watched apps and their counts live in the default SharedPreferences.
 */
public class AdStatisticService extends Service {

    private static final String KEY_WATCHED_APPS = "key_watched_apps";
    /**
     * Joined with a package name, this prefix gives each app its own counter key, for example
     * key_open_count_com.example.alpha.
     */
    private static final String KEY_OPEN_COUNT = "key_open_count_";
    /**
     * Delay between polls in milliseconds; each poll covers every event since the last, so the
     * period only delays counts and loses none.
     */
    private static final long INTERVAL = 2000;

    private final Handler handler = new Handler();
    /**
     * End of the last queried window; the next query starts here, so consecutive windows neither
     * overlap nor leave gaps.
     */
    private long lastQueryTime;

    private final Runnable countOpens = new Runnable() {
        @Override
        public void run() {
            countOpens();
            // Reposting itself after each pass keeps the loop running until onDestroy removes it.
            handler.postDelayed(this, INTERVAL);
        }
    };

    public static boolean isUsageStatsAvailable(Context context) {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        // True when some activity handles the usage access settings action, so a prompt has
        // somewhere to send the user.
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    public static boolean hasUsageStatsPermission(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Only MODE_ALLOWED counts as granted; MODE_DEFAULT, MODE_IGNORED and the other modes all
        // give false.
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName())
                == AppOpsManager.MODE_ALLOWED;
    }

    public static Set<String> getWatchedApps(Context context) {
        // Copied into a new HashSet because the set SharedPreferences returns must not be
        // modified; callers may change the copy freely, and an empty set comes back when nothing
        // is stored.
        return new HashSet<>(prefs(context).getStringSet(KEY_WATCHED_APPS, Collections.<String>emptySet()));
    }

    /**
     * The watched apps that are installed, sorted by label.
     */
    public static List<ApplicationInfo> getWatchedAppInfos(Context context) {
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> apps = new ArrayList<>();
        for (String packageName : getWatchedApps(context)) {
            try {
                apps.add(pm.getApplicationInfo(packageName, 0));
            } catch (PackageManager.NameNotFoundException e) {
                // Uninstalled while this app was not running.
            }
        }
        // Sorting by display label gives the alphabetical order that the list rows show.
        Collections.sort(apps, new ApplicationInfo.DisplayNameComparator(pm));
        return apps;
    }

    public static void addWatchedApp(Context context, String packageName) {
        Set<String> apps = getWatchedApps(context);
        apps.add(packageName);
        prefs(context).edit().putStringSet(KEY_WATCHED_APPS, apps).apply();
    }

    public static void removeWatchedApp(Context context, String packageName) {
        Set<String> apps = getWatchedApps(context);
        apps.remove(packageName);
        // The counter is removed with the package, so an app that is watched again starts from
        // zero.
        prefs(context).edit().putStringSet(KEY_WATCHED_APPS, apps).remove(KEY_OPEN_COUNT + packageName).apply();
    }

    public static int getOpenCount(Context context, String packageName) {
        return prefs(context).getInt(KEY_OPEN_COUNT + packageName, 0);
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        lastQueryTime = System.currentTimeMillis();
        handler.post(countOpens);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(countOpens);
        super.onDestroy();
    }

    private void countOpens() {
        long now = System.currentTimeMillis();
        UsageStatsManager usageStats = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        // The begin time is inclusive and the end exclusive: polls at 1000 and 3000 ms query 1000
        // to 3000, and the next query starts at 3000.
        UsageEvents events = usageStats.queryEvents(lastQueryTime, now);
        lastQueryTime = now;
        Set<String> watched = getWatchedApps(this);
        SharedPreferences prefs = prefs(this);
        // One Event object is reused for every getNextEvent call, which fills it in place.
        UsageEvents.Event event = new UsageEvents.Event();
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND && watched.contains(event.getPackageName())) {
                String key = KEY_OPEN_COUNT + event.getPackageName();
                // Each match writes its own edit, so two foreground moves of one app in a window
                // raise its count by two.
                prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
