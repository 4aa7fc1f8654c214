// Stand-in for the analytics event tracker: it logs the event name.
package ad.da;

import android.util.Log;

public class EventTracker {

    public static void track(String event) {
        Log.d("EventTracker", event);
    }
}
