/*
 * Shows one news article as a detail page: a zoomable 16:9 header image above a body built from
 * the server's content blocks, with the like count and toggle, the comment count, sharing and a
 * related-artists row. A static factory records a screen code and a data source, and onCreate
 * reads them back from the arguments. onCreateView takes the news id from the source that matches
 * the screen, builds the header and body views in loadViewForCode, and only then calls
 * newsDetailsRequest, because the Retrofit callback writes into the views that method found. The
 * callback fills the text, wires the comment and share actions, appends one view per content block
 * and attaches both views to the scroll view. A like tap updates the screen at once and posts
 * through APIController; completionHandler then stores the confirmed state on the news or list
 * item, refreshes any adapter it was given and adds or removes the favourites record in VibezDAO.
 */
package com.privovel.vibez.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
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
import com.cooltechworks.views.WhatsappViewCompat;
import com.google.gson.Gson;
import com.luseen.autolinklibrary.AutoLinkMode;
import com.luseen.autolinklibrary.AutoLinkOnClickListener;
import com.luseen.autolinklibrary.AutoLinkTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privovel.vibez.R;
import com.privovel.vibez.activities.DetailsActivity;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.activities.WebviewActivity;
import com.privovel.vibez.activities.YoutubeDialogActivity;
import com.privovel.vibez.adapter.CustomNewPagerAdapter;
import com.privovel.vibez.adapter.RecyclerViewNewVibezlist;
import com.privovel.vibez.adapter.RelatedArtistsadapter;
import com.privovel.vibez.adapter.Searchnewsadapter;
import com.privovel.vibez.allsearch.NewsItem;
import com.privovel.vibez.application.APIController;
import com.privovel.vibez.application.APIResponse;
import com.privovel.vibez.application.ServiceVolley;
import com.privovel.vibez.model.DataItem;
import com.privovel.vibez.model.Response;
import com.privovel.vibez.models.Comments;
import com.privovel.vibez.models.ContentArrayItem;
import com.privovel.vibez.models.News;
import com.ecloud.pulltozoomview.PullToZoomScrollViewEx;
import com.privovel.vibez.retrofit.APIClient;
import com.privovel.vibez.retrofit.APIInterface;
import com.privovel.vibez.storage.VibezDAO;
import com.privovel.vibez.utils.SharedPreferenceUtil;
import com.privovel.vibez.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Implements APIResponse so that completionHandler receives the Volley result of each like or
 * unlike request sent by newsRequest.
 */
public class NewDetailsFragment extends Fragment implements APIResponse {
    private static final String TAG = "NewDetailsFragment";


    /**
     * Header view inflated from profile_zoom_view; it holds iv_zoom, the usericon back button, the
     * progress spinner and the reload button, and is handed to the scroll view only after a
     * details response has been rendered.
     */
    View zoomView;
    ImageView usericon;


    /**
     * Body view inflated from profile_content_view; the details callback fills its text fields and
     * adds one child to newsDetails for each content block.
     */
    View contentView;
    TextView txtTitle;
    TextView txtTime;
    TextView txtComments;
    ImageView imgComment;
    ImageView imgShare;
    TextView likescount;
    ImageView imgLike;
    LinearLayout newsDetails;
    RelativeLayout layoutbottom;
    RecyclerView recyclerView;
    private Context context;
    private PullToZoomScrollViewEx scrollView;

    /**
     * screen chooses where newsID, the like state and the header image come from, and which back
     * action the usericon runs; position indexes the list the caller passed in; newsID is the
     * server id sent with both the details request and the like request.
     */
    int screen, position, newsID;

    ImageView iv_zoom;
    ProgressBar progress;
    ImageView reload;
    /**
     * List supplied by the caller; on screens 4 to 7 the details callback replaces it with a list
     * built from the response, and the body always reads its content blocks from the item at
     * position.
     */
    List<DataItem> arrayListViewPager;
    Searchnewsadapter searchnewsadapter;
    /**
     * Search results used on screen 4; completionHandler writes the confirmed like state into the
     * item at newPosition and notifies searchnewsadapter.
     */
    List<NewsItem> newsList;
    /**
     * Like state that decides whether a tap sends "like" or "unlike"; the tap handler only reads
     * it, and it changes only when loadViewForCode seeds it, when a screen 7 response arrives, or
     * when completionHandler gets a confirmed answer.
     */
    boolean like;
    /**
     * Like count shown in likescount; it is taken from the details response, moved up or down by
     * one on each tap and copied into the model by markLiked.
     */
    int totalLikes;
    /**
     * Last action word sent, "like" or "unlike", which newsRequest appends to "news/".
     */
    String url;
    APIInterface apiInterface;
    RecyclerViewNewVibezlist recyclerViewNewVibezlist;
    /**
     * Keeps the position the fragment opened with, because the details callback may move position
     * to the last list index; newsList is always indexed with this value.
     */
    int newPosition;
    /**
     * News object set by the screen 6 factory, read from the activity intent on screen 5 and
     * replaced by the response's news on screens 4 to 7; while it is non-null, markLiked and the
     * favourites record use it instead of a list item.
     */
    News news;
    /**
     * "more" or "fav" selects the back action in the usericon handler; the field starts as "" for
     * the factories that do not set it.
     */
    String more = "";
    CustomNewPagerAdapter customNewPagerAdapter;


