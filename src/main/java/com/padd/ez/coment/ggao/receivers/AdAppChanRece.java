/*
 * Forwards package installs and removals to one static listener, passing the package name and
 * whether it was added.
 */
package com.padd.ez.coment.ggao.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands each package added or removed broadcast to the listener; an update, which removes and adds
 * the same package, is no change.
 */
public class AdAppChanRece extends BroadcastReceiver {

    public interface OnAppChangeListener {
        void onAppChanged(String packageName, boolean added);
    }

    /**
     * Static, so any screen can set it and every receiver instance sees it; a later call replaces
     * the previous listener, and null silences the receiver.
     */
    private static OnAppChangeListener listener;

    public static void setListener(OnAppChangeListener listener) {
        AdAppChanRece.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            // The data URI has the form package:name, whose scheme-specific part is the package
            // name; any action other than ACTION_PACKAGE_ADDED is reported as a removal.
            listener.onAppChanged(intent.getData().getSchemeSpecificPart(),
                    Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()));
        }
    }
}
