/*
 * Builds the home screen from six sections: a banner pager, a video pager, a playlist list, an
 * artist list, a news list and a channel grid. callApis first fills every section from a JSON
 * cache read through VibezDAO. It then enqueues Retrofit requests whose callbacks replace the
 * adapters and, on a successful response, write the fresh lists back under the same section key.
 * The fragment also compares the installed version with the server's, reports subscription state
 * once the billing processor is ready, asks for storage permissions and may open an email OTP
 * dialog. The section loaders share an isLogout flag so several 403 responses trigger one logout,
 * and a Timer auto-scrolls the banners until the view is destroyed.
 */
package com.privovel.vibez.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privovel.vibez.R;
import com.privovel.vibez.activities.LauncherActivity;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.adapter.ChannelsAdapter;
import com.privovel.vibez.adapter.CustomNewPagerAdapter;
import com.privovel.vibez.adapter.RecyclerViewNewVibezlist;
import com.privovel.vibez.model.CategoriesItem;
import com.privovel.vibez.model.DataItem;
import com.privovel.vibez.retrofit.APIClient;
import com.privovel.vibez.retrofit.APIInterface;
import com.privovel.vibez.storage.VibezDAO;
import com.privovel.vibez.utils.CustumPagerContainer;
import com.privovel.vibez.utils.PagerContainer;
import com.privovel.vibez.utils.PermissionUtils;
import com.privovel.vibez.utils.RateThisApp;
import com.privovel.vibez.utils.SharedPreferenceUtil;
import com.privovel.vibez.utils.ViewPagerCustomDuration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the billing handler so onBillingInitialized runs once the processor created in
 * onCreateView has bound and is ready to answer subscription queries.
 */
public class HomeFragment extends Fragment implements BillingProcessor.IBillingHandler {

    /**
     * Reassigned once per list in initview, so afterwards it refers only to the artist list's
     * manager. Each RecyclerView keeps its own instance.
     */
    LinearLayoutManager horizontalLayout;
    RecyclerViewNewVibezlist customPagerAdapter;
    RecyclerView recyclerViewCurated, recyclerViewTrending, recyclerViewNewmusic, recyclerViewNews, recyclerViewArts;
    TextView txtRightCurated, txtRightTrending, txtRightNewmusic, txtMoreVdo, txttRightArtis;
    TextView txttTitleCurated, txttTitleTrending, txttTitleNewmusic, txttTitleArtis;
    CustomNewPagerAdapter pagerAdapter;
    @BindView(R.id.viewpager)
    ViewPagerCustomDuration viewpager;
    @BindView(R.id.pager_container)
    CustumPagerContainer pagerContainer;
    @BindView(R.id.viewpagerNewVideo)
    ViewPager viewpagerNewVideo;
    @BindView(R.id.pager_container2)
    PagerContainer pagerContainer2;
    @BindView(R.id.curated)
    View curated;
    @BindView(R.id.trending)
    View trending;
    @BindView(R.id.newmusic)
    View newmusic;
    @BindView(R.id.new_channel)
    View new_channel;
    @BindView(R.id.second)
    View second;
    @BindView(R.id.txtmoreNews)
    TextView txtmoreNews;
    @BindView(R.id.artist)
    View artist;
    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;
    /**
     * Looked up in onCreateView after initview and before callApis, because setOfflineChanneldata
     * and setChannelData use it.
     */
    public RecyclerView recycleChannelView;
    /**
     * The first banner advance comes 500 ms after loader starts, and later ones every 4000 ms
     * after that.
     */
    final long DELAY_MS = 500, PERIOD_MS = 4000;
    private Context context;

