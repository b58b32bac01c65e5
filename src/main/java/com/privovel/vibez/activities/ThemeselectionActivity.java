/*
 * Runs a two-page onboarding flow in a swipeable pager. The first page picks a light or dark
 * theme, and the second lists artists with a search box and an alphabet fast scroller, then moves
 * on to the main screen. The theme choice is stored in shared preferences under "theme" as "0" or
 * "1" and is sent to the server as "light" or "dark". Artist data comes from Retrofit calls that
 * carry the stored token. Their callbacks treat a body code of 401 as a message to show and 403 as
 * a forced logout, which clears the token and returns to the welcome screen. Views found while a
 * page is built go into fields that the later methods read, so those methods need page 1 to be
 * built first.
 */
package com.privovel.vibez.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.login.LoginManager;
import com.privovel.vibez.R;
import com.privovel.vibez.adapter.CustomViewPager;
import com.privovel.vibez.adapter.SearchArtistsadapter;
import com.privovel.vibez.adapter.Searchallartistsadapter;
import com.privovel.vibez.allsearch.ArtistsItem;
import com.privovel.vibez.model.AlphabetItem;
import com.privovel.vibez.model.Response;
import com.privovel.vibez.retrofit.APIClient;
import com.privovel.vibez.retrofit.APIInterface;
import com.privovel.vibez.utils.RecyclerViewFastScroller;
import com.privovel.vibez.utils.SharedPreferenceUtil;
import com.privovel.vibez.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Holds both pages' views in fields set by MyViewPagerAdapter, so the network callbacks below can
 * update the artist list long after the page was inflated.
 */
