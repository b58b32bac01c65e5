/*
 * Shows the comment thread for one item, lets the user whose token is stored post a new comment,
 * and pushes the new comment count back into the lists and the label of the screen that opened it.
 * A caller builds the fragment through one of two newInstance factories, which hand over live
 * lists, an adapter and a count label by reference rather than through arguments. The search
 * factory sets searchnewsadapter and newslist, and the other sets arrlist and
 * recyclerViewNewVibezlist. onCreateView binds the views, then setUpLayout positions the bottom
 * bar and setupList picks which list backs the CommentAdapter. Posting goes through
 * addNewsComments, whose success path prepends the returned comment and refreshes the shared lists
 * and adapters in the same way update does when it is called back.
 */
package com.privovel.vibez.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.privovel.vibez.R;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.adapter.CommentAdapter;
import com.privovel.vibez.adapter.RecyclerViewNewVibezlist;
import com.privovel.vibez.adapter.Searchnewsadapter;
import com.privovel.vibez.allsearch.NewsItem;
import com.privovel.vibez.model.DataItem;
import com.privovel.vibez.model.Response;
import com.privovel.vibez.myiterface.Updateview;
import com.privovel.vibez.retrofit.APIClient;
import com.privovel.vibez.retrofit.APIInterface;
import com.privovel.vibez.utils.SharedPreferenceUtil;
import com.privovel.vibez.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Implements Updateview so that it can be passed as the callback to each CommentAdapter it
 * creates; update receives a new total as a decimal string, and updateList is ignored.
 */
