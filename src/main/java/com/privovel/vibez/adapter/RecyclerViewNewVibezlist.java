/*
 * Binds a list of DataItem records into one of ten row layouts, chosen by the screen code passed
 * to the constructor; the more string, notably "fav", switches some layouts and hides some
 * controls. onCreateViewHolder picks the layout, and onBindViewHolder fills in text, loads images
 * with Glide and wires row taps that open detail, playlist, artist or subscription fragments
 * through VibezActivity. On news rows (screen 1) the like icon sends a like or unlike POST through
 * APIController with this adapter as the callback, and completionHandler then updates the liked
 * flag, the local favNews store and the list. newsposition carries the tapped row from the click
 * to the response, and mLastClickTime is shared by all rows to drop taps less than a second apart.
 */
package com.privovel.vibez.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.google.gson.Gson;
import com.privovel.vibez.R;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.application.APIController;
import com.privovel.vibez.application.APIResponse;
import com.privovel.vibez.application.ServiceVolley;
import com.privovel.vibez.fragments.ArtistsDetailsFragment;
import com.privovel.vibez.fragments.CuratedPlaylistfragment;
import com.privovel.vibez.fragments.NewDetailsFragment;
import com.privovel.vibez.fragments.SubscriptionFragments;
import com.privovel.vibez.fragments.VideoDetailsFragment;
import com.privovel.vibez.model.DataItem;
import com.privovel.vibez.storage.VibezDAO;
import com.privovel.vibez.utils.SharedPreferenceUtil;
import com.privovel.vibez.utils.Utils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class RecyclerViewNewVibezlist extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements APIResponse {
    /**
     * View type codes compared in onCreateViewHolder against the value RecyclerView reports for a
     * position; 0 inflates a data row and 1 a load-more spinner row.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private final ViewBinderHelper binderHelper = new ViewBinderHelper();
    /**
     * Backing list read by every bind and by completionHandler; the constructor keeps the caller's
     * list object itself, so changes made here, such as setIsLiked, are seen by anyone else
     * holding it.
     */
    private List<DataItem> arrayListViewPager;
    /**
     * Mode string compared case-insensitively with "fav", which picks the smaller or song layouts,
     * hides the download and more icons and selects playlist mode 6; for screens 1 and 3 a null
     * value is treated like any non-"fav" value when choosing the layout.
     */
    String more = "";
    private Context activity;
    private int arrpositon;
    private ItemTouchHelper touchHelper;

    /**
     * Screen code from 0 to 9 that selects both the row layout and the bind branch; any other
     * value makes onCreateViewHolder return null.
     */
    private int screen = 0;
    /**
     * Row index of the last tapped like icon, written in the click listener and read later by
     * completionHandler when the server replies.
     */
    int newsposition;
    /**
     * Elapsed-realtime stamp of the last accepted row tap, shared across all rows of this adapter,
     * so a tap on one row also blocks taps on other rows for a second.
     */
    private long mLastClickTime = 0;
    /**
     * Self reference handed to fragments and used from anonymous listeners; it always equals this.
     */
    RecyclerViewNewVibezlist customPagerAdapter;
    RecyclerView recyclerView;

    /**
     * Stores the caller's list and settings without copying or notifying; screen and more stay
     * fixed for the adapter's life, so a different layout set needs a new adapter.
     */
    public RecyclerViewNewVibezlist(RecyclerView recyclerView, List<DataItem> list, Context activity, int screen, int arrpositon, String more) {
        this.customPagerAdapter = this;
        this.arrayListViewPager = list;
        this.activity = activity;
        this.screen = screen;
        this.arrpositon = arrpositon;
        this.more = more;
        this.recyclerView = recyclerView;
    }

    /**
     * Swaps the list reference only; unlike setdata it does not call notifyDataSetChanged, so the
     * caller has to trigger a redraw itself.
     */
    public void refreshData(List<DataItem> list) {
        this.arrayListViewPager = list;
    }

    /**
     * Inflates the layout for this adapter's screen code, and every branch uses view_load_more for
     * the loading type. For example, screen 3 with more "FAV" gives newmysong_list rows, while
     * screen 3 with more "all" or null gives recyclerlist_item rows. A screen outside 0 to 9, or
     * an unmatched viewType, falls through to the final return of null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (screen == 0) {
            if (viewType == VIEW_TYPE_ITEM) {
                View vi = LayoutInflater.from(activity).inflate(R.layout.recyclerlist_item, viewGroup, false);
                return new UserViewHolder(vi);
            } else if (viewType == VIEW_TYPE_LOADING) {
                View view = LayoutInflater.from(activity).inflate(R.layout.view_load_more, viewGroup, false);
                return new LoadingViewHolder(view);
            }
        } else if (screen == 1) {
            // Null is checked first so equalsIgnoreCase is never called on a null more; a null
            // value then takes the same recyclernews_item layout as any non-"fav" value.
            if (more != null) {
                if (more.equalsIgnoreCase("fav")) {
                    if (viewType == VIEW_TYPE_ITEM) {
                        View vi = LayoutInflater.from(activity).inflate(R.layout.recyclernewssmall_item, viewGroup, false);
                        return new UserViewHolder(vi);
                    } else if (viewType == VIEW_TYPE_LOADING) {
                        View view = LayoutInflater.from(activity).inflate(R.layout.view_load_more, viewGroup, false);
                        return new LoadingViewHolder(view);
                    }
                } else {

                    if (viewType == VIEW_TYPE_ITEM) {
                        View vi = LayoutInflater.from(activity).inflate(R.layout.recyclernews_item, viewGroup, false);
                        return new UserViewHolder(vi);
                    } else if (viewType == VIEW_TYPE_LOADING) {
                        View view = LayoutInflater.from(activity).inflate(R.layout.view_load_more, viewGroup, false);
                        return new LoadingViewHolder(view);
                    }

                }

            } else {
                if (viewType == VIEW_TYPE_ITEM) {
                    View vi = LayoutInflater.from(activity).inflate(R.layout.recyclernews_item, viewGroup, false);
                    return new UserViewHolder(vi);
                } else if (viewType == VIEW_TYPE_LOADING) {
                    View view = LayoutInflater.from(activity).inflate(R.layout.view_load_more, viewGroup, false);
                    return new LoadingViewHolder(view);
                }
            }


        } else if (screen == 2) {
            if (viewType == VIEW_TYPE_ITEM) {
                View vi = LayoutInflater.from(activity).inflate(R.layout.newmysong_list, viewGroup, false);
                return new UserViewHolder(vi);
            } else if (viewType == VIEW_TYPE_LOADING) {
                View view = LayoutInflater.from(activity).inflate(R.layout.view_load_more, viewGroup, false);
                return new LoadingViewHolder(view);
            }
        } else if (screen == 3) {
            // Same null guard as screen 1: fav mode gives song rows and everything else, including
            // null, gives recyclerlist_item.
            if (more != null) {
                if (more.equalsIgnoreCase("fav")) {
                    if (viewType == VIEW_TYPE_ITEM) {
                        View vi = LayoutInflater.from(activity).inflate(R.layout.newmysong_list, viewGroup, false);
                        return new UserViewHolder(vi);
                    } else if (viewType == VIEW_TYPE_LOADING) {
                        View view = LayoutInflater.from(activity).inflate(R.layout.view_load_more, viewGroup, false);
                        return new LoadingViewHolder(view);
                    }
                } else {
                    if (viewType == VIEW_TYPE_ITEM) {
                        View vi = LayoutInflater.from(activity).inflate(R.layout.recyclerlist_item, viewGroup, false);
                        return new UserViewHolder(vi);
                    } else if (viewType == VIEW_TYPE_LOADING) {
                        View view = LayoutInflater.from(activity).inflate(R.layout.view_load_more, viewGroup, false);
                        return new LoadingViewHolder(view);
                    }
                }
            } else {
                if (viewType == VIEW_TYPE_ITEM) {
                    View vi = LayoutInflater.from(activity).inflate(R.layout.recyclerlist_item, viewGroup, false);
                    return new UserViewHolder(vi);
                } else if (viewType == VIEW_TYPE_LOADING) {
                    View view = LayoutInflater.from(activity).inflate(R.layout.view_load_more, viewGroup, false);
                    return new LoadingViewHolder(view);
                }
            }
        } else if (screen == 4) {
            if (viewType == VIEW_TYPE_ITEM) {
                View vi = LayoutInflater.from(activity).inflate(R.layout.recyclerverticalnews_item, viewGroup, false);
                return new UserViewHolder(vi);
            } else if (viewType == VIEW_TYPE_LOADING) {
                View view = LayoutInflater.from(activity).inflate(R.layout.view_load_more, viewGroup, false);
                return new LoadingViewHolder(view);
            }
        } else if (screen == 5) {
            if (viewType == VIEW_TYPE_ITEM) {
                View vi = LayoutInflater.from(activity).inflate(R.layout.recyclermusic_item, viewGroup, false);
                return new UserViewHolder(vi);
            } else if (viewType == VIEW_TYPE_LOADING) {
                View view = LayoutInflater.from(activity).inflate(R.layout.view_load_more, viewGroup, false);
                return new LoadingViewHolder(view);
            }
        } else if (screen == 6) {
            if (viewType == VIEW_TYPE_ITEM) {
                View vi = LayoutInflater.from(activity).inflate(R.layout.list_artistrectangle, viewGroup, false);
                return new UserViewHolder(vi);
            } else if (viewType == VIEW_TYPE_LOADING) {
                View view = LayoutInflater.from(activity).inflate(R.layout.view_load_more, viewGroup, false);
                return new LoadingViewHolder(view);
            }
        } else if (screen == 7) {
            if (viewType == VIEW_TYPE_ITEM) {
                View vi = LayoutInflater.from(activity).inflate(R.layout.newmysong_list, viewGroup, false);
                return new UserViewHolder(vi);
            } else if (viewType == VIEW_TYPE_LOADING) {
                View view = LayoutInflater.from(activity).inflate(R.layout.view_load_more, viewGroup, false);
                return new LoadingViewHolder(view);
            }
        } else if (screen == 8) {
            if (viewType == VIEW_TYPE_ITEM) {
                View vi = LayoutInflater.from(activity).inflate(R.layout.newmysong_list, viewGroup, false);
                return new UserViewHolder(vi);
            } else if (viewType == VIEW_TYPE_LOADING) {
                View view = LayoutInflater.from(activity).inflate(R.layout.view_load_more, viewGroup, false);
                return new LoadingViewHolder(view);
            }
        } else if (screen == 9) {
            if (viewType == VIEW_TYPE_ITEM) {
                View vi = LayoutInflater.from(activity).inflate(R.layout.row_list, viewGroup, false);
                return new UserViewHolder(vi);
            } else if (viewType == VIEW_TYPE_LOADING) {
                View view = LayoutInflater.from(activity).inflate(R.layout.view_load_more, viewGroup, false);
                return new LoadingViewHolder(view);
            }
        }
        // Reached only when no branch matched the screen and viewType pair.
        return null;
    }

    /**
     * Loading rows only get an indeterminate spinner. Data rows pick an item, run the
     * screen-specific branch and, for most screens, load the item image at the end.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof UserViewHolder) {
            final UserViewHolder userViewHolder = (UserViewHolder) viewHolder;
            final DataItem item;
            // For screen 7 in fav mode, and for screen 9, every row binds the first list item
            // rather than its own position; with three items, rows 0, 1 and 2 all show item 0. The
            // constant is placed first so that a null more is handled without an exception.
            if ("fav".equalsIgnoreCase(more) && screen == 7) {
                item = arrayListViewPager.get(0);
            } else if (screen == 9) {
                item = arrayListViewPager.get(0);
            } else {
                item = arrayListViewPager.get(position);
            }

            // Screens 0, 5, 7, 8 and 9 set no text or listeners here; 0, 5 and 8 only get the
            // shared image load after the switch.
            switch (screen) {

                case 0:


                    break;

                case 1:
                    // News row: the title goes in txtCategory, the subcategory is hidden and the
                    // comment and like counts are shown as plain numbers.
                    userViewHolder.txtCategory.setVisibility(View.VISIBLE);
                    userViewHolder.txtCategory.setText(item.getTitle());
                    userViewHolder.txtSubcat.setVisibility(View.GONE);

                    // If anything in this block throws, only the colors and counts are skipped;
                    // the like icon and tap bindings below still run.
                    try {
                        userViewHolder.txtcomment.setTextColor(activity.getResources().getColor(R.color.dot_dark_screen1));
                        userViewHolder.txtLike.setTextColor(activity.getResources().getColor(R.color.dot_dark_screen1));
                        // Both branches put the number itself in the text, so a count of 1 shows
                        // "1" and a count of 12 shows "12".
                        if (item.getTotalComments() == 1) {
                            userViewHolder.txtcomment.setText("1");
                        } else {
                            userViewHolder.txtcomment.setText("" + item.getTotalComments());
                        }

                        if (item.getTotalLikes() == 1) {
                            userViewHolder.txtLike.setText("1");
                        } else {
                            userViewHolder.txtLike.setText("" + item.getTotalLikes());
                        }
                    } catch (Exception ex) {

                    }
                    // Liked items show heart_new and items not liked show heart_fill_new.
                    if (item.isIsLiked()) {
                        userViewHolder.imgLike.setImageResource(R.mipmap.heart_new);
                        long mLastClickTime = SystemClock.elapsedRealtime();
                    } else {
                        long mLastClickTime = SystemClock.elapsedRealtime();
                        userViewHolder.imgLike.setImageResource(R.mipmap.heart_fill_new);

                    }
                    ;
                    // The listener reads item.isIsLiked() at tap time, so once completionHandler
                    // flips the flag, the next tap sends the opposite request.
                    userViewHolder.imgLike.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Saved before the request because completionHandler gets no position
                            // of its own and uses this field to find the row.
                            newsposition = position;
                            newsRequest(item.isIsLiked() ? "unlike" : "like", "" + item.getId());
                        }
                    });


                    // Opens the news detail fragment with the whole list, the tapped position and
                    // this adapter, or the subscription screen when Utils.checkForSubscription
                    // reports no subscription.
                    userViewHolder.view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // ignore repeated taps within one second
                            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                                return;
                            }
                            // The stamp is updated before the subscription check, so even a tap
                            // that leads to the subscription screen starts the one-second window.
                            mLastClickTime = SystemClock.elapsedRealtime();
                            boolean hasSubscription;
                            hasSubscription = Utils.checkForSubscription(activity);

                            if (hasSubscription) {
                                ((VibezActivity) activity).setFragment(NewDetailsFragment.newInstance(0, position, arrayListViewPager, customPagerAdapter, more));
                            } else {
                                ((VibezActivity) activity).setFragment(SubscriptionFragments.newInstance());
                            }

                        }
                    });

                    break;

                case 2:

                    // more is dereferenced directly here, so screen 2 needs a non-null more.
                    if (more.equalsIgnoreCase("fav")) {
                        userViewHolder.imgMore.setVisibility(View.GONE);
                    }
                    // The subtitle is the first artist's name; with a null or empty artist list,
                    // txtSubcat is left unchanged.
                    if (item.getArtists() != null && item.getArtists().size() > 0) {
                        userViewHolder.txtSubcat.setText(item.getArtists().get(0).getName());
                    }
                    userViewHolder.txtCategory.setText(item.getTitle());
                    userViewHolder.txtCategory.setVisibility(View.VISIBLE);


                    // The download icon is hidden on screen 2 whatever more holds.
                    userViewHolder.imgDownload.setVisibility(View.GONE);
                    if (more.equalsIgnoreCase("fav")) {
                        userViewHolder.imgDownload.setVisibility(View.GONE);
                    }
                    userViewHolder.view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Example: a tap accepted at 5000 ms blocks one at 5600 ms, since 600
                            // < 1000, and allows one at 6100 ms.
                            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                                return;
                            }
                            mLastClickTime = SystemClock.elapsedRealtime();

                            boolean hasSubscription;

                            hasSubscription = Utils.checkForSubscription(activity);

                            // Subscribed users get the video detail fragment, opened in mode 2
                            // with the list, the position and this adapter.
                            if (hasSubscription) {
                                ((VibezActivity) activity).setFragment(VideoDetailsFragment.newInstance(2, arrayListViewPager, position, RecyclerViewNewVibezlist.this));
                            } else {
                                ((VibezActivity) activity).setFragment(SubscriptionFragments.newInstance());
                            }
                        }
                    });
                    // Screen 2 loads its own image here, which is why it is left out of the shared
                    // load after the switch.
                    Glide.with(activity).load(item.getImage()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.placeholderbn))
                            .listener(new RequestListener<Drawable>() {
                                // Both callbacks hide the spinner and return false, so Glide still
                                // places the image or the placeholder into the view itself.
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    if (userViewHolder.progress != null) {
                                        userViewHolder.progress.setVisibility(View.GONE);
                                    }
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    if (userViewHolder.progress != null) {
                                        userViewHolder.progress.setVisibility(View.GONE);
                                    }
                                    return false;
                                }
                            })
                            .into(userViewHolder.imgcategory);
                    break;

                case 3:

                    // Playlist row: the title is shown, and the user name is set but the view
                    // holding it is hidden.
                    userViewHolder.txtCategory.setText(item.getTitle());
                    userViewHolder.txtCategory.setVisibility(View.VISIBLE);
                    userViewHolder.txtCategory.setText(item.getTitle());
                    userViewHolder.txtSubcat.setText(item.getUserName());
                    userViewHolder.txtSubcat.setVisibility(View.GONE);
                    // The theme preference defaults to "", so an unset theme gives black text;
                    // only "1" gives white.
                    if (SharedPreferenceUtil.getString("theme", "").equalsIgnoreCase("1")) {
                        userViewHolder.txtCategory.setTextColor(Color.WHITE);
                        userViewHolder.txtSubcat.setTextColor(Color.WHITE);
                    } else {
                        userViewHolder.txtSubcat.setTextColor(Color.BLACK);
                        userViewHolder.txtCategory.setTextColor(Color.BLACK);
                    }

                    // In fav mode both the download and more icons are hidden on playlist rows.
                    if ("fav".equalsIgnoreCase(more)) {
                        userViewHolder.imgDownload.setVisibility(View.GONE);
                        userViewHolder.imgMore.setVisibility(View.GONE);
                    }
                    // Unlike the other tap handlers, this one has no one-second guard and no
                    // subscription check.
                    userViewHolder.view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Fav mode opens CuratedPlaylistfragment in mode 6 and other modes use
                            // mode 3; both pass the id, user name, title, image, update age,
                            // description and music count read from the list at this position.
                            if ("fav".equalsIgnoreCase(more)) {
                                ((VibezActivity) activity).setFragment(CuratedPlaylistfragment.newInstance(6,
                                        arrayListViewPager.get(position).getId(),
                                        arrayListViewPager.get(position).getUserName(),
                                        arrayListViewPager.get(position).getTitle(),
                                        arrayListViewPager.get(position).getImage(),
                                        arrayListViewPager.get(position).getUpdatedAgo(),
                                        arrayListViewPager.get(position).getDescription(),
                                        arrayListViewPager.get(position).getMusicCount()));
                            } else {
                                ((VibezActivity) activity).setFragment(CuratedPlaylistfragment.newInstance(3,
                                        arrayListViewPager.get(position).getId(),
                                        arrayListViewPager.get(position).getUserName(),
                                        arrayListViewPager.get(position).getTitle(),
                                        arrayListViewPager.get(position).getImage(),
                                        arrayListViewPager.get(position).getUpdatedAgo(),
                                        arrayListViewPager.get(position).getDescription(),
                                        arrayListViewPager.get(position).getMusicCount()));
                            }

                        }
                    });


                    // Screen 3 loads its own image with the same spinner handling, and is
                    // therefore excluded from the shared load below.
                    Glide.with(activity).load(item.getImage()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.placeholderbn))
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    if (userViewHolder.progress != null) {
                                        userViewHolder.progress.setVisibility(View.GONE);
                                    }
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    if (userViewHolder.progress != null) {
                                        userViewHolder.progress.setVisibility(View.GONE);
                                    }
                                    return false;
                                }
                            })
                            .into(userViewHolder.imgcategory);
                    break;

                case 4:
                    // Vertical news row: the title goes in txtSubcat and txtCategory is hidden; a
                    // tap passes through the same guard and subscription check as screen 1 and
                    // opens the same news detail fragment.
                    userViewHolder.txtSubcat.setText(item.getTitle());
                    userViewHolder.txtCategory.setVisibility(View.GONE);
                    userViewHolder.view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                                return;
                            }
                            mLastClickTime = SystemClock.elapsedRealtime();

                            boolean hasSubscription;

                            hasSubscription = Utils.checkForSubscription(activity);

                            if (hasSubscription) {
                                ((VibezActivity) activity).setFragment(NewDetailsFragment.newInstance(0, position, arrayListViewPager, customPagerAdapter, more));
                            } else {
                                ((VibezActivity) activity).setFragment(SubscriptionFragments.newInstance());
                            }
                        }
                    });
                    break;

                case 5:


                    break;

                case 6:
                    userViewHolder.txtSubcat.setText(item.getName());

                    userViewHolder.txtCategory.setVisibility(View.GONE);

                    // An empty flag URL hides the flag view; otherwise the flag is loaded into it
                    // with the same spinner handling as the main image. getCountry_flag must not
                    // be null here, since isEmpty is called on it directly.
                    if (item.getCountry_flag().isEmpty()) {
                        userViewHolder.flag.setVisibility(View.GONE);
                    } else {
                        userViewHolder.flag.setVisibility(View.VISIBLE);
                        Glide.with(activity).load(item.getCountry_flag()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.mipmap.placeholderbn))
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        if (userViewHolder.progress != null) {
                                            userViewHolder.progress.setVisibility(View.GONE);
                                        }
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        if (userViewHolder.progress != null) {
                                            userViewHolder.progress.setVisibility(View.GONE);
                                        }
                                        return false;
                                    }
                                })
                                .into(userViewHolder.flag);
                    }
                    // Artist taps use the one-second guard but no subscription check, and open
                    // ArtistsDetailsFragment in mode 1 with an empty final argument.
                    userViewHolder.view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                                return;
                            }
                            mLastClickTime = SystemClock.elapsedRealtime();
                            ((VibezActivity) activity).setFragment(ArtistsDetailsFragment.newInstance(1, position, arrayListViewPager, RecyclerViewNewVibezlist.this, ""));
                        }
                    });
                    break;
                case 7:

                    break;
                case 8:

                    break;
                case 9:

                    break;
            }

            // Shared image load for screens 0, 1, 4, 5, 6 and 8; screens 2 and 3 load their own
            // image above, and 7 and 9 load none.
            if (screen != 3 && screen != 7 && screen != 9 && screen != 2) {

                Glide.with(activity).load(item.getImage()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.placeholderbn))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                if (userViewHolder.progress != null) {
                                    userViewHolder.progress.setVisibility(View.GONE);
                                }
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                if (userViewHolder.progress != null) {
                                    userViewHolder.progress.setVisibility(View.GONE);
                                }
                                return false;
                            }
                        })
                        .into(userViewHolder.imgcategory);

            }
        } else if (viewHolder instanceof LoadingViewHolder) {
            // Loading rows carry no data, so the spinner only runs without progress values.
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) viewHolder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }


    }

    /**
     * One holder class serves every row layout. findViewById returns null for ids a layout lacks,
     * so which fields are set depends on the screen, and each bind branch relies on its screen's
     * layout providing the views it uses.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {

        View view;
        ProgressBar progress;
        GifImageView playState;
        ImageView flag, imgcategory, imgDownload, imgMore, imguser, imgLike;
        TextView txtSubcat, txtCategory, txtcomment, txtLike;


        UserViewHolder(View view) {
            super(view);

            this.view = view;

            imgDownload = (ImageView) itemView.findViewById(R.id.imgDownload);
            imgLike = (ImageView) itemView.findViewById(R.id.imgLike);
            imgMore = (ImageView) itemView.findViewById(R.id.imgMore);
            progress = (ProgressBar) itemView.findViewById(R.id.progress);
            playState = (GifImageView) itemView.findViewById(R.id.playState);
            imgcategory = (ImageView) itemView.findViewById(R.id.imgcategory);
            txtSubcat = (TextView) itemView.findViewById(R.id.txtSubcat);
            txtCategory = (TextView) itemView.findViewById(R.id.txtCategory);
            txtcomment = (TextView) itemView.findViewById(R.id.txtcomment);
            txtLike = (TextView) itemView.findViewById(R.id.txtLike);
            flag = (ImageView) itemView.findViewById(R.id.flag);

            // Screen 9 rows also look up imguser; the progress lookup repeats the one above.
            if (screen == 9) {
                imguser = (ImageView) itemView.findViewById(R.id.imguser);
                progress = (ProgressBar) itemView.findViewById(R.id.progress);
            }


        }
    }

    /**
     * Holds the spinner of a view_load_more row, set to indeterminate on bind.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows rather than failing.
        return (arrayListViewPager == null) ? 0 : arrayListViewPager.size();
    }


    /**
     * Receives the server reply to newsRequest. A "code" of "200" with the exact like-success
     * message, compared case-insensitively, marks the row liked and stores a Gson copy in favNews
     * if it is not already there; any other 200 reply marks the row unliked and removes it from
     * favNews. A non-200 reply shows its message as a toast, and a missing key or any other
     * exception ends the method without a toast.
     */
    @Override
    public void completionHandler(JSONObject jsonObject) {
        try {
            if (jsonObject.getString("code").equalsIgnoreCase("200")) {
                if (jsonObject.optString("message").equalsIgnoreCase("You liked News successfully.")) {

                    // The list object is shared with the caller, so the flag change is visible
                    // there too.
                    arrayListViewPager.get(newsposition).setIsLiked(true);
                    customPagerAdapter.notifyDataSetChanged();
                    // The isExits check keeps a repeated like from inserting the same id twice
                    // into favNews.
                    if (!VibezDAO.isExits(arrayListViewPager.get(newsposition).getId() + "", "favNews")) {
                        Gson gson = new Gson();
                        VibezDAO.insertFav(arrayListViewPager.get(newsposition).getId() + "", gson.toJson(arrayListViewPager.get(newsposition)), "favNews");
                    }


                } else {

                    arrayListViewPager.get(newsposition).setIsLiked(false);
                    customPagerAdapter.notifyDataSetChanged();


                    // When deletFav returns 1, setdata is called with the same list, which
                    // repaints every row again.
                    if (VibezDAO.deletFav(arrayListViewPager.get(newsposition).getId(), "favNews") == 1) {
                        customPagerAdapter.setdata(arrayListViewPager);
                        customPagerAdapter.notifyDataSetChanged();
                    }

                }

            } else {

                // getString throws if "message" is absent, and the catch below absorbs that.
                Toast.makeText(activity, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {

        }

    }

    /**
     * Replaces the list reference and repaints all rows; it is also used from completionHandler
     * after a favourite is removed.
     */
    public void setdata(List<DataItem> arrayList) {
        arrayListViewPager = arrayList;
        customPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Posts news_id to the path "news/" plus the request type, so "like" or "unlike", and
     * registers this adapter as the APIResponse so that completionHandler receives the reply.
     */
    public void newsRequest(String requesttype, String newsid) {


        ServiceVolley serviceVolley = new ServiceVolley();
        APIController apiController = new APIController(serviceVolley);
        HashMap<String, String> map = new HashMap<>();
        map.put("news_id", newsid);
        apiController.postRequest("news/" + requesttype, map, true, 0, activity, this);

    }

    /**
     * Stores the helper supplied by the owning screen.
     */
    public void setTouchHelper(ItemTouchHelper helper) {

        this.touchHelper = helper;

    }

}
