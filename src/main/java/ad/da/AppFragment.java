/*
 * Builds a single tappable row from the same layout as the watched-app rows, with a fixed icon and
 * title, and starts AdFreeAppNaviActivity when tapped; it is created through newInstance and keeps
 * no state.
 */
package ad.da;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.add.connect.proud.AdFreeAppNaviActivity;
import com.app.add.connect.proud.R;

/**
 * One entry, its icon and title, that opens the grid of web apps.
 */
public class AppFragment extends Fragment {

    public static AppFragment newInstance() {
        return new AppFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View entry = inflater.inflate(R.layout.item_add_watched_app, container, false);
        ((ImageView) entry.findViewById(R.id.logo)).setImageResource(R.mipmap.ic_freeapp_ebable);
        ((TextView) entry.findViewById(R.id.app_name)).setText(R.string.title_app);
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), AdFreeAppNaviActivity.class));
            }
        });
        return entry;
    }
}
