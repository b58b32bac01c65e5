/*
 * Runs a keyword search against the backend and shows the results in seven sections: artists,
 * albums, playlists, news (titled "Updates"), videos, people and songs. When the view is built,
 * each section's header, "View All" link and list are found inside its container view, the host
 * VibezActivity is told to pause video, and a search runs at once with the keyword given to
 * newInstance. allSearch fills each section that the response carries, hiding a section when its
 * list is empty, and shows a "Nothing Found" message with a report link when all of them come back
 * empty. The songs section keeps its list and adapter in fields so that play-state refreshes from
 * the host activity can mark the playing and stopped rows. The host activity must be a
 * VibezActivity, because the code casts the context to it throughout.
 */
package com.privovel.vibez.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privovel.vibez.R;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.adapter.AlbumsVibezlist;
import com.privovel.vibez.adapter.SearchAlbumsadapter;
import com.privovel.vibez.adapter.SearchArtistsadapter;
import com.privovel.vibez.adapter.SearchPeopleadapter;
import com.privovel.vibez.adapter.SearchPlaylistadapter;
import com.privovel.vibez.adapter.Searchnewsadapter;
import com.privovel.vibez.adapter.Searchvdolistadapter;
import com.privovel.vibez.allsearch.AlbumsItem;
import com.privovel.vibez.allsearch.ArtistsItem;
import com.privovel.vibez.allsearch.MusicsItem;
import com.privovel.vibez.allsearch.NewsItem;
import com.privovel.vibez.allsearch.PlaylistsItem;
import com.privovel.vibez.allsearch.Response;
import com.privovel.vibez.allsearch.UsersItem;
import com.privovel.vibez.allsearch.VideosItem;
import com.privovel.vibez.retrofit.APIClient;
import com.privovel.vibez.retrofit.APIInterface;
import com.privovel.vibez.storage.VibezDAO;
import com.privovel.vibez.utils.SharedPreferenceUtil;
import com.privovel.vibez.utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Fragment that runs the search, fills the result sections, and sends a report when a search finds
 * nothing.
 */
public class SearchFragment extends Fragment {
    @BindView(R.id.curated)
    View curated;

    @BindView(R.id.frst)
    View frst;

    @BindView(R.id.trending)
    View trending;

    @BindView(R.id.second)
    View second;

    @BindView(R.id.newmusic)
    View newmusic;

    @BindView(R.id.imgLike)
    ImageView imgLike;

    @BindView(R.id.thrd)
    View thrd;

    @BindView(R.id.newPeople)
    View newPeople;

    @BindView(R.id.peopleview)
    View peopleview;

    @BindView(R.id.newVideos)
    View newVideos;

    @BindView(R.id.vdoview)
    View vdoview;

    @BindView(R.id.newNews)
    View newNews;

    @BindView(R.id.Newsview)
    View Newsview;

    @BindView(R.id.newSongs)
    View newSongs;

    @BindView(R.id.txtTitle)
    TextView txtTitle;

    @BindView(R.id.imgEdit)
    ImageView imgEdit;

    @BindView(R.id.usericon)
    ImageView usericon;
    @BindView(R.id.mNestedScrollView)
    NestedScrollView mNestedScrollView;

    /**
     * These header and "View All" views are not bound by ButterKnife; initView finds them inside
     * each section's container view, so they stay null until initView has run.
     */
    TextView txttSongsTitle, txtSongsRight, txttArtisTitle, txtArtisRight, txttAlbumsTitle, txtAlbumsRight, txttPlaylistTitle,
            txtPlaylistRight, txttNewsTitle, txtNewsRight, txttPeopleTitle, txtPeopletRight, txttVideosTitle, txtVideostRight;

    @BindView(R.id.txtsearchresults)
    TextView txtsearchresults;

    @BindView(R.id.search)
    EditText search;

    @BindView(R.id.titlesearch)
    TextView titlesearch;

    @BindView(R.id.letus)
    TextView letus;

    @BindView(R.id.letusknwtx)
    TextView letusknwtx;

    /**
     * Each list sits inside its own section container and is looked up in initView, not bound.
     */
    RecyclerView recyclerViewNews;
    RecyclerView recyclerViewAlbums;
    RecyclerView recyclerViewPlaylist;
    RecyclerView recyclerViewPeople;
    RecyclerView recyclerViewArtis;
    RecyclerView recyclerViewSongs;
    RecyclerView recyclerViewVideos;


