/*
 * Shows one artist's profile: a zoomable header image with a like heart and a back icon, above a
 * scrolling body with name, bio, follow button, news, top music, videos, albums and a live-stream
 * banner. Each factory tags the caller's list with a screen code from 0 to 6 and a position, and
 * onCreateView reads these back from the arguments. It then resolves the artist id, seeds the like
 * and follow flags and the header image from that list entry, and requests the full profile, whose
 * reply fills every section. Follow taps go through Retrofit and write the new state and count
 * back into the caller's list item and adapter. Like taps go through a Volley-based controller
 * whose reply arrives in completionHandler.
 */
package com.privovel.vibez.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.privovel.vibez.adapter.CuratedMoreAdapter;
import com.privovel.vibez.adapter.CustomNewPagerAdapter;
import com.privovel.vibez.adapter.FollowedArtistsadapter;
import com.privovel.vibez.adapter.RecyclerViewNewVibezlist;
import com.privovel.vibez.adapter.RecyclerViewartisalbumList;
import com.privovel.vibez.adapter.RelatedArtistsadapter;
import com.privovel.vibez.adapter.SearchArtistsadapter;
import com.privovel.vibez.adapter.Searchmoreartistsadapter;
import com.privovel.vibez.adapter.Searchnewsadapter;
import com.privovel.vibez.adapter.Trendingadapter;
import com.privovel.vibez.allsearch.ArtistsItem;
import com.privovel.vibez.application.APIController;
import com.privovel.vibez.application.APIResponse;
import com.privovel.vibez.application.ServiceVolley;
import com.privovel.vibez.model.DataItem;
import com.privovel.vibez.model.FollowedArtistsItem;
import com.privovel.vibez.model.RelatedArtistItem;
import com.privovel.vibez.model.Response;
import com.ecloud.pulltozoomview.PullToZoomScrollViewEx;
import com.privovel.vibez.retrofit.APIClient;
import com.privovel.vibez.retrofit.APIInterface;
import com.privovel.vibez.storage.VibezDAO;
import com.privovel.vibez.utils.SharedPreferenceUtil;
import com.privovel.vibez.utils.Utils;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Implements APIResponse so artistRequest can pass this fragment as the receiver of the like or
 * unlike reply, which lands in completionHandler.
 */
public class ArtistsDetailsFragment extends Fragment implements APIResponse {

    private static final String TAG = "ArtistsDetailsFragment";
    TextView txtNodataNews;
    TextView txtNodataVdo;
    TextView txtvTitle;
    TextView txtNodataAlbums;
    TextView artistbio;
    TextView txtMoreVdo;
    Button btnfollow;
    TextView txtfollowerName;
    RecyclerView recyclerViewNewslastest;
    TextView txtmoreNews;
    RecyclerView VIDEOrecycler;
    RecyclerView recyclerViewArts;
    TextView txttMoreAlbms;
    ImageView reload;
    ImageView iv_zoom;
    ImageView imgLike;
    ProgressBar progress;
    TextView txtNews;

    RecyclerView recyclerViewCurated;

    TextView txttTitleTrending;
    TextView txttTitleNewmusic;
    TextView txttTitleAlbms;
    TextView txttTitleCurated;
    TextView txttRightArtis;
    TextView txtRightCurated;
    TextView txtRightNewmusic;
    TextView txtRightTrending;
    TextView txtTitle;
    TextView txtDesc;
    TextView viewadd;
    TextView txtNodataMusic;
    /**
     * Pull-to-zoom container that gets zoomView as its header and contentView as its body, but
     * only inside a successful profile reply.
     */
    private PullToZoomScrollViewEx scrollView;
    RecyclerView recyclerViewNewmusic;

    RecyclerView albumRecyclerView;
    RelativeLayout testnews;
    TextView streamTitle;

    View albumfrst;
    View second;

    View curated;
    View artist;
    View albums;
    View trending;
    View newmusic;
    RelativeLayout video;
    /**
     * Header view inflated with no parent in loadViewForCode; holds the artist image, like heart,
     * back icon, flag, progress bar and reload button.
     */
    View zoomView;
    /**
     * Body view inflated with no parent; initview binds every section view from it before it is
     * attached to scrollView.
     */
    View contentView;
    ImageView flag;
    View includemusic;
    View includabout;
    String more = "";
    RelatedArtistsadapter relatedArtistsadapter;
    FollowedArtistsadapter followedArtistsadapter;
    Searchnewsadapter searchnewsadapter;
    /**
     * Only the list that matches the screen code is non-null after onCreateView, because each
     * factory puts just one list key into the arguments.
     */
    List<FollowedArtistsItem> followedArtistsItem;
    List<ArtistsItem> ArtistsItem;
    List<RelatedArtistItem> relatedArtistItem;
    List<DataItem> arrayListViewPager;
    CustomNewPagerAdapter customNewPagerAdapter;
    RecyclerViewNewVibezlist recyclerViewNewVibezlist;
    Searchmoreartistsadapter searchmoreartistsadapter;
    /**
     * Seeded from the caller's list entry, then overwritten by the profile reply. The like and
     * follow click handlers read these to pick the request. They flip only when the server
     * answers, in completionHandler and followArtists.
     */
    boolean like, follow;
    /**
     * screen picks which list and which adapter the artist came from; position indexes into that
     * list. artistID is resolved once in onCreateView and reused by every later request.
     */
    int screen, position, apiRequest, artistID;
    /**
     * Reassigned for each RecyclerView, so it only ever holds the last layout manager created.
     */
    LinearLayoutManager horizontalLayout;
    private Context context;
    SearchArtistsadapter searchArtistsadapter;
    String url, urlFollow;
    ArtistsItem artistsMain2;
    com.privovel.vibez.model.ArtistsItem artistsMain;
    /**
     * Taken from the profile reply and from each follow reply, then copied into the caller's list
     * item in followArtists.
     */
    int followcount;
    RecyclerView recyclerViewTrending;
    APIInterface apiInterface;
    ImageView usericon;