public class CommentFragment extends Fragment implements Updateview {
    /**
     * Header image of the user's own profile, set in onCreateView and loaded from the stored image
     * preference; tapping it opens that user's profile.
     */
    public static ImageView imgUser;
    @BindView(R.id.scrollableview)
    RecyclerView recyclerView;
    @BindView(R.id.coordinatorLayout)
    ConstraintLayout coordinatorLayout;
    @BindView(R.id.usericon)
    ImageView usericon;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.txtcomment)
    TextView txtcomment;
    @BindView(R.id.imgEdit)
    ImageView imgEdit;
    @BindView(R.id.imgLike)
    ImageView imgLike;
    @BindView(R.id.inputEditText)
    EditText inputEditText;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.imgComments)
    ImageView imgComments;
    @BindView(R.id.relative)
    RelativeLayout relative;

    /**
     * Feed adapter supplied by the non-search factory and null on the search path; after a count
     * change it is given arrayListViewPager again unless screen is 3.
     */
    RecyclerViewNewVibezlist recyclerViewNewVibezlist;
    /**
     * Comments on the non-search path; the search factory leaves this empty default in place, so
     * setupList first attaches an empty adapter on that path.
     */
    List<DataItem> arrlist = new ArrayList<>();
    /**
     * Search results supplied by the search factory; the entry whose id matches id gets the size
     * of arrayListViewPager as its total.
     */
    List<NewsItem> newslist = new ArrayList<>();
    /**
     * Shared with the caller by reference. update and addNewsComments scan it for entries whose id
     * equals id; on the search path it also holds the comments themselves, newest at index 0.
     */
    List<DataItem> arrayListViewPager;
    /**
     * Count label owned by the caller: update writes text such as "3 Comments", while
     * addNewsComments writes only the number, such as "3".
     */
    TextView txtComments;
    /**
     * Caller's screen code: 3 keeps the feed adapter from being refreshed, and 4 makes setupList
     * show arrayListViewPager.
     */
    int screen;
    /**
     * Id of the item, kept as a string; every use parses it with Integer.parseInt, so a null or
     * non-numeric value throws NumberFormatException.
     */
    String id;
    /**
     * Adapter currently attached to recyclerView; setupList can create it twice, and the later one
     * is the one kept.
     */
    CommentAdapter customPagerAdapter;
    private Context context;
    APIInterface apiInterface;
    LinearLayoutManager layoumanger;
    Searchnewsadapter searchnewsadapter;
    /**
     * Uptime in milliseconds of the last accepted send tap; the starting zero lets the first tap
     * through.
     */
    private long mLastClickTime = 0;
    private static final String TAG = "CommentFragment";
    String more = "";

    /**
     * Applies a new total s, a decimal string such as "5", to the entries of arrayListViewPager
     * with this id, relabels the count and resyncs the adapters. Both id and s must parse as
     * integers.
     */
    @Override
    public void update(String s) {
        // Counts the list that holds the comments: arrayListViewPager on the search path,
        // otherwise arrlist.
        List<DataItem> shown = searchnewsadapter != null ? arrayListViewPager : arrlist;
        // Example: one comment reads "1 Comment", while zero or three read "0 Comments" and "3
        // Comments".
        if (shown.size() == 1)
            txtComments.setText("1 Comment");
        else
            txtComments.setText("" + shown.size() + " Comments");

        // Matching entries take the value from s, not a list size; if several entries share the
        // id, every one is updated.
        for (int i = 0; i < arrayListViewPager.size(); i++) {
            if (arrayListViewPager.get(i).getId() == Integer.parseInt(id)) {
                arrayListViewPager.get(i).setTotalComments((Integer.parseInt(s)));
            }
        }
        if (recyclerViewNewVibezlist != null) {
            if (screen != 3) {
                recyclerViewNewVibezlist.setdata(arrayListViewPager);
                recyclerViewNewVibezlist.notifyDataSetChanged();
            }
        }
        // Search path: the search result with this id takes the size of arrayListViewPager as its
        // total, then both the search and comment adapters are handed the shared lists and
        // redrawn.
        if (searchnewsadapter != null) {
            for (int i = 0; i < newslist.size(); i++) {
                if (newslist.get(i).getId() == Integer.parseInt(id)) {
                    newslist.get(i).setTotalComments((arrayListViewPager.size()));
                }
            }
            searchnewsadapter.setdata(newslist);
            searchnewsadapter.notifyDataSetChanged();
            if (customPagerAdapter != null) {
                customPagerAdapter.setdata(arrayListViewPager, txtComments);
                customPagerAdapter.notifyDataSetChanged();
            }
        } else {
            if (customPagerAdapter != null) {
                customPagerAdapter.setdata(arrlist, txtComments);
                customPagerAdapter.notifyDataSetChanged();
            }
        }


    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_curatedtest, container, false);
        // Every @BindView field is null until this call, so each later step in onCreateView
        // depends on it.
        ButterKnife.bind(this, view);
        // context is the host activity; the casts to VibezActivity here and in the listeners throw
        // ClassCastException under any other activity.
        context = getActivity();
        ((VibezActivity) context).pauseVideo();
        // The header's left icon is reused as the back control; its click handler below removes
        // this fragment.
        usericon.setImageResource(R.mipmap.back);
        imgEdit.setVisibility(View.GONE);
        imgLike.setVisibility(View.GONE);
        txtTitle.setText("Comments");
        relative.setVisibility(View.VISIBLE);
        // Static so other code can reach the header profile image; it is cleared with the view.
        imgUser = (ImageView) view.findViewById(R.id.imgOwnProfile);
        Utils.setHeaderIcon(context);
        // Calls setPlayer on the activity before removing the fragment, then hides the keyboard;
        // an exception while hiding it is swallowed, so the removal still stands.
        usericon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((VibezActivity) context).setPlayer();
                ((VibezActivity) context).removeFragment(CommentFragment.this);
                try {
                    Utils.hideKeyboard(context);
                } catch (Exception e) {
                }
            }
        });
        // setUpLayout needs relative, and setupList needs recyclerView and txtcomment, so both run
        // only after binding.
        setUpLayout();
        setupList();
        // Touching the background or the list hides the keyboard; returning false leaves the event
        // unconsumed, so scrolling and clicks still work.
        coordinatorLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyboard(getActivity());
                return false;
            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyboard(getActivity());
                return false;
            }
        });
        imgComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                try {
                    Utils.hideKeyboard(getActivity());
                } catch (Exception e) {
                }
                // An empty field and a field of spaces only both show the toast. Example: "  hi "
                // passes and is sent as typed, spaces included, while "   " has length 3 but trims
                // to "" and is rejected.
                if (inputEditText.getText().toString().length() > 0) {
                    if (!TextUtils.isEmpty(inputEditText.getText().toString())) {
                        if (!inputEditText.getText().toString().trim().matches("")) {
                            addNewsComments(inputEditText);
                        } else {
                            Toast.makeText(context, "Please enter comment ", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(context, "Please enter comment ", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Returns false so the touch keeps its normal effect of focusing the field.
        inputEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });
        // Only afterTextChanged acts: the send icon turns pink while the field has text and gray
        // when it is empty.
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    imgComments.setImageResource(R.mipmap.addcommentpink);
                } else {
                    imgComments.setImageResource(R.mipmap.addcomentgray);
                }
            }
        });
        Log.e("New Image", "empty" + SharedPreferenceUtil.getString("image", ""));

        // An empty stored image falls back to the bundled placeholder; otherwise Glide loads the
        // stored string as the image source.
        if (SharedPreferenceUtil.getString("image", "").isEmpty()) {
            Glide.with(context).load(R.mipmap.placeholderbn).into(imgUser);
        } else {
            Glide.with(context).load(SharedPreferenceUtil.getString("image", "")).into(imgUser);
        }
        String name = SharedPreferenceUtil.getString("name", "");
        boolean theme = SharedPreferenceUtil.getString("theme", "").equalsIgnoreCase("1") ? true : false;
        // Opens the profile screen with code 3 and the user's own stored id.
        imgUser.setOnClickListener((View view1) -> {
            ((VibezActivity) getActivity()).setFragment(ProfileFragment.newInstance(3, SharedPreferenceUtil.getString("id", "")));
        });
        // The window resizes for the keyboard, so the bottom bar stays visible, and the keyboard
        // is requested on entry; the mode is set on the activity's window, not on this view.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Another comment screen may already own the static view.
        if (getView() != null && imgUser == getView().findViewById(R.id.imgOwnProfile)) {
            imgUser = null;
        }
    }

    /**
     * Ignores the call; this fragment reacts to count changes through update.
     */
    @Override
    public void updateList(int Kay) {

    }

    /**
     * Pins the bottom bar at 60sdp high against the parent's bottom, with a 16sdp left and a 4sdp
     * top margin. The two branches differ only in the bottom margin: 50sdp while currentSong is
     * set, 0 otherwise. The float dimensions are truncated to whole pixels.
     */
    private void setUpLayout() {
        if (((VibezActivity) context).currentSong != null) {
            RelativeLayout.LayoutParams layoutParams;

            // Leave room at the bottom for the player bar
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (getResources().getDimension(R.dimen._60sdp)));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            layoutParams.setMargins((int) getResources().getDimension(R.dimen._16sdp), (int) getResources().getDimension(R.dimen._4sdp), 0, (int) getResources().getDimension(R.dimen._50sdp));
            relative.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams;

            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (getResources().getDimension(R.dimen._60sdp)));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            layoutParams.setMargins((int) getResources().getDimension(R.dimen._16sdp), (int) getResources().getDimension(R.dimen._4sdp), 0, 0);
            relative.setLayoutParams(layoutParams);
        }
    }

    /**
     * Search factory: keeps the caller's newslist, arrayListViewPager, label and search adapter by
     * reference and leaves arrlist as an empty list. The argument bundle stays empty, so all of
     * this state lives only in the fields.
     */
    public static CommentFragment newInstance(int screen, List<NewsItem> newslist, String id, TextView txtComments, List<DataItem> arrayListViewPager, Searchnewsadapter searchnewsadapter, String more) {
        Bundle args = new Bundle();
        CommentFragment fragment = new CommentFragment();
        fragment.screen = screen;
        fragment.newslist = newslist;
        fragment.id = id;
        fragment.arrayListViewPager = arrayListViewPager;
        fragment.txtComments = txtComments;
        fragment.more = more;
        fragment.searchnewsadapter = searchnewsadapter;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Feed factory: keeps arrlist and the feed adapter instead, leaving newslist empty and
     * searchnewsadapter null, which sends update and addNewsComments down the non-search branch.
     */
    public static CommentFragment newInstance(int screen, List<DataItem> arrlist, String id, TextView txtComments, List<DataItem> arrayListViewPager, RecyclerViewNewVibezlist recyclerViewNewVibezlist, String more) {
        Bundle args = new Bundle();
        CommentFragment fragment = new CommentFragment();
        fragment.screen = screen;
        fragment.arrlist = arrlist;
        fragment.id = id;
        fragment.arrayListViewPager = arrayListViewPager;
        fragment.txtComments = txtComments;
        fragment.more = more;
        fragment.recyclerViewNewVibezlist = recyclerViewNewVibezlist;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Attaches a vertical CommentAdapter on arrlist and shows either the list or txtcomment,
     * depending on whether arrlist is empty; the adapter is attached even when empty, so a later
     * post can fill it. Screen 4 then overrides this with arrayListViewPager.
     */
    private void setupList() {
        if (arrlist.size() == 0) {
            txtcomment.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            layoumanger = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoumanger);
            customPagerAdapter = new CommentAdapter(recyclerView, arrlist, getActivity(), 0, CommentFragment.this, null);
            recyclerView.setAdapter(customPagerAdapter);
        } else {
            layoumanger = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoumanger);
            customPagerAdapter = new CommentAdapter(recyclerView, arrlist, getActivity(), 0, this, null);
            recyclerView.setAdapter(customPagerAdapter);
            txtcomment.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        // setupList picks the list by screen, whereas update and addNewsComments pick it by
        // whether searchnewsadapter is set. With a non-empty newslist, arrayListViewPager needs at
        // least one entry, or get(0) throws.
        if (screen == 4) {
            if (newslist.size() == 0) {
                txtcomment.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                layoumanger = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(layoumanger);
                // A null author on the first entry counts as no comments at all, so txtcomment
                // shows and that entry is not listed.
                if (arrayListViewPager.get(0).getAuthor() != null) {
                    customPagerAdapter = new CommentAdapter(recyclerView, arrayListViewPager, getActivity(), 0, CommentFragment.this, null);
                    recyclerView.setAdapter(customPagerAdapter);
                    txtcomment.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    txtcomment.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Posts the text for this id with the stored token; the reply is handled in Retrofit's
     * callbacks, which on Android run on the main thread, so they can touch the views. The text is
     * sent as typed, without trimming.
     */
    public void addNewsComments(EditText comments) {
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<Response> call_another = apiInterface.addNewsComments(SharedPreferenceUtil.getString("token", ""), "" + id, comments.getText().toString());
        call_another.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                // A 401 only shows the server message and a 403 logs the user out; in both cases
                // the input is kept. A missing body shows the generic error string.
                if (response.body() == null) {
                    Toast.makeText(context, context.getString(R.string.err), Toast.LENGTH_SHORT).show();
                } else if (response.body().getCode() == Integer.parseInt("401")) {
                    Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else if (response.body().getCode() == Integer.parseInt("403")) {
                    ((VibezActivity) context).logout(0);
                } else {
                    Log.e("response", "" + response);
                    // Copies the returned comment into a DataItem; the author's image also goes
                    // into the item's own image field. A reply without a comment or an author
                    // throws NullPointerException here.
                    DataItem dataItem = new DataItem();
                    dataItem.setAuthor(response.body().getComment().getAuthor());
                    dataItem.setBody(response.body().getComment().getBody());
                    dataItem.setImage(response.body().getComment().getAuthor().getImage());
                    dataItem.setCreatedAt(response.body().getComment().getCreatedAt());
                    dataItem.setId(response.body().getComment().getId());
                    if (searchnewsadapter != null) {
                        // The new comment goes at index 0 so it shows first, and the list then
                        // scrolls to position 0. A news item without comments came with one
                        // placeholder row without author, which goes.
                        if (arrayListViewPager.size() > 0 && arrayListViewPager.get(0).getAuthor() == null) {
                            arrayListViewPager.remove(0);
                        }
                        arrayListViewPager.add(0, dataItem);
                    } else {
                        arrlist.add(0, dataItem);
                    }
                    // Clearing the field also fires the text watcher, which keeps the icon gray.
                    imgComments.setImageResource(R.mipmap.addcomentgray);
                    comments.setText("");
                    List<DataItem> shown = searchnewsadapter != null ? arrayListViewPager : arrlist;
                    // The caller's label gets the bare count: a first comment on an empty list
                    // makes it "1", and adding to two makes it "3".
                    if (shown.size() == 1)
                        txtComments.setText("1");
                    else
                        txtComments.setText("" + shown.size());

                    // A successful post leaves at least one comment in the shown list, so the list
                    // shows and txtcomment hides.
                    recyclerView.setVisibility(View.VISIBLE);
                    txtcomment.setVisibility(View.GONE);


                    // Entries with this id take the size of arrlist as their total, whereas update
                    // uses the value sent by the caller.
                    for (int i = 0; i < arrayListViewPager.size(); i++) {
                        if (arrayListViewPager.get(i).getId() == Integer.parseInt(id)) {
                            arrayListViewPager.get(i).setTotalComments((arrlist.size()));
                        }
                    }
                    // The refresh from here on repeats the one in update, so a change to one
                    // belongs in both.
                    if (recyclerViewNewVibezlist != null) {
                        if (screen != 3) {
                            recyclerViewNewVibezlist.setdata(arrayListViewPager);
                            recyclerViewNewVibezlist.notifyDataSetChanged();
                        }

                    }
                    if (searchnewsadapter != null) {
                        for (int i = 0; i < newslist.size(); i++) {
                            if (newslist.get(i).getId() == Integer.parseInt(id)) {
                                newslist.get(i).setTotalComments((arrayListViewPager.size()));
                            }
                        }
                        searchnewsadapter.setdata(newslist);
                        searchnewsadapter.notifyDataSetChanged();
                        if (customPagerAdapter != null) {
                            customPagerAdapter.setdata(arrayListViewPager, txtComments);
                            customPagerAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (customPagerAdapter != null) {
                            customPagerAdapter.setdata(arrlist, txtComments);
                            customPagerAdapter.notifyDataSetChanged();
                        }
                    }



                    // If no layout manager exists yet, one is attached instead, and the list does
                    // not scroll.
                    if (layoumanger != null) {
                        layoumanger.smoothScrollToPosition(recyclerView, new RecyclerView.State(), 0);
                    } else {
                        layoumanger = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                        recyclerView.setLayoutManager(layoumanger);
                    }


                    try {
                        Utils.hideKeyboard(getActivity());
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                call.cancel();
                // A failed DNS lookup or an error without a message shows the generic error
                // string; other errors show their raw message.
                if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host")) {
                    Toast.makeText(context, context.getString(R.string.err), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
}
