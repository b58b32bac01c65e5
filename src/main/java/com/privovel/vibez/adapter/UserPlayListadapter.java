/*
 * Shows a user's playlists in a RecyclerView whose rows can be swiped open to delete, tapped to
 * open or fill a playlist, or opened in a bottom sheet to follow or like them. The adapter holds
 * the caller's list of DataItem by reference, and onBindViewHolder passes each row to
 * UserViewHolder.bindPlayList, which attaches every click listener. Those listeners lead to
 * deletPlayList, addTrackToPlayList, or showBottomSheetDialog, and the sheet in turn calls
 * followplayLists and likeplayLists. Network results are written back into the list items and into
 * the adapter-wide follow, like and url fields, which the next sheet reads. One mLastClickTime is
 * shared by all sheet buttons, so they are debounced together.
 */
package com.privovel.vibez.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.google.gson.Gson;
import com.privovel.vibez.BuildConfig;
import com.privovel.vibez.R;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.fragments.CuratedPlaylistfragment;
import com.privovel.vibez.fragments.PlaylistFragment;
import com.privovel.vibez.model.DataItem;
import com.privovel.vibez.retrofit.APIClient;
import com.privovel.vibez.retrofit.APIInterface;
import com.privovel.vibez.storage.VibezDAO;
import com.privovel.vibez.utils.SharedPreferenceUtil;
import com.privovel.vibez.utils.Utils;
import com.privovel.vibez.utils.VolleyMultipartRequest;
import com.privovel.vibez.utils.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * RecyclerView adapter over a mutable list of DataItem rows. Server calls go through Retrofit and
 * Volley, and their results update both the items and any sheet that is still open.
 */
