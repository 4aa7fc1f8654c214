// Stand-in for the ad service this app was built against; no ad network is rebuilt here.
// A slot is "loaded" between loadAd/preload and release/destroyAd; a loaded slot shows a
// placeholder view labelled as an ad.
package com.padd.ez.coment.ggao.services;

import ad.da.AdManager;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

public class AddAdService {

    private static final Set<Integer> loaded = new HashSet<>();

    public static void loadAd(int slot) {
        loaded.add(slot);
    }

    public static void preload(int slot) {
        loaded.add(slot);
    }

    public static void release(int slot) {
        loaded.remove(slot);
    }

    public static void destroyAd(int slot) {
        loaded.remove(slot);
    }

    public static boolean showAd(int slot, FrameLayout container) {
        if (!loaded.contains(slot)) {
            return false;
        }
        TextView placeholder = new TextView(container.getContext());
        placeholder.setText("Ad (slot " + slot + ")");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(Color.LTGRAY);
        placeholder.setTextColor(Color.BLACK);
        container.removeAllViews();
        container.addView(placeholder, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return true;
    }

    public static void showBanner(int slot, FrameLayout container) {
        showAd(slot, container);
    }

    public static boolean showInterstitial(int slot, Context context, AdManager.AdListener listener) {
        if (!loaded.contains(slot)) {
            return false;
        }
        listener.onAdFinished(null);
        return true;
    }
}
