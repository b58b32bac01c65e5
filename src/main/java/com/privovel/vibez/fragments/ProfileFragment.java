/*
 * Shows a user's profile screen and fills it from a single profile request to the server. The
 * screen code picks one of two layouts: the signed-in user's own profile (codes 1, 3 and 7) or
 * another user's profile (all other codes). onCreateView binds the views, wires navigation and
 * starts the first fetch; the response reaches setData, which fills the counts, picture and the
 * two horizontal lists, and for another user also wires follow, unfollow, chat and the
 * bottom-sheet menu. The fields dataItem, follow, block, accepted and mLastClickTime are shared
 * between those listeners and the network callbacks, so setData must have run before any follow,
 * block or chat callback touches the other-profile views it looks up.
 */
package com.privovel.vibez.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.privovel.vibez.R;
import com.privovel.vibez.activities.SelectArtistActivity;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.adapter.FollowedArtistsadapter;
import com.privovel.vibez.adapter.RecentlyPlayedVibezlist;
import com.privovel.vibez.model.Data;
import com.privovel.vibez.model.FollowedArtistsItem;
import com.privovel.vibez.model.RecentPlayedItem;
import com.privovel.vibez.model.Response;
import com.privovel.vibez.retrofit.APIClient;
import com.privovel.vibez.retrofit.APIInterface;
import com.privovel.vibez.storage.VibezDAO;
import com.privovel.vibez.utils.SharedPreferenceUtil;
import com.privovel.vibez.utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Must be hosted by VibezActivity, because context is cast to it throughout for navigation, the
 * activity toolbar, sharing and logout.
 */
