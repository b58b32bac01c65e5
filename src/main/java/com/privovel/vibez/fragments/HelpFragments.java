/*
 * Lets the user send a help description to the server, with the email and an id from shared
 * preferences shown in the form. screen decides the flow: with 1, the activity header is reworked,
 * the back icon also calls suspendDialog, and closing the confirmation restarts VibezActivity as a
 * new task. With any other value, back and Done only remove this fragment. Submitting requires a
 * non-empty description; the server's reply message appears in a dialog that only its Done button
 * closes.
 */
package com.privovel.vibez.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privovel.vibez.R;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.model.Response;
import com.privovel.vibez.retrofit.APIClient;
import com.privovel.vibez.retrofit.APIInterface;
import com.privovel.vibez.utils.SharedPreferenceUtil;
import com.privovel.vibez.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;

public class HelpFragments extends Fragment {
    private Context context;
    @BindView(R.id.usericon)
    ImageView usericon;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.edEmail)
    EditText edEmail;
    @BindView(R.id.eddesc)
    EditText desc;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    @BindView(R.id.imgEdit)
    ImageView imgEdit;
    @BindView(R.id.imgLike)
    ImageView imgLike;
    @BindView(R.id.edVibezIDD)
    EditText edVibezIDD;
    /**
     * Shown as the title text.
     */
    String name;
    /**
     * Value 1 selects the restart-and-suspend flow described for the back icon and the dialog;
     * other values just close the fragment.
     */
    int screen;

    /**
     * name becomes the title; the values are kept in the arguments bundle.
     */
    public static HelpFragments newInstance(String name, int screen) {


        Bundle args = new Bundle();
        args.putString("name", name);
        args.putInt("screen", screen);

        HelpFragments fragment = new HelpFragments();
        fragment.name = name;
        fragment.screen = screen;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.helpscreen, container, false);
        ButterKnife.bind(this, view);
        // Both values are read only when "name" is present; otherwise the fields keep what
        // newInstance set. A missing "screen" key reads as 0.
        if (getArguments() != null && getArguments().containsKey("name")) {
            name = getArguments().getString("name");
            screen = getArguments().getInt("screen");
        }
        context = getActivity();
        ((VibezActivity) context).hideToolbar(null);
        usericon.setImageResource(R.mipmap.back);
        ((VibezActivity) context).pauseVideo();

        // Prefills from shared preferences, so a missing key shows an empty field. These two
        // fields are not part of the request that addHelp sends.
        edEmail.setText("" + SharedPreferenceUtil.getString("email", ""));

        edVibezIDD.setText("" + SharedPreferenceUtil.getString("vibez_id", ""));
        txtTitle.setText(name);
        imgEdit.setVisibility(View.GONE);
        imgLike.setVisibility(View.GONE);
        // Only screen 1 changes the activity header before wiring the back icon.
        if (screen == 1) {
            ((VibezActivity) context).getUserProfile().setImageResource(R.mipmap.usershape);
            ((VibezActivity) context).getLogo().setVisibility(View.GONE);
            ((VibezActivity) context).getToolbarTitle().setVisibility(View.GONE);
            ((VibezActivity) context).getSearchIcon().setVisibility(View.GONE);
            Utils.setHeaderIcon(context);
            usericon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exceptions from hiding the keyboard are swallowed, so the fragment is still
                    // removed.
                    try {
                        Utils.hideKeyboard(context);
                    } catch (Exception e) {

                    }
                    ((VibezActivity) context).removeFragment(HelpFragments.this);
                    ((VibezActivity) context).suspendDialog(context);
                }
            });
        } else {
            usericon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Utils.hideKeyboard(context);
                    } catch (Exception e) {

                    }
                    ((VibezActivity) context).removeFragment(HelpFragments.this);
                }
            });
        }
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked, so a description of a single space passes and is
                // sent.
                if (desc.getText().toString().length() == 0) {
                    Toast.makeText(context, "Please enter description", Toast.LENGTH_LONG).show();
                } else {
                    addHelp();
                }
            }
        });
        return view;
    }

    /**
     * dialog is non-cancelable, so back presses and outside taps do not close it; only Done does.
     * text is the server message shown as the dialog title.
     */
    public void helpDialog(String text) {
        View view = LayoutInflater.from(context).inflate(R.layout.popuphelp, null);
        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(context).create();
        dialog.setCancelable(false);
        dialog.setView(view);
        TextView done = (TextView) view.findViewById(R.id.txtDone);
        TextView txtmain = (TextView) view.findViewById(R.id.main);
        TextView txttitle = (TextView) view.findViewById(R.id.title);
        txtmain.setText("Vibez");
        txttitle.setText("" + text);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                try {
                    Utils.hideKeyboard(context);
                } catch (Exception e) {

                }
                // With screen 1, the flags start VibezActivity in a new task with the old task
                // cleared, so the current screens are dropped; otherwise only this fragment is
                // removed.
                if (screen == 1) {
                    Intent intent = new Intent(context, VibezActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else {
                    ((VibezActivity) context).removeFragment(HelpFragments.this);
                }


            }
        });
        dialog.show();

    }

    /**
     * Sends the stored token, or an empty string, and the description text as it is. The reply is
     * handled asynchronously below.
     */
    private void addHelp() {
        Call<Response> call = APIClient.getClient().create(APIInterface.class).addHelp(SharedPreferenceUtil.getString("token", ""), desc.getText().toString());
        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                if (response.isSuccessful()) {
                    // A non-2xx reply shows nothing. Body code 401 toasts the message, 403 logs
                    // out, and any other code, not just 200, shows the message in helpDialog.
                    if (response.body().getCode() == Integer.parseInt("401")) {
                        Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else if (response.body().getCode() == Integer.parseInt("403")) {
                        ((VibezActivity) context).logout(0);
                    } else {
                        Log.e("getMessage", response.body().getMessage() + "");

                        helpDialog(response.body().getMessage());

                    }
                }

            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {

                call.cancel();
                // A host lookup failure or a failure without a message gets the app's error text;
                // other failures show the raw message.
                if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host")) {
                    Toast.makeText(context, context.getString(R.string.err), Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
