package com.app.add.connect.proud;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class AdStatisticService extends Service {

    public static boolean isUsageStatsAvailable(Context context) {
        return false;
    }

    public static boolean hasUsageStatsPermission(Context context) {
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
