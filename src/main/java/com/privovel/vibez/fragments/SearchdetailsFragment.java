/*
 * Shows one full-page list, chosen by the integer screen that a static factory stores: search
 * results of a single type (songs, videos, people, albums, playlists, updates, artists), a paged
 * featured-artist list with its own search box, a followed-artist list passed in, or the
 * blocked-user list. onCreateView binds the views, hides parts of the host activity's toolbar,
 * wires the back icon and calls callAPi. callAPi sets the title, prepares the matching section on
 * page 1 and starts a Retrofit request, whose callback fills the shared list fields and adapters.
 * Page 1 replaces those lists and later pages append to them. Paging is driven by the
 * NestedScrollView listener installed in setlayoutManager, which sets loading, raises currentpage
 * and calls callAPi again.
 */
package com.privovel.vibez.fragments;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privovel.vibez.R;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.adapter.AlbumsVibezlist;
import com.privovel.vibez.adapter.FollowedArtistsadapter;
import com.privovel.vibez.adapter.SearchAlbumsadapter;
import com.privovel.vibez.adapter.SearchArtistsadapter;
import com.privovel.vibez.adapter.SearchBlockedusradapter;
import com.privovel.vibez.adapter.SearchPeopleadapter;
import com.privovel.vibez.adapter.SearchPlaylistadapter;
import com.privovel.vibez.adapter.Searchmoreartistsadapter;
import com.privovel.vibez.adapter.Searchnewsadapter;
import com.privovel.vibez.adapter.Searchvdolistadapter;
import com.privovel.vibez.allsearch.AlbumsItem;
import com.privovel.vibez.allsearch.ArtistsItem;
import com.privovel.vibez.allsearch.MusicsItem;
import com.privovel.vibez.allsearch.NewsItem;
import com.privovel.vibez.allsearch.PlaylistsItem;
import com.privovel.vibez.allsearch.UsersItem;
import com.privovel.vibez.allsearch.VideosItem;
import com.privovel.vibez.model.ArtistList;
import com.privovel.vibez.model.DataItem;
import com.privovel.vibez.model.FollowedArtistsItem;
import com.privovel.vibez.model.Response;
import com.privovel.vibez.retrofit.APIClient;
import com.privovel.vibez.retrofit.APIInterface;
import com.privovel.vibez.utils.SharedPreferenceUtil;
import com.privovel.vibez.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

public class SearchdetailsFragment extends Fragment {