    /**
     * Opened from the artist search results (screen 5). These factories also put the screen,
     * position and artist or list into the arguments, which a fragment the system recreates reads
     * back; the adapter is not kept there, so after recreation no list is pushed back to one.
     */
    public static ArtistsDetailsFragment newInstance(int i, int position, List<ArtistsItem> ArtistsItem, SearchArtistsadapter searchArtistsadapter) {
        Bundle args = new Bundle();
        args.putInt("screen", i);
        args.putInt("position", position);
        args.putSerializable("ArtistsItem", (Serializable) ArtistsItem);
        ArtistsDetailsFragment artistsDetailsFragment = new ArtistsDetailsFragment();
        artistsDetailsFragment.screen = i;
        artistsDetailsFragment.position = position;
        artistsDetailsFragment.ArtistsItem = ArtistsItem;
        artistsDetailsFragment.searchArtistsadapter = searchArtistsadapter;
        artistsDetailsFragment.setArguments(args);
        return artistsDetailsFragment;
    }

    /**
     * Used with screen 1 or 2. followArtists pushes the updated list to recyclerViewNewVibezlist
     * only when screen is 1, so this adapter is refreshed only for screen 1.
     */
    public static ArtistsDetailsFragment newInstance(int i, int position, List<DataItem> arrayListViewPager, RecyclerViewNewVibezlist recyclerViewNewVibezlist, String more) {
        Bundle args = new Bundle();
        args.putInt("screen", i);
        args.putInt("position", position);
        args.putSerializable("arrayListViewPager", (Serializable) arrayListViewPager);
        ArtistsDetailsFragment artistsDetailsFragment = new ArtistsDetailsFragment();
        artistsDetailsFragment.screen = i;
        artistsDetailsFragment.position = position;
        artistsDetailsFragment.arrayListViewPager = arrayListViewPager;
        artistsDetailsFragment.more = more;
        artistsDetailsFragment.recyclerViewNewVibezlist = recyclerViewNewVibezlist;
        artistsDetailsFragment.setArguments(args);
        return artistsDetailsFragment;
    }

    /**
     * Used with screen 2, where followArtists pushes the updated list to searchmoreartistsadapter
     * after a follow change.
     */
    public static ArtistsDetailsFragment newInstance(int i, int position, List<DataItem> arrayListViewPager, Searchmoreartistsadapter searchmoreartistsadapter, String more) {
        Bundle args = new Bundle();
        args.putInt("screen", i);
        args.putInt("position", position);
        args.putSerializable("arrayListViewPager", (Serializable) arrayListViewPager);
        ArtistsDetailsFragment artistsDetailsFragment = new ArtistsDetailsFragment();
        artistsDetailsFragment.screen = i;
        artistsDetailsFragment.position = position;
        artistsDetailsFragment.arrayListViewPager = arrayListViewPager;
        artistsDetailsFragment.more = more;
        artistsDetailsFragment.searchmoreartistsadapter = searchmoreartistsadapter;
        artistsDetailsFragment.setArguments(args);
        return artistsDetailsFragment;
    }

    /**
     * Screen 6 from a search ArtistsItem. If both artistsMain and artistsMain2 are set,
     * onCreateView and loadViewForCode prefer artistsMain.
     */
    public static ArtistsDetailsFragment newInstance(int i, ArtistsItem artistsMain2) {

        Bundle args = new Bundle();
        args.putInt("screen", i);
        args.putSerializable("artistsMain2", artistsMain2);
        ArtistsDetailsFragment artistsDetailsFragment = new ArtistsDetailsFragment();
        artistsDetailsFragment.screen = i;
        artistsDetailsFragment.artistsMain2 = artistsMain2;
        artistsDetailsFragment.setArguments(args);
        return artistsDetailsFragment;
    }

    /**
     * Screen 6 from a model ArtistsItem. followArtists has no screen 6 branch, so here a follow
     * change updates only this fragment's own flag and count.
     */
    public static ArtistsDetailsFragment newInstance(int i, com.privovel.vibez.model.ArtistsItem artistsMain) {
        Bundle args = new Bundle();
        args.putInt("screen", i);
        args.putSerializable("artistsMain", artistsMain);
        ArtistsDetailsFragment artistsDetailsFragment = new ArtistsDetailsFragment();
        artistsDetailsFragment.screen = i;
        artistsDetailsFragment.artistsMain = artistsMain;
        artistsDetailsFragment.setArguments(args);
        return artistsDetailsFragment;
    }

    /**
     * Screen 3, from the followed-artists list. followArtists writes the new state and count back
     * into this list and refreshes followedArtistsadapter.
     */
    public static ArtistsDetailsFragment newInstance(int i, int position, List<FollowedArtistsItem> followedArtistsItem, FollowedArtistsadapter followedArtistsadapter) {
        Bundle args = new Bundle();
        args.putInt("screen", i);
        args.putInt("position", position);
        args.putSerializable("followedArtistsItem", (Serializable) followedArtistsItem);
        ArtistsDetailsFragment artistsDetailsFragment = new ArtistsDetailsFragment();
        artistsDetailsFragment.screen = i;
        artistsDetailsFragment.position = position;
        artistsDetailsFragment.followedArtistsItem = followedArtistsItem;
        artistsDetailsFragment.followedArtistsadapter = followedArtistsadapter;
        artistsDetailsFragment.setArguments(args);
        return artistsDetailsFragment;
    }

    /**
     * Screen 4, from the related-artists list, which is updated the same way through
     * relatedArtistsadapter.
     */
    public static ArtistsDetailsFragment newInstance(int i, int position, List<RelatedArtistItem> relatedArtistItem, RelatedArtistsadapter relatedArtistsadapter) {
        Bundle args = new Bundle();
        args.putInt("screen", i);
        args.putInt("position", position);
        args.putSerializable("relatedArtistItem", (Serializable) relatedArtistItem);
        ArtistsDetailsFragment artistsDetailsFragment = new ArtistsDetailsFragment();
        artistsDetailsFragment.screen = i;
        artistsDetailsFragment.position = position;
        artistsDetailsFragment.relatedArtistItem = relatedArtistItem;
        artistsDetailsFragment.relatedArtistsadapter = relatedArtistsadapter;
        artistsDetailsFragment.setArguments(args);
        return artistsDetailsFragment;
    }

