/*
 * Shows an artist picker on a single, non-swipeable view pager page, which the inner adapter
 * inflates and wires into the activity's view fields before it starts loading the full artist
 * list. Submitting text in the search box fetches matching artists instead. Both kinds of result
 * fill the same RecyclerView and re-attach the alphabet fast scroller. A server code of 403 on
 * either request starts a forced logout; if that logout succeeds, the stored token is cleared and
 * the welcome screen opens in a new task. Done returns result code 1 with returnIntent, and Cancel
 * only finishes.
 */
package com.privovel.vibez.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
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
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.login.LoginManager;
import com.privovel.vibez.R;
import com.privovel.vibez.adapter.CustomViewPager;
import com.privovel.vibez.adapter.SearchArtistsadapter;
import com.privovel.vibez.adapter.Searchallartistsadapter;
import com.privovel.vibez.allsearch.ArtistsItem;
import com.privovel.vibez.allsearch.Response;
import com.privovel.vibez.model.AlphabetItem;
import com.privovel.vibez.retrofit.APIClient;
import com.privovel.vibez.retrofit.APIInterface;
import com.privovel.vibez.utils.RecyclerViewFastScroller;
import com.privovel.vibez.utils.SharedPreferenceUtil;
import com.privovel.vibez.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

public class SelectArtistActivity extends AppCompatActivity {
    TextView choostxt;
    private Context context;
    /**
     * Layout resources, one per pager page: getCount returns the length and instantiateItem
     * inflates layouts[position]. onCreate sets a single entry, so only position 0 ever exists.
     */
    private int[] layouts;

    private CustomViewPager viewPager;
    private MyViewPagerAdapter myViewPagerAdapter;
    /**
     * These view fields, together with newartistList, fastScroller, scrollableview and choostxt,
     * are assigned only when the pager builds page 0. They stay null before that, and every list
     * and search method reads them.
     */
    TextView txtsearchresults;
    EditText search;
    private RecyclerView newartistList;
    RecyclerViewFastScroller fastScroller;
    private RecyclerView scrollableview;
    /**
     * Rebuilt from scratch on each setupAlphabats call, so it always matches the last list shown.
     */
    private List<AlphabetItem> mAlphabetItems;

