/*
 * Shows CategoriesItem channels as rows with a thumbnail and a name, and opens
 * ChannelVideoListFragment in the hosting VibezActivity when a row is tapped. Screen 101 uses the
 * home_channelitem layout and shows at most two channels, and every other screen value uses
 * item_watch_videos and the full list. The channel image, name, id, subscriber count and
 * subscription flag fields are scratch state shared by all rows and overwritten on each bind and
 * each tap. A tap hands the whole list, the tapped position, this adapter and the screen value to
 * the fragment together with the tapped channel's details.
 */
package com.privovel.vibez.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privovel.vibez.R;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.fragments.ChannelVideoListFragment;
import com.privovel.vibez.model.CategoriesItem;

import java.util.List;

public class ChannelsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<CategoriesItem> videoList;
    int screen;
    RecyclerView recyclerView;
    /**
     * Reassigned on every bind and tap, so these hold the values of the row touched most recently,
     * not of any one row.
     */
    String channelImage;
    String channelName;
    boolean issubscribe;
    int totalSubscriber;
    int channelID;
    /**
     * Position of the most recent tap, passed to the fragment along with this adapter.
     */
    int clickPosition;

    public ChannelsAdapter(Context context, List<CategoriesItem> videoList, RecyclerView recyclerView, int screen) {
        this.context = context;
        this.videoList = videoList;
        this.screen = screen;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Screen 101 selects the compact home layout and any other value uses the watch-videos
        // layout; both must provide the ids that ChannelViewHolder looks up.
        if (screen == 101) {
            view = LayoutInflater.from(context).inflate(R.layout.home_channelitem, parent, false);

        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_watch_videos, parent, false);
        }
        return new ChannelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Any exception while binding, such as a failed cast or a missing view, is swallowed and
        // leaves the row partly bound.
        try {
            final ChannelViewHolder userViewHolder = (ChannelViewHolder) holder;

            userViewHolder.txttTitle.setVisibility(View.VISIBLE);
            channelImage = videoList.get(position).getThumb();
            channelName = videoList.get(position).getName();
            userViewHolder.txttTitle.setText(channelName);
            userViewHolder.img_channel_icon.setVisibility(View.VISIBLE);
            // A thumbnail counts as usable only when it is non-null, non-empty and not the literal
            // text "null". Otherwise the placeholder drawable itself is loaded through Glide, so
            // the listener still hides the spinner.
            if (channelImage != null && channelImage.length() > 0 && !channelImage.equalsIgnoreCase("null")) {
                Glide.with(context)
                        .load(channelImage)
                        .apply(new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.mipmap.placeholderbn))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning false in both callbacks lets Glide still apply the
                                // result or error drawable. Hiding the spinner on failure as well
                                // keeps it from spinning without end.
                                userViewHolder.progress.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                userViewHolder.progress.setVisibility(View.GONE);
                                return false;
                            }
                        }).into(userViewHolder.channelImage);
            } else {
                Glide.with(context).load(R.mipmap.placeholderbn).
                        apply(new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.ALL))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                userViewHolder.progress.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                userViewHolder.progress.setVisibility(View.GONE);
                                return false;
                            }
                        }).into(userViewHolder.channelImage);
            }
            userViewHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Values are read again from the list at tap time because later binds have
                    // overwritten the shared fields. position is the one captured when this row
                    // was bound.
                    clickPosition = position;
                    channelID = videoList.get(clickPosition).getId();
                    channelImage = videoList.get(position).getThumb();
                    channelName = videoList.get(position).getName();
                    totalSubscriber = videoList.get(position).getTotal_subscriber();
                    issubscribe = videoList.get(position).isSubscribed();
                    ((VibezActivity) context).setFragment(ChannelVideoListFragment.
                            newInstance(context, videoList, channelName, channelImage, totalSubscriber,
                                    issubscribe, channelID, clickPosition, ChannelsAdapter.this, screen));
                }
            });
        } catch (Exception ignored) {
        }
    }

    @Override
    public int getItemCount() {
        // Screen 101 caps the count at two, so a list of 5 shows 2 rows and a list of 1 shows 1.
        // Other screens show the whole list.
        if (screen == 101) {
            if (videoList.size() >= 2) {
                return 2;
            } else {
                return videoList.size();
            }
        } else {
            return videoList.size();
        }
    }

    private class ChannelViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView txttTitle;
        RoundedImageView channelImage;
        RelativeLayout root;
        ImageView img_channel_icon;
        ProgressBar progress;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            txttTitle = itemView.findViewById(R.id.txtChannelName);
            channelImage =  itemView.findViewById(R.id.imgchannel);
            progress =  itemView.findViewById(R.id.progresschannel);
            root =  itemView.findViewById(R.id.root);
            img_channel_icon =  itemView.findViewById(R.id.img_channel_icon);
        }
    }
}
