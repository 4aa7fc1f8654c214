package com.app.add.connect.proud;

import ad.da.VersionUtils;
import ad.da.DisplayUtils;
import ad.da.AdInfo;
import ad.da.AdSlot;
import ad.da.AdPool;
import ad.da.AdPlatforms;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.padd.ez.coment.ggao.services.AddAdService;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows a Facebook native ad from the shared AdPool as a guide screen, then moves on to
 * MainActivity after five seconds or when skip is pressed. onCreate looks for a pooled Facebook ad
 * of type 3; with none it opens GuideActivity and closes, otherwise it fills the title, body,
 * icon, cover media and AdChoices badge, registers the call-to-action button for clicks and
 * reports the ad as shown. onResume starts a progress animation whose end opens the main screen,
 * and onPause strips its listeners and cancels it, so the timer restarts from zero after every
 * resume. Back is ignored while this screen is open.
 */
public class NativeFbGuideActivity extends Activity implements View.OnClickListener {

    private ProgressBar progressBar;
    private TextView titleView;
    private TextView bodyView;
    private ImageView iconView;
    private MediaView mediaView;
    private Button callToActionButton;
    private Context context;
    private AdChoicesView adChoicesView;
    private ValueAnimator valueAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts loading placement 34 for a later visit; the ad used below must already be in the
        // pool.
        AddAdService.loadAd(34);
        context = this;
        HashMap<AdSlot, ArrayList<AdInfo>> adsBySlot = AdPool.ads.getAll();
        AdInfo facebookAd = null;
        // keeps the first match of the last list that has one
        for (ArrayList<AdInfo> ads : adsBySlot.values()) {
            for (AdInfo adInfo : ads) {
                // Only Facebook ads of source type 3 are taken; if several slots hold one, the
                // last slot visited wins, and HashMap iteration order decides which that is.
                if (AdPlatforms.isFacebook(adInfo.getSource().getPlatform()) && adInfo.getSource().getType() == 3) {
                    facebookAd = adInfo;
                    break;
                }
            }
        }


        if (facebookAd == null) {
            goToGuide();
            finish();
        } else {
            // Placement 34 is stamped on the chosen ad before it is shown and reported to AdPool.
            facebookAd.setPlacement(34);
            setContentView(R.layout.facebook_guide_native_ads);
            TextView version = (TextView) findViewById(R.id.app_version);
            version.setText(VersionUtils.getVersion());

            findViewById(R.id.skip).setOnClickListener(this);
            progressBar = (ProgressBar) findViewById(R.id.progressBar);

            iconView = (ImageView) findViewById(R.id.nativeAdIcon);
            titleView = (TextView) findViewById(R.id.nativeAdTitle);
            bodyView = (TextView) findViewById(R.id.nativeAdBody);
            mediaView = (MediaView) findViewById(R.id.nativeAdMedia);
            callToActionButton = (Button) findViewById(R.id.nativeAdCallToAction);

            final NativeAd nativeAd = (NativeAd) facebookAd.getAd();
            callToActionButton.setTag(nativeAd);
            callToActionButton.setText(nativeAd.getAdCallToAction());
            callToActionButton.setVisibility(View.VISIBLE);
            titleView.setText(nativeAd.getAdTitle());
            bodyView.setText(nativeAd.getAdBody());
            // An empty body hides the view so that it takes up no space in the layout.
            if (TextUtils.isEmpty(nativeAd.getAdBody())) {
                bodyView.setVisibility(View.GONE);
            } else {
                bodyView.setVisibility(View.VISIBLE);
            }
            NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), iconView);
            NativeAd.Image image = nativeAd.getAdCoverImage();
            int width = image.getWidth();
            int height = image.getHeight();
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);

            final int newWidth = metrics.widthPixels;
            // The cover keeps its aspect ratio at full screen width: a 1200x628 image on a
            // 1080x1920 screen gives 1080 / 1200 × 628 = 565, below the cap of 1920 / 3 = 640. A
            // 1000x1000 image would give 1080 and be capped to 640. A width of 0 gives infinity,
            // which the int cast turns into Integer.MAX_VALUE, so the cap applies.
            final int newHeight = (int) (newWidth / (double) width * height);
            int newSize = Math.min(newHeight, metrics.heightPixels / 3);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(newWidth, newSize);
            mediaView.setLayoutParams(params);
            mediaView.setNativeAd(nativeAd);
            // The field is null on a fresh instance, so the 24dp AdChoices badge is added once, at
            // the end of the content layout with 16dp margins.
            if (adChoicesView == null) {
                adChoicesView = new AdChoicesView(context, nativeAd, true);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        DisplayUtils.dp2px(context, 24), DisplayUtils.dp2px(context, 24));
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                int margin = DisplayUtils.dp2px(context, 16);
                layoutParams.bottomMargin = margin;
                layoutParams.rightMargin = margin;
                layoutParams.leftMargin = margin;
                layoutParams.topMargin = margin;

                RelativeLayout layout = (RelativeLayout) findViewById(R.id.app_content);
                layout.addView(adChoicesView, layoutParams);
            }
            // Only the call-to-action button is registered, so taps on the title, icon or media do
            // not count as ad clicks.
            nativeAd.registerViewForInteraction(callToActionButton);
            // Reported only after the views are bound and registered, so an ad that fails to bind
            // is not counted as shown.
            AdPool.onAdShown(facebookAd);
        }
    }

    private void goToGuide() {
        Intent intent = new Intent(this, GuideActivity.class);
        startActivity(intent);
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The progress bar climbs from 0 to 100 over 5000 ms; reaching the end opens MainActivity.
        valueAnimator = ValueAnimator.ofInt(0, 100);
        valueAnimator.setDuration(5000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                progressBar.setProgress(value);

            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                goToMain();
            }
        });
        valueAnimator.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Listeners go first, as cancel would otherwise end the animation and open the main screen.
        valueAnimator.removeAllListeners();
        valueAnimator.cancel();
    }


    private void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Left empty so that back cannot leave the screen; only the timer or skip moves on.
     */
    @Override
    public void onBackPressed() {
    }


    /**
     * The only click listener is on skip, which ends the countdown early and opens the main
     * screen.
     */
    @Override
    public void onClick(View v) {
        goToMain();
    }
}
