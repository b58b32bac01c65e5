/*
 * Builds the pages of a ViewPager from a list of DataItem objects. The screen code passed to the
 * constructor chooses the layout, the texts shown and what a tap does. instantiateItem inflates
 * and fills one page per position, loads its image with Glide into imgcategory and adds the page
 * to the container; destroyItem removes the same view. Taps on screens 0 and 3 share one 1000 ms
 * debounce clock kept in the adapter. On screen 0 a tap first reports the banner through
 * bannerWatch, then opens a fragment or starts playback on the hosting VibezActivity, so the
 * context must be that activity because every tap handler casts it.
 */
package com.privovel.vibez.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.privovel.vibez.R;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.fragments.ArtistsDetailsFragment;
import com.privovel.vibez.fragments.CuratedPlaylistfragment;
import com.privovel.vibez.fragments.NewDetailsFragment;
import com.privovel.vibez.fragments.SingleAlbumsFragment;
import com.privovel.vibez.fragments.SubscriptionFragments;
import com.privovel.vibez.fragments.VideoDetailsFragment;
import com.privovel.vibez.model.DataItem;
import com.privovel.vibez.model.Response;
import com.privovel.vibez.retrofit.APIClient;
import com.privovel.vibez.retrofit.APIInterface;
import com.privovel.vibez.utils.SharedPreferenceUtil;
import com.privovel.vibez.utils.Utils;

import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

public class CustomNewPagerAdapter extends PagerAdapter {
    /**
     * The backing list is read by getCount and by index in each page and tap handler. Handlers
     * read this field when tapped, so they index whatever list setdata installed last, not the
     * list the page was built from.
     */
    List<DataItem> arrayListViewPager;
    /**
     * Screen code: 4 uses the live layout, 0 the featured layout and any other value pager_item.
     * Screens 0, 1 and 3 also get their own texts, visibility and tap handling.
     */
    int screen = 0;
    APIInterface apiInterface;
    /**
     * Time of the last accepted tap, from SystemClock.elapsedRealtime. One value is shared by
     * every screen-0 and screen-3 page, so a second tap on any such page within 1000 ms is
     * ignored.
     */
    private long mLastClickTime = 0;
    private Context mContext;

    public CustomNewPagerAdapter(Context context, List<DataItem> arrayListViewPager, int screen) {
        this.mContext = context;
        this.arrayListViewPager = arrayListViewPager;
        this.screen = screen;
    }

