/*
 * Runs a paged onboarding and subscription flow: a plan page for buying a monthly or yearly
 * subscription through Google Play billing or a Paystack web checkout, a light or dark theme page,
 * and an artist list with search. The intent's "screen" extra picks the first page's layout and
 * heading and, after a subscription is recorded, where the user goes next. Widgets inflated by the
 * pager adapter are stored in activity fields that the billing, promocode and search callbacks
 * later write to. The shared payment index, product details and order fields carry the chosen plan
 * from the plan page through checkout to the subscription call on the server. Every server
 * callback treats a body code of 401 as a message to show and 403 as a forced logout.
 */
package com.privovel.vibez.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.facebook.login.LoginManager;
import com.privovel.vibez.R;
import com.privovel.vibez.adapter.CustomViewPager;
import com.privovel.vibez.adapter.SearchArtistsadapter;
import com.privovel.vibez.adapter.Searchallartistsadapter;
import com.privovel.vibez.allsearch.ArtistsItem;
import com.privovel.vibez.application.Vibezmusicapp;
import com.privovel.vibez.model.AlphabetItem;
import com.privovel.vibez.model.Response;
import com.privovel.vibez.receiver.ConnectivityReceiver;
import com.privovel.vibez.retrofit.APIClient;
import com.privovel.vibez.retrofit.APIInterface;
import com.privovel.vibez.utils.RecyclerViewFastScroller;
import com.privovel.vibez.utils.SharedPreferenceUtil;
import com.privovel.vibez.utils.ToastUtil;
import com.privovel.vibez.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Implements the billing handler so Google Play can report initialisation, purchases and errors,
 * and the connectivity listener so network changes show an online or offline notice.
 */
public class LauncherActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler, ConnectivityReceiver.ConnectivityReceiverListener {
    private Button btnNext;
    private Button btn_skip;
    private int[] layouts;
    private Context context;
    /**
     * Current theme choice as stored in the "theme" preference: "1" for dark and "0" for light,
     * matching the radio buttons on the theme page.
     */
    String theme = "0";
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    /**
     * Created only when onCreate finds a connection, so every use of it first checks for null.
     */
    private BillingProcessor bp;
    private final String KEY = "YOUR_PLAY_LICENSE_KEY";
    /**
     * Play listings for the monthly, yearly, discounted monthly and discounted yearly products, in
     * that order; getProductList fills them.
     */
    SkuDetails prod1, prod2, prod3, prod4;
    TextView rdigits, rmonth;
    EditText search;
    TextView rdigitss, rmonths;
    /**
     * The currency part of the monthly price text: getProductList strips digits and dots, and the
     * per-month labels reuse it.
     */
    String splitstr;
    private static final String ENCRYPTION_KEY = "YOUR_ENCRYPTION_KEY";
    private static final String PUBLIC_KEY = "YOUR_PUBLIC_KEY";
    private static final String SECRET_KEY = "YOUR_SECRET_KEY";
    RelativeLayout layoutMonth, layoutyear;
    Button btnlogout;
    private static final String YEARLY_PRODUCT_ID = "com.privovel.vibez.yearly";
    private static final String MONTHLY_PRODUCT_ID = "com.privovel.vibez.monthly";
    private static final String MONTHLY_PRODUCT_DICOUNTED_ID = "com.privovel.vibez.monthlydiscount";
    private static final String YEARLY_PRODUCT_DICOUNTED_ID = "com.privovel.vibez.yearlydiscount";
    /**
     * Random value from 1 to 69, set by randNumber when billing starts.
     */
    int taxNumber;
    int REQUEST_CODE = 101;
    APIInterface apiInterface;
    /**
     * Raw Play prices copied out of the product listings by getProductList.
     */
    double inApppriceYear = 0, inApppriceMonthly = 0, inApppriceMonthlyDis = 0, inApppriceYearlyDis = 0;
    /**
     * Page number passed to getSearchByType; nothing in this class changes it from 1.
     */
    int currentpage = 1;
    TextView txtsave;
    private RecyclerView scrollableview;
    RelativeLayout loadmore;
    SearchArtistsadapter customPagerAdapter;
    TextView txtfree, txtHavepromo;
    TextView txtsearchresults;
    RecyclerViewFastScroller fastScroller;
    /**
     * Selected plan: 0 monthly, 1 yearly, 2 discounted monthly, 3 discounted yearly. It picks the
     * Play product to buy, the Paystack plan, and the price, plan and days that are sent to the
     * server.
     */
    int payment = 0;
    /**
     * List behind the search adapter; getSearchByType adds to it when a later page arrives.
     */
    List<ArtistsItem> artistsItems = new ArrayList<>();
    TextView txtsubtitle;
    /**
     * Paystack plan set by createAuthenticationURL and passed back into verifypayment when the
     * checkout activity returns.
     */
    String planID = "";
    String backend_url = "https://api.paystack.co/transaction/";
    /**
     * Order details shared across the payment steps: verifypayment or addSubscription fills them,
     * and callApi sends them to the server.
     */
    String plan = "", days = "", orderRef = "", raveRef = "";
    String price, currency;
    private List<AlphabetItem> mAlphabetItems;
    RadioGroup radioGroup;
    /**
     * Set to true once Play billing reports it is initialised.
     */
    private boolean readyToPurchase = false;
    ConnectivityReceiver receiver;