    /**
     * Replaced on every setlayoutManager call, so after initView it holds the people list's
     * manager; each list keeps its own instance.
     */
    LinearLayoutManager horizontalLayout;
    /**
     * Kept as a field so the videos "View All" click can pass this same adapter on to the details
     * screen.
     */
    Searchvdolistadapter searchAlbumsadapter;

    private Context context;
    AlbumsVibezlist albumsVibezlist;
    /**
     * Song results after setsuffleRepeat has stamped them; null until a search returns songs,
     * which is what the refresh paths check before touching albumsVibezlist.
     */
    List<MusicsItem> newList;
    /**
     * Starts empty; it is replaced by newInstance and by each search the user submits, and both
     * the "View All" links and the API refresh read it.
     */
    String keyword = "";

    /**
     * The keyword is stored in a field, and the arguments Bundle is left empty.
     */
    public static SearchFragment newInstance(String keyword) {
        Bundle args = new Bundle();
        SearchFragment fragment = new SearchFragment();
        fragment.keyword = keyword;
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The bind must run before initView, because initView looks up children inside the bound
        // section containers.
        View view = inflater.inflate(R.layout.layout_search, container, false);
        ButterKnife.bind(this, view);
        // Held for the whole fragment life; every cast to VibezActivity, toast and dialog below
        // uses this reference.
        context = getActivity();
        ((VibezActivity) context).pauseVideo();
        // Runs before allSearch so that the section lists and "View All" views exist when the
        // response handlers fill them.
        initView();
        Utils.setHeaderIcon(context);
        usericon.setImageResource(R.mipmap.back);
        imgEdit.setVisibility(View.GONE);
        imgLike.setVisibility(View.GONE);
        txtTitle.setText("Search");
        usericon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((VibezActivity) context).remove(SearchFragment.this);

            }
        });
        // A search runs only from the keyboard's search action; other editor actions fall through
        // and return false, so default handling still applies to them.
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Any non-empty text is searched, even a single space; empty text gets a toast
                    // and no request.
                    if (search.getText().toString().length() > 0) {
                        keyword = search.getText().toString();
                        allSearch(keyword);
                        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } else {

                        Toast.makeText(getActivity(), "Please enter first", Toast.LENGTH_SHORT).show();
                        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    }
                    // Returning true consumes the search action in both branches, so the IME does
                    // not handle it again.
                    return true;
                }
                return false;
            }
        });
        // Prefills the box and searches at once, even when the keyword is still the default empty
        // string.
        search.setText(keyword);
        allSearch(keyword);
        ((VibezActivity) context).setFragmentRefreshListener(new VibezActivity.FragmentRefreshListener() {
            @Override
            public void onRefresh() {
                // The songs list and its adapter are created together in setSongs, so a non-null
                // newList also means albumsVibezlist is set.
                if (newList != null) {
                    if (((VibezActivity) context).currentSong != null) {
                        Log.e("onRefresh Search", "onRefresh");
                        notifyPlayState(newList, ((VibezActivity) context).currentSong.getPlayState());
                    }
                }
            }

            @Override
            public void onRefreshApiData() {
                // An API refresh reruns the search with the last keyword searched.
                allSearch(keyword);
            }
        });
        return view;
    }

    /**
     * Report dialog shown from the "let us know" link. Only its Cancel and Submit views close it,
     * because it is not cancelable.
     */
    public void showLetusKnow() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View subView = inflater.inflate(R.layout.searchreport, null);
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setView(subView);
        dialog.setCancelable(false);
        EditText txedOTPTexttReset = (EditText) subView.findViewById(R.id.edOTPText);
        TextView cancelView = (TextView) subView.findViewById(R.id.txtCancel);
        TextView txtSubmit = (TextView) subView.findViewById(R.id.txtSubmit);
        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The text must be non-empty and at least 10 characters. For example, "abc" gets
                // the resource-string toast and the dialog stays open, while a 10-character text
                // closes the dialog and is sent.
                if (txedOTPTexttReset.getText().toString().isEmpty()) {
                    Toast.makeText(context, "Please enter your keyword", Toast.LENGTH_LONG).show();
                } else if (txedOTPTexttReset.getText().toString().length() < 10) {
                    Toast.makeText(context, getResources().getString(R.string.mizch), Toast.LENGTH_LONG).show();
                } else {
                    dialog.dismiss();
                    letusKnow(txedOTPTexttReset.getText().toString());
                }

            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * Sends the report text with the stored token. The progress dialog opened here is closed in
     * onResponse and onFailure.
     */
    private void letusKnow(String textOTP) {
        Utils.showProgressDialog(getActivity());
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        // The stored token is sent with the text; if no token is stored, the call uses an empty
        // string.
        Call<com.privovel.vibez.allsearch.Response> call = apiService.letusknow(SharedPreferenceUtil.getString("token", ""), textOTP);
        call.enqueue(new Callback<com.privovel.vibez.allsearch.Response>() {
            @Override
            public
            void onResponse(Call<com.privovel.vibez.allsearch.Response> call, retrofit2.Response<com.privovel.vibez.allsearch.Response> response) {
                Utils.closeProgressDialog();

                    // Any response, whatever its status or body, replaces the report prompt with
                    // the thank-you text.
                    txtsearchresults.setText(getResources().getString(R.string.thnku));
                    txtsearchresults.setVisibility(View.VISIBLE);
                    titlesearch.setVisibility(View.GONE);
                    letusknwtx.setVisibility(View.GONE);
                    letus.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(Call<com.privovel.vibez.allsearch.Response> call, Throwable t) {
                Utils.closeProgressDialog();
                Toast.makeText(context, context.getString(R.string.err), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Public entry for the host to refresh song play states; it runs the same checks as onRefresh,
     * without the log line.
     */
    public void onMusicAdapterChange() {
        if (newList != null) {
            if (((VibezActivity) context).currentSong != null) {
                notifyPlayState(newList, ((VibezActivity) context).currentSong.getPlayState());
            }
        }
    }

    /**
     * Marks song rows from the "play" and "stop" ids stored in shared preferences. When "play" is
     * set, the row with that id gets play state 3 and every other row gets 0; when it is empty,
     * the row matching the activity's current song is only refreshed. A row whose id equals a
     * non-empty "stop" is refreshed as well. Both preference values must parse as integers
     * whenever they are non-empty, or Integer.parseInt throws.
     */
    public void notifyPlayState(List<MusicsItem> newList, int playType) {
        if (newList != null) {
            Log.e("currentSong ref", "stop" + SharedPreferenceUtil.getString("stop", ""));
            Log.e("currentSong ref", "play" + SharedPreferenceUtil.getString("play", ""));
            String stop = SharedPreferenceUtil.getString("stop", "");
            String play = SharedPreferenceUtil.getString("play", "");
            for (int i = 0; i < newList.size(); i++) {
                if (play.length() > 0) {
                    // For example, if play is "42", the item with id 42 is redrawn and set to
                    // state 3, and items 7 and 9 are set to 0.
                    if (Integer.parseInt(play) == newList.get(i).getId()) {
                        Log.e("currentSong ref", "play Done");
                        albumsVibezlist.notifyItemChanged(i);
                        newList.get(i).setPlayState(3);
                    } else {
                        newList.get(i).setPlayState(0);
                    }
                } else {
                    // This branch reads currentSong.getId(), so it needs a non-null current song;
                    // both callers check that before calling.
                    if (newList.get(i).getId() == ((VibezActivity) context).currentSong.getId()) {
                        Log.e("currentSong ref", "play Done 2 ");
                        albumsVibezlist.notifyItemChanged(i);
                    }
                }

                if (stop.length() > 0) {
                    if (Integer.parseInt(stop) == newList.get(i).getId()) {
                        Log.e("currentSong ref", "stop Done");
                        albumsVibezlist.notifyItemChanged(i);
                    }
                }
            }
        }
    }

    /**
     * getActivity() must be non-null here; allSearch wraps this call in a try block that ignores
     * failures.
     */
    private void hideKeyborad() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(search.getWindowToken(), 0);

    }

    /**
     * Sends the search with the stored token and fills the sections from the response. A progress
     * dialog is opened here, and both callbacks close it.
     */
    private void allSearch(String keyword) {
        Utils.showProgressDialog(getActivity());
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        Call<Response> call = apiService.getAllSearch(SharedPreferenceUtil.getString("token", ""), keyword);
        call.enqueue(new Callback<Response>() {
            @Override
            public
            void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                Utils.closeProgressDialog();
                // A null body, as on a non-2xx status where Retrofit sets no body, returns quietly
                // and leaves the earlier results on screen.
                if (response.body() == null) {
                    return;
                }
                // Codes are compared after parsing the literals: 401 shows the server message, 403
                // logs the user out through the host activity, and every other code goes on to
                // render the results.
                if (response.body().getCode() == Integer.parseInt("401")) {
                    Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else if (response.body().getCode() == Integer.parseInt("403")) {
                    ((VibezActivity) context).logout(0);
                } else {
                    try {
                        hideKeyborad();
                    } catch (Exception e) {
                    }
                    // Each section is set up only when its list is non-null; a null list leaves
                    // that section's views and adapter exactly as the last search left them.
                    if (response.isSuccessful()) {
                        if (response.body().getData().getArtists() != null) {
                            setupListArtistsList(response.body().getData().getArtists());
                        }
                        if (response.body().getData().getAlbums() != null) {
                            setUpAlbumsList(response.body().getData().getAlbums());
                        }
                        if (response.body().getData().getPlaylists() != null) {
                            setPlayLists(response.body().getData().getPlaylists());
                        }
                        if (response.body().getData().getNews() != null) {
                            setNewsLists(response.body().getData().getNews());
                        }
                        if (response.body().getData().getVideos() != null) {
                            setVdoLists(response.body().getData().getVideos());
                        }
                        if (response.body().getData().getUsers() != null) {
                            setpeopleLists(response.body().getData().getUsers());
                        }

                        if (response.body().getData().getMusics() != null) {
                            setSongs(response.body().getData().getMusics());
                        }
                        // isEmptyList is true only for a list that is present and empty, so the
                        // "Nothing Found" branch needs all seven lists present with zero items. A
                        // single null list sends control to the else branch.
                        if (isEmptyList(response.body().getData().getArtists()) && isEmptyList(response.body().getData().getAlbums()) &&
                                isEmptyList(response.body().getData().getNews()) && isEmptyList(response.body().getData().getVideos()) &&
                                isEmptyList(response.body().getData().getUsers()) && isEmptyList(response.body().getData().getMusics())
                                && isEmptyList(response.body().getData().getPlaylists())) {
                            // Quotes the text currently in the search box rather than the keyword
                            // argument. For example, typing "xyz" gives "We got nothing to show
                            // for 'xyz'".
                            String text = "'" + search.getText().toString() + "'";
                            txtsearchresults.setText("Nothing Found " + "\n" + "We got nothing to show for " + text);
                            txtsearchresults.setVisibility(View.VISIBLE);
                            titlesearch.setVisibility(View.GONE);
                            letusknwtx.setVisibility(View.VISIBLE);
                            letus.setVisibility(View.VISIBLE);
                            letus.setPaintFlags(letus.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                            // A new listener is set on every empty search, replacing the earlier
                            // one, so only one dialog opens per tap.
                            letus.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showLetusKnow();
                                }
                            });
                        } else {
                            // Results were found, so the empty-state text is cleared, the section
                            // title is shown and the report prompt is hidden.
                            txtsearchresults.setText("");
                            txtsearchresults.setVisibility(View.VISIBLE);
                            titlesearch.setVisibility(View.VISIBLE);
                            letusknwtx.setVisibility(View.GONE);
                            letus.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                // A null message or a DNS failure such as "Unable to resolve host" shows the
                // generic error string; any other failure shows its raw message.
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
     * Returns false for null, so a missing list counts as "not empty" in the all-empty test in
     * allSearch.
     */
    private boolean isEmptyList(List<?> list) {
        return list != null && list.size() == 0;
    }

    /**
     * Shows up to two songs. Tags each song through setsuffleRepeat with type 2 ("trending"), then
     * keeps the list and its adapter in fields for the later play-state refreshes.
     */
    private void setSongs(List<MusicsItem> album) {

        if (album.size() > 0) {
            // count is min(size, 2): five songs give 2, one song gives 1. It is passed to the
            // adapter as the number of items to show.
            int count = 2;
            if (album.size() >= 2) {
                count = 2;
            } else {
                count = album.size();
            }

            newList = setsuffleRepeat(album, 2);
            newSongs.setVisibility(View.VISIBLE);
            // The 13 is a view-type argument for AlbumsVibezlist, and count caps the number of
            // rows it shows.
            albumsVibezlist = new AlbumsVibezlist(newList, context, 13, count);
            recyclerViewSongs.setAdapter(albumsVibezlist);
            // The songs link opens the details screen in mode 1 with the current keyword field.
            // Each section uses its own mode number, from 1 for songs to 7 for artists.
            txtSongsRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((VibezActivity) context).setFragment(SearchdetailsFragment.newInstanceSong(1, keyword));
                }
            });
        } else {
            newSongs.setVisibility(View.GONE);
        }

    }



    /**
     * Copies the host activity's repeat and "suffle" settings onto every item, sets a top title
     * chosen by suffleType, and sets each item's download percentage. The same list is changed in
     * place and returned. An exception on any item is swallowed, so that item may be left partly
     * updated while the loop moves on.
     */
    public List<MusicsItem> setsuffleRepeat(List<MusicsItem> newList, int suffleType) {
        for (int i = 0; i < newList.size(); i++) {
            try {
                // The repeat tag maps to a different item value: activity "1" gives item "0", "2"
                // gives "1", and "0" gives "2". Any other tag leaves repeat unchanged.
                if (((VibezActivity) context).repeatTag.equalsIgnoreCase("1")) {
                    newList.get(i).setRepeat("0");
                    newList = setPercentage(newList, i);
                } else if (((VibezActivity) context).repeatTag.equalsIgnoreCase("2")) {
                    newList.get(i).setRepeat("1");
                    newList = setPercentage(newList, i);
                } else if (((VibezActivity) context).repeatTag.equalsIgnoreCase("0")) {
                    newList.get(i).setRepeat("2");
                    newList = setPercentage(newList, i);
                }
                // The "suffle" tag is copied as-is, and only for "0" or "1".
                if (((VibezActivity) context).suffleTag.equalsIgnoreCase("0")) {
                    newList.get(i).setSuffle("0");
                    newList = setPercentage(newList, i);
                } else if (((VibezActivity) context).suffleTag.equalsIgnoreCase("1")) {
                    newList.get(i).setSuffle("1");
                    newList = setPercentage(newList, i);
                }
                // Type 1 also clears playlists and the added flag; types 2 and 3 set only the
                // title. Other values add no title, but the percentage is still set when a repeat
                // or "suffle" tag matched.
                if (suffleType == 1) {
                    newList.get(i).setToptitle("playlist");
                    newList.get(i).setPlaylists("");
                    newList.get(i).setadded(false);
                    newList = setPercentage(newList, i);
                } else if (suffleType == 2) {
                    newList.get(i).setToptitle("trending");
                    newList = setPercentage(newList, i);
                } else if (suffleType == 3) {
                    newList.get(i).setToptitle("newmusic");
                    newList = setPercentage(newList, i);
                }

            } catch (Exception e) {
            }

        }
        // Each branch above calls setPercentage again for the same item; the result is the same
        // every time, because each call only reads the downloads table.
        return newList;
    }

    // Songs already stored in downloads show as fully downloaded
    private List<MusicsItem> setPercentage(List<MusicsItem> musicsItemList, int position) {
        // The percentage is 0 when the id is absent from the "downloadsongs" store and 100 when
        // present, with nothing in between.
        if (!(VibezDAO.isExits("" + musicsItemList.get(position).getId(), "downloadsongs"))) {
            musicsItemList.get(position).setPercentage(Long.valueOf(0));
        } else {
            musicsItemList.get(position).setPercentage(100l);
        }
        return musicsItemList;
    }

    /**
     * Shows up to two videos. Unlike the other sections, the adapter is kept in a field, because
     * the "View All" screen receives it.
     */
    private void setVdoLists(List<VideosItem> videosItemList) {
        if (videosItemList.size() > 0) {
            int count = 2;
            if (videosItemList.size() >= 2) {
                count = 2;
            } else {
                count = videosItemList.size();
            }
            searchAlbumsadapter = new Searchvdolistadapter(0, recyclerViewVideos, videosItemList, getActivity(), count);
            recyclerViewVideos.setAdapter(searchAlbumsadapter);
            newVideos.setVisibility(View.VISIBLE);
            vdoview.setVisibility(View.VISIBLE);
            // The click handler reads the searchAlbumsadapter field at tap time, so it passes
            // whichever adapter the latest search created.
            txtVideostRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((VibezActivity) context).setFragment(SearchdetailsFragment.newInstanceVdo(2, keyword, searchAlbumsadapter));
                }
            });
        } else {
            newVideos.setVisibility(View.GONE);
            vdoview.setVisibility(View.GONE);
        }

    }

    /**
     * Shows up to two users, using the same min(size, 2) cap as songs, and opens mode 3 from its
     * link.
     */
    private void setpeopleLists(List<UsersItem> usersItemList) {
        if (usersItemList.size() > 0) {
            int count = 2;
            if (usersItemList.size() < 2) {
                count = usersItemList.size();
            } else {
                count = 2;
            }

            SearchPeopleadapter searchPeopleadapter = new SearchPeopleadapter(recyclerViewPeople, usersItemList, getActivity(), count);
            recyclerViewPeople.setAdapter(searchPeopleadapter);
            newPeople.setVisibility(View.VISIBLE);
            peopleview.setVisibility(View.VISIBLE);
            txtPeopletRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((VibezActivity) context).setFragment(SearchdetailsFragment.newInstancePeople(3, keyword));
                }
            });
        } else {
            newPeople.setVisibility(View.GONE);
            peopleview.setVisibility(View.GONE);
        }


    }

    /**
     * Shows up to two albums in the "trending" container, opening mode 4 from its link.
     */
    private void setUpAlbumsList(List<AlbumsItem> getArtistDetails) {

        if (getArtistDetails.size() > 0) {
            int count = 2;
            if (getArtistDetails.size() < 2) {
                count = getArtistDetails.size();
            } else {
                count = 2;
            }

            SearchAlbumsadapter searchAlbumsadapter = new SearchAlbumsadapter(recyclerViewAlbums, getArtistDetails, getActivity(), count);
            recyclerViewAlbums.setAdapter(searchAlbumsadapter);
            // Each section has a container plus a second view (here "second") that are shown and
            // hidden together, so the two always share a visibility state.
            trending.setVisibility(View.VISIBLE);
            second.setVisibility(View.VISIBLE);
            txtAlbumsRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((VibezActivity) context).setFragment(SearchdetailsFragment.newAlbums(4, keyword));
                }
            });
        } else {
            trending.setVisibility(View.GONE);
            second.setVisibility(View.GONE);
        }


    }

    /**
     * Shows up to two playlists in the "newmusic" container, opening mode 5 from its link.
     */
    private void setPlayLists(List<PlaylistsItem> playlistsItem) {

        if (playlistsItem.size() > 0) {
            int count = 2;
            if (playlistsItem.size() >= 2) {
                count = 2;
            } else {
                count = playlistsItem.size();
            }
            SearchPlaylistadapter searchPlaylistadapter = new SearchPlaylistadapter(0, recyclerViewPlaylist, playlistsItem, getActivity(), count);
            recyclerViewPlaylist.setAdapter(searchPlaylistadapter);
            newmusic.setVisibility(View.VISIBLE);
            thrd.setVisibility(View.VISIBLE);
            txtPlaylistRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((VibezActivity) context).setFragment(SearchdetailsFragment.newPlaylist(5, keyword));
                }
            });
        } else {
            newmusic.setVisibility(View.GONE);
            thrd.setVisibility(View.GONE);
        }

    }

    /**
     * The news section shows up to three items instead of two: for example, five news items give
     * 3, and two give 2. Its link opens mode 6.
     */
    private void setNewsLists(List<NewsItem> newsItemList) {
        if (newsItemList.size() > 0) {
            int count = 3;
            if (newsItemList.size() >= 3) {
                count = 3;
            } else {
                count = newsItemList.size();
            }
            Searchnewsadapter searchnewsadapter = new Searchnewsadapter(0, recyclerViewNews, newsItemList, getActivity(), count);
            recyclerViewNews.setAdapter(searchnewsadapter);
            newNews.setVisibility(View.VISIBLE);
            Newsview.setVisibility(View.VISIBLE);
            txtNewsRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((VibezActivity) context).setFragment(SearchdetailsFragment.newInstanceNews(6, keyword));
                }
            });
        } else {
            newNews.setVisibility(View.GONE);
            Newsview.setVisibility(View.GONE);
        }

    }

    /**
     * Shows up to two artists, opening mode 7 from its link, and then turns off nested scrolling
     * on all seven lists.
     */
    private void setupListArtistsList(List<ArtistsItem> getArtistDetails) {

        if (getArtistDetails.size() > 0) {
            int count = 2;
            if (getArtistDetails.size() < 2) {
                count = getArtistDetails.size();
            } else {
                count = 2;
            }

            SearchArtistsadapter searchArtistsadapter = new SearchArtistsadapter(recyclerViewArtis, getArtistDetails, getActivity(), count);
            recyclerViewArtis.setAdapter(searchArtistsadapter);
            curated.setVisibility(View.VISIBLE);
            frst.setVisibility(View.VISIBLE);
            txtArtisRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((VibezActivity) context).setFragment(SearchdetailsFragment.newartists(7, keyword));
                }
            });
        } else {
            frst.setVisibility(View.GONE);
            curated.setVisibility(View.GONE);
        }
        // Nested scrolling is turned off here only when the response carries an artists list; a
        // response without one leaves these flags as they were.
        recyclerViewNews.setNestedScrollingEnabled(false);
        recyclerViewVideos.setNestedScrollingEnabled(false);
        recyclerViewPlaylist.setNestedScrollingEnabled(false);
        recyclerViewAlbums.setNestedScrollingEnabled(false);
        recyclerViewArtis.setNestedScrollingEnabled(false);
        recyclerViewSongs.setNestedScrollingEnabled(false);
        recyclerViewPeople.setNestedScrollingEnabled(false);
    }

    /**
     * Despite the field's name, each list gets its own vertical LinearLayoutManager.
     */
    private void setlayoutManager(RecyclerView recyclerView) {
        horizontalLayout = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(horizontalLayout);
    }

    /**
     * Wires the seven section containers, which share one child layout. Each container's
     * txttTitle, txtRight and recyclerView are found, given a heading and "View All", and given a
     * layout manager. Sections are hidden or shown later by the set* methods.
     */
    private void initView() {
        txttArtisTitle = (TextView) curated.findViewById(R.id.txttTitle);
        txtArtisRight = (TextView) curated.findViewById(R.id.txtRight);
        recyclerViewArtis = (RecyclerView) curated.findViewById(R.id.recyclerView);
        txttArtisTitle.setText("Artists");
        txtArtisRight.setText("View All");
        setlayoutManager(recyclerViewArtis);

        txttAlbumsTitle = (TextView) trending.findViewById(R.id.txttTitle);
        txtAlbumsRight = (TextView) trending.findViewById(R.id.txtRight);
        recyclerViewAlbums = (RecyclerView) trending.findViewById(R.id.recyclerView);
        txttAlbumsTitle.setText("Albums");
        txtAlbumsRight.setText("View All");
        setlayoutManager(recyclerViewAlbums);


        txttPlaylistTitle = (TextView) newmusic.findViewById(R.id.txttTitle);
        txtPlaylistRight = (TextView) newmusic.findViewById(R.id.txtRight);
        recyclerViewPlaylist = (RecyclerView) newmusic.findViewById(R.id.recyclerView);
        txttPlaylistTitle.setText("Playlists");
        txtPlaylistRight.setText("View All");
        setlayoutManager(recyclerViewPlaylist);


        txttSongsTitle = (TextView) newSongs.findViewById(R.id.txttTitle);
        txtSongsRight = (TextView) newSongs.findViewById(R.id.txtRight);
        recyclerViewSongs = (RecyclerView) newSongs.findViewById(R.id.recyclerView);
        txttSongsTitle.setText("Songs");
        txtSongsRight.setText("View All");
        setlayoutManager(recyclerViewSongs);


        txttNewsTitle = (TextView) newNews.findViewById(R.id.txttTitle);
        txtNewsRight = (TextView) newNews.findViewById(R.id.txtRight);
        recyclerViewNews = (RecyclerView) newNews.findViewById(R.id.recyclerView);
        txttNewsTitle.setText("Updates");
        txtNewsRight.setText("View All");
        setlayoutManager(recyclerViewNews);


        txttVideosTitle = (TextView) newVideos.findViewById(R.id.txttTitle);
        txtVideostRight = (TextView) newVideos.findViewById(R.id.txtRight);
        recyclerViewVideos = (RecyclerView) newVideos.findViewById(R.id.recyclerView);
        txttVideosTitle.setText("Videos");
        txtVideostRight.setText("View All");
        setlayoutManager(recyclerViewVideos);


        txttPeopleTitle = (TextView) newPeople.findViewById(R.id.txttTitle);
        txtPeopletRight = (TextView) newPeople.findViewById(R.id.txtRight);
        recyclerViewPeople = (RecyclerView) newPeople.findViewById(R.id.recyclerView);
        txttPeopleTitle.setText("People");
        txtPeopletRight.setText("View All");
        setlayoutManager(recyclerViewPeople);

    }
}