    /**
     * Keeps screen, position, the list and more in the arguments as well as on the fields; the
     * vibez list adapter is set only on the field, so it exists only while this instance lives.
     */
    public static NewDetailsFragment newInstance(int screen, int position, List<DataItem> arrayListViewPager, RecyclerViewNewVibezlist recyclerViewNewVibezlist, String more) {
        Bundle args = new Bundle();
        args.putInt("screen", screen);
        args.putInt("position", position);
        args.putSerializable("list", (Serializable) arrayListViewPager);
        args.putString("more", more);
        NewDetailsFragment fragment = new NewDetailsFragment();
        fragment.screen = screen;
        fragment.position = position;
        fragment.arrayListViewPager = arrayListViewPager;
        fragment.more = more;
        fragment.recyclerViewNewVibezlist = recyclerViewNewVibezlist;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the list factory above but without more or an adapter, so more stays "" and the back
     * action depends only on screen.
     */
    public static NewDetailsFragment newInstance(int screen, int position, List<DataItem> arrayListViewPager) {
        Bundle args = new Bundle();
        args.putInt("screen", screen);
        args.putInt("position", position);
        args.putSerializable("list", (Serializable) arrayListViewPager);
        NewDetailsFragment fragment = new NewDetailsFragment();
        fragment.screen = screen;
        fragment.position = position;
        fragment.arrayListViewPager = arrayListViewPager;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Search-result variant; the list goes under "newsList", and onCreateView reads
     * newsList.get(position).getId() on screen 4.
     */
    public static NewDetailsFragment newInstance(int screen, int position, List<NewsItem> newsList, Searchnewsadapter searchnewsadapter, String more) {
        Bundle args = new Bundle();
        args.putInt("screen", screen);
        args.putInt("position", position);
        args.putSerializable("newsList", (Serializable) newsList);
        args.putString("more", more);
        NewDetailsFragment fragment = new NewDetailsFragment();
        fragment.screen = screen;
        fragment.position = position;
        fragment.newsList = newsList;
        fragment.more = more;

        fragment.searchnewsadapter = searchnewsadapter;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * List variant that also keeps a pager adapter on the field; like the other adapters, that
     * adapter is not in the arguments.
     */
    public static NewDetailsFragment newInstance(int screen, int position, List<DataItem> arrayListViewPager, CustomNewPagerAdapter customNewPagerAdapter) {
        Bundle args = new Bundle();
        args.putInt("screen", screen);
        args.putInt("position", position);
        args.putSerializable("list", (Serializable) arrayListViewPager);
        NewDetailsFragment fragment = new NewDetailsFragment();
        fragment.screen = screen;
        fragment.position = position;
        fragment.arrayListViewPager = arrayListViewPager;
        fragment.customNewPagerAdapter = customNewPagerAdapter;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Takes the news object directly; screen 6 reads the id from it and loadViewForCode reads its
     * like state and image.
     */
    public static NewDetailsFragment newInstance(int screen, News news) {
        Bundle args = new Bundle();
        args.putInt("screen", screen);
        args.putSerializable("news", news);
        NewDetailsFragment fragment = new NewDetailsFragment();
        fragment.screen = screen;
        fragment.news = news;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The id string is parsed into an int twice, once for the arguments and once for the field;
     * "42" gives 42, and a string that is not a number throws NumberFormatException before any
     * fragment is returned.
     */
    public static NewDetailsFragment newInstance(int screen, String newsID) {
        Bundle args = new Bundle();
        args.putInt("screen", screen);
        args.putInt("newsID", Integer.parseInt(newsID));
        NewDetailsFragment fragment = new NewDetailsFragment();
        fragment.screen = screen;
        fragment.newsID = Integer.parseInt(newsID);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only the screen code is stored, so newsID stays 0 unless onCreateView finds another source
     * for it.
     */
    public static NewDetailsFragment newInstance(int screen) {
        Bundle args = new Bundle();
        args.putInt("screen", screen);
        NewDetailsFragment fragment = new NewDetailsFragment();
        fragment.screen = screen;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The values newInstance keeps in the arguments come back from them, so a fragment the system
     * recreates has them too; the adapters are not kept and stay null then.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Each int and more fall back to the current field value when a key is absent, and
            // lists or news whose key was not put come back as null, so a factory's choice of keys
            // decides which sources exist after recreation.
            screen = getArguments().getInt("screen", screen);
            position = getArguments().getInt("position", position);
            newsID = getArguments().getInt("newsID", newsID);
            more = getArguments().getString("more", more);
            arrayListViewPager = (List<DataItem>) getArguments().getSerializable("list");
            newsList = (List<NewsItem>) getArguments().getSerializable("newsList");
            news = (News) getArguments().getSerializable("news");
        }
    }

    @Nullable
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout supplies the PullToZoomScrollViewEx that loadViewForCode fills; ButterKnife
        // binds any annotated fields to this view.
        final View view = inflater.inflate(R.layout.layout_newsdetails, container, false);
        ButterKnife.bind(this, view);
        // The host activity is cast to VibezActivity here and throughout the fragment, so the
        // fragment can only live inside that activity; the toolbar icons and the action bar are
        // hidden while the details page shows.
        context = this.getActivity();
        ((VibezActivity) context).pauseVideo();
        ((VibezActivity) context).getUserProfile().setVisibility(View.GONE);
        ((VibezActivity) context).getInbox().setVisibility(View.GONE);
        ((VibezActivity) context).getSearchIcon().setVisibility(View.GONE);
        ((VibezActivity) context).getSupportActionBar().hide();
        // Picks the id to request: the banner's own id on screen 3, the search item on 4, the news
        // from the activity intent extra "news" on 5 (which also replaces the news field), the
        // news argument on 6, and otherwise the list item at position.
        if (screen == 3) {
            newsID = arrayListViewPager.get(position).getBannerable().getId();
        } else if (screen == 4) {
            newsID = newsList.get(position).getId();
        } else if (screen == 5) {
            news = (News) getActivity().getIntent().getSerializableExtra("news");
            newsID = news.getId();
        } else if (screen == 6) {
            newsID = news.getId();
            Log.e("newsID", "" + newsID);
        } else {
            // Any failure here, such as a null list when the fragment came from the id-only
            // factory, is swallowed, so newsID keeps the value onCreate read from the arguments.
            try {
                newsID = arrayListViewPager.get(position).getId();
            } catch (Exception e) {

            }
        }
        // The views must exist before the request goes out, because the response callback writes
        // straight into txtTitle, newsDetails and the other fields set up here.
        loadViewForCode(view);
        newsDetailsRequest(newsID);

        ((VibezActivity) context).setFragmentRefreshListener(new VibezActivity.FragmentRefreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onRefreshApiData() {
                newsDetailsRequest(newsID);
            }
        });


        return view;
    }

    /**
     * Builds the header and body views without attaching them; the header is sized to the screen
     * width at 16:9, so a 1080 pixel wide screen gives 1080 / 16 = 67.5, times 9 = 607.5, cast
     * down to a 607 pixel high header.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void loadViewForCode(final View v) {

        scrollView = v.findViewById(R.id.scroll_view);
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
        int mScreenHeight = localDisplayMetrics.heightPixels;
        int mScreenWidth = localDisplayMetrics.widthPixels;
        LinearLayout.LayoutParams localObject = new LinearLayout.LayoutParams(
                mScreenWidth, (int) (9.0F * (mScreenWidth / 16.0F)));
        scrollView.setHeaderLayoutParams(localObject);
        String image = "";
        zoomView = LayoutInflater.from(getActivity()).inflate(
                R.layout.profile_zoom_view, null, false);
        // The like state and header image follow the same per-screen sources as onCreateView;
        // screen 7 starts unliked with an empty image because it has no item yet, and the details
        // response fills both later.
        if (screen == 3) {
            like = arrayListViewPager.get(position).getBannerable().isIsLiked();
            image = arrayListViewPager.get(position).getBannerable().getImage();
        } else if (screen == 4) {
            like = newsList.get(position).isIsLiked();
            image = newsList.get(position).getImage();
        } else if (screen == 5) {
            like = news.isIsLiked();
            image = news.getImage();
        } else if (screen == 6) {
            like = news.isIsLiked();
            image = news.getImage();
        } else if (screen == 7) {
            like = false;
            image = "";
        } else {
            like = arrayListViewPager.get(position).isIsLiked();
            image = arrayListViewPager.get(position).getImage();

        }
        iv_zoom = zoomView.findViewById(R.id.iv_zoom);
        usericon = zoomView.findViewById(R.id.usericon);
        progress = zoomView.findViewById(R.id.progress);
        reload = zoomView.findViewById(R.id.reload);
        // A failure to start the image load is swallowed, leaving the header empty.
        try {
            setImage(image);
        } catch (Exception e) {

        }
        // Back button: the keyboard is hidden first (any error ignored), then screens 1, 3, 5 and
        // 7 show the action bar again and call removeFragment; otherwise more equal to "more" also
        // calls removeFragment and shows the bar except on screen 4, "fav" calls removeFragment
        // without showing it, and any other value calls the activity's remove.
        usericon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Utils.hideKeyboard(context);
                } catch (Exception e) {

                }
                if (screen == 1 || screen == 3 || screen == 5 || screen == 7) {
                    ((VibezActivity) context).getSupportActionBar().show();
                    ((VibezActivity) context).removeFragment(NewDetailsFragment.this);
                } else if (more.equalsIgnoreCase("more")) {
                    if (screen != 4) {
                        ((VibezActivity) context).getSupportActionBar().show();
                    }

                    ((VibezActivity) context).removeFragment(NewDetailsFragment.this);
                } else if (more.equalsIgnoreCase("fav")) {
                    ((VibezActivity) context).removeFragment(NewDetailsFragment.this);
                } else {
                    ((VibezActivity) context).remove(NewDetailsFragment.this);
                }
            }
        });

        // Body fields looked up here are the ones the details callback fills; imgLike and the
        // related-artists list belong to this view, not to the header.
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.profile_content_view, null, false);
        txtTitle = contentView.findViewById(R.id.txtTitle);
        txtTime = contentView.findViewById(R.id.txtTime);
        txtComments = contentView.findViewById(R.id.txtComments);
        likescount = contentView.findViewById(R.id.likescount);
        imgComment = contentView.findViewById(R.id.imgComment);
        imgShare = contentView.findViewById(R.id.imgShare);
        newsDetails = contentView.findViewById(R.id.newsDetails);
        layoutbottom = contentView.findViewById(R.id.layoutbottom);
        recyclerView = contentView.findViewById(R.id.recyclerView);
        imgLike = contentView.findViewById(R.id.imgLike);
        // The related-artists row scrolls sideways; its adapter is set only when a response
        // carries feature artists.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);


    }

    /**
     * Loads the header image with Glide and full disk caching; the listener only manages the
     * spinner and the reload button, and a failed load makes reload retry the same URL through
     * this method.
     */
    private void setImage(final String imageURL) {
        Glide.with(context).load(imageURL)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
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
                        // Returning false from either listener method lets Glide go on to set the
                        // result or error on the target as usual.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (progress != null) {
                            progress.setVisibility(View.GONE);
                        }
                        return false;
                    }
                }).into(iv_zoom);
    }

    /**
     * Shows a blocking progress dialog, builds the Retrofit service and asks for the details of
     * the given id with the token stored in shared preferences ("" if none); the answer arrives in
     * the callback below.
     */
    private void newsDetailsRequest(int newsID) {

        Utils.showProgressDialog(getActivity());
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<Response> call = apiInterface.getNewsDetails(SharedPreferenceUtil.getString("token", ""), newsID);
        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, final retrofit2.Response<Response> response) {
                // The dialog is closed on every response, including unsuccessful HTTP ones, which
                // get no further handling.
                Utils.closeProgressDialog();
                if (response.isSuccessful()) {
                    // The body's code is checked before any data is read: 401 only shows the
                    // server's message, 403 logs the user out through the activity, and every
                    // other code renders the page.
                    if (response.body().getCode() == Integer.parseInt("401")) {
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else if (response.body().getCode() == Integer.parseInt("403")) {
                        ((VibezActivity) context).logout(0);
                    } else {
                        // Everything that renders the page sits in this try, so any exception,
                        // such as a missing part of the body, silently stops rendering at that
                        // point, and the header and body may then never be attached to the scroll
                        // view.
                        try {
                            Log.e("got it","Done..."+response.body().getData().getNews().getTitle());
                            txtTitle.setText(response.body().getData().getNews().getTitle());
                            txtTime.setText(response.body().getData().getNews().getPosted_time() + "\n");
                            // A stored theme value of "1" picks the primary colour for the time,
                            // and any other value or none picks the subtitle colour.
                            if (SharedPreferenceUtil.getString("theme", "").equalsIgnoreCase("1")) {
                                txtTime.setTextColor(getResources().getColor(R.color.colorPrimary));
                            } else {
                                txtTime.setTextColor(getResources().getColor(R.color.subtitle));
                            }
                            // The count shown is the number of comments in this response, for
                            // example "3" for three comments.
                            if (response.body().getData().getComments().getData().size() == 1) {
                                txtComments.setText("1");
                            } else {
                                txtComments.setText("" + response.body().getData().getComments().getData().size());
                            }
                            // The server's count replaces any local count, so the tap handler
                            // always starts from the value of the latest response.
                            totalLikes = response.body().getData().getNews().getTotalLikes();
                            likescount.setText("" + totalLikes);
                            // Screen 7 opens without an item, so its like state and header image
                            // are only known once the response arrives.
                            if (screen == 7) {
                                like = response.body().getData().getNews().isIsLiked();
                                setImage(response.body().getData().getNews().getImage());
                            }

                            Log.e("Viewlink:", "" + response.body().getData().getNews().getviewLink());
                            // The comment and share listeners capture this response, so later taps
                            // open the comments it carried; every screen but 4 passes the
                            // response's comment list with the vibez list adapter, while screen 4
                            // passes mode 4 with the search list and searchnewsadapter.
                            if (screen != 4) {
                                txtComments.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The comment fragment is added over maincontainer and put
                                        // on the back stack, so Back returns to this page with its
                                        // state intact.
                                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                                        fragmentTransaction.add(R.id.maincontainer, CommentFragment.newInstance(0, response.body().getData().getComments().getData(), "" + newsID, txtComments, arrayListViewPager, recyclerViewNewVibezlist, more));
                                        fragmentTransaction.addToBackStack(null).commit();
                                    }
                                });
                                imgComment.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                                        fragmentTransaction.add(R.id.maincontainer, CommentFragment.newInstance(0, response.body().getData().getComments().getData(), "" + newsID, txtComments, arrayListViewPager, recyclerViewNewVibezlist, more));
                                        fragmentTransaction.addToBackStack(null).commit();
                                    }
                                });
                                // Sharing hands the activity the view link from the same response.
                                imgShare.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ((VibezActivity) context).shareUrl(response.body().getData().getNews().getviewLink());
                                    }
                                });
                            } else {
                                txtComments.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                                        fragmentTransaction.add(R.id.maincontainer, CommentFragment.newInstance(4, newsList, "" + newsID, txtComments, arrayListViewPager, searchnewsadapter, more));
                                        fragmentTransaction.addToBackStack(null).commit();
                                    }
                                });
                                imgComment.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                                        fragmentTransaction.add(R.id.maincontainer, CommentFragment.newInstance(4, newsList, "" + newsID, txtComments, arrayListViewPager, searchnewsadapter, more));
                                        fragmentTransaction.addToBackStack(null).commit();
                                    }
                                });
                                imgShare.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ((VibezActivity) context).shareUrl(response.body().getData().getNews().getviewLink());
                                    }
                                });
                            }

                            // On these screens the page keeps the news object, and the list is
                            // rebuilt with one item per comment, each carrying the news content
                            // blocks; three comments give three items that share one content
                            // array.
                            if (screen == 4 || screen == 5 || screen == 6 || screen == 7) {
                                // The list below holds the comments, so a like marks and keeps the news itself
                                news = response.body().getData().getNews();
                                arrayListViewPager = new ArrayList<>();
                                Comments comments = response.body().getData().getComments();

                                if (comments.getData().size() > 0) {
                                    for (int i = 0; i < comments.getData().size(); i++) {
                                        DataItem itemProfile = new DataItem();
                                        itemProfile.setAuthor(comments.getData().get(i).getAuthor());
                                        itemProfile.setBody(comments.getData().get(i).getBody());
                                        itemProfile.setCreatedAt(comments.getData().get(i).getCreatedAt());
                                        itemProfile.setImage(comments.getData().get(i).getImage());
                                        itemProfile.setContentArray(response.body().getData().getNews().getContentArray());
                                        itemProfile.setId(comments.getData().get(i).getId());
                                        itemProfile.setIsLiked(comments.getData().get(i).isIsLiked());
                                        itemProfile.setTotalLikes(comments.getData().get(i).getTotalLikes());

                                        arrayListViewPager.add(itemProfile);
                                    }
                                } else {
                                    DataItem itemProfile = new DataItem();
                                    itemProfile.setContentArray(response.body().getData().getNews().getContentArray());
                                    itemProfile.setId(response.body().getData().getNews().getId());
                                    arrayListViewPager.add(itemProfile);
                                }


                            }
                            // If position is outside the list, for example position 5 when three
                            // items were built, the blocks go on the last item and position
                            // becomes 2 for the rest of this fragment, while newPosition keeps 5
                            // for indexing newsList.
                            try {
                                newPosition = position;
                                arrayListViewPager.get(position).setContentArray(response.body().getData().getNews().getContentArray());
                            } catch (Exception e) {
                                newPosition = position;
                                position = arrayListViewPager.size() - 1;
                                arrayListViewPager.get(arrayListViewPager.size() - 1).setContentArray(response.body().getData().getNews().getContentArray());
                            }

                            // Each content block is turned into a view appended to newsDetails in
                            // the order received; the type names text, video, image and short_code
                            // are compared ignoring case, and blocks of any other type get no
                            // view.
                            if (arrayListViewPager.get(position) != null) {
                                for (int i = 0; i < arrayListViewPager.get(position).getContentArray().size(); i++) {
                                    // The first text block is skipped
                                    if (arrayListViewPager.get(position).getContentArray().get(i).getType().equalsIgnoreCase("text") && i != 0) {
                                        // Text blocks get 16sdp padding on the left, top and right
                                        // and take their colour from the theme's text_color
                                        // attribute.
                                        int px = (int) getResources().getDimension(R.dimen._16sdp);
                                        final TypedValue typedValue = new TypedValue();
                                        context.getTheme().resolveAttribute(R.attr.text_color, typedValue, true);
                                        int color = typedValue.data;

                                        // Text with WhatsApp-style markers gets formatting, plain text gets clickable links
                                        if (arrayListViewPager.get(position).getContentArray().get(i).getData().contains("*") || arrayListViewPager.get(position).getContentArray().get(i).getData().contains("~") || arrayListViewPager.get(position).getContentArray().get(i).getData().contains("_")) {
                                            ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).
                                                    inflate(R.layout.layout_autostyle, null, false);
                                            newsDetails.addView(viewGroup);
                                            TextView textView = viewGroup.findViewById(R.id.active);
                                            // Both text views start their text with a newline,
                                            // which adds a blank line above each block.
                                            textView.setText("\n" + arrayListViewPager.get(position).getContentArray().get(i).getData());
                                            textView.setTextColor(color);
                                            textView.setPadding(px, px, px, 0);
                                            WhatsappViewCompat.applyFormatting(textView);
                                        } else {
                                            ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).
                                                    inflate(R.layout.layout_autolink, null, false);
                                            newsDetails.addView(viewGroup);
                                            AutoLinkTextView AutoLinkTextView = viewGroup.findViewById(R.id.active);
                                            AutoLinkTextView.setTextColor(color);
                                            AutoLinkTextView.setPadding(px, px, px, 0);
                                            // Only URL matching is on, so other kinds of text in
                                            // the block stay plain.
                                            AutoLinkTextView.addAutoLinkMode(AutoLinkMode.MODE_URL);
                                            AutoLinkTextView.setAutoLinkText("\n" + arrayListViewPager.get(position).getContentArray().get(i).getData());
                                            AutoLinkTextView.enableUnderLine();
                                            AutoLinkTextView.setAutoLinkOnClickListener(new AutoLinkOnClickListener() {
                                                @Override
                                                public void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText) {
                                                    String finalUrl = matchedText.replace(":https://", "https://");

                                                    if (URLUtil.isValidUrl(finalUrl)) {
                                                        Log.e("finalUrl", "yes+++" + finalUrl);
                                                    } else {
                                                        finalUrl = finalUrl.replace("\u00a0https://", "https://").replace("\u00a0 https://", "https://").trim();
                                                        Log.e("finalUrl", "No+++" + finalUrl);

                                                    }
                                                    Intent intent = new Intent(context, WebviewActivity.class);
                                                    intent.putExtra("linkurl", finalUrl);
                                                    startActivity(intent);
                                                }
                                            });
                                        }
                                    }
                                    // Video blocks hold an id that is used twice: to load a
                                    // thumbnail from YouTube's image host and, on tap, as the
                                    // "video_id" extra for YoutubeDialogActivity.
                                    if (arrayListViewPager.get(position).getContentArray().get(i).getType().equalsIgnoreCase("video")) {
                                        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).
                                                inflate(R.layout.fullvideo, null, false);
                                        newsDetails.addView(viewGroup);
                                        RoundedImageView imgcategory = viewGroup.findViewById(R.id.imgcategory);
                                        Glide.with(getActivity())
                                                .load("https://img.youtube.com/vi/" + arrayListViewPager.get(position).getContentArray().get(i).getData() + "/hqdefault.jpg")
                                                .apply(new RequestOptions()
                                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                        .placeholder(R.mipmap.placeholder)
                                                        .error(R.mipmap.placeholder))
                                                .listener(new RequestListener<Drawable>() {
                                                    @Override
                                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                        // A failed thumbnail load shows the placeholder
                                                        // image.
                                                        imgcategory.setImageResource(R.mipmap.placeholder);
                                                        return false;
                                                    }

                                                    @Override
                                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                                                        return false;
                                                    }
                                                }).into(imgcategory);

                                        // The loop index is copied into a final local for the
                                        // listener; the tap looks the block up again at click time
                                        // through arrayListViewPager and position.
                                        final int pos = i;
                                        imgcategory.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(getActivity(), YoutubeDialogActivity.class);
                                                intent.putExtra("video_id", arrayListViewPager.get(position).getContentArray().get(pos).getData());
                                                startActivity(intent);
                                                ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                            }
                                        });
                                    }
                                    // Image blocks show the picture with a placeholder while
                                    // loading and on error, and switch to a MATRIX scale type once
                                    // loaded; tapping the image or its enlarge button opens the
                                    // same full view through callDetailsScreen.
                                    if (arrayListViewPager.get(position).getContentArray().get(i).getType().equalsIgnoreCase("image")) {
                                        ViewGroup viewGroup= (ViewGroup) LayoutInflater.from(context).
                                                inflate(R.layout.fullimage,null,false);
                                        newsDetails.addView(viewGroup);
                                        RoundedImageView imgNews= viewGroup.findViewById(R.id.imgNews);
                                        final ImageView enlarge= viewGroup.findViewById(R.id.enlarge);
                                        Glide.with(context).load(arrayListViewPager.get(position).getContentArray().get(i).getData())
                                                .apply(new RequestOptions()
                                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                        .placeholder(R.mipmap.placeholder)
                                                        .error(R.mipmap.placeholder))
                                                .listener(new RequestListener<Drawable>() {
                                                    @Override
                                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                        imgNews.setImageResource(R.mipmap.placeholder);
                                                        return false;
                                                    }

                                                    @Override
                                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                        imgNews.setScaleType(ImageView.ScaleType.MATRIX);
                                                        return false;
                                                    }
                                                }).into(imgNews);

                                        final int finalI = i;
                                        imgNews.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                callDetailsScreen(finalI);
                                            }
                                        });
                                        enlarge.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                callDetailsScreen(finalI);
                                            }
                                        });

                                    }
                                    // Short-code blocks are HTML: every backslash is removed
                                    // first, so a text such as <div class=\"a\"> becomes <div
                                    // class="a">, and the result is loaded with JavaScript on and
                                    // no base URL.
                                    if (arrayListViewPager.get(position).getContentArray().get(i).getType().equalsIgnoreCase("short_code")) {
                                        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).
                                                inflate(R.layout.webview, null, false);
                                        WebView mWebView = viewGroup.findViewById(R.id.webview);
                                        final String text = arrayListViewPager.get(position).getContentArray().get(i).getData()
                                                .replaceAll("\\\\", "")
                                                .replaceAll("\\\\/", "/");
                                        mWebView.getSettings().setJavaScriptEnabled(true);
                                        mWebView.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);
                                        newsDetails.addView(viewGroup);

                                    }

                                }
                                // The heart icon follows the like state taken from the item or
                                // from a screen 7 response.
                                if (like) {
                                    imgLike.setImageResource(R.mipmap.heartwhtfill);
                                } else {
                                    imgLike.setImageResource(R.mipmap.heartwht);
                                }
                                // The tap changes the icon and count at once and lets
                                // completionHandler confirm later; with 5 likes and like true, the
                                // count shows 4 and "unlike" is sent, and since like flips only on
                                // a confirmed answer, another tap before the answer sends "unlike"
                                // again.
                                imgLike.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            // Ignore repeated taps within one second
                                            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                                                return;
                                            }
                                            mLastClickTime = SystemClock.elapsedRealtime();
                                            if (like) {
                                                url = "unlike";
                                                imgLike.setImageResource(R.mipmap.heartwht);
                                                // The count is only moved while it is zero or above,
                                                // so a count of 0 goes to 1 on a like.
                                                if (totalLikes >= 0) {
                                                    totalLikes = totalLikes - 1;
                                                    likescount.setText("" + totalLikes);
                                                }
                                            } else {
                                                url = "like";
                                                imgLike.setImageResource(R.mipmap.heartwhtfill);
                                                if (totalLikes >= 0) {
                                                    totalLikes = totalLikes + 1;
                                                    likescount.setText("" + totalLikes);
                                                }
                                            }
                                            newsRequest(url, newsID);
                                        } catch (Exception e) {

                                        }
                                    }
                                });

                                // The header and body are attached to the scroll view only here,
                                // after a rendered response, so a failed or refused request leaves
                                // the page without them.
                                scrollView.setZoomView(zoomView);
                                scrollView.setScrollContentView(contentView);
                                    // An empty feature-artist list hides the bottom section and a
                                    // non-empty one shows it, while a null list leaves its
                                    // visibility and adapter as they were.
                                    if (response.body().getData().getFeatureArtist() != null) {
                                        if (response.body().getData().getFeatureArtist().size() == 0) {
                                            layoutbottom.setVisibility(View.GONE);
                                        } else {
                                            layoutbottom.setVisibility(View.VISIBLE);
                                        }

                                        RelatedArtistsadapter relatedArtistsadapter = new RelatedArtistsadapter(recyclerView, response.body().getData().getFeatureArtist(), context);
                                        recyclerView.setAdapter(relatedArtistsadapter);
                                    }
                            }
                        } catch (Exception e) {

                        }
                    }

                }
            }

            // The call is cancelled, and a failure without a message or with a host-resolution
            // message gets the app's generic error string, while any other message is shown as is;
            // the progress dialog is closed last.
            @Override
            public void onFailure(Call<Response> call, Throwable t) {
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
     * Time of the last accepted like tap, in elapsedRealtime milliseconds; starting at 0 lets the
     * first tap through once the device has been up for more than a second.
     */
    long mLastClickTime = 0;

    /**
     * Opens DetailsActivity with the image block's data under the "thumbnail" key, read from the
     * item at the current position, and fades between the screens.
     */
    private void callDetailsScreen(int i) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("thumbnail", arrayListViewPager.get(position).getContentArray().get(i).getData());
        startActivity(intent);
        ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Sets the like and its count on the news the page shows: the news itself where the page holds
     * it (screens 4 to 7 rebuild the list from its comments), the banner's news on screen 3, else
     * the list item.
     */
    private void markLiked(boolean liked) {
        // totalLikes already includes the change made by the tap, so the model receives the count
        // the user sees.
        if (news != null) {
            news.setIsLiked(liked);
            news.setTotalLikes(totalLikes);
        } else if (screen == 3) {
            arrayListViewPager.get(position).getBannerable().setIsLiked(liked);
            arrayListViewPager.get(position).getBannerable().setTotalLikes(totalLikes);
        } else {
            arrayListViewPager.get(position).setIsLiked(liked);
            arrayListViewPager.get(position).setTotalLikes(totalLikes);
        }
    }

    int apiRequest;

    /**
     * Result of a like or unlike post: a "200" code with the exact liked-success message takes the
     * liked path, any other 200 message takes the unliked path, and any other code only shows the
     * server's message.
     */
    @Override
    public void completionHandler(JSONObject jsonObject) {

        try {
            if (jsonObject.getString("code").equalsIgnoreCase("200")) {
                if (jsonObject.optString("message").equalsIgnoreCase("You liked News successfully.")) {
                    // The confirmed state is written to the model before like flips, and then each
                    // adapter given to this fragment redraws its row: the vibez list at position
                    // and the search list at newPosition.
                    markLiked(true);
                    like = true;
                    Log.e("liked......", "" + like);
                    if (recyclerViewNewVibezlist != null) {
                        recyclerViewNewVibezlist.notifyItemChanged(position);
                    }
                    if (searchnewsadapter != null) {
                        newsList.get(newPosition).setIsLiked(true);
                        newsList.get(newPosition).setTotalLikes(totalLikes);
                        searchnewsadapter.notifyItemChanged(newPosition);
                    }
                    // The liked news is stored once under its id in "favNews" as JSON of the news
                    // object when there is one, else of the banner's news on screen 3, else of the
                    // list item; storage errors are ignored.
                    try {
                        if (!VibezDAO.isExits(newsID + "", "favNews")) {
                            Gson gson = new Gson();
                            VibezDAO.insertFav(newsID + "", gson.toJson(news != null ? news : screen == 3 ? arrayListViewPager.get(position).getBannerable() : arrayListViewPager.get(position)), "favNews");
                        }
                    } catch (Exception e) {

                    }
                } else {
                    markLiked(false);
                    like = false;
                    if (recyclerViewNewVibezlist != null) {
                        recyclerViewNewVibezlist.notifyItemChanged(position);
                    }
                    if (searchnewsadapter != null) {
                        newsList.get(newPosition).setIsLiked(false);
                        newsList.get(newPosition).setTotalLikes(totalLikes);
                        searchnewsadapter.notifyItemChanged(newPosition);
                    }
                    try {
                        // An unlike removes the favourites record for this news id, and storage
                        // errors are ignored.
                        VibezDAO.deletFav(newsID, "favNews");
                    } catch (Exception e) {

                    }
                }
            } else {
                Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts news_id to "news/like" or "news/unlike" through APIController over Volley, with this
     * fragment as the receiver of the answer in completionHandler.
     */
    public void newsRequest(String url, int newsID) {
        apiRequest = 1;
        HashMap<String, String> params = new HashMap<>();
        params.put("news_id", "" + newsID);
        ServiceVolley serviceVolley = new ServiceVolley();
        APIController apiController = new APIController(serviceVolley);
        apiController.postRequest("news/" + url, params, true, 0, getActivity(), this);
    }

    /**
     * Builds an alert that cannot be cancelled by touching outside or pressing Back, with a single
     * OK button that dismisses it.
     */
    private void showDialog(String title, String message) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        builder.setMessage(message)
                .setTitle(title)
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

}
