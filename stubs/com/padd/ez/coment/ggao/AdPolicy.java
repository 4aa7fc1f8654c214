// Stand-in for the ad policy service; it never asks for a full-screen ad.
package com.padd.ez.coment.ggao;

import android.content.Context;

public class AdPolicy {

    public static boolean shouldShow(Context context) {
        return false;
    }

    public static boolean shouldShowAlternate(Context context) {
        return false;
    }
}