    /**
     * Screen 0, from the banner pager. For this screen the artist id, image and flags are read
     * from the item's bannerable, not from the DataItem itself.
     */
    public static ArtistsDetailsFragment newInstance(int i, int position, List<DataItem> arrayListViewPager, CustomNewPagerAdapter customNewPagerAdapter) {
        Bundle args = new Bundle();
        args.putInt("screen", i);
        args.putInt("position", position);
        args.putSerializable("arrayListViewPager", (Serializable) arrayListViewPager);
        ArtistsDetailsFragment artistsDetailsFragment = new ArtistsDetailsFragment();
        artistsDetailsFragment.screen = i;
        artistsDetailsFragment.position = position;
        artistsDetailsFragment.arrayListViewPager = arrayListViewPager;
        artistsDetailsFragment.customNewPagerAdapter = customNewPagerAdapter;
        artistsDetailsFragment.setArguments(args);
        return artistsDetailsFragment;
    }

    /**
     * Restores the screen code and lists from the arguments, builds the header and body views,
     * resolves the artist id, then starts the profile request. The views must be found first
     * because the request callback writes into them.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_artistsdetails, container, false);
        ButterKnife.bind(this, rootView);
        context = getActivity();
        Utils.setHeaderIcon(context);
        if (getArguments() != null) {
            // The field value set by the factory is the default, so a missing key keeps it rather
            // than resetting it to 0.
            screen = getArguments().getInt("screen", screen);
            position = getArguments().getInt("position", position);
            // Keys that the chosen factory did not put come back null here. Only the list that
            // matches the screen code is left set.
            ArtistsItem = (List<ArtistsItem>) getArguments().getSerializable("ArtistsItem");
            arrayListViewPager = (List<DataItem>) getArguments().getSerializable("arrayListViewPager");
            artistsMain2 = (ArtistsItem) getArguments().getSerializable("artistsMain2");
            artistsMain = (com.privovel.vibez.model.ArtistsItem) getArguments().getSerializable("artistsMain");
            followedArtistsItem = (List<FollowedArtistsItem>) getArguments().getSerializable("followedArtistsItem");
            relatedArtistItem = (List<RelatedArtistItem>) getArguments().getSerializable("relatedArtistItem");
        }
        loadViewForCode(rootView);
        // screen tells which list the artist was opened from
        if (screen == 0) {
            // Banner items wrap the artist, so its id comes from getBannerable(). Screens 1 and 2
            // read it straight from the DataItem.
            artistID = arrayListViewPager.get(position).getBannerable().getId();
        } else if (screen == 1) {
            artistID = arrayListViewPager.get(position).getId();
        } else if (screen == 2) {
            artistID = arrayListViewPager.get(position).getId();
        } else if (screen == 3) {
            artistID = followedArtistsItem.get(position).getId();
        } else if (screen == 4) {
            artistID = relatedArtistItem.get(position).getId();
        } else if (screen == 5) {
            artistID = ArtistsItem.get(position).getId();
        } else if (screen == 6) {
            if (artistsMain != null) {
                artistID = artistsMain.getId();
            } else {
                artistID = artistsMain2.getId();
            }
        }
        // The first fetch. The same id is reused by the refresh hook below and by the follow and
        // like requests.
        artisDetailsRequest(artistID);
        ((VibezActivity) context).setFragmentRefreshListener(new VibezActivity.FragmentRefreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onRefreshApiData() {
                artisDetailsRequest(artistID);
            }
        });
        return rootView;
    }

    /**
     * Sizes the zoom header, inflates the header and body views, picks the header image and the
     * initial like and follow flags from the caller's list entry, and wires the back icon. Neither
     * view is attached to scrollView here.
     */
    private void loadViewForCode(View view) {
        scrollView = view.findViewById(R.id.scroll_view);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenHeight = dm.heightPixels;
        int mScreenWidth = dm.widthPixels;
        // The header is 16:9 at full screen width. For example, a width of 1080 gives 9 × 67.5 =
        // 607.5, which the cast truncates to 607 pixels high.
        LinearLayout.LayoutParams localObject = new LinearLayout.LayoutParams(mScreenWidth, (int) (9.0F * (mScreenWidth / 16.0F)));
        scrollView.setHeaderLayoutParams(localObject);
        scrollView = view.findViewById(R.id.scroll_view);
        // Inflated with a null parent, so it stays detached until setZoomView runs in the profile
        // callback.
        zoomView = LayoutInflater.from(getActivity()).inflate(R.layout.profile_zoom_view, null, false);
        String path = "";
        if (screen == 0) {
            like = arrayListViewPager.get(position).getBannerable().isIsLiked();
            // Uses the full image when it is non-null and falls back to the thumbnail otherwise.
            // Each later branch makes the same choice for its own list type.
            path = arrayListViewPager.get(position).getBannerable().getImage() != null ? arrayListViewPager.get(position).getBannerable().getImage() : arrayListViewPager.get(position).getBannerable().getThumb();
            follow = arrayListViewPager.get(position).getBannerable().isIsFollowed();
        } else if (screen == 1) {
            like = arrayListViewPager.get(position).isIsLiked();
            path = arrayListViewPager.get(position).getImage() != null ? arrayListViewPager.get(position).getImage() : arrayListViewPager.get(position).getThumb();
            follow = arrayListViewPager.get(position).isIsFollowed();
        } else if (screen == 2) {
            like = arrayListViewPager.get(position).isIsLiked();
            path = arrayListViewPager.get(position).getImage() != null ? arrayListViewPager.get(position).getImage() : arrayListViewPager.get(position).getThumb();
            follow = arrayListViewPager.get(position).isIsFollowed();
        } else if (screen == 3) {
            like = followedArtistsItem.get(position).isIsLiked();
            path = followedArtistsItem.get(position).getImage() != null ? followedArtistsItem.get(position).getImage() : followedArtistsItem.get(position).getThumb();
            follow = followedArtistsItem.get(position).isIsFollowed();
        } else if (screen == 4) {
            like = relatedArtistItem.get(position).isIsLiked();
            path = relatedArtistItem.get(position).getImage() != null ? relatedArtistItem.get(position).getImage() : relatedArtistItem.get(position).getThumb();
            follow = relatedArtistItem.get(position).isIsFollowed();
        } else if (screen == 5) {
            like = ArtistsItem.get(position).isIsLiked();
            path = ArtistsItem.get(position).getImage() != null ? ArtistsItem.get(position).getImage() : ArtistsItem.get(position).getThumb();
            follow = ArtistsItem.get(position).isIsFollowed();
        } else if (screen == 6) {
            if (artistsMain != null) {
                like = artistsMain.isIsLiked();
                path = artistsMain.getImage() != null ? artistsMain.getImage() : artistsMain.getThumb();
                follow = artistsMain.isIsFollowed();
            } else {
                // If screen 6 has neither artist object, path stays empty and like and follow stay
                // false until the profile reply sets them.
                if (artistsMain2 != null) {
                    like = artistsMain2.isIsLiked();
                    path = artistsMain2.getImage() != null ? artistsMain2.getImage() : artistsMain2.getThumb();
                    follow = artistsMain2.isIsFollowed();
                }
            }
        }

        iv_zoom = zoomView.findViewById(R.id.iv_zoom);
        usericon = zoomView.findViewById(R.id.usericon);
        imgLike = zoomView.findViewById(R.id.imgLike);
        progress = zoomView.findViewById(R.id.progress);
        flag = zoomView.findViewById(R.id.flag);
        reload = zoomView.findViewById(R.id.reload);
        // Any exception from starting the image load is swallowed, so header setup still continues
        // to the listeners and body inflation.
        try {
            setImage(path);
        } catch (Exception e) {

        }
        // Hides the keyboard, swallowing any error from that, and then removes this fragment from
        // the activity for every screen code from 0 to 6.
        usericon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Utils.hideKeyboard(context);
                } catch (Exception e) {

                }
                if (screen == 0 || screen == 1 || screen == 2 || screen == 3 || screen == 4 || screen == 5 || screen == 6) {
                    if (screen == 2 | screen == 3 | screen == 4 | screen == 5 | screen == 6) {
                        ((VibezActivity) context).removeFragment(ArtistsDetailsFragment.this);
                    } else {
                        ((VibezActivity) context).removeFragment(ArtistsDetailsFragment.this);
                    }
                }
            }
        });
        // The body layout is inflated detached here. initview finds all its section views before
        // the profile reply fills them.
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.artistdetails, null, false);
        initview(contentView);
    }

    /**
     * Loads the header image into iv_zoom with full disk caching. On failure it hides the spinner
     * and shows a reload button whose tap calls this method again with the same path. Both
     * callbacks return false so Glide still does its own handling of the result.
     */
    private void setImage(final String path) {
        Glide.with(context)
                .load(path)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                                boolean isFirstResource) {
                        // The progress bar is checked before use. The same null check also guards
                        // the reload button, since both come from the header view.
                        if (progress != null) {
                            progress.setVisibility(View.GONE);
                            reload.setVisibility(View.VISIBLE);
                            reload.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    setImage(path);
                                }
                            });
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                                   boolean isFirstResource) {
                        if (progress != null) {
                            progress.setVisibility(View.GONE);
                        }
                        return false;
                    }
                })
                .into(iv_zoom);
    }

    /**
     * Finds every section of the body view, hides the curated and artist sections, sets the fixed
     * section titles, gives each list a layout manager and colours the name for the theme.
     */
    private void initview(View view) {
        curated = view.findViewById(R.id.curated);
        testnews = view.findViewById(R.id.testnews);
        artist = view.findViewById(R.id.artist);
        trending = view.findViewById(R.id.trending);
        albums = view.findViewById(R.id.albums);
        newmusic = view.findViewById(R.id.newmusic);
        second = view.findViewById(R.id.second);
        albumfrst = view.findViewById(R.id.albumfrst);
        includemusic = view.findViewById(R.id.includemusic);
        includabout = view.findViewById(R.id.includabout);
        streamTitle = view.findViewById(R.id.streamTitle);

        // Nothing below shows these two sections again, so only news, music, videos and albums can
        // appear.
        curated.setVisibility(View.GONE);
        artist.setVisibility(View.GONE);
        // Each included section layout reuses the ids recyclerView, txtNodata, txttTitle and
        // txtRight. Each lookup is therefore scoped to its own section view to get the matching
        // child.
        recyclerViewCurated = curated.findViewById(R.id.recyclerView);
        recyclerViewTrending = trending.findViewById(R.id.recyclerView);
        txtNodataMusic = trending.findViewById(R.id.txtNodata);
        recyclerViewNewmusic = newmusic.findViewById(R.id.recyclerView);
        recyclerViewArts = artist.findViewById(R.id.recyclerView);
        recyclerViewNewslastest = view.findViewById(R.id.newsrecycler);
        VIDEOrecycler = view.findViewById(R.id.VIDEOrecycler);
        albumRecyclerView = albums.findViewById(R.id.recyclerView);
        txtNodataAlbums = albums.findViewById(R.id.txtNodata);
        txtNodataNews = view.findViewById(R.id.txtnNodata);
        txtNodataVdo = view.findViewById(R.id.txtvNodata);

        txttTitleCurated = curated.findViewById(R.id.txttTitle);
        txttTitleTrending = trending.findViewById(R.id.txttTitle);

        txttTitleNewmusic = newmusic.findViewById(R.id.txttTitle);
        txttTitleAlbms = albums.findViewById(R.id.txttTitle);
        txttMoreAlbms = albums.findViewById(R.id.txtRight);

        txtvTitle = view.findViewById(R.id.txtvTitle);
        txtMoreVdo = view.findViewById(R.id.txtMoreVdo);
        txtmoreNews = view.findViewById(R.id.txtmoreNews);
        txtNews = view.findViewById(R.id.txtnews);
        txtRightCurated = curated.findViewById(R.id.txtRight);

        txtRightTrending = trending.findViewById(R.id.txtRight);
        txtRightNewmusic = newmusic.findViewById(R.id.txtRight);
        txttRightArtis = artist.findViewById(R.id.txtRight);
        txttTitleTrending.setText("Top Music");
        txttTitleNewmusic.setText("New Music");
        txttTitleAlbms.setText("Album");
        txtvTitle.setText("Videos");

        // A new manager is made for each list because a LinearLayoutManager can be attached to
        // only one RecyclerView at a time.
        horizontalLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewCurated.setLayoutManager(horizontalLayout);

        horizontalLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewTrending.setLayoutManager(horizontalLayout);

        horizontalLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewNewmusic.setLayoutManager(horizontalLayout);

        // Despite the field name, the news list scrolls vertically.
        horizontalLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerViewNewslastest.setLayoutManager(horizontalLayout);

        horizontalLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewArts.setLayoutManager(horizontalLayout);

        txtfollowerName = view.findViewById(R.id.txtfollowercount);
        artistbio = view.findViewById(R.id.artistbio);
        btnfollow = view.findViewById(R.id.btnfollow);

        txtfollowerName.setTypeface(Typeface.DEFAULT_BOLD);
        // The theme preference value "1" selects white name text. Any other value, including the
        // empty default, selects black.
        if (SharedPreferenceUtil.getString("theme", "").equalsIgnoreCase("1")) {
            txtfollowerName.setTextColor(Color.WHITE);
        } else {
            txtfollowerName.setTextColor(Color.BLACK);
        }


    }

    /**
     * Fetches the artist profile and rebuilds every section from it. The progress dialog is closed
     * on every response and on failure.
     */
    private void artisDetailsRequest(final int artistID) {
        // The dialog opened here is closed at the top of onResponse and at the end of onFailure.
        Utils.showProgressDialog(getActivity());
        apiInterface = APIClient.getClient().create(APIInterface.class);
        // Sends the stored token and the id as a string. The reply is handled on the main thread,
        // so the callback below may touch views.
        apiInterface.getArtistsProfile(SharedPreferenceUtil.getString("token", ""), artistID + "").enqueue(new Callback<com.privovel.vibez.model.Response>() {
            @Override
            public void onResponse(Call<com.privovel.vibez.model.Response> call, final retrofit2.Response<com.privovel.vibez.model.Response> response) {
                Utils.closeProgressDialog();
                // A reply that is not successful gets no further handling after the dialog closes.
                // Inside a successful reply, code 401 shows the server message, code 403 logs out,
                // and any other code fills the screen.
                if (response.isSuccessful()) {
                    if (response.body().getCode() == Integer.parseInt("401")) {
                        Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        if (response.body().getCode() == Integer.parseInt("403")) {
                            ((VibezActivity) context).logout(0);
                        } else {
                            // The server's flags replace the ones seeded from the caller's list.
                            // The follow button and heart below are drawn from these new values.
                            like = response.body().getData().getArtist().isIsLiked();
                            follow = response.body().getData().getArtist().isIsFollowed();

                            // The three leading spaces become part of the name text, and the
                            // no-news, no-music and no-album messages below are built from this
                            // text.
                            txtfollowerName.setText("   " + response.body().getData().getArtist().getName());
                            artistbio.setText("" + response.body().getData().getArtist().getBio());
                            followcount = response.body().getData().getArtist().getFollowCount();
                            // An empty flag string hides the flag view. Otherwise the flag loads
                            // with a placeholder and listeners that leave Glide's default handling
                            // in place.
                            if ((response.body().getData().getArtist().getCountry_flag()).isEmpty()) {
                                flag.setVisibility(View.GONE);
                            } else {
                                flag.setVisibility(View.VISIBLE);
                                RequestOptions options = new RequestOptions()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.mipmap.placeholderbn);
                                Glide.with(context).load(response.body().getData().getArtist().getCountry_flag()).apply(options).listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        return false;
                                    }
                                }).into(flag);
                            }

                            // The news list and its section show only when there is at least one
                            // item. The more-news link appears only for 10 or more items, so 9
                            // items leave it invisible but still taking up space.
                            if (response.body().getData().getLatestNewsItem().getData().size() > 0) {
                                RecyclerViewNewVibezlist newsAdapter = new RecyclerViewNewVibezlist(recyclerViewNewslastest, response.body().getData().getLatestNewsItem().getData(), getActivity(), 1, 0, "");
                                recyclerViewNewslastest.setAdapter(newsAdapter);
                                recyclerViewNewslastest.setNestedScrollingEnabled(false);
                                recyclerViewNewslastest.setVisibility(View.VISIBLE);
                                txtNodataNews.setVisibility(View.INVISIBLE);
                                testnews.setVisibility(View.VISIBLE);
                                if (response.body().getData().getLatestNewsItem().getData().size() >= 10) {
                                    txtmoreNews.setVisibility(View.VISIBLE);
                                } else {
                                    txtmoreNews.setVisibility(View.INVISIBLE);
                                }
                                // The listener captures the reply, so the more screen receives the
                                // same news list that was just shown.
                                txtmoreNews.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        ((VibezActivity) context).setFragment(NewsFragment.newInstance(2, "more", response.body().getData().getLatestNewsItem().getData()));
                                    }
                                });
                                includabout.setVisibility(View.VISIBLE);
                            } else {
                                // With no news, the whole news block and the about include are
                                // hidden. The no-news text is still set to the artist name
                                // followed by the message.
                                txtNews.setVisibility(View.GONE);
                                txtNodataNews.setVisibility(View.GONE);
                                recyclerViewNewslastest.setVisibility(View.INVISIBLE);
                                txtNodataNews.setVisibility(View.VISIBLE);
                                testnews.setVisibility(View.GONE);
                                txtmoreNews.setVisibility(View.GONE);
                                txtNodataNews.setText(txtfollowerName.getText().toString() + " hasn't any news yet.");
                                includabout.setVisibility(View.GONE);
                            }

                            // Tags every trending item with the activity's current repeat and
                            // shuffle modes, the "trending" label and its download percentage
                            // before it is shown.
                            final List<DataItem> baseList = setsuffleRepeat(response.body().getData().getTrendingMusicsItem().getData(), 2);

                            // Wraps the list as the single element of an immutable outer list.
                            // Trendingadapter and TrendingFragment both receive this list of
                            // lists.
                            final List arrlist = Collections.singletonList(baseList);
                            if (baseList.size() > 0) {
                                Trendingadapter trendingadapter = new Trendingadapter(recyclerViewTrending, arrlist, getActivity(), 0, "");
                                recyclerViewTrending.setAdapter(trendingadapter);
                                recyclerViewTrending.setVisibility(View.VISIBLE);
                                txtNodataMusic.setVisibility(View.INVISIBLE);
                                second.setVisibility(View.VISIBLE);
                                // The more link for top music appears only for 10 or more tracks,
                                // the same threshold as news and albums.
                                if (baseList.size() >= 10) {
                                    txtRightTrending.setVisibility(View.VISIBLE);
                                } else {
                                    txtRightTrending.setVisibility(View.INVISIBLE);
                                }

                                txtRightTrending.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        ((VibezActivity) context).setFragment(TrendingFragment.newInstance(3, arrlist));
                                    }
                                });
                            } else {
                                // With no tracks, the trending section and its divider are hidden,
                                // and the no-music message is filled in.
                                trending.setVisibility(View.GONE);
                                txtRightTrending.setVisibility(View.GONE);
                                recyclerViewTrending.setVisibility(View.INVISIBLE);
                                txtNodataMusic.setVisibility(View.VISIBLE);
                                txtNodataMusic.setText(txtfollowerName.getText().toString() + " hasn't any music yet.");
                                second.setVisibility(View.GONE);
                            }
                            // Videos use a two-column grid, and a new grid manager is set on every
                            // reply.
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
                            VIDEOrecycler.setLayoutManager(gridLayoutManager);
                            if (response.body().getData().getLatestVideosItem().getData().size() > 0) {
                                CuratedMoreAdapter adapter = new CuratedMoreAdapter(1, context, response.body().getData().getLatestVideosItem().getData());
                                VIDEOrecycler.setAdapter(adapter);
                                VIDEOrecycler.setNestedScrollingEnabled(false);
                                txtNodataVdo.setVisibility(View.INVISIBLE);
                                VIDEOrecycler.setVisibility(View.VISIBLE);
                                includemusic.setVisibility(View.VISIBLE);
                                // The more-videos link appears at 4 or more videos, for example
                                // two full rows of the grid.
                                if (response.body().getData().getLatestVideosItem().getData().size() >= 4) {
                                    txtMoreVdo.setVisibility(View.VISIBLE);
                                } else {
                                    txtMoreVdo.setVisibility(View.INVISIBLE);
                                }
                                txtMoreVdo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        ((VibezActivity) context).setFragment(MoreVideoFragment.newInstance(0, response.body().getData().getLatestVideosItem().getData()));
                                    }
                                });
                            } else {
                                // The no-video text is set and then hidden along with the list,
                                // the title and the include, so with no videos the whole video
                                // block disappears.
                                txtMoreVdo.setVisibility(View.GONE);

                                VIDEOrecycler.setVisibility(View.INVISIBLE);
                                txtNodataVdo.setVisibility(View.VISIBLE);
                                txtNodataVdo.setText(txtfollowerName.getText().toString() + " hasn't any video yet.");
                                VIDEOrecycler.setVisibility(View.GONE);
                                txtNodataVdo.setVisibility(View.GONE);
                                txtvTitle.setVisibility(View.GONE);
                                includemusic.setVisibility(View.GONE);
                            }
                            // Unfollow style shows when the artist is already followed; otherwise
                            // the button shows Follow in the primary colour.
                            if (follow) {
                                btnfollow.setText("Unfollow");
                                btnfollow.setBackgroundResource(R.drawable.unfollow);
                                btnfollow.setTextColor(Color.GRAY);
                            } else {
                                btnfollow.setText("Follow");
                                btnfollow.setBackgroundResource(R.drawable.follow);
                                btnfollow.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                            }
                            // Without a subscription, a tap opens the subscription screen. With
                            // one, the button is redrawn at once, but the follow flag changes only
                            // when followArtists gets its reply, so a second tap before then sends
                            // the same request again.
                            btnfollow.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (Utils.checkForSubscription(context)) {
                                        if (follow) {
                                            urlFollow = "UnFollow";
                                            btnfollow.setText("Follow");
                                            btnfollow.setBackgroundResource(R.drawable.follow);
                                            btnfollow.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                                        } else {
                                            urlFollow = "Follow";
                                            btnfollow.setText("Unfollow");
                                            btnfollow.setBackgroundResource(R.drawable.unfollow);
                                            btnfollow.setTextColor(Color.GRAY);
                                        }
                                        // Passes position so followArtists can update the matching
                                        // item in the caller's list.
                                        followArtists(urlFollow, artistID + "", position);
                                    } else {
                                        ((VibezActivity) context).setFragment(SubscriptionFragments.newInstance());
                                    }
                                }
                            });
                            // The filled heart means liked. Like the follow button, it is redrawn
                            // from the server's flag on every profile reply.
                            if (like) {
                                imgLike.setImageResource(R.mipmap.heartwhtfill);
                            } else {
                                imgLike.setImageResource(R.mipmap.heartwht);
                            }

                            // The heart flips at once on tap. The like flag itself is updated only
                            // when completionHandler receives the reply to artistRequest.
                            imgLike.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (Utils.checkForSubscription(context)) {
                                        if (like) {
                                            url = "unlike";
                                            imgLike.setImageResource(R.mipmap.heartwht);
                                        } else {
                                            url = "like";
                                            imgLike.setImageResource(R.mipmap.heartwhtfill);
                                        }

                                        artistRequest(url, artistID);
                                    } else {
                                        ((VibezActivity) context).setFragment(SubscriptionFragments.newInstance());
                                    }
                                }
                            });

                            horizontalLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                            albumRecyclerView.setLayoutManager(horizontalLayout);

                            // Albums show at one or more items. The more link needs 10 or more,
                            // and its tap logs the first album title before opening the full list.
                            if (response.body().getData().getAlbums().getData().size() > 0) {
                                RecyclerViewartisalbumList recyclerView = new RecyclerViewartisalbumList(response.body().getData().getAlbums().getData(), context, 0);
                                albumRecyclerView.setAdapter(recyclerView);
                                txtNodataAlbums.setVisibility(View.INVISIBLE);
                                albumRecyclerView.setVisibility(View.VISIBLE);
                                if (response.body().getData().getAlbums().getData().size() >= 10) {
                                    txttMoreAlbms.setVisibility(View.VISIBLE);
                                } else {
                                    txttMoreAlbms.setVisibility(View.INVISIBLE);
                                }
                                txttMoreAlbms.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Log.e("LOG", "Album Data=> " + response.body().getData().getAlbums().getData().get(0).getTitle());
                                        ((VibezActivity) context).setFragment(AlbumsmoreFragment.newInstance(0, response.body().getData().getAlbums().getData()));
                                    }
                                });
                                albumfrst.setVisibility(View.VISIBLE);
                            } else {
                                // With no albums, the album section and its header are hidden, and
                                // the no-album message is filled in.
                                albums.setVisibility(View.GONE);
                                txttMoreAlbms.setVisibility(View.GONE);
                                albumRecyclerView.setVisibility(View.INVISIBLE);
                                txtNodataAlbums.setVisibility(View.VISIBLE);
                                txtNodataAlbums.setText(txtfollowerName.getText().toString() + " hasn't any album yet.");
                                albumfrst.setVisibility(View.GONE);
                            }

                            // Header and body are attached only here, after a successful profile
                            // reply. Until then the scroll view has neither, and each refresh
                            // attaches them again.
                            scrollView.setZoomView(zoomView);
                            scrollView.setScrollContentView(contentView);

                            // The banner uses the first stream's title, set as HTML with a big
                            // heading and a small title line. Its tap opens the video screen with
                            // code 9 and the whole livestreams object.
                            if (response.body().getData().getLivestreams().getData().size() > 0) {
                                streamTitle.setVisibility(View.VISIBLE);
                                streamTitle.setText(Html.fromHtml("<big>" + "STREAMING LIVE" + "</big><br><small>" + response.body().getData().getLivestreams().getData().get(0).getTitle() + "</small></br>"));
                                streamTitle.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ((VibezActivity) context).setFragment(VideoDetailsFragment.newInstance(9, response.body().getData().getLivestreams()));
                                    }
                                });
                            } else {
                                streamTitle.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<com.privovel.vibez.model.Response> call, Throwable t) {
                // Cancels the call before reporting the failure. The dialog is closed last, after
                // the toast.
                call.cancel();
                // A failed host lookup or a failure without a message shows the app's own error
                // string. Any other failure shows the raw throwable message.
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
     * Sends a follow request when the first argument equals "follow" in any case; any other value,
     * such as "UnFollow", sends an unfollow. The reply sets this fragment's follow flag and count,
     * writes them into the caller's list item for the current screen code, and hands the list to
     * that screen's adapter if one was given.
     */
    public void followArtists(final String follow, final String artistId, final int position) {
        APIInterface apii = APIClient.getClient().create(APIInterface.class);
        Call<com.privovel.vibez.model.Response> call;
        if (follow.equalsIgnoreCase("follow")) {
            call = apii.followartists(SharedPreferenceUtil.getString("token", ""), artistId);
        } else {
            call = apii.unFollowartists(SharedPreferenceUtil.getString("token", ""), artistId);

        }
        call.enqueue(new Callback<com.privovel.vibez.model.Response>() {
            @Override

            public void onResponse(Call<com.privovel.vibez.model.Response> call, final retrofit2.Response<com.privovel.vibez.model.Response> response) {

                // An error response with no body updates nothing.
                if (response.body() == null) {
                    return;
                }
                // Code 401 shows the server message and code 403 logs out. Neither changes any
                // follow state.
                if (response.body().getCode() == Integer.parseInt("401")) {
                    Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    if (response.body().getCode() == Integer.parseInt("403")) {
                        ((VibezActivity) context).logout(0);
                    } else {
                        Log.e("response", "" + response);

                        // Success is recognised only by this exact message, ignoring case. Any
                        // other message, including any other success text, is taken to mean the
                        // artist is now not followed.
                        if (response.body().getMessage().equalsIgnoreCase("You followed this Artist successfully.")) {
                            ArtistsDetailsFragment.this.follow = true;
                            followcount = response.body().getFollowCount();
                            // Banner items keep the followed flag on their bannerable, while the
                            // count is stored on the DataItem as a string, for example "12".
                            if (screen == 0) {
                                arrayListViewPager.get(position).getBannerable().setIsFollowed(true);
                                arrayListViewPager.get(position).setFollowcount("" + followcount);
                                if (customNewPagerAdapter != null) {
                                    customNewPagerAdapter.setdata(arrayListViewPager);
                                }
                            } else if (screen == 1 || screen == 2) {
                                // Screens 1 and 2 share the same DataItem list. Only the adapter
                                // that is refreshed differs between them.
                                arrayListViewPager.get(position).setIsFollowed(true);
                                arrayListViewPager.get(position).setFollowcount("" + followcount);
                                if (screen == 1) {
                                    if (recyclerViewNewVibezlist != null) {
                                        recyclerViewNewVibezlist.setdata(arrayListViewPager);
                                    }
                                } else {
                                    if (searchmoreartistsadapter != null) {
                                        searchmoreartistsadapter.setdata(arrayListViewPager);
                                    }
                                }

                            } else if (screen == 3) {
                                // Followed and related artists store the count as an int rather
                                // than a string.
                                followedArtistsItem.get(position).setIsFollowed(true);
                                followedArtistsItem.get(position).setFollowCount(followcount);
                                if (followedArtistsadapter != null) {
                                    followedArtistsadapter.setdata(followedArtistsItem);
                                }
                            } else if (screen == 4) {
                                relatedArtistItem.get(position).setIsFollowed(true);
                                relatedArtistItem.get(position).setFollowCount(followcount);
                                if (relatedArtistsadapter != null) {
                                    relatedArtistsadapter.setdata(relatedArtistItem);
                                }
                            } else if (screen == 5) {
                                ArtistsItem.get(position).setIsFollowed(true);
                                ArtistsItem.get(position).setFollowCount(followcount);
                                if (searchArtistsadapter != null) {
                                    searchArtistsadapter.setdata(ArtistsItem);
                                }
                            }
                        } else {
                            // Mirrors the follow branch with false. Screen 6 again has no branch,
                            // so only this fragment's own flag and count change.
                            ArtistsDetailsFragment.this.follow = false;
                            followcount = response.body().getFollowCount();
                            if (screen == 0) {
                                arrayListViewPager.get(position).getBannerable().setIsFollowed(false);
                                arrayListViewPager.get(position).setFollowcount("" + followcount);
                                if (customNewPagerAdapter != null) {
                                    customNewPagerAdapter.setdata(arrayListViewPager);
                                }
                            } else if (screen == 1 || screen == 2) {
                                arrayListViewPager.get(position).setIsFollowed(false);
                                arrayListViewPager.get(position).setFollowcount("" + followcount);
                                if (screen == 1) {
                                    if (recyclerViewNewVibezlist != null) {
                                        recyclerViewNewVibezlist.setdata(arrayListViewPager);
                                    }
                                } else {
                                    if (searchmoreartistsadapter != null) {
                                        searchmoreartistsadapter.setdata(arrayListViewPager);
                                    }
                                }
                            } else if (screen == 3) {
                                followedArtistsItem.get(position).setIsFollowed(false);
                                followedArtistsItem.get(position).setFollowCount(followcount);
                                if (followedArtistsadapter != null) {
                                    followedArtistsadapter.setdata(followedArtistsItem);
                                }
                            } else if (screen == 4) {
                                relatedArtistItem.get(position).setIsFollowed(false);
                                relatedArtistItem.get(position).setFollowCount(followcount);
                                if (relatedArtistsadapter != null) {
                                    relatedArtistsadapter.setdata(relatedArtistItem);
                                }
                            } else if (screen == 5) {
                                ArtistsItem.get(position).setIsFollowed(false);
                                ArtistsItem.get(position).setFollowCount(followcount);
                                if (searchArtistsadapter != null) {
                                    searchArtistsadapter.setdata(ArtistsItem);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<com.privovel.vibez.model.Response> call, Throwable t) {
                call.cancel();
                // A missing message or a failed host lookup shows the app's error string; any
                // other message is shown as it is. There is no progress dialog to close here.
                if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host")) {
                    Toast.makeText(context, context.getString(R.string.err), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    /**
     * Updates each item of the list in place and returns the same list. Repeat tag "1" gives items
     * repeat "0", tag "2" gives "1", and tag "0" gives "2", so tag "2" leaves every item with
     * repeat "1". The shuffle tag "0" or "1" is copied as it is, and frompos 1, 2 or 3 sets the
     * label playlist, trending or newmusic. An empty list is returned unchanged.
     */
    public List<DataItem> setsuffleRepeat(List<DataItem> data, int frompos) {
        for (int i = 0; i < data.size(); i++) {
            try {
                if (((VibezActivity) context).repeatTag.equalsIgnoreCase("1")) {
                    data.get(i).setRepeat("0");
                    // Each call recomputes the same download percentage for item i, so the
                    // repeated calls below give the same result.
                    data = setpercentage(i, data);
                } else if (((VibezActivity) context).repeatTag.equalsIgnoreCase("2")) {
                    data.get(i).setRepeat("1");
                    data = setpercentage(i, data);
                } else {
                    if (((VibezActivity) context).repeatTag.equalsIgnoreCase("0")) {
                        data.get(i).setRepeat("2");
                        data = setpercentage(i, data);
                    }
                }

                if (((VibezActivity) context).suffleTag.equalsIgnoreCase("0")) {
                    data.get(i).setSuffle("0");
                    data = setpercentage(i, data);
                } else if (((VibezActivity) context).suffleTag.equalsIgnoreCase("1")) {
                    data.get(i).setSuffle("1");
                    data = setpercentage(i, data);
                }
                if (frompos == 1) {
                    data.get(i).setToptitle("playlist");
                    data = setpercentage(i, data);
                } else if (frompos == 2) {
                    data.get(i).setToptitle("trending");
                    data = setpercentage(i, data);
                } else if (frompos == 3) {
                    data.get(i).setToptitle("newmusic");
                    data = setpercentage(i, data);
                }
            } catch (Exception e) {

            }
        }
        return data;
    }

    /**
     * Sets the item's download percentage to 100 when its id is found in the downloadsongs store
     * and to 0 otherwise, then returns the same list.
     */
    private List<DataItem> setpercentage(int position, List<DataItem> baseData) {
        if (!VibezDAO.isExits(baseData.get(position).getId() + "", "downloadsongs")) {
            baseData.get(position).setPercentage(0L);
        } else {
            baseData.get(position).setPercentage(100L);
        }
        return baseData;
    }

    /**
     * Receives the reply to artistRequest. With code "200", like becomes true only when the
     * message is the liked-successfully text; any other message sets it false, so an unlike
     * success clears it. Any other code shows the message and leaves like unchanged, even though
     * the heart was already redrawn. Any parse error, such as a missing code key, is ignored.
     */
    @Override
    public void completionHandler(JSONObject jsonObject) {
        try {
            Log.e("jsonObject", "" + jsonObject.optString("message"));
            if (jsonObject.getString("code").equalsIgnoreCase("200")) {
                if (jsonObject.optString("message").equalsIgnoreCase("You liked Artist successfully.")) {
                    like = true;
                } else {
                    like = false;
                }
            } else {
                Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Posts the artist id to the artist path followed by "like" or "unlike", passing this fragment
     * as the receiver so the reply reaches completionHandler.
     */
    public void artistRequest(String url, int artistID) {
        apiRequest = 1;
        ServiceVolley serviceVolley = new ServiceVolley();
        APIController apiController = new APIController(serviceVolley);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("artist_id", artistID + "");
        apiController.postRequest("artist/" + url, params, true, 0, getActivity(), this);
    }
}
