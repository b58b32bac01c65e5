/*
 * Shows a search screen with two server-fed lists: the user's recent searches and trending
 * keywords. onCreateView binds the views and adjusts the host VibezActivity's toolbar. The action
 * bar is hidden and a close icon shown only when screen is 1. It then starts the keyword fetch and
 * wires the keyboard search action to open SearchFragment with the typed text, or
 * SubscriptionFragments when Utils.checkForSubscription fails. The network callback fills the two
 * RecyclerViews through setupList and setupListTrending. The activity's refresh listener is
 * pointed back at getsearchedKeywords so the lists can be reloaded.
 */
package com.privovel.vibez.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.privovel.vibez.adapter.Recentsearchadapter;
import com.privovel.vibez.adapter.Trendingsearchadapter;
import com.privovel.vibez.model.RecentSearchItem;
import com.privovel.vibez.model.Response;
import com.privovel.vibez.model.TrendingKeywordsItem;
import com.privovel.vibez.retrofit.APIClient;
import com.privovel.vibez.retrofit.APIInterface;
import com.privovel.vibez.utils.SharedPreferenceUtil;
import com.privovel.vibez.utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

public class RecentSearchFragment extends Fragment {

    private static final String TAG = "RecentSearchFragment";

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.newsrecycler)
    RecyclerView newsrecycler;

    /**
     * Set to the host activity in onCreateView and cast to VibezActivity everywhere, so the
     * fragment only works inside a VibezActivity; it is null before onCreateView, including for
     * the network callback's toasts.
     */
    private Context context;
    @BindView(R.id.curated)
    View curated;

    @BindView(R.id.edsearch)
    EditText edsearch;

    @BindView(R.id.usericon)
    ImageView usericon;
    @BindView(R.id.txtTitle)
    TextView txtTitle;

    /**
     * Mode flag: 1 gives the standalone search title and close icon, any other value hides the
     * icon; onCreateView re-reads it from the arguments.
     */
    int screen;

    /**
     * The screen value is also stored in the arguments Bundle, so it survives when the system
     * recreates the fragment.
     */
    public static RecentSearchFragment newInstance(int screen) {
        Bundle args = new Bundle();
        args.putInt("screen", screen);
        RecentSearchFragment fragment = new RecentSearchFragment();
        // Setting the field as well means getInt in onCreateView can fall back to it if the
        // "screen" key is absent.
        fragment.screen = screen;
        fragment.setArguments(args);
        return fragment;
    }

    LinearLayoutManager verticalManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recentssearch, container, false);

        // Must run before any @BindView field is touched below, since those fields stay null until
        // the binder assigns them.
        ButterKnife.bind(RecentSearchFragment.this, view);
        context = getActivity();
        if (getArguments() != null) {
            // The current field value is the default, so a fragment created without arguments
            // keeps whatever screen was assigned directly.
            screen = getArguments().getInt("screen", screen);
        }
        if (screen == 1) {
            txtTitle.setText(getResources().getString(R.string.menu_search));
            ((VibezActivity) context).getSupportActionBar().hide();
            ((VibezActivity) context).getToolbarTitle().setVisibility(View.GONE);
            usericon.setVisibility(View.VISIBLE);
            usericon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing reverses the toolbar changes in order: clear the title, remove this
                    // fragment, hide the toolbar title and restore the logo and icons.
                    txtTitle.setText("");
                    ((VibezActivity) context).removeFragment(RecentSearchFragment.this);
                    ((VibezActivity) context).getToolbarTitle().setVisibility(View.GONE);
                    Utils.setLogoVisibleIconTitle(context);
                    // Any exception from hiding the keyboard is ignored so the close path has
                    // already finished its other steps.
                    try {
                        Utils.hideKeyboard(context);
                    } catch (Exception e) {

                    }
                }
            });
        } else {
            usericon.setVisibility(View.GONE);
        }
        // These two views are looked up inside the curated view rather than bound, so they come
        // from that sub-layout, not the fragment root.
        TextView txtTitles = curated.findViewById(R.id.txttTitle);
        TextView txtRight = curated.findViewById(R.id.txtRight);
        TextView txtrending = view.findViewById(R.id.txttrending);
        txtTitles.setText("You recently searched for");
        txtTitles.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        txtrending.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        txtRight.setVisibility(View.GONE);
        ((VibezActivity) context).pauseVideo();
        ((VibezActivity) context).getUserProfile().setVisibility(View.GONE);
        ((VibezActivity) context).getInbox().setVisibility(View.GONE);
        ((VibezActivity) context).getLogo().setVisibility(View.GONE);
        ((VibezActivity) context).getToolbarTitle().setVisibility(View.VISIBLE);
        ((VibezActivity) context).getSearchIcon().setVisibility(View.GONE);

        // The fetch is asynchronous; both RecyclerViews stay empty until the callback runs
        // setupList and setupListTrending.
        getsearchedKeywords();

        edsearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search action from the soft keyboard
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Only zero-length text is rejected, so a query of a single space is still
                    // sent on to SearchFragment or the subscription screen.
                    if (edsearch.getText().toString().length() > 0) {
                        try {
                            hideKeyborad();
                        } catch (Exception e) {

                        }
                        // Without a subscription the typed text is dropped and
                        // SubscriptionFragments opens instead of the results.
                        if (Utils.checkForSubscription(context)) {
                            ((VibezActivity) context).setFragment(SearchFragment.newInstance(edsearch.getText().toString()));
                        } else {
                            ((VibezActivity) context).setFragment(SubscriptionFragments.newInstance());
                        }
                        hideKeyborad();
                    } else {
                        try {
                            hideKeyborad();
                        } catch (Exception e) {

                        }
                        Toast.makeText(getActivity(), "Please enter first", Toast.LENGTH_SHORT).show();
                        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    }
                    // True consumes the search action in both branches; any other action returns
                    // false so the editor's default handling still runs.
                    return true;
                }
                return false;
            }
        });

        ((VibezActivity) context).setFragmentRefreshListener(new VibezActivity.FragmentRefreshListener() {
            // The activity calls onRefreshApiData to reload both lists from the server; onRefresh
            // does nothing here.
            @Override
            public void onRefresh() {

            }

            @Override
            public void onRefreshApiData() {
                getsearchedKeywords();
            }
        });

        return view;
    }

    /**
     * getActivity() returns null once the fragment is detached, so this then throws, which is why
     * most callers wrap it in try/catch.
     */
    private void hideKeyborad() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edsearch.getWindowToken(), 0);
    }

    /**
     * The request carries the saved "token" preference, or an empty string if none is stored, and
     * the reply feeds both lists.
     */
    private void getsearchedKeywords() {
        APIInterface APIInterface = APIClient.getClient().create(APIInterface.class);
        Call<Response> call = APIInterface.getsearchedKeywords(SharedPreferenceUtil.getString("token", ""));
        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<com.privovel.vibez.model.Response> response) {
                // Non-2xx HTTP replies do nothing; for 2xx replies the body's own code decides the
                // outcome.
                if (response.isSuccessful()) {
                    // Code 401 only toasts the server's message, 403 logs the user out with
                    // logout(0), and every other code is treated as data and rebuilds both lists.
                    if (response.body().getCode() == Integer.parseInt("401")) {
                        Toast.makeText(context, response.body()
                                .getMessage(), Toast.LENGTH_SHORT).show();
                    } else if (response.body().getCode() == Integer.parseInt("403")) {
                        ((VibezActivity) context).logout(0);
                    } else {
                        // getData() and both lists are dereferenced directly, and each setup
                        // method calls size() on its list.
                        setupList(response.body().getData().getRecentSearch());
                        setupListTrending(response.body().getData().getTrendingKeywords());
                    }
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                call.cancel();
                // getMessage() can return null for some Throwables, so it is checked first.
                if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host")) {
                    // A null message or a host lookup failure shows the generic R.string.err text;
                    // any other failure shows the exception's own message.
                    Toast toast = Toast.makeText(context, context.getString(R.string.err), Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    Toast toast = Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        });
    }

    /**
     * The layout manager is always replaced, but the adapter only for a non-empty list, so an
     * empty reply leaves the previous adapter and rows on screen.
     */
    private void setupListTrending(List<TrendingKeywordsItem> trendingKeywords) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        newsrecycler.setLayoutManager(layoutManager);
        if (trendingKeywords.size() > 0) {
            Trendingsearchadapter adapter = new Trendingsearchadapter(newsrecycler, trendingKeywords, getActivity(), 2);
            newsrecycler.setAdapter(adapter);
            newsrecycler.setNestedScrollingEnabled(false);
        }
    }

    /**
     * Same pattern for recent searches: a reply with 3 items installs a new Recentsearchadapter,
     * while a reply with 0 items keeps whatever adapter was set before.
     */
    private void setupList(List<RecentSearchItem> recentSearch) {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        if (recentSearch.size() > 0) {
            Recentsearchadapter adapter = new Recentsearchadapter(recyclerView, recentSearch, getActivity(), 2);
            recyclerView.setAdapter(adapter);
            recyclerView.setNestedScrollingEnabled(false);
        }
    }
}
