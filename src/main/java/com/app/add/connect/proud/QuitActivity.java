package com.app.add.connect.proud;

import ad.da.DisplayUtils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.padd.ez.coment.ggao.services.AddAdService;

/**
 * Shows the ad preloaded for placement 102 in a container and then closes itself after a
 * 3.5-second progress countdown or when skip is pressed. If no ad can be shown it closes at once
 * in onCreate, and the ad is destroyed when the activity is destroyed. Pressing back reopens
 * MainActivity with a toast instead of closing quietly.
 */
public class QuitActivity extends BaseActivity implements View.OnClickListener {
    private ProgressBar progressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quit);
        // Placement 102 is the one MainActivity preloads; showAd reports whether an ad was placed
        // in the container.
        boolean shown = AddAdService.showAd(102, (FrameLayout) findViewById(R.id.ad_container));
        if (!shown) {
            // Finishing in onCreate skips onResume, so the countdown never runs and progressBar,
            // left unset, is never used.
            finish();
        } else {
            findViewById(R.id.skip).setOnClickListener(this);
            progressBar = (ProgressBar) findViewById(R.id.progressBar);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases placement 102 in every case, including when no ad was shown.
        AddAdService.destroyAd(102);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume creates a new animator that is never cancelled, so a pause and resume leaves
        // two countdowns running and the first to end closes the screen.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 100);
        valueAnimator.setDuration(3500);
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
                exitActivity();
            }
        });
        valueAnimator.start();
    }


    private void exitActivity() {
        finish();
    }

    @Override
    public void onBackPressed() {
        String hint = "saving failed. please wait";
        // MainActivity is started again before this activity finishes, so back from here returns
        // to the main screen rather than leaving the app.
        startActivity(new Intent(this, MainActivity.class));
        Toast toast = Toast.makeText(this, hint, Toast.LENGTH_SHORT);
        // The toast sits near the top, offset 80dp down, centred horizontally.
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, DisplayUtils.dp2px(this, 80));
        toast.show();
        finish();
    }

    @Override
    public void onClick(View v) {
        exitActivity();
    }
}
