/*
 * Shows the up-next list next to a playing video and hands the tapped entry back to
 * VideoDetailsFragment. It takes two sources: a non-empty listItem of DataItem entries wins, and
 * otherwise videosItems of VideosItem entries is used. getItemCount and onBindViewHolder make the
 * same choice, so positions always index the list being shown. A DataItem may carry its title,
 * artists and thumbnail directly or inside getBannerable. A tap calls setvideo and then
 * playVideoFromUpNextList with the URL and the item that was shown, passing null for the other
 * item type.
 */
package com.privovel.vibez.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.privovel.vibez.R;
import com.privovel.vibez.allsearch.VideosItem;
import com.privovel.vibez.fragments.VideoDetailsFragment;
import com.privovel.vibez.model.DataItem;

import java.util.List;

public class UpNextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context activity;
    List<DataItem> listItem;
    List<VideosItem> videosItems;
    VideoDetailsFragment videoDetailsFragment;

    /**
     * When listItem is null or empty, videosItems must be non-null, because getItemCount calls
     * size on it.
     */
    public UpNextAdapter(Context activity, List<DataItem> listItem, List<VideosItem> videosItems, VideoDetailsFragment videoDetailsFragment) {
        this.activity = activity;
        this.listItem = listItem;
        this.videosItems = videosItems;
        this.videoDetailsFragment = videoDetailsFragment;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemview = LayoutInflater.from(activity).inflate(R.layout.item_upnextvideo, parent, false);
        return new UserViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof UserViewHolder) {
            final UserViewHolder userViewHolder = (UserViewHolder) holder;

            // Same source choice as getItemCount: the DataItem list when it has entries, and the
            // VideosItem list otherwise.
            if(listItem!=null && listItem.size()>0)
            {
                String path="";
                final DataItem dataItem =listItem.get(position);
                if(dataItem!=null)
                {
                    // When the item has its own artists, its own title and thumbnail are used.
                    // Otherwise the values come from the nested bannerable item.
                    if(dataItem.getArtists()!=null && dataItem.getArtists().size()>0)
                    {
                        userViewHolder.txtarts.setText(dataItem.getArtists().get(0).getName());
                        userViewHolder.txtvideotitle.setText(dataItem.getTitle());
                        path=dataItem.getThumb();
                    }
                    else
                    {
                        // With neither artists nor bannerable, the title and artist are cleared and
                        // the path stays empty, so no image load is started.
                        if(dataItem.getBannerable()!=null)
                        {
                            // The artist line is hidden when the bannerable item has no artists
                            // and shown again when it has some, so a recycled row does not keep a
                            // stale state.
                            if(dataItem.getBannerable().getArtists()!=null && dataItem.getBannerable().getArtists().size()>0)
                            {
                                userViewHolder.txtarts.setText(dataItem.getBannerable().getArtists().get(0).getName());
                                userViewHolder.txtarts.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                userViewHolder.txtarts.setVisibility(View.GONE);
                            }

                            userViewHolder.txtvideotitle.setText(dataItem.getBannerable().getTitle());
                            path=dataItem.getBannerable().getThumb();
                        }
                        else
                        {
                            userViewHolder.txtarts.setText("");
                            userViewHolder.txtvideotitle.setText("");
                        }
                    }

                    userViewHolder.txtchannel.setText(dataItem.getChannel_name());
                    Log.e("LOG","URL=> "+path);
                    // An empty or null path skips Glide; the row then shows the placeholder and the
                    // progress indicator is hidden.
                    if(path!=null && path.length()>0)
                    {
                        Glide.with(activity).load(path).apply(new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.placeholderbn))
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
                                }).into(userViewHolder.imgvideo);

                    }
                    else
                    {
                        // Clearing first cancels any pending load into this recycled view, so an
                        // earlier row's image cannot arrive after the placeholder is set.
                        Glide.with(activity).clear(userViewHolder.imgvideo);
                        userViewHolder.imgvideo.setImageResource(R.mipmap.placeholderbn);
                        if (userViewHolder.progress != null) {
                            userViewHolder.progress.setVisibility(View.GONE);
                        }
                    }

                }

                userViewHolder.rel_main_upnext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        videoDetailsFragment.setvideo();

                        // The item is read again by the captured position at tap time. Passing
                        // null as the third argument marks this as a DataItem entry.
                        videoDetailsFragment.playVideoFromUpNextList(listItem.get(position).getUrl(),listItem.get(position),null);



                    }
                });

             }

            else if(videosItems!=null && videosItems.size()>0)
            {
                final VideosItem videosItem=videosItems.get(position);

                userViewHolder.txtvideotitle.setText(videosItem.getTitle());
                // An item without artists shows an empty artist line.
                if(videosItem.getArtists()!=null && videosItem.getArtists().size()>0)
                {
                    userViewHolder.txtarts.setText(videosItem.getArtists().get(0).getName());
                }
                else
                {
                    userViewHolder.txtarts.setText("");
                }
                // VideosItem rows have no channel name, so the line is hidden.
                userViewHolder.txtchannel.setVisibility(View.GONE);

                String path=videosItem.getImage();

                // The progress indicator is hidden whether the load succeeds or fails. Returning
                // false lets Glide put the result into imgvideo.
                Glide.with(activity).load(path).apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.placeholderbn))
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
                        }).into(userViewHolder.imgvideo);
                userViewHolder.rel_main_upnext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        videoDetailsFragment.setvideo();

                        // A null second argument marks this as a VideosItem entry for
                        // playVideoFromUpNextList.
                        videoDetailsFragment.playVideoFromUpNextList(videosItems.get(position).getUrl(),null,videosItems.get(position));



                    }
                });
            }
        }

    }

    /**
     * Uses the same rule as onBindViewHolder. For example, an empty listItem with 6 videos gives 6
     * rows.
     */
    @Override
    public int getItemCount() {
        if(listItem!=null && listItem.size()>0)
        {
            return listItem.size();
        }
        else
        {
            return videosItems.size();
        }
    }


    /**
     * Wraps item_upnextvideo. The progress bar may be absent, which is why every use of it is
     * null-checked.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {

        View itemview;
        RelativeLayout rel_main_upnext;
        ProgressBar progress;
        TextView txtvideotitle,txtarts,txtchannel;
        ImageView imgvideo;


        public UserViewHolder(View itemview) {
            super(itemview);
            this.itemview=itemview;

            rel_main_upnext=this.itemview.findViewById(R.id.rel_main_upnext);
            progress=this.itemview.findViewById(R.id.progressimage);
            txtvideotitle=this.itemview.findViewById(R.id.txtvideotitle);
            txtarts=this.itemview.findViewById(R.id.txtarts);
            txtchannel=this.itemview.findViewById(R.id.txtchannel);
            imgvideo=this.itemview.findViewById(R.id.imgvideo);


        }
    }

}
