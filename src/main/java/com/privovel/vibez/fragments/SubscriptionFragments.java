/*
 * Shows the signed-in user's subscription plan and lets them subscribe or cancel. onCreateView
 * sets up the header and calls checkSubscription; its response sets isSubscribe and, through
 * setSubscriptionData, starts subscriptionDetails, a second request that fills in the dates, the
 * amount and the cancel button. Non-subscribers see the free layout and a subscribe button that
 * opens LauncherActivity for a result, and any non-zero result runs the check again. A server code
 * of 401 shows the server's message and 403 leads to a logout. Every request sends the token
 * stored under "token".
 */
package com.privovel.vibez.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.login.LoginManager;
import com.privovel.vibez.R;
import com.privovel.vibez.activities.LauncherActivity;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.activities.WelcomeActivity;
import com.privovel.vibez.model.Response;
import com.privovel.vibez.retrofit.APIClient;
import com.privovel.vibez.retrofit.APIInterface;
import com.privovel.vibez.utils.SharedPreferenceUtil;
import com.privovel.vibez.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Fragment showing the user's subscription plan
 */
public class SubscriptionFragments extends Fragment {
    @BindView(R.id.usericon)
    ImageView usericon;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.imgEdit)
    ImageView imgEdit;
    @BindView(R.id.imgLike)
    ImageView imgLike;
    @BindView(R.id.frst)
    LinearLayout frst;
    @BindView(R.id.freelayout)
    LinearLayout freelayout;
    @BindView(R.id.txtNoMessage)
    TextView txtNoMessage;
    @BindView(R.id.frstdate)
    TextView frstdate;
    @BindView(R.id.nextdate)
    TextView nextdate;
    @BindView(R.id.ammount)
    TextView ammount;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    @BindView(R.id.inapp)
    TextView inapp;
    @BindView(R.id.btnsubscribe)
    Button btnsubscribe;
    /**
     * Set by checkSubscription's response, which then loads the details that read it.
     */
    boolean isSubscribe;
    /**
     * The host activity, set in onCreateView and used by every callback for toasts, resources and
     * VibezActivity calls.
     */
    private Context context;

    /**
     * @return Instance of SubscriptionFragments
     */
    public static SubscriptionFragments newInstance() {
        // The bundle is empty; this fragment reads no arguments.
        Bundle args = new Bundle();
        SubscriptionFragments fragment = new SubscriptionFragments();
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * On Create View initializing view and performing UI operations
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.subscrition, container, false);
        // Binding must come before any view field below is touched, or those fields are still
        // null.
        ButterKnife.bind(this, view);
        // The casts here and in the callbacks assume the host is a VibezActivity; any other host
        // would throw ClassCastException.
        context = getActivity();
        ((VibezActivity) context).hideToolbar(null);
        // usericon serves as the back arrow of this header, and clicking it removes the fragment.
        usericon.setImageResource(R.mipmap.back);
        ((VibezActivity) context).pauseVideo();
        txtTitle.setText("My subscription plan");
        imgEdit.setVisibility(View.GONE);
        imgLike.setVisibility(View.GONE);

        usericon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // A failure to hide the keyboard is ignored, so the fragment is still removed.
                    Utils.hideKeyboard(context);
                } catch (Exception e) {

                }
                ((VibezActivity) context).removeFragment(SubscriptionFragments.this);
            }
        });


        // The details load once the check has answered.
        checkSubscription();

        return view;
    }


    private void checkSubscription() {
        // Each request builds its service from APIClient.getClient() and sends the stored token,
        // or an empty string if none is saved.
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        apiInterface.checkSubscription(SharedPreferenceUtil.getString("token", "")).enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                setSubscriptionData(response);

            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                call.cancel();
                // A failure without a message shows the generic error string too.
                if (t.getMessage() == null || t.getMessage().contains(context.getResources().getString(R.string.unable_resolve_host))) {
                    Toast.makeText(context, context.getString(R.string.err), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void setSubscriptionData(retrofit2.Response<Response> response) {
        // Only a successful HTTP response is acted on; otherwise the layout stays as inflated and
        // no details are loaded.
        if (response.isSuccessful()) {
            // Integer.parseInt("401") is just 401. That code shows the server message, 403 signs
            // out through the activity's logout(0), and any other code is read as a valid status.
            if (response.body().getCode() == Integer.parseInt("401")) {
                Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
            } else if (response.body().getCode() == Integer.parseInt("403")) {
                ((VibezActivity) context).logout(0);
            } else {

                // The subscription counts as running only when the message equals the
                // subscription_running string, ignoring case; any other message, such as an expiry
                // one, leaves isSubscribe false.
                isSubscribe = response.body().getMessage().equalsIgnoreCase(context.getResources().getString(R.string.subscription_running));
                // subscriptionDetails hides btnsubscribe as it starts, so calling it before the
                // block below lets that block show the button again for non-subscribers.
                subscriptionDetails();


                if (!isSubscribe) {
                    // The expiry message picks the text: subscription_expired shows the expired
                    // message, trial_expired shows the trial-over one, and anything else leaves
                    // txtNoMessage unchanged.
                    if (response.body().getexpiry_message().equalsIgnoreCase(context.getResources().getString(R.string.subscription_expired))) {
                        txtNoMessage.setText(context.getResources().getString(R.string.subscription_expired_message));
                    } else if (response.body().getexpiry_message().equalsIgnoreCase(context.getResources().getString(R.string.trial_expired))) {
                        txtNoMessage.setText(context.getResources().getString(R.string.trial_period_over));
                    }


                    // Non-subscribers see freelayout in place of the plan details held in frst.
                    frst.setVisibility(View.GONE);
                    freelayout.setVisibility(View.VISIBLE);
                    btnsubscribe.setVisibility(View.VISIBLE);
                    btnsubscribe.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, LauncherActivity.class);
                            intent.putExtra("screen", "2");
                            // Request code 0; onActivityResult reloads the plan when the
                            // launched screen returns a non-zero result.
                            startActivityForResult(intent, 0);
                            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        }
                    });
                }

            }
        }
    }

    private void subscriptionDetails() {
        btnsubscribe.setVisibility(View.GONE);
        // The dialog is closed in both the response callback and the failure callback.
        Utils.showProgressDialog(context);
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        apiInterface.getSubscription(SharedPreferenceUtil.getString("token", "")).enqueue(new Callback<com.privovel.vibez.subscription.Response>() {
            @Override
            public void onResponse(Call<com.privovel.vibez.subscription.Response> call, final retrofit2.Response<com.privovel.vibez.subscription.Response> response) {
                Utils.closeProgressDialog();
                // An HTTP error has no body and is ignored.
                if (response.body() == null) {
                    return;
                }
                // Codes are handled as in the check, except that 403 calls the activity's logout
                // with 1.
                if (response.body().getCode() == Integer.parseInt("401")) {
                    Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else if (response.body().getCode() == Integer.parseInt("403")) {
                    ((VibezActivity) context).logout(1);
                } else {

                    // Logs the end date under the tag responsetest for every code other than 401
                    // and 403.
                    Log.e("responsetest", "responsetest" + response.body().getData().getSubscription().getEndDate());
                    // Details are shown only when the plan is not Trial Period, matched ignoring
                    // case, and isSubscribe is true; otherwise this callback changes nothing
                    // beyond closing the dialog.
                    if (!response.body().getData().getSubscription().getPlan().equalsIgnoreCase("Trial Period")) {
                        if (isSubscribe) {
                            frst.setVisibility(View.VISIBLE);
                            freelayout.setVisibility(View.GONE);
                            btnsubscribe.setVisibility(View.GONE);
                            // Only the paystack gateway gets a button: user status 1 offers
                            // cancellation, and any other status offers subscribing again. Other
                            // gateways hide btnCancel, and inapp is hidden on both paths.
                            if (response.body().getData().getSubscription().getSubscriptionGateway().equalsIgnoreCase
                                    ("paystack")) {
                                inapp.setVisibility(View.GONE);

                                if (response.body().getData().getSubscription().getUserStatus() == 1) {
                                    btnCancel.setText("Cancel subscription");

                                    btnCancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
                                            // The listener keeps the final response and reads the
                                            // transaction id and receipt from it at click time,
                                            // passing both to the cancel request.
                                            cancelsubscrition(apiInterface, response.body().getData().getSubscription().getTransactionId(), response.body().getData().getSubscription().getReceipt
                                                    ());
                                        }
                                    });

                                } else {
                                    btnCancel.setText("Subscribe");

                                    btnCancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            callSubsription();
                                        }
                                    });
                                }
                                btnCancel.setVisibility(View.VISIBLE);
                            } else {
                                inapp.setVisibility(View.GONE);
                                btnCancel.setVisibility(View.GONE);
                            }

                            // The "" + turns the value into text; an object value that is null
                            // would show as the word null.
                            frstdate.setText("" + response.body().getData().getSubscription().getStartDate());
                            nextdate.setText("" + response.body().getData().getSubscription().getEndDate());
                            // Currency and amount are joined with a space, so a currency of X and
                            // an amount of 5 shows "X 5".
                            ammount.setText(response.body().getData().getSubscription().getCurrency() + " " +
                                    response.body().getData().getSubscription().getSubscriptionAmount());
                        }

                    }

                }
            }

            @Override
            public void onFailure(Call<com.privovel.vibez.subscription.Response> call, Throwable t) {
                call.cancel();
                Utils.closeProgressDialog();
                // Unlike checkSubscription, this matches fixed English text instead of the
                // unable_resolve_host resource; a null message also gives the generic error.
                if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host")) {
                    Toast.makeText(context, context.getString(R.string.err), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void cancelsubscrition(APIInterface apiInterface, String transactionId, String responec) {
        Utils.showProgressDialog(context);
        // Sends the stored token with the transaction id and the receipt, which arrives here as
        // responec.
        apiInterface.cancelSubscriptionPayStack(SharedPreferenceUtil.getString("token", ""), transactionId, responec).enqueue(new Callback<com.privovel.vibez.cancelsubscription.Response>() {
            @Override
            public void onResponse(Call<com.privovel.vibez.cancelsubscription.Response> call, retrofit2.Response<com.privovel.vibez.cancelsubscription.Response> response) {

                Utils.closeProgressDialog();
                // An empty body, as on an HTTP error, only closes the dialog, so the button keeps
                // offering cancellation.
                if (response.body() == null) {
                    return;
                }

                if (response.body().getCode() == Integer.parseInt("401")) {
                    Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else if (response.body().getCode() == Integer.parseInt("403")) {
                    // Here 403 calls this fragment's own logout(0), the forceLogout path, and not
                    // the activity's logout.
                    logout(0);
                } else {
                    // After a cancellation the button becomes a Subscribe button; the dates and
                    // amount stay as they were until the plan is reloaded.
                    btnCancel.setText("Subscribe");

                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callSubsription();
                        }
                    });
                }

            }

            // Failures close the progress dialog and show a generic error string.
            @Override
            public void onFailure(Call<com.privovel.vibez.cancelsubscription.Response> call, Throwable t) {
                Utils.closeProgressDialog();
                Toast.makeText(context, context.getString(R.string.err), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Performs the same launch as the btnsubscribe listener: LauncherActivity with screen "2" and
     * request code 0.
     */
    private void callSubsription() {
        Intent intent = new Intent(context, LauncherActivity.class);
        intent.putExtra("screen", "2");
        // Started from the fragment rather than the activity, so the result comes back to
        // onActivityResult below.
        startActivityForResult(intent, 0);
        ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    /**
     * An i of 1 calls the logout endpoint and later passes screen "1" to the welcome screen; any
     * other value calls forceLogout and passes "0".
     */
    public void logout(final int i) {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        String token = SharedPreferenceUtil.getString("token", "");
        // Unlike the other requests, this one sends the token with Bearer and %20 removed:
        // "Bearer%20abc" becomes "%20abc", then "abc".
        token = token.replaceAll("Bearer", "").trim();
        token = token.replaceAll("%20", "").trim();
        Call<Response> call = null;
        if (i == 1) {
            call = apiInterface.logout(token);
        } else {
            call = apiInterface.forceLogout(token);
        }

        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                // An unsuccessful HTTP response does nothing. 401 shows the message, 403 is
                // ignored, and only other codes clear the session.
                if (response.isSuccessful()) {
                    if (response.body().getCode() == Integer.parseInt("401")) {
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else if (response.body().getCode() == Integer.parseInt("403")) {
                    } else {
                        loginScreen(i);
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

    private void loginScreen(int i) {
        // The stored token is cleared and saved before leaving, so later requests send an empty
        // token.
        SharedPreferenceUtil.putValue("token", "");
        SharedPreferenceUtil.save();
        try {
            // Facebook logout errors are ignored so that the local sign-out still completes.
            LoginManager.getInstance().logOut();
        } catch (Exception e) {

        }
        Intent intent = new Intent(context, WelcomeActivity.class);
        // CLEAR_TASK together with NEW_TASK ends the current task, so Back cannot return to this
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (i == 1) {
            intent.putExtra("screen", "1");
        } else {
            intent.putExtra("screen", "0");
        }
        startActivity(intent);
        ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Any non-zero result, including RESULT_OK of -1, reloads the check and then the
        // details; the inner check repeats the outer one.
        if (resultCode != 0) {
            if (resultCode != 0) {
                checkSubscription();
            }
        }

    }

}
