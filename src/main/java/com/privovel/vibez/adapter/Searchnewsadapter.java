/*
 * Shows news search results as RecyclerView rows with a title, comment count, picture and like
 * heart; tapping a row opens the news details. A heart tap updates the row at once and sends a
 * like or unlike request through newsRequest. The reply is matched back to its news id and handed
 * to completionHandler. completionHandler sets the final liked state and adds or removes the item
 * in the local "favNews" store. The adapter implements APIResponse itself, and newsposition
 * carries the row index from the reply lookup into completionHandler.
 */
package com.privovel.vibez.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.privovel.vibez.allsearch.NewsItem;
import com.privovel.vibez.application.APIController;
import com.privovel.vibez.application.APIResponse;
import com.privovel.vibez.application.ServiceVolley;
import com.privovel.vibez.fragments.NewDetailsFragment;
import com.privovel.vibez.fragments.SubscriptionFragments;
import com.privovel.vibez.storage.VibezDAO;
import com.privovel.vibez.utils.Utils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class Searchnewsadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements APIResponse {
    private Context activity;
    private List<NewsItem> arrayListViewPager;
    /**
     * getItemCount returns this value, not the list size (refreshData sets it to the new list's
     * size), so it must never be larger than the list or binding goes past the end.
     */
    int count = 0;
    /**
     * Holds the position of the row whose like reply is being handled; each reply sets it from
     * its own news id before it is handled.
     */
    int newsposition;
    /**
     * A value of 1 hides the like heart on every row this adapter binds.
     */
    int screen;
    /**
     * Time of the last accepted row-open tap, shared by all rows. The heart buttons keep their own
     * timers instead.
     */
    private long mLastClickTime = 0;

    public Searchnewsadapter(int screen, RecyclerView recyclerView, List<NewsItem> arrayListViewPager, Context activity, int count) {
        this.arrayListViewPager = arrayListViewPager;
        this.activity = activity;
        this.screen = screen;
        this.count = count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // Every position uses the same row layout, whatever the view type.
        View view = LayoutInflater.from(activity).inflate(R.layout.recyclerverticalserachnews_item, parent, false);
        return new UserViewHolder(view);

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final UserViewHolder userViewHolder = (UserViewHolder) holder;
        final NewsItem item = arrayListViewPager.get(position);
        userViewHolder.txtSubcat.setText("" + item.getTitle());

        userViewHolder.txtcomment.setTextColor(activity.getResources().getColor(R.color.dot_dark_screen1));
        userViewHolder.txtcomment.setText(item.getTotalComments() + " Comments");

        if (screen == 1) {
            userViewHolder.imgLike.setVisibility(View.GONE);
        }
        // A liked item shows heartpink, and a tap unlikes it. An unliked item shows heartpinkfill,
        // and a tap likes it. The state and icon change before the request is sent, and
        // notifyDataSetChanged rebinds the row so it gets the listener for its new state.
        if (item.isIsLiked()) {
            userViewHolder.imgLike.setImageResource(R.mipmap.heartpink);
            // A one-element array lets the listener update its own timer. The timer starts at bind
            // time, so a tap within 1000 ms of the row being bound is ignored, as is a tap within
            // 1000 ms of the last accepted one.
            final long[] mLastClickTime = {SystemClock.elapsedRealtime()};
            userViewHolder.imgLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SystemClock.elapsedRealtime() - mLastClickTime[0] < 1000) {
                        return;
                    }
                    mLastClickTime[0] = SystemClock.elapsedRealtime();
                    if (Utils.checkForSubscription(activity)) {
                        // The bound position is used only for the immediate update. The reply
                        // looks the row up again by its news id.
                        newsposition = position;
                        userViewHolder.imgLike.setImageResource(R.mipmap.heartpinkfill);
                        arrayListViewPager.get(newsposition).setIsLiked(false);
                        notifyDataSetChanged();
                        newsRequest("unlike", "" + arrayListViewPager.get(position).getId());
                    } else {
                        ((VibezActivity) activity).setFragment(SubscriptionFragments.newInstance());
                    }
                }
            });
        } else {
            final long[] mLastClickTime = {SystemClock.elapsedRealtime()};
            userViewHolder.imgLike.setImageResource(R.mipmap.heartpinkfill);
            userViewHolder.imgLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SystemClock.elapsedRealtime() - mLastClickTime[0] < 1000) {
                        return;
                    }
                    mLastClickTime[0] = SystemClock.elapsedRealtime();
                    if (Utils.checkForSubscription(activity)) {
                        newsposition = position;
                        userViewHolder.imgLike.setImageResource(R.mipmap.heartpink);
                        arrayListViewPager.get(newsposition).setIsLiked(true);
                        notifyDataSetChanged();
                        newsRequest("like", "" + arrayListViewPager.get(position).getId());
                    } else {
                        ((VibezActivity) activity).setFragment(SubscriptionFragments.newInstance());
                    }
                }
            });

        }

        // The thumbnail is preferred. Only a null thumb falls back to the full image.
        String thumb = null;
        if (item.getThumb() != null) {
            thumb = item.getThumb();
        } else {
            thumb = item.getImage();
        }

        Glide
                .with(activity)
                .load(thumb)
                .apply(new RequestOptions().
                        diskCacheStrategy(DiskCacheStrategy.ALL).
                        placeholder(R.mipmap.placeholderbn))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(userViewHolder.imgcategory);

        userViewHolder.view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Drops a row tap within 1000 ms of the last accepted one on any row. The
                // subscription check then chooses between the details screen and the subscription
                // screen.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                if (Utils.checkForSubscription(activity)) {
                    ((VibezActivity) activity).setFragment(NewDetailsFragment.newInstance(4, position, arrayListViewPager, Searchnewsadapter.this, "more"));
                } else {
                    ((VibezActivity) activity).setFragment(SubscriptionFragments.newInstance());
                }
            }
        });


    }


    @Override
    public int getItemCount() {
        return count;
    }

    /**
     * Replaces the list and rebinds all rows but leaves count unchanged, so a longer list shows no
     * extra rows. refreshData is the method that updates both.
     */
    public void setdata(List<NewsItem> arrayListViewPager) {
        this.arrayListViewPager = arrayListViewPager;
        notifyDataSetChanged();
    }

    /**
     * Like setdata, and count follows the new list's size, so rows of later pages show.
     */
    public void refreshData(List<NewsItem> arrayListViewPager1) {
        this.arrayListViewPager = arrayListViewPager1;
        this.count = arrayListViewPager1.size();
        notifyDataSetChanged();
    }

    /**
     * Holds one news row's views, which are looked up once when the row is inflated.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {

        View view;
        TextView txtSubcat, txtCategory, txtcomment;
        ImageView imgcategory, imgDownload, imgMore, imgLike;

        public UserViewHolder(View view) {

            super(view);
            this.view = view;

            imgDownload = (ImageView) itemView.findViewById(R.id.imgDownload);
            imgMore = (ImageView) itemView.findViewById(R.id.imgMore);
            imgLike = (ImageView) itemView.findViewById(R.id.imgLike);
            imgcategory = (ImageView) itemView.findViewById(R.id.imgcategory);
            txtSubcat = (TextView) itemView.findViewById(R.id.txtSubcat);
            txtcomment = (TextView) itemView.findViewById(R.id.txtcomment);
            txtCategory = (TextView) itemView.findViewById(R.id.txtCategory);
        }

    }

    /**
     * Posts news_id to "news/" + status, where the heart taps pass "like" or "unlike". The reply
     * is not tied to a row index. The callback searches the current list for this id, so the reply
     * still reaches the right row if the list was replaced meanwhile, and it is dropped if the id
     * is gone.
     */
    public void newsRequest(String status, String newsid) {
        ServiceVolley serviceVolley = new ServiceVolley();
        APIController apiController = new APIController(serviceVolley);
        HashMap hashMap = new HashMap<>();
        hashMap.put("news_id", newsid);
        final String requestNewsId = newsid;
        apiController.postRequest("news/" + status, hashMap, true, 0, activity, new APIResponse() {
            @Override
            public void completionHandler(JSONObject response) {
                // The first item whose id text equals the request's id wins. newsposition must be
                // set before delegating, because completionHandler reads it.
                for (int i = 0; i < arrayListViewPager.size(); i++) {
                    if (("" + arrayListViewPager.get(i).getId()).equals(requestNewsId)) {
                        newsposition = i;
                        Searchnewsadapter.this.completionHandler(response);
                        return;
                    }
                }
            }
        });

    }

    @Override
    public void completionHandler(JSONObject response) {
        // A code of "200" with the exact like-success message marks the item liked. Any other 200
        // message marks it unliked, deletes its favourite and rebinds again when the delete
        // returns 1. Any other code shows the server message. Exceptions, such as a reply without
        // "code", are swallowed, which leaves the state the tap set.
        try {
            if (response.getString("code").equalsIgnoreCase("200")) {
                if (response.optString("message").equalsIgnoreCase("You liked News successfully.")) {
                    arrayListViewPager.get(newsposition).setIsLiked(true);
                    notifyDataSetChanged();

                    // Checking for an existing entry keeps a repeated like from storing a second
                    // Gson copy of the item.
                    if (!VibezDAO.isExits("" + arrayListViewPager.get(newsposition).getId(), "favNews")) {
                        VibezDAO.insertFav("" + arrayListViewPager.get(newsposition).getId(), new Gson().toJson(arrayListViewPager.get(newsposition)), "favNews");
                    }

                } else {
                    arrayListViewPager.get(newsposition).setIsLiked(false);
                    setdata(arrayListViewPager);
                    int id_person = VibezDAO.deletFav(arrayListViewPager.get(newsposition).getId(), "favNews");
                    if (id_person == 1) {
                        setdata(arrayListViewPager);
                    }
                }
            } else {
                Toast.makeText(activity, response.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
        }
    }

}