    /**
     * Inflates each page from layouts. Because it is an inner class, it writes the page's views
     * straight into the enclosing activity's fields.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private LayoutInflater layoutInflater;

        public MyViewPagerAdapter() {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false because the view is added to the container explicitly further
            // down. Without that addView the page would never appear.
            View view = layoutInflater.inflate(layouts[position], container, false);

            // Only page 0 gets buttons, listeners and data; any other position would just be
            // inflated and added.
            if (position == 0) {
                Button btnSkip = view.findViewById(R.id.btn_skip);
                btnNext = view.findViewById(R.id.btn_next);
                newartistList = view.findViewById(R.id.newartistList);


                btnNext.setText("Done");
                btnSkip.setText("Cancel");

                btnNext.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                btnSkip.setTextColor(context.getResources().getColor(R.color.colorPrimary));



                search=view.findViewById(R.id.search);

                txtsearchresults=view.findViewById(R.id.txtsearchresults);

                scrollableview =  view.findViewById(R.id.scrollableview);
                fastScroller =  view.findViewById(R.id.fast_scroller);
                choostxt=view.findViewById(R.id.choostxt);
                choostxt.setTypeface(Typeface.DEFAULT_BOLD);
                // This list stays hidden; both the full list and the search results go into
                // scrollableview.
                newartistList.setVisibility(View.GONE);
                // The full list is requested here rather than in onCreate, because its callback
                // needs scrollableview, txtsearchresults and fastScroller to be bound first.
                getallArtists();
                btnSkip.setOnClickListener(v -> getActivity().finish());

                // Done passes result code 1 back to the caller before finishing.
                btnNext.setOnClickListener(v -> {
                    getActivity().setResult(1, returnIntent);
                    getActivity().finish();
                });

                search.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Cleared search field reloads the full artist list
                        if (editable.length() == 0) {
                            getallArtists();
                        }
                    }
                });
                search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Only the keyboard's search action is consumed. Returning false for any
                        // other action leaves it to the default handling.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            if(search.getText().toString().length() >0 )
                            {
                                allSearch(search.getText().toString());
                                // Hides the soft keyboard for this window after a query is sent;
                                // the empty-text branch hides it too.
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            }
                            else
                            {
                                Toast.makeText(context, "Please enter first", Toast.LENGTH_SHORT).show();
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            }
                            return true;
                        }
                        return false;
                    }
                });

            }

            container.addView(view);

            // The inflated view doubles as the page's key object, which isViewFromObject compares
            // by identity.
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
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key object is the page view itself, so it can be cast back and removed directly.
            View view = (View) object;
            container.removeView(view);


        }
        /**
         * Lets the lambdas and anonymous listeners inside the adapter reach the outer activity.
         */
        private SelectArtistActivity getActivity() {
            return SelectArtistActivity.this;
        }

    }

    private Button btnNext;
    /**
     * Handed back with result code 1 when Done is pressed.
     */
    Intent returnIntent = new Intent();
    /**
     * Mirrors the theme preference as "0" or "1" after onCreate has run.
     */
    String theme = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        Utils.setOrientation(context);

        // This local shadows the field. A stored value of "1" (any case) selects theme 1, and
        // anything else, including a missing preference, selects theme 0. The theme is applied
        // before setContentView so the layout inflates with it.
        String theme = SharedPreferenceUtil.getString("theme", "");
        if (theme.equalsIgnoreCase("1")) {
            Utils.onActivityCreateSetTheme(this, 1);
            this.theme = "1";
        } else {
            Utils.onActivityCreateSetTheme(this, 0);
            this.theme = "0";
        }
        setContentView(R.layout.activity_launcherscreen);

        viewPager = (CustomViewPager) findViewById(R.id.view_pager);



        // A single page, so the pager holds only the artist selection layout.
        layouts = new int[] {
                R.layout.select_artists };

        myViewPagerAdapter = new MyViewPagerAdapter();
        viewPager.setAdapter(myViewPagerAdapter);
        viewPager.setOffscreenPageLimit(1);
        // Paging is disabled so the user cannot swipe away from the only page.
        viewPager.setPagingEnabled(false);

    }

    /**
     * Searches artists by key and shows the results with SearchArtistsadapter. Code 401 shows the
     * server message and 403 forces a logout. Both cases are checked before isSuccessful; a
     * missing body shows the generic error.
     */
    private void allSearch(String key) {
        Utils.showProgressDialog(context);
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        Call<Response> call;
        String token = SharedPreferenceUtil.getString("token", "");

        // The stored token is sent unchanged, unlike in logout, which strips it first.
        call = apiService.getAllSearch(token,key);
        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(@NonNull Call<Response> call, @NonNull retrofit2.Response<Response> response) {
                Utils.closeProgressDialog();
                if (response.body() == null) {
                    Toast.makeText(context, context.getString(R.string.err), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (response.body().getCode() == Integer.parseInt("401")) {
                    Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else if (response.body().getCode() == Integer.parseInt("403")) {
                    logout(0);
                } else {
                    // Any exception from hiding the keyboard is ignored so the results can still
                    // be shown.
                    try {
                        hideKeyborad();
                    } catch (Exception e) {
                    }
                    // Both a 2xx status and a non-null artist list are required; otherwise the
                    // list on screen is left as it was.
                    if (response.isSuccessful() && response.body().getData().getArtists() != null) {
                        setupListArtistsList(response.body().getData().getArtists());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<Response> call, Throwable t) {
                call.cancel();
                // getMessage() may return null for some throwables. That case and the
                // host-resolution case get the app's generic error string instead of
                // the raw message.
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
     * Shows search results in server order. Unlike setupListArtistList, it neither sorts nor shows
     * the "Nothing Found" message.
     */
    private  void setupListArtistsList(List<ArtistsItem> artistsItems){
        SearchArtistsadapter searchArtistsadapter = new SearchArtistsadapter(scrollableview, artistsItems, context, artistsItems.size());
        scrollableview.setAdapter(searchArtistsadapter);
        scrollableview.setNestedScrollingEnabled(false);
        setupAlphabats();

    }
    /**
     * Sorts the given list in place, using a fresh model ArtistsItem as the Comparator. An empty
     * list hides the RecyclerView and shows a message built from the current search text; for
     * example, search text "abc" gives "Nothing Found\n We got nothing to show for abc".
     */
    private void setupListArtistList(List<com.privovel.vibez.model.ArtistsItem>items) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        scrollableview.setLayoutManager(linearLayoutManager);

        scrollableview.setNestedScrollingEnabled(false);
        Collections.sort(items, new com.privovel.vibez.model.ArtistsItem());
        if (items.size() > 0) {
            Searchallartistsadapter searchallartistsadapter = new Searchallartistsadapter(scrollableview, items, context, items.size());
            scrollableview.setAdapter(searchallartistsadapter);
            scrollableview.setNestedScrollingEnabled(false);
            scrollableview.setVisibility(View.VISIBLE);
            txtsearchresults.setVisibility(View.GONE);
        } else {

            txtsearchresults.setText("Nothing Found\n We got nothing to show for " + search.getText().toString());

            scrollableview.setVisibility(View.GONE);
            txtsearchresults.setVisibility(View.VISIBLE);
        }
        setupAlphabats();

    }

    /**
     * Blank or null entries in the alphabet array are skipped, but each kept item retains its
     * original index i. For example, an array of "A", " ", "B" yields items (0, "A") and (2, "B").
     */
    private void setupAlphabats() {
        mAlphabetItems = new ArrayList<>();
        String[] strAlphabets = getResources().getStringArray(R.array.alphabats);
        for (int i = 0; i < strAlphabets.length; i++) {
            if (strAlphabets[i] == null || strAlphabets[i].trim().isEmpty())
                continue;
            mAlphabetItems.add(new AlphabetItem(i, strAlphabets[i], false));
        }

        // Re-attaches the scroller to the list each time, so it follows whichever adapter was set
        // last.
        fastScroller.setRecyclerView(scrollableview);
        fastScroller.setUpAlphabet(mAlphabetItems);
    }

    private void hideKeyborad() {
        InputMethodManager imm = null;
        imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Uses the search field's window token, so search must already be bound.
        imm.hideSoftInputFromWindow(search.getWindowToken(), 0);

    }

    /**
     * Unlike allSearch, the 401/403 handling here sits inside isSuccessful. On a non-2xx response
     * the progress dialog is closed and a generic error is shown.
     */
    private void getallArtists() {
        Utils.showProgressDialog(SelectArtistActivity.this);
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        String token = SharedPreferenceUtil.getString("token", "");
        Call<com.privovel.vibez.model.Response> call = apiService.getAllArtists(token);
        call.enqueue(new Callback<com.privovel.vibez.model.Response>() {
            @Override
            public void onResponse(@NonNull Call<com.privovel.vibez.model.Response> call, @NonNull retrofit2.Response<com.privovel.vibez.model.Response> response) {

                Utils.closeProgressDialog();
                // Non-2xx responses skip the body entirely and show the generic error.
                if (response.isSuccessful()) {
                    if (response.body().getCode() == Integer.parseInt("401")) {
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();

                    } else if (response.body().getCode() == Integer.parseInt("403")) {
                        logout(0);
                    } else {
                        // The artist list goes to setupListArtistList, which sorts it and handles
                        // the empty case.
                        setupListArtistList(response.body().getData().getArtists());
                    }


                } else {
                    Toast.makeText(context, context.getString(R.string.err), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(@NonNull Call<com.privovel.vibez.model.Response> call, Throwable t) {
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
     * A screen_index of 1 calls the logout endpoint, and any other value calls forceLogout. The
     * same value is later passed to loginScreen as the "screen" extra.
     */
    public void logout(int screen_index) {
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        String token = SharedPreferenceUtil.getString("token", "");
        Call<com.privovel.vibez.model.Response> call;
        Log.e("token",""+token);
        // The logout endpoints take the bare token without the "Bearer" prefix
        token=token.replaceAll("Bearer","").trim();
        // The encoded space left over from the prefix is removed as well. For example,
        // "Bearer%20xyz" becomes "%20xyz" and then "xyz". Both replacements remove every
        // occurrence anywhere in the token, not only at the start.
        token=token.replaceAll("%20","").trim();
        Log.e("New token",""+token);
        if (screen_index == 1) {
            call = apiService.logout(token);
        } else {
            call = apiService.forceLogout(token);
        }
        call.enqueue(new Callback<com.privovel.vibez.model.Response>() {
            @Override
            public void onResponse(@NonNull Call<com.privovel.vibez.model.Response> call, @NonNull retrofit2.Response<com.privovel.vibez.model.Response> response) {
                // Only a 2xx reply whose code is neither 401 nor 403 reaches loginScreen. A 403
                // here does nothing, so it never triggers another logout.
                if (response.isSuccessful()) {
                    if (response.body().getCode() == Integer.parseInt("401")) {
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else if (response.body().getCode() == Integer.parseInt("403")) {

                    } else {
                        loginScreen(screen_index);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<com.privovel.vibez.model.Response> call, Throwable t) {
                // No progress dialog is shown for logout, so none is closed here.
                call.cancel();
                if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host")) {
                    Toast.makeText(context, context.getString(R.string.err), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    private void loginScreen(int screen_index) {
        // Clearing the token first means later requests send an empty token.
        SharedPreferenceUtil.putValue("token", "");
        SharedPreferenceUtil.save();
        try {
            // Any exception from the Facebook logout is ignored so the app logout still completes.
            LoginManager.getInstance().logOut();
        } catch (Exception e) {
        }
        Intent i = new Intent(getApplicationContext(), WelcomeActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // CLEAR_TASK together with NEW_TASK starts WelcomeActivity in a fresh task and drops the
        // existing back stack, this activity included.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (screen_index == 1) {
            i.putExtra("screen", "1");
        } else {
            i.putExtra("screen", "0");
        }
        startActivity(i);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

}
