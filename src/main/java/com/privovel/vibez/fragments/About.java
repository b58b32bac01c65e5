/*
 * Shows an About screen inside VibezActivity: it displays the app's version, pauses video playback
 * and wires a back icon and six menu rows. Tapping the privacy-policy or terms row calls getpages,
 * which requests the page through Retrofit while a progress dialog shows. It then opens
 * PagesFragments with the returned content and a title chosen from the page key. Server codes 401
 * and 403 instead show the server's message or log the user out.
 */
package com.privovel.vibez.fragments;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privovel.vibez.R;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.model.Response;
import com.privovel.vibez.retrofit.APIClient;
import com.privovel.vibez.retrofit.APIInterface;
import com.privovel.vibez.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;


public class About extends Fragment implements View.OnClickListener {
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.layoutjobs)
    LinearLayout layoutjobs;
    @BindView(R.id.layoutspecfic)
    RelativeLayout layoutspecfic;
    @BindView(R.id.layoutlicences)
    RelativeLayout layoutlicences;
    @BindView(R.id.layoutPrivacysettings)
    RelativeLayout layoutPrivacysettings;
    @BindView(R.id.layoutPrivacypolicy)
    RelativeLayout layoutPrivacypolicy;
    @BindView(R.id.layoutterms)
    RelativeLayout layoutterms;
    @BindView(R.id.txtversname)
    TextView txtversname;
    @BindView(R.id.usericon)
    ImageView usericon;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.imgEdit)
    ImageView imgEdit;
    @BindView(R.id.imgLike)
    ImageView imgLike;

    /**
     * Host activity, captured in onCreateView and cast to VibezActivity for toolbar, navigation,
     * logout and video calls; the host must be a VibezActivity or these casts throw
     * ClassCastException.
     */
    Context context;


    public static About newInstance() {
        Bundle args = new Bundle();
        About fragment = new About();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_about, container, false);
        // Fills the @BindView fields from the inflated layout, and every view access below depends
        // on this running first.
        ButterKnife.bind(this, view);

        context = getActivity();
        ((VibezActivity) context).hideToolbar(toolbar);
        usericon.setImageResource(R.mipmap.back);
        txtTitle.setText("About");
        imgEdit.setVisibility(View.GONE);
        imgLike.setVisibility(View.GONE);
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Shows the code and then the name, e.g. code 12 and name "1.4" give "12 ( 1.4 )". If
            // the package lookup fails, the text keeps its layout value.
            txtversname.setText(pInfo.versionCode + " ( " + pInfo.versionName + " )");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        setListners();
        ((VibezActivity) context).pauseVideo();
        return view;
    }


    private void setListners() {
        // All six rows send their clicks to onClick, but only the privacy-policy and terms rows
        // are acted on there.
        layoutjobs.setOnClickListener(this);
        layoutspecfic.setOnClickListener(this);
        layoutlicences.setOnClickListener(this);
        layoutPrivacypolicy.setOnClickListener(this);
        layoutPrivacysettings.setOnClickListener(this);
        layoutterms.setOnClickListener(this);

        usericon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failure to hide the keyboard is swallowed, so the fragment is still removed.
                try {
                    Utils.hideKeyboard(context);
                } catch (Exception e) {
                }
                ((VibezActivity) context).removeFragment(About.this);
            }
        });
    }

    /**
     * Title for the next PagesFragments. It is set only for the two known page keys, so any other
     * key would reuse the previous title or null.
     */
    String pageTitle;

    /**
     * Fetches a static page by key and opens it in PagesFragments. The dialog shown here is closed
     * in both onResponse and onFailure.
     */
    private void getpages(String textpage) {
        Utils.showProgressDialog(context);
        Call<Response> call = null;

        // A service is created from APIClient's client on every request.
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        call = apiService.getpages(textpage);

        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                Utils.closeProgressDialog();
                // An unsuccessful HTTP response only closes the dialog; nothing else is shown.
                if (response.isSuccessful()) {
                    // The code is read from the response body: 401 shows the server's message, 403
                    // logs out through the host, and any other code opens the page.
                    if (response.body().getCode() == Integer.parseInt("401")) {
                        Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else if (response.body().getCode() == Integer.parseInt("403")) {
                        ((VibezActivity) context).logout(0);
                    } else {
                        // Keys are matched ignoring case to pick the title that PagesFragments
                        // shows.
                        if (textpage.equalsIgnoreCase("terms_conditions")) {
                            pageTitle = "Terms of conditions";
                        } else if (textpage.equalsIgnoreCase("privacy_policy")) {
                            pageTitle = "Privacy policy";
                        }
                        System.out.println("RESPONSE===> " + response.body().getData().getPage().getContent());
                        ((VibezActivity) context).setFragment(PagesFragments.newInstance(pageTitle, response.body().getData().getPage().getContent()));
                    }
                }

            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                call.cancel();
                // A DNS failure or an error without a message shows the generic error string.
                // Other errors show the throwable's own message.
                if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host")) {
                    Toast.makeText(context, context.getString(R.string.err), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
                Utils.closeProgressDialog();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Clicks from the other four rows match no case and do nothing.
        switch (v.getId()) {
            case R.id.layoutPrivacypolicy:
                getpages("privacy_policy");
                break;
            case R.id.layoutterms:
                getpages("terms_conditions");
                break;
        }

    }
}
