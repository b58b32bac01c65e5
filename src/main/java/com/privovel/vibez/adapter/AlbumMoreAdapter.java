/*
 * Binds a list of DataItem records into RecyclerView rows that show a cover image, a title, a
 * subtitle with the first artist's name and an optional first-letter section header, and opens
 * SingleAlbumsFragment in the hosting VibezActivity when a row is tapped. The screen value given
 * at construction decides what the title shows: the item title for screen 0, or the album name
 * with smaller text for screen 1. Text colours come from the "theme" preference, read again on
 * every bind. One adapter-wide timestamp debounces taps across all rows.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.privovel.vibez.R;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.fragments.SingleAlbumsFragment;
import com.privovel.vibez.model.ArtistsItem;
import com.privovel.vibez.model.DataItem;
import com.privovel.vibez.utils.SharedPreferenceUtil;

import java.util.List;

public class AlbumMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    int screen;
    /**
     * Used for inflation and for Glide, and cast to VibezActivity when a row is tapped, so it must
     * be that activity.
     */
    Context context;
    /**
     * Elapsed-realtime of the last accepted tap, shared by every row, so a tap on any row within
     * one second of it is dropped.
     */
    private long mLastClickTime = 0;
    private List<DataItem> arrayListViewPager;

    public AlbumMoreAdapter(int screen, Context context, List<DataItem> arrayListViewPager) {
        this.arrayListViewPager = arrayListViewPager;
        this.screen = screen;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated only for screens 0 and 1; any other screen value falls through to the
        // null return.
        if (screen == 0 || screen == 1) {
            if (viewType == VIEW_TYPE_ITEM) {
                View v = LayoutInflater.from(context).inflate(R.layout.recyclerlist_item1, parent, false);
                return new UserViewHolder(v);
            } else if (viewType == VIEW_TYPE_LOADING) {
                View v = LayoutInflater.from(context).inflate(R.layout.view_load_more, parent, false);
                return new LoadingViewHolder(v);
            }
        }
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof UserViewHolder) {
            final UserViewHolder userViewHolder = (UserViewHolder) holder;
            DataItem movie = arrayListViewPager.get(position);
            if (movie.getAlbums() != null) {
                // Both views are set visible again first because holders are recycled and an
                // earlier bind may have hidden them.
                userViewHolder.view.setVisibility(View.VISIBLE);
                userViewHolder.header.setVisibility(View.VISIBLE);
                // Only even positions can show a letter, and odd positions hide it. An even row
                // also hides its letter when the row before it starts with the same letter
                // ignoring case, e.g. "Abbey" at 2 after "aura" at 1 both give A, so the header at
                // 2 is invisible.
                if (position % 2 == 0) {
                    String letter = "" + movie.getAlbums().charAt(0);
                    letter = letter.toUpperCase();
                    userViewHolder.header.setText("" + letter);
                    try {
                        // At position 0 this reads index -1, and a previous item with no album
                        // name has no first character to read. Either case throws, and the catch
                        // keeps the header visible.
                        String previousLetter = "" + arrayListViewPager.get(position - 1).getAlbums().charAt(0);
                        previousLetter = previousLetter.toUpperCase();
                        if (previousLetter.equalsIgnoreCase(letter)) {
                            userViewHolder.header.setVisibility(View.INVISIBLE);
                        } else {
                            userViewHolder.header.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        userViewHolder.header.setVisibility(View.VISIBLE);
                    }
                } else {
                    userViewHolder.header.setVisibility(View.INVISIBLE);
                }
            } else if (screen == 1) {
                userViewHolder.view.setVisibility(View.GONE);
            }
            // Only the first artist is shown. With no artist list the subtitle is cleared, so a
            // recycled row does not keep an old name.
            if (movie.getArtists() != null) {
                userViewHolder.txtSubcat.setText(movie.getArtists().get(0).getName());
            } else {
                userViewHolder.txtSubcat.setText("");
            }
            userViewHolder.txtSubcat.setVisibility(View.VISIBLE);

            if (screen == 0)
                userViewHolder.txtCategory.setText(movie.getTitle());
            else {
                userViewHolder.txtCategory.setText(movie.getAlbums());
                userViewHolder.txtCategory.setTextSize(15);
                userViewHolder.txtSubcat.setTextSize(13);
            }

            // Theme value "1" gives white title and header text, and any other or missing value
            // gives black. The subtitle is grey in both cases.
            if (SharedPreferenceUtil.getString("theme","").equalsIgnoreCase("1")){
                userViewHolder.txtCategory.setTextColor(Color.WHITE);
                userViewHolder.header.setTextColor(Color.WHITE);
                userViewHolder.txtSubcat.setTextColor(Color.GRAY);
            }else{
                userViewHolder.txtCategory.setTextColor(Color.BLACK);
                userViewHolder.header.setTextColor(Color.BLACK);
                userViewHolder.txtSubcat.setTextColor(Color.GRAY);
            }
            String icon_url;
            // The thumbnail URL is preferred, and the full image URL is used only when the
            // thumbnail is null.
            if (movie.getThumb() != null) {
                icon_url = arrayListViewPager.get(position).getThumb();
            } else {
                icon_url = arrayListViewPager.get(position).getImage();
            }

            Log.e("LOG", "ImageUrl-> " + icon_url);


            // Glide stores both source data and decoded results on disk and shows the placeholder
            // while loading. The listener hides the row's spinner on success and on failure, and
            // returning false lets Glide still put the result or error on the image view.
            Glide.with(context)
                    .load(icon_url)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.placeholderbn))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // progress is null when the row layout has no view with that id, so it
                            // is checked before use.
                            if (userViewHolder.progress != null) {
                                userViewHolder.progress.setVisibility(View.GONE);
                            }

                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (userViewHolder.progress != null) {
                                userViewHolder.progress.setVisibility(View.GONE);
                            }
                            return false;
                        }
                    }).into(userViewHolder.imgcategory);

            userViewHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Ignore repeated taps within one second
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }

                    mLastClickTime = SystemClock.elapsedRealtime();

                    Log.e("LOG", "ID1=> " + arrayListViewPager.get(position).getAlbumsId() + "\n ID2=> " + arrayListViewPager.get(position).getId());

                    // An album id that is non-empty and not the literal text "null" is parsed as
                    // an int and opens that album; otherwise the item's own id is used. The
                    // position is the one captured when this row was bound.
                    if (arrayListViewPager.get(position).getAlbumsId() != null && arrayListViewPager.get(position).getAlbumsId().length() > 0 && !arrayListViewPager.get(position).getAlbumsId().equalsIgnoreCase("null"))
                        ((VibezActivity) context).setFragment(SingleAlbumsFragment.newInstance(21,  Integer.parseInt(arrayListViewPager.get(position).getAlbumsId())));
                    else
                        ((VibezActivity) context).setFragment(SingleAlbumsFragment.newInstance(21,  arrayListViewPager.get(position).getId()));

                }
            });


        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // Footer rows only spin; they read nothing from the list.
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return arrayListViewPager == null ? 0 : arrayListViewPager.size();
    }

    private class UserViewHolder extends RecyclerView.ViewHolder {

        ImageView imgDownload, imgMore, imgcategory;
        TextView txtCategory, txtSubcat, header;
        ProgressBar progress;
        View view;

        public UserViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            imgDownload = (ImageView) itemView.findViewById(R.id.imgDownload);
            imgMore = (ImageView) itemView.findViewById(R.id.imgMore);
            progress = itemView.findViewById(R.id.progress);
            imgcategory = (ImageView) itemView.findViewById(R.id.imgcategory);
            txtSubcat = (TextView) itemView.findViewById(R.id.txtSubcat);
            txtCategory = (TextView) itemView.findViewById(R.id.txtCategory);
            header = (TextView) itemView.findViewById(R.id.header);

        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        }
    }
}
