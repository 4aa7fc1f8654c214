/*
 * Checks the startup chain step by step: the splash finishes in onCreate and starts GuideActivity,
 * GuideActivity finishes and starts MainActivity, and MainActivity shows two tabs, statistic then
 * app, with the statistic title in the action bar.
 */
package com.app.add.connect.proud;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherReachesMainActivityWithTwoTabs() {
        // Only create is run, since an activity that finishes there goes no further.
        NativeFbGuideActivity splash = Robolectric.buildActivity(NativeFbGuideActivity.class).create().get();
        assertTrue(splash.isFinishing());
        Intent guideIntent = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).create().get();
        assertTrue(guide.isFinishing());
        Intent mainIntent = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        TabLayout tabs = (TabLayout) main.findViewById(R.id.table_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals(main.getString(R.string.title_statistic), tabText(tabs, 0));
        assertEquals(main.getString(R.string.title_app), tabText(tabs, 1));
        // The action bar starts with the first tab's title.
        assertEquals(main.getString(R.string.title_statistic), main.getSupportActionBar().getTitle());
    }

    private static String tabText(TabLayout tabs, int position) {
        // Tab titles live in each tab's custom view, in its txt_title text view, not in the tab's
        // own text.
        return ((TextView) tabs.getTabAt(position).getCustomView().findViewById(R.id.txt_title)).getText().toString();
    }
}
