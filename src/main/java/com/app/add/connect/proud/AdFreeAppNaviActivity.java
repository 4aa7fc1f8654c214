/*
 * Shows a four-column grid of web services built from three parallel arrays, icons, urls and
 * names, that are read at the same index. Each array holds 48 entries in the same order, and
 * getCount uses names.length, so the three must keep equal lengths or binding a cell throws
 * ArrayIndexOutOfBoundsException. onCreate preloads ad slot 8 and sets the layout. Tapping a cell
 * asks for an interstitial on slot 8 and opens the matching URL in AdFreeAppActivity, either at
 * once or once the ad finishes.
 */
package com.app.add.connect.proud;

import ad.da.AdManager;
import ad.da.AdUnit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.padd.ez.coment.ggao.services.AddAdService;

public class AdFreeAppNaviActivity extends BaseActivity {
    /**
     * Index i here matches urls[i] and names[i]: position 0 binds icons[0] and names[0] in the
     * cell and opens urls[0].
     */
    public static final int[] icons = new int[]{
            R.mipmap.fp_facebook,
            R.mipmap.fp_twitter,
            R.mipmap.fp_instagram,
            R.mipmap.fp_snapchat,
            R.mipmap.fp_dailymotion,
            R.mipmap.fp_vk,
            R.mipmap.fp_pinterest,
            R.mipmap.fp_outlook,
            R.mipmap.fp_google_mail,
            R.mipmap.fp_quora,
            R.mipmap.fp_yahoo,
            R.mipmap.fp_aol,
            R.mipmap.fp_yandex,
            R.mipmap.fp_vine,
            R.mipmap.fp_badoo,
            R.mipmap.fp_flickr,
            R.mipmap.fp_9gag,
            R.mipmap.fp_google_plus,
            R.mipmap.fp_zoosk,
            R.mipmap.fp_vimeo,
            R.mipmap.fp_linkedin,
            R.mipmap.fp_flipboard,
            R.mipmap.fp_topface,
            R.mipmap.fp_myspace,
            R.mipmap.fp_mocospace,
            R.mipmap.fp_tumblr,
            R.mipmap.fp_reddit,
            R.mipmap.fp_mailru,
            R.mipmap.fp_plenty_of_fish,
            R.mipmap.fp_buzzfeed,
            R.mipmap.fp_weheartit,
            R.mipmap.fp_yelp,
            R.mipmap.fp_sound_cloud,
            R.mipmap.fp_fandango,
            R.mipmap.fp_cyworld,
            R.mipmap.fp_digg,
            R.mipmap.fp_classmates_media,
            R.mipmap.fp_matchandtalk,
            R.mipmap.fp_meetme,
            R.mipmap.fp_lastfm,
            R.mipmap.fp_twoo,
            R.mipmap.fp_boxlogo,
            R.mipmap.fp_ok,
            R.mipmap.fp_wayn,
            R.mipmap.fp_slack,
            R.mipmap.fp_netflix,
            R.mipmap.fp_medium,
            R.mipmap.fp_meetup,
    };
    /**
     * Both http and https entries are loaded directly by AdFreeAppActivity, and links followed
     * inside those pages pass its http/https check.
     */
    public static final String[] urls = new String[]{
            "https://www.facebook.com/",
            "https://twitter.com/login",
            "https://www.instagram.com/?hl=en",
            "https://accounts.snapchat.com/accounts/login",
            "http://www.dailymotion.com",
            "https://vk.com/",
            "https://in.pinterest.com/",
            "https://outlook.live.com/owa/",
            "https://mail.google.com/mail/u/0/",
            "https://www.quora.com/",
            "https://messenger.yahoo.com/",
            "http://www.aol.in/",
            "https://mail.yandex.com/",
            "https://vine.co/",
            "https://badoo.com/",
            "https://www.flickr.com/",
            "http://9gag.com/",
            "https://plus.google.com/",
            "https://www.zoosk.com/",
            "https://vimeo.com/",
            "https://in.linkedin.com/",
            "https://flipboard.com/",
            "https://topface.com/",
            "https://myspace.com/signin",
            "http://www.mocospace.com/",
            "https://www.tumblr.com/",
            "https://www.reddit.com/",
            "https://mail.ru/",
            "http://www.pof.com/",
            "https://www.buzzfeed.com/?country=in",
            "http://weheartit.com/",
            "https://www.yelp.com/sf",
            "https://soundcloud.com/",
            "http://www.fandango.com/",
            "http://www.cyworld.com/cymain/?f=cymain",
            "http://digg.com/",
            "http://www.classmates.com/",
            "https://www.matchandtalk.com/en/",
            "https://www.meetme.com/",
            "https://www.last.fm/",
            "https://www.twoo.com/",
            "https://www.box.com/home",
            "https://ok.ru/",
            "http://www2.wayn.com/",
            "https://slack.com/",
            "https://www.netflix.com/in/",
            "https://medium.com/",
            "https://www.meetup.com/",
    };

