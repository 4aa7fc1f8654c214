package ad.da;

import android.support.v4.app.Fragment;

public class AppFragment extends Fragment {

    public static AppFragment newInstance() {
        return new AppFragment();
    }
}
