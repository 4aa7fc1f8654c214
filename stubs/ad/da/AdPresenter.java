// Stand-in for the ad SDK's full-screen presenter; it has no ad to show.
package ad.da;

import android.app.Activity;
import android.util.Log;

public class AdPresenter {

    private static final AdPresenter instance = new AdPresenter();

    public static AdPresenter getInstance() {
        return instance;
    }

    public void show(Activity activity) {
        Log.d("AdPresenter", "no ad for " + activity.getClass().getSimpleName());
    }
}
