/*
 * Builds a plain list screen in one of two modes chosen by the func extra, reusing
 * StatisticFragment.AppAdapter without counts. In add mode the rows are launchable apps not yet
 * watched; tapping one stores it, returns RESULT_OK and finishes. In manage mode the rows are the
 * stored watched apps; tapping one removes it from storage and from the adapter while the screen
 * stays open.
 */
package com.app.add.connect.proud;

import ad.da.StatisticFragment;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * With "func" = "add" it lists the launchable apps not watched yet and adds the one tapped; else it
 * lists the watched apps and removes each one tapped.
 */
public class AddAppActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any other value, or no extra at all, selects manage mode.
        final boolean add = "add".equals(getIntent().getStringExtra("func"));
        setTitle(add ? R.string.action_add : R.string.action_manage);
        ListView listView = new ListView(this);
        setContentView(listView);
        final StatisticFragment.AppAdapter adapter = new StatisticFragment.AppAdapter(this,
                add ? getUnwatchedApps() : AdStatisticService.getWatchedAppInfos(this), false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ApplicationInfo app = adapter.getItem(position);
                if (add) {
                    AdStatisticService.addWatchedApp(AddAppActivity.this, app.packageName);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    AdStatisticService.removeWatchedApp(AddAppActivity.this, app.packageName);
                    // Removing from the adapter updates the visible list at once, without
                    // reloading from the preferences.
                    adapter.remove(app);
                }
            }
        });
    }

    private List<ApplicationInfo> getUnwatchedApps() {
        // Starts as the watched set so those packages are skipped; getWatchedApps returns a copy,
        // so adding launcher packages here never touches storage.
        Set<String> skipped = AdStatisticService.getWatchedApps(this);
        List<ApplicationInfo> apps = new ArrayList<>();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : getPackageManager().queryIntentActivities(launcher, 0)) {
            // An app with several launcher activities is listed once.
            if (skipped.add(info.activityInfo.packageName)) {
                apps.add(info.activityInfo.applicationInfo);
            }
        }
        // Sorted by label, the same order as the watched list.
        Collections.sort(apps, new ApplicationInfo.DisplayNameComparator(getPackageManager()));
        return apps;
    }
}