public class ThemeselectionActivity extends AppCompatActivity
{
    private Button btnNext,btn_skip;
    RadioGroup radioGroup;
    private Context context;
    private CustomViewPager viewPager;
    private MyViewPagerAdapter myViewPagerAdapter;
    /**
     * Layout for each page, in page order; its length is the page count and the bound that the
     * page-0 next button checks against.
     */
    private int[] layouts;
    /**
     * "0" means light and "1" means dark. It is seeded from preferences in onCreate, changed by
     * the radio buttons, and saved by both next buttons.
     */
    String theme="0";
    EditText search;
    RecyclerViewFastScroller fastScroller;
    private List<AlphabetItem> mAlphabetItems;
    private RecyclerView scrollableview;
    TextView txtsearchresults;
    TextView rdigits, rdigitss, rmonth, rmonths;
    /**
     * Page number handed to the search call; page 1 opens a fresh list with a progress dialog,
     * while a higher page appends to the existing one.
     */
    int currentpage = 1;
    /**
     * Running list that later search pages are appended to before being handed back to
     * customPagerAdapter.
     */
    List<ArtistsItem> artistsItems = new ArrayList<>();
    SearchArtistsadapter customPagerAdapter;
    RelativeLayout loadmore;
    APIInterface apiInterface;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Only a stored "1" (case ignored) selects theme 1; a missing key reads as "" and falls
        // back to 0. This runs before setContentView so that any theme it applies is already in
        // place when the layout inflates.
        if(SharedPreferenceUtil.getString("theme","").equalsIgnoreCase("1"))
        {
            Utils.onActivityCreateSetTheme(this,1);
            theme = "1";
        }
        else
        {
            Utils.onActivityCreateSetTheme(this,0);
            theme = "0";
        }
        setContentView(R.layout.activity_launcherscreen);
        context = this;
        Utils.setOrientation(context);
        viewPager = (CustomViewPager) findViewById(R.id.view_pager);
        layouts = new int[]
                {
                        R.layout.select_theme,
                        R.layout.select_artists
                };
        myViewPagerAdapter = new MyViewPagerAdapter();
        viewPager.setAdapter(myViewPagerAdapter);
        // A limit of 2 covers both pages, so page 1 can be built, and its artist fetch started,
        // while the user is still on page 0.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setPagingEnabled(true);
        viewPager.setCurrentItem(0);
    }
    private void changeTheme(String theme)
    {
        // Sends the theme name ("light" or "dark") with the stored token. Callers do not wait for
        // the reply, so it can arrive after this screen has moved on.
        APIInterface API_SERVICE = APIClient.getClient().create(APIInterface.class);
        API_SERVICE.changeTheme(
                SharedPreferenceUtil.getString("token",""),
                theme)
                .enqueue(new Callback<Response>()
                {
                    @Override
                    public void onResponse(Call<Response> call, retrofit2.Response<Response> response)
                    {
                        if(response.isSuccessful())
                        {
                            // Only a body code of 401 is acted on; any other code on a successful
                            // reply is ignored.
                            if(response.body().getCode() == Integer.parseInt("401"))
                            {
                                Toast.makeText(context,response.body().getMessage(),Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<Response> call, Throwable t)
                    {
                        // Cancelling the failed call marks it as cancelled so it is not reused.
                        call.cancel();
                        // A host-resolution failure, or one without a message, gets the app's own
                        // error string. Any other failure shows the raw exception message.
                        if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host"))
                        {
                            Toast.makeText(context, context.getString(R.string.err), Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        // Closes the progress dialog through Utils even though this method opens
                        // none, so it can close a dialog that another request opened.
                        Utils.closeProgressDialog();
                    }
                });
    }

    /**
     * Offset from the current page; on page 0, getItem(+1) gives 1.
     */
    private int getItem(int i)
    {
        return viewPager.getCurrentItem() + i;
    }
    public class MyViewPagerAdapter extends PagerAdapter
    {
        private LayoutInflater layoutInflater;

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            View view;
            // The inflater is looked up again for every page that is built.
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(layouts[position], container, false);
            switch (position)
            {
                case 0:
                {
                    // btnNext is reassigned when page 1 is built as well. Each listener is
                    // attached right after its lookup, so each page's button keeps its own handler
                    // whichever page ends up in the field.
                    btnNext = (Button) view.findViewById(R.id.btn_next);
                    btn_skip = (Button) view.findViewById(R.id.btn_skip);
                    radioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
                    RadioButton lighttheme = (RadioButton) radioGroup.findViewById(R.id.lighttheme);
                    RadioButton darktheme = (RadioButton) radioGroup.findViewById(R.id.darktheme);
                    btn_skip.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            viewPager.setCurrentItem(0);
                        }
                    });
                    btnNext.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // From page 0 this gives 1, which is below the page count of 2, so the
                            // pager advances; the bound check would stop the move on the last
                            // page.
                            int current = getItem(+1);
                            if (current < layouts.length)
                            {
                                // move to next screen
                                viewPager.setCurrentItem(current);
                            }
                            // The theme is saved on every press, whether or not the page changed.
                            SharedPreferenceUtil.putValue("theme",theme);
                            SharedPreferenceUtil.save();

                        }
                    });
                    // The checked state is restored before the change listener is attached below,
                    // so restoring it triggers no save and no server call.
                    if(SharedPreferenceUtil.getString("theme","").equalsIgnoreCase("1"))
                    {
                        lighttheme.setChecked(false);
                        darktheme.setChecked(true);
                    }
                    else
                    {
                        lighttheme.setChecked(true);
                        darktheme.setChecked(false);
                    }
                    // Each change is written to preferences at once, then Utils.changeToTheme
                    // runs, then the server is told the new name.
                    radioGroup.setOnCheckedChangeListener((group, checkedId) ->
                    {
                        switch (checkedId)
                        {
                            case R.id.lighttheme:
                            {
                                theme="0";
                                SharedPreferenceUtil.putValue("theme",theme);
                                SharedPreferenceUtil.save();
                                Utils.changeToTheme(ThemeselectionActivity.this);
                                changeTheme("light");
                            }
                            break;
                            case R.id.darktheme:
                            {
                                theme="1";
                                SharedPreferenceUtil.putValue("theme",theme);
                                SharedPreferenceUtil.save();
                                Utils.changeToTheme(ThemeselectionActivity.this);
                                changeTheme("dark");
                            }
                            break;
                        }
                    });
                }
                break;
                case 1:
                {
                    // This local button hides the btn_skip field, so the field still refers to
                    // page 0's skip button.
                    final Button btn_skip = (Button) view.findViewById(R.id.btn_skip);
                    btnNext = (Button) view.findViewById(R.id.btn_next);
                    search = (EditText) view.findViewById(R.id.search);
                    scrollableview = (RecyclerView) view.findViewById(R.id.scrollableview);
                    fastScroller = (RecyclerViewFastScroller) view.findViewById(R.id.fast_scroller);
                    txtsearchresults = (TextView) view.findViewById(R.id.txtsearchresults);
                    loadmore = (RelativeLayout) view.findViewById(R.id.loadmore);
                    // The full list is fetched as soon as this page is built, not when it is first
                    // shown.
                    getallArtists();
                    btn_skip.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            viewPager.setCurrentItem(0);
                        }
                    });
                    btnNext.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            // Finishing saves the theme, sends the matching server name and opens
                            // the home screen without waiting for the server reply.
                            SharedPreferenceUtil.putValue("theme",theme);
                            SharedPreferenceUtil.save();
                            if(theme.equalsIgnoreCase("1"))
                            {

                                changeTheme("dark");
                            }
                            else
                            {
                                changeTheme("light");
                            }
                            homescreen();
                        }
                    });
                    search.addTextChangedListener(new TextWatcher()
                    {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after)
                        {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count)
                        {

                        }

                        @Override
                        public void afterTextChanged(Editable s)
                        {
                            // Clearing the box reloads the full artist list; edits that leave text
                            // behind do nothing until the search key is pressed.
                            if (s.length() == 0)
                            {
                                getallArtists();
                            }
                        }
                    });
                    search.setOnEditorActionListener(new TextView.OnEditorActionListener()
                    {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
                        {
                            // Returning true consumes the search action; returning false for any
                            // other action leaves it to the default handling.
                            if (actionId == EditorInfo.IME_ACTION_SEARCH)
                            {
                                if (search.getText().toString().length() > 0)
                                {
                                    // Passes the currentpage field, which starts at 1, so a typed
                                    // search takes the fresh-list path.
                                    getSearchByType("artists",search.getText().toString(),currentpage);
                                    getWindow().setSoftInputMode(
                                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                }
                                else
                                {
                                    Toast.makeText(context,"Please enter first",Toast.LENGTH_SHORT).show();
                                    getWindow().setSoftInputMode(
                                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                }
                                return true;
                            }
                            return false;
                        }
                    });

                }
                break;
            }

            // The view is added to the container and returned as the page key, which is why
            // isViewFromObject compares by identity.
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return layouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, @NonNull Object obj) {
            return view == obj;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            View view = (View) object;
            container.removeView(view);
        }
    }
    /**
     * The currentpage parameter hides the field of the same name, and a new API interface is
     * created on each call.
     */
    private void getSearchByType(String type,String searchName,int currentpage)
    {
        apiInterface = APIClient.getClient().create(APIInterface.class);
        if(currentpage == 1)
        {
            Utils.showProgressDialog(context);
        }
        apiInterface.searchByType(
                SharedPreferenceUtil.getString("token",""),
                type,
                searchName,
                currentpage)
                .enqueue(new Callback<com.privovel.vibez.allsearch.Response>()
                {
                    @Override
                    public void onResponse(Call<com.privovel.vibez.allsearch.Response> call, retrofit2.Response<com.privovel.vibez.allsearch.Response> response)
                    {
                        List<ArtistsItem> artistitems = new ArrayList<>();
                        if(currentpage == 1)
                        {
                            Utils.closeProgressDialog();
                        }
                        // A non-success HTTP status returns silently, after the page-1 dialog has
                        // already been closed.
                        if(!response.isSuccessful())
                        {
                            return;
                        }
                        if(response.body().getCode() == Integer.parseInt("401"))
                        {
                            Toast.makeText(context,response.body().getMessage(),Toast.LENGTH_SHORT).show();
                        }
                        else if(response.body().getCode() == Integer.parseInt("403"))
                        {
                            // A 403 body code triggers the forced logout path (code 0).
                            logout(0);
                        }
                        else
                        {
                            // The progress dialog was opened only for page 1, and it is closed
                            // as soon as any response arrives.
                            if(currentpage == 1)
                            {
                                artistitems = response.body().getData().getArtists();
                                if(type.equalsIgnoreCase("artists"))
                                {
                                    setupListArtistsList(artistitems);
                                }

                            }
                            else
                            {
                                // Later pages hide the load-more row, append to the artistsItems
                                // field and refresh customPagerAdapter. That adapter must already
                                // exist from an earlier page-1 search that found results.
                                loadmore.setVisibility(View.GONE);
                                artistitems = response.body().getData().getArtists();
                                if(type.equalsIgnoreCase("artists"))
                                {
                                    artistsItems.addAll(artistitems);
                                    customPagerAdapter.refreshData(artistsItems);
                                }
                            }

                        }
                    }
                    @Override
                    public void onFailure(Call<com.privovel.vibez.allsearch.Response> call, Throwable t)
                    {
                        call.cancel();
                        if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host"))
                        {
                            Toast.makeText(context, context.getString(R.string.err), Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        if(currentpage == 1)
                        {
                            Utils.closeProgressDialog();
                        }
                    }
                });
    }
    private void setupListArtistsList(List<ArtistsItem> artistsItems)
    {
        // Sorts the caller's list in place, using a new ArtistsItem as the comparator.
        Collections.sort(artistsItems, new ArtistsItem());
        if(artistsItems.size()>0)
        {
            // This adapter is kept in the customPagerAdapter field so that later pages can be
            // appended to it.
            customPagerAdapter = new SearchArtistsadapter(scrollableview,artistsItems, context,artistsItems.size());
            scrollableview.setAdapter(customPagerAdapter);
            scrollableview.setNestedScrollingEnabled(false);
            scrollableview.setVisibility(View.VISIBLE);
            txtsearchresults.setVisibility(View.GONE);
        }
        else
        {
            // An empty result hides the list and shows a message that ends with the current search
            // text.
            txtsearchresults.setText("Nothing Found\n We got nothing to show for "+search.getText().toString());
            scrollableview.setVisibility(View.GONE);
            txtsearchresults.setVisibility(View.VISIBLE);
        }
        // The alphabet scroller is rebuilt in both branches, including when nothing was found.
        setupAlphabats();
    }

    private void setupAlphabats()
    {
        /* Method to set up the Alphabets */
        mAlphabetItems = new ArrayList<>();

        // The first argument of each AlphabetItem is the entry's position in the array, so blank
        // entries leave gaps. For example, entries "A", " ", "B" give items (0, "A") and (2, "B").
        String[] arr = getResources().getStringArray(R.array.alphabats);

        for (int i = 0; i < arr.length; i++) {
            String name = arr[i];
            if (name == null || name.trim().isEmpty())
                continue;

            mAlphabetItems.add(new AlphabetItem(i, name, false));
        }

        // The scroller is tied to the same recycler view that the adapters were just set on.
        fastScroller.setRecyclerView(scrollableview);
        fastScroller.setUpAlphabet(mAlphabetItems);
    }

    /**
     * Hides the soft keyboard for the window holding the search box; search is only set once page
     * 1 is built.
     */
    private void hideKeyborad()
    {
        InputMethodManager imm = (InputMethodManager)context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
    }
    private void homescreen()
    {
        // The clear-task flags start the home screen in a fresh task, so Back does not return to
        // this flow.
        Intent intent = new Intent(getApplicationContext(), VibezActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
    /**
     * Fetches every artist for the current token and shows a progress dialog until a response or
     * a failure arrives.
     */
    private void getallArtists()
    {
        // The dialog is shown on every call, including the reload that happens when the search box
        // is cleared.
        Utils.showProgressDialog(ThemeselectionActivity.this);
        APIInterface API_SERVICE = APIClient.getClient().create(APIInterface.class);
        API_SERVICE.getAllArtists(
                SharedPreferenceUtil.getString("token",""))
                .enqueue(new Callback<Response>()
                {
                    @Override
                    public void onResponse(Call<Response> call, retrofit2.Response<Response> response)
                    {
                        // The dialog is closed for any HTTP response, successful or not.
                        Utils.closeProgressDialog();
                        if(response.isSuccessful())
                        {
                            if(response.body().getCode() == Integer.parseInt("401"))
                            {
                                Toast.makeText(context,response.body().getMessage(),Toast.LENGTH_SHORT).show();
                            }
                            else if(response.body().getCode() == Integer.parseInt("403"))
                            {
                                logout(0);
                            }
                            else
                            {
                                // This path fills the list with the model package's artist type
                                // and a different adapter than the search path uses.
                                setupListArtistList(response.body().getData().getArtists());
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<Response> call, Throwable t)
                    {
                        call.cancel();
                        if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host"))
                        {
                            Toast.makeText(context, context.getString(R.string.err), Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        Utils.closeProgressDialog();
                    }
                });
    }
    private void setupListArtistList(List<com.privovel.vibez.model.ArtistsItem> artistsItems)
    {
        // A new vertical layout manager is set on every call, and the list is then sorted in
        // place.
        LinearLayoutManager llm = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL, false);
        scrollableview.setLayoutManager(llm);
        Collections.sort(artistsItems, new com.privovel.vibez.model.ArtistsItem());
        if(artistsItems.size()>0)
        {
            // This adapter is a local variable, not the customPagerAdapter field, so the append
            // path in getSearchByType never touches it.
            Searchallartistsadapter customPagerAdapter = new Searchallartistsadapter(scrollableview,artistsItems, context,artistsItems.size());
            scrollableview.setAdapter(customPagerAdapter);
            scrollableview.setNestedScrollingEnabled(false);
            scrollableview.setVisibility(View.VISIBLE);
            txtsearchresults.setVisibility(View.GONE);
        }
        else
        {
            txtsearchresults.setText("Nothing Found\n We got nothing to show for "+search.getText().toString());
            scrollableview.setVisibility(View.GONE);
            txtsearchresults.setVisibility(View.VISIBLE);
        }
        setupAlphabats();
    }
    /**
     * Code 1 sends a normal logout and any other value sends a forced logout; the calls in this
     * class pass 0. The same code is passed on to loginScreen.
     */
    public void logout(int code)
    {
        APIInterface API_SERVICE = APIClient.getClient().create(APIInterface.class);
        String token = SharedPreferenceUtil.getString("token","");
        // Strips every "Bearer" and "%20" from the stored value, then trims. For example,
        // "Bearer%20abc" becomes "%20abc" and then "abc".
        token = token.replaceAll("Bearer","").trim();
        token = token.replaceAll("%20","").trim();
        Call<Response> call;
        if(code == 1)
        {
            call = API_SERVICE.logout(
                    token);
        }
        else
        {
            call = API_SERVICE.forceLogout(
                    token);
        }
        call.enqueue(new Callback<Response>()
        {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response)
            {
                if(response.isSuccessful())
                {
                    // A 401 only shows the server message and a 403 does nothing. Any other code
                    // on a successful reply clears the session and leaves for the welcome screen;
                    // an HTTP error status does nothing.
                    if(response.body().getCode() == Integer.parseInt("401"))
                    {
                        Toast.makeText(context,response.body().getMessage(),Toast.LENGTH_SHORT).show();
                    }
                    else if(response.body().getCode() != Integer.parseInt("403"))
                    {
                        loginScreen(code);
                    }
                }
            }
            @Override
            public void onFailure(Call<Response> call, Throwable t)
            {
                call.cancel();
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
    private void loginScreen(int logouttype)
    {
        // The token is cleared before navigation, so later reads of "token" return the empty
        // default.
        SharedPreferenceUtil.putValue("token","");
        SharedPreferenceUtil.save();
        try
        {
            // Any exception from the Facebook logout is swallowed, so navigation to the welcome
            // screen still happens.
            LoginManager.getInstance().logOut();
        }
        catch (Exception e){}
        final Intent intent;
        intent = new Intent(getApplicationContext(), WelcomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The "screen" extra is "1" after a normal logout and "0" after a forced one.
        if(logouttype == 1)
        {
            intent.putExtra("screen", "1");
        }
        else
        {
            intent.putExtra("screen", "0");
        }
        startActivity(intent);
        this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

     int inAppprice;
     int taxNumber;
    @Override
    protected void onResume()
    {
        super.onResume();

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

    }
    private void randNumber()
    {
        Random random = new Random();
        // nextInt(69) returns 0 to 68, so taxNumber ends up between 1 and 69.
        taxNumber = random.nextInt(69) + 1;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();


    }
}