    /**
     * Set to the host activity in onCreateView and cast to VibezActivity throughout, so the
     * fragment must be hosted by that activity.
     */
    private Context context;
    @BindView(R.id.imgEdit)
    ImageView imgEdit;
    @BindView(R.id.imgLike)
    ImageView imgLike;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.usericon)
    ImageView usericon;
    /**
     * Shown with the artist section when artist rows are set, and hidden when the first page is
     * empty or the followed list is empty.
     */
    @BindView(R.id.frst)
    View frst;
    @BindView(R.id.second)
    View second;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.thrd)
    View thrd;
    @BindView(R.id.vdoview)
    View vdoview;

    /**
     * Each section view holds children with the ids txttTitle, txtRight and recyclerView. curated
     * serves artists, trending albums, newNews updates, newSongs songs, newVideos videos,
     * newPeople people and blocked users, and newmusic playlists.
     */
    @BindView(R.id.curated)
    View curated;
    @BindView(R.id.trending)
    View trending;
    @BindView(R.id.newNews)
    View newNews;
    @BindView(R.id.newSongs)
    View newSongs;

    @BindView(R.id.newVideos)
    View newVideos;
    @BindView(R.id.newPeople)
    View newPeople;
    @BindView(R.id.newmusic)
    View newmusic;
    @BindView(R.id.peopleview)
    View peopleview;
    @BindView(R.id.Newsview)
    View Newsview;
    @BindView(R.id.mNestedScrollView)
    NestedScrollView mNestedScrollView;

    /**
     * Looked up inside the section views by the init methods, so each stays null until the init
     * for its section has run.
     */
    TextView txttArtisTitle, txtArtisRight, txttAlbumsTitle, txtAlbumsRight,
            txttPlaylistTitle, txtPlaylistRight, txttSongsTitle, txtSongsRight
            , txttVideosTitle, txtVideostRight, txttPeopleTitle,
            txtPeopletRight, txttNewsTitle, txtNewsRight;
    /**
     * Filled by the init methods. Each one gets its layout manager from setlayoutManager before
     * any adapter is set.
     */
    RecyclerView recyclerViewArtis, recyclerViewAlbums, recyclerViewPlaylist,
            recyclerViewPeople, recyclerViewNews, recyclerViewSongs, recyclerViewVideos;

    /**
     * Created on page 1 only when artists came back; later pages call refreshData on it only when
     * it is not null.
     */
    SearchArtistsadapter customPagerAdapter;
    SearchAlbumsadapter searchAlbumsadapter;
    @BindView(R.id.txtsearchresults)
    TextView txtsearchresults;
    @BindView(R.id.txtsearch)
    TextView txtsearch;
    /**
     * Footer that the scroll listener toggles when it asks for the next page; the result callbacks
     * hide it again.
     */
    @BindView(R.id.loadmore_searchdetails)
    RelativeLayout loadmore;
    /**
     * Holds the search box and is made visible only on screen 8.
     */
    @BindView(R.id.searchlayout)
    RelativeLayout searchlayout;
    @BindView(R.id.search)
    TextView search;
    /**
     * Selects what callAPi loads: 1 to 8, 10 and 11 are handled, and any other value sets no title
     * and starts no request. It lives in a field; the argument bundle stays empty.
     */
    int screen;
    View rootView;
    /**
     * The layout manager made by the most recent setlayoutManager call; the scroll listener reads
     * it to decide whether the list end is reached.
     */
    LinearLayoutManager vertical;
    Searchmoreartistsadapter searchmoreartistsadapter;
    /**
     * Starts at 1. Page 1 runs the section init and shows a progress dialog, and the scroll
     * listener adds one for each later page.
     */
    int currentpage = 1;
    /**
     * Set by the scroll listener before it asks for a page and cleared by the request callbacks,
     * so only one page request is started at a time.
     */
    boolean loading;
    /**
     * Featured artists gathered across pages on screen 8. Page 1 clears it and later pages append
     * to it.
     */
    List<DataItem> list = new ArrayList<>();
    Searchvdolistadapter searchvdolistadapter;
    AlbumsVibezlist albumsVibezlist;
    SearchPlaylistadapter searchPlaylistadapter;
    SearchPeopleadapter searchPeopleadapter;
    Searchnewsadapter searchnewsadapter;
    /**
     * Supplied by newFollowartists and shown on screen 10 without any request.
     */
    List<FollowedArtistsItem> followedArtists;
    ArtistList artists;
    /**
     * Search term sent with each search request. On screen 8 it is replaced by the text entered in
     * the search box.
     */
    String keywords;
    /**
     * Filled by getWidth with the shorter screen side as width and the longer side as height.
     */
    int Measuredwidth = 0;
    int Measuredheight = 0;
    APIInterface apiInterface;

    /**
     * Per-type result lists. A page 1 response replaces these references with the lists it
     * returned, and later pages append into them.
     */
    List<MusicsItem> musicsList = new ArrayList<>();
    List<UsersItem> userItems = new ArrayList<>();
    List<AlbumsItem> albumsItems = new ArrayList<>();
    List<PlaylistsItem> playlistsItem = new ArrayList<>();
    List<NewsItem> newslist = new ArrayList<>();
    List<VideosItem> videosItems = new ArrayList<>();
    List<ArtistsItem> artistsItems = new ArrayList<>();

    /**
     * The given screen alone decides what callAPi loads, not the factory's name. Like the other
     * factories, this one writes straight into fields and leaves the argument bundle empty.
     */
    public static SearchdetailsFragment newInstanceSong(int screen, String keyword) {
        Bundle args = new Bundle();
        SearchdetailsFragment fragment = new SearchdetailsFragment();
        fragment.screen = screen;
        fragment.keywords = keyword;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The adapter passed in stays in searchvdolistadapter until a page 1 response with videos
     * makes setVdoLists replace it. Until then, later video pages refresh this adapter.
     */
    public static SearchdetailsFragment newInstanceVdo(int screen, String keyword, Searchvdolistadapter adapter) {
        Bundle args = new Bundle();
        SearchdetailsFragment fragment = new SearchdetailsFragment();
        fragment.keywords = keyword;

        fragment.screen = screen;
        fragment.searchvdolistadapter = adapter;
        fragment.setArguments(args);
        return fragment;
    }

    public static SearchdetailsFragment newAlbums(int screen, String keyword) {
        Bundle args = new Bundle();
        SearchdetailsFragment fragment = new SearchdetailsFragment();
        fragment.screen = screen;
        fragment.keywords = keyword;
        fragment.setArguments(args);
        return fragment;
    }

    public static SearchdetailsFragment newartistsList(int screen, String keyword) {
        Bundle args = new Bundle();
        SearchdetailsFragment fragment = new SearchdetailsFragment();
        fragment.screen = screen;
        fragment.keywords = keyword;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * No keyword is set; screen 10 shows this list directly, and callAPi makes no request for it.
     */
    public static SearchdetailsFragment newFollowartists(int screen, List<FollowedArtistsItem> artists) {
        Bundle args = new Bundle();
        SearchdetailsFragment fragment = new SearchdetailsFragment();
        fragment.screen = screen;
        fragment.followedArtists = artists;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores a ready featured-artist page; keywords stays null here.
     */
    public static SearchdetailsFragment newartists(int screen, ArtistList artists) {
        Bundle args = new Bundle();
        SearchdetailsFragment fragment = new SearchdetailsFragment();
        fragment.screen = screen;
        fragment.artists = artists;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Overload that takes a search key instead of an artist list.
     */
    public static SearchdetailsFragment newartists(int screen, String key) {
        Bundle args = new Bundle();
        SearchdetailsFragment fragment = new SearchdetailsFragment();
        fragment.screen = screen;
        fragment.keywords = key;
        fragment.setArguments(args);
        return fragment;
    }

    public static SearchdetailsFragment newPlaylist(int screen, String keyword) {
        Bundle args = new Bundle();
        SearchdetailsFragment fragment = new SearchdetailsFragment();
        fragment.screen = screen;
        fragment.keywords = keyword;
        fragment.setArguments(args);
        return fragment;
    }

    public static SearchdetailsFragment newInstanceNews(int screen, String keyword) {
        Bundle args = new Bundle();
        SearchdetailsFragment fragment = new SearchdetailsFragment();
        fragment.screen = screen;
        fragment.keywords = keyword;
        fragment.setArguments(args);
        return fragment;
    }

    public static SearchdetailsFragment newInstancePeople(int screen, String keyword) {
        Bundle args = new Bundle();
        SearchdetailsFragment fragment = new SearchdetailsFragment();
        fragment.screen = screen;
        fragment.keywords = keyword;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Takes no keyword, because the blocked-user request carries only the saved token.
     */
    public static SearchdetailsFragment newBlockedUser(int screen) {
        Bundle args = new Bundle();
        SearchdetailsFragment fragment = new SearchdetailsFragment();
        fragment.screen = screen;
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Bind must follow inflation, because every @BindView field is read from rootView.
        rootView = inflater.inflate(R.layout.layout_searchdetails, container, false);
        ButterKnife.bind(this, rootView);
        // Every activity call below goes through this cast, so it has to happen before them.
        context = getActivity();
        ((VibezActivity) context).pauseVideo();
        ((VibezActivity) context).getUserProfile().setVisibility(View.GONE);
        ((VibezActivity) context).getInbox().setVisibility(View.GONE);
        ((VibezActivity) context).getSearchIcon().setVisibility(View.GONE);
        // The user icon becomes a back button on this page.
        usericon.setImageResource(R.mipmap.back);
        imgEdit.setVisibility(View.GONE);
        imgLike.setVisibility(View.GONE);
        ((VibezActivity) context).getUserProfile().setVisibility(View.GONE);
        ((VibezActivity) context).getInbox().setVisibility(View.GONE);
        ((VibezActivity) context).getSupportActionBar().hide();
        ((VibezActivity) context).getSearchIcon().setVisibility(View.GONE);
        // On screen 8 the back icon calls the activity's remove. Every other screen hides the
        // keyboard first and then calls removeFragment.
        if (screen == 8) {
            usericon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((VibezActivity) context).remove(SearchdetailsFragment.this);
                }
            });
        } else {
            usericon.setOnClickListener(v -> {
                // A failure to hide the keyboard is ignored, so the fragment is still removed.
                try {
                    Utils.hideKeyboard(context);
                } catch (Exception e) {
                }
                ((VibezActivity) context).removeFragment(SearchdetailsFragment.this);
            });
        }
        // The empty-result text and the search box start hidden; callAPi shows the box only on
        // screen 8.
        txtsearchresults.setVisibility(View.GONE);
        searchlayout.setVisibility(View.GONE);
        toolbar.setVisibility(View.VISIBLE);
        // The first request goes out as soon as the views are bound, with currentpage still at 1.
        callAPi();
        getWidth();
        ((VibezActivity) context).setFragmentRefreshListener(new VibezActivity.FragmentRefreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onRefreshApiData() {
                callAPi();
            }
        });
        return rootView;
    }

    // screen selects which result type this page loads
    private void callAPi() {
        // Screens 1 to 7 follow one pattern: on page 1 the section's views are prepared, which
        // also installs the scroll listener, and then the current page of that type is requested.
        if (screen == 1) {
            txtTitle.setText("Songs");
            if (currentpage == 1)
                initSongs();
            // The type string must match one of the names that getSearchByType tests, or the
            // response is stored but nothing is drawn.
            getSearchByType("musics", keywords, currentpage);
        } else if (screen == 2) {
            txtTitle.setText("Videos");
            if (currentpage == 1)
                initVideo();
            getSearchByType("videos", keywords, currentpage);
        } else if (screen == 3) {
            txtTitle.setText("People");
            if (currentpage == 1)
                initPeople();
            getSearchByType("users", keywords, currentpage);
        } else if (screen == 4) {
            txtTitle.setText("Albums");
            if (currentpage == 1)
                initAlbums();
            getSearchByType("albums", keywords, currentpage);
        } else if (screen == 5) {
            txtTitle.setText("Playlists");
            if (currentpage == 1)
                initPlayList();
            getSearchByType("playlists", keywords, currentpage);
        } else if (screen == 6) {
            txtTitle.setText("Updates");
            if (currentpage == 1)
                initNews();
            getSearchByType("news", keywords, currentpage);
        } else if (screen == 7) {
            txtTitle.setText("Artists");
            if (currentpage == 1)
                initViewArtists();
            getSearchByType("artists", keywords, currentpage);
        } else if (screen == 8) {
            txtTitle.setText("Vibe with");
            if (currentpage == 1)
                initViewArtists();
            search.setHint("Search for an artist..");
            getFeaturedArtist();
            searchlayout.setVisibility(View.VISIBLE);

            // Added once, with the first page; later pages reuse it.
            if (currentpage == 1) {
                // Only afterTextChanged does anything. Emptying the box reloads the featured list,
                // and the unchanged page-1 adapter logic in setupListArtistList replaces the
                // search results.
                search.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Clearing the box starts the featured list again from page 1.
                        if (s.length() == 0) {
                            currentpage = 1;
                            getFeaturedArtist();
                        }
                    }
                });
            }

            // setOnEditorActionListener keeps a single listener, so setting it again on each call
            // replaces the previous one rather than adding another.
            search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the keyboard's search action is handled and consumed by returning true.
                    // Other actions return false and keep their default handling.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        if (search.getText().toString().length() > 0) {
                            keywords = search.getText().toString();
                            // A new search always starts from the first page.
                            currentpage = 1;
                            // The search result goes through setupListArtistsList, which swaps the
                            // featured adapter for a search adapter.
                            getSearchByType("artists", keywords, currentpage);
                            // Asks the window to keep the soft keyboard hidden after the search
                            // action.
                            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        } else {
                            // Empty input starts no request; the toast tells the user to type
                            // first.
                            Toast.makeText(context, "Please enter first", Toast.LENGTH_SHORT).show();
                            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        }
                        return true;
                    }
                    return false;
                }
            });
        } else if (screen == 10) {
            txtTitle.setText("Artists");
            if (currentpage == 1)
                initViewArtists();
            setUpFollowedArtists(followedArtists);
            loading = false;
        } else if (screen == 11) {
            if (currentpage == 1)
                initPeople();
            searchlayout.setVisibility(View.GONE);
            txtTitle.setText("Blocked User");
            getBlockedUser();
            loading = false;
        }
        // Runs for every screen, including values no branch handles, so txtsearch always ends
        // empty and hidden.
        txtsearch.setText("");
        txtsearch.setVisibility(View.GONE);
    }

    /**
     * Hides the soft keyboard by using the search box's window token.
     */
    private void hideKeyborad() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
    }

    /**
     * The list must not be null, because its size is read straight away. The first constructor
     * argument is passed as 1 without further meaning in this file.
     */
    private void setUpFollowedArtists(List<FollowedArtistsItem> followedArtists) {
        if (followedArtists.size() > 0) {
            FollowedArtistsadapter adapter = new FollowedArtistsadapter(1, recyclerViewArtis, followedArtists, getActivity());
            recyclerViewArtis.setAdapter(adapter);
            curated.setVisibility(View.VISIBLE);
            loadmore.setVisibility(View.GONE);
        } else {
            frst.setVisibility(View.GONE);
            loadmore.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches one page of featured artists with the token saved under "token", which defaults to
     * an empty string. Only page 1 shows the blocking progress dialog.
     */
    private void getFeaturedArtist() {
        if (currentpage == 1)
            Utils.showProgressDialog(getActivity());
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<Response> responseCall = apiInterface.getFeaturedArtistMore(SharedPreferenceUtil.getString("token", ""), currentpage);
        responseCall.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                loading = false;
                // The dialog for page 1 is closed whatever the HTTP status.
                if (currentpage == 1)
                    Utils.closeProgressDialog();
                if (response.isSuccessful()) {
                    // getCode is a code inside the response body, separate from the HTTP status:
                    // 401 only shows the server message, and 403 hands off to the activity's
                    // logout(0).
                    if (response.body().getCode() == Integer.parseInt("401")) {
                        Toast.makeText(context, response.body().getMessage()
                                , Toast.LENGTH_SHORT).show();
                    } else if (response.body().getCode() == Integer.parseInt("403")) {
                        ((VibezActivity) context).logout(0);
                    } else {
                        // artists is overwritten by each page; an empty page only hides the
                        // load-more footer.
                        artists = response.body().getData().getArtistList();
                        if (artists.getData().size() > 0) {
                            setupListArtistList(artists);
                        } else {
                            loadmore.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                call.cancel();
                loading = false;
                // getMessage can be null for some Throwables, so it is checked before contains. A
                // host lookup failure shows the app's own error string, and anything else shows
                // the raw message.
                if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host")) {
                    Toast.makeText(context, context.getString(R.string.err), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Unlike onResponse, this closes the dialog whatever the page is.
                Utils.closeProgressDialog();
            }
        });
    }

    /**
     * Page 1 clears list and builds a new adapter. Later pages append and refresh it: a first page
     * of 10 gives 10 rows, and a second page of 10 brings the same adapter to 20.
     */
    private void setupListArtistList(ArtistList featuredArtistList) {
        if (featuredArtistList.getData().size() > 0) {
            if (currentpage == 1) {
                list.clear();
                list.addAll(featuredArtistList.getData());
                searchmoreartistsadapter = new Searchmoreartistsadapter(recyclerViewArtis, list, getActivity());
                recyclerViewArtis.setAdapter(searchmoreartistsadapter);
                txtsearchresults.setVisibility(View.GONE);
                curated.setVisibility(View.VISIBLE);
                frst.setVisibility(View.VISIBLE);
            } else {
                list.addAll(featuredArtistList.getData());
                loadmore.setVisibility(View.GONE);
                searchmoreartistsadapter.refreshData(list);
                searchmoreartistsadapter.notifyDataSetChanged();
            }
        } else if (currentpage == 1) {
            txtsearchresults.setVisibility(View.VISIBLE);
            frst.setVisibility(View.GONE);
            // The message quotes the current search box text, which is empty when the featured
            // list itself came back empty.
            txtsearchresults.setText("Nothing Found\n We got nothing to show for " + search.getText().toString());
            currentpage = 1;
            curated.setVisibility(View.GONE);
        } else {
            loadmore.setVisibility(View.GONE);
            searchmoreartistsadapter.refreshData(list);
        }

    }

    /**
     * getRealSize on API 19 and above includes system decoration areas, while getSize on older
     * versions does not.
     */
    private void getWidth() {
        Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        Point size = new Point();

        if (Build.VERSION.SDK_INT >= 19) {
            display.getRealSize(size);
        } else {
            display.getSize(size);
        }

        // Orientation is removed: a 1920 by 1080 landscape size still gives Measuredheight 1920
        // and Measuredwidth 1080.
        if (size.y > size.x) {
            Measuredheight = size.y;
            Measuredwidth = size.x;
        } else {
            Measuredheight = size.x;
            Measuredwidth = size.y;
        }


    }


    /**
     * The adapter is given the list and its size when built, and later pages reach it through
     * refreshData in getSearchByType. The View All click opens a fresh screen 1 fragment for the
     * same keywords.
     */
    private void setSongs(List<MusicsItem> songsItems) {
        if (songsItems.size() > 0) {
            newSongs.setVisibility(View.VISIBLE);
            albumsVibezlist = new AlbumsVibezlist(songsItems, context, 13, songsItems.size());
            recyclerViewSongs.setAdapter(albumsVibezlist);
            recyclerViewSongs.setNestedScrollingEnabled(false);
            txtSongsRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((VibezActivity) context).setFragment(SearchdetailsFragment.newInstanceSong(1, keywords));
                }
            });
        } else {
            newSongs.setVisibility(View.GONE);
        }
    }

    /**
     * Called for page 1 only. An empty first page hides the whole videos section.
     */
    private void setVdoLists(List<VideosItem> videos) {
        if (videos.size() > 0) {
            searchvdolistadapter = new Searchvdolistadapter(0, recyclerViewVideos, videos, getActivity(), videos.size());
            recyclerViewVideos.setAdapter(searchvdolistadapter);
            newVideos.setVisibility(View.VISIBLE);
            newVideos.setNestedScrollingEnabled(false);
        } else {
            newVideos.setVisibility(View.GONE);
        }
    }

    /**
     * The people adapter is built over the response list, which later pages then extend in place.
     */
    private void setpeopleLists(List<UsersItem> usersItems) {
        if (usersItems.size() > 0) {
            searchPeopleadapter = new SearchPeopleadapter(recyclerViewPeople, usersItems, getActivity(), usersItems.size());
            recyclerViewPeople.setAdapter(searchPeopleadapter);
            newPeople.setVisibility(View.VISIBLE);
            newPeople.setNestedScrollingEnabled(false);
        } else {
            newPeople.setVisibility(View.GONE);
        }
    }

    /**
     * Albums go into the trending section, which is hidden when the first page has no albums.
     */
    private void setUpAlbumsList(List<AlbumsItem> albumsItems) {
        if (albumsItems.size() > 0) {
            searchAlbumsadapter = new SearchAlbumsadapter(recyclerViewAlbums, albumsItems, getActivity(), albumsItems.size());
            recyclerViewAlbums.setAdapter(searchAlbumsadapter);
            trending.setVisibility(View.VISIBLE);
            trending.setNestedScrollingEnabled(false);
        } else {
            trending.setVisibility(View.GONE);
        }
    }

    /**
     * Playlists go into the newmusic section; the leading constructor argument is passed as 0.
     */
    private void setPlayLists(List<PlaylistsItem> playlistsItems) {
        if (playlistsItems.size() > 0) {
            searchPlaylistadapter = new SearchPlaylistadapter(0, recyclerViewPlaylist, playlistsItems, getActivity(), playlistsItems.size());
            recyclerViewPlaylist.setAdapter(searchPlaylistadapter);
            newmusic.setVisibility(View.VISIBLE);
            newmusic.setNestedScrollingEnabled(false);
        } else {
            newmusic.setVisibility(View.GONE);
        }
    }

    /**
     * Updates go into the newNews section, which is hidden when the first page is empty.
     */
    private void setNewsLists(List<NewsItem> newsItems) {
        if (newsItems.size() > 0) {
            searchnewsadapter = new Searchnewsadapter(0, recyclerViewNews, newsItems, getActivity(), newsItems.size());
            recyclerViewNews.setAdapter(searchnewsadapter);
            newNews.setVisibility(View.VISIBLE);
        } else {
            newNews.setVisibility(View.GONE);
        }
    }

    /**
     * Used for keyword artist results, both on screen 7 and for the screen 8 search action. An
     * empty first page shows "Nothing Found" with the search box text.
     */
    private void setupListArtistsList(List<ArtistsItem> artistsItems) {
        if (artistsItems.size() > 0) {
            customPagerAdapter = new SearchArtistsadapter(recyclerViewArtis, artistsItems, getActivity(), artistsItems.size());
            recyclerViewArtis.setAdapter(customPagerAdapter);
            curated.setVisibility(View.VISIBLE);
            recyclerViewArtis.setNestedScrollingEnabled(false);
            frst.setVisibility(View.VISIBLE);
            txtsearchresults.setVisibility(View.GONE);
        } else {
            if (currentpage == 1) {
                txtsearchresults.setVisibility(View.VISIBLE);
                frst.setVisibility(View.GONE);
                txtsearchresults.setText("Nothing Found\n We got nothing to show for " + search.getText().toString());
                currentpage = 1;
                curated.setVisibility(View.GONE);
            } else {
                loadmore.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Nested scrolling is turned off so that the outer NestedScrollView does the scrolling and can
     * report reaching the bottom.
     */
    private void setlayoutManager(RecyclerView view) {
        vertical =
                new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        view.setLayoutManager(vertical);
        view.setNestedScrollingEnabled(false);

        SearchdetailsFragment fragment = this;
        // NestedScrollView keeps a single scroll listener, so each init replaces it. Paging
        // therefore follows the layout manager of the last section prepared.
        mNestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener)
                (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                    // Guards against an empty scroll view before the last child is measured.
                    if (v.getChildAt(v.getChildCount() - 1) != null) {
                        // This is the bottom test. With a child 3000 px tall in a 1200 px
                        // viewport, it fires once scrollY reaches 1800, and only while scrolling
                        // down.
                        if ((scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight())) &&
                                scrollY > oldScrollY) {
                            //code to fetch more data for endless scrolling
                            int visibleItemCount = fragment.vertical.getChildCount();
                            int totalItemCount = fragment.vertical.getItemCount();
                            int pastVisibleItems = fragment.vertical.findFirstVisibleItemPosition();
                            // Nested scrolling is off, so the manager may lay out every item. The
                            // sum then usually equals the total, and the page advances on a
                            // downward scroll at the bottom once no request is pending.
                            if (!fragment.loading && visibleItemCount + pastVisibleItems >= totalItemCount) {
                                fragment.loading = true;
                                fragment.currentpage =fragment.currentpage + 1;
                                // loadmore is toggled, not simply shown. No new trigger is taken
                                // while a request is still in flight.
                                if (fragment.loadmore.getVisibility() == View.VISIBLE) {
                                    fragment.loadmore.setVisibility(View.GONE);
                                } else {
                                    fragment.loadmore.setVisibility(View.VISIBLE);
                                }
                                fragment.callAPi();
                            }
                        }
                    }
                });
    }


    /**
     * Each init method finds the shared child ids inside its section, sets header texts, hides
     * both header views and installs the vertical layout manager and scroll listener.
     */
    private void initSongs() {
        txttSongsTitle = newSongs.findViewById(R.id.txttTitle);
        txtSongsRight = newSongs.findViewById(R.id.txtRight);
        recyclerViewSongs = newSongs.findViewById(R.id.recyclerView);
        txttSongsTitle.setText("Songs");
        txtSongsRight.setText("View All");
        txttSongsTitle.setVisibility(View.GONE);
        txtSongsRight.setVisibility(View.GONE);
        setlayoutManager(recyclerViewSongs);
    }

    /**
     * Prepares the playlist section inside newmusic.
     */
    private void initPlayList() {
        txttPlaylistTitle = newmusic.findViewById(R.id.txttTitle);
        txtPlaylistRight = newmusic.findViewById(R.id.txtRight);
        recyclerViewPlaylist = newmusic.findViewById(R.id.recyclerView);
        txttPlaylistTitle.setText("Playlists");
        txtPlaylistRight.setText("View All");
        txtPlaylistRight.setVisibility(View.GONE);
        txttPlaylistTitle.setVisibility(View.GONE);
        setlayoutManager(recyclerViewPlaylist);
    }

    /**
     * Prepares the albums section inside trending.
     */
    private void initAlbums() {
        txttAlbumsTitle = trending.findViewById(R.id.txttTitle);
        txtAlbumsRight = trending.findViewById(R.id.txtRight);
        recyclerViewAlbums = trending.findViewById(R.id.recyclerView);
        txttAlbumsTitle.setText("Albums");
        txtAlbumsRight.setText("View All");
        txttAlbumsTitle.setVisibility(View.GONE);
        txtAlbumsRight.setVisibility(View.GONE);
        setlayoutManager(recyclerViewAlbums);
    }

    /**
     * Prepares the videos section inside newVideos.
     */
    private void initVideo() {
        txttVideosTitle = newVideos.findViewById(R.id.txttTitle);
        txtVideostRight = newVideos.findViewById(R.id.txtRight);
        recyclerViewVideos = newVideos.findViewById(R.id.recyclerView);
        txttVideosTitle.setText("Videos");
        txtVideostRight.setText("View All");
        txttVideosTitle.setVisibility(View.GONE);
        txtVideostRight.setVisibility(View.GONE);
        setlayoutManager(recyclerViewVideos);
    }

    /**
     * Prepares the updates section inside newNews.
     */
    private void initNews() {
        txttNewsTitle = newNews.findViewById(R.id.txttTitle);
        txtNewsRight = newNews.findViewById(R.id.txtRight);
        recyclerViewNews = newNews.findViewById(R.id.recyclerView);
        txttNewsTitle.setText("Updates");
        txtNewsRight.setText("View All");
        txttNewsTitle.setVisibility(View.GONE);
        txtNewsRight.setVisibility(View.GONE);
        setlayoutManager(recyclerViewNews);
    }

    /**
     * Prepares the people section inside newPeople, which is used by both people search and the
     * blocked-user list.
     */
    private void initPeople() {
        txttPeopleTitle = newPeople.findViewById(R.id.txttTitle);
        txtPeopletRight = newPeople.findViewById(R.id.txtRight);
        recyclerViewPeople = newPeople.findViewById(R.id.recyclerView);
        txttPeopleTitle.setText("People");
        txtPeopletRight.setText("View All");
        txtPeopletRight.setVisibility(View.GONE);
        txttPeopleTitle.setVisibility(View.GONE);
        setlayoutManager(recyclerViewPeople);
    }

    /**
     * Prepares the artists section inside curated for screens 7, 8 and 10.
     */
    private void initViewArtists() {
        txttArtisTitle = curated.findViewById(R.id.txttTitle);
        txtArtisRight = curated.findViewById(R.id.txtRight);
        recyclerViewArtis = curated.findViewById(R.id.recyclerView);
        txttArtisTitle.setText("Artists");
        txtArtisRight.setText("View All");
        txttArtisTitle.setVisibility(View.GONE);
        txtArtisRight.setVisibility(View.GONE);
        setlayoutManager(recyclerViewArtis);
    }

    /**
     * A fresh API interface is made on each call and kept in apiInterface. Only page 1 shows the
     * dialog, so later pages load behind the footer alone.
     */
    private void getSearchByType(String type, String key, int page) {
        apiInterface = APIClient.getClient().create(APIInterface.class);
        if (page == 1) {
            Utils.showProgressDialog(getActivity());
        }
        Call<com.privovel.vibez.allsearch.Response> responseCall = apiInterface.searchByType(SharedPreferenceUtil.getString("token", ""),
                type, key, page);
        responseCall.enqueue(new Callback<com.privovel.vibez.allsearch.Response>() {
            @Override
            public void onResponse(Call<com.privovel.vibez.allsearch.Response> call, retrofit2.Response<com.privovel.vibez.allsearch.Response> response) {

                // Cleared before any check, so any response, even an error, allows the next page
                // trigger.
                loading = false;
                // An HTTP error or a missing body only closes the page 1 dialog.
                if (!response.isSuccessful() || response.body() == null) {
                    if (page == 1) {
                        Utils.closeProgressDialog();
                    }
                    return;
                }
                // A 401 closes the page 1 dialog and shows the server message. The 403 branch
                // below calls logout(0) and does not close the dialog here.
                if (response.body().getCode() == Integer.parseInt("401")) {
                    if (page == 1) {
                        Utils.closeProgressDialog();
                    }
                    Toast.makeText(context, response.body().getMessage()
                            , Toast.LENGTH_SHORT).show();
                } else if (response.body().getCode() == Integer.parseInt("403")) {
                    ((VibezActivity) context).logout(0);
                } else {
                    // Page 1 stores all seven result lists in the fields, replacing any earlier
                    // ones, but draws only the section for the requested type.
                    if (page == 1) {
                        Utils.closeProgressDialog();
                        List<ArtistsItem> artistsItems = response.body().getData().getArtists();
                        List<AlbumsItem> albumsItems = response.body().getData().getAlbums();
                        List<PlaylistsItem> playlistsItems = response.body().getData().getPlaylists();
                        List<NewsItem> newsItems = response.body().getData().getNews();
                        List<VideosItem> videoItems = response.body().getData().getVideos();
                        List<UsersItem> usersItems = response.body().getData().getUsers();
                        List<MusicsItem> musicsItems = response.body().getData().getMusics();
                        SearchdetailsFragment.this.artistsItems = artistsItems;
                        SearchdetailsFragment.this.newslist = newsItems;
                        SearchdetailsFragment.this.albumsItems = albumsItems;
                        SearchdetailsFragment.this.playlistsItem = playlistsItems;
                        SearchdetailsFragment.this.videosItems = videoItems;
                        SearchdetailsFragment.this.userItems = usersItems;
                        SearchdetailsFragment.this.musicsList = musicsItems;
                        if (type.equalsIgnoreCase("artists")) {
                            setupListArtistsList(artistsItems);
                        } else if (type.equalsIgnoreCase("albums")) {
                            setUpAlbumsList(albumsItems);
                        } else if (type.equalsIgnoreCase("playlists")) {
                            setPlayLists(playlistsItems);
                        } else if (type.equalsIgnoreCase("news")) {
                            setNewsLists(newsItems);
                        } else if (type.equalsIgnoreCase("videos")) {
                            setVdoLists(videoItems);
                        } else if (type.equalsIgnoreCase("users")) {
                            setpeopleLists(usersItems);
                        } else if (type.equalsIgnoreCase("musics")) {
                            setSongs(musicsItems);
                        }
                    } else {
                        // Later pages append into the lists stored on page 1. For artists, 20
                        // results on page 1 and 20 on page 2 leave 40 items, which are passed to
                        // the same adapter.
                        loadmore.setVisibility(View.GONE);
                        List<ArtistsItem> artistsItems = response.body().getData().getArtists();
                        List<AlbumsItem> albumsItems = response.body().getData().getAlbums();
                        List<PlaylistsItem> playlistsItems = response.body().getData().getPlaylists();
                        List<NewsItem> newsItems = response.body().getData().getNews();
                        List<VideosItem> videoItems = response.body().getData().getVideos();
                        List<UsersItem> usersItems = response.body().getData().getUsers();
                        List<MusicsItem> musicsItems = response.body().getData().getMusics();
                        if (type.equalsIgnoreCase("artists")) {
                            if (artistsItems.size() > 0) {
                                SearchdetailsFragment.this.artistsItems.addAll(artistsItems);
                                // The adapter exists only when page 1 had results, so the null
                                // check skips refreshing a section that was never drawn.
                                if (customPagerAdapter != null) {
                                    customPagerAdapter.refreshData(SearchdetailsFragment.this.artistsItems);
                                }
                            }
                        } else if (type.equalsIgnoreCase("albums")) {
                            if (albumsItems.size() > 0) {
                                SearchdetailsFragment.this.albumsItems.addAll(albumsItems);
                                if (searchAlbumsadapter != null) {
                                    searchAlbumsadapter.refreshData(SearchdetailsFragment.this.albumsItems);
                                }
                            }
                        } else if (type.equalsIgnoreCase("playlists")) {
                            if (playlistsItems.size() > 0) {
                                SearchdetailsFragment.this.playlistsItem.addAll(playlistsItems);
                                if (searchPlaylistadapter != null) {
                                    searchPlaylistadapter.refreshData(SearchdetailsFragment.this.playlistsItem);
                                }
                            }
                        } else if (type.equalsIgnoreCase("news")) {
                            if (newsItems.size() > 0) {
                                SearchdetailsFragment.this.newslist.addAll(newsItems);
                                if (searchnewsadapter != null) {
                                    searchnewsadapter.refreshData(SearchdetailsFragment.this.newslist);
                                }
                            }
                        } else if (type.equalsIgnoreCase("videos")) {
                            if (videoItems.size() > 0) {
                                SearchdetailsFragment.this.videosItems.addAll(videoItems);
                                if (searchvdolistadapter != null) {
                                    searchvdolistadapter.refreshData(SearchdetailsFragment.this.videosItems);
                                }
                            }
                        } else if (type.equalsIgnoreCase("users")) {
                            // Users are appended without a size check; an empty page adds nothing,
                            // and the adapter is refreshed anyway.
                            SearchdetailsFragment.this.userItems.addAll(usersItems);
                            if (searchPeopleadapter != null) {
                                searchPeopleadapter.refreshData(SearchdetailsFragment.this.userItems);
                            }
                        } else if (type.equalsIgnoreCase("musics")) {
                            if (musicsItems.size() > 0) {
                                SearchdetailsFragment.this.musicsList.addAll(musicsItems);
                                if (albumsVibezlist != null) {
                                    albumsVibezlist.refreshData(SearchdetailsFragment.this.musicsList);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<com.privovel.vibez.allsearch.Response> call, Throwable t) {
                // Failure shows the app's error string when the host could not be resolved or the
                // message is null, and the raw message otherwise.
                call.cancel();
                loading = false;
                if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host")) {
                    Toast.makeText(context, context.getString(R.string.err), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Mirrors onResponse, because only page 1 opened a dialog.
                if (page == 1) {
                    Utils.closeProgressDialog();
                }
            }
        });
    }


    /**
     * Single request with no paging and no progress dialog. It fills the people section through
     * SearchBlockedusradapter, or shows a message when the list is empty.
     */
    private void getBlockedUser() {
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<com.privovel.vibez.allsearch.Response> responseCall = apiInterface.getBlockedUserList(SharedPreferenceUtil.getString("token", ""));
        responseCall.enqueue(new Callback<com.privovel.vibez.allsearch.Response>() {
            @Override
            public void onResponse(Call<com.privovel.vibez.allsearch.Response> call, retrofit2.Response<com.privovel.vibez.allsearch.Response> response) {
                if (response.isSuccessful()) {
                    // Same app-level code handling as the other requests: 401 shows the server
                    // message and 403 logs out through the activity.
                    if (response.body().getCode() == Integer.parseInt("401")) {
                        Toast.makeText(context, response.body().getMessage()
                                , Toast.LENGTH_SHORT).show();
                    } else if (response.body().getCode() == Integer.parseInt("403")) {
                        ((VibezActivity) context).logout(0);
                    } else {
                        // The returned users are given straight to a new adapter, which is built
                        // again on every call.
                        if (response.body().getData().getUsers().size() > 0) {
                            SearchBlockedusradapter adapter = new SearchBlockedusradapter(recyclerViewPeople, response.body().getData().getUsers(), getActivity());
                            recyclerViewPeople.setAdapter(adapter);
                            newPeople.setVisibility(View.VISIBLE);
                            newPeople.setNestedScrollingEnabled(false);
                            newPeople.setVisibility(View.VISIBLE);
                            txtsearchresults.setVisibility(View.GONE);
                        } else {
                            newPeople.setVisibility(View.GONE);
                            // The empty-list message reuses txtsearchresults, which onCreateView
                            // hid.
                            txtsearchresults.setText("You haven\u2019t block any user yet");
                            txtsearchresults.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<com.privovel.vibez.allsearch.Response> call, Throwable t) {
                // No loading flag is touched here, because callAPi already cleared it for screen
                // 11.
                call.cancel();
                if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host")) {
                    Toast.makeText(context, context.getString(R.string.err), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