    /**
     * Multiplies by the screen density without rounding. For example, 10 dp at density 2.0 gives
     * 20.0 px.
     */
    public static float dpToPixels(int dp, Context context) {
        return dp * (context.getResources().getDisplayMetrics().density);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with attachToRoot false, so the fragment manager attaches the view itself.
        View view = inflater.inflate(R.layout.layout_home, container, false);
        // Binding must come before initview, which reads the bound section views (curated,
        // trending, newmusic, artist, new_channel, second, swipeContainer).
        ButterKnife.bind(this, view);
        // Every later call stores the host activity as the shared context. Many methods cast it to
        // VibezActivity, so the fragment must be hosted by that activity or those casts throw
        // ClassCastException.
        context = getActivity();

        // Found before initview because initview sets this list's vertical layout manager.
        recyclerViewNews = (RecyclerView) view.findViewById(R.id.newsrecycler);

        initview();

        //billing processor for subscription status
        bp = BillingProcessor.newBillingProcessor(context, "YOUR_LICENSE_KEY", this);
        // Initialization is asynchronous, and subscription details are read only later, in
        // onBillingInitialized.
        bp.initialize(); // binds

        //pause background playback
        ((VibezActivity) context).pauseVideo();

        // Must be assigned before callApis below, because the offline channel setter uses it
        // straight away.
        recycleChannelView = view.findViewById(R.id.recycleChannelView);
        ((VibezActivity) context).getUserProfile().setImageResource(R.mipmap.usershape);
        ((VibezActivity) context).getUserProfile().setVisibility(View.VISIBLE);
        ((VibezActivity) context).getInbox().setVisibility(View.VISIBLE);
        ((VibezActivity) context).getLogo().setVisibility(View.VISIBLE);
        ((VibezActivity) context).getToolbarTitle().setVisibility(View.GONE);
        ((VibezActivity) context).getSearchIcon().setVisibility(View.VISIBLE);
        ((VibezActivity) context).getSupportActionBar().show();

        ((VibezActivity) context).getUserProfile().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((VibezActivity) context).setFragment(ProfileFragment.newInstance(1, SharedPreferenceUtil.getString("id", "")));
            }
        });

        // Only a stored value of "0" opens the OTP dialog. Any other value, such as "1" written
        // after a successful verification, skips it.
        if (SharedPreferenceUtil.getString("email_verify", "").equalsIgnoreCase("0")) {
            showVerifyOtp();
        }

        //call other apis on start of the app
        callApis();

        //check permission on start of the app
        permisson();

        //rate the app
        rateapp();
        // The returned view already shows cached sections. Network results replace them as their
        // callbacks arrive.
        return view;
    }

    /**
     * Runs on first creation and again on every pull-to-refresh. The cached data is applied
     * synchronously first, so something appears before any response arrives. The requests are then
     * enqueued, and their callbacks may complete in any order.
     */
    private void callApis() {

        //get app version
        getCurrentVersion(context);
        // Depends on currentVersion, which the line above sets before the response callback can
        // compare against it.
        getAppversion();
        checkSubscription();
        // Each offline setter reads its section's JSON from VibezDAO. A missing cache gives an
        // empty list, or for channels a hidden grid.
        setOfflineBannerData();
        setOfflineArtistData();
        setOfflinePlaylistData();
        setOfflineVideoListData();
        setOfflineNewsListData();
        setOfflineChanneldata();

        // The six section requests are independent. Each callback rebuilds only its own section
        // and cache entry.
        getFeaturedChannel();
        bannerList();
        getFeaturedArtist();
        playList();
        videoList();
        newsList();

        //load the user's songs
        ((VibezActivity) context).getMySongs();
    }

    /**
     * Uses a two-column grid. getHomePageChannelData returns null when nothing deserializes, and
     * then the grid is hidden instead of given an empty adapter.
     */
    private void setOfflineChanneldata() {
        RecyclerView.LayoutManager recyclerViewLayoutManager = new GridLayoutManager(getActivity(), 2);
        recycleChannelView.setLayoutManager(recyclerViewLayoutManager);
        List<CategoriesItem> arrayListChannels = getHomePageChannelData("channel");
        if (arrayListChannels != null) {
            // The adapter receives the RecyclerView and the constant 101 as passed here.
            ChannelsAdapter channelsAdapter = new ChannelsAdapter(context, arrayListChannels, recycleChannelView, 101);
            recycleChannelView.setAdapter(channelsAdapter);
            recycleChannelView.setNestedScrollingEnabled(false);
            recycleChannelView.setVisibility(View.VISIBLE);
        } else {
            recycleChannelView.setVisibility(View.GONE);
        }
    }

    /**
     * Called only for successful responses, because getFeaturedChannel returns early otherwise.
     * The response code itself is not checked here. When getData() is null the list stays the new
     * empty one, so "[]" is cached and the next offline load hides the grid.
     */
    private void setChannelData(Response<com.privovel.vibez.model.Response> response) {
        List<CategoriesItem> arrayListChannels = new ArrayList<>();

        RecyclerView.LayoutManager recyclerViewLayoutManager = new GridLayoutManager(getActivity(), 2);
        recycleChannelView.setLayoutManager(recyclerViewLayoutManager);

        if (response.body().getData() != null) {
            arrayListChannels = response.body().getData().getCategories();
            ChannelsAdapter channelsAdapter = new ChannelsAdapter(context, arrayListChannels, recycleChannelView, 101);
            recycleChannelView.setAdapter(channelsAdapter);
            recycleChannelView.setNestedScrollingEnabled(false);

            recycleChannelView.setVisibility(View.VISIBLE);
        } else {
            recycleChannelView.setVisibility(View.GONE);
        }

        // Insert-or-update on the "channel" key. Any exception is printed and the earlier cached
        // value stays as it was.
        Gson gson = new Gson();
        try {
            if (!VibezDAO.isExistHomePageData("channel")) {
                VibezDAO.insertHomepage("channel", gson.toJson(arrayListChannels));
            } else {
                VibezDAO.updateHomePage("channel", gson.toJson(arrayListChannels));
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    //get news data from offline
    private void setOfflineNewsListData() {
        // getHomePageData never returns null, so the news adapter gets an empty list when nothing
        // is cached.
        List<DataItem> arrayHomePageList = getHomePageData("news");
        // The integers 1 and 0 and the empty string are passed as the news setVideoListData and
        // setNewsData network paths also pass them, so cached and fresh lists render alike.
        RecyclerViewNewVibezlist customPagerAdapter = new RecyclerViewNewVibezlist(recyclerViewNews, arrayHomePageList, getActivity(), 1, 0, "");
        recyclerViewNews.setAdapter(customPagerAdapter);
    }

    //get video data from offline
    private void setOfflineVideoListData() {
        List<DataItem> arrayHomePageList = getHomePageData("video");
        CustomNewPagerAdapter videoPagerAdapter = new CustomNewPagerAdapter(getActivity(), arrayHomePageList, 1);
        // Replaces the ButterKnife-bound field with the pager owned by the container, so the
        // adapter goes on the pager the container displays.
        viewpagerNewVideo = pagerContainer2.getViewPager();
        viewpagerNewVideo.setAdapter(videoPagerAdapter);
        // Keeping as many off-screen pages as there are items means every page stays built.
        // ViewPager clamps a limit below 1 up to 1, so an empty list still works.
        viewpagerNewVideo.setOffscreenPageLimit(videoPagerAdapter.getCount());
        viewpagerNewVideo.setPageMargin(15);
        // Turning off child clipping lets the neighbouring pages, separated by the 15-pixel
        // margin, draw outside the pager's bounds inside the container.
        viewpagerNewVideo.setClipChildren(false);
    }

    /**
     * Reads the cached JSON for one section, deserializes it as a DataItem list and passes it
     * through setsuffleRepeat with type 0. Cached items therefore pick up the current repeat and
     * shuffle tags and download percentage. Lists first saved with type 1 already carry their
     * toptitle in the stored JSON.
     */
    private List<DataItem> getHomePageData(String sectionname) {
        List<DataItem> arrayData;
        String offlineData = VibezDAO.getHomepage(sectionname, "homepage");
        Gson gson = new Gson();
        Type token = new TypeToken<List<DataItem>>() {
        }.getType();
        // Gson returns null for null JSON input, which the check below turns into an empty list.
        arrayData = gson.fromJson(offlineData, token);
        if (arrayData != null) {
            return setsuffleRepeat(arrayData, 0);
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Unlike getHomePageData, skips setsuffleRepeat and may return null, which the caller handles
     * by hiding the grid.
     */
    private List<CategoriesItem> getHomePageChannelData(String sectionname) {
        String offlineData = VibezDAO.getHomepage(sectionname, "homepage");
        Gson gson = new Gson();
        Type token = new TypeToken<List<CategoriesItem>>() {
        }.getType();
        return gson.fromJson(offlineData, token);
    }

    //get play list data from offline
    private void setOfflinePlaylistData() {
        List<DataItem> arrayHomePageList = getHomePageData("playlist");
        // The integer 3 marks the playlist layout for the adapter. The same value is used when
        // fresh playlists arrive in setPlayListData.
        RecyclerViewNewVibezlist customPagerAdapter = new RecyclerViewNewVibezlist(recyclerViewCurated, arrayHomePageList, getActivity(), 3, 0, "");
        recyclerViewCurated.setAdapter(customPagerAdapter);
    }

    //get artist data from offline
    private void setOfflineArtistData() {
        List<DataItem> arrayHomePageList = getHomePageData("artist");
        // The integer 6 is passed for artists here and in setFeatureArtistData alike.
        RecyclerViewNewVibezlist customPagerAdapter = new RecyclerViewNewVibezlist(recyclerViewArts, arrayHomePageList, getActivity(), 6, 0, "");
        recyclerViewArts.setAdapter(customPagerAdapter);
    }

    //get banner data from offline
    private void setOfflineBannerData() {
        List<DataItem> arrayHomePageList = getHomePageData("banner");
        // Assigned to the field rather than a local because loader reads pagerAdapter.getCount()
        // to know where to wrap.
        pagerAdapter = new CustomNewPagerAdapter(context, arrayHomePageList, 0);
        viewpager = pagerContainer.getViewPager();
        viewpager.setAdapter(pagerAdapter);
        viewpager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewpager.setPageMargin(15);
        viewpager.setClipChildren(false);
    }

    /*
     * rateapp() shows the rating dialog if needed and registers
     * the callback for the options chosen by the user
     * */
    private void rateapp() {
        // RateThisApp.onCreate runs before showRateDialogIfNeeded, so the library's state for this
        // launch is in place before it decides whether to show the dialog.
        RateThisApp.onCreate(context);
        RateThisApp.showRateDialogIfNeeded(context);
        // All three callbacks are empty, so a choice in the rating dialog triggers nothing in this
        // fragment.
        RateThisApp.setCallback(new RateThisApp.Callback() {
            @Override
            public void onYesClicked() {

            }

            @Override
            public void onNoClicked() {

            }

            @Override
            public void onCancelClicked() {

            }
        });
    }

    /**
     * Created and initialized in onCreateView. Its cached subscription details are queried in
     * onBillingInitialized.
     */
    private BillingProcessor bp;
    /**
     * The four subscription product ids are checked in this order in onBillingInitialized.
     */
    private static final String MONTHLY_PRODUCT_ID = "com.privovel.vibez.monthly";
    private static final String MONTHLY_PRODUCT_DICOUNTED_ID = "com.privovel.vibez.monthlydiscount";
    private static final String YEARLY_PRODUCT_ID = "com.privovel.vibez.yearly";
    private static final String YEARLY_PRODUCT_DICOUNTED_ID = "com.privovel.vibez.yearlydiscount";
    private final String KEY = "YOUR_LICENSE_KEY";

    //Billing get initilized
    @Override
    public void onBillingInitialized() {

        /* report the status when the found subscription does not auto renew or none is found */
        TransactionDetails monthlySubscriptionTransactionDetails = bp.getSubscriptionTransactionDetails(MONTHLY_PRODUCT_ID);
        TransactionDetails monthlyDISCOUNTEDSubscriptionTransactionDetails = bp.getSubscriptionTransactionDetails(MONTHLY_PRODUCT_DICOUNTED_ID);
        TransactionDetails yearlySubscriptionTransactionDetails = bp.getSubscriptionTransactionDetails(YEARLY_PRODUCT_ID);
        TransactionDetails yearlyDISCOUNTEDSubscriptionTransactionDetails = bp.getSubscriptionTransactionDetails(YEARLY_PRODUCT_DICOUNTED_ID);

        // Only the first non-null record, in the order monthly, monthly discounted, yearly, yearly
        // discounted, is inspected. For example, a user with both monthly and yearly records is
        // judged by the monthly one alone. The status report goes out when that subscription is
        // not auto-renewing or when none of the four exist. An auto-renewing subscription sends
        // nothing.
        if (monthlySubscriptionTransactionDetails != null) {

            if (!monthlySubscriptionTransactionDetails.purchaseInfo.purchaseData.autoRenewing) {
                addUpdatestausinapp();
            }
        } else if (monthlyDISCOUNTEDSubscriptionTransactionDetails != null) {
            if (!monthlyDISCOUNTEDSubscriptionTransactionDetails.purchaseInfo.purchaseData.autoRenewing) {
                addUpdatestausinapp();
            }
        } else if (yearlySubscriptionTransactionDetails != null) {
            if (!yearlySubscriptionTransactionDetails.purchaseInfo.purchaseData.autoRenewing) {
                addUpdatestausinapp();
            }

        } else if (yearlyDISCOUNTEDSubscriptionTransactionDetails != null) {
            if (!yearlyDISCOUNTEDSubscriptionTransactionDetails.purchaseInfo.purchaseData.autoRenewing) {
                addUpdatestausinapp();
            }

        } else {
            addUpdatestausinapp();
        }
    }

    /**
     * Purchases, restored history and billing errors are not handled in this fragment. The
     * callbacks only satisfy the handler interface.
     */
    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {

    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {

    }

    /**
     * currentVersion is filled by getCurrentVersion. latestVersion is filled only by
     * GetLatestVersion in the background.
     */
    String currentVersion, latestVersion;

    //get application current version
    public void getCurrentVersion(Context context) {
        // Overwrites the shared context with the argument. callApis passes the same field, so
        // nothing changes there.
        this.context = context;
        PackageManager pm = context.getPackageManager();
        PackageInfo pInfo = null;

        try {
            // Flag 0 asks for the basic package info only, which is enough for versionName.
            pInfo = pm.getPackageInfo(context.getPackageName(), 0);

        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        // versionName is the string later compared, ignoring case, with the server value and the
        // store page value.
        currentVersion = pInfo.versionName;
    }

    //UPDATE APP ALERT DIALOG
    public void showUpdateDialog() {
        // A dismissible variant: "later" closes it and "yes" opens the store listing for this
        // package, then closes it. It is shown from GetLatestVersion.onPostExecute.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.popupalert, null);
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setView(dialogView);
        TextView txtyes = dialogView.findViewById(R.id.txtyes);
        TextView txtlater = dialogView.findViewById(R.id.txtlater);

        txtyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                dialog.dismiss();
            }
        });

        txtlater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //get latest application version from the server
    private void getAppversion() {

        // Each request method reassigns this shared field. Each enqueued Call carries its own
        // callback, so reuse does not mix responses.
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<com.privovel.vibez.model.Response> responseCall = apiInterface.getAppversion();
        responseCall.enqueue(new Callback<com.privovel.vibez.model.Response>() {
            @Override
            public void onResponse(Call<com.privovel.vibez.model.Response> call, Response<com.privovel.vibez.model.Response> response) {
                setAppVersionData(response);
            }

            @Override
            public void onFailure(Call<com.privovel.vibez.model.Response> call, Throwable t) {
            }
        });
    }

    private void setAppVersionData(Response<com.privovel.vibez.model.Response> response) {
        if (response.isSuccessful()) {
            // Integer.parseInt("401") is just 401. Code 401 shows the server message, 403 logs out
            // with argument 0, and any other code reads the version data.
            if (response.body().getCode() == Integer.parseInt("401")) {
                Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
            } else if (response.body().getCode() == Integer.parseInt("403")) {
                ((VibezActivity) context).logout(0);
            } else {
                Log.e("app verion", "+++" + response.body().getData().getAndroid());
                String appVersion_APIResponse = response.body().getData().getAndroid();
                // The check is plain string inequality, not version order. Current "1.2" against
                // server "1.10" shows the dialog, and so does an installed version newer than the
                // server's.
                if (!currentVersion.equalsIgnoreCase(appVersion_APIResponse)) {
                    //Show Force Update Alert Dialog
                    showForceUpdateDialog();
                }
            }
        }
    }

    /**
     * Cannot be cancelled and has no dismiss button, so once shown it stays up. Tapping update
     * opens the store while the dialog remains. A stored theme of "1" picks the light logo and any
     * other value the dark one.
     */
    public void showForceUpdateDialog() {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.popupforcealert, null);
        final android.app.AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setView(dialogView);
        dialog.setCancelable(false);
        TextView txtyes = dialogView.findViewById(R.id.update);
        ImageView iv_logo = dialogView.findViewById(R.id.title);
        if (SharedPreferenceUtil.getString("theme", "").equalsIgnoreCase("1")) {
            iv_logo.setImageResource(R.mipmap.logo_light);
        } else {
            iv_logo.setImageResource(R.mipmap.logo_dark);
        }
        txtyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception from starting the store activity, such as no app handling the
                // market URI, is swallowed and the dialog stays open.
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                } catch (Exception e) {
                }
            }
        });


        dialog.show();
    }

    //report in-app subscription status to the server
    private void addUpdatestausinapp() {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<com.privovel.vibez.model.Response> call = apiInterface.addUpdatestausinapp(SharedPreferenceUtil.getString("token", ""), "false");
        call.enqueue(new Callback<com.privovel.vibez.model.Response>() {
            @Override
            public void onResponse(Call<com.privovel.vibez.model.Response> call, Response<com.privovel.vibez.model.Response> response) {
                if (response.isSuccessful()) {
                    if (response.body().getCode() == Integer.parseInt("401")) {
                        Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else if (response.body().getCode() == Integer.parseInt("403")) {
                        ((VibezActivity) context).logout(0);
                    } else {
                        Log.e("getMessage", "" + response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<com.privovel.vibez.model.Response> call, Throwable t) {
                call.cancel();
                t.getMessage().contains("Unable to resolve host");
            }
        });
    }

    //check user subscription
    private void checkSubscription() {
        apiInterface = APIClient.getClient().create(APIInterface.class);
        // The result decides whether the user may stay on the home screen. See
        // setSubscriptionData.
        Call<com.privovel.vibez.model.Response> responseCall = apiInterface.checkSubscription(SharedPreferenceUtil.getString("token", ""));
        responseCall.enqueue(new Callback<com.privovel.vibez.model.Response>() {
            @Override
            public void onResponse(Call<com.privovel.vibez.model.Response> call, Response<com.privovel.vibez.model.Response> response) {
                setSubscriptionData(response);
            }

            @Override
            public void onFailure(Call<com.privovel.vibez.model.Response> call, Throwable t) {
                call.cancel();
                t.getMessage().contains(context.getResources().getString(R.string.unable_resolve_host));
            }
        });
    }

    /**
     * Compares server strings with string resources, ignoring case. A message matching
     * subscription_running means subscribed, and that boolean is saved under the key named by the
     * isSubscribed resource. A userstatus matching the active resource means the account is
     * active.
     */
    private void setSubscriptionData(Response<com.privovel.vibez.model.Response> response) {
        if (response.isSuccessful()) {
            if (response.body().getCode() == Integer.parseInt("401")) {
                Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
            } else if (response.body().getCode() == Integer.parseInt("403")) {
                ((VibezActivity) context).logout(0);
            } else {
                boolean subscribe = response.body().getMessage().equalsIgnoreCase(context.getResources().getString(R.string.subscription_running));
                boolean userstatus = response.body().getUserstatus().equalsIgnoreCase(context.getResources().getString(R.string.active));

                boolean content_acess = response.body().isContentAccess();

                SharedPreferenceUtil.putValue(context.getResources().getString(R.string.isSubscribed), subscribe);
                SharedPreferenceUtil.save();
                // When not subscribed, the expiry message picks the screen code:
                // subscription_expired gives "3", trial_expired gives "4", anything else "2". The
                // launcher is opened only when content access is also false. A lapsed user with
                // content access stays on the home screen.
                if (!subscribe) {
                    String isfrom = "";
                    if (response.body().getexpiry_message().equalsIgnoreCase(context.getResources().getString(R.string.subscription_expired))) {
                        isfrom = "3";
                    } else if (response.body().getexpiry_message().equalsIgnoreCase(context.getResources().getString(R.string.trial_expired))) {
                        isfrom = "4";
                    } else {
                        isfrom = "2";
                    }

                    if (!content_acess) {
                        Intent intent = new Intent(context, LauncherActivity.class);
                        // NEW_TASK together with CLEAR_TASK empties the current task, so Back
                        // cannot return to this fragment after the launcher opens.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra(context.getResources().getString(R.string.intent_screen), isfrom);
                        startActivity(intent);
                        ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                } else {
                    // A subscribed user whose status does not match the active resource gets the
                    // activity's suspension dialog instead.
                    if (!userstatus) {
                        ((VibezActivity) context).suspendDialog(context);
                    }
                }
            }
        }
    }

    PermissionUtils permissionUtils;
    /**
     * A field that is never cleared, so each addpermission call appends both permissions again.
     * After two calls it holds four entries.
     */
    ArrayList<String> permissions = new ArrayList<>();

    //checking storage permissions
    public void permisson() {
        PackageManager pm = context.getPackageManager();
        int hasPerm = pm.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, context.getPackageName());
        int hasread = pm.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, context.getPackageName());
        if (hasPerm != PackageManager.PERMISSION_GRANTED || hasread != PackageManager.PERMISSION_GRANTED) {
            addpermission();
        }
    }

    private void addpermission() {
        permissionUtils = new PermissionUtils(context);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Passes the explanation string and request code 1 to PermissionUtils, which decides how
        // to ask.
        permissionUtils.check_permission(permissions, getResources().getString(R.string.explain_here_why_the_app_needs_permissions), 1);
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (grantResults.length == 3) {
            int readpermission = grantResults[0];
        }
    }

    //verify the email otp
    private void emailVerify(AlertDialog dialog, String string) {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<com.privovel.vibez.Response> call = apiInterface.verifyEmailotp(SharedPreferenceUtil.getString("token", ""), string);
        call.enqueue(new Callback<com.privovel.vibez.Response>() {
            @Override
            public void onResponse(Call<com.privovel.vibez.Response> call, Response<com.privovel.vibez.Response> response) {
                // An unsuccessful HTTP response is dropped silently, so the dialog stays up for
                // another try.
                if (!response.isSuccessful()) return;
                if (response.body().getCode() == Integer.parseInt("401")) {
                    Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else if (response.body().getCode() == Integer.parseInt("403")) {
                    ((VibezActivity) context).logout(1);
                } else if (response.body().getCode() != Integer.parseInt("200")) {
                    Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Log.e("emailVerify", "" + response.body().getMessage());

                    dialog.dismiss();
                    SharedPreferenceUtil.putValue("email_verify", "1");
                    SharedPreferenceUtil.save();
                    Toast.makeText(context, "" + response.body().getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<com.privovel.vibez.Response> call, Throwable t) {
                call.cancel();
            }
        });
    }

    //show otp dialog
    public void showVerifyOtp() {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_otp_verify_email, null);
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setView(dialogView);
        dialog.setCancelable(false);

        TextView txtReset = (TextView) dialogView.findViewById(R.id.txtReset);
        EditText txedOTPTexttReset = (EditText) dialogView.findViewById(R.id.edOTPText);

        TextView txtCancel = (TextView) dialogView.findViewById(R.id.txtCancel);
        TextView txtSubmit = (TextView) dialogView.findViewById(R.id.txtSubmit);
        txtReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resendOTP();
            }
        });
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                ((VibezActivity) context).logout(1);
            }
        });
        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rejects only empty input. Whitespace or any length of text goes to the server
                // for checking.
                if (txedOTPTexttReset.getText().toString().length() > 0) {
                    emailVerify(dialog, txedOTPTexttReset.getText().toString());
                } else {
                    Toast.makeText(context, "Please enter OTP", Toast.LENGTH_LONG).show();
                }
            }
        });
        dialog.show();
    }


    //resend OTP for email verification
    private void resendOTP() {
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<com.privovel.vibez.test.Response> responseCall = apiInterface.emainVerify(SharedPreferenceUtil.getString("token", ""));
        responseCall.enqueue(new Callback<com.privovel.vibez.test.Response>() {
            @Override
            public void onResponse(Call<com.privovel.vibez.test.Response> call, Response<com.privovel.vibez.test.Response> response) {
                if (!response.isSuccessful()) return;
                if (response.body().getCode() == Integer.parseInt("401")) {
                    Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else if (response.body().getCode() == Integer.parseInt("403")) {
                    ((VibezActivity) context).logout(0);
                } else {
                    Log.e("emailVerify", "" + response.body().getMessage());
                    Toast.makeText(context, "" + response.body().getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<com.privovel.vibez.test.Response> call, Throwable t) {
                Log.e("onFailure", "" + t);
            }
        });
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Stops the banner timer so its thread no longer posts page changes for a pager whose view
        // is gone.
        if (swipeTimer != null) swipeTimer.cancel();
        super.onDestroyView();
    }

    /**
     * The four sections include the same layout, so each lookup is scoped to its own section view
     * to get that section's recyclerView, txttTitle and txtRight.
     */
    private void initview() {
        recyclerViewCurated = (RecyclerView) curated.findViewById(R.id.recyclerView);
        recyclerViewTrending = (RecyclerView) trending.findViewById(R.id.recyclerView);
        recyclerViewNewmusic = (RecyclerView) newmusic.findViewById(R.id.recyclerView);
        recyclerViewArts = (RecyclerView) artist.findViewById(R.id.recyclerView);

        txttTitleCurated = (TextView) curated.findViewById(R.id.txttTitle);
        txttTitleTrending = (TextView) trending.findViewById(R.id.txttTitle);
        txttTitleNewmusic = (TextView) newmusic.findViewById(R.id.txttTitle);
        txttTitleArtis = (TextView) artist.findViewById(R.id.txttTitle);

        txtRightCurated = (TextView) curated.findViewById(R.id.txtRight);
        txtRightTrending = (TextView) trending.findViewById(R.id.txtRight);
        txtRightNewmusic = (TextView) newmusic.findViewById(R.id.txtRight);
        txttRightArtis = (TextView) artist.findViewById(R.id.txtRight);

        // The titles are set in code, not from layout or string resources.
        txttTitleCurated.setText("Vibez Playlists");
        txttTitleTrending.setText("Trending");
        txttTitleNewmusic.setText("New Music");
        txttTitleArtis.setText("Vibe with");


        // Pull-to-refresh reruns everything in callApis, including the cache reload and version
        // and subscription checks. Only the news response callback clears the refreshing state.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                callApis();
            }
        });

        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(R.color.colorAccent,
                R.color.colorsndPrimary,
                R.color.colorAccent);

        // A fresh manager is created for each list because one LayoutManager cannot be attached to
        // two RecyclerViews at once. News is the only vertical list.
        horizontalLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewCurated.setLayoutManager(horizontalLayout);

        horizontalLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewTrending.setLayoutManager(horizontalLayout);

        horizontalLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewNewmusic.setLayoutManager(horizontalLayout);

        horizontalLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerViewNews.setLayoutManager(horizontalLayout);

        horizontalLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewArts.setLayoutManager(horizontalLayout);

        // The "more" link in the channel section opens the full channel list.
        txtMoreVdo = (TextView) new_channel.findViewById(R.id.txtRight);
        txtMoreVdo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((VibezActivity) context).setFragment(ChannelsFragment.newInstance(1));
            }
        });


        // The trending section and the view bound as second are hidden. The trending list gets a
        // layout manager but no data in this class.
        trending.setVisibility(View.GONE); // hide trending section
        second.setVisibility(View.GONE);
    }

	/*
	 * Video list is called from API here
	 * */

    APIInterface apiInterface;

    private void videoList() {

        apiInterface = APIClient.getClient().create(APIInterface.class);
        // The token is the only parameter. The response carries videos under
        // getData().getVideos().
        Call<com.privovel.vibez.model.Response> responseCall = apiInterface.getVideos(SharedPreferenceUtil.getString("token", ""));

        responseCall.enqueue(new Callback<com.privovel.vibez.model.Response>() {
            @Override
            public void onResponse(Call<com.privovel.vibez.model.Response> call, Response<com.privovel.vibez.model.Response> response) {
                setVideoListData(response);
            }

            @Override
            public void onFailure(Call<com.privovel.vibez.model.Response> call, Throwable t) {
                call.cancel();
                Log.e("onFailure", "" + t.getMessage());
            }
        });
    }

    /**
     * Same code handling as the other section loaders: 401 shows a toast unless a logout has
     * already started, and 403 logs out only once through isLogout. Other codes rebuild the video
     * pager and refresh the "video" cache.
     */
    private void setVideoListData(Response<com.privovel.vibez.model.Response> response) {
        if (response.isSuccessful()) {
            if (response.body().getCode() == Integer.parseInt("401")) {
                if (!isLogout)
                    Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
            } else if (response.body().getCode() == Integer.parseInt("403")) {
                if (!isLogout) {
                    ((VibezActivity) context).logout(0);
                    isLogout = true;

                }

            } else {
                List<DataItem> arrayList = setsuffleRepeat(response.body().getData().getVideos().getData(), 0);
                // Liked items are added to the "favVideos" store only if their id is absent, so
                // repeat loads add no duplicates. Unliked items are never removed here. Each
                // item's exception is swallowed so one bad item does not stop the loop.
                for (int i = 0; i < arrayList.size(); i++) {
                    try {
                        if (arrayList.get(i).isIsLiked()) {
                            Log.e("DONE...", "" + VibezDAO.isExits("" + arrayList.get(i).getId(), "favVideos"));
                            if (!VibezDAO.isExits("" + arrayList.get(i).getId(), "favVideos")) {
                                Gson gson = new Gson();
                                VibezDAO.insertFav("" + arrayList.get(i).getId(), gson.toJson(arrayList.get(i)), "favVideos");
                            }
                        }

                    } catch (Exception e) {

                    }

                }

                CustomNewPagerAdapter videoPagerAdapter = new CustomNewPagerAdapter(getActivity(), arrayList, 1);
                // Same pager setup as setOfflineVideoListData, so cached and fresh videos look the
                // same.
                viewpagerNewVideo = pagerContainer2.getViewPager();
                viewpagerNewVideo.setAdapter(videoPagerAdapter);
                viewpagerNewVideo.setOffscreenPageLimit(videoPagerAdapter.getCount());
                viewpagerNewVideo.setPageMargin(15);
                viewpagerNewVideo.setClipChildren(false);
                // Caches the processed list, with repeat, shuffle and percentage already set, for
                // the next offline load.
                Gson gson = new Gson();
                try {
                    if (!VibezDAO.isExistHomePageData("video")) {
                        VibezDAO.insertHomepage("video", gson.toJson(arrayList));
                    } else {
                        VibezDAO.updateHomePage("video", gson.toJson(arrayList));
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

	/*
	 * here is PlayList called from API
	 * */

    private void playList() {
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<com.privovel.vibez.model.Response> responseCall = apiInterface.getPlayList(SharedPreferenceUtil.getString("token", ""));
        responseCall.enqueue(new Callback<com.privovel.vibez.model.Response>() {
            @Override
            public void onResponse(Call<com.privovel.vibez.model.Response> call, Response<com.privovel.vibez.model.Response> response) {
                setPlayListData(response);
            }

            @Override
            public void onFailure(Call<com.privovel.vibez.model.Response> call, Throwable t) {
                call.cancel();
                Log.e("onFailure", "" + t.getMessage());
            }
        });
    }

    /**
     * Handles codes as the other loaders do. On success it uses type 1, so every playlist gets
     * toptitle "playlist" before display, favourites sync and caching.
     */
    private void setPlayListData(Response<com.privovel.vibez.model.Response> response) {
        if (response.isSuccessful()) {
            if (response.body().getCode() == Integer.parseInt("401")) {
                if (!isLogout)
                    Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
            } else if (response.body().getCode() == Integer.parseInt("403")) {

                if (!isLogout) {
                    ((VibezActivity) context).logout(0);
                    isLogout = true;

                }
            } else {
                // Declared final so the click listener below can capture it. CuratedFragment
                // receives this same list object.
                final List<DataItem> arrayList = setsuffleRepeat(response.body().getData().getPlaylist().getData(), 1);
                RecyclerViewNewVibezlist customPagerAdapter = new RecyclerViewNewVibezlist(recyclerViewCurated, arrayList, getActivity(), 3, 0, "");
                recyclerViewCurated.setAdapter(customPagerAdapter);
                // Syncs liked playlists into the "favPlayLists" store without duplicates, skipping
                // any item that throws.
                for (int i = 0; i < arrayList.size(); i++) {
                    try {
                        if (arrayList.get(i).isIsLiked()) {
                            Log.e("DONE...", "" + VibezDAO.isExits("" + arrayList.get(i).getId(), "favPlayLists"));
                            if (!VibezDAO.isExits("" + arrayList.get(i).getId(), "favPlayLists")) {
                                Gson gson = new Gson();
                                VibezDAO.insertFav("" + arrayList.get(i).getId(), gson.toJson(arrayList.get(i)), "favPlayLists");
                            }
                        }

                    } catch (Exception e) {

                    }

                }
                // Set only once playlists arrive from the server. Each refresh replaces the
                // listener with one holding the newest list.
                txtRightCurated.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((VibezActivity) context).setFragment(CuratedFragment.newInstance(0, arrayList));
                    }
                });
                Gson gson = new Gson();
                try {
                    if (!VibezDAO.isExistHomePageData("playlist")) {
                        VibezDAO.insertHomepage("playlist", gson.toJson(arrayList));
                    } else {
                        VibezDAO.updateHomePage("playlist", gson.toJson(arrayList));
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

	/*
	 * Here News Called From API
	 * */

    private void newsList() {
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<com.privovel.vibez.model.Response> responseCall = apiInterface.getHomeNews(SharedPreferenceUtil.getString("token", ""));
        responseCall.enqueue(new Callback<com.privovel.vibez.model.Response>() {
            @Override
            public void onResponse(Call<com.privovel.vibez.model.Response> call, Response<com.privovel.vibez.model.Response> response) {
                // Cleared before parsing, on any response. The failure callback does not clear it.
                swipeContainer.setRefreshing(false);
                setNewsData(response);
            }

            @Override
            public void onFailure(Call<com.privovel.vibez.model.Response> call, Throwable t) {
                call.cancel();
                Log.e("onFailure", "" + t.getMessage());
            }
        });
    }

    /**
     * Shared by the video, playlist, news, banner and artist loaders. It is set once a 403 starts
     * a logout and never reset in this class, so their later 401 toasts are suppressed too.
     */
    private boolean isLogout = false;

    private void setNewsData(Response<com.privovel.vibez.model.Response> response) {
        if (response.isSuccessful()) {
            Log.e("response", "" + response.body().getMessage());
            if (response.body().getCode() == Integer.parseInt("401")) {
                if (!isLogout)
                    Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
            } else if (response.body().getCode() == Integer.parseInt("403")) {

                if (!isLogout && !isLogout) {
                    ((VibezActivity) context).logout(0);
                    isLogout = true;
                }
            } else {
                // Type 0 leaves toptitle untouched. Liked news then syncs into "favNews" and the
                // list is cached under "news".
                List<DataItem> arrayList = setsuffleRepeat(response.body().getData().getNews().getData(), 0);
                for (int i = 0; i < arrayList.size(); i++) {
                    try {
                        if (arrayList.get(i).isIsLiked()) {
                            Log.e("DONE...", "" + VibezDAO.isExits("" + arrayList.get(i).getId(), "favNews"));
                            if (!VibezDAO.isExits("" + arrayList.get(i).getId(), "favNews")) {
                                Gson gson = new Gson();
                                VibezDAO.insertFav("" + arrayList.get(i).getId(), gson.toJson(arrayList.get(i)), "favNews");
                            }
                        }

                    } catch (Exception e) {

                    }

                }

                RecyclerViewNewVibezlist customPagerAdapter = new RecyclerViewNewVibezlist(recyclerViewNews, arrayList, getActivity(), 1, 0, "");
                recyclerViewNews.setAdapter(customPagerAdapter);
                // The "more news" link is wired only after fresh news arrives and opens the news
                // list with "more".
                txtmoreNews.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((VibezActivity) context).setFragment(NewsFragment.newInstance(1, "more"));
                    }
                });
                Gson gson = new Gson();
                try {
                    if (!VibezDAO.isExistHomePageData("news")) {
                        VibezDAO.insertHomepage("news", gson.toJson(arrayList));
                    } else {
                        VibezDAO.updateHomePage("news", gson.toJson(arrayList));
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

	/*
	 * Here banner List call From the API
	 * */

    private void bannerList() {
        apiInterface = APIClient.getClient().create(APIInterface.class);

        Call<com.privovel.vibez.model.Response> responseCall = apiInterface.getBanners(SharedPreferenceUtil.getString("token", ""));
        responseCall.enqueue(new Callback<com.privovel.vibez.model.Response>() {
            @Override
            public void onResponse(Call<com.privovel.vibez.model.Response> call, Response<com.privovel.vibez.model.Response> response) {

                setBannerData(response);
            }

            @Override
            public void onFailure(Call<com.privovel.vibez.model.Response> call, Throwable t) {
                Log.e("onFailure", "" + t.getMessage());
                call.cancel();
            }
        });
    }

    /*
     * Featured channels called from API
     * */

    public void getFeaturedChannel() {
        apiInterface = APIClient.getClient().create(APIInterface.class);
        // Channel responses skip the 401 and 403 handling and go to setChannelData whenever the
        // HTTP call succeeded.
        Call<com.privovel.vibez.model.Response> call = apiInterface.getFeaturedChannel(SharedPreferenceUtil.getString("token", ""));
        call.enqueue(new Callback<com.privovel.vibez.model.Response>() {
            @Override
            public void onResponse(Call<com.privovel.vibez.model.Response> call, Response<com.privovel.vibez.model.Response> response) {
                if (!response.isSuccessful()) return;
                Log.e("LOG", "CODE=> " + response.body().getCode());
                setChannelData(response);
            }

            @Override
            public void onFailure(Call<com.privovel.vibez.model.Response> call, Throwable t) {
                Log.e("onFailure", "" + t.getMessage());
                call.cancel();
            }
        });
    }

    /**
     * An unsuccessful response is ignored before the body is read.
     */
    private void setBannerData(Response<com.privovel.vibez.model.Response> response) {
        // An unsuccessful response is ignored before the body is read.
        if (!response.isSuccessful()) return;
        Log.e("", "" + response.body().getData());
        if (response.body().getCode() == Integer.parseInt("401")) {
            if (!isLogout)
                Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
        } else if (response.body().getCode() == Integer.parseInt("403")) {
            if (!isLogout) {
                ((VibezActivity) context).logout(0);
                isLogout = true;
            }
        } else {

            // Banners also get type 1, so each carries toptitle "playlist".
            final List<DataItem> arrayList = setsuffleRepeat(response.body().getData().getBanners().getData(), 1);
            pagerAdapter = new CustomNewPagerAdapter(context, arrayList, 0);
            viewpager = pagerContainer.getViewPager();
            viewpager.setAdapter(pagerAdapter);
            viewpager.setOffscreenPageLimit(pagerAdapter.getCount());
            viewpager.setPageMargin(15);
            viewpager.setClipChildren(false);
            // Auto-scroll starts only after server banners arrive. Cached banners from
            // setOfflineBannerData do not rotate.
            loader();
            Gson gson = new Gson();
            try {
                if (!VibezDAO.isExistHomePageData("banner")) {
                    VibezDAO.insertHomepage("banner", gson.toJson(arrayList));
                } else {
                    VibezDAO.updateHomePage("banner", gson.toJson(arrayList));
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }
    }

    /**
     * The next page index for the banner timer. It is not reset when a new adapter arrives.
     * loader's wrap check brings it back to 0 once it reaches the count.
     */
    int newcurrentPage = 0;
    Timer swipeTimer;

    // auto-scrolls the banner pager, wrapping back to the first page
    private void loader() {
        // The handler is bound to the calling thread. Retrofit delivers Android callbacks on the
        // main thread, so page changes posted from the Timer's own thread run on the UI thread.
        final Handler handler = new Handler();

        final Runnable Update = new Runnable() {
            public void run() {
                // With 3 banners the ticks show pages 0, 1 and 2 with animation, leaving the
                // counter at 3. The next tick sees 3 equal to the count, jumps back to page 0
                // without animation and sets the counter to 1.
                if (newcurrentPage == pagerAdapter.getCount()) {
                    newcurrentPage = 0;
                    viewpager.setCurrentItem(newcurrentPage++, false);
                } else {
                    viewpager.setCurrentItem(newcurrentPage++);
                }
            }
        };

        // Cancelling the previous timer stops refreshes from stacking several timers that would
        // each advance the pager.
        if (swipeTimer != null) swipeTimer.cancel();
        swipeTimer = new Timer();

        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, DELAY_MS, PERIOD_MS);
    }

	/*
	 * Here Feature Artist Called From API
	 * */

    long mLastClickTime = 0;

    private void getFeaturedArtist() {
        apiInterface = APIClient.getClient().create(APIInterface.class);
        // currentPage is 1 and is not changed in this class, so every call asks for the first
        // page.
        Call<com.privovel.vibez.model.Response> responseCall = apiInterface.getFeaturedArtist(SharedPreferenceUtil.getString("token", ""), currentPage);
        responseCall.enqueue(new Callback<com.privovel.vibez.model.Response>() {
            @Override
            public void onResponse(Call<com.privovel.vibez.model.Response> call, Response<com.privovel.vibez.model.Response> response) {
                setFeatureArtistData(response);
            }

            @Override
            public void onFailure(Call<com.privovel.vibez.model.Response> call, Throwable t) {
                call.cancel();
                Log.e("onFailure", "" + t.getMessage());
            }
        });
    }

    /**
     * Fresh artists skip setsuffleRepeat. Cached artists pass through it with type 0 when read
     * back by getHomePageData.
     */
    private void setFeatureArtistData(Response<com.privovel.vibez.model.Response> response) {
        if (response.isSuccessful()) {
            if (response.body().getCode() == Integer.parseInt("401")) {
                if (!isLogout)
                    Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
            } else if (response.body().getCode() == Integer.parseInt("403")) {
                if (!isLogout) {
                    ((VibezActivity) context).logout(0);
                    isLogout = true;
                }
            } else {

                RecyclerViewNewVibezlist customPagerAdapter = new RecyclerViewNewVibezlist(recyclerViewArts, response.body().getData().getArtistList().getData(), getActivity(), 6, 0, "");
                recyclerViewArts.setAdapter(customPagerAdapter);

                txttRightArtis.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Prevent double clicking
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        // Clicks within 1000 ms of the last accepted one return early. For
                        // example, with the last click at 5000 ms, a tap at 5600 is ignored and
                        // one at 6100 opens the list and becomes the new reference.
                        mLastClickTime = SystemClock.elapsedRealtime();
                        ((VibezActivity) context).setFragment(SearchdetailsFragment.newartists(8, response.body().getData().getArtistList()));
                    }
                });
            }
            // This write sits outside the code check, so it runs for every successful HTTP
            // response. If the artist data is missing, the exception is caught and the cache is
            // left as it was.
            Gson gson = new Gson();
            try {
                if (!VibezDAO.isExistHomePageData("artist")) {
                    VibezDAO.insertHomepage("artist", gson.toJson(response.body().getData().getArtistList().getData()));
                } else {
                    VibezDAO.updateHomePage("artist", gson.toJson(response.body().getData().getArtistList().getData()));
                }

            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }
    }

    int currentPage = 1;

    /**
     * Mutates each item in place and returns the same list. repeatTag "1", "2" and "0" become item
     * repeat "0", "1" and "2". suffleTag "0" or "1" is copied. Types 1, 2 and 3 set toptitle to
     * "playlist", "trending" and "newmusic", while type 0 sets none. For example, repeatTag "2",
     * suffleTag "1" and type 1 give repeat "1", suffle "1" and toptitle "playlist".
     */
    public List<DataItem> setsuffleRepeat(List<DataItem> arrayList, int type) {
        for (int j = 0; j < arrayList.size(); j++) {
            try {
                if (((VibezActivity) context).repeatTag.equalsIgnoreCase("1")) {
                    arrayList.get(j).setRepeat("0");
                    // Percentage is recomputed after each matching branch. The result depends only
                    // on the id, so repeating it changes nothing.
                    arrayList = setpercentage(j, arrayList);
                } else if (((VibezActivity) context).repeatTag.equalsIgnoreCase("2")) {
                    arrayList.get(j).setRepeat("1");
                    arrayList = setpercentage(j, arrayList);
                } else if (((VibezActivity) context).repeatTag.equalsIgnoreCase("0")) {
                    arrayList.get(j).setRepeat("2");
                    arrayList = setpercentage(j, arrayList);
                }
                if (((VibezActivity) context).suffleTag.equalsIgnoreCase("0")) {
                    arrayList.get(j).setSuffle("0");
                    arrayList = setpercentage(j, arrayList);
                } else if (((VibezActivity) context).suffleTag.equalsIgnoreCase("1")) {
                    arrayList.get(j).setSuffle("1");
                    arrayList = setpercentage(j, arrayList);
                }
                if (type == 1) {
                    arrayList.get(j).setToptitle("playlist");
                    arrayList = setpercentage(j, arrayList);
                } else if (type == 2) {
                    arrayList.get(j).setToptitle("trending");
                    arrayList = setpercentage(j, arrayList);
                } else if (type == 3) {
                    arrayList.get(j).setToptitle("newmusic");
                    arrayList = setpercentage(j, arrayList);
                }
            } catch (Exception e) {
            }


        }
        return arrayList;
    }

    /**
     * Sets the percentage to 100 when the item's id is in the "downloadsongs" store and 0
     * otherwise. No in-between value is produced here.
     */
    private List<DataItem> setpercentage(int position, List<DataItem> arrayList) {
        if (!VibezDAO.isExits("" + arrayList.get(position).getId(), "downloadsongs")) {
            arrayList.get(position).setPercentage(0);
        } else {
            arrayList.get(position).setPercentage(100);
        }
        return arrayList;
    }

    // reads the latest version from the Play Store page
    public class GetLatestVersion extends AsyncTask<String, String, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs off the main thread: Jsoup fetches the store page for this package and takes the
         * text of the element at index 6 among those with the given class. Any failure leaves
         * latestVersion as it was, null at first. The returned JSONObject is always empty and
         * carries no data.
         */
        @Override
        protected JSONObject doInBackground(String... params) {
            try {
                Document document = Jsoup.connect("https://play.google.com/store/apps/details?id=" + context.getPackageName()).get();
                latestVersion = document.getElementsByClass("htlgb").get(6).text();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return new JSONObject();
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // Runs on the main thread. The dialog appears only when a version was read and
            // differs, ignoring case, from the installed versionName.
            if (latestVersion != null && !currentVersion.equalsIgnoreCase(latestVersion)) {
                showUpdateDialog();
            }
            super.onPostExecute(jsonObject);
        }
    }
}
