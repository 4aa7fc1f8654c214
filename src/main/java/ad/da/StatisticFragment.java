/*
 * Shows the watched apps as a list whose rows carry each app's icon, label and stored open count,
 * rebuilt from the preferences each time the fragment resumes. AppAdapter draws those rows and is
 * shared with the add and manage screen, which turns the count off. AppChangeCallback listens for
 * package broadcasts: on a removal it drops the app from the stored set and reloads every
 * statistic fragment that has a view.
 */
package ad.da;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.add.connect.proud.AdStatisticService;
import com.app.add.connect.proud.R;
import com.padd.ez.coment.ggao.receivers.AdAppChanRece;

import java.util.List;

/**
 * Lists each watched app with its icon, label and open count.
 */
public class StatisticFragment extends Fragment {

    /**
     * Created in onCreateView as the fragment's only view; reload writes into it, so reload needs
     * the view to exist.
     */
    private ListView listView;

    public static StatisticFragment newInstance() {
        return new StatisticFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getContext());
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here rather than once in onCreateView picks up apps added or removed on other
        // screens while this one was paused.
        reload();
    }

    private void reload() {
        // A fresh adapter replaces the old one each time, so the rows always match the current
        // stored set and counts.
        listView.setAdapter(new AppAdapter(getContext(), AdStatisticService.getWatchedAppInfos(getContext()), true));
    }

    /**
     * Rows of item_add_watched_app: the app's icon and label, with its open count if asked.
     */
    public static class AppAdapter extends ArrayAdapter<ApplicationInfo> {

        private final boolean showCount;

        public AppAdapter(Context context, List<ApplicationInfo> apps, boolean showCount) {
            super(context, R.layout.item_add_watched_app, apps);
            this.showCount = showCount;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a view passed in is reused and its icon and text are both
            // overwritten below, so nothing stale remains.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_add_watched_app, parent, false);
            }
            ApplicationInfo app = getItem(position);
            PackageManager pm = getContext().getPackageManager();
            // The row text is the label alone, or with counts on, for example Alpha: opened 3
            // times, with the count read from the preferences at each bind.
            CharSequence label = pm.getApplicationLabel(app);
            ((ImageView) convertView.findViewById(R.id.logo)).setImageDrawable(pm.getApplicationIcon(app));
            ((TextView) convertView.findViewById(R.id.app_name)).setText(showCount
                    ? label + ": opened " + AdStatisticService.getOpenCount(getContext(), app.packageName) + " times"
                    : label);
            return convertView;
        }
    }

    /**
     * Drops a removed app from the watched apps and reloads the statistic list of the activity.
     */
    public static class AppChangeCallback implements AdAppChanRece.OnAppChangeListener {

        private final FragmentActivity activity;

        public AppChangeCallback(FragmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAppChanged(String packageName, boolean added) {
            if (added) {
                // Installs are ignored; a new app becomes watched only through the add screen.
                return;
            }
            AdStatisticService.removeWatchedApp(activity, packageName);
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                // A fragment without a view has no list yet, and reload would fail on it.
                if (fragment instanceof StatisticFragment && fragment.getView() != null) {
                    ((StatisticFragment) fragment).reload();
                }
            }
        }
    }
}
