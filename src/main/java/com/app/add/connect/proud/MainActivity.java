package com.app.add.connect.proud;

import ad.da.AdPresenter;
import ad.da.AppFragment;
import ad.da.SettingFragment;
import ad.da.StatisticFragment;
import ad.da.EventTracker;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.padd.ez.coment.ggao.receivers.AdAppChanRece;
import com.padd.ez.coment.ggao.services.AddAdService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the app's main tabbed screen and starts its background work: on creation it starts
 * AdStatisticService, builds the tabs, asks for usage-access permission, preloads ad placements 8
 * and 102, registers the app-change callback and shows or cancels the ongoing notification
 * according to the saved preference. The tab strip and the ViewPager share one TabPagerAdapter,
 * and every tab's custom view carries its index as a tag, which the selection listener reads back
 * to recolour it and set the action-bar title. Each resume may show an ad through AdPresenter.
 * Pressing back opens QuitActivity, which shows placement 102 loaded here.
 */
public class MainActivity extends BaseActivity {

    /**
     * Icon for each tab, indexed by tab position; only as many entries are used as there are
     * titles, so with two titles the third icon is never shown.
     */
    public static final int[] tabIcons = {
            R.mipmap.ic_statistical_enable,
            R.mipmap.ic_freeapp_ebable,
            R.mipmap.ic_setting_enable
    };

    private ViewPager viewPager;
    private TabLayout tabLayout;

