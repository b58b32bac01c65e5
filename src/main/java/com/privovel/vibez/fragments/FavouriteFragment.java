/*
 * Shows the user's favourites as a four-page pager of playlists, songs, updates and videos under a
 * toolbar with a back icon. When screen is 1 it fetches the favourites through the API, keeps the
 * reply in the response field and only then builds the pager; otherwise it builds the pager from
 * the Data handed to newInstance. MyViewPagerAdapter inflates one page per position. For each page
 * it fills the list from the Data lists when data is non-null, or from the fetched lists through
 * setupNewsList when it is null. Each filler either attaches an adapter and shows the list, or
 * hides the list and shows the empty-state view with a message. The activity's refresh callback
 * repeats the same load choice.
 */
package com.privovel.vibez.fragments;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privovel.vibez.R;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.adapter.AlbumsVibezlist;
import com.privovel.vibez.adapter.RecyclerViewNewVibezlist;
import com.privovel.vibez.adapter.SearchPlaylistadapter;
import com.privovel.vibez.adapter.Searchnewsadapter;
import com.privovel.vibez.adapter.Searchvdolistadapter;
import com.privovel.vibez.adapter.Trendingadapter;
import com.privovel.vibez.allsearch.MusicsItem;
import com.privovel.vibez.allsearch.NewsItem;
import com.privovel.vibez.allsearch.PlaylistsItem;
import com.privovel.vibez.allsearch.VideosItem;
import com.privovel.vibez.model.Data;
import com.privovel.vibez.model.DataItem;
import com.privovel.vibez.retrofit.APIClient;
import com.privovel.vibez.retrofit.APIInterface;
import com.privovel.vibez.storage.VibezDAO;
import com.privovel.vibez.utils.PagerContainer;
import com.privovel.vibez.utils.SharedPreferenceUtil;
import com.privovel.vibez.utils.Utils;

