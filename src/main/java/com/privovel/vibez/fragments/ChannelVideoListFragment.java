/*
 * Shows one channel: a header image, its name, subscriber count and a subscribe button, then a
 * two-column grid of its videos that grows page by page as the user scrolls. newInstance stores
 * the channel values in fields and arguments, and onCreateView reads the arguments back, fills the
 * header with the passed values and then asks the server for page 0. That reply replaces the
 * subscribed flag and count and builds the grid through initview. Scrolling to the bottom fetches
 * further pages that are appended to videoList. Subscribe and unsubscribe replies update the
 * button, the count and, when present, the caller's categoryList entry at position.
 */
package com.privovel.vibez.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.privovel.vibez.R;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.adapter.ChannelsAdapter;
import com.privovel.vibez.adapter.CuratedMoreAdapter;
import com.privovel.vibez.model.CategoriesItem;
import com.privovel.vibez.model.DataItem;
import com.privovel.vibez.model.Response;
import com.ecloud.pulltozoomview.PullToZoomScrollViewEx;
import com.privovel.vibez.retrofit.APIClient;
import com.privovel.vibez.retrofit.APIInterface;
import com.privovel.vibez.utils.SharedPreferenceUtil;
import com.privovel.vibez.utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Must be hosted by VibezActivity: context is cast to it for pausing video, toolbar control,
 * removal and logout, both in onCreateView and in the network callbacks.
 */
