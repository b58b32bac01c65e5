/*
 * Shows the signed-in user's subscription plan in a bottom sheet sized to the screen height. It
 * also handles subscribing, cancelling, and logging out on an authorisation error. onCreateDialog
 * inflates and binds the layout, and subscriptionDetails fetches the plan with the stored token.
 * The response switches the sheet between a trial panel and a paid-plan panel. Subscribe actions
 * start LauncherActivity for a result, and onActivityResult reloads the plan unless the result was
 * cancelled. cancelsubscrition and logout send further requests; their responses either relabel
 * the button or clear the token and restart at WelcomeActivity.
 */
package com.privovel.vibez.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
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
import com.privovel.vibez.activities.WelcomeActivity;
import com.privovel.vibez.retrofit.APIClient;
import com.privovel.vibez.retrofit.APIInterface;
import com.privovel.vibez.subscription.Response;
import com.privovel.vibez.utils.SharedPreferenceUtil;
import com.privovel.vibez.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;

public class SubscriptionFragmentArtists extends BottomSheetDialogFragment {

    @BindView(R.id.btnsubscribe)
    Button btnsubscribe;
    @BindView(R.id.usericon)
    ImageView usericon;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.imgEdit)
    ImageView imgEdit;
    @BindView(R.id.imgLike)
    ImageView imgLike;
    @BindView(R.id.freelayout)
    LinearLayout freelayout;
    @BindView(R.id.txtNoMessage)
    TextView txtNoMessage;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    @BindView(R.id.inapp)
    TextView inapp;
    @BindView(R.id.frstdate)
    TextView frstdate;
    @BindView(R.id.nextdate)
    TextView nextdate;
    @BindView(R.id.ammount)
    TextView ammount;
    @BindView(R.id.frst)
    LinearLayout frst;
    /**
     * Set from getActivity in onCreateDialog. Every callback uses it for toasts and intents and
     * casts it to Activity for transitions, so it must be set before any request is sent.
     */
    private Context context;

    public static SubscriptionFragmentArtists newInstance() {
        Bundle args = new Bundle();
        SubscriptionFragmentArtists fragment = new SubscriptionFragmentArtists();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast relies on the base class building a BottomSheetDialog.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.subscrition, null);
        ButterKnife.bind(this, view);
        context = getActivity();
        usericon.setImageResource(R.mipmap.back);
        txtTitle.setText("My subscription plan");
        imgEdit.setVisibility(View.GONE);
        imgLike.setVisibility(View.GONE);
        usericon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The request is asynchronous, so the bound views exist before its response can touch
        // them.
        subscriptionDetails();

        // The view gets a parent only once it is set as content. The getParent calls below depend
        // on this order, since the parent would be null before it.
        dialog.setContentView(view);

        // The parent sits in a CoordinatorLayout, so its params can be cast and their height
        // changed.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams();
        View parent = (View) view.getParent();
        parent.setFitsSystemWindows(true);
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(parent);
        view.measure(0, 0);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Height is in pixels. For example, a 1920 px display gives a peek height of 1920 and a
        // layout height of 1920, so the sheet opens fully expanded.
        int height = displayMetrics.heightPixels;
        // Expand the sheet to the full screen height.
        int peekHeight = height;
        bottomSheetBehavior.setPeekHeight(peekHeight);
        // The sheet cannot be swiped away; the back icon's dismiss closes it.
        bottomSheetBehavior.setHideable(false);
        layoutParams.height = peekHeight;
        parent.setLayoutParams(layoutParams);
        return dialog;
    }

    /**
     * The subscribe button is hidden first, so it reappears only for a trial plan. Both callbacks
     * close the progress dialog opened here.
     */
    private void subscriptionDetails() {
        btnsubscribe.setVisibility(View.GONE);
        Utils.showProgressDialog(context);
        APIInterface apii = APIClient.getClient().create(APIInterface.class);
        // An empty string is used when no token is stored. The token is sent as stored, unlike in
        // logout, which strips it first.
        String token = SharedPreferenceUtil.getString("token", "");
        apii.getSubscription(token).enqueue(new Callback<com.privovel.vibez.subscription.Response>() {
            @Override
            public void onResponse(Call<com.privovel.vibez.subscription.Response> call, final retrofit2.Response<com.privovel.vibez.subscription.Response> response) {
                Utils.closeProgressDialog();
                // Retrofit gives a null body for responses it could not parse or that were not
                // successful, so those cases show the generic error.
                if (response.body() == null) {
                    Toast.makeText(context, context.getString(R.string.err), Toast.LENGTH_SHORT).show();
                    return;
                }
                // A 401 code shows the server message, a 403 logs the user out, and anything else
                // renders the plan.
                if (response.body().getCode() == Integer.parseInt("401")) {
                    Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else if (response.body().getCode() == Integer.parseInt("403")) {
                    logout(1);
                } else {
                    Log.e("responsetest", "responsetest" + response.body().getData().getSubscription().getEndDate());
                    // The plan name is compared without case to "Trial Period". Every other plan
                    // value takes the paid-plan branch.
                    if (response.body().getData().getSubscription().getPlan().equalsIgnoreCase("Trial Period")) {
                        txtNoMessage.setText("You're currently enjoying a 7 day free trial. The trial is due to " + response.body().getData().getSubscription().getEndDate());
                        frst.setVisibility(View.GONE);
                        freelayout.setVisibility(View.VISIBLE);
                        btnsubscribe.setVisibility(View.VISIBLE);
                        btnsubscribe.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, LauncherActivity.class);
                                // The "screen" extra value "2" is what LauncherActivity receives.
                                // The result comes back through onActivityResult.
                                intent.putExtra("screen", "2");
                                startActivityForResult(intent, 0);
                                ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            }
                        });
                    } else {
                        frst.setVisibility(View.VISIBLE);
                        freelayout.setVisibility(View.GONE);
                        btnsubscribe.setVisibility(View.GONE);
                        // Only the "paystack" gateway (compared without case) shows btnCancel. Any
                        // other gateway hides both it and the in-app label.
                        if (response.body().getData().getSubscription().getSubscriptionGateway().equalsIgnoreCase("paystack")) {
                            inapp.setVisibility(View.GONE);
                            // A user status of 1 offers cancellation; any other status offers
                            // subscribing again.
                            if (response.body().getData().getSubscription().getUserStatus() == 1) {
                                btnCancel.setText("Cancel subscription");
                                btnCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        APIInterface apii = APIClient.getClient().create(APIInterface.class);
                                        // The final response is captured, so the transaction id
                                        // and receipt come from this response when the button is
                                        // clicked.
                                        cancelsubscrition(apii, response.body().getData().getSubscription().getTransactionId(), response.body().getData().getSubscription().getReceipt());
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

                        // Concatenating with an empty string prints a null date as "null" instead
                        // of throwing.
                        frstdate.setText(response.body().getData().getSubscription().getStartDate() + "");
                        nextdate.setText(response.body().getData().getSubscription().getEndDate() + "");
                        // The text reads currency, a space, then the amount, for example "USD 5".
                        ammount.setText(response.body().getData().getSubscription().getCurrency() + " " + response.body().getData().getSubscription().getSubscriptionAmount());
                    }

                }
            }

            @Override
            public void onFailure(Call<com.privovel.vibez.subscription.Response> call, Throwable t) {
                call.cancel();
                Utils.closeProgressDialog();
                // A missing message or a failed host lookup gets the generic error; any other
                // failure message is shown as it is.
                if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host")) {
                    Toast.makeText(context, context.getString(R.string.err), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private void cancelsubscrition(APIInterface apii, String transactionId, String receipt) {
        Utils.showProgressDialog(context);
        String token = SharedPreferenceUtil.getString("token", "");
        // The stored token is passed unchanged, together with the ids taken from the subscription
        // response.
        apii.cancelSubscriptionPayStack(token, transactionId, receipt).enqueue(new Callback<com.privovel.vibez.cancelsubscription.Response>() {
            @Override
            public void onResponse(Call<com.privovel.vibez.cancelsubscription.Response> call, final retrofit2.Response<com.privovel.vibez.cancelsubscription.Response> response) {
                Utils.closeProgressDialog();
                if (response.body() == null) {
                    Toast.makeText(context, context.getString(R.string.err), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (response.body().getCode() == Integer.parseInt("401")) {
                    Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else if (response.body().getCode() == Integer.parseInt("403")) {
                    // A 403 here uses the forced logout variant (0), while subscriptionDetails
                    // uses 1.
                    logout(0);
                } else {

                    // A successful cancel only relabels and rewires the button. The dates and
                    // amount stay until the next reload.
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
     * Does the same as the trial panel's subscribe handler: it opens LauncherActivity on screen
     * "2" with a fade transition.
     */
    private void callSubsription() {
        Intent intent = new Intent(context, LauncherActivity.class);
        intent.putExtra("screen", "2");
        startActivityForResult(intent, 0);
        ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Mode 1 calls the logout endpoint and any other value calls forceLogout. The same value then
     * selects the screen extra in loginScreen.
     */
    public void logout(final int i) {
        APIInterface apii = APIClient.getClient().create(APIInterface.class);
        String token = SharedPreferenceUtil.getString("token", "");
        Log.e("token", "" + token);
        // Strips the prefix and any encoded space. For example, "Bearer%20abc" becomes "%20abc"
        // and then "abc", and "Bearer abc" trims to "abc".
        token = token.replaceAll("Bearer", "").trim().replaceAll("%20", "").trim();
        Log.e("New token", "" + token);
        Call<com.privovel.vibez.model.Response> call = null;
        if (i == 1) {
            call = apii.logout(token);
        } else {
            call = apii.forceLogout(token);
        }

        call.enqueue(new Callback<com.privovel.vibez.model.Response>() {
            @Override
            public void onResponse(Call<com.privovel.vibez.model.Response> call, final retrofit2.Response<com.privovel.vibez.model.Response> response) {
                // Only successful HTTP responses are acted on. A 403 body does nothing here, and
                // any code other than 401 or 403 leads to loginScreen.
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
            public void onFailure(Call<com.privovel.vibez.model.Response> call, Throwable t) {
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
     * Clears the saved token, then logs out of Facebook, ignoring any exception so navigation
     * still happens. It starts WelcomeActivity in a new, cleared task so Back cannot return to
     * this screen. The screen extra is "1" for a normal logout and "0" for a forced one.
     */
    private void loginScreen(int i) {
        SharedPreferenceUtil.putValue("token", "");
        SharedPreferenceUtil.save();
        try {
            LoginManager.getInstance().logOut();
        } catch (Exception e) {
        }
        Intent intent = new Intent(context, WelcomeActivity.class);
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
        // Activity.RESULT_CANCELED is 0, so any other result, such as RESULT_OK (-1), reloads the
        // plan.
        if (resultCode != 0) {
            subscriptionDetails();
        }
    }
}
