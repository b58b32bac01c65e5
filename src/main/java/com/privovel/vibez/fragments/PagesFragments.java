/*
 * Shows a titled HTML page inside the host VibezActivity. newInstance stores the page name and
 * HTML body in plain fields. onCreateView binds the views, hides the activity's profile, inbox and
 * search icons, pauses video, sets the title and loads the HTML. The header icon becomes a back
 * button that removes this fragment.
 */
package com.privovel.vibez.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privovel.vibez.R;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.utils.Utils;

public class PagesFragments extends Fragment {
    /**
     * Set only by newInstance and not kept in the arguments Bundle, so a fragment rebuilt through
     * the empty constructor has both null.
     */
    String desc, name;
    @BindView(R.id.usericon)
    ImageView usericon;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.imgEdit)
    ImageView imgEdit;
    @BindView(R.id.imgLike)
    ImageView imgLike;
    @BindView(R.id.myWebView)
    WebView myWebView;
    private Context context;

    public PagesFragments() {
    }

    public static PagesFragments newInstance(String pageName, String pageDesc) {

        Bundle args = new Bundle();

        PagesFragments fragment = new PagesFragments();
        fragment.name = pageName;
        fragment.desc = pageDesc;
        // The Bundle stays empty; the page data travels only through the fields above.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_pages, container, false);
        ButterKnife.bind(this, rootView);
        // The host activity is cast to VibezActivity throughout; any other host throws
        // ClassCastException here.
        context = getActivity();
        ((VibezActivity) context).getUserProfile().setVisibility(View.GONE);
        ((VibezActivity) context).getInbox().setVisibility(View.GONE);
        ((VibezActivity) context).getSearchIcon().setVisibility(View.GONE);
        usericon.setImageResource(R.mipmap.back);
        ((VibezActivity) context).pauseVideo();
        txtTitle.setText(name);
        imgEdit.setVisibility(View.GONE);
        imgLike.setVisibility(View.GONE);
        // A null base URL loads desc as inline HTML with default encoding and no history URL.
        myWebView.loadDataWithBaseURL(null, desc, "text/html", null, null);
        usericon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failure to hide the keyboard is ignored so the fragment is still removed.
                try {
                    Utils.hideKeyboard(context);
                } catch (Exception e) {
                }
                ((VibezActivity) context).removeFragment(PagesFragments.this);
            }
        });
        return rootView;
    }
}