public class ChannelVideoListFragment extends Fragment {
    @BindView(R.id.layoutToolbar)
    View layoutToolbar;
    @BindView(R.id.txt_channelname)
    TextView txt_channelname;
    @BindView(R.id.recyclerView)
    RecyclerView VIDEOrecycler;
    @BindView(R.id.btnsubscribe)
    Button btnSubscribe;
    @BindView(R.id.txtsubscribecount)
    TextView txtSubscriberCount;
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.scrollView)
    NestedScrollView mNestedScrollView;
    ProgressBar progress;
    ImageView reload;
    private PullToZoomScrollViewEx scrollView;
    @BindView(R.id.loadmore)
    RelativeLayout loadmore;
    @BindView(R.id.iv_zoom)
    ImageView iv_zoom;
    RecyclerView.LayoutManager vertical;
    CuratedMoreAdapter curatedMoreAdapter;
    ImageView usericon;
    Context context;
    ChannelsAdapter channelsAdapter;
    View contentView, zoomView;
    APIInterface apiInterface;
    /**
     * position is this channel's index in categoryList; channelId is sent with every request;
     * totalSubscriber and issubscribe are kept in step with the button after each reply.
     */
    int position, channelId, totalSubscriber, screen;
    String channelName, channelImage;
    List<DataItem> videoList;
    List<CategoriesItem> categoryList;
    boolean issubscribe;
    /**
     * Page number for scroll paging; it is incremented before each further request.
     */
    public int currentpage = 1;
    /**
     * elapsedRealtime of the last accepted subscribe tap, compared against in the one-second
     * guard.
     */
    private long mLastClickTime = 0;

    /**
     * The channel's values are also kept in the arguments Bundle, so a fragment recreated by the
     * system shows the same channel. The caller's list and adapter, which let subscribe changes
     * show up in the channel list, are kept in fields only and are gone after recreation.
     */
    public static ChannelVideoListFragment newInstance(Context con, List<CategoriesItem> categoryList,
                                                       String cname, String cicon, int ssubscriber,
                                                       boolean ssubscribed, int channels,
                                                       int positions, ChannelsAdapter channelsAdapter, int screens) {
        // These keys must match the ones read back in onCreateView, or the recreated fragment
        // falls back to default field values.
        Bundle args = new Bundle();
        args.putInt("screen", screens);
        args.putInt("id", channels);
        args.putString("name", cname);
        args.putString("image", cicon);
        args.putInt("subscriber", ssubscriber);
        args.putBoolean("subscribed", ssubscribed);
        ChannelVideoListFragment fragment = new ChannelVideoListFragment();
        fragment.channelsAdapter = channelsAdapter;
        // Only a first value; onCreateView replaces it with getActivity().
        fragment.context = con;
        fragment.categoryList = categoryList;
        fragment.issubscribe = ssubscribed;
        fragment.channelImage = cicon;
        fragment.channelName = cname;
        fragment.position = positions;
        fragment.channelId = channels;
        fragment.screen = screens;
        fragment.totalSubscriber = ssubscriber;
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.test, container, false);
        ButterKnife.bind(this, view);
        // Each getter falls back to the current field value, so a missing key keeps what
        // newInstance set instead of resetting it to zero or null.
        if (getArguments() != null) {
            screen = getArguments().getInt("screen", screen);
            channelId = getArguments().getInt("id", channelId);
            channelName = getArguments().getString("name", channelName);
            channelImage = getArguments().getString("image", channelImage);
            totalSubscriber = getArguments().getInt("subscriber", totalSubscriber);
            issubscribe = getArguments().getBoolean("subscribed", issubscribe);
        }
        progress = view.findViewById(R.id.progress);
        reload = view.findViewById(R.id.reload);
        // The host activity is cast to VibezActivity here and in every callback below.
        context = getActivity();
        Utils.setHeaderIcon(context);
        ((VibezActivity) context).pauseVideo();
        // layoutToolbar is hidden in both branches; only when screen is not 1 are the activity's
        // header views hidden and its title shown.
        if (screen == 1) {
            layoutToolbar.setVisibility(View.GONE);
        } else {
            ((VibezActivity) context).getUserProfile().setVisibility(View.GONE);
            ((VibezActivity) context).getInbox().setVisibility(View.GONE);
            ((VibezActivity) context).getSearchIcon().setVisibility(View.GONE);
            ((VibezActivity) context).getLogo().setVisibility(View.GONE);
            ((VibezActivity) context).getToolbarTitle().setVisibility(View.VISIBLE);
            ((VibezActivity) context).getToolbar().setVisibility(View.GONE);
            layoutToolbar.setVisibility(View.GONE);
        }
        // setTopData runs first so the passed-in name, count and button state appear while page 0
        // loads; getCategoryDetails later overwrites the flag and count with the server's values.
        setTopData();
        getCategoryDetails();
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the activity toolbar only in the case that hid it above, then asks the
                // activity to remove this fragment.
                if (screen != 1) {
                    ((VibezActivity) context).getToolbarTitle().setVisibility(View.VISIBLE);
                    ((VibezActivity) context).getToolbar().setVisibility(View.VISIBLE);
                }
                ((VibezActivity) context).remove(ChannelVideoListFragment.this);
            }
        });
        return view;
    }

    /**
     * Fills the header from the fields alone, with no network call except the image load.
     */
    private void setTopData() {
        txt_channelname.setText(channelName);
        try {
            // The literal text "null" is treated like a missing URL, so both "" and "null" fall
            // through to the placeholder.
            if (channelImage != null && channelImage.length() > 0 && !channelImage.equalsIgnoreCase("null")) {
                setImage(channelImage);
            } else {
                // With no URL there is nothing to wait for, so the spinner is hidden before the
                // bundled placeholder loads.
                progress.setVisibility(View.GONE);
                Glide.with(context)
                        .load(R.mipmap.placeholder)
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning false from both callbacks lets Glide put the drawable
                                // into iv_zoom as usual.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(iv_zoom);
            }
        } catch (Exception w) {
        }
        // Subscribed shows a grey "Unsubscribe" on the unfollow background; otherwise a
        // primary-coloured "Subscribe" on the follow background.
        if (issubscribe) {
            btnSubscribe.setText("Unsubscribe");
            btnSubscribe.setTextColor(Color.GRAY);
            btnSubscribe.setBackground(context.getResources().getDrawable(R.drawable.unfollow));
        } else {
            btnSubscribe.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            btnSubscribe.setText("Subscribe");
            btnSubscribe.setBackground(context.getResources().getDrawable(R.drawable.follow));
        }
        // Only counts above 1 take the plural: 0 gives "0 Subscriber", 1 gives "1 Subscriber", 2
        // gives "2 Subscribers".
        String value = "Subscriber";
        if (totalSubscriber > 1) {
            value = "Subscribers";
        }
        txtSubscriberCount.setText(totalSubscriber + " " + value);
    }

    /**
     * Called only from the page-0 reply, after videoList is set, so the adapter and the paging
     * listener never start with a null list.
     */
    public void initview() {
        setlayoutManager(VIDEOrecycler);
        VIDEOrecycler.setVisibility(View.VISIBLE);
        txtSubscriberCount.setVisibility(View.VISIBLE);
        // Theme value "1" gives white count text; any other value, including the empty default,
        // gives black.
        if (SharedPreferenceUtil.getString("theme", "").equalsIgnoreCase("1")) {
            txtSubscriberCount.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            txtSubscriberCount.setTextColor(context.getResources().getColor(R.color.black));
        }
        btnSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // The branch follows issubscribe, which every successful reply flips, so the next
                // tap sends the opposite request.
                if (issubscribe) {
                    UnsubscribeChannel(channelId);
                } else {
                    subscribeChannel(channelId);
                }
            }
        });
    }

    /**
     * Sends a subscribe request for the channel behind a progress dialog that every reply or
     * failure closes.
     */
    private void subscribeChannel(int channelID) {
        Utils.showProgressDialog(getActivity());
        String token = SharedPreferenceUtil.getString("token", "");
        Call<Response> call = APIClient.getClient().create(APIInterface.class).subscribeChannel(token, channelID);
        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                Utils.closeProgressDialog();
                // Only HTTP-successful replies are read; then the body's own code decides: 401
                // shows the server message, 403 logs the user out, 200 applies the change, and any
                // other code is only logged.
                if (response.isSuccessful()) {
                    if (response.body().getCode() == Integer.parseInt("401")) {
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else if (response.body().getCode() == Integer.parseInt("403")) {
                        ((VibezActivity) context).logout(0);
                    } else {
                        Log.e("getFollowings", "" + response);
                        if (response.body().getCode() == 200) {
                            btnSubscribe.setBackground(context.getResources().getDrawable(R.drawable.unfollow));
                            btnSubscribe.setTextColor(Color.GRAY);
                            btnSubscribe.setText("Unsubscribe");
                            // Example: 4 subscribers become 5, issubscribe turns true and the
                            // label reads "5 Subscribers".
                            totalSubscriber = totalSubscriber + 1;
                            issubscribe = !issubscribe;
                            // Writes the new state into the shared list at the same position so
                            // the channel list stays in step after notifyDataSetChanged. A
                            // recreated fragment has no such list.
                            if (categoryList != null) {
                                CategoriesItem topChannel = categoryList.get(position);
                                topChannel.setTotal_subscriber(totalSubscriber);
                                topChannel.setSubscribed(issubscribe);
                                categoryList.set(position, topChannel);
                                channelsAdapter.notifyDataSetChanged();
                            }
                            String subscriber = "Subscriber";
                            if (totalSubscriber > 1) {
                                subscriber = "Subscribers";
                            }
                            txtSubscriberCount.setText(totalSubscriber + " " + subscriber);
                            Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                call.cancel();
                Utils.closeProgressDialog();
                // A failed DNS lookup or a failure without a message shows the app's own error
                // string; other failures show the raw message.
                if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host")) {
                    Toast.makeText(context, context.getString(R.string.err), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Shows a progress dialog and loads page 0 of the channel by its id; this is the only place
     * that builds the grid.
     */
    public void getCategoryDetails() {
        Utils.showProgressDialog(context);
        apiInterface = APIClient.getClient().create(APIInterface.class);
        String token = SharedPreferenceUtil.getString("token", "");
        // Loads the first page of the channel; the server's subscribed flag and count then override
        // the values passed in.
        Call<Response> call = apiInterface.getVideoCategoryById(token, channelId, 0);
        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                Utils.closeProgressDialog();
                // A non-2xx reply has no body and is ignored; getVideosPage is assumed present.
                if (response.body() != null && response.body().getData() != null && response.body().getData().getCategory() != null) {
                    issubscribe = response.body().getData().getCategory().isSubscribed();
                    videoList = response.body().getData().getCategory().getVideosPage().getData();
                    // initview must run after videoList is set, since the adapter is created on
                    // that list.
                    initview();
                    if (issubscribe) {
                        btnSubscribe.setText("Unsubscribe");
                        btnSubscribe.setTextColor(Color.GRAY);
                        btnSubscribe.setBackground(context.getResources().getDrawable(R.drawable.unfollow));
                    } else {
                        btnSubscribe.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                        btnSubscribe.setText("Subscribe");
                        btnSubscribe.setBackground(context.getResources().getDrawable(R.drawable.follow));
                    }
                    totalSubscriber = response.body().getData().getCategory().getTotal_subscriber();
                    String subscriber = "Subscriber";
                    if (totalSubscriber > 1) {
                        subscriber = "Subscribers";
                    }
                    txtSubscriberCount.setText(totalSubscriber + " " + subscriber);
                }
            }

            // Unlike the subscribe calls, a failure here only logs and closes the dialog; no toast
            // is shown and the grid is never built.
            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                Utils.closeProgressDialog();
                Log.e("onFailure", "" + t.getMessage());
                call.cancel();
                if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host")) {
                }
            }
        });
    }

    /**
     * Mirror of subscribeChannel: the same reply codes apply, with the count going down and the
     * button set back to "Subscribe".
     */
    private void UnsubscribeChannel(int channelID) {
        Utils.showProgressDialog(getActivity());
        String token = SharedPreferenceUtil.getString("token", "");
        Call<Response> call = APIClient.getClient().create(APIInterface.class).unsubscribeChannel(token, channelID);
        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                Utils.closeProgressDialog();
                if (response.isSuccessful()) {
                    if (response.body().getCode() == Integer.parseInt("401")) {
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else if (response.body().getCode() == Integer.parseInt("403")) {
                        ((VibezActivity) context).logout(0);
                    } else {
                        Log.e("getFollowings", "" + response);
                        if (response.body().getCode() == 200) {
                            btnSubscribe.setBackground(context.getResources().getDrawable(R.drawable.follow));
                            btnSubscribe.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                            btnSubscribe.setText("Subscribe");
                            // Example: 2 subscribers become 1, issubscribe turns false and the
                            // label turns singular, "1 Subscriber".
                            totalSubscriber = totalSubscriber - 1;
                            issubscribe = !issubscribe;
                            // Same write-back as in subscribeChannel; without a caller's list only
                            // this screen changes.
                            if (categoryList != null) {
                                CategoriesItem topChannel = categoryList.get(position);
                                topChannel.setTotal_subscriber(totalSubscriber);
                                topChannel.setSubscribed(issubscribe);
                                categoryList.set(position, topChannel);
                                channelsAdapter.notifyDataSetChanged();
                            }
                            String subscriber = "Subscriber";
                            if (totalSubscriber > 1) {
                                subscriber = "Subscribers";
                            }
                            txtSubscriberCount.setText(totalSubscriber + " " + subscriber);
                            Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                call.cancel();
                Utils.closeProgressDialog();
                if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host")) {
                    Toast.makeText(context, context.getString(R.string.err), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds the two-column grid on videoList and installs the paging listener on the outer scroll
     * view.
     */
    private void setlayoutManager(RecyclerView recyclerView) {
        vertical = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(vertical);
        // With its own nested scrolling off, the list scrolls with the outer NestedScrollView, so
        // paging is detected on that view instead of on the RecyclerView.
        recyclerView.setNestedScrollingEnabled(false);
        curatedMoreAdapter = new CuratedMoreAdapter(recyclerView, 7, context, videoList);
        recyclerView.setAdapter(curatedMoreAdapter);
        // Lets the anonymous listener reach the fragment's layout manager field.
        final ChannelVideoListFragment fragment = this;
        // Load the next page once the scroll view reaches its bottom
        mNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The last child of the scroll view holds the content whose height is compared
                // with the viewport.
                View view = nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1);
                if (view != null) {
                    // Bottom test: with content 3000 px tall in a 1000 px viewport it passes for
                    // scrollY of 2000 or more, and only while scrolling down.
                    if (scrollY >= (view.getMeasuredHeight() - nestedScrollView.getMeasuredHeight())
                            &&
                            scrollY > oldScrollY) {
                        int childCount = fragment.vertical.getChildCount();
                        int itemCount = fragment.vertical.getItemCount();
                        int firstVisibleItemPosition = ((GridLayoutManager) fragment.vertical).findFirstVisibleItemPosition();
                        // Grid test: for example 6 laid-out children starting at item 4 of 10
                        // items gives 10 >= 10, so the end of the list is reached.
                        if (childCount + firstVisibleItemPosition >= itemCount) {
                            // Incremented before the request, so each bottom hit asks for the next
                            // page number.
                            currentpage++;
                            // Flips the loading row; a reply that appends data hides it again.
                            if (loadmore.getVisibility() == View.VISIBLE) {
                                loadmore.setVisibility(View.GONE);
                            } else {
                                loadmore.setVisibility(View.VISIBLE);
                            }
                            getCategoryList(currentpage);
                        }
                    }
                }
            }
        });
    }

    /**
     * Fetches one further page of this channel by id and appends it to the same videoList the
     * adapter was built on.
     */
    private void getCategoryList(int currentpage) {
        apiInterface = APIClient.getClient().create(APIInterface.class);
        String token = SharedPreferenceUtil.getString("token", "");
        Call<Response> call = apiInterface.getVideoCategoryById(token, channelId, currentpage);
        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                if (response.isSuccessful()) {
                    // Same code handling as the subscribe calls: 401 toasts, 403 logs out,
                    // anything else is taken as page data.
                    if (response.body().getCode() == Integer.parseInt("401")) {
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else if (response.body().getCode() == Integer.parseInt("403")) {
                        ((VibezActivity) context).logout(0);
                    } else {
                        loadmore.setVisibility(View.GONE);
                        // The next page of this channel's own videos, asked for by its id like
                        // the first page.
                        List<DataItem> data = response.body().getData().getCategory().getVideosPage().getData();
                        Log.e("test...", "" + data.size());
                        // Appending to videoList keeps earlier pages; refreshData then hands the
                        // whole list back to the adapter.
                        videoList.addAll(data);
                        if (curatedMoreAdapter != null) {
                            curatedMoreAdapter.refreshData(videoList);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                // A failed page is not retried on its own; currentpage is already advanced, so the
                // next bottom hit asks for the page after it.
                call.cancel();
                if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host")) {
                    Toast.makeText(context, context.getString(R.string.err), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Loads the channel image into the header with disk caching; on failure it shows reload, whose
     * tap calls setImage again with the same URL, so retries can repeat any number of times.
     */
    private void setImage(final String imageURL) {
        Glide.with(context)
                .load(imageURL)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // progress and reload come from findViewById, so this guard skips the UI
                        // update when no progress view was found.
                        if (progress != null) {
                            progress.setVisibility(View.GONE);
                            reload.setVisibility(View.VISIBLE);
                            reload.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setImage(imageURL);
                                }
                            });
                        }
                        // Returning false in both callbacks leaves Glide's normal handling in
                        // place; the listener only updates the spinner and reload views.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (progress != null) {
                            progress.setVisibility(View.GONE);
                        }
                        return false;
                    }
                })
                .into(iv_zoom);
    }
}
