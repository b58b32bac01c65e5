/*
 * Lists the user's notifications from the server and lets them all be cleared. onCreateView binds
 * the views, hides the play button and toolbar, and calls getNotificationsList, which the host
 * activity can rerun through the refresh listener. That listener's onRefresh shows the dot image
 * passed to newInstance. getNotificationsList gives each item one of two view types by its click
 * action, then shows either the list or the empty message. A non-empty result gives the clear-all
 * view passed to newInstance a click listener that empties the screen and then calls deleteAll.
 */
package com.privovel.vibez.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privovel.vibez.R;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.adapter.NotificationListAdapter;
import com.privovel.vibez.model.NotificationsItem;
import com.privovel.vibez.model.Response;
import com.privovel.vibez.retrofit.APIClient;
import com.privovel.vibez.retrofit.APIInterface;
import com.privovel.vibez.utils.SharedPreferenceUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

public class Notification extends Fragment {
    Context context;
    @BindView(R.id.txtnodatatext)
    TextView txtnodatatext;
    /**
     * Not bound from the layout; it comes from newInstance and may be null, so it is checked
     * before use.
     */
    TextView txtclearall;
    @BindView(R.id.layoutnodata)
    RelativeLayout layoutnodata;
    @BindView(R.id.imageview)
    ImageView imageviewEmoji;
    @BindView(R.id.scrollableview)
    RecyclerView scrollableview;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.btnPlayall)
    Button btnPlayall;
    /**
     * Comes from newInstance; onRefresh checks it for null before showing it.
     */
    ImageView imgdotsNotification;
    /**
     * Replaced by every successful load; each item's view type is set before it reaches the
     * adapter.
     */
    List<NotificationsItem> notificationsList;
    NotificationListAdapter notificationListAdapter;

    public Notification() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The ButterKnife binding must run before btnPlayall and toolbar are hidden on the next
        // lines.
        View view = inflater.inflate(R.layout.layout_notifationnew, container, false);
        ButterKnife.bind(this, view);
        btnPlayall.setVisibility(View.GONE);
        toolbar.setVisibility(View.GONE);
        // context is the host activity and is cast to VibezActivity, so another host would throw
        // ClassCastException.
        context = getActivity();
        ((VibezActivity) context).pauseVideo();
        getNotificationsList();
        ((VibezActivity) context).setFragmentRefreshListener(new VibezActivity.FragmentRefreshListener() {
            @Override
            public void onRefresh() {
                if (imgdotsNotification != null) {
                    imgdotsNotification.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onRefreshApiData() {
                getNotificationsList();
            }

        });
        return view;
    }

    /**
     * Both views belong to the caller and are kept only in fields, not in the Bundle, so a
     * fragment the system recreates has them null; both places that use them check for that.
     */
    public static Notification newInstance(ImageView imgdotsNotification, TextView txtclearall) {
        Bundle args = new Bundle();
        Notification fragment = new Notification();
        fragment.imgdotsNotification = imgdotsNotification;
        fragment.txtclearall = txtclearall;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * By the time this runs the click listener has already switched to the empty view; a success
     * is only logged, and a failure shows a toast.
     */
    private void deleteAll() {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<Response> call = apiInterface.deleteAll(SharedPreferenceUtil.getString("token", ""));
        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                if (response.isSuccessful()) {
                    // HTTP success alone is not enough: the body code 401 shows the server message
                    // and 403 logs the user out.
                    if (response.body().getCode() == Integer.parseInt("401")) {
                        Toast.makeText(context, response.body().getMessage(),
                                Toast.LENGTH_SHORT).show();
                    } else if (response.body().getCode() == Integer.parseInt("403")) {
                        ((VibezActivity) context).logout(0);
                    } else {
                        Log.e("deleteAll", "" + response.body().getMessage());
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
     * Fetches the full notification list with the stored token, or an empty string when none is
     * stored; there is no paging.
     */
    private void getNotificationsList() {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<Response> call = apiInterface.getNotificationsList(SharedPreferenceUtil.getString("token", ""));
        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                if (response.isSuccessful()) {
                    if (response.body().getCode() == Integer.parseInt("401")) {
                        Toast.makeText(context, response.body().getMessage(),
                                Toast.LENGTH_SHORT).show();
                    } else if (response.body().getCode() == Integer.parseInt("403")) {
                        ((VibezActivity) context).logout(0);
                    } else {
                        notificationsList = response.body().getData().getNotifications();
                        // A new vertical layout manager is set on every successful load, before
                        // the adapter.
                        LinearLayoutManager horizontal = new LinearLayoutManager(getActivity(),
                                LinearLayoutManager.VERTICAL,
                                false);
                        scrollableview.setLayoutManager(horizontal);
                        scrollableview.setNestedScrollingEnabled(false);
                        // Items whose click action matches one of the four message, chat invite,
                        // follow or subscription actions, ignoring case, get view type 0; every
                        // other item gets 1.
                        for (int i = 0; i < notificationsList.size(); i++) {
                            if (notificationsList.get(i).getData().getClickAction()
                                    .equalsIgnoreCase("vibez.message.new") ||
                                    notificationsList.get(i).getData().getClickAction()
                                            .equalsIgnoreCase("vibez.chat.invite") ||
                                    notificationsList.get(i).getData().getClickAction()
                                            .equalsIgnoreCase("vibez.user.follow") ||
                                    notificationsList.get(i).getData().getClickAction()
                                            .equalsIgnoreCase("vibez.user.subscription")) {
                                notificationsList.get(i).setViewtype(0);
                            } else {
                                notificationsList.get(i).setViewtype(1);
                            }
                        }
                        // A non-empty list replaces the adapter and shows the list; an empty one
                        // shows the no-notifications text with the emoji hidden.
                        if (notificationsList.size() > 0) {
                            notificationListAdapter = new NotificationListAdapter(notificationsList, context);
                            scrollableview.setAdapter(notificationListAdapter);
                            layoutnodata.setVisibility(View.GONE);
                            scrollableview.setVisibility(View.VISIBLE);
                            // Only a non-empty result gives clear-all a listener, and each load
                            // sets it again on the same view.
                            if (txtclearall != null) txtclearall.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The screen is emptied and clear-all is hidden before the
                                    // server request is sent.
                                    txtnodatatext.setText("You haven’t gotten any notifications yet");
                                    imageviewEmoji.setVisibility(View.INVISIBLE);
                                    layoutnodata.setVisibility(View.VISIBLE);
                                    scrollableview.setVisibility(View.GONE);
                                    txtclearall.setVisibility(View.GONE);
                                    deleteAll();
                                }
                            });
                        } else {
                            txtnodatatext.setText("You haven’t gotten any notifications yet");
                            layoutnodata.setVisibility(View.VISIBLE);
                            imageviewEmoji.setVisibility(View.INVISIBLE);
                            scrollableview.setVisibility(View.GONE);
                        }
                        // Logs each item's chosen view type.
                        for (int i = 0; i < notificationsList.size(); i++) {
                            Log.e("notificationsList", "" + notificationsList.get(i).getViewtype());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                call.cancel();
                // A null message or an unresolved host shows the generic R.string.err text; any
                // other failure shows the exception's own message.
                if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host")) {
                    Toast.makeText(context, context.getString(R.string.err), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
