/*
 * Runs the playlist screens of the app inside a full-height bottom sheet, in a mode picked by the
 * `screen` value that a `newInstance` factory stores. `callApi` runs on each start, on an activity
 * refresh and after a playlist is created; it fills the sheet's lists either from Retrofit calls
 * or, for another user's playlists, from the passed `Data`. Creating a playlist opens a second
 * sheet, where `showAddnewplayList` resets the shared fields `arrayListViewPager` and `thumbnail`.
 * That sheet can open a third one, `showAddSongs`, whose two-page pager lists downloaded or
 * searched songs and favourites. Its Done button merges those picks into `arrayListViewPager`, and
 * `createPlaylist` later sends them, with the chosen cover image, as one Volley multipart POST.
 */
package com.privovel.vibez.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.makeramen.roundedimageview.RoundedDrawable;
import com.privovel.vibez.BuildConfig;
import com.privovel.vibez.R;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.adapter.AddRemoveSearchVibezlist;
import com.privovel.vibez.adapter.CustomViewPager;
import com.privovel.vibez.adapter.Favouritelist;
import com.privovel.vibez.adapter.FavouritelistSearchadapter;
import com.privovel.vibez.adapter.Offlinesongadapter;
import com.privovel.vibez.adapter.SearchPlaylistadapter;
import com.privovel.vibez.adapter.UpdatedPlaylist;
import com.privovel.vibez.adapter.UserPlayListadapter;
import com.privovel.vibez.adapter.Userlistscreenadapter;
import com.privovel.vibez.allsearch.ArtistsItem;
import com.privovel.vibez.allsearch.MusicsItem;
import com.privovel.vibez.audiostreamer.MediaMetaData;
import com.privovel.vibez.model.Data;
import com.privovel.vibez.model.DataItem;
import com.privovel.vibez.retrofit.APIClient;
import com.privovel.vibez.retrofit.APIInterface;
import com.privovel.vibez.storage.VibezDAO;
import com.privovel.vibez.utils.RecyclerTouchListener;
import com.privovel.vibez.utils.SharedPreferenceUtil;
import com.privovel.vibez.utils.SwipeAndDragHelper;
import com.privovel.vibez.utils.Utils;
import com.privovel.vibez.utils.VolleyMultipartRequest;
import com.privovel.vibez.utils.VolleySingleton;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A bottom sheet fragment whose look and data source depend on `screen`. The host activity must be
 * a `VibezActivity`, because the code casts `context` to it for playback, navigation, logout and
 * the song state it reads.
 */