    /**
     * Posts an ongoing notification that opens GuideActivity when tapped; it can be called with
     * any Context and keeps no state beyond notification id 1002.
     */
    public static void showNotification(Context context) {
        android.support.v4.app.NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder(context);
        builder.setOngoing(true);
        builder.setWhen(0);
        builder.setContentTitle(context.getString(R.string.notifi_start_messenger_title));
        builder.setContentText(context.getString(R.string.notifi_start_messenger_content));
        Intent intent = new Intent(context, GuideActivity.class);
        // FLAG_UPDATE_CURRENT with request code 1003 lets repeated calls reuse one PendingIntent
        // instead of creating another.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1003, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        // The cast holds only if the launcher mipmap resolves to a bitmap; an adaptive or vector
        // icon would throw ClassCastException here, outside the try block.
        BitmapDrawable bmpDrawable = (BitmapDrawable) context.getResources().getDrawable(R.mipmap.ic_launcher);
        Bitmap iconBitmap = bmpDrawable.getBitmap();
        builder.setLargeIcon(iconBitmap);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        Notification notification = builder.build();
        // Assigning flags replaces whatever the builder set, leaving FLAG_ONGOING_EVENT as the
        // only flag.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        try {
            android.app.NotificationManager notifManager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Id 1002 must match the id in cancelNotification, or the cancel will not remove this
            // notification.
            notifManager.notify(1002, notification);
        } catch (Exception e) {
            // Failures are reported to analytics and swallowed, so callers never see an exception
            // from posting.
            MobclickAgent.reportError(context, new RuntimeException("233333", e));
        }
    }

    /**
     * Removes the notification posted under id 1002; cancelling when none is showing does nothing.
     */
    public static void cancelNotification(Context context) {
        try {
            android.app.NotificationManager notifManager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notifManager.cancel(1002);
        } catch (Exception e) {
            MobclickAgent.reportError(context, new RuntimeException("233333", e));
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_2);
        // startService is called on every creation; the service receives one more start command
        // each time the activity is recreated.
        startService(new Intent(this, AdStatisticService.class));
        setupTabs();
        requestUsagePermission();

        // Placement 102 is preloaded here so that QuitActivity can show it when the user leaves
        // with back.
        AddAdService.loadAd(8);
        AddAdService.loadAd(102);

        // The listener is set on a static receiver hook, so it holds this activity until another
        // activity replaces it.
        AdAppChanRece.setListener(new StatisticFragment.AppChangeCallback(this));
        refreshNotification();
        EventTracker.track("enter_" + getClass().getSimpleName() + "_activty_count");
    }

    private void refreshNotification() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // With no stored value the default is true, so the notification is shown on first launch.
        boolean run = sharedPreferences.getBoolean("key_notification_state", true);
        if (run) {
            showNotification(getApplicationContext());
        } else {
            cancelNotification(getApplicationContext());
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity first, and QuitActivity is then launched on
        // top of the task.
        super.onBackPressed();
        startActivity(new Intent(this, QuitActivity.class));
    }


    /**
     * Shown only on API 21 and up, where usage-stats access exists, and only while the permission
     * is still missing; the check reruns on every onCreate.
     */
    private void requestUsagePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (AdStatisticService.isUsageStatsAvailable(this) && !AdStatisticService.hasUsageStatsPermission(this)) {
                String appName = getResources().getString(R.string.app_name);
                SweetAlertDialog dialog = new SweetAlertDialog(this);
                dialog.setTitleText("Permission Required!");
                dialog.setContentText(String.format("%s need the permission to help you track your app open rates", appName));
                dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                        // The package extra is added for settings screens that read it; the
                        // settings action alone opens the usage-access list.
                        intent.putExtra("package", getPackageName());
                        startActivity(intent);
                        sweetAlertDialog.dismiss();
                    }
                });
                // The cancel button only dismisses the dialog; the permission is asked again on
                // the next creation.
                dialog.setCancelText("NEXT TIME");
                dialog.setCancelable(true);
                dialog.show();
            }
        }
    }


    /**
     * The adapter must be attached and setupWithViewPager called before the loop below, because
     * that call creates the tabs that then receive custom views.
     */
    private synchronized void setupTabs() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabLayout = (TabLayout) findViewById(R.id.table_layout);
        TabPagerAdapter tabAdapter = new TabPagerAdapter(getSupportFragmentManager(), getTabTitles());
        viewPager.setAdapter(tabAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // The initial title is set by hand because the listener is added after setupWithViewPager
        // and only reacts to later tab changes.
        getSupportActionBar().setTitle(getTabTitles().get(0));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View tabView = tab.getCustomView();
                // The tag is the index stored by the loop below; a tab with no custom view or no
                // tag would throw here.
                int position = (int) tabView.getTag();
                TextView textView = (TextView) tabView.findViewById(R.id.txt_title);
                ImageView imageView = (ImageView) tabView.findViewById(R.id.img_title);
                // With two titles the tab count is 2, so position 1 gives 1 % 2 = 1 and the modulo
                // never changes a valid index.
                setTabColors(tabIcons[position % tabLayout.getTabCount()], textView, imageView, Color.WHITE);
                getSupportActionBar().setTitle(getTabTitles().get(position % tabLayout.getTabCount()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View tabView = tab.getCustomView();
                int position = (int) tabView.getTag();
                TextView textView = (TextView) tabView.findViewById(R.id.txt_title);
                ImageView imageView = (ImageView) tabView.findViewById(R.id.img_title);
                setTabColors(tabIcons[position % tabLayout.getTabCount()], textView, imageView, Color.GRAY);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });


        // Tab count comes from the adapter's getCount, which is the number of titles, so the loop
        // runs for indexes 0 and 1.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(tabAdapter.getTabView(i));
                if (tab.getCustomView() != null) {
                    View tabView = tab.getCustomView();
                    tabView.setTag(i);
                    // Tab 0 is painted white here because it starts selected, while getTabView
                    // painted every tab gray.
                    if (i == 0) {
                        TextView textView = (TextView) tabView.findViewById(R.id.txt_title);
                        ImageView imageView = (ImageView) tabView.findViewById(R.id.img_title);
                        setTabColors(tabIcons[i % tabLayout.getTabCount()], textView, imageView, Color.WHITE);
                    }
                }
            }
        }
        viewPager.setCurrentItem(0);
    }


    /**
     * SRC_IN keeps the icon's alpha and fills it with the given colour, so one icon serves both
     * the selected and unselected looks.
     */
    private void setTabColors(int drawableResId, TextView textView, ImageView imageView, int color) {
        textView.setTextColor(color);
        imageView.setImageResource(drawableResId);
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.showAds();
    }

    /**
     * Both policies lead to the same show call; the early return stops a second show when the
     * first policy already allows one.
     */
    private void showAds() {
        if (com.padd.ez.coment.ggao.AdPolicy.shouldShow(getApplicationContext())) {
            AdPresenter.getInstance().show(this);
            return;
        }
        if (com.padd.ez.coment.ggao.AdPolicy.shouldShowAlternate(getApplicationContext())) {
            AdPresenter.getInstance().show(this);
        }
    }

    /**
     * Returns a new list on each call; its size sets the tab count, so adding a title adds a tab
     * and makes the third icon and fragment reachable.
     */
    private List<String> getTabTitles() {
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.title_statistic));
        titles.add(getString(R.string.title_app));
        return titles;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.setting, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Intent intent;
        switch (item.getItemId()) {
            case R.id.add:
                intent = new Intent(this, AddAppActivity.class);
                intent.putExtra("func", "add");
                // Request code 1001 marks the add flow, but no onActivityResult is defined in this
                // class, so the result is ignored here.
                startActivityForResult(intent, 1001);
                break;
            case R.id.manage:
                intent = new Intent(this, AddAppActivity.class);
                intent.putExtra("func", "manage");
                startActivity(intent);
                break;
            case R.id.setting:
                startActivity(new Intent(this, AdAboutActivity.class));
                break;
        }
        // Falls through to super for every item, including handled ones, so the return value comes
        // from the base class.
        return super.onOptionsItemSelected(item);
    }


    private class TabPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * The titles are copied into the adapter, so later changes to the caller's list do not
         * alter the page count.
         */
        private List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm, List<String> titles) {
            super(fm);
            this.titles.clear();
            this.titles.addAll(titles);
        }

        /**
         * Creates a new fragment for each request; positions beyond 2 fall back to the statistics
         * fragment.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position) {
                case 0:
                    fragment = StatisticFragment.newInstance();
                    break;
                case 1:
                    fragment = AppFragment.newInstance();
                    break;
                case 2:
                    fragment = SettingFragment.newInstance();
                    break;
                default:
                    fragment = StatisticFragment.newInstance();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return titles.size();
        }


        public View getTabView(int position) {
            // Inflated with a null parent, so layout parameters on the root of tab_item are
            // ignored until TabLayout attaches the view.
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.tab_item, null);
            TextView textView = (TextView) view.findViewById(R.id.txt_title);
            ImageView imageView = (ImageView) view.findViewById(R.id.img_title);
            textView.setText(titles.get(position));
            setTabColors(tabIcons[position], textView, imageView, Color.GRAY);
            return view;
        }
    }
}
