package com.padd.ez.coment.ggao.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AdAppChanRece extends BroadcastReceiver {

    public interface OnAppChangeListener {
    }

    public static void setListener(OnAppChangeListener listener) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
