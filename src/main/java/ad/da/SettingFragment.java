/*
 * An empty fragment: without an onCreateView override it shows no view and holds no state.
 */
package ad.da;

import android.support.v4.app.Fragment;

/**
 * The pager's third page; MainActivity's pager has two titles, so it is never reached.
 */
public class SettingFragment extends Fragment {

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }
}