import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavouriteFragment extends Fragment {
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    @BindView(R.id.layoutToolbar)
    View layoutToolbar;
    @BindView(R.id.pager_container)
    PagerContainer pagerContainer;

    /**
     * One layout id per pager page; its length is the page count that getCount reports, so adding
     * an entry also needs a matching case in instantiateItem.
     */
    private int[] layouts;
    /**
     * Set to the hosting activity in onCreateView and cast to VibezActivity in many places, so the
     * fragment must be hosted by a VibezActivity.
     */
    Context context;

    MyViewPagerAdapter myViewPagerAdapter;

    /**
     * Set only by the two-argument newInstance; when non-null, every page reads from it and the
     * empty messages use its user's name.
     */
    Data data;
    Searchnewsadapter searchAlbumsadapter;
    /**
     * Set only when a fetch returns a body code of 200; the pages read from it whenever data is
     * null.
     */
    Response<com.privovel.vibez.favourite.Response> response;
    /**
     * A value of 1 selects the server fetch and a back icon that calls activity.remove; any other
     * value uses the passed data and removeFragment.
     */
    int screen;

    /**
     * The position is kept in the Bundle as well as in a field, so it survives when the system
     * recreates the fragment.
     */
    public static FavouriteFragment newInstance(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("screen", position);
        FavouriteFragment f = new FavouriteFragment();
        f.screen = position;
        f.setArguments(bundle);
        return f;
    }

    /**
     * Unlike the position, the data is kept only in the field and is not put into the Bundle.
     */
    public static FavouriteFragment newInstance(int position, Data data) {
        Bundle bundle = new Bundle();
        bundle.putInt("screen", position);
        FavouriteFragment f = new FavouriteFragment();
        f.screen = position;
        f.data = data;

        f.setArguments(bundle);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The stored argument wins over the field, and the field's value is only the fallback when
        // the key is missing.
        if (getArguments() != null) {
            screen = getArguments().getInt("screen", screen);
        }
        View myView = inflater.inflate(R.layout.layout_favourite, container, false);
        ButterKnife.bind(this, myView);
        context = getActivity();
        Utils.setHeaderIcon(context);
        layoutToolbar.setVisibility(View.VISIBLE);
        ImageView imageviewsuffleToolbar = (ImageView) layoutToolbar.findViewById(R.id.usericon);
        TextView txtTitle = (TextView) layoutToolbar.findViewById(R.id.txtTitle);
        imageviewsuffleToolbar.setImageResource(R.mipmap.back);
        txtTitle.setText(getResources().getString(R.string.menu_fav));

        if (screen == 1) {
            imageviewsuffleToolbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VibezActivity activity = ((VibezActivity) context);
                    activity.remove(FavouriteFragment.this);
                }
            });
        } else {
            imageviewsuffleToolbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A failure to hide the keyboard is ignored, so the fragment is still removed.
                    try {
                        Utils.hideKeyboard(context);
                    } catch (Exception e) {
                    }
                    ((VibezActivity) context).removeFragment(FavouriteFragment.this);
                }
            });
        }

        // All four pages share one layout; they differ only by the title and the list that
        // instantiateItem sets.
        layouts = new int[]{
                R.layout.layout_favnews,
                R.layout.layout_favnews,
                R.layout.layout_favnews,
                R.layout.layout_favnews};

        // Screen 1 loads the favourites from the server; otherwise the given data is shown
        if (screen == 1) {
            getFavourites();
        } else if (data != null) {
            // This branch reads only data. A fragment rebuilt by the system has none, and its
            // pager stays empty.
            myViewPagerAdapter = new MyViewPagerAdapter();
            viewpager.setAdapter(myViewPagerAdapter);
            // With four pages, a limit of 4 keeps every page alive, so each page is built once per
            // adapter and rebuilt only when a new adapter is set.
            viewpager.setOffscreenPageLimit(4);
        }

        ((VibezActivity) context).setFragmentRefreshListener(new VibezActivity.FragmentRefreshListener() {
            @Override
            public void onRefreshApiData() {

                if (screen == 1) {
                    getFavourites();
                } else if (data != null) {
                    myViewPagerAdapter = new MyViewPagerAdapter();
                    viewpager.setAdapter(myViewPagerAdapter);
                    viewpager.setOffscreenPageLimit(4);
                }
            }

            @Override
            public void onRefresh() {

            }
        });
        return myView;
    }

    /**
     * Builds each page on demand and fills it from data or from the stored fetch reply.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private LayoutInflater layoutInflater;

        public MyViewPagerAdapter() {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The inflater is fetched again on every call from the activity's system service.
            layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(layouts[position], container, false);

            // Position maps to list and code for setupNewsList: 0 is playlists with code 3, 1 is
            // songs with code 4, 2 is updates with code 1, and 3 is videos with code 2; the code
            // chooses the empty-state text and, for 4, the song adapter.
            switch (position) {
                case 0:
                    TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
                    View view_Nodata0 = view.findViewById(R.id.layoutnodata);
                    TextView txtnodatatext = (TextView) view_Nodata0.findViewById(R.id.txtnodatatext);
                    TextView txtnodatatext_ = (TextView) view_Nodata0.findViewById(R.id.txtnodatatext_);
                    ImageView imgView = (ImageView) view_Nodata0.findViewById(R.id.imageview);
                    RecyclerView recycleview0 = (RecyclerView) view.findViewById(R.id.recyclerView);
                    txtTitle.setText("Playlists");
                    if (data != null) {
                        setPlayLists(recycleview0, data.getFavourites().getPlaylists(), view_Nodata0, txtnodatatext);
                    } else {
                        // For example, an empty fetched playlist list reaches setupNewsList with
                        // code 3 and shows the playlist message.
                        setupNewsList(recycleview0, 3, response.body().getData().getPlaylist().getData(), view_Nodata0, txtnodatatext, imgView, txtnodatatext_);
                    }

                    break;
                case 1:
                    TextView txtTitle1 = (TextView) view.findViewById(R.id.txtTitle);
                    RecyclerView recycleview1 = (RecyclerView) view.findViewById(R.id.recyclerView);
                    View view_Nodata1 = view.findViewById(R.id.layoutnodata);
                    ImageView imgView1 = (ImageView) view_Nodata1.findViewById(R.id.imageview);
                    TextView txtnodatatext_1 = (TextView) view_Nodata1.findViewById(R.id.txtnodatatext_);
                    TextView txtnodatatext1 = (TextView) view_Nodata1.findViewById(R.id.txtnodatatext);
                    txtTitle1.setText("Songs");

                    if (data != null) {
                        setSongs(recycleview1, data.getFavourites().getMusics(), view_Nodata1, txtnodatatext1);
                    } else {
                        setupNewsList(recycleview1, 4, response.body().getData().getMusics().getData(), view_Nodata1, txtnodatatext1, imgView1, txtnodatatext_1);
                    }

                    break;
                case 2:
                    TextView txtTitle2 = (TextView) view.findViewById(R.id.txtTitle);
                    RecyclerView recycleview2 = (RecyclerView) view.findViewById(R.id.recyclerView);
                    View view_Nodata2 = view.findViewById(R.id.layoutnodata);
                    ImageView imgView2 = (ImageView) view_Nodata2.findViewById(R.id.imageview);
                    TextView txtnodatatext2 = (TextView) view_Nodata2.findViewById(R.id.txtnodatatext);
                    TextView txtnodatatext_2 = (TextView) view_Nodata2.findViewById(R.id.txtnodatatext_);
                    txtTitle2.setText("Updates");

                    if (data != null) {
                        setNews(recycleview2, data.getFavourites().getNews(), view_Nodata2, txtnodatatext2);
                    } else {
                        setupNewsList(recycleview2, 1, response.body().getData().getNews().getData(), view_Nodata2, txtnodatatext2, imgView2, txtnodatatext_2);
                    }

                    break;

                case 3:
                    TextView txtTitle3 = (TextView) view.findViewById(R.id.txtTitle);
                    RecyclerView recycleview3 = (RecyclerView) view.findViewById(R.id.recyclerView);
                    View view_Nodata3 = view.findViewById(R.id.layoutnodata);
                    TextView txtnodatatext3 = (TextView) view_Nodata3.findViewById(R.id.txtnodatatext);
                    ImageView imgView3 = (ImageView) view_Nodata3.findViewById(R.id.imageview);
                    TextView txtnodatatext_3 = (TextView) view_Nodata3.findViewById(R.id.txtnodatatext_);

                    txtTitle3.setText("Videos");
                    if (data != null) {
                        setVideos(recycleview3, data.getFavourites().getVideos(), view_Nodata3, txtnodatatext3);
                    } else {
                        setupNewsList(recycleview3, 2, response.body().getData().getVideos().getData(), view_Nodata3, txtnodatatext3, imgView3, txtnodatatext_3);
                    }

                    break;
            }
            // The page view itself is added and returned, which is what lets isViewFromObject
            // match by identity.
            container.addView(view);

            return view;
        }

        @Override
        public int getCount() {
            return layouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Identity comparison works because instantiateItem returns the same view it adds to
            // the container.
            return view == obj;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the page view returned from instantiateItem, so removing it undoes the
            // earlier addView.
            View view = (View) object;
            container.removeView(view);

        }
    }

    /**
     * The parameter data shadows the field; the empty message reads the field through this.data,
     * which is set whenever this method is called from the data path.
     */
    private void setVideos(RecyclerView recycleview, List<VideosItem> data, View view_Nodata, TextView txtnodatatext) {
        if (data.size() > 0) {
            recycleview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            List<VideosItem> newdataList = data;
            // The whole list size is passed along with the list, so the adapter gets every item.
            Searchvdolistadapter Searchalbumsadapter = new Searchvdolistadapter(1, recycleview, newdataList, getActivity(), newdataList.size());
            recycleview.setAdapter(Searchalbumsadapter);
            recycleview.setNestedScrollingEnabled(false);

            view_Nodata.setVisibility(View.GONE);
            recycleview.setVisibility(View.VISIBLE);
        } else {
            txtnodatatext.setText(this.data.getUser().getName() + "  hasn't added a video to favorites yet.");
            view_Nodata.setVisibility(View.VISIBLE);
            recycleview.setVisibility(View.GONE);
        }
    }

    private void setSongs(RecyclerView recycleview, List<MusicsItem> data, View view_Nodata, TextView txtnodatatext) {
        if (data.size() > 0) {
            recycleview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            // Songs first pass through setsuffleRepeatMusci with 2, so each is tagged with the
            // trending top title and the activity's repeat and shuffle state.
            List<MusicsItem> newdataList = setsuffleRepeatMusci(data, 2);
            AlbumsVibezlist searchsongsAdapter = new AlbumsVibezlist(newdataList, context, 12, newdataList.size());
            recycleview.setAdapter(searchsongsAdapter);

            view_Nodata.setVisibility(View.GONE);
            recycleview.setVisibility(View.VISIBLE);
        } else {
            txtnodatatext.setText(this.data.getUser().getName() + "  hasn't added a song to favorites yet.");

            view_Nodata.setVisibility(View.VISIBLE);
            recycleview.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the activity's playback state onto each item in place and returns the same list:
     * repeatTag 1 gives repeat 0, 2 gives 1, 0 gives 2, and any other value leaves repeat
     * unchanged. suffleTag 0 or 1 is copied as is, and i picks the top title, with 1 giving
     * playlist, 2 trending and 3 newmusic. For example, repeatTag 2 and suffleTag 1 with i 2 give
     * every item repeat 1, shuffle 1 and title trending.
     */
    public List<MusicsItem> setsuffleRepeatMusci(List<MusicsItem> result, int i) {
        for (int k = 0; k < result.size(); k++) {
            try {
                if (((VibezActivity) context).repeatTag.equalsIgnoreCase("1")) {
                    result.get(k).setRepeat("0");
                } else if (((VibezActivity) context).repeatTag.equalsIgnoreCase("2")) {
                    result.get(k).setRepeat("1");
                } else if (((VibezActivity) context).repeatTag.equalsIgnoreCase("0")) {
                    result.get(k).setRepeat("2");
                }

                if (((VibezActivity) context).suffleTag.equalsIgnoreCase("0")) {
                    result.get(k).setSuffle("0");
                } else if (((VibezActivity) context).suffleTag.equalsIgnoreCase("1")) {
                    result.get(k).setSuffle("1");
                }

                if (i == 1) {
                    result.get(k).setToptitle("playlist");
                } else if (i == 2) {
                    result.get(k).setToptitle("trending");
                } else if (i == 3) {
                    result.get(k).setToptitle("newmusic");
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    private void setNews(RecyclerView recycleview, List<NewsItem> data, View view_Nodata, TextView txtnodatatext) {
        if (data.size() > 0) {
            recycleview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            // The adapter is kept in a field, unlike the ones for the other pages.
            searchAlbumsadapter = new Searchnewsadapter(1, recycleview, data, getActivity(), data.size());
            recycleview.setAdapter(searchAlbumsadapter);

            view_Nodata.setVisibility(View.GONE);
            recycleview.setVisibility(View.VISIBLE);
        } else {
            txtnodatatext.setText(this.data.getUser().getName() + "  hasn't added a news to favorites yet.");

            view_Nodata.setVisibility(View.VISIBLE);
            recycleview.setVisibility(View.GONE);
        }
    }

    /**
     * The screen parameter shadows the field and is a list code: 1 news, 2 videos, 3 playlists, 4
     * songs. Code 4 decorates the items and uses the song adapter; the other codes pass the list
     * unchanged to RecyclerViewNewVibezlist with the code and the tag fav. textView gets the main
     * empty message, and txtnodatatext gets the hint through setColorImage.
     */
    private void setupNewsList(RecyclerView recycleview,
                               int screen, List<DataItem> data,
                               View view_Nodata,
                               TextView textView,
                               ImageView imageView,
                               TextView txtnodatatext) {

        if (screen == 4) {
            recycleview.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            // Songs are given repeat and shuffle state, the trending title and a download
            // percentage before they are shown.
            List<DataItem> newdataList = setsuffleRepeat(data, 2);


            // The adapter takes a list of groups, so the songs are wrapped as one group, and the
            // raw cast below lets it pass that argument.
            List<List<DataItem>> List = Collections.singletonList(newdataList);
            if (newdataList.size() > 0) {
                Trendingadapter trendingadapter = new Trendingadapter(recycleview, (List) List, getActivity(), 2, "fav");
                recycleview.setAdapter(trendingadapter);
                recycleview.setNestedScrollingEnabled(false);

                view_Nodata.setVisibility(View.GONE);
                recycleview.setVisibility(View.VISIBLE);
            } else {
                textView.setText("You haven't added a song to favorites yet.");
                view_Nodata.setVisibility(View.VISIBLE);
                recycleview.setVisibility(View.GONE);

                setColorImage(imageView, txtnodatatext);
            }

        } else {
            recycleview.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            if (data.size() > 0) {
                RecyclerViewNewVibezlist vibezAlbumslist = new RecyclerViewNewVibezlist(recycleview, data, getActivity(), screen, 0, "fav");
                recycleview.setAdapter(vibezAlbumslist);
                recycleview.setNestedScrollingEnabled(false);

                view_Nodata.setVisibility(View.GONE);
                recycleview.setVisibility(View.VISIBLE);
            } else {
                view_Nodata.setVisibility(View.VISIBLE);
                recycleview.setVisibility(View.GONE);

                // Code 4 is handled in the branch above and never reaches this switch; a code
                // outside 1 to 4 leaves the texts unchanged.
                switch (screen) {
                    case 1:
                        textView.setText("You haven't  added a news to favorites yet.");
                        setColorImage(imageView, txtnodatatext);
                        break;

                    case 2:
                        textView.setText("You haven't  added a video to favorites yet.");
                        setColorImage(imageView, txtnodatatext);
                        break;

                    case 3:
                        textView.setText("You haven't  added a playlist to favorites yet.");
                        setColorImage(imageView, txtnodatatext);
                        break;

                    case 4:
                        textView.setText("You haven't  added a song to favorites yet.");
                        setColorImage(imageView, txtnodatatext);
                        break;
                }
            }
        }
    }

    /**
     * Resetting the image to 0 first makes the following call set the heart icon again even if it
     * is already shown. The icon is then tinted with the primary colour both by a multiply filter
     * and by a tint list, and the hint text is set only when its view exists.
     */
    private void setColorImage(ImageView imgView, TextView txtnodatatext) {
        imgView.setImageResource(0);
        imgView.setImageResource(R.mipmap.like_new);
        imgView.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        ImageViewCompat.setImageTintList(imgView, ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));

        if (txtnodatatext != null)
            txtnodatatext.setText("Hit the heart on any item to add to favourites.");
    }

    /**
     * Applies the same repeat, shuffle and title mapping as setsuffleRepeatMusci, but after each
     * field that is set it also refreshes the item's download percentage. For example, repeatTag
     * 1, suffleTag 0 and i 2 give repeat 0, shuffle 0 and title trending, and the percentage
     * lookup runs three times with the same result.
     */
    public List<DataItem> setsuffleRepeat(List<DataItem> result, int i) {
        for (int k = 0; k < result.size(); k++) {
            try {
                if (((VibezActivity) context).repeatTag.equalsIgnoreCase("1")) {
                    result.get(k).setRepeat("0");
                    result = setPercentage(result, k);
                } else if (((VibezActivity) context).repeatTag.equalsIgnoreCase("2")) {
                    result.get(k).setRepeat("1");
                    result = setPercentage(result, k);
                } else if (((VibezActivity) context).repeatTag.equalsIgnoreCase("0")) {
                    result.get(k).setRepeat("2");
                    result = setPercentage(result, k);
                }

                if (((VibezActivity) context).suffleTag.equalsIgnoreCase("0")) {
                    result.get(k).setSuffle("0");
                    result = setPercentage(result, k);
                } else if (((VibezActivity) context).suffleTag.equalsIgnoreCase("1")) {
                    result.get(k).setSuffle("1");
                    result = setPercentage(result, k);
                }

                if (i == 1) {
                    result.get(k).setToptitle("playlist");
                    result = setPercentage(result, k);
                } else if (i == 2) {
                    result.get(k).setToptitle("trending");
                    result = setPercentage(result, k);
                } else if (i == 3) {
                    result.get(k).setToptitle("newmusic");
                    result = setPercentage(result, k);
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * The item's id, turned into a string, is looked up in the downloadsongs store; a hit gives
     * 100 and a miss gives 0. The list is changed in place and returned as is.
     */
    private List<DataItem> setPercentage(List<DataItem> result, int k) {
        boolean checkId = VibezDAO.isExits("" + result.get(k).getId(), "downloadsongs");
        if (!checkId) {
            result.get(k).setPercentage(0L);
        } else {
            result.get(k).setPercentage(100L);
        }
        return result;
    }

    private void setPlayLists(RecyclerView recycleview, List<PlaylistsItem> data, View view_Nodata, TextView txtnodatatext) {
        if (data.size() > 0) {
            recycleview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

            SearchPlaylistadapter searchPlaylistsadapter = new SearchPlaylistadapter(1, recycleview, data, context, data.size());
            recycleview.setAdapter(searchPlaylistsadapter);
            recycleview.setNestedScrollingEnabled(false);

            view_Nodata.setVisibility(View.GONE);
            recycleview.setVisibility(View.VISIBLE);
        } else {
            txtnodatatext.setText(this.data.getUser().getName() + "  hasn't added a playlist to favorites yet.");

            view_Nodata.setVisibility(View.VISIBLE);
            recycleview.setVisibility(View.GONE);
        }
    }

    private void setResponse(Response<com.privovel.vibez.favourite.Response> response) {
        this.response = response;
    }

    /**
     * The saved token is sent as is, and an empty string is used when none is stored. The progress
     * dialog is closed on every HTTP reply and on failure. A non-2xx HTTP reply leaves the pager
     * empty.
     */
    private void getFavourites() {

        // The dialog is shown before the call and is closed in both callbacks.
        Utils.showProgressDialog(getActivity());
        APIInterface apiService =
                APIClient.getClient().create(APIInterface.class);

        String token = SharedPreferenceUtil.getString("token", "");
        Call<com.privovel.vibez.favourite.Response> call = apiService.getFavourites(token);
        // The request runs asynchronously; the pager is built only inside the callbacks once the
        // reply is known.
        call.enqueue(new Callback<com.privovel.vibez.favourite.Response>() {
            @Override
            public void onResponse(Call<com.privovel.vibez.favourite.Response> call, Response<com.privovel.vibez.favourite.Response> response) {
                Utils.closeProgressDialog();
                // Body codes are handled in turn: 401 only shows the server message, 403 shows it
                // and logs out, and 200 stores the reply and builds the pager. Any other code
                // leaves the pager as it was.
                if (response.isSuccessful()) {
                    Log.e("", "" + response.body().getData());
                    if (response.body().getCode() == Integer.parseInt("401")) {
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else if (response.body().getCode() == Integer.parseInt("403")) {
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        ((VibezActivity) context).logout(0);
                    } else if (response.body().getCode() == 200) {
                        setResponse(response);

                        myViewPagerAdapter = new MyViewPagerAdapter();
                        viewpager.setAdapter(myViewPagerAdapter);
                        viewpager.setOffscreenPageLimit(4);
                    }
                }
            }

            @Override
            public void onFailure(Call<com.privovel.vibez.favourite.Response> call, Throwable t) {
                // The failed call is cancelled before the user is told.
                call.cancel();
                // A failure whose message mentions host resolution, or has no message, gets the
                // app's own error text. Other failures show the raw message.
                if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host")) {
                    Toast.makeText(context, context.getString(R.string.err), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                }

                // The pager is still built after a failure when there is data or a stored
                // response to show.
                if (data != null || FavouriteFragment.this.response != null) {
                    myViewPagerAdapter = new MyViewPagerAdapter();
                    viewpager.setAdapter(myViewPagerAdapter);
                    viewpager.setOffscreenPageLimit(4);
                }

                // The dialog is closed last here, after the toast and any rebuild of the pager.
                Utils.closeProgressDialog();
            }
        });


    }
}