    /**
     * Sets the grid's item count and is what getItem returns for a position.
     */
    public static final String[] names = new String[]{
            "Facebook",
            "Twitter",
            "Instagram",
            "Snapchat",
            "Dailymotion",
            "VK",
            "Pinterest",
            "Outlook",
            "Gmail",
            "Quora",
            "Yahoo Messenger",
            "Aol",
            "Yandex mail",
            "Vine",
            "Badoo",
            "Flickr",
            "9gag",
            "Google+",
            "Zoosk",
            "Vimeo",
            "Linkedin",
            "Flipboard",
            "Topface",
            "My space",
            "Mocospace",
            "Tumblr",
            "Reddit",
            "Mail.ru",
            "Plenty of fish",
            "Buzzfeed",
            "Weheartit",
            "Yelp",
            "Soundcloud",
            "Fandango",
            "Cyworld",
            "Digg",
            "Classmates",
            "Matchandtalk",
            "Meetme",
            "Last.fm",
            "Twoo",
            "Box",
            "Ok",
            "Wayn",
            "Slack",
            "Netflix",
            "Medium",
            "Meetup",
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // As in AdFreeAppActivity, a preload failure is only logged and the finally block still
        // sets the layout.
        try {
            AddAdService.preload(8);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            setContentView(R.layout.activity_free_app);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        GridView grid = (GridView) findViewById(R.id.web_app_grid);
        // The column count is set here in code, whatever the layout file declares.
        grid.setNumColumns(4);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return names.length;
            }

            @Override
            public Object getItem(int position) {
                return names[position];
            }

            @Override
            public long getItemId(int position) {
                // The position is used as the item id, which stays stable because the arrays never
                // change.
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // A recycled convertView is reused, and icon, title and click listener are set
                // again on every call, so a reused cell never keeps an earlier position's data.
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_watched_app, parent, false);
                }

                ImageView logo = (ImageView) convertView.findViewById(R.id.logo);
                TextView title = (TextView) convertView.findViewById(R.id.app_name);
                logo.setImageResource(icons[position]);
                title.setText(names[position]);
                // Each bind adds a new listener that captures the final position, so a tap opens
                // the cell's current entry.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Opens the page right away when no interstitial is shown, otherwise after it closes.
                        if (!AddAdService.showInterstitial(8, getApplicationContext(), new AdManager.AdListener() {
                            @Override
                            public void onAdFinished(AdUnit ad) {
                                // Only on this deferred path is slot 8 released after the launch;
                                // the direct launch below leaves the slot as it is.
                                AdFreeAppActivity.launch(v.getContext(), urls[position], names[position], icons[position]);
                                AddAdService.release(8);
                            }
                        })) {
                            AdFreeAppActivity.launch(v.getContext(), urls[position], names[position], icons[position]);
                        }
                    }
                });
                return convertView;
            }
        });
    }

}