    /**
     * Builds the pager for the intent's "screen" extra and starts connectivity and billing. The
     * pager gets an adapter only when the intent carries a "screen" extra.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // The stored "theme" preference is read before setContentView so the layout is
            // inflated under the saved choice; "1" selects the dark variant.
            if (SharedPreferenceUtil.getString("theme", "").equalsIgnoreCase("1")) {
                Utils.onActivityCreateSetTheme(this, 1);
                theme = "1";
            } else {
                Utils.onActivityCreateSetTheme(this, 0);
                theme = "0";
            }

           setContentView(R.layout.activity_launcherscreen);
            ButterKnife.bind(this);
            context = LauncherActivity.this;
            // Registered here and unregistered in onDestroy; the application-level listener also
            // sends network changes to onNetworkConnectionChanged.
            receiver = new ConnectivityReceiver();
            registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            Vibezmusicapp.getAppInstance().setConnectivityListener(this);
            // checkConnection also shows the online or offline notice. Billing is only set up when
            // online, and its initialize call ends in onBillingInitialized.
            if (checkConnection()) {
                bp = BillingProcessor.newBillingProcessor(LauncherActivity.this, KEY, this);
                bp.initialize();
            }
            viewPager = (CustomViewPager) findViewById(R.id.view_pager);

            // Screens "3" and "4" open on the expired-subscription layout and any other value
            // opens on the live premium layout; every variant then goes on to the theme and artist
            // pages.
            if (getIntent().hasExtra("screen")) {
                if (getIntent().getStringExtra("screen").equalsIgnoreCase("3")) {
                    layouts = new int[]{
                            R.layout.layout_premium_expire,
                            R.layout.select_theme,
                            R.layout.select_artists};
                    myViewPagerAdapter = new MyViewPagerAdapter();
                    viewPager.setAdapter(myViewPagerAdapter);
                    // Swiping is turned off, so pages change only through the buttons wired in
                    // MyViewPagerAdapter.
                    viewPager.setOffscreenPageLimit(1);
                    viewPager.setPagingEnabled(false);
                    viewPager.setCurrentItem(0);
                } else if (getIntent().getStringExtra("screen").equalsIgnoreCase("4")) {
                    layouts = new int[]{
                            R.layout.layout_premium_expire,
                            R.layout.select_theme,
                            R.layout.select_artists};
                    myViewPagerAdapter = new MyViewPagerAdapter();
                    viewPager.setAdapter(myViewPagerAdapter);
                    viewPager.setOffscreenPageLimit(1);
                    viewPager.setPagingEnabled(false);
                    viewPager.setCurrentItem(0);
                    viewPager.setPagingEnabled(false);
                    viewPager.setCurrentItem(0);
                } else {
                    layouts = new int[]{
                            R.layout.layout_premium_live,
                            R.layout.select_theme,
                            R.layout.select_artists};
                    myViewPagerAdapter = new MyViewPagerAdapter();
                    viewPager.setAdapter(myViewPagerAdapter);
                    viewPager.setOffscreenPageLimit(1);
                    viewPager.setPagingEnabled(false);
                    viewPager.setCurrentItem(0);
                    viewPager.setPagingEnabled(false);
                    viewPager.setCurrentItem(0);
                }
            }
    }

    /**
     * Loads the four Play listings and writes their prices into the plan page's labels. It needs
     * page 0 to have been inflated so that rdigits, rdigitss, rmonth and rmonths are set. Any
     * exception, such as a missing listing, is caught silently, so fields after the failing step
     * stay unset. It closes the progress dialog that onBillingInitialized opens.
     */
    private void getProductList() {
        if (bp != null) {
            // The monthly listing is fetched first; if it is null, none of the other listings are
            // fetched and no label is changed.
            prod1 = bp.getSubscriptionListingDetails(MONTHLY_PRODUCT_ID);
            Utils.closeProgressDialog();
            try {
                if (prod1 != null) {
                    Log.e("prod1", "" + prod1.priceText);

                    // Leaves only the currency marks: a price text of "$4.99" becomes "$" after
                    // digits and then dots are removed. A thousands separator such as a comma
                    // would stay.
                    splitstr = prod1.priceText;
                    splitstr = splitstr.replaceAll("\\d", "");
                    splitstr = splitstr.replace(".", "");
                    rdigitss.setText("" + prod1.priceText);
                    double dd = prod1.priceValue;
                    rmonths.setText(splitstr + " " + String.format("%.2f", dd) + "/mth");
                    // The yearly label shows the yearly price spread over twelve months: a price
                    // value of 59.88 gives 4.99, shown as "$ 4.99/mth".
                    prod2 = bp.getSubscriptionListingDetails(YEARLY_PRODUCT_ID);
                    rdigits.setText("" + prod2.priceText);
                    double dd1 = prod2.priceValue / 12;
                    rmonth.setText(splitstr + " " + String.format("%.2f", dd1) + "/mth");
                    inApppriceYear = prod2.priceValue;
                    inApppriceMonthly = prod1.priceValue;
                    // The discounted listings are fetched here but shown only after checkPromocode
                    // accepts a code.
                    prod3 = bp.getSubscriptionListingDetails(MONTHLY_PRODUCT_DICOUNTED_ID);
                    prod4 = bp.getSubscriptionListingDetails(YEARLY_PRODUCT_DICOUNTED_ID);
                    inApppriceMonthlyDis = prod3.priceValue;
                    inApppriceYearlyDis = prod4.priceValue;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sends the chosen theme name ("light" or "dark") to the server. A 401 body code shows the
     * server's message and a 403 forces a logout without calling the logout endpoint. On failure
     * it shows a generic error for an unresolved host or a missing message, otherwise the raw
     * message, and closes any open progress dialog.
     */
    private void changeTheme(String theme) {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        String token = SharedPreferenceUtil.getString("token", "");

        Call<Response> call = apiInterface.changeTheme(token, theme);

        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                if (response.isSuccessful()) {
                    if (response.body().getCode() == Integer.parseInt("401")) {
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else if (response.body().getCode() == Integer.parseInt("403")) {
                        logout(0);
                    }
                }
            }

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
     * Declared here but set in onCreate; MyViewPagerAdapter's click handlers move this pager
     * between pages.
     */
    private CustomViewPager viewPager;
    private LauncherActivity.MyViewPagerAdapter myViewPagerAdapter;

    /**
     * Index of the page i steps away from the current one; from page 1, getItem(+1) gives 2.
     */
    private int getItem(int i) {
        return viewPager.getCurrentItem() + i;
    }

    /**
     * Called from the application's connectivity listener on every network change.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        showSnack(isConnected);
    }

    /**
     * Reads the current connection state and shows the matching notice as a side effect, so each
     * call can show the notice again.
     */
    public boolean checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        showSnack(isConnected);
        return isConnected;
    }

    /**
     * When online, also closes the shared network alert from Utils, ignoring any error from
     * dismissing it; when offline, Utils shows that alert.
     */
    @SuppressLint("WrongConstant")
    public void showSnack(boolean isConnected) {
        if (isConnected) {
            String message = "Vibez is online";
            ToastUtil.showNetWork(LauncherActivity.this, message, coordinatorLayout, "");
            if (Utils.alertDialog != null) {
                try {
                    Utils.alertDialog.dismiss();
                } catch (Exception e) {
                }
            }
        } else {
            String message = "Vibez is offline";
            ToastUtil.showNetWork(LauncherActivity.this, message, coordinatorLayout, "");
            Utils.setNetworkAlert(LauncherActivity.this);

        }
    }

    /**
     * Highlights view1 as the chosen plan box and greys out view3, then styles the savings label
     * view2 by type. Types 1 and 3 (yearly) show the red savings label with view3 greyed on the
     * left. Types 2 and 0 show a grey label with the plain grey background on view3. Each branch
     * also stores type in payment, so the visual state and the chosen plan stay in step.
     */
    private void changeBG(RelativeLayout view1, TextView view2, RelativeLayout view3, int type) {
        view1.setTag("red");
        view1.setBackground(getResources().getDrawable(R.drawable.premimum));
        view3.setBackground(getResources().getDrawable(R.drawable.graydrawble_left));
        view3.setTag("gray");
        if (type == 1) {
            view2.setTag("red");
            view2.setBackground(getResources().getDrawable(R.drawable.redbtn));
            view3.setBackground(getResources().getDrawable(R.drawable.graydrawble_left));
            payment = 1;
        } else if (type == 3) {
            view2.setTag("red");
            view2.setBackground(getResources().getDrawable(R.drawable.redbtn));
            view3.setBackground(getResources().getDrawable(R.drawable.graydrawble_left));
            payment = 3;
        } else if (type == 2) {
            view2.setTag("gray");
            view2.setBackground(getResources().getDrawable(R.drawable.graybtn));
            view3.setBackground(getResources().getDrawable(R.drawable.graydrawble));
            payment = 2;
        } else {
            view2.setTag("gray");
            view2.setBackground(getResources().getDrawable(R.drawable.graybtn));
            view3.setBackground(getResources().getDrawable(R.drawable.graydrawble));
            payment = 0;
        }

    }

    /**
     * Shows the seven-day subscription message; its button dismisses the dialog and opens
     * ThemeselectionActivity as a new task with the current task cleared. The type argument is not
     * read.
     */
    public void congratulation(int type) {


        LayoutInflater inflater = LayoutInflater.from(context);
        View subView = inflater.inflate(R.layout.popupcongratulation, null);

        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setView(subView);

        final TextView title = (TextView) subView.findViewById(R.id.txtDone);
        TextView content = (TextView) subView.findViewById(R.id.title);
        String contentString = "You have been subscribed for 7 Days.";
        content.setText(contentString);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent intent = new Intent(getApplicationContext(), ThemeselectionActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        alertDialog.show();
    }

    /**
     * Asks whether the user has a promocode; "yes" opens enterPromocode and "no" just closes the
     * dialog.
     */
    public void showPromocode() {


        LayoutInflater inflater = LayoutInflater.from(context);
        View subView = inflater.inflate(R.layout.popupalertpromo, null);

        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setView(subView);

        final TextView tv_yes = (TextView) subView.findViewById(R.id.txtyes);
        TextView tv_no = (TextView) subView.findViewById(R.id.txtNo);


        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                enterPromocode();
            }
        });

        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Collects a promocode and sends it with today's date to checkPromocode. An empty field leaves
     * the dialog open and shows a hint.
     */
    public void enterPromocode() {


        LayoutInflater inflater = LayoutInflater.from(context);
        View subView = inflater.inflate(R.layout.popuppromocode, null);

        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setView(subView);

        final TextView tv_cancel = (TextView) subView.findViewById(R.id.txtCancel);
        TextView tv_proceed = (TextView) subView.findViewById(R.id.txtProceed);
        EditText promocode = (EditText) subView.findViewById(R.id.promocode);


        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        tv_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (promocode.getText().toString().length() > 0) {
                    alertDialog.dismiss();
                    // The date is formatted as day-month-year with two-digit day and month and a
                    // four-digit year, in the device's time zone.
                    Date c = Calendar.getInstance().getTime();
                    SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                    String formattedDate = df.format(c);
                    Log.e("currentDate", "" + formattedDate);
                    checkPromocode(promocode.getText().toString(), formattedDate);
                } else {
                    Toast toast = Toast.makeText(context, "Please enter promocode", Toast.LENGTH_LONG);
                    toast.show();
                }

            }
        });

        alertDialog.show();
    }