    /**
     * Swaps the list and notifies the pager. getItemPosition is not overridden, so the default
     * POSITION_UNCHANGED keeps pages that already exist; only the count and newly instantiated
     * pages reflect the new list.
     */
    public void setdata(List<DataItem> arrayListViewPager) {
        this.arrayListViewPager = arrayListViewPager;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // An empty list gives zero pages.
        return arrayListViewPager.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Relies on every inflated page root being a RelativeLayout; any other root makes the cast
        // throw ClassCastException here and in destroyItem.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView;
        DataItem dataItem;
        // Screen 4 shows the title in both text views and picks a fixed icon by position. It loads
        // no image URL and sets no tap handler.
        if (screen == 4) {
            itemView = inflater.inflate(R.layout.pager_liveitem, null);
            dataItem = arrayListViewPager.get(position);
            ImageView imgVideo = itemView.findViewById(R.id.imgVideo);
            ImageView imgCategory = itemView.findViewById(R.id.imgcategory);
            TextView txtSubcat = itemView.findViewById(R.id.txtSubcat);
            TextView txtCategory = itemView.findViewById(R.id.txtCategory);
            TextView txtLive = itemView.findViewById(R.id.txtLive);
            TextView txtDots = itemView.findViewById(R.id.txtDots);

            txtSubcat.setText(dataItem.getTitle());

            txtCategory.setText(dataItem.getTitle());
            txtCategory.setVisibility(View.VISIBLE);

            // Positions 0 and 2 get mainlist1 and position 1 gets playlist2. From position 3 on,
            // imgcategory keeps whatever the layout gives it.
            if (position == 0) {
                imgCategory.setImageResource(R.mipmap.mainlist1);
            } else if (position == 1) {
                imgCategory.setImageResource(R.mipmap.playlist2);
            } else if (position == 2) {
                imgCategory.setImageResource(R.mipmap.mainlist1);
            }
        } else {
            // Screen 0 uses the featured layout; screens 1, 3 and any other value except 4 use
            // pager_item.
            if (screen == 0)
                itemView = inflater.inflate(R.layout.fetured_pager_item, null);
            else
                itemView = inflater.inflate(R.layout.pager_item, null);
            dataItem = arrayListViewPager.get(position);
            ImageView imgVideo = itemView.findViewById(R.id.imgVideo);
            final ProgressBar progress = itemView.findViewById(R.id.progress);
            ImageView imgCategory = itemView.findViewById(R.id.imgcategory);
            TextView txtSubcat = itemView.findViewById(R.id.txtSubcat);
            TextView txtCategory = itemView.findViewById(R.id.txtCategory);
            TextView txtLive = itemView.findViewById(R.id.txtLive);
            TextView txtDots = itemView.findViewById(R.id.txtDots);

            final RelativeLayout firstLayout = itemView.findViewById(R.id.firstlayout);
            TextView txtChannelName = itemView.findViewById(R.id.txtChannelName);
            View viewBottom = itemView.findViewById(R.id.view_bottom);

            // Prefers the thumbnail and falls back to the full image only when the thumbnail is
            // null, so an empty thumbnail string still wins.
            String imageUrl;
            if (dataItem.getThumb() != null)
                imageUrl = dataItem.getThumb();
            else
                imageUrl = dataItem.getImage();

            if (screen == 1) {
                // The name comes from the first artist only. With an empty artist list,
                // txtCategory keeps its layout text but is still made visible.
                if (dataItem.getArtists().size() > 0) {
                    txtCategory.setText(dataItem.getArtists().get(0).getName());
                }
                txtCategory.setVisibility(View.VISIBLE);
                txtSubcat.setText(dataItem.getTitle());
                txtChannelName.setText(dataItem.getChannel_name());
                txtChannelName.setVisibility(View.VISIBLE);
                viewBottom.setVisibility(View.VISIBLE);
            } else if (screen == 0) {
                // A type of news in any letter case is shown as Updates; any other type is shown
                // as received.
                if (dataItem.getType().equalsIgnoreCase("news")) {
                    txtCategory.setText("Updates");
                } else {
                    txtCategory.setText(dataItem.getType());
                }
                txtSubcat.setText(dataItem.getTitle());
            } else if (screen == 3) {
                txtSubcat.setText(dataItem.getType());
                txtCategory.setText(dataItem.getTitle());
                txtCategory.setVisibility(View.VISIBLE);
                // Theme value 1 gives white category text and anything else black, both at size
                // 16.
                if (SharedPreferenceUtil.getString("theme", "").equalsIgnoreCase("1")) {
                    txtCategory.setTextColor(Color.WHITE);
                    txtCategory.setTextSize(16);
                } else {
                    txtCategory.setTextColor(Color.BLACK);
                    txtCategory.setTextSize(16);
                }
            }
            if (screen == 3) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Example: a tap at 5000 ms after one accepted at 4400 ms gives 600 < 1000
                        // and is dropped. The clock moves only for accepted taps, so repeated fast
                        // taps never push the window forward.
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();
                        // Without a subscription the tap opens the subscription screen instead of
                        // the detail view.
                        if (Utils.checkForSubscription(mContext)) {
                            ((VibezActivity) mContext).setFragment(NewDetailsFragment.newInstance(1, position, arrayListViewPager, CustomNewPagerAdapter.this));
                        } else {
                            ((VibezActivity) mContext).setFragment(SubscriptionFragments.newInstance());
                        }
                    }
                });
            } else if (screen == 0) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();
                        // Reports the banner id before navigating. The request is asynchronous, so
                        // navigation does not wait for it, and a report failure does not stop the
                        // navigation.
                        bannerWatch(mContext, arrayListViewPager.get(position).getId());

                        // The type is matched case-insensitively in this order. A type matching
                        // none of the names only sends the report above.
                        if (arrayListViewPager.get(position).getType().equalsIgnoreCase("Album")) {
                            ((VibezActivity) mContext).setFragment(SingleAlbumsFragment.newInstance(5, arrayListViewPager, position));
                        } else if (arrayListViewPager.get(position).getType().equalsIgnoreCase("News")) {
                            if (Utils.checkForSubscription(mContext)) {
                                ((VibezActivity) mContext).setFragment(NewDetailsFragment.newInstance(3, position, arrayListViewPager, CustomNewPagerAdapter.this));
                            } else {
                                ((VibezActivity) mContext).setFragment(SubscriptionFragments.newInstance());
                            }
                        } else if (arrayListViewPager.get(position).getType().equalsIgnoreCase("Music")) {

                            // Wraps the tapped item in an immutable one-element list so it is the
                            // only queue entry, at index 0. The activity calls then run in a fixed
                            // order: install the list, clean up the player, show progress,
                            // configure audio, set the source screen, configure the streamer list,
                            // play and set the player.
                            final List<DataItem> dataItems = Collections.singletonList(arrayListViewPager.get(position));
                            ((VibezActivity) mContext).setArryList((List) dataItems, 0);
                            ((VibezActivity) mContext).streamingManager.cleanupPlayer(true, true);

                            ((VibezActivity) mContext).getProgress().setVisibility(View.VISIBLE);
                            ((VibezActivity) mContext).loader.setVisibility(View.VISIBLE);
                            ((VibezActivity) mContext).configAudio();
                            ((VibezActivity) mContext).screen = Utils.FROM_CustomNewPagerAdapter;
                            ((VibezActivity) mContext).configAudioStreamerList((List) dataItems);
                            ((VibezActivity) mContext).playMusic(dataItems.get(0), 0, Utils.FROM_CustomNewPagerAdapter);
                            ((VibezActivity) mContext).setPlayer();

                        } else if (arrayListViewPager.get(position).getType().equalsIgnoreCase("Artist")) {
                            ((VibezActivity) mContext).setFragment(ArtistsDetailsFragment.newInstance(0, position, arrayListViewPager, CustomNewPagerAdapter.this));
                        } else if (arrayListViewPager.get(position).getType().equalsIgnoreCase("Video")) {
                            // Video and LiveStream, like News, are gated by the subscription
                            // check, while Album, Music, Artist and Playlist open directly.
                            if (Utils.checkForSubscription(mContext)) {
                                ((VibezActivity) mContext).setFragment(VideoDetailsFragment.newInstance(3, arrayListViewPager, position, CustomNewPagerAdapter.this));
                            } else {
                                ((VibezActivity) mContext).setFragment(SubscriptionFragments.newInstance());
                            }
                        } else if (arrayListViewPager.get(position).getType().equalsIgnoreCase("Playlist")) {
                            ((VibezActivity) mContext).setFragment(CuratedPlaylistfragment.newInstance(3, arrayListViewPager.get(position).getBannerable().getId(), arrayListViewPager.get(position).getUserName()));
                        } else if (arrayListViewPager.get(position).getType().equalsIgnoreCase("LiveStream")) {
                            // LiveStream passes only the bannerable id, as a string, whereas Video
                            // passes the whole list and the position.
                            if (Utils.checkForSubscription(mContext)) {
                                ((VibezActivity) mContext).setFragment(VideoDetailsFragment.newInstance(11, String.valueOf(arrayListViewPager.get(position).getBannerable().getId())));
                            } else {
                                ((VibezActivity) mContext).setFragment(SubscriptionFragments.newInstance());
                            }
                        }
                    }
                });
            }

            // Full disk caching stores both source and transformed images. The placeholder shows
            // until the load ends.
            Glide.with(mContext)
                    .load(imageUrl)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.placeholderbn))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                            // Hides the spinner on failure too. Returning false lets Glide still
                            // deliver the error to the target.
                            progress.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                            // Returning false lets Glide set the drawable on imgcategory as usual.
                            progress.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(imgCategory);

            // Visibility is set per screen after the texts. Screens other than 0, 1 and 3 keep the
            // layout defaults.
            switch (screen) {

                case 1:
                    imgVideo.setVisibility(View.VISIBLE);
                    txtCategory.setVisibility(View.VISIBLE);
                    txtLive.setVisibility(View.GONE);
                    txtDots.setVisibility(View.GONE);

                    // On screen 1 both the video icon and firstlayout open the video detail for
                    // this position. Both are behind the subscription check but not the debounce.
                    imgVideo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (Utils.checkForSubscription(mContext)) {
                                ((VibezActivity) mContext).setFragment(VideoDetailsFragment.newInstance(0, arrayListViewPager, position, CustomNewPagerAdapter.this));
                            } else {
                                ((VibezActivity) mContext).setFragment(SubscriptionFragments.newInstance());
                            }
                        }
                    });
                    firstLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (Utils.checkForSubscription(mContext)) {
                                ((VibezActivity) mContext).setFragment(VideoDetailsFragment.newInstance(0, arrayListViewPager, position, CustomNewPagerAdapter.this));
                            } else {
                                ((VibezActivity) mContext).setFragment(SubscriptionFragments.newInstance());
                            }
                        }
                    });
                    break;
                case 3:
                    imgVideo.setVisibility(View.GONE);
                    txtLive.setVisibility(View.GONE);
                    txtDots.setVisibility(View.GONE);

                    break;

                case 0:

                    imgVideo.setVisibility(View.GONE);
                    txtCategory.setVisibility(View.VISIBLE);
                    txtLive.setVisibility(View.GONE);
                    txtDots.setVisibility(View.GONE);

                    break;
            }

        }

        // The page must be added to the container here. The returned view is the key later passed
        // to isViewFromObject and destroyItem.
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }

    /**
     * Sends the banner id with the stored token through a freshly created client and stores that
     * client in the field. A successful reply is ignored; only failures reach the user.
     */
    private void bannerWatch(final Context mContext, int watched_id) {
        apiInterface = APIClient.getClient().create(APIInterface.class);

        Call<Response> call = apiInterface.bannerWatch(SharedPreferenceUtil.getString("token", ""), watched_id);
        call.enqueue(new Callback<Response>() {

            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {

            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                call.cancel();
                // A message containing the host-resolution text shows the app's own error string.
                // Any other failure shows the raw exception message.
                if (t.getMessage() != null && t.getMessage().contains("Unable to resolve host"))
                    Toast.makeText(mContext, mContext.getString(R.string.err), Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(mContext, t.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });
    }
}
