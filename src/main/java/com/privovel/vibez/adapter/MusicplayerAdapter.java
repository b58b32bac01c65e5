/*
 * Binds a list of DataItem videos into RecyclerView rows that show the title, the first artist,
 * view and comment counts, a thumbnail and a like heart. It asks a LoadMoreListener for more items
 * once scrolling nears the end of the list. Tapping the heart or the row first calls
 * Utils.checkForSubscription, and without a subscription the activity is sent to the subscription
 * screen instead. A heart tap flips the item's flag at once, then videoRequest posts to the server
 * and hands the JSON reply to completionHandler. That handler settles the flag, keeps the local
 * favVideos store in step and tells the Updateview callback which row changed. The list is held by
 * reference and is passed to VideoDetailsFragment on row taps.
 */
package com.privovel.vibez.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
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
import com.google.gson.Gson;
import com.privovel.vibez.R;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.application.APIController;
import com.privovel.vibez.application.APIResponse;
import com.privovel.vibez.application.ServiceVolley;
import com.privovel.vibez.fragments.SubscriptionFragments;
import com.privovel.vibez.fragments.VideoDetailsFragment;
import com.privovel.vibez.model.DataItem;
import com.privovel.vibez.myiterface.LoadMoreListener;
import com.privovel.vibez.myiterface.Updateview;
import com.privovel.vibez.storage.VibezDAO;
import com.privovel.vibez.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MusicplayerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements APIResponse{
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    Updateview mCallback;
    private Context activity;
    /**
     * Compared, ignoring case, with "more" on row taps to choose the mode passed to
     * VideoDetailsFragment: 0 for "more", 1 for anything else.
     */
    String strmore;
  private LoadMoreListener onLoadMoreListener;
    private List<DataItem> tempArrlist;
    private boolean isLoading;
    /**
     * How close the last visible row may come to the end before another page is requested.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    /**
     * Only the value 5 is checked, in completionHandler, where it skips a further refresh after a
     * favourite is deleted.
     */
    private int screen = 0;
    /**
     * Time of the last accepted row tap on the elapsedRealtime clock; it is shared by all rows, so
     * a tap on any row within 1000 ms of the last accepted one is dropped.
     */
    private long mLastClickTime = 0;

    /**
     * Row last tapped for like or unlike; each request keeps its own row and sets it here again
     * before completionHandler reads it for that request's reply.
     */
    int newsposition;

    public MusicplayerAdapter(RecyclerView recyclerView,
                              List<DataItem> snatcheddata,
                              final Context activity, int screen, Updateview mCallback, String strmore) {
        this.tempArrlist = snatcheddata;
        this.activity = activity;
        this.strmore=strmore;
        this.screen = screen;
        this.mCallback = mCallback;
        // The list must use a LinearLayoutManager; any other layout manager makes this cast throw.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                // Example: with 20 items and row 15 as the last visible one, 20 <= 15 + 5 holds
                // and a load is triggered; at row 14 it does not.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {

                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // Set even when no listener is attached, so no further trigger fires until
                    // setLoaded clears it.
                    isLoading = true;
                }
            }
        });
    }

    /**
     * Swaps in the new list reference and redraws every row.
     */
    public void setdata(List<DataItem> snatcheddata) {
        this.tempArrlist = snatcheddata;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View v = LayoutInflater.from(activity).inflate(R.layout.recyclermusic_item, parent, false);
            return new MusicplayerAdapter.UserViewHolder(v);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View v = LayoutInflater.from(activity).inflate(R.layout.view_load_more, parent, false);
            return new LoadingViewHolder(v);
        }
        // Any view type other than the two constants gets no holder.
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof UserViewHolder) {
            final UserViewHolder userViewHolder = (UserViewHolder) holder;
            // The bind-time position is captured by the click listeners below and used by them
            // later.
            final DataItem singleitem = tempArrlist.get(position);
            userViewHolder.txtSubcat.setText(singleitem.getTitle());
            TypedValue txtcolor = new TypedValue();
            // Resolves the theme's toolbaricon_color attribute on each bind, so the title follows
            // the current theme.
            activity.getTheme().resolveAttribute(R.attr.toolbaricon_color, txtcolor, true);
            userViewHolder.txtSubcat.setTextColor(txtcolor.data);
            // Each branch writes both counts as plain decimal text, whatever the values are.
            if (singleitem.getViewCount() == 0) {
                if (singleitem.getTotalComments() == 1) {
                    userViewHolder.txtViews.setText(singleitem.getViewCount() + "");
                    userViewHolder.txtComments.setText(singleitem.getTotalComments() + "");
                } else {
                    userViewHolder.txtViews.setText(singleitem.getViewCount() + "");
                    userViewHolder.txtComments.setText(singleitem.getTotalComments() + "");
                }
            } else {
                if (singleitem.getTotalComments() == 1) {
                    userViewHolder.txtViews.setText("" + singleitem.getViewCount());
                    userViewHolder.txtComments.setText(singleitem.getTotalComments() + "");
                } else {
                    userViewHolder.txtViews.setText("" + singleitem.getViewCount());
                    userViewHolder.txtComments.setText(singleitem.getTotalComments() + "");
                }
            }
            userViewHolder.txtViews.setTextColor(activity.getResources().getColor(R.color.dot_dark_screen1));
            userViewHolder.txtComments.setTextColor(activity.getResources().getColor(R.color.dot_dark_screen1));
            // A missing or empty artist list throws here, and the artist text is then cleared.
            try{
                Log.e("getName" , singleitem.getArtists().get(0).getName() + "");
                userViewHolder.txtarts.setText(singleitem.getArtists().get(0).getName());
            }catch (Exception e){
                userViewHolder.txtarts.setText("");
            }

            if (singleitem.isIsLiked()) {
                userViewHolder.imgLike.setImageResource(R.mipmap.heartpink);
              // A one-element array lets the anonymous listener update the time; because it starts
              // at bind time, a tap within 1000 ms of binding is ignored.
              final long[] mLastClickTime = {SystemClock.elapsedRealtime()};
                userViewHolder.imgLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // preventing double, using threshold of 1000 ms
                        if (SystemClock.elapsedRealtime() - mLastClickTime[0] < 1000) {
                            return;
                        }

                        // Set before the request so that videoRequest can capture this row.
                        newsposition = position;
                        mLastClickTime[0] = SystemClock.elapsedRealtime();
                        if (Utils.checkForSubscription(activity)) {
                            // The icon and flag change before the server answers;
                            // completionHandler later sets the flag again from the reply.
                            userViewHolder.imgLike.setImageResource(R.mipmap.heartpinkfill);
                            tempArrlist.get(newsposition).setIsLiked(false);
                            notifyDataSetChanged();

                            // The item's id is sent as the video id, with "unlike" as the endpoint
                            // suffix.
                            videoRequest("unlike",  tempArrlist.get(position).getId());
                        } else {
                            ((VibezActivity) activity).setFragment(SubscriptionFragments.newInstance());
                        }
                    }
                });
            } else {
              final long   [] mLastClickTime = {SystemClock.elapsedRealtime()};

                // Unliked rows show heartpinkfill, and a tap switches the icon to heartpink and
                // sends "like".
                userViewHolder.imgLike.setImageResource(R.mipmap.heartpinkfill);
                userViewHolder.imgLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // preventing double, using threshold of 1000 ms
                        if (SystemClock.elapsedRealtime() - mLastClickTime[0] < 1000) {
                            return;
                        }
                        mLastClickTime[0] = SystemClock.elapsedRealtime();

                        newsposition = position;
                        if (Utils.checkForSubscription(activity)) {
                            userViewHolder.imgLike.setImageResource(R.mipmap.heartpink);
                            tempArrlist.get(newsposition).setIsLiked(true);
                            notifyDataSetChanged();

                            videoRequest("like",  tempArrlist.get(position).getId());
                        } else {
                            ((VibezActivity) activity).setFragment(SubscriptionFragments.newInstance());
                        }

                    }
                });
            }

            // The thumbnail is preferred; when it is null the full image is loaded instead.
            String quote = "";
            if(singleitem.getThumb() != null){
                quote = singleitem.getThumb();
            }
            else{
                quote = singleitem.getImage();
            }
            // Images are cached on disk and show a placeholder while loading; both listener
            // callbacks hide the progress bar and return false, so Glide still sets the image or
            // failure drawable itself.
            Glide.with(activity)
                    .load(quote)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.placeholderbn))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                            if (userViewHolder.progress != null)
                                userViewHolder.progress.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                            if (userViewHolder.progress != null)
                                userViewHolder.progress.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(userViewHolder.imgcategory);


            userViewHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // preventing double, using threshold of 1000 ms
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    if (Utils.checkForSubscription(activity)) {

                        // Gives the detail screen the whole shared list, the tapped position and
                        // this adapter.
                        if(strmore.equalsIgnoreCase("more")){
                            ((VibezActivity) activity).setFragment(VideoDetailsFragment.newInstance(0, tempArrlist, position,MusicplayerAdapter.this));
                        }else{
                            ((VibezActivity) activity).setFragment(VideoDetailsFragment.newInstance(1, tempArrlist, position,MusicplayerAdapter.this));
                        }
                    } else {
                        ((VibezActivity) activity).setFragment(SubscriptionFragments.newInstance());
                    }
                }
            });
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // Loading rows only spin their progress bar.
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }
    /**
     * Posts to "video/" plus strurl ("like" or "unlike") with pos sent as the video_id parameter;
     * the reply goes through completionHandler for the row saved in requestPosition.
     */
    public void videoRequest(String strurl,int pos) {
        ServiceVolley serviceVolley = new ServiceVolley();
        APIController apiController = new APIController(serviceVolley);
        Map<String, String> params = new HashMap<>();
        params.put("video_id", pos + "");
        // Captured now because later taps on other rows overwrite newsposition before this reply
        // arrives.
        final int requestPosition = newsposition;

        apiController.postRequest("video/" + strurl, params, true, 0, activity, new APIResponse() {
            @Override
            public void completionHandler(JSONObject response) {
                // Puts back this request's row so that completionHandler acts on the row that was
                // tapped.
                newsposition = requestPosition;
                MusicplayerAdapter.this.completionHandler(response);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return tempArrlist == null ? 0 : tempArrlist.size();
    }

    /**
     * The owner calls this after adding the next page, which re-arms the scroll trigger.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Looks up every row view once, when the holder is created.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView imgLike, imgDownload, imgMore;
        TextView txtCategory, txtSubcat, txtViews, txtComments,txtarts;
        ProgressBar progress;
        ImageView imgcategory;



        public UserViewHolder(View itemView) {
            super(itemView);
            view = itemView;

            txtViews = itemView.findViewById(R.id.txtViews);
            txtComments = itemView.findViewById(R.id.txtComments);
            imgDownload = itemView.findViewById(R.id.imgDownload);
            imgMore = itemView.findViewById(R.id.imgMore);
            imgLike = itemView.findViewById(R.id.imgLike);
            progress = itemView.findViewById(R.id.progress);
            imgcategory = itemView.findViewById(R.id.imgcategory);

            txtSubcat = itemView.findViewById(R.id.txtSubcat);
            txtarts= itemView.findViewById(R.id.txtarts);
            txtCategory = itemView.findViewById(R.id.txtCategory);

        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        }
    }

    /**
     * Settles a like or unlike reply for the row in newsposition; any exception, such as a missing
     * "code" key, ends the handler with nothing more done.
     */
    @Override
    public void completionHandler(JSONObject response) {

        try {
            // The code is compared as text, ignoring case.
            if (response.getString("code").equalsIgnoreCase("200")) {
                String message = response.optString("message");
                // Only this exact message, ignoring case, counts as a like; any other message with
                // code 200 is treated as an unlike.
                if (message.equalsIgnoreCase("You liked Video successfully.")){
                    tempArrlist.get(newsposition).setIsLiked(true);
                    notifyDataSetChanged();
                    // Checks first so that a video is stored once; the row is saved as Gson JSON
                    // under its id.
                    if (!VibezDAO.isExits(tempArrlist.get(newsposition).getId() + "", "favVideos")) {
                  Gson gson=new Gson();
                        VibezDAO.insertFav(tempArrlist.get(newsposition).getId() + "", gson.toJson((tempArrlist.get(newsposition))), "favVideos");
                    }

                    // Tells the Updateview owner which row changed.
                    mCallback.updateList(newsposition);

                }
                else {
                    tempArrlist.get(newsposition).setIsLiked(false);
                    notifyDataSetChanged();
                    try {
                        // deletFav returns the count of removed rows; if it throws, the exception
                        // is caught here so the callback below still runs.
                        int updated_row = VibezDAO.deletFav(tempArrlist.get(newsposition).getId(), "favVideos");
                        if (updated_row == 1 ) {
                            // A second refresh happens only when exactly one row was removed and
                            // screen is not 5.
                            if (screen != 5) {
                                notifyDataSetChanged();
                            }

                        }
                    } catch (Exception e) {

                    }

                    mCallback.updateList(newsposition);
                }
            } else {
                // A non-200 reply shows the server's message, and the flag set locally on tap is
                // left as it is.
                Toast.makeText(activity, response.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same effect as setdata: replaces the list reference and redraws all rows.
     */
    public void setData(List<DataItem> arrlist) {
        this.tempArrlist = arrlist;
        notifyDataSetChanged();
    }

}