public class PlaylistFragment extends BottomSheetDialogFragment
{
    private static final String TAG = "PlaylistFragment";
    /**
     * Mode selector written only by the factories. `callApi` treats 2 as the user's own and
     * followed playlists and 3 as another user's playlists; any other value gives the "Add to
     * Playlist" view. `showAddnewplayList` also checks for 12 to leave the playlist name blank.
     */
    int screen = 0;
    /**
     * Builds the fragment for a mode that needs a user's data, as mode 3 does. The mode and data
     * go into plain fields, so the arguments bundle stays empty and nothing is restored from it.
     */
    public static PlaylistFragment newInstance(int i, Data dataItem)
    {
        Bundle args = new Bundle();
        PlaylistFragment fragment = new PlaylistFragment();
        fragment.screen = i;
        fragment.dataItem=dataItem;
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Builds the fragment with a mode and a name string. Like the other factory, it stores both in
     * fields and leaves the arguments bundle empty.
     */
    public static PlaylistFragment newInstance(int i, String name)
    {
        Bundle args = new Bundle();
        PlaylistFragment fragment = new PlaylistFragment();
        fragment.screen = i;
        fragment.name=name;
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * User data for mode 3. `callApi` reads `getUser().getVibezId()` for the header, and
     * `otherUserplayList` reads `getPlaylists()` for both the grid and the tap target, so it must
     * be non-null in that mode.
     */
    Data dataItem;
    private Context context;
    @BindView(R.id.usericon)
    ImageView usericon;
    @BindView(R.id.imgLike)
    ImageView imgLike;
    /**
     * Header views found inside the `curated` include in `onCreateDialog`. `txttTitle` is a
     * different view from the bound `txtTitle`.
     */
    TextView txttTitle,txtRight;
    APIInterface apiInterface;
    RecyclerView recyclerView;
    @BindView(R.id.btnCreateplaylist)
    Button btnCreateplaylist;
    @BindView(R.id.newsrecycler)
    RecyclerView newsrecycler;
    @BindView(R.id.recyclerView)
    RecyclerView uprecyclerView;
    @BindView(R.id.txtuNodata)
    TextView txtuNodata;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.txtNodata)
    TextView txtNodata;
    @BindView(R.id.curated)
    View curated;
    @BindView(R.id.thrd)
    View thrd;

    /**
     * Adapter over `arrayListViewPager` in the create sheet. `setaddRemoveAdapter` replaces it
     * each time it runs.
     */
    AddRemoveSearchVibezlist addRemoveVibezlist;
   String name;
    /**
     * Songs chosen for the playlist being created. `showAddnewplayList` resets it, the Done button
     * of `showAddSongs` appends to it, and `createPlaylist` sends its ids in list order as
     * `music_ids`.
     */
    List<MusicsItem> arrayListViewPager;
    CustomViewPager viewpager;
    MyViewPagerAdapter myViewPagerAdapter;
    /**
     * Cover image for the playlist being created. It is reset to null each time the create sheet
     * opens and set by the camera or gallery result; `getByteData` attaches an image part only
     * when it is non-null.
     */
    Bitmap thumbnail;
    /**
     * List in the create sheet, assigned by `showAddnewplayList`. `setaddRemoveAdapter` uses it,
     * so that sheet must have been opened before the method runs.
     */
    RecyclerView UpdaterecyclerView;
    /**
     * Favourite songs from the last `getFavourites` call. `setupNewsList` reads them when the
     * favourites page is built, which happens only after that call stores them.
     */
    List<DataItem> arrList;
    /**
     * Search results from the last `searchAllSongs` call. `setSeachList` reads them when the pager
     * is in search mode.
     */
    List<MusicsItem> list;
    ImageView imgCamera;
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        BottomSheetDialog dialog = (BottomSheetDialog)super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.fragment_playlist, null);
        // Binding must come before any `@BindView` field is touched; every bound view used in the
        // next lines would be null without it.
        ButterKnife.bind(this, view);
        context=getActivity();
        ((VibezActivity) context).pauseVideo();
        context=getActivity();
        // The header shows a back arrow in place of the user icon, with the edit and like icons
        // hidden for every mode.
        usericon.setImageResource(R.mipmap.back);
        imgEdit.setVisibility(View.GONE);
        imgLike.setVisibility(View.GONE);
        // These header views sit inside the `curated` include, so they are looked up on that view
        // rather than bound by ButterKnife.
        txttTitle=(TextView) curated.findViewById(R.id.txttTitle);
        txtRight=(TextView) curated.findViewById(R.id.txtRight);
        txttTitle.setText("Recently Updated");
        txttTitle .setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        txtRight.setVisibility(View.GONE);
        // Back button: hides the keyboard and ignores any failure doing so, then closes the sheet.
        // If the main container is showing a `TrendingFragment`, that fragment is removed as well.
        usericon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    Utils.hideKeyboard(context);
                }
                catch (Exception e)
                {
                }
                dismiss();
                Fragment fragListing = getActivity().getSupportFragmentManager().findFragmentById(R.id.maincontainer);
                if (fragListing instanceof TrendingFragment)
                {
                    ((VibezActivity) context).removeFragment(fragListing);
                }

            }
        });
        // Create button: users who pass `Utils.checkForSubscription` get the create-playlist
        // sheet. Others see this sheet close and are sent to the subscription screen instead.
        btnCreateplaylist.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    Utils.hideKeyboard(context);
                }
                catch (Exception e)
                {
                }
                if (Utils.checkForSubscription(context))
                {
                    showAddnewplayList();
                }else
                    {
                        dialog.dismiss();
                        ((VibezActivity) context).setFragment(SubscriptionFragments.newInstance());
                    }
            }
        });
        final BottomSheetBehavior behavior;
        // The content must be set before `view.getParent()` is read. Only then does the view sit
        // in the sheet's container, whose layout params are cast to
        // `CoordinatorLayout.LayoutParams` and which carries the `BottomSheetBehavior` looked up
        // below.
        dialog.setContentView(view);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams)((View) view.getParent()).getLayoutParams();
        layoutParams.getBehavior();

        View parent = (View) view.getParent();
        parent.setFitsSystemWindows(true);
        behavior = BottomSheetBehavior.from(parent);
        view.measure(0, 0);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // The peek height and the container height are both set to the full display height, and
        // hiding is disabled. For example, a 1920-pixel-high display gives a 1920 peek and a 1920
        // height, so the sheet opens fully expanded and cannot be dragged shut.
        int screenHeight = displaymetrics.heightPixels;
        int Showdialogposition = screenHeight;
        behavior.setPeekHeight(Showdialogposition);
        behavior.setHideable(false);
        layoutParams.height = screenHeight;
        parent.setLayoutParams(layoutParams);
        ((VibezActivity) context).setFragmentRefreshListener(new VibezActivity.FragmentRefreshListener()
        {
            // A plain refresh from the activity does nothing here; only the API-data refresh below
            // reloads the lists.
            @Override
            public void onRefresh()
            {
            }

            @Override
            public void onRefreshApiData()
            {
                // A refresh from the activity loads the data again.
                callApi();
            }
        });
        return dialog;
    }
    /**
     * Picks the loading path for `screen` and sets the headers to match. It runs on every
     * `onStart`, on an activity data refresh and after a successful create, so each path rebuilds
     * its adapters from scratch rather than adding to old ones.
     */
    private void callApi()
    {
        if(screen==2)
        {
            txtTitle.setText("Playlists");
            recentlyUpdatedplayList();
        }else  if(screen==3)
        {
            // Mode 3 shows another user's playlists, so the create button, the "Recently Updated"
            // block and its divider are hidden. For a user whose VibezId is "sam", the title reads
            // "sam's Playlists".
            txtTitle.setText(""+dataItem.getUser().getVibezId()+"'s Playlists");
            txttTitle.setVisibility(View.GONE);
            btnCreateplaylist.setVisibility(View.GONE);
            thrd.setVisibility(View.GONE);
            curated.setVisibility(View.GONE);
            otherUserplayList();
        }
        else
            {
                // The header text set here is what `showAddnewplayList` later compares against to
                // decide whether to seed the new playlist with the current song.
                txtTitle.setText("Add to Playlist");
                curated.setVisibility(View.GONE);
                // The 1 is passed on as the adapter's screen value and, through `setsuffleRepeat`,
                // tags every item with the "playlist" top title.
                userplayList(1);
            }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        callApi();
    }

    /**
     * Pager content mode read by `MyViewPagerAdapter.instantiateItem`: 1 shows search results on
     * page 0 and hides the favourites page, and 0 shows downloads and favourites. The adapter
     * constructor and the search box's text watcher set it.
     */
    int screenNew=0;
    /**
     * Hides the soft keyboard using the window token of the given field; it needs the fragment to
     * be attached so that `getActivity()` is non-null.
     */
    private void hideKeyborad(EditText myEditText)
    {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(myEditText.getWindowToken(), 0);
    }

    /**
     * Mode 2 loader: one request fills the horizontal list of followed playlists and the vertical
     * list of the user's own playlists. It sends the stored token, or an empty string when none is
     * stored.
     */
    private void recentlyUpdatedplayList()
    {
        LinearLayoutManager linearmanager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        uprecyclerView.setLayoutManager(linearmanager);
        uprecyclerView.setNestedScrollingEnabled(false);
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<com.privovel.vibez.Response2> call = apiInterface.getRcentUpdatedplaylists(SharedPreferenceUtil.getString("token", ""));
        call.enqueue(new Callback<com.privovel.vibez.Response2>()
        {
            @Override
            public void onResponse(@NonNull Call<com.privovel.vibez.Response2> call, @NonNull Response<com.privovel.vibez.Response2> response)
            {
                if (response.isSuccessful())
                {
                    // The body carries its own status code apart from the HTTP status: 401 shows
                    // the server message, 403 logs the user out, and any other code is treated as
                    // data.
                    if (response.body().getCode() == Integer.parseInt("401"))
                    {
                        Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    else if (response.body().getCode() == Integer.parseInt("403"))
                    {
                        ((VibezActivity) context).logout(0);
                    }
                    else
                    {
                        // The followed and own lists are judged separately, so either one can show
                        // its "no data" text while the other shows items.
                        if (response.body().getData().getFollowedPlaylists().size() > 0)
                        {
                            UpdatedPlaylist customPagerAdapter = new UpdatedPlaylist(response.body().getData().getFollowedPlaylists(), getActivity(), PlaylistFragment.this);
                            uprecyclerView.setAdapter(customPagerAdapter);
                            txtNodata.setVisibility(View.INVISIBLE);
                            uprecyclerView.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            txtNodata.setVisibility(View.VISIBLE);
                            uprecyclerView.setVisibility(View.INVISIBLE);
                            txtNodata.setText("You haven't follow any playlist yet.");
                        }
                        LinearLayoutManager linearmanager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                        newsrecycler.setLayoutManager(linearmanager);
                        newsrecycler.setNestedScrollingEnabled(false);
                        if (response.body().getData().getPlaylist().size() > 0)
                        {
                             // The own-playlist adapter gets the `ItemTouchHelper` so its rows can
                             // start drags, and the helper is attached to the same list so that
                             // drag and swipe gestures reach `SwipeAndDragHelper`, which wraps
                             // this adapter.
                             Userlistscreenadapter recentplaylist=new Userlistscreenadapter(response.body().getData().getPlaylist(), getActivity(), PlaylistFragment.this);
                            newsrecycler.setAdapter(recentplaylist);
                            SwipeAndDragHelper mySwipeAndDragHelper = new SwipeAndDragHelper(recentplaylist);
                            ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(mySwipeAndDragHelper);
                            recentplaylist.setTouchHelper(mItemTouchHelper);
                            newsrecycler.setAdapter(recentplaylist);
                            mItemTouchHelper.attachToRecyclerView(newsrecycler);
                            txtuNodata.setVisibility(View.INVISIBLE);
                            newsrecycler.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            txtuNodata.setVisibility(View.VISIBLE);
                            newsrecycler.setVisibility(View.INVISIBLE);
                            txtuNodata.setText("You haven't created any playlist yet.");
                        }
                    }
                }
            }

            // A failed request shows nothing and leaves the lists as they were.
            @Override
            public void onFailure(@NonNull Call<com.privovel.vibez.Response2> call, @NonNull Throwable t)
            {

            }
        });
    }

    /**
     * Kept so that `otherUserplayList` can remove the listener it added last time. Without that,
     * each reload would add another listener, and a single tap would open the playlist once for
     * each one.
     */
    private RecyclerTouchListener otherUserTouchListener;

    /**
     * Mode 3 loader: shows `dataItem`'s playlists in a two-column grid straight from memory, with
     * no network call.
     */
    private void otherUserplayList()
    {
        GridLayoutManager linearmanager = new GridLayoutManager(getActivity(), 2);
        newsrecycler.setLayoutManager(linearmanager);
        newsrecycler.setNestedScrollingEnabled(false);
        SearchPlaylistadapter userPlayListadapter=new SearchPlaylistadapter(3,newsrecycler,dataItem.getPlaylists(),getActivity(),dataItem.getPlaylists().size());
        newsrecycler.setAdapter(userPlayListadapter);
        // onclick
        if (otherUserTouchListener != null)
        {
            newsrecycler.removeOnItemTouchListener(otherUserTouchListener);
        }
        otherUserTouchListener = new RecyclerTouchListener(getActivity(), newsrecycler, new RecyclerTouchListener.ClickListener()
        {
            @Override
            public void onClick(View view, int position)
            {
                // The sheet closes first, then the tapped playlist opens in
                // `CuratedPlaylistfragment` with mode 4. The position indexes the same
                // `getPlaylists()` list that the adapter was built from.
                dismiss();
                ((VibezActivity) context).setFragment(CuratedPlaylistfragment.newInstance(4,dataItem.getPlaylists().get(position).getId(),PlaylistFragment.this,dataItem.getPlaylists().get(position).getUserName(),dataItem.getPlaylists().get(position).getTitle(), dataItem.getPlaylists().get(position).getImage(),dataItem.getPlaylists().get(position).getUpdatedAgo(),dataItem.getPlaylists().get(position).getDescription(),dataItem.getPlaylists().get(position).getMusicCount()));
            }
            // Long presses on another user's playlist do nothing.
            @Override
            public void onLongClick(View view, int position)
            {
            }
        });
        newsrecycler.addOnItemTouchListener(otherUserTouchListener);
    }


    /**
     * Default-mode loader for the user's own playlists. The parameter hides the `screen` field, so
     * the adapter gets the value passed in (1 from `callApi`) rather than the fragment's mode.
     */
    private void userplayList(int screen)
    {
        LinearLayoutManager linearmanager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        newsrecycler.setLayoutManager(linearmanager);
        newsrecycler.setNestedScrollingEnabled(false);
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<com.privovel.vibez.model.Response> call = apiInterface.getUserplaylists(SharedPreferenceUtil.getString("token", ""));
        call.enqueue(new Callback<com.privovel.vibez.model.Response>()
        {
            @Override
            public void onResponse(@NonNull Call<com.privovel.vibez.model.Response> call, @NonNull Response<com.privovel.vibez.model.Response> response)
            {
                if (response.isSuccessful())
                {
                    Log.e("", "" + response.body().getData());
                    if (response.body().getCode() == Integer.parseInt("401"))
                    {
                        Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else if (response.body().getCode() == Integer.parseInt("403")) {
                        ((VibezActivity) context).logout(0);
                    } else {
                        // The playlist items are tagged with the activity's current repeat and
                        // shuffle state and their download status before the adapter shows them.
                        List<DataItem> arrList=  setsuffleRepeat(response.body().getData().getPlaylist().getData(),1);
                        UserPlayListadapter userPlayListadapter = new UserPlayListadapter(screen, newsrecycler, arrList, getActivity(), PlaylistFragment.this);
                        newsrecycler.setAdapter(userPlayListadapter);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<com.privovel.vibez.model.Response> call, @NonNull Throwable t)
            {
                // The call is cancelled. When the message is missing or reports an unresolved
                // host, a generic error string is shown; otherwise the raw message is shown.
                call.cancel();
                // getMessage() can be null for some throwables, so it is checked before contains.
                if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host"))
                {
                    Toast.makeText(context, context.getString(R.string.err), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Stamps each item with the player state and its source, changing the items in place and
     * returning the same list. The activity's `repeatTag` maps "1" to repeat "0", "2" to "1" and
     * "0" to "2"; other values leave repeat unchanged. `suffleTag` "0" or "1" is copied as is. For
     * example, `repeatTag` "2", `suffleTag` "1" and `Screen` 1 give repeat "1", shuffle "1" and
     * top title "playlist".
     */
    public List<DataItem> setsuffleRepeat(List<DataItem> arrList,int Screen)
    {

        for(int i=0;i<arrList.size();i++)
        {
            try
            {
                // Any exception inside an item, such as a null tag in the activity, skips the rest
                // of that item's stamping; the loop then goes on with the next item.
                if (((VibezActivity) context).repeatTag.equalsIgnoreCase(""+1))
                {
                    arrList.get(i).setRepeat("0");
                    arrList=  setpercentage(i,arrList);
                }
                else  if (((VibezActivity) context).repeatTag.equalsIgnoreCase(""+2))
                {
                    arrList.get(i).setRepeat("1");
                    arrList=  setpercentage(i,arrList);
                }
                else  if (((VibezActivity) context).repeatTag.equalsIgnoreCase(""+0))
                {
                    arrList.get(i).setRepeat("2");
                    arrList=  setpercentage(i,arrList);
                }

                if (((VibezActivity) context).suffleTag.equalsIgnoreCase("0"))
                {
                    arrList.get(i).setSuffle("0");
                    arrList=  setpercentage(i,arrList);
                }
                else if (((VibezActivity) context).suffleTag.equalsIgnoreCase("1"))
                {
                    arrList.get(i).setSuffle("1");
                    arrList=  setpercentage(i,arrList);
                }

                // tag each item with the screen it comes from
                if (Screen == 1)
                {
                    arrList.get(i).setToptitle("playlist");
                    arrList=  setpercentage(i,arrList);

                } else if (Screen == 2)
                {
                    arrList.get(i).setToptitle("trending");
                    arrList=  setpercentage(i,arrList);

                }
                else if (Screen == 3)
                {
                    arrList.get(i).setToptitle("newmusic");
                    arrList=  setpercentage(i,arrList);

                }
            }catch (Exception e)
            {

            }

        }return arrList;
    }

    /**
     * Sets an item's percentage to 100 when its id is found in the "downloadsongs" store and to 0
     * when it is not. Calling it again for the same item gives the same result.
     */
    private List<DataItem> setpercentage(int i,List<DataItem> arrayList)
    {
        if (!VibezDAO.isExits("" + arrayList.get(i).getId(), "downloadsongs"))
        {
            arrayList.get(i).setPercentage(0);
        }
        else
        {
            arrayList.get(i).setPercentage(100);
        }
        return arrayList;
    }
    /**
     * Opens the create-playlist sheet as a second dialog over this one. It resets
     * `arrayListViewPager` and `thumbnail`, so nothing from an earlier attempt is carried over,
     * and it points the shared `UpdaterecyclerView` and `imgCamera` fields at this sheet's views,
     * which later callbacks write to.
     */
    public void showAddnewplayList()
    {
        arrayListViewPager = new ArrayList<>();
        thumbnail = null;
        final BottomSheetBehavior behavior;
        View view = getLayoutInflater().inflate(R.layout.layout_addplaylist, null);
        TextView txtCancel = (TextView) view.findViewById(R.id.txtCancel);
        TextView txtDone = (TextView) view.findViewById(R.id.txtdone);
        EditText eddesc = (EditText) view.findViewById(R.id.eddesc);
        UpdaterecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        imgCamera = (ImageView) view.findViewById(R.id.imgCamera);
        EditText edplaylistname = (EditText) view.findViewById(R.id.edplaylistname);
        Button btnAddSongs = (Button) view.findViewById(R.id.btnAddSongs);
        // A separate dialog from the fragment's own sheet, sized the same way below so that it
        // also opens at full height and cannot be hidden.
        final BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
        dialog.setContentView(view);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams();
        layoutParams.getBehavior();
        View parent = (View) view.getParent();
        parent.setFitsSystemWindows(true);
        behavior = BottomSheetBehavior.from(parent);
        view.measure(0, 0);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int screenHeight = displaymetrics.heightPixels;
        int Showdialogposition = screenHeight;
        behavior.setPeekHeight(Showdialogposition);
        behavior.setHideable(false);
        layoutParams.height = screenHeight;
        parent.setLayoutParams(layoutParams);
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the sheet; the picks stay in the fields until the next open
                // resets them.
                dialog.dismiss();
            }
        });
        // Done closes the sheet first and then builds the request. The text fields are read when
        // Volley asks for the params, and the dismissed views still hold what was typed.
        txtDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Utils.hideKeyboard(context);
                } catch (Exception e) {
                }
                dialog.dismiss();
                createPlaylist(eddesc, edplaylistname, imgCamera);
            }
        });
        btnAddSongs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loads the favourites first; with 0 the callback then opens the add-songs sheet,
                // so `arrList` is ready when its favourites page is built.
                getFavourites(0);
            }
        });
        // The bottom sheet callback set after `show()` has empty bodies, so dragging the sheet
        // causes no extra work.
        dialog.show();
        // set the bottom sheet callback
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
        imgCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both external-storage permissions are checked through `PackageManager`. When
                // either is missing, the activity's `addpermission` is asked instead of showing
                // the picker.
                PackageManager pm = getActivity().getPackageManager();
                int hasPerm = pm.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getActivity().getPackageName());
                int readPerm = pm.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getActivity().getPackageName());
                if (hasPerm == PackageManager.PERMISSION_GRANTED && readPerm == PackageManager.PERMISSION_GRANTED)
                {
                    selectImage();
                }
                else
                {
                    ((VibezActivity) context).addpermission();
                }

            }
        });
        // Seeding runs only in the "Add to Playlist" mode that `callApi` set up, so a playlist
        // made from there starts with the song now playing.
        if (txtTitle.getText().toString().equalsIgnoreCase("Add to Playlist"))
        {
            if (((VibezActivity) context).currentSong != null || ((VibezActivity) context).playListcurrentSong != null)
            {
                MusicsItem dataItem = new MusicsItem();
                MediaMetaData data;
                // The playlist's current song takes priority over the general current song when
                // both exist.
                if(((VibezActivity) context).playListcurrentSong != null)
                {
                    data = ((VibezActivity) context).playListcurrentSong;
                }else
                {
                      data = ((VibezActivity) context).currentSong;
                }

                // Only songs with a media URL are copied in, so a song without one leaves the list
                // empty.
                if (data.getMediaUrl() != null)
                {
                    dataItem.setAudio(data.getMediaUrl());
                    dataItem.setId(data.getId());
                    List<ArtistsItem> artistList = new ArrayList<>();

                    if(data.getMediaArtist()!=null)
                    {
                        ArtistsItem artists=new ArtistsItem();
                        artists.setName(data.getMediaArtist());
                        artistList.add(artists);
                        dataItem.setArtists(artistList);
                    }

                    dataItem.setToptitle(data.getToptitle());

                    try
                    {
                        // A top title that is present causes the media title to be copied. A
                        // missing top title, or an exception while reading it, becomes "playlist"
                        // instead and leaves the title unset.
                        if(dataItem.getToptitle()!=null)
                        {
                            if (data.getToptitle().contains("playlist"))
                            {
                                dataItem.setTitle(data.getMediaTitle());
                            }
                            else
                            {
                                dataItem.setTitle(data.getMediaTitle());
                            }
                        }else
                            {
                                dataItem.setToptitle("playlist");
                            }
                    }catch (Exception e)
                    {
                        dataItem.setToptitle("playlist");
                    }
                    dataItem.setSuffle(data.getSuffle());
                    dataItem.setRepeat(data.getRepeat());
                    dataItem.setImage(data.getMediaArt());
                    // The duration string must parse as a number; a non-numeric value throws here,
                    // and nothing in this method catches it.
                    dataItem.setDuration(Double.parseDouble(data.getMediaDuration()));
                    // Mode 12 stores an empty playlist name. Elsewhere the `"" +` turns a null
                    // name into the text "null".
                    if (screen == 12)
                    {
                        dataItem.setPlaylistsName("");
                    }
                    else
                    {
                        dataItem.setPlaylistsName("" + data.getPlaylistsName());
                    }
                    dataItem.setIsLiked(data.isIslike());
                    dataItem.setId(data.getId());
                    dataItem.setAlbums("" + data.getMediaAlbum());
                    dataItem.setMediaTempName(data.getMediaTempName());
                    if (arrayListViewPager != null)
                    {
                        arrayListViewPager.add(dataItem);
                    }
                    else
                    {
                        arrayListViewPager.add(dataItem);
                    }
                }
            }
            // The list is built in this mode so the seeded song shows at once. In other modes it
            // first appears after Done in the add-songs sheet.
            setaddRemoveAdapter();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        if (grantResults.length == 3 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            selectImage();
        }
    }

    private void selectImage()
    {
        // The dialog offers take photo, choose from library and cancel. The tapped label is
        // matched against the same resource strings, and `userChoosenTask` records the choice.
        final CharSequence[] items = {getResources().getString(R.string.take_photo), getResources().getString(R.string.choose_from_library), getResources().getString(R.string.cancel)};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.add_photo));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals(getResources().getString(R.string.take_photo))) {
                    userChoosenTask = getResources().getString(R.string.take_photo);
                    cameraIntent();
                } else if (items[item].equals(getResources().getString(R.string.choose_from_library))) {
                    userChoosenTask = getResources().getString(R.string.choose_from_library);

                    galleryIntent();
                } else if (items[item].equals(getResources().getString(R.string.cancel))) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Request codes that let `onActivityResult` tell a gallery pick (1) from a camera capture (0).
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    private String userChoosenTask;

    /**
     * Asks for any image through a system chooser, and the result comes back under `SELECT_FILE`.
     */
    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_file)), SELECT_FILE);
    }

    /**
     * The capture intent is given no output location, so the camera returns a small bitmap in the
     * result's "data" extra, which `onCaptureImageResult` reads.
     */
    private void cameraIntent() {
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }
    }

    /**
     * Uses the returned bitmap as the cover and also writes a copy compressed to JPEG at quality
     * 90 into external storage, named by the current time in milliseconds. A failed write only
     * prints the stack trace, and the preview is still shown. The result must carry extras, or
     * reading "data" throws.
     */
    private void onCaptureImageResult(Intent data) {
        thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
        FileOutputStream fo;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        imgCamera.setImageBitmap(thumbnail);
    }

    /**
     * Loads the picked image through the content resolver. When the intent is null or loading
     * fails, `thumbnail` keeps its previous value, which is null after a fresh open, and the
     * preview is set to that.
     */
    private void onSelectFromGalleryResult(Intent data) {

        if (data != null) {
            try {
                thumbnail = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        imgCamera.setImageBitmap(thumbnail);
    }

    EditText searchview;
    Offlinesongadapter offlinesongadapter;
    /**
     * Redraws the page dots whenever the user moves to another pager page.
     */
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position)
        {
            addBottomDots(position);
        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2)
        {
        }
        @Override
        public void onPageScrollStateChanged(int arg0)
        {
        }
    };

    LinearLayout dotsLayout;
    BottomSheetDialog addsongdialog;

    /**
     * Page layouts for the add-songs pager. Both pages use `layout_fav`, and its length of 2 sets
     * both the page count and the number of dots.
     */
    int[] layouts;

    /**
     * Adapters behind the add-songs pages. The Done button reads `getdata()` from each one that is
     * non-null, together with `offlinesongadapter`.
     */
    Favouritelist customPagerAdapter;
    FavouritelistSearchadapter favouritelistSearchadapter;

    /**
     * Opens the add-songs sheet on top of the create sheet, with a two-page pager: downloads (or
     * search results) and favourites. `layouts` is assigned before `addBottomDots(0)` because that
     * method sizes its dots from it, and `getFavourites` must already have stored `arrList` for
     * the favourites page.
     */
    public void showAddSongs() {
        View view = getLayoutInflater().inflate(R.layout.layout_favaddsong, null);
        viewpager = (CustomViewPager) view.findViewById(R.id.viewpager);
        dotsLayout = (LinearLayout) view.findViewById(R.id.layoutDots);
        dotsLayout.setVisibility(View.VISIBLE);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbarMain);
        layouts = new int[]{
                R.layout.layout_fav,
                R.layout.layout_fav};
        toolbar.setVisibility(View.VISIBLE);
        searchview = (EditText) view.findViewById(R.id.searchview);
        TextView txtCancel = toolbar.findViewById(R.id.txtCancel);
        TextView txtDone = toolbar.findViewById(R.id.txtdone);
        addBottomDots(0);
        addsongdialog = new BottomSheetDialog(getActivity());
        addsongdialog.setContentView(view);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams();
        View parent = (View) view.getParent();
        parent.setFitsSystemWindows(true);
        final BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        view.measure(0, 0);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int screenHeight = displaymetrics.heightPixels;
        int Showdialogposition = screenHeight;
        behavior.setPeekHeight(Showdialogposition);
        behavior.setHideable(false);
        layoutParams.height = screenHeight;
        parent.setLayoutParams(layoutParams);
        addsongdialog.show();
        // Mode 0 shows downloads and favourites. An offscreen limit of 2 keeps both pages built,
        // so both adapters exist before Done is pressed.
        myViewPagerAdapter = new MyViewPagerAdapter(0);
        viewpager.setAdapter(myViewPagerAdapter);
        viewpager.setOffscreenPageLimit(2);
        viewpager.setPagingEnabled(true);
        viewpager.addOnPageChangeListener(viewPagerPageChangeListener);
        myViewPagerAdapter.notifyDataSetChanged();
        txtCancel.setOnClickListener(v -> {
            // Cancel closes the sheet and adds nothing to the playlist.
            addsongdialog.dismiss();
        });
        // Merges picks from the three sources into `arrayListViewPager`, in this order: search
        // results, then favourites, then downloads. The merged items are appended, so pressing
        // Done twice adds the same items twice.
        txtDone.setOnClickListener(v -> {
            addsongdialog.dismiss();
            if (favouritelistSearchadapter != null) {
                if (favouritelistSearchadapter.getdata() != null) {
                    arrayListViewPager.addAll(favouritelistSearchadapter.getdata());
                }
            }
            if (customPagerAdapter != null) {
                if (customPagerAdapter.getdata() != null) {
                    // Favourites are `DataItem`s, so each is converted to a `MusicsItem`, field by
                    // field, together with each of its artists. That is the type the create list
                    // and `createPlaylist` work with.
                    List<MusicsItem> mList = new ArrayList<>();
                    for (int i = 0; i < customPagerAdapter.getdata().size(); i++) {
                        DataItem dataItem = customPagerAdapter.getdata().get(i);
                        MusicsItem music = new MusicsItem();
                        music.setAudio(dataItem.getAudio());
                        music.setId(dataItem.getId());
                        if (dataItem.getArtists() != null) {
                            List<ArtistsItem> list = new ArrayList<>();
                            for (int j = 0; j < dataItem.getArtists().size(); j++) {
                                List<com.privovel.vibez.model.ArtistsItem> data = dataItem.getArtists();
                                ArtistsItem artistItem = new ArtistsItem();
                                artistItem.setImage(data.get(j).getImage());
                                artistItem.setUpdatedAt(data.get(j).getUpdatedAt());
                                artistItem.setDob(data.get(j).getDob());
                                artistItem.setFollowCount(data.get(j).getFollowCount());
                                artistItem.setName(data.get(j).getName());
                                artistItem.setBio(data.get(j).getBio());
                                artistItem.setCreatedAt(data.get(j).getCreatedAt());
                                artistItem.setId(data.get(j).getId());
                                artistItem.setIsFeatured(data.get(j).getIsFeatured());
                                artistItem.setStatus(data.get(j).getStatus());
                                list.add(artistItem);
                            }
                            music.setArtists(list);
                        }
                        music.setToptitle(music.getToptitle());
                        music.setTitle(dataItem.getTitle());
                        music.setSuffle(dataItem.getSuffle());
                        music.setRepeat(dataItem.getRepeat());
                        music.setImage(dataItem.getImage());
                        music.setDuration(dataItem.getDuration());
                        music.setPlaylistsName("" + dataItem.getPlaylists());
                        music.setIsLiked(dataItem.isIsLiked());
                        music.setId(dataItem.getId());
                        music.setAlbums("" + dataItem.getAlbums());
                        // A play state of 0 marks each copied song as not playing in the create
                        // list.
                        music.setPlayState(0);
                        mList.add(music);
                    }
                    arrayListViewPager.addAll(mList);
                }
            }
            if (offlinesongadapter != null)
            {
                // Downloaded songs carry their artist as a single object. When it is missing, a
                // one-entry artist list is built from the media artist text, where `"" +` turns a
                // null into "null".
                List<MusicsItem> mList = new ArrayList<>();
                for (int i = 0; i < offlinesongadapter.getdata().size(); i++)
                {
                    MediaMetaData data = offlinesongadapter.getdata().get(i);
                    MusicsItem itemData = new MusicsItem();
                    itemData.setAudio(data.getMediaUrl());
                    itemData.setId(data.getId());
                    if (data.getArtists() != null)
                    {
                        List<ArtistsItem> list = new ArrayList<>();
                        ArtistsItem mData = new ArtistsItem();
                        mData.setImage(data.getArtists().getImage());
                        mData.setUpdatedAt(data.getArtists().getUpdatedAt());
                        mData.setDob(data.getArtists().getDob());
                        mData.setFollowCount(data.getArtists().getFollowCount());
                        mData.setName("" + data.getArtists().getName());
                        mData.setBio(data.getArtists().getBio());
                        mData.setCreatedAt(data.getArtists().getCreatedAt());
                        mData.setId(data.getArtists().getId());
                        mData.setIsFeatured(data.getArtists().getIsFeatured());
                        mData.setStatus(data.getArtists().getStatus());
                        list.add(mData);
                        itemData.setArtists(list);
                    }
                    else
                    {
                        List<ArtistsItem> list = new ArrayList<>();
                        ArtistsItem mData = new ArtistsItem();
                        mData.setName("" + data.getMediaArtist());
                        list.add(mData);
                        itemData.setArtists(list);
                    }
                    itemData.setToptitle(itemData.getToptitle());
                    itemData.setTitle(data.getMediaTitle());
                    itemData.setSuffle(data.getSuffle());
                    itemData.setRepeat(data.getRepeat());
                    itemData.setImage(data.getMediaArt());
                    // Downloaded song durations are text and must parse as numbers, the same rule
                    // as for the seeded current song.
                    itemData.setDuration(Double.parseDouble(data.getMediaDuration()));
                    itemData.setPlaylistsName("" + data.getPlaylistsName());
                    itemData.setIsLiked(data.isIslike());
                    itemData.setId(data.getId());
                    itemData.setAlbums("" + data.getMediaAlbum());
                    itemData.setPlayState(0);
                    mList.add(itemData);
                }
                arrayListViewPager.addAll(mList);
            }
            else
                {
                    // Every path below ends in `setaddRemoveAdapter`, so the create list is
                    // rebuilt from `arrayListViewPager` after each Done.
                    setaddRemoveAdapter();
                }
             if (addRemoveVibezlist != null)
            {
                addRemoveVibezlist.setData(arrayListViewPager);
                setaddRemoveAdapter();
            }else
                {
                    setaddRemoveAdapter();
                }
        });
        searchview.setOnEditorActionListener(
                new EditText.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // The keyboard's search action with non-empty text starts a search. Empty
                        // text shows a hint instead, and in both cases the action is consumed.
                        // Other editor actions return false so they are handled by default.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            if (searchview.getText().toString().length() > 0) {
                                searchAllSongs(searchview.getText().toString());
                                try {
                                    hideKeyborad(searchview);
                                } catch (Exception e) {

                                }
                            } else {
                                Toast.makeText(getActivity(), "Please enter first", Toast.LENGTH_SHORT).show();
                                try {
                                    hideKeyborad(searchview);
                                } catch (Exception e) {

                                }
                            }
                            return true;
                        }
                        return false;
                    }
                }
        );
        searchview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the search box switches back to mode 0 and fetches the favourites
                // again. The 1 makes the callback rebuild this pager in place instead of opening
                // another sheet.
                if (editable.length()== 0) {
                    screenNew=0;
                    getFavourites(1);
                }
            }
        });
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }
   /**
    * Builds a new adapter over `arrayListViewPager` with adapter mode 9 and draggable rows. It
    * depends on `UpdaterecyclerView` having been set by `showAddnewplayList`.
    */
   private void setaddRemoveAdapter() {
       LinearLayoutManager linearmanager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
       UpdaterecyclerView.setLayoutManager(linearmanager);
         addRemoveVibezlist = new AddRemoveSearchVibezlist (arrayListViewPager, getActivity(), 9);
       SwipeAndDragHelper mySwipeAndDragHelper = new SwipeAndDragHelper(addRemoveVibezlist);
       ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(mySwipeAndDragHelper);
       addRemoveVibezlist.setTouchHelper(mItemTouchHelper);
       UpdaterecyclerView.setAdapter(addRemoveVibezlist);
       mItemTouchHelper.attachToRecyclerView(UpdaterecyclerView);
       UpdaterecyclerView.setNestedScrollingEnabled(false);
       addRemoveVibezlist.notifyDataSetChanged();
   }

    /**
     * Fills a pager list with songs from the local store under the given key. The adapter is kept
     * in `offlinesongadapter` so that Done can read it; an empty store shows the "no downloads"
     * message and hides the list.
     */
    private void setupOffline(String order_status, RecyclerView recyclerView, RelativeLayout layoutnodata)
    {
        LinearLayoutManager linearmanager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearmanager);
        List<MediaMetaData> list = VibezDAO.getDownloadedSongs(order_status);
        Log.e("list", "" + list.size());
        if (list.size() > 0) {
            offlinesongadapter = new Offlinesongadapter(list, context, 0);
            recyclerView.setAdapter(offlinesongadapter);
            recyclerView.setVisibility(View.VISIBLE);
            layoutnodata.setVisibility(View.GONE);
        } else {
            layoutnodata.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            layoutnodata.setVisibility(View.VISIBLE);
            TextView txtText = (TextView) layoutnodata.findViewById(R.id.txtnodatatext);
            txtText.setText("You haven't download any song yet.");
        }
    }

    /**
     * Fetches the favourites behind a progress dialog, which is closed at the start of the
     * response and at the end of a failure. `screenvalue` 1 rebuilds the pager of the open
     * add-songs sheet; any other value opens that sheet. A 401, a 403 or an unsuccessful response
     * opens nothing.
     */
    private void getFavourites(int screenvalue) {
        Utils.showProgressDialog(getActivity());
        APIClient.getClient().create(APIInterface.class)
                .getFavourites(SharedPreferenceUtil.getString("token", ""))
                .enqueue(new Callback<com.privovel.vibez.favourite.Response>() {
                    @Override
                    public void onResponse(Call<com.privovel.vibez.favourite.Response> call, Response<com.privovel.vibez.favourite.Response> response) {
                        Utils.closeProgressDialog();
                        if (response.isSuccessful()) {
                            if (response.body().getCode() == Integer.parseInt("401")) {
                                Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            } else if (response.body().getCode() == Integer.parseInt("403")) {
                                ((VibezActivity)context).logout(0);
                            } else {
                                arrList = response.body().getData().getMusics().getData();
                                if (screenvalue == 1) {

                                    myViewPagerAdapter = new MyViewPagerAdapter(0);
                                    viewpager.setAdapter(myViewPagerAdapter);
                                    viewpager.setOffscreenPageLimit(2);
                                    viewpager.setPagingEnabled(true);
                                    viewpager.addOnPageChangeListener(viewPagerPageChangeListener);
                                    myViewPagerAdapter.notifyDataSetChanged();
                                } else
                                    showAddSongs();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<com.privovel.vibez.favourite.Response> call, Throwable t) {
                        call.cancel();
                        if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host")) {
                            Toast.makeText(context, context.getString(R.string.err), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        Utils.closeProgressDialog();
                    }
                });
    }


    /**
     * Shows the stored favourites with every item's added flag cleared first, so marks from an
     * earlier visit do not show as already picked. An empty list shows the "no favourites"
     * message.
     */
    private void setupNewsList(RecyclerView recyclerView, RelativeLayout layoutnodata)
    {
        for (int i = 0; i < arrList.size(); i++)
        {
            arrList.get(i).setadded(false);
        }
        LinearLayoutManager linearmanager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearmanager);
        recyclerView.setNestedScrollingEnabled(false);
        if (arrList.size() > 0)
        {
            customPagerAdapter = new Favouritelist(arrList, getActivity(), 9);
            recyclerView.setAdapter(customPagerAdapter);
            recyclerView.setNestedScrollingEnabled(false);
            layoutnodata.setVisibility(View.GONE);
        } else {
            layoutnodata.setVisibility(View.VISIBLE);
            TextView txtText = (TextView) layoutnodata.findViewById(R.id.txtnodatatext);
            txtText.setText("You haven't favorite any song yet.");
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the search results with their added flags cleared and jumps the pager to page 0. With
     * no results, it shows "Nothing Found" followed by the current query, such as "Nothing Found\n
     * We got nothing to show for jazz".
     */
    private void setSeachList(RecyclerView recyclerView, int screen, RelativeLayout layoutnodata) {
        LinearLayoutManager linearmanager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearmanager);
        for (int i = 0; i < list.size(); i++)
        {
            list.get(i).setadded(false);
        }
        if (list.size() > 0) {
            favouritelistSearchadapter = new com.privovel.vibez.adapter.FavouritelistSearchadapter(list, getActivity(), screen);
            recyclerView.setAdapter(favouritelistSearchadapter);
            recyclerView.setNestedScrollingEnabled(false);
            viewpager.setCurrentItem(0);
        } else {
            TextView txtNodatatext = (TextView) layoutnodata.findViewById(R.id.txtnodatatext);
            txtNodatatext.setText("Nothing Found\n We got nothing to show for " + searchview.getText().toString());
            recyclerView.setVisibility(View.GONE);
            layoutnodata.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Draws one dot per page, with colours taken from the page-indexed colour arrays. For example,
     * on page 1 every dot gets `colorsInactive[1]` and dot 1 gets `colorsActive[1]`, so both
     * arrays need at least as many entries as there are pages.
     */
    private void addBottomDots(int currentPage) {
        dots = new TextView[layouts.length];
        int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
        int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);
        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(getActivity());
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setGravity(Gravity.CENTER);
            dots[i].setTextColor(colorsInactive[currentPage]);
            dotsLayout.addView(dots[i]);
        }
        if (dots.length > 0)
            dots[currentPage].setTextColor(colorsActive[currentPage]);
    }

    TextView[] dots;

    /**
     * Builds the two add-songs pages on demand. The constructor writes the outer `screenNew`, so
     * making an adapter also switches the mode that every later `instantiateItem` call reads.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private LayoutInflater layoutInflater;

        public MyViewPagerAdapter(int screen) {
            screenNew = screen;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(layouts[position], container, false);
            TextView txtTitle;
            RecyclerView recyclerView;
            switch (position) {
                case 0: {
                    txtTitle = (TextView) view.findViewById(R.id.txtTitle);
                    txtTitle.setText("Recently Downloaded");
                    recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
                    RelativeLayout layoutnodata = (RelativeLayout) view.findViewById(R.id.layoutnodata);
                    // In search mode the first page shows the results from `list`; otherwise it
                    // shows downloaded songs.
                    if (screenNew == 1) {
                        txtTitle.setText("Search Results");
                        setSeachList(recyclerView, 9, layoutnodata);
                    } else {
                        setupOffline("downloadsongs", recyclerView, layoutnodata);
                    }
                    break;
                }

                case 1: {
                    txtTitle = (TextView) view.findViewById(R.id.txtTitle);
                    RelativeLayout layoutnodata = (RelativeLayout) view.findViewById(R.id.layoutnodata);
                    recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
                    txtTitle.setText("Favourite Songs");

                    // In search mode the favourites page stays in the pager but shows neither its
                    // title nor its list.
                    if (screenNew == 1) {
                        txtTitle.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);

                    } else {
                        txtTitle.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);
                        setupNewsList(recyclerView, layoutnodata);
                    }
                    break;
                }

            }
            // The page view is both added to the container and returned as the page key, which
            // `isViewFromObject` compares by identity and `destroyItem` removes.
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return layouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);

        }
    }

    /**
     * Edit icon in the header, hidden in every mode by `onCreateDialog`.
     */
    @BindView(R.id.imgEdit)
    ImageView imgEdit;

    /**
     * Searches all songs for the typed text and stores the results in `list`. It then rebuilds the
     * pager in search mode with paging turned off and an offscreen limit of 1, so only page 0 can
     * be seen.
     */
    private void searchAllSongs(String name)
    {
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<com.privovel.vibez.model.Response> call = apiInterface.searchAllSongs(SharedPreferenceUtil.getString("token", ""), name);
        call.enqueue(new Callback<com.privovel.vibez.model.Response>()
        {
            @Override
            public void onResponse(@NonNull Call<com.privovel.vibez.model.Response> call, @NonNull Response<com.privovel.vibez.model.Response> response)
            {
                if (response.isSuccessful())
                {
                    if (response.body().getCode() == Integer.parseInt("401"))
                    {
                        Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    else if (response.body().getCode() == Integer.parseInt("403"))
                    {
                        ((VibezActivity) context).logout(0);
                    } else
                        {
                        Log.e("", "" + response.body().getData().getMusics().size());
                           list = response.body().getData().getMusics();
                            myViewPagerAdapter = new MyViewPagerAdapter(1);
                            viewpager.setAdapter(myViewPagerAdapter);
                            viewpager.setOffscreenPageLimit(1);
                            viewpager.setPagingEnabled(false);
                            viewpager.addOnPageChangeListener(viewPagerPageChangeListener);
                            myViewPagerAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<com.privovel.vibez.model.Response> call, @NonNull Throwable t)
            {
                call.cancel();
                if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host"))
                {
                    Toast.makeText(context, context.getString(R.string.err), Toast.LENGTH_SHORT).show();
                } else
                    {
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends the new playlist as a Volley multipart POST to the `api/playlist/create` path under
     * `BuildConfig.BASE_URL`. The fields are title, description and `music_ids`, which holds the
     * ids in `arrayListViewPager` as a JSON array string; two picked songs give a two-element
     * array in list order. The progress dialog is shown just before the request is queued.
     */
    private void createPlaylist(EditText eddesc, EditText edplaylistname, ImageView imgCamera)
    {
        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, BuildConfig.BASE_URL + "api/playlist/create",
                new com.android.volley.Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        // The progress dialog shown before the request is closed here on success.
                        // The error path closes it too and shows errorMessage.
                        Utils.closeProgressDialog();
                        // The response bytes are decoded as a string and parsed as JSON to show
                        // the server's message.
                        String resultResponse = new String(response.data);
                        try {
                            JSONObject result = new JSONObject(resultResponse);
                            Toast.makeText(context, "" + result.getString("message"), Toast.LENGTH_SHORT).show();
                            // After a successful create, the sheet's lists are reloaded for its
                            // mode so the new playlist appears.
                            callApi();
                            Log.e("response", "" + result);
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Without an HTTP response, the message is chosen by the exact error
                        // class: timeout, no connection, or unknown for anything else. With a
                        // response, the body's "message" is read first. A 404 shows a fixed text;
                        // 401, 400 and 500 add a fixed suffix to the server message; other codes,
                        // or a body that is not JSON, keep the unknown-error text.
                        NetworkResponse networkResponse = error.networkResponse;
                        String errorMessage = getResources().getString(R.string.unknown_error);
                        if (networkResponse == null) {
                            if (error.getClass().equals(TimeoutError.class)) {
                                errorMessage = getResources().getString(R.string.request_timeout);
                            }
                            else if (error.getClass().equals(NoConnectionError.class))
                            {
                                errorMessage = getResources().getString(R.string.failed_to_connect_server);
                            }
                        }
                       else
                       {
                            String result = new String(networkResponse.data);
                            try {
                                JSONObject response = new JSONObject(result);
                                String message = response.getString("message");
                                if (networkResponse.statusCode == 404) {
                                    errorMessage = getResources().getString(R.string.resource_not_found);
                                } else if (networkResponse.statusCode == 401) {
                                    errorMessage = message + getResources().getString(R.string.please_login_again);
                                } else if (networkResponse.statusCode == 400) {
                                    errorMessage = message + getResources().getString(R.string.check_your_inputs);
                                } else if (networkResponse.statusCode == 500) {
                                    errorMessage = message + getResources().getString(R.string.something_wrong_happened);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        Utils.closeProgressDialog();
                        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                        error.printStackTrace();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("title", edplaylistname.getText().toString());
                params.put("description", eddesc.getText().toString());
                // Any failure while building the id array is ignored, and `music_ids` is then left
                // out of the request.
                try
                {
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < arrayListViewPager.size(); i++)
                    {
                        jsonArray.put(i, arrayListViewPager.get(i).getId());
                    }
                    params.put("music_ids", jsonArray.toString());
                }catch (Exception e)
                {

                }
                return params;
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                if (thumbnail != null) {
                    params.put("image", new DataPart("playlist.jpg", getFileDataFromDrawable(imgCamera.getDrawable()), "image/jpeg"));
                }
                return params;
            }
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                // The stored token is sent as the raw Authorization header value.
                params.put("Authorization", SharedPreferenceUtil.getString("token","")); // Authorization token
                return params;
            }
        };
        Utils.showProgressDialog(getActivity());
        // The per-attempt timeout is raised to 24,000 ms, while the retry count and backoff keep
        // Volley's defaults.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(24000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(multipartRequest);
    }

    /**
     * Turns the preview drawable into JPEG bytes at quality 80 from its source bitmap. The
     * drawable must be a `RoundedDrawable`, or the cast throws.
     */
    public static byte[] getFileDataFromDrawable(Drawable drawable) {
        RoundedDrawable dr = (RoundedDrawable) drawable;
        Bitmap bitmap = dr.getSourceBitmap();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }
}