public class UserPlayListadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type that onCreateViewHolder maps to the swipeable playlist row layout.
     */
    private final int VIEW_TYPE_ITEM = 0;
    /**
     * View type that onCreateViewHolder maps to the load-more layout with an indeterminate
     * progress bar.
     */
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Chooses what a tap on a row's front layout does. With 0 it opens the curated playlist screen
     * for that playlist. With any other value it adds the currently playing song to the tapped
     * playlist.
     */
    int screen;
    /**
     * Set to this adapter in the constructor.
     */
    UserPlayListadapter customPagerAdapter;
    RecyclerView recyclerView;
    /**
     * Adapter-wide state for the bottom sheet that is open. Only one sheet's state is held at a
     * time, and follow and like are reloaded from the item each time a sheet is opened.
     */
    boolean follow, like;
    /**
     * Holds the last like action, "like" or "unlike", chosen in a sheet. This field is separate
     * from the local url variables in showBottomSheetDialog and bindPlayList.
     */
    String url;
    PlaylistFragment playlistFragment;
    /**
     * Used as a plain Context, and also cast to Activity and VibezActivity for the sheet, logout,
     * fragment switching and the current song. Those paths need the context to be a VibezActivity.
     */
    private Context activity;
    /**
     * The same list object the caller passed in. Swipe deletes remove entries from it directly,
     * and follow and like results set flags on its items.
     */
    private List<DataItem> arrayListViewPager;
    /**
     * Keeps each row's swipe open or closed state across rebinding, keyed by the item id as a
     * string.
     */
    private final ViewBinderHelper binderHelper = new ViewBinderHelper();

    /**
     * Stores the list, the context and the owning PlaylistFragment; nothing is loaded until the
     * RecyclerView asks for views.
     */
    public UserPlayListadapter(int screen, RecyclerView mRecyclerView, List<DataItem> arrayListViewPager,
                               Context activity, PlaylistFragment playlistFragment) {
        this.customPagerAdapter = this;
        this.screen = screen;
        this.arrayListViewPager = arrayListViewPager;
        this.activity = activity;
        this.recyclerView = mRecyclerView;
        this.playlistFragment = playlistFragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Picks the layout from the view type. A view type other than the two constants gets null.
        if (viewType == VIEW_TYPE_ITEM) {
            View v = LayoutInflater.from(activity).inflate(R.layout.row_list, parent, false);
            return new UserViewHolder(v);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View v = LayoutInflater.from(activity).inflate(R.layout.view_load_more, parent, false);
            return new LoadingViewHolder(v);
        }
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mHolder, int position) {
        if (mHolder instanceof UserViewHolder) {
            UserViewHolder holder = (UserViewHolder) mHolder;
            DataItem item = arrayListViewPager.get(position);
            // The key is the id turned into text, so an item with id 42 is tracked under "42". Its
            // swipe state then follows the item rather than the row position.
            binderHelper.bind(holder.swipeLayout, item.getId() + "");
            holder.bindPlayList(position);
        } else if (mHolder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) mHolder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the RecyclerView shows no rows instead of failing.
        return arrayListViewPager == null ? 0 : arrayListViewPager.size();
    }

    /**
     * Posts the currently playing song to the playlist with the given id. The progress dialog
     * shown before queuing is closed when the request succeeds or fails.
     */
    private void addTrackToPlayList(final String id) {
        // Multipart POST to the base URL plus api/playlist/add-tracks. Its form fields come from
        // getParams and its Authorization header from getHeaders.
        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, BuildConfig.BASE_URL + "api/playlist/add-tracks",
                new Response.Listener<NetworkResponse>() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onResponse(NetworkResponse response) {
                        Utils.closeProgressDialog();
                        // The response body bytes are decoded with the platform default charset
                        // before being parsed as JSON.
                        String resultResponse = new String(response.data);

                        Log.e("response", "" + resultResponse);
                        JSONObject result;
                        try {
                            result = new JSONObject(resultResponse);
                            // Shows the server's message field, or an empty string if the field is
                            // missing. The WrongConstant suppression on this method covers the raw
                            // duration value passed here.
                            Toast.makeText(activity, result.optString("message"), 200).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        NetworkResponse networkResponse = error.networkResponse;
                        error.printStackTrace();
                        // Closes the same progress dialog that was opened before queuing, then
                        // shows the generic error string.
                        Utils.closeProgressDialog();
                        Toast.makeText(activity, activity.getString(R.string.err), Toast.LENGTH_SHORT).show();
                    }
                }) {

            //It specify parameters if it is post method
            @Override
            protected Map<String, String> getParams() {
                // Sends playlist_id as given and music_ids as a JSON array holding one song id.
                // For example, current song 17 gives music_ids = [17].
                HashMap<String, String> params = new HashMap<>();
                //Adding parameters
                params.put("playlist_id", id);
                //Adding parameters
                try {
                    // If the context is not a VibezActivity, or there is no current song, the
                    // exception is swallowed. The request then goes out with playlist_id only.
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put(0, ((VibezActivity) activity).currentSong.getId());
                    Log.e("jsonArray..", "" + jsonArray.toString());
                    params.put("music_ids", jsonArray.toString());
                } catch (Exception e) {
                }
                return params;
            }

            //Specifying token
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                // The stored token is sent unchanged as the Authorization header. An empty string
                // is sent when none has been saved.
                params.put("Authorization", SharedPreferenceUtil.getString("token", ""));
                return params;
            }
        };
        // Shown before the request is queued; each listener closes it when the request ends.
        Utils.showProgressDialog(activity);
        //Setting the Request
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(24 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The timeout is raised to 24 seconds per attempt, with Volley's default retry count and
        // backoff. The request then joins the app-wide queue.
        VolleySingleton.getInstance(activity).addToRequestQueue(multipartRequest);
    }

    /**
     * Asks the server to delete the playlist with this id and reports the outcome in a toast. The
     * row itself has already been removed by the swipe handler before this is called, so nothing
     * here touches the list.
     */
    private void deletPlayList(int id) {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<com.privovel.vibez.model.Response> call = apiInterface.deletePlaylist(SharedPreferenceUtil.getString("token", ""), id);
        call.enqueue(new Callback<com.privovel.vibez.model.Response>() {
            @Override
            public void onResponse(Call<com.privovel.vibez.model.Response> call, retrofit2.Response<com.privovel.vibez.model.Response> response) {
                // Only successful HTTP responses are inspected. Any other status ends here with no
                // message.
                if (response.isSuccessful()) {
                    // The codes checked are fields inside the response body, not HTTP statuses.
                    // 401 shows the server message, 403 logs the user out, and anything else shows
                    // the message as a confirmation.
                    if (response.body().getCode() == Integer.parseInt("401")) {
                        Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else if (response.body().getCode() == Integer.parseInt("403")) {
                        ((VibezActivity) activity).logout(0);
                    } else {
                        Log.e("", "" + response.body().getData());
                        Toast.makeText(activity, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<com.privovel.vibez.model.Response> call, Throwable t) {
                // Cancels the failed call before the error toast is shown.
                call.cancel();
                // Failed host resolution is shown with the app's generic error string, and any
                // other failure with its raw message. A failure with a null message also shows
                // the generic error string.
                if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host"))
                    Toast.makeText(activity, activity.getString(R.string.err), Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Opens a bottom sheet for one playlist, with its title, owner name and image, plus follow,
     * like, share, add and cancel actions. The follow and like labels come from the adapter
     * fields, so the caller must set follow and like for this item first, as the imgMore listener
     * does. The position is passed on so network results can update the right item.
     */
    public void showBottomSheetDialog(final DataItem dataItem, final int position) {


        // Inflated without a parent, so the sheet's container only exists once setContentView
        // attaches the view to the dialog.
        View view = ((Activity) activity).getLayoutInflater().inflate(R.layout.popup_playlist, null);
        final TextView txtSubtitle = (TextView) view.findViewById(R.id.txtSubtitle);
        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        final TextView txtfollowlist = (TextView) view.findViewById(R.id.txtfollowlist);
        ImageView imgUser = (ImageView) view.findViewById(R.id.imguser);
        final BottomSheetDialog dialog = new BottomSheetDialog(activity, R.style.custumdialogStyle);
        dialog.setContentView(view);
        dialog.show();
        // The content view's parent is the dialog's sheet container, and its CoordinatorLayout
        // params carry the BottomSheetBehavior that gets the callback.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
        View parent = (View) view.getParent();
        parent.setFitsSystemWindows(true);

        BottomSheetBehavior mBottomSheetBehavior = BottomSheetBehavior.from(parent);
        view.measure(0, 0);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) activity).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The peek height is set to the full screen height in pixels, for example 1920 on a 1080
        // by 1920 display. The sheet therefore opens fully shown, and since it is not hideable,
        // dragging it down does not hide it.
        mBottomSheetBehavior.setPeekHeight(displayMetrics.heightPixels);
        mBottomSheetBehavior.setHideable(false);
        if (layoutParams.getBehavior() instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) layoutParams.getBehavior()).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
        txtTitle.setText(dataItem.getTitle());
        txtSubtitle.setText(dataItem.getUserName());
        // The thumbnail is preferred, and the full image is used only when the thumbnail is null.
        // The same rule is used for the row image in bindPlayList.
        String url = "";

        if (dataItem.getThumb() != null) {
            url = dataItem.getThumb();

        } else {
            url = dataItem.getImage();

        }

        // Loads the image with a placeholder and full disk caching. Both listener methods return
        // false, so Glide still sets the image or error state itself.
        Glide.with(activity)
                .load(url)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.placeholderbn))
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
                .into(imgUser);
        // This button is the follow toggle in the sheet. A click less than 1000 ms after the last
        // accepted click on any sheet button is ignored.
        view.findViewById(R.id.linerDownload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vieww) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                dialog.dismiss();
                String url = "";
                // The follow count is changed before the server answers. Unfollowing "5" gives
                // "4", and a count of "0" is left unchanged. Following "5" gives "6". A count that
                // is not a whole number makes Integer.parseInt throw.
                if (follow) {
                    url = "unfollow";
                    txtfollowlist.setText("Follow Playlist");
                    String follow = dataItem.getFollowCount();

                    if (!follow.equalsIgnoreCase("0"))
                    {
                        int count = Integer.parseInt(follow);
                        count = count - 1;
                        dataItem.setFollowcount(count + "");

                    }
                } else {
                    url = "follow";
                    txtfollowlist.setText("Unfollow Playlist");
                    int count = Integer.parseInt(dataItem.getFollowCount());
                    dataItem.setFollowcount(count + 1 + "");
                }
                dialog.dismiss();
                // Sends "follow" or "unfollow" to followplayLists. The item flag and the follow
                // field change only after a successful reply, while the label above changes right
                // away.
                followplayLists(url, dataItem.getId() + "", txtfollowlist, position);
            }
        });
        // Share only closes the sheet.
        view.findViewById(R.id.linerShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vieww) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                dialog.dismiss();
            }
        });

        final ImageView likeImage = (ImageView) view.findViewById(R.id.plylistlike);
        final TextView plylistliketext = (TextView) view.findViewById(R.id.plylistliketext);

        // When the item is liked, the sheet offers "Unlike" with the heartpink icon. Otherwise it
        // offers "Like" with heartpinkfill. likeplayLists sets the same pairs after a reply.
        if (like) {

            likeImage.setImageResource(R.mipmap.heartpink);
            plylistliketext.setText("Unlike");
        } else {

            likeImage.setImageResource(R.mipmap.heartpinkfill);
            plylistliketext.setText("Like");
        }
        if (follow) {
            txtfollowlist.setText("Unfollow Playlist");
        } else {
            txtfollowlist.setText("Follow Playlist");

        }


        // Unlike the other actions, the like button leaves the sheet open. The icon is swapped at
        // once, and the text is set only when likeplayLists gets a successful reply. Exceptions
        // thrown while starting the request are swallowed.
        view.findViewById(R.id.linerLike).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                try {
                    if (view.getId() == R.id.linerLike) {

                        if (like) {
                            // The chosen action is kept in the adapter field url, and the same
                            // value is passed to likeplayLists.
                            UserPlayListadapter.this.url = "unlike";
                            likeImage.setImageResource(R.mipmap.heartpink);

                        } else {
                            UserPlayListadapter.this.url = "like";

                            likeImage.setImageResource(R.mipmap.heartpinkfill);
                        }


                        likeplayLists(UserPlayListadapter.this.url, dataItem.getId() + "", position, likeImage, plylistliketext);
                    }
                } catch (Exception e) {
                }
            }
        });
        // Add-to-playlist only closes the sheet.
        view.findViewById(R.id.linerAddPlay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vieww) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                dialog.dismiss();
            }
        });
        // Cancel closes the sheet, and it follows the same shared 1000 ms debounce as the other
        // buttons.
        view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vieww) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                dialog.dismiss();
            }
        });
    }

    /**
     * Time of the last accepted sheet-button click, from elapsedRealtime. It is shared by every
     * sheet this adapter opens, so a click on any button delays the others.
     */
    private long mLastClickTime = 0;


    /**
     * Likes the playlist when url is "like" (ignoring case), and unlikes it for any other value.
     * On success it updates the sheet's icon and text, the item's liked flag, the like field and
     * the local favourites store.
     */
    public void likeplayLists(final String url, String playlistId, final int position, final ImageView imageView, final TextView plylistliketext) {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);

        Call<com.privovel.vibez.model.Response> call = null;
        if (url.equalsIgnoreCase("like")) {
            call = apiInterface.likeplayLists(SharedPreferenceUtil.getString("token", ""), playlistId);

        } else {
            call = apiInterface.unlikeplayLists(SharedPreferenceUtil.getString("token", ""), playlistId);

        }
        // The result is handled on Retrofit's callback; the open sheet's views are passed in so
        // they can be updated.
        call.enqueue(new Callback<com.privovel.vibez.model.Response>() {
            @Override
            public void onResponse(Call<com.privovel.vibez.model.Response> call, retrofit2.Response<com.privovel.vibez.model.Response> response) {
                // A null body, which Retrofit returns for unsuccessful HTTP responses, is ignored.
                if (response.body() == null) {
                    // A null body, such as Retrofit gives for an unsuccessful HTTP status, ends
                    // handling with no message.
                    return;
                }
                // 401 and 403 are body codes, as in deletPlayList. Any other code counts as
                // success.
                if (response.body().getCode() == Integer.parseInt("401")) {
                    Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else if (response.body().getCode() == Integer.parseInt("403")) {
                    ((VibezActivity) activity).logout(0);
                } else {
                    Log.e("response", "" + response);
                    if (url.equalsIgnoreCase("like")) {
                        imageView.setImageResource(R.mipmap.heartpink);
                        plylistliketext.setText("Unlike");
                        arrayListViewPager.get(position).setIsLiked(true);
                        like = true;
                        try {
                            // On a like, a Gson copy of the item is stored under its id in the
                            // favPlayLists table. This happens only when that id is not stored
                            // there yet, so liking twice keeps one entry.
                            if (!VibezDAO.isExits(arrayListViewPager.get(position).getId() + "", "favPlayLists")) {
                                Gson gson = new Gson();
                                String singItem = gson.toJson(arrayListViewPager.get(position));
                                VibezDAO.insertFav(arrayListViewPager.get(position).getId() + "", singItem, "favPlayLists");
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        like = false;
                        imageView.setImageResource(R.mipmap.heartpinkfill);
                        plylistliketext.setText("Like");
                        arrayListViewPager.get(position).setIsLiked(false);

                        try {
                            // On an unlike, the item's favourites entry is deleted. When exactly
                            // one row was removed, the remaining stored JSON entries are read back
                            // into a fresh list of DataItem. Store errors in either branch are
                            // swallowed.
                            if (VibezDAO.deletFav(arrayListViewPager.get(position).getId(), "favPlayLists") == 1) {
                                List<String> likeData = VibezDAO.getFavList("favPlayLists");
                                List<DataItem> playlists = new ArrayList<>(likeData.size());
                                for (int i = 0; i < likeData.size(); i++) {
                                    Gson gson = new Gson();
                                    DataItem msg = gson.fromJson(likeData.get(i), DataItem.class);
                                    playlists.add(msg);
                                }

                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<com.privovel.vibez.model.Response> call, Throwable t) {
                call.cancel();
                if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host"))
                    Toast.makeText(activity, activity.getString(R.string.err), Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Follows the playlist when url is "follow" (ignoring case), and unfollows it for any other
     * value. On success it sets the item's followed flag, the follow field and, when a label is
     * given, its text. The label may be null, and both branches check for that.
     */
    public void followplayLists(final String url, String playlistId, final TextView txtfollowlist, final int position) {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);

        Call<com.privovel.vibez.model.Response> call = null;
        if (url.equalsIgnoreCase("follow")) {
            call = apiInterface.followPlaylist(SharedPreferenceUtil.getString("token", ""), playlistId);

        } else {
            call = apiInterface.unfollowPlaylist(SharedPreferenceUtil.getString("token", ""), playlistId);

        }
        call.enqueue(new Callback<com.privovel.vibez.model.Response>() {
            @Override
            public void onResponse(Call<com.privovel.vibez.model.Response> call, retrofit2.Response<com.privovel.vibez.model.Response> response) {
                // A null body is ignored, the same way likeplayLists ignores it.
                if (response.body() == null) {
                    return;
                }
                // 401 shows the server message and 403 logs out; the item state is left unchanged
                // in both cases.
                if (response.body().getCode() == Integer.parseInt("401")) {
                    Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else if (response.body().getCode() == Integer.parseInt("403")) {
                    ((VibezActivity) activity).logout(0);
                } else {
                    Log.e("response", "" + response);
                    if (url.equalsIgnoreCase("follow")) {
                        arrayListViewPager.get(position).setIsFollowed(true);
                        follow = true;

                        if (txtfollowlist != null)
                            txtfollowlist.setText("Unfollow Playlist");
                    } else {

                        if (txtfollowlist != null)
                            txtfollowlist.setText("Follow Playlist");
                        arrayListViewPager.get(position).setIsFollowed(false);
                        follow = false;
                    }
                }
            }

            @Override
            public void onFailure(Call<com.privovel.vibez.model.Response> call, Throwable t) {
                call.cancel();
                if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host"))
                    Toast.makeText(activity, activity.getString(R.string.err), Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Registered on every sheet's BottomSheetBehavior. Both methods are empty, so sliding and
     * state changes have no effect here.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {

        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }


    };

    /**
     * Holds one playlist row. The front layout is what the user taps, and the delete layout shows
     * once the row is swiped open.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {

        private TextView txtSubtitle, txtTitle;
        private ImageView reorderView, imgDownload, imgMore, imguser;
        private RelativeLayout downloadlayout;
        ProgressBar progress;

        private SwipeRevealLayout swipeLayout;
        private View deleteLayout;
        private View frontLayout;
        private View view;

        /**
         * Looks up all child views once per holder, so bindPlayList only sets text, visibility and
         * listeners.
         */
        public UserViewHolder(View view) {
            super(view);
            this.view = view;
            swipeLayout = (SwipeRevealLayout) itemView.findViewById(R.id.swipe_layout);
            frontLayout = itemView.findViewById(R.id.front_layout);
            deleteLayout = itemView.findViewById(R.id.delete_layout);

            txtSubtitle = (TextView) itemView.findViewById(R.id.txtSubtitle);
            txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
            reorderView = (ImageView) itemView.findViewById(R.id.reorderView);

            imguser = (ImageView) itemView.findViewById(R.id.imguser);
            progress = (ProgressBar) itemView.findViewById(R.id.progress);
            imguser = (ImageView) itemView.findViewById(R.id.imguser);
            progress = (ProgressBar) itemView.findViewById(R.id.progress);
            downloadlayout = (RelativeLayout) itemView.findViewById(R.id.downloadlayout);
            imgDownload = (ImageView) itemView.findViewById(R.id.imgDownload);
            imgMore = (ImageView) itemView.findViewById(R.id.imgMore);
        }

        /**
         * Called on every bind, and it replaces all listeners. Apart from the delete listener,
         * every listener uses the position captured here. The delete listener reads the holder's
         * live position instead.
         */
        public void bindPlayList(final int position) {
            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (swipeLayout != null) {
                        swipeLayout.close(true);
                    }
                    // The server delete and the local removal both use the live adapter position;
                    // a row already being removed has none and is ignored.
                    int adapterPos = getAdapterPosition();
                    if (adapterPos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    deletPlayList(arrayListViewPager.get(adapterPos).getId());
                    arrayListViewPager.remove(adapterPos);
                    notifyItemRemoved(adapterPos);
                    // Removal is announced, then the rows from the removed index on are rebound.
                    // That gives their listeners fresh captured positions. For example, removing
                    // index 2 from six rows leaves five, and rows from index 2 are rebound.
                    notifyItemRangeChanged(adapterPos, getItemCount());

                }
            });
            // In this list the reorder handle and download icon are hidden, while the download
            // area and title are shown.
            reorderView.setVisibility(View.GONE);
            downloadlayout.setVisibility(View.VISIBLE);
            txtTitle.setText(arrayListViewPager.get(position).getTitle());
            txtTitle.setVisibility(View.VISIBLE);
            imgDownload.setVisibility(View.GONE);
            txtSubtitle.setText(arrayListViewPager.get(position).getUserName());
            // Opens the item's bottom sheet. The follow and like fields are loaded first, because
            // showBottomSheetDialog reads them to set its labels.
            imgMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Loads this item's follow and like state into the adapter fields so the sheet
                    // shows the correct follow and like labels.
                    follow = arrayListViewPager.get(position).isIsFollowed();
                    like = arrayListViewPager.get(position).isIsLiked();
                    showBottomSheetDialog(arrayListViewPager.get(position), position);
                }
            });

            // Uses the thumbnail when present, otherwise the full image.
            String url = "";
            if (arrayListViewPager.get(position).getThumb() != null) {
                url = arrayListViewPager.get(position).getThumb();

            } else {
                url = arrayListViewPager.get(position).getImage();

            }
            // The row's progress bar is hidden once the image either loads or fails, and Glide
            // still handles showing the result.
            Glide.with(activity)
                    .load(url)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.placeholderbn))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (progress != null)
                                progress.setVisibility(View.GONE);

                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                            if (progress != null)
                                progress.setVisibility(View.GONE);
                            return false;
                        }

                    })
                    .into(imguser);


            // Closes the playlist fragment first. With screen 0 it then shows the curated playlist
            // fragment for this id. Otherwise it adds the current song to this playlist.
            frontLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (screen == 0) {
                        playlistFragment.dismiss();
                        ((VibezActivity) activity).setFragment(CuratedPlaylistfragment.newInstance(5, arrayListViewPager.get(position).getId(), playlistFragment));

                    } else {
                        playlistFragment.dismiss();
                        addTrackToPlayList(arrayListViewPager.get(position).getId() + "");
                    }
                }
            });
        }
    }

    /**
     * Holds the progress bar for a load-more row; onBindViewHolder only sets it to indeterminate.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        }
    }
}
