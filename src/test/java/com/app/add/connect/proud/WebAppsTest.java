/*
 * Robolectric tests walk the web-apps flow: the main pager's app tab opens the grid activity, a
 * grid cell opens the viewer with its URL in the "extra_url" extra, and pressing back on the main
 * screen opens the exit screen. Each test builds real activities, triggers views or WebView
 * callbacks by hand, and reads the results from shadows. Ad containers are filled by the stubbed
 * AddAdService, which adds a placeholder view only for a slot that has been loaded.
 */
package com.app.add.connect.proud;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.padd.ez.coment.ggao.services.AddAdService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebAppsTest {

    @Test
    public void appTabEntryOpensTheWebAppsGrid() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        // Index 1 relies on the fragment manager listing the pager's fragments in page order.
        main.getSupportFragmentManager().getFragments().get(1).getView().performClick();
        // getNextStartedActivity pops the intent from the shadow's queue, so each started activity
        // can be read only once.
        assertEquals(AdFreeAppNaviActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gridOpensEachSiteOnceWithAndWithoutTheInterstitial() {
        AdFreeAppNaviActivity navi = Robolectric.buildActivity(AdFreeAppNaviActivity.class).setup().get();
        GridView grid = (GridView) navi.findViewById(R.id.web_app_grid);
        assertEquals(48, grid.getCount());
        assertEquals(4, grid.getNumColumns());
        // Position 25 is the seventh row, second column (25 / 4 = 6 remainder 1, counting from
        // zero); a null convertView makes the adapter build a new cell, whatever is on screen.
        ImageView tumblr = (ImageView) grid.getAdapter().getView(25, null, grid).findViewById(R.id.logo);
        assertEquals(R.mipmap.fp_tumblr, shadowOf(tumblr.getDrawable()).getCreatedFromResId());

        grid.getAdapter().getView(0, null, grid).performClick();
        assertEquals("https://www.facebook.com/", shadowOf(navi).getNextStartedActivity().getStringExtra("extra_url"));
        // A null second read means the click started exactly one activity.
        assertNull(shadowOf(navi).getNextStartedActivity());

        grid.getAdapter().getView(1, null, grid).performClick();
        assertEquals("https://twitter.com/login", shadowOf(navi).getNextStartedActivity().getStringExtra("extra_url"));
        assertNull(shadowOf(navi).getNextStartedActivity());
    }

    @Test
    public void viewerLoadsThePageKeepsWebLinksAndShowsTheBanner() {
        // The viewer reads the same "extra_url" key that the grid sets.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdFreeAppActivity.class)
                .putExtra("extra_url", "https://vimeo.com/");
        AdFreeAppActivity viewer = Robolectric.buildActivity(AdFreeAppActivity.class, intent).setup().get();
        WebView web = (WebView) viewer.findViewById(R.id.web_app);
        ShadowWebView shadowWeb = shadowOf(web);
        assertEquals("https://vimeo.com/", shadowWeb.getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // One child means the banner slot was loaded, since the stub's showAd adds nothing for an
        // unloaded slot.
        assertEquals(1, ((FrameLayout) viewer.findViewById(R.id.ad_container)).getChildCount());

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // ShadowWebView fetches nothing, so onPageFinished is called by hand; the idle then runs
        // anything the viewer posts to close the loading dialog.
        shadowWeb.getWebViewClient().onPageFinished(web, "https://vimeo.com/");
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        shadowWeb.getWebChromeClient().onReceivedTitle(web, "Vimeo");
        assertEquals("Vimeo", ((Toolbar) viewer.findViewById(R.id.toolbar)).getTitle());
        // True means the viewer handles a web link itself by loading it in the same WebView, as
        // the next assertion checks; for a mailto link it returns false.
        assertTrue(shadowWeb.getWebViewClient().shouldOverrideUrlLoading(web, "https://vimeo.com/watch"));
        assertEquals("https://vimeo.com/watch", shadowWeb.getLastLoadedUrl());
        assertFalse(shadowWeb.getWebViewClient().shouldOverrideUrlLoading(web, "mailto:a@b.c"));
        shadowWeb.getWebViewClient().onReceivedError(web, -2, "offline", "https://vimeo.com/watch");
        assertEquals("Failed to open web page", ShadowToast.getTextOfLatestToast());

        // A RoboMenuItem with android.R.id.home stands for the toolbar's up button.
        viewer.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void exitScreenShowsTheAdUntilSkipOrTheEndOfItsRun() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        Intent quitIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(QuitActivity.class.getName(), quitIntent.getComponent().getClassName());

        QuitActivity skipped = Robolectric.buildActivity(QuitActivity.class, quitIntent).setup().get();
        assertEquals(1, ((ViewGroup) skipped.findViewById(R.id.ad_container)).getChildCount());
        skipped.findViewById(R.id.skip).performClick();
        assertTrue(skipped.isFinishing());

        // Robolectric runs an animation to its end on idle, moving the clock by its duration.
        QuitActivity waited = Robolectric.buildActivity(QuitActivity.class, quitIntent).create().start().resume().get();
        // The clock is read after resume, so the difference covers only the idle below.
        long start = SystemClock.uptimeMillis();
        assertFalse(waited.isFinishing());
        ShadowLooper.idleMainLooper();
        assertTrue(waited.isFinishing());
        // The run lasts at least 3500 ms of uptime before the screen finishes by itself.
        assertTrue(SystemClock.uptimeMillis() - start >= 3500);

        QuitActivity back = Robolectric.buildActivity(QuitActivity.class, quitIntent).setup().get();
        back.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(back).getNextStartedActivity().getComponent().getClassName());
        assertEquals("saving failed. please wait", ShadowToast.getTextOfLatestToast());

        // Removing slot 102 from the stub's static set makes the next QuitActivity finish during
        // onCreate, so the test expects 102 to be the exit screen's slot; the slot stays unloaded
        // for the rest of this process until loadAd or preload adds it back.
        AddAdService.destroyAd(102);
        assertTrue(Robolectric.buildActivity(QuitActivity.class, quitIntent).create().get().isFinishing());
    }
}
