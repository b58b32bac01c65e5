package com.privovel.vibez.activities;

import android.os.Bundle;

import com.privovel.vibez.fragments.CuratedPlaylistfragment;
import com.privovel.vibez.fragments.NewDetailsFragment;
import com.privovel.vibez.fragments.ProfileFragment;
import com.privovel.vibez.fragments.SingleAlbumsFragment;
import com.privovel.vibez.fragments.SubscriptionFragments;
import com.privovel.vibez.fragments.TabsFragment;
import com.privovel.vibez.fragments.VideoDetailsFragment;
import com.privovel.vibez.model.Album;
import com.privovel.vibez.model.DataItem;
import com.privovel.vibez.model.LiveStreamItem;
import com.privovel.vibez.models.User;
import com.privovel.vibez.models.Video;
import com.privovel.vibez.utils.Utils;

/**
 * Opened by a tapped push notification (MyFirebaseMessagingService) on a fresh task, with the extra
 * "click_action" and the pushed item. It is the main screen with the notification's target pushed
 * on top of Home, the way VibezActivity opens a share link. NewDetailsFragment (screen 5) and
 * CuratedPlaylistfragment (screen 7) read their "news" / "playlist" extra from this intent
 * themselves. News, videos and live streams need a subscription, as everywhere else.
 */
public class NotificationDetailActivity extends VibezActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // VibezActivity builds the main screen in super.onCreate, so every setFragment below lands
        // on top of Home.
        super.onCreate(savedInstanceState);
        // Labels must match exactly, case included; "Albumnew" and "Albumupdate" start with a
        // capital A.
        switch (getIntent().getStringExtra("click_action")) {
            case "messagenew":
                setFragment(TabsFragment.newInstance(0));
                break;
            case "invitation":
                setFragment(TabsFragment.newInstance(1));
                break;
            case "newsnew":
                // Without a subscription, the subscription screen opens in place of the news item.
                if (Utils.checkForSubscription(this)) {
                    setFragment(NewDetailsFragment.newInstance(5));
                } else {
                    setFragment(SubscriptionFragments.newInstance());
                }
                break;
            case "playlist":
            case "playlistnew":
                setFragment(CuratedPlaylistfragment.newInstance(7));
                break;
            case "Albumnew":
            case "Albumupdate":
                // The "album" extra must be a serialized Album; only its id is passed on.
                setFragment(SingleAlbumsFragment.newInstance(5, ((Album) getIntent().getSerializableExtra("album")).getId()));
                break;
            case "videonew":
                if (Utils.checkForSubscription(this)) {
                    setFragment(VideoDetailsFragment.newInstance(8, (Video) getIntent().getSerializableExtra("video")));
                } else {
                    setFragment(SubscriptionFragments.newInstance());
                }
                break;
            case "livecomments":
            case "livecount":
                if (Utils.checkForSubscription(this)) {
                    // If a "comment" extra is present, its DataItem id is used; otherwise the id
                    // of "liveStreamItem" is used. The "" + turns the id into text.
                    setFragment(VideoDetailsFragment.newInstance(11, "" + (getIntent().hasExtra("comment")
                            ? ((DataItem) getIntent().getSerializableExtra("comment")).getId()
                            : ((LiveStreamItem) getIntent().getSerializableExtra("liveStreamItem")).getId())));
                } else {
                    setFragment(SubscriptionFragments.newInstance());
                }
                break;
            case "followuser":
                // The profile is opened by the pushed user's id, passed as text.
                setFragment(ProfileFragment.newInstance(2, "" + ((User) getIntent().getSerializableExtra("user")).getId()));
                break;
            // Any other action leaves only the main screen showing.
            default:
                // Chat blocks have no screen of their own.
                break;
        }
    }
}
