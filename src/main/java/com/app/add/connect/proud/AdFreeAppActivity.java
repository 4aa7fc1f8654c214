/*
 * Hosts one web page in a WebView with an ad container, opened through launch with the URL, label
 * and logo packed into the intent. onCreate preloads ad slot 37, sets the layout, configures the
 * WebView and shows a progress dialog that the first finished page load dismisses. Page titles are
 * copied into the toolbar, and http and https links keep loading in the same view. onResume shows
 * a banner for slot 37 in adContainer and onDestroy releases slot 37, so all three calls must use
 * the same number.
 */
package com.app.add.connect.proud;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.padd.ez.coment.ggao.services.AddAdService;

public class AdFreeAppActivity extends BaseActivity {

    /**
     * Found in onCreate after the layout is set, and handed to showBanner in each onResume.
     */
    private FrameLayout adContainer;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this activity from a context that is not an
     * Activity, such as the application context.
     */
    public static void launch(Context ctx, String url, String name, int logo) {
        Intent intent = new Intent(ctx, AdFreeAppActivity.class);
        intent.putExtra("extra_url", url);
        intent.putExtra("extra_applabel", name);
        intent.putExtra("extra_logo", logo);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preload failures are only logged; the finally block makes sure the layout is set, so the
        // findViewById calls below find their views.
        try {
            AddAdService.preload(37);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            setContentView(R.layout.activity_free_app2);
        }
        adContainer = (FrameLayout) findViewById(R.id.ad_container);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        WebView webView = (WebView) findViewById(R.id.web_app);
        WebSettings webkitSettings = webView.getSettings();
        if (webkitSettings != null) {
            webkitSettings.setJavaScriptEnabled(true);
            // The app cache is enabled only when a cache directory exists to hold it.
            if (getCacheDir() != null) {
                webkitSettings.setAppCachePath(getCacheDir().getAbsolutePath());
                webkitSettings.setAppCacheEnabled(true);
            }
            webkitSettings.setDomStorageEnabled(true);
            // Pinch zoom stays on through the built-in controls, while the on-screen zoom buttons
            // are hidden.
            webkitSettings.setDisplayZoomControls(false);
            webkitSettings.setBuiltInZoomControls(true);
            webkitSettings.setSupportZoom(true);
            webkitSettings.setAllowContentAccess(false);
        }
        // The dialog is shown before loading starts and is dismissed only in onPageFinished.
        final SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        dialog.setTitleText("initializing...");
        dialog.setContentText("this might take a few minutes, please wait.");
        dialog.show();
        WebChromeClient webChromeClient = new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The toolbar title follows each page the WebView loads, not the label passed to
                // launch.
                toolbar.setTitle(title);
            }

        };
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The isShowing check turns later page finishes, from redirects or followed links,
                // into no-ops after the first dismissal.
                if (dialog.isShowing()) {
                    dialog.dismissWithAnimation();
                }
            }

            @Override
            public void onPageStarted(final WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // An error only raises a toast; the progress dialog is left for onPageFinished to
                // close.
                Toast.makeText(AdFreeAppActivity.this, "Failed to open web page", Toast.LENGTH_SHORT).show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Non-empty http and https URLs are loaded into this same WebView and reported as
                // handled; any other scheme, such as "tel:", or an empty URL goes to the default
                // handling.
                if (!TextUtils.isEmpty(url) && (url.startsWith("http:") || url.startsWith("https:"))) {
                    view.loadUrl(url);
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });
        // Only the URL extra is read here to start the first load.
        webView.loadUrl(getIntent().getStringExtra("extra_url"));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is requested on every resume; any failure is logged so the page stays usable.
        try {
            AddAdService.showBanner(37, this.adContainer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Slot 37 is released before the superclass tears the activity down.
        AddAdService.release(37);
        super.onDestroy();
    }
}