public class ProfileFragment extends Fragment
{
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.linermain)
    LinearLayout linermain;
    @BindView(R.id.usericon)
    ImageView usericon;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.imgEdit)
    ImageView imgEdit;
    @BindView(R.id.imgLike)
    ImageView imgLike;
    @BindView(R.id.recents)
    View recents;
    @BindView(R.id.followed)
    View followed;
    @BindView(R.id.txtFollowingCount)
    TextView txtFollowingCount;
    @BindView(R.id.txtFollowersCount)
    TextView txtFollowersCount;
    @BindView(R.id.txtFollowing)
    TextView txtFollowing;
    @BindView(R.id.txtFollowers)
    TextView txtFollowers;
    @BindView(R.id.linerLike)
    LinearLayout linerLike;
    @BindView(R.id.linerAddPlay)
    LinearLayout linerAddPlay;
    /**
     * Kept so that setData can look up the other-profile controls after the response arrives, well
     * after onCreateView has returned.
     */
    View rootView;
    @BindView(R.id.txtShortName)
    TextView txtShortName;
    RecyclerView recentsRecyclerView, followedRecyclerView;
    TextView foolowedTitle, recentsTitle, recentsRight, followedRight;
    APIInterface apiInterface;
    /**
     * Selects layout and behaviour: 1, 3 and 7 use the own-profile layout, 7 also drives the
     * activity's toolbar, and the back arrow's action also depends on this value.
     */
    int screen;
    Button btnfollow;
    Context context;
    TextView recentsNodata, followedNodata, chooseartists;
    ImageView btnUnfollow, btnChat;
    /**
     * Set only in setData's other-profile branch; the bottom sheet, the chat button and the follow
     * and block callbacks read it.
     */
    Data dataItem;
    /**
     * Chat invitation state from the server; the chat button opens the conversation when it is 1
     * and sends an invitation otherwise.
     */
    int accepted;
    /**
     * Starts at 1 and is passed to getUserprofile, where 1 means a progress dialog is shown while
     * the profile loads.
     */
    int api = 1;
    String id;
    /**
     * Holds "block" or "unblock" as chosen by the bottom sheet's block row before it is handed to
     * blockUser.
     */
    String url = "";
    String urlLib = "";
    /**
     * Mirror the server's follow and block flags for the viewed user; setData seeds them and the
     * follow and block callbacks update them, so the bottom sheet picks the right action on each
     * tap.
     */
    boolean follow = false, block = false;
    RelativeLayout layoutchat;
    /**
     * One debounce timestamp shared by every bottom-sheet row and the followed-artists link: a tap
     * is ignored when it comes less than 1000 ms after the last accepted tap on any of them, e.g.
     * accepted at 5000 ms, next tap at 5600 ms gives 600 < 1000 and is dropped.
     */
    long mLastClickTime = 0;
    /**
     * Static, so each onCreateView overwrites them and they point at the views of the most
     * recently created profile fragment.
     */
    public static TextView txtProfileName;
    public static ImageView imgProfile;
    /**
     * Installed on the bottom sheet's behaviour; both callbacks are empty, so sliding and state
     * changes cause no extra work.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback()
    {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState)
        {
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset)
        {
        }
    };

    /**
     * Screen and id are kept both as instance fields and in the arguments bundle, so a fragment
     * recreated by the system reads them back from its arguments.
     */
    public static ProfileFragment newInstance(int screen, String id)
    {
        Bundle args = new Bundle();
        args.putInt("screen", screen);
        args.putString("id", id);
        ProfileFragment fragment = new ProfileFragment();
        fragment.screen = screen;
        fragment.id = id;
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // The hosting activity, later cast to VibezActivity for every navigation call.
        context = getActivity();
        Bundle args = getArguments();
        // Arguments win over the fields set by newInstance, so a system-recreated fragment gets
        // its screen and id back; without a "screen" key the fields keep their values.
        if (args != null && args.containsKey("screen"))
        {
            screen = args.getInt("screen");
            id = args.getString("id");
        }
        // Own-profile layout: settings icon on the left action, and an inbox icon whose white
        // variant is used when the stored theme is "1".
        if (screen == 1 || screen == 3 || screen == 7)
        {
            rootView = inflater.inflate(R.layout.layout_profile, container, false);
            ButterKnife.bind(this, rootView);
            // Only the own-profile layout has this view, so it is looked up here and nowhere else.
            chooseartists = rootView.findViewById(R.id.chooseartists);
            imgProfile = rootView.findViewById(R.id.imgcategory);
            txtProfileName = rootView.findViewById(R.id.txtProfileName);
            imgEdit.setImageResource(R.mipmap.ic_settings);
            if (SharedPreferenceUtil.getString("theme", "").equalsIgnoreCase("1"))
            {
                imgLike.setImageResource(R.mipmap.inboxwht);
            } else
            {
                imgLike.setImageResource(R.mipmap.inbox);
            }
            imgEdit.setVisibility(View.VISIBLE);
            imgLike.setVisibility(View.VISIBLE);

            chooseartists.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(context, SelectArtistActivity.class);
                    // Request code 0; onActivityResult refetches the profile only when this
                    // activity returns result code 1.
                    startActivityForResult(intent, 0);
                }
            });

        } else
        {
            // Other-profile layout: the settings action is hidden and imgLike shows a "more" icon,
            // which setData later wires to the bottom-sheet menu.
            rootView = inflater.inflate(R.layout.layout_otherprofile, container, false);
            ButterKnife.bind(this, rootView);
            imgProfile = rootView.findViewById(R.id.imgcategory);
            txtProfileName = rootView.findViewById(R.id.txtProfileName);
            imgEdit.setImageResource(R.mipmap.ic_settings);
            imgLike.setImageResource(R.mipmap.more);
            imgEdit.setVisibility(View.GONE);
            imgLike.setVisibility(View.VISIBLE);

        }
        ((VibezActivity) context).pauseVideo();

        // Screen 7 hides the fragment's own toolbar and reuses the activity toolbar's profile and
        // inbox icons instead; every other screen shows its own toolbar with a back arrow and
        // hides the activity's action bar.
        if (screen != 7)
        {
            usericon.setImageResource(R.mipmap.back);
            txtTitle.setText("Profile");
            ((VibezActivity) context).getSupportActionBar().hide();
        } else if (screen == 7)
        {
            txtTitle.setText("Profile");
            toolbar.setVisibility(View.GONE);
            ((VibezActivity) context).getUserProfile().setImageResource(R.drawable.ic_settings);
            ((VibezActivity) context).getUserProfile().setVisibility(View.VISIBLE);
            ((VibezActivity) context).getInbox().setVisibility(View.VISIBLE);
            ((VibezActivity) context).getSearchIcon().setVisibility(View.GONE);
            ((VibezActivity) context).getLogo().setVisibility(View.GONE);
            ((VibezActivity) context).getToolbarTitle().setVisibility(View.VISIBLE);
        }
        // Back-arrow behaviour by screen: 4 and any unlisted code call remove, while 2, 3, 6 and 7
        // call removeFragment and also try to hide the keyboard.
        if (screen == 4)
        {
            usericon.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ((VibezActivity) context).remove(ProfileFragment.this);
                }
            });
        } else if (screen == 2)
        {
            usericon.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ((VibezActivity) context).removeFragment(ProfileFragment.this);
                    // A failure while hiding the keyboard is ignored; the fragment has already
                    // been removed at this point.
                    try
                    {
                        Utils.hideKeyboard(context);
                    } catch (Exception e)
                    {

                    }
                }
            });
        } else if (screen == 3 || screen == 6 || screen == 7)
        {
            usericon.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        Utils.hideKeyboard(context);
                    } catch (Exception e)
                    {

                    }
                    // Screen 7 first puts back the usershape icon on the activity's profile
                    // button, undoing the settings icon set when the view was created.
                    if (screen == 7)
                    {
                        ((VibezActivity) context).getUserProfile().setImageResource(R.mipmap.usershape);
                        ((VibezActivity) context).removeFragment(ProfileFragment.this);
                    } else
                    {
                        ((VibezActivity) context).removeFragment(ProfileFragment.this);
                    }
                }
            });

        } else
        {
            usericon.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ((VibezActivity) context).remove(ProfileFragment.this);
                }
            });
        }
        // Applied to both layouts, even when screen 7 has hidden this toolbar.
        toolbar.setBackgroundColor(getResources().getColor(R.color.profilecolor));
        // recents and followed are two copies of the same section layout, so the same ids are
        // looked up inside each container to tell their children apart.
        recentsRecyclerView = recents.findViewById(R.id.recyclerView);
        followedRecyclerView = followed.findViewById(R.id.recyclerView);

        recentsTitle = recents.findViewById(R.id.txttTitle);
        recentsRight = recents.findViewById(R.id.txtRight);
        recentsTitle.setText("Recently Played");

        foolowedTitle = followed.findViewById(R.id.txttTitle);
        followedRight = followed.findViewById(R.id.txtRight);
        foolowedTitle.setText("Followed Artists");

        recentsNodata = recents.findViewById(R.id.txtNodata);
        followedNodata = followed.findViewById(R.id.txtNodata);


        // The first fetch; it needs the views bound above because setData writes into them when
        // the reply arrives.
        callApi();

        ((VibezActivity) context).setFragmentRefreshListener(new VibezActivity.FragmentRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Swaps imgLike to the red inbox icon that matches the stored theme, "1" selecting
                // the white variant.
                if (SharedPreferenceUtil.getString("theme", "").equalsIgnoreCase("1"))
                {
                    imgLike.setImageResource(R.mipmap.inboxwhtred);
                } else
                {
                    imgLike.setImageResource(R.mipmap.inboxred);
                }

            }

            @Override
            public void onRefreshApiData()
            {

                // Lets the activity ask for a full refetch of the profile data.
                callApi();

            }
        });
        txtFollowing.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((VibezActivity) context).setFragment(TabsFollowersFragment.newInstance(1, id));
            }
        });
        // The following label and count open tab 1 (Following), the followers label and count
        // tab 2 (Followers). The second listener on the following label replaces the first with
        // the same action.
        txtFollowersCount.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((VibezActivity) context).setFragment(TabsFollowersFragment.newInstance(2, id));
            }
        });
        txtFollowingCount.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((VibezActivity) context).setFragment(TabsFollowersFragment.newInstance(1, id));
            }
        });

        txtFollowing.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((VibezActivity) context).setFragment(TabsFollowersFragment.newInstance(1, id));
            }
        });
        txtFollowers.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((VibezActivity) context).setFragment(TabsFollowersFragment.newInstance(2, id));
            }
        });
        // Default inbox action; for other users setData replaces it with the bottom-sheet menu,
        // and for screen 7 the activity's inbox button is used instead.
        imgLike.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((VibezActivity) context).setFragment(TabsFragment.newInstance(0));
            }
        });

        // Settings action; it is only visible in the own-profile layout.
        imgEdit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((VibezActivity) context).setFragment(SettingsFragment.newInstance(0));
            }
        });

        // Returned before the profile arrives; counts, picture and lists stay at their layout
        // defaults until setData runs.
        return rootView;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with result code 1 triggers a refetch; every other result is
        // ignored.
        if (requestCode == 0 && resultCode == 1)
        {
            callApi();
        }
    }

    private void callApi()
    {
        // Both branches fetch the same profile and differ only in linermain, which is hidden for
        // the own profile and shown for others.
        if (screen == 1 || screen == 3 || screen == 7)
        {
            getUserprofile(id, api);
            linermain.setVisibility(View.GONE);
        } else
        {
            getUserprofile(id, api);
            linermain.setVisibility(View.VISIBLE);
        }
    }

    public void showBottomSheetDialog(int layout)
    {
        // Inflated without a parent; the real container is only available after setContentView
        // below.
        View sheetView = ((Activity) context).getLayoutInflater().inflate(layout, null);
        TextView txtArtist = sheetView.findViewById(R.id.txtArtist);
        TextView txtSubtitle = sheetView.findViewById(R.id.txtSubtitle);
        TextView txtAdded = sheetView.findViewById(R.id.txtAdded);
        TextView txtTitle = sheetView.findViewById(R.id.txtTitle);
        TextView txtlike = sheetView.findViewById(R.id.txtlike);
        TextView txtfollow = sheetView.findViewById(R.id.txtfollow);
        ImageView imgUser = sheetView.findViewById(R.id.imguser);
        ImageView imgUserArtist = sheetView.findViewById(R.id.imguserartist);
        imgUser.setVisibility(View.GONE);
        imgUserArtist.setVisibility(View.VISIBLE);

        // setContentView must come before the getParent calls, since the dialog's bottom-sheet
        // frame becomes the parent of sheetView only then.
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(context, R.style.custumdialogStyle);
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.show();

        txtSubtitle.setVisibility(View.GONE);
        txtArtist.setVisibility(View.GONE);

        // The parent is the dialog's bottom-sheet frame, whose layout params carry the
        // BottomSheetBehavior that is configured below.
        final CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams)
                ((View) sheetView.getParent()).getLayoutParams();

        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();


        if (behavior != null && behavior instanceof BottomSheetBehavior)
        {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }

        View bottomSheetInternal = ((View) sheetView.getParent());
        bottomSheetInternal.setFitsSystemWindows(true);

        // Peek height is the full display height, so the sheet opens fully raised, e.g. a
        // 1920-pixel-tall display gives a 1920-pixel peek; setHideable(false) keeps a downward
        // drag from hiding it.
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetInternal);
        sheetView.measure(0, 0);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        bottomSheetBehavior.setPeekHeight(displayMetrics.heightPixels);
        bottomSheetBehavior.setHideable(false);
        if (layoutParams.getBehavior() instanceof BottomSheetBehavior)
        {
            ((BottomSheetBehavior) layoutParams.getBehavior()).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }

        // Needs dataItem, which only setData's other-profile branch assigns; the sheet is opened
        // only from the imgLike listener installed in that branch.
        txtTitle.setText(dataItem.getUser().getName());
        txtSubtitle.setText("");
        Glide
                .with(context)
                .load(dataItem.getUser().getImage())
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.placeholderbn))
                .listener(new RequestListener<Drawable>()
                {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource)
                    {
                        return false;
                    }

                    @Override
                    public boolean  onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource)
                    {
                        return false;
                    }
                })
                .into(imgUserArtist);

        // Labels come from the current server flags, so reopening the sheet after a follow or
        // block shows the updated action.
        follow = dataItem.getUser().isIsFollowed();
        block = dataItem.getUser().isBlocked();
        if (follow)
        {
            txtfollow.setText("Unfollow");
        } else
        {
            txtfollow.setText("Follow");
        }
        if (block)
        {
            txtlike.setText("UnBlock");
        } else
        {
            txtlike.setText("Block");
        }

        // Follow row: the label shows the action the current state offers, and followUser's
        // callback rewrites it and the follow field once the server answers.
        sheetView.findViewById(R.id.linerDownload).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000)
                {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // Chosen from the follow field, which the callback updates, so repeated taps
                // alternate, e.g. follow true sends "UnFollow"; when the reply is not the
                // "followed" message, follow becomes false and the next tap sends "Follow".
                if (follow)
                {
                    txtfollow.setText("Unfollow");
                    followUser("UnFollow", dataItem, txtfollow);
                } else
                {
                    txtfollow.setText("Follow");
                    followUser("Follow", dataItem, txtfollow);
                }
            }
        });
        // Report row: the sheet is closed first, then the description dialog opens.
        sheetView.findViewById(R.id.linerShare).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000)
                {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                mBottomSheetDialog.dismiss();
                openReportUser();
            }
        });
        // Block row: "unblock" does not match "Block" in blockUser, so it goes to the unblock
        // endpoint, while "block" matches ignoring case and goes to the block endpoint.
        sheetView.findViewById(R.id.linerLike).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000)
                {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                if (block)
                {
                    url = "unblock";
                    txtlike.setText("UnBlock");
                } else
                {
                    url = "block";
                    txtlike.setText("Block");
                }

                blockUser(url, dataItem, txtlike);
            }
        });

        // Share row: closes the sheet and hands the user's view link to the activity's share
        // action.
        sheetView.findViewById(R.id.linerAddPlay).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000)
                {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                mBottomSheetDialog.dismiss();
                ((VibezActivity) context).shareUrl(dataItem.getUser().getViewLink());
            }
        });

        // Cancel is debounced too, sharing the timestamp with the other rows.
        sheetView.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000)
                {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                mBottomSheetDialog.dismiss();
            }
        });
    }

    /**
     * Sends a chat invitation to the viewed user; on a 2xx reply it only reports the server's
     * message, or logs out on code 403, and leaves accepted unchanged; non-2xx replies show
     * nothing.
     */
    private void sendInvitation()
    {
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<Response> responseCall = apiInterface.inviteForChat(SharedPreferenceUtil.getString("token", ""), id);
        responseCall.enqueue(new Callback<Response>()
        {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response)
            {
                if (response.isSuccessful())
                {
                    // These codes are read from the reply body, not from the HTTP status;
                    // Integer.parseInt("401") is simply 401.
                    if (response.body().getCode() == Integer.parseInt("401"))
                    {

                        Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();

                    } else if (response.body().getCode() == Integer.parseInt("403"))
                    {
                        ((VibezActivity) context).logout(0);
                    } else
                    {
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onFailure(Call<Response> call, Throwable t)
            {
                call.cancel();
                // A failure with no message or a DNS failure shows the generic error string; any
                // other failure shows its own message.
                if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host"))
                {
                    Toast.makeText(context, context.getString(R.string.err), Toast.LENGTH_SHORT).show();
                } else
                {
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Blocks or unblocks the user whose id the fragment holds, not the one inside dataItem; type
     * "Block" in any case selects block and every other value selects unblock.
     */
    public void blockUser(String type, Data dataItem, TextView txtlike)
    {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<Response> responseCall;
        if (type.equalsIgnoreCase("Block"))
            responseCall = apiInterface.blockUser(SharedPreferenceUtil.getString("token", ""), id);
        else
            responseCall = apiInterface.unBlockUser(SharedPreferenceUtil.getString("token", ""), id);
        responseCall.enqueue(new Callback<Response>()
        {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response)
            {
                // A non-2xx reply has no body and is ignored.
                if (response.body() == null)
                {
                    return;
                }
                // After the 401 and 403 checks, the outcome is read from the message text: the
                // exact "blocked successfully" phrase, ignoring case, sets the blocked state and
                // any other message in a 2xx reply sets the unblocked state.
                Log.e("block response", "" + response.body().getMessage());
                if (response.body().getCode() == Integer.parseInt("401"))
                {

                    Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();

                } else if (response.body().getCode() == Integer.parseInt("403"))
                {
                    ((VibezActivity) context).logout(0);
                } else if (response.body().getMessage().equalsIgnoreCase("You blocked this User successfully."))
                {
                    // Blocked state hides the chat button and unblocked state shows it; btnChat is
                    // only set by setData's other-profile branch.
                    block = true;
                    dataItem.getUser().setBlocked(true);
                    txtlike.setText("UnBlock");
                    btnChat.setVisibility(View.GONE);
                } else
                {
                    block = false;
                    dataItem.getUser().setBlocked(false);
                    txtlike.setText("Block");
                    btnChat.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t)
            {
                call.cancel();
                if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host"))
                {
                    Toast.makeText(context, context.getString(R.string.err), Toast.LENGTH_SHORT).show();
                } else
                {
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Follows or unfollows the held id; type "follow" in any case selects follow and anything else
     * unfollows, and the resulting state is decided from the reply's message text rather than from
     * the type sent.
     */
    public void followUser(String type, Data dataItem, TextView txtfollow)
    {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<Response> responseCall;
        if (type.equalsIgnoreCase("follow"))
            responseCall = apiInterface.followuser(SharedPreferenceUtil.getString("token", ""), id);
        else
            responseCall = apiInterface.unfollowuser(SharedPreferenceUtil.getString("token", ""), id);
        responseCall.enqueue(new Callback<Response>()
        {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response)
            {
                if (response.body() == null)
                {
                    return;
                }
                if (response.body().getCode() == Integer.parseInt("401"))
                {

                    Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();

                } else if (response.body().getCode() == Integer.parseInt("403"))
                {
                    ((VibezActivity) context).logout(0);
                } else
                {
                    Log.e("follow response", "" + response.body().getMessage());
                    // The "followed successfully" phrase, ignoring case, means followed; any other
                    // message in a 2xx reply is taken as not followed.
                    if (response.body().getMessage().equalsIgnoreCase("You followed this User successfully."))
                    {
                        follow = true;
                        // txtfollow is null when the call comes from the profile's own buttons
                        // rather than the bottom sheet.
                        if (txtfollow != null)
                            txtfollow.setText("Unfollow");
                        dataItem.getUser().setIsFollowed(true);
                        // Followed state shows the chat layout, but the message button is hidden
                        // on screen 6 or when the user is blocked; otherwise it keeps its earlier
                        // visibility.
                        layoutchat.setVisibility(View.VISIBLE);
                        if (screen == 6)
                        {
                            btnChat.setVisibility(View.GONE);
                        } else if (dataItem.getUser().isBlocked())
                        {
                            btnChat.setVisibility(View.GONE);
                        }
                        // accepted is refreshed only when the reply carries invitation info, so a
                        // reply without it keeps the previous value for the chat button.
                        if (response.body().getChatInvitationInfo() != null)
                        {
                            accepted = response.body().getChatInvitationInfo().getAccepted();
                        }
                        // In followed state the profile offers the chat layout instead of the
                        // follow button; the not-followed branch reverses both.
                        btnfollow.setVisibility(View.GONE);
                    } else
                    {
                        follow = false;
                        if (txtfollow != null)
                            txtfollow.setText("Follow");
                        dataItem.getUser().setIsFollowed(false);
                        if (response.body().getChatInvitationInfo() != null)
                        {
                            accepted = response.body().getChatInvitationInfo().getAccepted();
                        }
                        layoutchat.setVisibility(View.GONE);
                        btnfollow.setVisibility(View.VISIBLE);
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
                } else
                {
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void openReportUser()
    {
        AlertDialog.Builder alertDialogBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom);
        } else
        {
            alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom);
        }
        // Not cancelable by outside taps or the back key, so only Report or Cancel close it.
        alertDialogBuilder.setCancelable(false);
        final View mView = getActivity().getLayoutInflater().inflate(R.layout.layoutedit, null);
        final EditText edDesc = mView.findViewById(R.id.edDesc);

        alertDialogBuilder.setTitle("Enter Description");
        alertDialogBuilder.setView(mView);

        alertDialogBuilder
                .setPositiveButton("Report", (dialog, id) ->
                {
                    reportUser(dialog, edDesc);

                })
                .setNeutralButton("Cancel", (dialog, id) -> dialog.cancel());

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Sends a report only for a non-empty description; the check is on raw length, so "spam"
     * (length 4) and even a single space (length 1) are sent, while an empty box only shows a
     * prompt.
     */
    private void reportUser(DialogInterface dialog, EditText edDesc)
    {
        if (edDesc.getText().toString().length() > 0)
        {
            APIInterface apiService =
                    APIClient.getClient().create(APIInterface.class);

            Call<Response> call = apiService.reportUser(SharedPreferenceUtil.getString("token", ""), id, edDesc.getText().toString());
            call.enqueue(new Callback<Response>()
            {
                @Override
                public void onResponse(Call<Response> call, retrofit2.Response<Response> response)
                {
                    // A non-2xx reply has no body, so nothing is shown and the dialog is left as
                    // is.
                    if (response.body() == null)
                    {
                        return;
                    }
                    if (response.body().getCode() == Integer.parseInt("401"))
                    {

                        Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();

                    } else if (response.body().getCode() == Integer.parseInt("403"))
                    {
                        ((VibezActivity) context).logout(0);
                    } else
                    {
                        Log.e("response reportUser", "" + response.body().getMessage());
                        // Any reply other than codes 401 and 403 is shown as a toast and closes
                        // the dialog; a failure also closes it after its own toast.
                        Toast.makeText(getActivity(), "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        dialog.dismiss();

                    }

                }

                @Override
                public void onFailure(Call<Response> call, Throwable t)
                {
                    call.cancel();
                    if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host"))
                    {
                        Toast.makeText(context, context.getString(R.string.err), Toast.LENGTH_SHORT).show();
                    } else
                    {
                        Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();

                }
            });
        } else
        {
            Toast.makeText(getActivity(), "Please enter description", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the profile for userId and hands a good reply to setData; when api is 1 a progress
     * dialog is opened here and closed on the null-body, success and failure paths.
     */
    public void getUserprofile(String userId, int api)
    {

        if (api == 1)
        {
            Utils.showProgressDialog(getActivity());
        }

        APIInterface apiService =
                APIClient.getClient().create(APIInterface.class);
        Call<Response> call = apiService.getUserProfileData(SharedPreferenceUtil.getString("token", ""), userId);

        call.enqueue(new Callback<Response>()
        {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response)
            {
                // A non-2xx reply has no body; the request ends quietly apart from closing the
                // progress dialog.
                if (response.body() == null)
                {
                    if (api == 1)
                    {
                        Utils.closeProgressDialog();
                    }
                    return;
                }
                if (response.body().getCode() == Integer.parseInt("401"))
                {
                    // Codes 401 and 403 close the dialog whatever api is, then show the message or
                    // log out.
                    Utils.closeProgressDialog();
                    Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();

                } else if (response.body().getCode() == Integer.parseInt("403"))
                {
                    Utils.closeProgressDialog();
                    ((VibezActivity) context).logout(0);
                } else
                {
                    if (api == 1)
                    {
                        Utils.closeProgressDialog();
                    }
                    setData(response, api);
                }

            }

            @Override
            public void onFailure(Call<Response> call, Throwable t)
            {

                call.cancel();
                if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host"))
                {
                    Toast.makeText(context, context.getString(R.string.err), Toast.LENGTH_SHORT).show();
                } else
                {
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
                if (api == 1)
                {
                    Utils.closeProgressDialog();
                }
            }
        });
    }

    /**
     * Fills the screen from the reply; nothing changes when the reply has no user, and the body
     * and its data are taken as present.
     */
    private void setData(retrofit2.Response<Response> response, int api)
    {
        if (response.body().getData().getUser() != null)
        {
            // Counts and name are shown by string concatenation, and the short name gets an "@"
            // prefix, e.g. a vibez id of "sam" shows "@sam".
            txtFollowersCount.setText("" + response.body().getData().getUser().getFollowers());
            txtFollowingCount.setText("" + response.body().getData().getUser().getFollowings());
            txtProfileName.setText("" + response.body().getData().getUser().getName());
            txtShortName.setText("@" + response.body().getData().getUser().getVibezId());
            Glide
                    .with(context)
                    .load(response.body().getData().getUser().getImage())
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.placeholderbn))
                    .listener(new RequestListener<Drawable>()
                    {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource)
                        {
                            return false;
                        }

                        @Override
                        public boolean  onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource)
                        {
                            return false;
                        }
                    })
                    .into(imgProfile);


            // Both listeners capture the reply, so the favourites and playlist screens get the
            // data from the latest fetch.
            linerLike.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ((VibezActivity) context).setFragment(FavouriteFragment.newInstance(2, response.body().getData()));
                }
            });
            linerAddPlay.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    PlaylistFragment.newInstance(3, response.body().getData()).show(getActivity().getSupportFragmentManager(), "PlaylistFragment");

                }
            });

            // Own profile: screen 7 routes the activity's profile icon to settings (mode 1) and
            // its inbox to tab 1, while screens 1 and 3 rewire the fragment's own icons as
            // onCreateView did.
            if (screen == 1 || screen == 3 || screen == 7)
            {
                if (screen == 7)
                {
                    ((VibezActivity) context).getUserProfile().setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            ((VibezActivity) context).setFragment(SettingsFragment.newInstance(1));
                        }
                    });
                    ((VibezActivity) context).getInbox().setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            ((VibezActivity) context).setFragment(TabsFragment.newInstance(1));
                        }
                    });
                } else
                {
                    imgLike.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            ((VibezActivity) context).setFragment(TabsFragment.newInstance(0));
                        }
                    });

                    imgEdit.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            ((VibezActivity) context).setFragment(SettingsFragment.newInstance(0));
                        }
                    });
                }

            } else
            {
                // Other-profile controls are looked up here, after the reply, which is why the
                // follow and block callbacks depend on setData having run.
                btnfollow = rootView.findViewById(R.id.btnfollow);
                layoutchat = rootView.findViewById(R.id.layoutchat);
                btnUnfollow = rootView.findViewById(R.id.btnUnfollow);
                btnChat = rootView.findViewById(R.id.btnMessage);
                dataItem = response.body().getData();
                follow = dataItem.getUser().isIsFollowed();
                block = dataItem.getUser().isBlocked();
                // Invitation info is read without a null check here, unlike in followUser's
                // callback.
                accepted = dataItem.getChatInvitationInfo().getAccepted();
                // Viewing one's own profile through the other-profile layout: the stored "id"
                // preference is compared with the user's id as a string, ignoring case, and both
                // follow buttons are hidden.
                if (SharedPreferenceUtil.getString("id", "").equalsIgnoreCase(String.valueOf(response.body().getData().getUser().getId())))
                {
                    btnfollow.setVisibility(View.GONE);
                    btnUnfollow.setVisibility(View.GONE);
                } else
                {
                    // Followed: the follow button gets unfollow styling but is then hidden and the
                    // chat layout is shown; the message button is hidden when the api argument is
                    // 6 or the user is blocked.
                    if (follow)
                    {
                        btnfollow.setText("Unfollow");
                        btnfollow.setBackgroundResource(R.drawable.unfollow);
                        btnfollow.setTextColor(Color.GRAY);
                        layoutchat.setVisibility(View.VISIBLE);
                        if (api == 6)
                        {
                            btnChat.setVisibility(View.GONE);
                        } else if (dataItem.getUser().isBlocked())
                        {
                            btnChat.setVisibility(View.GONE);
                        }
                        btnfollow.setVisibility(View.GONE);
                    } else
                    {
                        // Not followed: the chat layout is hidden and the follow button shown with
                        // follow styling and the primary colour.
                        layoutchat.setVisibility(View.GONE);
                        btnfollow.setVisibility(View.VISIBLE);
                        btnfollow.setText("Follow");
                        btnfollow.setBackgroundResource(R.drawable.follow);
                        btnfollow.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
                    }

                }

                // For other users the "more" icon opens the bottom-sheet menu, replacing the inbox
                // action set in onCreateView.
                imgLike.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        showBottomSheetDialog(R.layout.popupartist);
                    }
                });

                // The UI switches to the not-followed look before the request; followUser's
                // callback then settles the state from the server's reply.
                btnUnfollow.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        btnfollow.setText("Follow");
                        btnfollow.setVisibility(View.VISIBLE);
                        layoutchat.setVisibility(View.GONE);
                        followUser("UnFollow", dataItem, null);

                    }
                });

                // accepted 1 opens the conversation with the chat user from the invitation info;
                // any other value sends a new invitation.
                btnChat.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (accepted == 1)
                        {
                            ((VibezActivity) context).setFragment(ChatFragment.newInstance(dataItem.getChatInvitationInfo().getChatUser(), 1));
                        } else
                        {
                            sendInvitation();
                        }
                    }
                });

                rootView.findViewById(R.id.btnfollow).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        followUser("Follow", response.body().getData(), null);
                    }
                });
            }

            // Both lists are taken as present in the reply; an empty list shows its no-data
            // message.
            setupList(response.body().getData().getRecentPlayed());

            setupFollowedList(response.body().getData().getFollowedArtists());

        }
    }

    /**
     * Empty list: the list and its "more" link are hidden and a message shown; otherwise a
     * horizontal list is built and the link opens the full list with mode 10, debounced through
     * the shared timestamp.
     */
    private void setupFollowedList(List<FollowedArtistsItem> followedArtists)
    {
        if (followedArtists.size() > 0)
        {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            followedRecyclerView.setLayoutManager(layoutManager);

            FollowedArtistsadapter adapter = new FollowedArtistsadapter(0, followedRecyclerView, followedArtists, getActivity());
            followedRecyclerView.setAdapter(adapter);
            followedRecyclerView.setVisibility(View.VISIBLE);
            followedNodata.setVisibility(View.INVISIBLE);
            followedRight.setVisibility(View.VISIBLE);
            followedRight.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000)
                    {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    ((VibezActivity) context).setFragment(SearchdetailsFragment.newFollowartists(10, followedArtists));
                }
            });

        } else
        {
            followedRecyclerView.setVisibility(View.INVISIBLE);
            followedNodata.setVisibility(View.VISIBLE);
            followedRight.setVisibility(View.INVISIBLE);
            followedNodata.setText("No artists followed at the moment");
        }
    }

    /**
     * Empty list: a no-data message replaces the list and link; otherwise items are first tagged
     * by setsuffleRepeat with type 2, and the same tagged list feeds both the horizontal list and
     * the "more" screen.
     */
    private void setupList(List<RecentPlayedItem> recentPlayed)
    {
        if (recentPlayed.size() > 0)
        {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            recentsRecyclerView.setLayoutManager(layoutManager);

            List<RecentPlayedItem> finalRecentPlayed = setsuffleRepeat(recentPlayed, 2);
            RecentlyPlayedVibezlist recentVibezlist = new RecentlyPlayedVibezlist(recentsRecyclerView, finalRecentPlayed, getActivity(), 3);
            recentsRecyclerView.setAdapter(recentVibezlist);
            recentsRecyclerView.setVisibility(View.VISIBLE);
            recentsNodata.setVisibility(View.INVISIBLE);
            recentsRight.setVisibility(View.VISIBLE);

            recentsRight.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ((VibezActivity) context).setFragment(RecentMoreFragment.newInstance(1, finalRecentPlayed));
                }
            });
        } else
        {
            recentsRecyclerView.setVisibility(View.INVISIBLE);
            recentsNodata.setVisibility(View.VISIBLE);
            recentsRight.setVisibility(View.INVISIBLE);
            recentsNodata.setText("No songs have been played yet.");
        }
    }

    /**
     * Tags each item in place and returns the same list: the activity's repeatTag maps "1" to "0",
     * "2" to "1" and "0" to "2"; suffleTag "0" or "1" is copied; type 1, 2 or 3 sets toptitle to
     * "playlist", "trending" or "newmusic".
     */
    public List<RecentPlayedItem> setsuffleRepeat(List<RecentPlayedItem> soundList, int type)
    {
        for (int k = 0; k < soundList.size(); k++)
        {

            // e.g. repeatTag "2", suffleTag "0", type 2 gives repeat "1", suffle "0", toptitle
            // "trending"; an unmatched tag leaves that field alone, and an exception skips the
            // rest of that item but the loop goes on.
            try
            {
                if (((VibezActivity) context).repeatTag.equalsIgnoreCase("1"))
                {
                    soundList.get(k).setRepeat("0");
                    soundList = setPercentage(soundList, k);
                } else if (((VibezActivity) context).repeatTag.equalsIgnoreCase("2"))
                {
                    soundList.get(k).setRepeat("1");
                    soundList = setPercentage(soundList, k);
                } else if (((VibezActivity) context).repeatTag.equalsIgnoreCase("0"))
                {
                    soundList.get(k).setRepeat("2");
                    soundList = setPercentage(soundList, k);
                }
                if (((VibezActivity) context).suffleTag.equalsIgnoreCase("0"))
                {
                    soundList.get(k).setSuffle("0");
                    soundList = setPercentage(soundList, k);
                } else if (((VibezActivity) context).suffleTag.equalsIgnoreCase("1"))
                {
                    soundList.get(k).setSuffle("1");
                    soundList = setPercentage(soundList, k);
                }
                if (type == 1)
                {
                    soundList.get(k).setToptitle("playlist");
                    soundList = setPercentage(soundList, k);
                } else if (type == 2)
                {
                    soundList.get(k).setToptitle("trending");
                    soundList = setPercentage(soundList, k);

                } else if (type == 3)
                {
                    soundList.get(k).setToptitle("newmusic");
                    soundList = setPercentage(soundList, k);
                }
            } catch (Exception e)
            {
            }


        }
        return soundList;
    }

    /**
     * Looks the item's id up in the "downloadsongs" store: present gives percentage 100, absent
     * gives 0; the list is returned as given, so repeated calls for one item give the same result.
     */
    private List<RecentPlayedItem> setPercentage(List<RecentPlayedItem> soundList, int k)
    {
        boolean exist = VibezDAO.isExits(soundList.get(k).getId() + "", "downloadsongs");
        if (!exist)
        {
            soundList.get(k).setPercentage(0L);
        } else
        {
            soundList.get(k).setPercentage(100L);

        }
        return soundList;
    }
}
