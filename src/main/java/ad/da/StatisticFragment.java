package ad.da;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.padd.ez.coment.ggao.receivers.AdAppChanRece;

public class StatisticFragment extends Fragment {

    public static StatisticFragment newInstance() {
        return new StatisticFragment();
    }

    public static class AppChangeCallback implements AdAppChanRece.OnAppChangeListener {

        public AppChangeCallback(Activity activity) {
        }
    }
}