    /**
     * Runs a typed search for one page of results. Only page 1 shows and closes the progress
     * dialog and replaces the list. Later pages hide the load-more row and add to artistsItems
     * through the adapter built for page 1. Only the "artists" type updates the list; a null body
     * ends the callback without any message.
     */
    private void getSearchByType(String type, String key, final int currentPage) {

        apiInterface = APIClient.getClient().create(APIInterface.class);
        String token = SharedPreferenceUtil.getString("token", "");

        if (currentPage == 1)
            Utils.showProgressDialog(context);
        Call<com.privovel.vibez.allsearch.Response> call = apiInterface.searchByType(token, type, key, currentPage);
        call.enqueue(new Callback<com.privovel.vibez.allsearch.Response>() {
            @Override
            public void onResponse(Call<com.privovel.vibez.allsearch.Response> call, retrofit2.Response<com.privovel.vibez.allsearch.Response> response) {
                if (currentPage == 1)
                    Utils.closeProgressDialog();
                if (response.body() == null) {
                    return;
                }
                if (response.body().getCode() == Integer.parseInt("401")) {
                    Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else if (response.body().getCode() == Integer.parseInt("403")) {
                    logout(0);
                } else {
                    // For a page-1 result, setupListArtistsList builds a fresh adapter and stores
                    // it in customPagerAdapter, which later pages depend on.
                    if (currentPage == 1) {
                        List<ArtistsItem> artistsList = response.body().getData().getArtists();


                        if (type.equalsIgnoreCase("artists")) {

                            setupListArtistsList(artistsList);
                        }
                    } else {
                        loadmore.setVisibility(View.GONE);
                        List<ArtistsItem> artistsList = response.body().getData().getArtists();
                        if (type.equalsIgnoreCase("artists")) {
                            artistsItems.addAll(artistsList);
                            customPagerAdapter.refreshData(artistsItems);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<com.privovel.vibez.allsearch.Response> call, Throwable t) {
                call.cancel();
                if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host")) {
                    Toast.makeText(context, context.getString(R.string.err), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
                if (currentPage == 1)
                    Utils.closeProgressDialog();
            }
        });
    }

    /**
     * Searches all content for the text and shows only the artists part of the result. It hides
     * the keyboard once a usable body arrives, and a null body ends the callback quietly after the
     * dialog has been closed.
     */
    private void allSearch(String searchText) {
        Utils.showProgressDialog(context);
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        String token = SharedPreferenceUtil.getString("token", "");
        Call<com.privovel.vibez.allsearch.Response> call = apiInterface.getAllSearch(token, searchText);
        call.enqueue(new Callback<com.privovel.vibez.allsearch.Response>() {
            @Override
            public void onResponse(Call<com.privovel.vibez.allsearch.Response> call, retrofit2.Response<com.privovel.vibez.allsearch.Response> response) {
                Utils.closeProgressDialog();
                if (response.body() == null) {
                    return;
                }

                if (response.body().getCode() == Integer.parseInt("401")) {
                    Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else if (response.body().getCode() == Integer.parseInt("403")) {
                    logout(0);
                } else {
                    try {
                        hideKeyborad();
                    } catch (Exception e) {
                    }

                    // The body's artist list is used only for a successful HTTP result whose
                    // artist list is not null.
                    if (response.isSuccessful()) {
                        if (response.body().getData().getArtists() != null) {
                            setupListArtistsList(response.body().getData().getArtists());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<com.privovel.vibez.allsearch.Response> call, Throwable t) {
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
     * Sorts the search results in place, using ArtistsItem as its own comparator, then shows them
     * in a new adapter kept in customPagerAdapter. An empty list hides the list and shows a
     * "Nothing Found" line with the typed text instead. The fast-scroll alphabet is rebuilt in
     * both cases.
     */
    private void setupListArtistsList(List<ArtistsItem> listArtists) {

        Collections.sort(listArtists, new ArtistsItem());

        if (listArtists.size() > 0) {
            customPagerAdapter = new SearchArtistsadapter(scrollableview, listArtists, context, listArtists.size());
            scrollableview.setAdapter(customPagerAdapter);
            scrollableview.setNestedScrollingEnabled(false);
            scrollableview.setVisibility(View.VISIBLE);
            txtsearchresults.setVisibility(View.GONE);
        } else {
            String searchString = "Nothing Found\n We got nothing to show for " + search.getText().toString();
            txtsearchresults.setText(searchString);
            scrollableview.setVisibility(View.GONE);
            txtsearchresults.setVisibility(View.VISIBLE);
        }
        setupAlphabats();
    }

    /**
     * Rebuilds the fast scroller's letter index from the alphabats string array and points it at
     * the artist list. Blank entries are skipped, but each item keeps its original array index, so
     * ["", "A", "B"] gives items at 1 and 2.
     */
    private void setupAlphabats() {

        mAlphabetItems = new ArrayList<>();
        String[] strAlphabets = getResources().getStringArray(R.array.alphabats);
        for (int i = 0; i < strAlphabets.length; i++) {
            String strAlphabet = strAlphabets[i];
            if (strAlphabet == null || strAlphabet.trim().isEmpty())
                continue;

            mAlphabetItems.add(new AlphabetItem(i, strAlphabet, false));
        }

        fastScroller.setRecyclerView(scrollableview);
        fastScroller.setUpAlphabet(mAlphabetItems);
    }

    /**
     * Hides the soft keyboard using the search field's window token, so search must already be
     * bound from page 2.
     */
    private void hideKeyborad() {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(search.getWindowToken(), 0);
    }

    /**
     * Opens VibezActivity as a new task after clearing the back stack.
     */
    private void homescreen() {
        Intent in = new Intent(getApplicationContext(), VibezActivity.class);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(in);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Loads the full artist list for page 2; it runs when that page is inflated and whenever the
     * search field is cleared. The body is read only for a successful HTTP response.
     */
    private void getallArtists() {

        Utils.showProgressDialog(LauncherActivity.this);
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        String token = SharedPreferenceUtil.getString("token", "");

        Call<Response> call = apiInterface.getAllArtists(token);
        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                Utils.closeProgressDialog();
                if (response.isSuccessful()) {
                    if (response.body().getCode() == Integer.parseInt("401")) {
                        Toast.makeText(LauncherActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else if (response.body().getCode() == Integer.parseInt("403")) {
                        logout(0);
                    } else {
                        List<com.privovel.vibez.model.ArtistsItem> artistsList = response.body().getData().getArtists();
                        setupListArtistList(artistsList);
                    }
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                call.cancel();
                if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host")) {
                    Toast.makeText(LauncherActivity.this, LauncherActivity.this.getString(R.string.err), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(LauncherActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
                Utils.closeProgressDialog();
            }
        });
    }

    /**
     * Same display logic as setupListArtistsList but for the full-list model type. It also
     * installs a vertical layout manager, and its adapter is local, so customPagerAdapter is left
     * unchanged.
     */
    private void setupListArtistList(List<com.privovel.vibez.model.ArtistsItem> listArtists) {

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        scrollableview.setLayoutManager(layoutManager);
        Collections.sort(listArtists, new com.privovel.vibez.model.ArtistsItem());
        if (listArtists.size() > 0) {
            Searchallartistsadapter customPagerAdapter = new Searchallartistsadapter(scrollableview, listArtists, context, listArtists.size());
            scrollableview.setAdapter(customPagerAdapter);
            scrollableview.setNestedScrollingEnabled(false);
            scrollableview.setVisibility(View.VISIBLE);
            txtsearchresults.setVisibility(View.GONE);
        } else {
            String searchString = "Nothing Found\n We got nothing to show for " + search.getText().toString();
            txtsearchresults.setText(searchString);
            scrollableview.setVisibility(View.GONE);
            txtsearchresults.setVisibility(View.VISIBLE);
        }
        setupAlphabats();
    }

    /**
     * Ends the session on the server and then returns to the welcome screen. Type 1 is the user's
     * own logout from the plan page; any other value calls the forced-logout endpoint used after a
     * 403. The stored token is stripped of its prefix first: "Bearer%20abc" becomes "abc".
     */
    public void logout(int type) {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        String token = SharedPreferenceUtil.getString("token", "");
        String newToken = token.replaceAll("Bearer", "").trim();
        newToken = newToken.replaceAll("%20", "").trim();
        Call<Response> response;
        if (type == 1)
            response = apiInterface.logout(newToken);
        else
            response = apiInterface.forceLogout(newToken);
        response.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                // A 403 from the logout call itself is ignored, so a forced logout never calls
                // logout again, and loginScreen is not reached in that case.
                if (response.isSuccessful()) {
                    if (response.body().getCode() == Integer.parseInt("401")) {
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else if (response.body().getCode() == Integer.parseInt("403")) {

                    } else {
                        loginScreen(type);
                    }
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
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
     * Clears the stored token, ends any Facebook login session, ignoring errors, and opens
     * WelcomeActivity as a fresh task. The "screen" extra is "1" after a user logout and "0" after
     * a forced one.
     */
    private void loginScreen(int type) {
        SharedPreferenceUtil.putValue("token", "");
        SharedPreferenceUtil.save();
        try {
            LoginManager.getInstance().logOut();
        } catch (Exception e) {
        }

        Intent in = new Intent(context, WelcomeActivity.class);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (type == 1)
            in.putExtra("screen", "1");
        else
            in.putExtra("screen", "0");
        startActivity(in);
        ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Checks the four products in a fixed order and toasts only the first one found subscribed:
     * monthly, discounted monthly, yearly, then discounted yearly.
     */
    private void updatePurchase() {
        if (bp != null) {
            if (bp.isSubscribed(MONTHLY_PRODUCT_ID)) {
                Toast.makeText(this, "You already subscribed monthly package!", Toast.LENGTH_SHORT).show();
            } else if (bp.isSubscribed(MONTHLY_PRODUCT_DICOUNTED_ID)) {
                Toast.makeText(this, "You already subscribed monthly discount package!", Toast.LENGTH_SHORT).show();
            } else if (bp.isSubscribed(YEARLY_PRODUCT_ID)) {
                Toast.makeText(this, "You already subscribed yearly package!", Toast.LENGTH_SHORT).show();
            } else if (bp.isSubscribed(YEARLY_PRODUCT_DICOUNTED_ID)) {
                Toast.makeText(this, "You already subscribed yearly discount package!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Validates a promocode on the server. On acceptance it swaps the price labels to the
     * discounted listings and moves payment to a discounted plan. It reads prod3, prod4 and
     * splitstr, so getProductList must have filled them already. The progress dialog is closed
     * only for a successful HTTP response, and a failure shows only a toast.
     */
    private void checkPromocode(String promocode, String currentDate) {
        apiInterface = APIClient.getClient().create(APIInterface.class);
        String token = SharedPreferenceUtil.getString("token", "");
        Utils.showProgressDialog(context);
        Call<Response> call = apiInterface.checkPromocode(token, promocode, currentDate);

        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                if (response.isSuccessful()) {
                    Utils.closeProgressDialog();

                    if (response.body().getCode() == Integer.parseInt("401")) {
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else if (response.body().getCode() == Integer.parseInt("403")) {
                        try {
                            logout(0);
                        } catch (Exception e) {
                        }
                    } else {
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        // The discounted yearly price is also shown per month, so a yearly value
                        // of 59.88 gives "4.99/mth".
                        double dd = prod4.priceValue / 12;
                        rdigits.setText("" + prod4.priceText);
                        rmonth.setText(splitstr + " " + String.format("%.2f", dd) + "/mth");
                        double dd1 = prod3.priceValue;
                        rdigitss.setText("" + prod3.priceText);
                        rmonths.setText(splitstr + " " + String.format("%.2f", dd1) + "/mth");
                        Log.e("prod2", "" + prod4.priceValue);
                        txtHavepromo.setVisibility(View.INVISIBLE);
                        txtfree.setText("Promocode applied.");
                        txtfree.setOnClickListener(null);
                        txtfree.setPaintFlags(txtHavepromo.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                        // switch to the discounted counterpart of the selected plan
                        if (payment == 0) {
                            // A monthly choice (0) becomes 2; any other value, including yearly
                            // (1), becomes 3.
                            payment = 2;
                        } else {
                            payment = 3;
                        }
                        // The plan boxes get new listeners so later taps pick the discounted
                        // indexes 3 and 2 instead of 1 and 0.
                        layoutyear.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                payment = 3;
                                changeBG(layoutyear, txtsave, layoutMonth, 3);
                            }
                        });
                        layoutMonth.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                payment = 2;
                                changeBG(layoutMonth, txtsave, layoutyear, 2);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                call.cancel();
                if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host")) {
                    Toast.makeText(context, context.getString(R.string.err), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    public void onBillingInitialized() {
        /*
         * Called when BillingProcessor was initialized and it's ready to purchase
         */
        readyToPurchase = true;
        // The progress dialog opened here is closed by getProductList right after it fetches the
        // monthly listing.
        randNumber();
        Utils.showProgressDialog(LauncherActivity.this);
        getProductList();
    }

    /**
     * Parses the purchase's raw response JSON and records the subscription as a Play purchase; its
     * order id and payload become orderRef and raveRef. If the JSON cannot be parsed, no
     * subscription is recorded.
     */
    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
        /*
         * Called when requested PRODUCT ID was successfully purchased
         */
        Toast.makeText(this, "Thanks for your subscribe!", Toast.LENGTH_SHORT).show();
        try {
            addSubscription(new JSONObject(details.purchaseInfo.responseData), "playstore");
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Nothing is done when the purchase history is restored.
     */
    @Override
    public void onPurchaseHistoryRestored() {
        /*
         * Called when purchase history was restored and the list of all owned PRODUCT ID's
         * was loaded from Google Play
         */

    }

    /**
     * Only shows a generic toast; the error code and throwable are not used.
     */
    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {
        /*
         * Called when some error occurred. See Constants class for more details
         */
        Toast.makeText(this, "Unable to process billing:", Toast.LENGTH_SHORT).show();


    }

    /**
     * Handles two kinds of result: REQUEST_CODE (101) from the Paystack checkout, and everything
     * else, which goes to the billing processor.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Paystack result is verified only when data is present and the result is RESULT_OK;
        // the URL extra and the planID chosen before checkout are sent to verifypayment.
        if (requestCode == REQUEST_CODE && data != null) {
            if (resultCode == RESULT_OK) {
                Log.e("responsetest", "URL" + data.getStringExtra("URL"));
                verifypayment(data.getStringExtra("URL"), planID);
            }
        } else {
            // Any result the billing processor does not claim goes to the default handling.
            if (!bp.handleActivityResult(requestCode, resultCode, data))
                super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * nextInt(69) gives 0 to 68, so taxNumber ends up between 1 and 69.
     */
    private void randNumber() {
        Random rand = new Random();
        int n = rand.nextInt(69) + 1;
        taxNumber = n;
    }

    /**
     * Fills the order fields from the chosen plan and then sends them with callApi. Play purchases
     * pass their JSON and "playstore", and the fields are set here. Paystack passes null data, so
     * the fields already set by verifypayment are sent unchanged. A failure while filling the
     * fields is caught silently and callApi still runs.
     */
    private void addSubscription(JSONObject data, String status) {

        Calendar calendar = Calendar.getInstance();
        if (data != null && status.equalsIgnoreCase("playstore")) {
            try {
                if (payment == 0) {
                    price = "" + prod1.priceValue;
                    plan = "monthly subscription";
                    // The subscription length is the number of days in the current month (28 to
                    // 31) for monthly plans, or in the current year (365 or 366) for yearly plans.
                    days = String.valueOf(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                    currency = prod1.currency;
                } else if (payment == 1) {
                    price = "" + prod2.priceValue;
                    plan = "yearly subscription";
                    days = String.valueOf(calendar.getActualMaximum(Calendar.DAY_OF_YEAR));
                    currency = prod2.currency;
                } else if (payment == 3) {
                    price = "" + prod4.priceValue;
                    plan = "yearly subscription";
                    days = String.valueOf(calendar.getActualMaximum(Calendar.DAY_OF_YEAR));
                    currency = prod4.currency;
                } else if (payment == 2) {
                    price = "" + prod3.priceValue;
                    plan = "monthly subscription";
                    days = String.valueOf(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                    currency = prod3.currency;
                }
                // optString gives an empty string when a key is missing, so absent ids are sent as
                // "".
                orderRef = data.optString("orderId");
                raveRef = data.optString("developerPayload");
            } catch (Exception e) {

            }

        }
        callApi(status);
    }

    /**
     * Posts the order fields, with the platform set to "Android" and status as the payment source,
     * to record the subscription. On success it marks the user as subscribed in preferences and
     * leaves the screen. On failure it only logs.
     */
    private void callApi(String status) {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        StringBuilder builder = new StringBuilder();
        builder.append("orderRef" + orderRef + "\n");
        builder.append("plan" + plan + "\n");
        builder.append("days" + days + "\n");
        builder.append("raveRef" + raveRef + "\n");
        builder.append("price" + price + "\n");
        builder.append("currency" + currency + "\n");
        builder.append("subscribe" + status + "\n");

        Call<Response> call = apiInterface.addSubscription(SharedPreferenceUtil.getString("token", ""), orderRef, plan, days, price, "Android", raveRef, currency, status);
        Utils.showProgressDialog(context);
        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                Utils.closeProgressDialog();
                StringBuilder builder = new StringBuilder();
                builder.append("getCode" + response.body().getCode() + "\n");
                if (response.body().getCode() == Integer.parseInt("401")) {
                    Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else if (response.body().getCode() == Integer.parseInt("403")) {
                    logout(0);
                } else {
                    // Play purchases also set the in-app subscription flag on the server through
                    // addUpdatestausinapp.
                    if (status.equalsIgnoreCase("playstore"))
                        addUpdatestausinapp();
                    SharedPreferenceUtil.putValue(context.getResources().getString(R.string.isSubscribed), true);
                    SharedPreferenceUtil.save();
                    // Screens "1", "3" and "4" open the main VibezActivity as a fresh task. Any
                    // other screen returns result 1 to the activity that started this one and
                    // finishes.
                    if (getIntent().getStringExtra("screen").equalsIgnoreCase("1")) {
                        Intent in = new Intent(getApplicationContext(), VibezActivity.class);
                        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(in);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    } else if (getIntent().getStringExtra("screen").equalsIgnoreCase("3") || getIntent().getStringExtra("screen").equalsIgnoreCase("4")) {
                        Intent in = new Intent(getApplicationContext(), VibezActivity.class);
                        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(in);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    } else {
                        setResult(1);
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                Log.e("onFailure", "" + t);
            }
        });

    }

    /**
     * Tells the server the in-app subscription is active and, on success, sets the isSubscribed
     * preference again. A failure is cancelled without any message.
     */
    private void addUpdatestausinapp() {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        String token = SharedPreferenceUtil.getString("token", "");


        Call<Response> call = apiInterface.addUpdatestausinapp(token, "true");
        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                if (response.isSuccessful()) {
                    if (response.body().getCode() == Integer.parseInt("401")) {
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else if (response.body().getCode() == Integer.parseInt("403")) {
                        logout(0);
                    } else {
                        SharedPreferenceUtil.putValue(context.getResources().getString(R.string.isSubscribed), true);
                        SharedPreferenceUtil.save();
                        Log.e("getMessage", "" + response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                call.cancel();
                if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host")) {
                }

            }
        });
    }

    private void sendPayment(String ref) {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<Response> call = apiInterface.sendPayment(ref);
        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                if (response.body().getCode() == Integer.parseInt("401")) {
                } else if (response.body().getCode() == Integer.parseInt("403")) {
                } else {
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                Log.e("onFailure", "" + t);
            }
        });
    }

    private void ravePayment() {
        String flw = "";
        if (payment == 1 || payment == 3) {
            flw = "y";
        } else {
            flw = "m";
        }


    }


    /**
     * Releases the billing connection if one was made, then removes the connectivity receiver
     * registered in onCreate.
     */
    @Override
    public void onDestroy() {
        if (bp != null) {
            bp.release();
        }
        unregisterReceiver(receiver);
        super.onDestroy();
    }


    /**
     * Checks a finished Paystack checkout with the server, using the returned URL and the plan
     * reference. For a new subscription it fills the order fields from the chosen plan and records
     * it through addSubscription. A "failed" status, an existing subscription or a body code other
     * than 200 shows only a message.
     */
    private void verifypayment(String url, String passOrdreReff) {

        String reff = passOrdreReff;
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        String token = SharedPreferenceUtil.getString("token", "");

        Utils.showProgressDialog(context);
        Call<com.privovel.vibez.paystack.Response> call = apiInterface.addSubscriptionPaystack(token, url, reff);

        call.enqueue(new Callback<com.privovel.vibez.paystack.Response>() {
            @Override
            public void onResponse(Call<com.privovel.vibez.paystack.Response> call, retrofit2.Response<com.privovel.vibez.paystack.Response> response) {
                Utils.closeProgressDialog();
                StringBuilder builder = new StringBuilder();
                builder.append("Code" + response.body().getCode() + "\n");
                builder.append("Status" + response.body().getData().getStatus() + "\n");
                builder.append("Message" + response.body().getData().getMessage() + "\n");
                if (response.body().getCode() == 200) {

                    // The order fields are filled only when the status is not "failed" and the
                    // message is not the existing-subscription text.
                    if (response.body().getData().getStatus().equalsIgnoreCase("failed")) {
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        if (response.body().getData().getMessage().equalsIgnoreCase("This subscription is already in place.")) {
                            Toast.makeText(context, response.body().getData().getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            Calendar calendar = Calendar.getInstance();
                            // For Paystack orders the email token and subscription code take the
                            // place that the Play order id and payload fill for Play purchases.
                            orderRef = response.body().getData().getData().getEmailToken();
                            raveRef = response.body().getData().getData().getSubscriptionCode();
                            if (payment == 0) {
                                price = "" + prod1.priceValue;
                                plan = "monthly subscription";
                                days = String.valueOf(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                                currency = prod1.currency;
                            } else if (payment == 1) {
                                price = "" + prod2.priceValue;
                                plan = "yearly subscription";
                                days = String.valueOf(calendar.getActualMaximum(Calendar.DAY_OF_YEAR));
                                currency = prod2.currency;
                            } else if (payment == 3) {
                                price = "" + prod4.priceValue;
                                plan = "yearly subscription";
                                days = String.valueOf(calendar.getActualMaximum(Calendar.DAY_OF_YEAR));
                                currency = prod4.currency;
                            } else if (payment == 2) {
                                price = "" + prod3.priceValue;
                                plan = "monthly subscription";
                                days = String.valueOf(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                                currency = prod3.currency;
                            }
                            // Null data makes addSubscription skip its own field setup and send
                            // the values set just above.
                            addSubscription(null, "paystack");
                        }
                    }
                } else {
                    Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<com.privovel.vibez.paystack.Response> call, Throwable t) {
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
     * Starts a Paystack checkout for the selected plan. It picks the plan id and price, asks the
     * server to initialise a transaction with a time-based reference, the amount and the stored
     * email, then opens PayStackPaymentActivity with the returned URL. Its result comes back to
     * onActivityResult under REQUEST_CODE.
     */
    private void createAuthenticationURL() {

        Utils.showProgressDialog(context);
        // The transaction reference is the current time in milliseconds as text.
        String txref = (System.currentTimeMillis()) + "";
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        long amount = 0;
        if (payment == 0) {
            planID = "PLN_jo52oq1yw6r75zf";//Monthly standard pack
            price = "300";
        } else if (payment == 1) {
            planID = "PLN_wofpn6inopu4k52";//Yearly standard pack
            price = "3000";
        } else if (payment == 3) {
            planID = "PLN_xar4chyshpolqig";//Discounted yearly pack
            price = "150";
        } else if (payment == 2) {
            planID = "PLN_95gajl8sw8d5r1g";//Discounted monthly pack
            price = "1500";
        }

        // amount is sent in the smallest currency unit
        amount = Long.parseLong(price) * 100;
        // Worked example: payment 0 sets price "300", so the amount sent is 30000.
        String passAmount;
        passAmount = String.valueOf(amount);
        Call<com.privovel.vibez.ravpackage.Response> call = apiInterface.paystackInit(SharedPreferenceUtil.getString("token", ""), "" + txref, passAmount, SharedPreferenceUtil.getString("email", ""));
        call.enqueue(new Callback<com.privovel.vibez.ravpackage.Response>() {
            @Override
            public void onResponse(Call<com.privovel.vibez.ravpackage.Response> call, retrofit2.Response<com.privovel.vibez.ravpackage.Response> response) {
                Utils.closeProgressDialog();
                if (response.isSuccessful()) {
                    if (response.body().getCode() == Integer.parseInt("401")) {
                    } else if (response.body().getCode() == Integer.parseInt("403")) {

                    } else {
                        // The URL opened by the checkout activity is carried in the message field
                        // of the server's data.
                        Intent in = new Intent(LauncherActivity.this, PayStackPaymentActivity.class);
                        in.putExtra("URL", "" + response.body().getData().getMessage().toString());
                        startActivityForResult(in, REQUEST_CODE);
                    }
                }
            }

            @Override
            public void onFailure(Call<com.privovel.vibez.ravpackage.Response> call, Throwable t) {
                call.cancel();
                if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host")) {
                    Toast.makeText(LauncherActivity.this, LauncherActivity.this.getString(R.string.err), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(LauncherActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }


    /**
     * Inflates one layout per page from layouts and wires that page's controls. Page 0 is the plan
     * page, page 1 the theme choice and page 2 the artist list. Many widgets are stored in
     * activity fields, so the billing, promocode and search code can only update them after their
     * page has been inflated.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private LayoutInflater layoutInflater;

        public MyViewPagerAdapter() {
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // layouts[position] decides which layout is inflated, and the switch below must match
            // that order: plan page, theme page, then artist page.
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(layouts[position], container, false);
            switch (position) {
                case 0:

                    final Button serviceButton = (Button) view.findViewById(R.id.btn_next);
                    TextView uname = (TextView) view.findViewById(R.id.txtuname);
                    TextView tv_head = (TextView) view.findViewById(R.id.txtname);
                    Button btn3 = (Button) view.findViewById(R.id.btn_skip);
                    View viewyellow = (View) view.findViewById(R.id.view);
                    TextView txtpreimum = (TextView) view.findViewById(R.id.txtpreimum);
                    // These fields are later written by getProductList and checkPromocode, which
                    // need this page to exist before they run.
                    txtfree = (TextView) view.findViewById(R.id.txtfree);
                    btnlogout = (Button) view.findViewById(R.id.btnlogout);
                    txtsubtitle = (TextView) view.findViewById(R.id.txtsubtitle);
                    ImageView imgBack = (ImageView) view.findViewById(R.id.imgBack);
                    rdigits = (TextView) view.findViewById(R.id.rdigits);
                    rmonths = (TextView) view.findViewById(R.id.rmonths);
                    rdigitss = (TextView) view.findViewById(R.id.rdigitss);
                    rmonth = (TextView) view.findViewById(R.id.rmonth);
                    String subscribeString = getResources().getString(R.string.subscription);
                    txtsubtitle.setText(Html.fromHtml(subscribeString));
                    // Screen "2" shows a back button and hides the free-trial link; "3" and "4"
                    // change the heading to an expired message; any other value hides the back
                    // button.
                    if (getIntent().hasExtra("screen")) {
                        if (getIntent().getStringExtra("screen").equalsIgnoreCase("2")) {
                            imgBack.setVisibility(View.VISIBLE);
                            txtfree.setVisibility(View.INVISIBLE);
                        } else if (getIntent().getStringExtra("screen").equalsIgnoreCase("3")) {
                            tv_head.setText("Your subscription has expired");
                        } else if (getIntent().getStringExtra("screen").equalsIgnoreCase("4")) {
                            tv_head.setText("Your trial period has expired");
                        } else {
                            imgBack.setVisibility(View.INVISIBLE);
                            tv_head.setText("One moment");
                        }
                        // The logout button is wired only when the intent has a "screen" extra,
                        // which is also the only case in which this adapter is created.
                        btnlogout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                logout(1);
                            }
                        });
                    }

                    // Back returns result 0 to the activity that started this one and finishes.
                    imgBack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setResult(0);
                            finish();
                        }
                    });


                    Button btnpremium = (Button) view.findViewById(R.id.btnpremium);
                    Button btninappandroidpremium = (Button) view.findViewById(R.id.btninappandroidpremium);
                    layoutyear = (RelativeLayout) view.findViewById(R.id.layoutyear);
                    layoutMonth = (RelativeLayout) view.findViewById(R.id.layoutMonth);
                    txtsave = (TextView) view.findViewById(R.id.txtsave);

                    uname.setText("" + SharedPreferenceUtil.getString("name", ""));
                    txtHavepromo = (TextView) view.findViewById(R.id.txtHavepromo);
                    // Both links are underlined; the promocode link takes its flags from the free
                    // link, which already has the underline.
                    txtfree.setPaintFlags(txtfree.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    txtHavepromo.setPaintFlags(txtfree.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    txtfree.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            congratulation(0);
                        }
                    });

                    // The promocode link opens the entry dialog directly rather than the yes/no
                    // prompt in showPromocode.
                    txtHavepromo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            enterPromocode();
                        }
                    });

                    serviceButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewPager.setCurrentItem(1);
                        }
                    });

                    // The skip button on this page is hidden and its click does nothing.
                    btn3.setVisibility(View.GONE);
                    btn3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    // Paystack checkout starts only when checkConnection reports a connection.
                    btnpremium.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (checkConnection()) {
                                createAuthenticationURL();
                            }
                        }
                    });

                    // Starts a Play subscription for the product matching payment; if billing was
                    // never created, the tap does nothing.
                    btninappandroidpremium.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (payment == 0) {
                                if (bp != null) {
                                    bp.subscribe(LauncherActivity.this, MONTHLY_PRODUCT_ID);
                                }
                            } else if (payment == 1) {
                                if (bp != null) {
                                    bp.subscribe(LauncherActivity.this, YEARLY_PRODUCT_ID);
                                }
                            } else if (payment == 2) {
                                if (bp != null) {
                                    bp.subscribe(LauncherActivity.this, MONTHLY_PRODUCT_DICOUNTED_ID);
                                }
                            } else if (payment == 3) {
                                if (bp != null) {
                                    bp.subscribe(LauncherActivity.this, YEARLY_PRODUCT_DICOUNTED_ID);
                                }
                            }
                        }
                    });


                    // Tapping a plan box sets payment and redraws both boxes through changeBG;
                    // checkPromocode replaces these listeners with ones that choose the discounted
                    // plans.
                    layoutyear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            payment = 1;
                            changeBG(layoutyear, txtsave, layoutMonth, 1);
                        }
                    });
                    layoutMonth.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            payment = 0;
                            changeBG(layoutMonth, txtsave, layoutyear, 0);
                        }
                    });

                    break;
                // Theme page: radio buttons change the theme at once, and "next" moves on to the
                // artist page.
                case 1:
                    btnNext = (Button) view.findViewById(R.id.btn_next);
                    btn_skip = (Button) view.findViewById(R.id.btn_skip);
                    radioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
                    final RadioButton radioButton1 = radioGroup.findViewById(R.id.lighttheme);
                    final RadioButton radioButton2 = radioGroup.findViewById(R.id.darktheme);

                    btn_skip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewPager.setCurrentItem(0);
                        }
                    });
                    // getItem(+1) from page 1 gives 2, which is below the page count of 3, so the
                    // pager advances; the theme is saved either way.
                    btnNext.setOnClickListener(v -> {
                        int current = getItem(+1);
                        if (current < layouts.length) {
                            // move to next screen
                            viewPager.setCurrentItem(current);
                        }
                        SharedPreferenceUtil.putValue("theme", theme);
                        SharedPreferenceUtil.save();
                    });
                    // The saved choice is applied before the change listener is attached, so
                    // setting it does not trigger a theme change or a server call.
                    if (SharedPreferenceUtil.getString("theme", "").equalsIgnoreCase("1")) {
                        radioButton1.setChecked(false);
                        radioButton2.setChecked(true);
                    } else {
                        radioButton1.setChecked(true);
                        radioButton2.setChecked(false);
                    }
                    // Each change saves the theme, switches the app theme through Utils and sends
                    // the new name to the server.
                    radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
                        switch (checkedId) {
                            case R.id.lighttheme:
                                theme = "0";
                                SharedPreferenceUtil.putValue("theme", theme);
                                SharedPreferenceUtil.save();
                                Utils.changeToTheme(LauncherActivity.this);
                                changeTheme("light");
                                break;
                            case R.id.darktheme:
                                theme = "1";
                                SharedPreferenceUtil.putValue("theme", theme);
                                SharedPreferenceUtil.save();
                                Utils.changeToTheme(LauncherActivity.this);
                                changeTheme("dark");
                                break;
                        }
                    });
                    break;
                // Artist page: it loads all artists as soon as it is inflated, then offers search,
                // a way back to the theme page, and a "next" that finishes onboarding.
                case 2:
                    final Button  serviceButton3 = (Button) view.findViewById(R.id.btn_skip);
                    btnNext = (Button) view.findViewById(R.id.btn_next);
                    search = (EditText) view.findViewById(R.id.search);
                    scrollableview = (RecyclerView) view.findViewById(R.id.scrollableview);
                    fastScroller = (RecyclerViewFastScroller) view.findViewById(R.id.fast_scroller);
                    txtsearchresults = (TextView) view.findViewById(R.id.txtsearchresults);
                    loadmore = (RelativeLayout) view.findViewById(R.id.loadmore);
                    getallArtists();
                    serviceButton3.setOnClickListener(v -> {
                        viewPager.setCurrentItem(1);
                    });
                    // Saves the theme, sends it to the server again and shows the subscription
                    // message whose button moves on to ThemeselectionActivity.
                    btnNext.setOnClickListener(v -> {
                        SharedPreferenceUtil.putValue("theme", theme);
                        SharedPreferenceUtil.save();
                        if (theme.equalsIgnoreCase("1")) {
                            changeTheme("dark");
                        } else {
                            changeTheme("light");
                        }
                        congratulation(0);
                    });

                    // Clearing the field reloads the full artist list; other edits do nothing
                    // until a search is submitted.
                    search.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            if (s.length() == 0) {
                                getallArtists();
                            }
                        }
                    });

                    // Handles only the keyboard's search action; other actions return false so
                    // normal handling continues.
                    search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                                if (search.getText().toString().length() > 0) {
                                    // Searches artists with currentpage, which is 1, so the
                                    // results replace the list.
                                    getSearchByType("artists", search.getText().toString(), currentpage);
                                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                } else {
                                    Toast.makeText(context, "Please enter first", Toast.LENGTH_SHORT).show();
                                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                }
                                return true;
                            }
                            return false;
                        }
                    });
                    break;
            }
            container.addView(view);
            return view;
        }

        /**
         * The page count follows layouts, which always holds three pages.
         */
        @Override
        public int getCount() {
            return layouts.length;
        }

        /**
         * The page's view is removed from the container when the pager drops it.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }

        /**
         * Each page's key object is its view, as returned by instantiateItem.
         */
        @Override
        public boolean isViewFromObject(View view, @NonNull Object obj) {
            return view == obj;
        }
    }

}
