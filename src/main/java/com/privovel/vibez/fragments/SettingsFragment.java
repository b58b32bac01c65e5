/*
 * Settings screen fragment that runs inside VibezActivity and casts its context to that activity
 * throughout. onCreateView hides parts of the host's chrome, picks a toolbar mode from screen, and
 * sets the download and theme toggles from stored preferences. The edit row opens a full-height
 * bottom sheet. Photos picked there come back through onActivityResult into thumbnail and imgUser,
 * and Done sends everything through editProfile. The theme toggle saves the preference, restyles
 * the window and host, re-attaches this fragment and reports the choice to the server. Sheet,
 * upload and back handling share the fields thumbnail, gender, the static dob and changetheme.
 */
package com.privovel.vibez.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.privovel.vibez.BuildConfig;
import com.privovel.vibez.R;
import com.privovel.vibez.activities.ChangepassScreen;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.retrofit.APIClient;
import com.privovel.vibez.retrofit.APIInterface;
import com.privovel.vibez.utils.SharedPreferenceUtil;
import com.privovel.vibez.utils.Utils;
import com.privovel.vibez.utils.VolleyMultipartRequest;
import com.privovel.vibez.utils.VolleySingleton;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Acts as the click listener for all settings rows and both toggle images, so onClick dispatches
 * on view id.
 */
public class SettingsFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.imgEdit)
    ImageView imgEdit;
    @BindView(R.id.imgLike)
    ImageView imgLike;
    /**
     * Not bound by ButterKnife: showEditProfile assigns it from the sheet layout, and image
     * results and the upload read it from there.
     */
    ImageView imgUser;
    @BindView(R.id.usericon)
    ImageView usericon;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.layoutEdit)
    RelativeLayout layoutEdit;
    @BindView(R.id.layoutAbout)
    RelativeLayout layoutAbout;
    @BindView(R.id.layoutRate)
    RelativeLayout layoutRate;
    @BindView(R.id.layoutstorageusage)
    RelativeLayout layoutstorageusage;
    @BindView(R.id.layoutHelp)
    RelativeLayout layoutHelp;
    @BindView(R.id.layoutBlockeduser)
    RelativeLayout layoutBlockeduser;
    @BindView(R.id.layoutmydevice)
    RelativeLayout layoutmydevice;
    @BindView(R.id.layoutLogout)
    LinearLayout layoutLogout;
    @BindView(R.id.layoutManage)
    RelativeLayout layoutManage;
    @BindView(R.id.layoutChangePass)
    RelativeLayout layoutChangePass;
    @BindView(R.id.layoutShare)
    RelativeLayout layoutShare;
    @BindView(R.id.chview)
    View chview;
    @BindView(R.id.imgtoggle)
    ImageView imgtoggle;
    @BindView(R.id.imgtoggleTheme)
    ImageView imgtoggleTheme;
    /**
     * These sheet views exist only after showEditProfile runs; editProfile reads edName both when
     * it builds params and after a successful reply.
     */
    EditText edName;
    EditText edEmail;
    /**
     * Cleared each time the sheet opens; a non-null value is what tells getByteData to attach an
     * image part.
     */
    Bitmap thumbnail;
    TextView txtdob;
    /**
     * Seeded from the stored gender in showEditProfile and changed by the radio group; getParams
     * sends it and the success path stores it.
     */
    String gender = "";
    /**
     * Static and read by getParams; holds either day-month-year text or the no-date marker set in
     * showEditProfile.
     */
    public static String dob;
    EditText edvibezID;
    private Context context;
    /**
     * Set only by newInstance: 2 selects the host action bar layout, and 0 selects removeFragment
     * on back instead of remove.
     */
    int screen;
    View rootView;
    /**
     * Stays 0 until a theme toggle; after that the back icon calls setTheme instead of removing
     * the fragment.
     */
    public int changetheme = 0;
    private static final String TAG = "SettingsFragment";

    /**
     * The arguments bundle stays empty; screen is kept only in the instance field.
     */
    public static SettingsFragment newInstance(int screen) {
        Bundle args = new Bundle();
        SettingsFragment fragment = new SettingsFragment();
        fragment.screen = screen;

        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_settings, container, false);
        // Binding must run before the bound views below are used, and it needs rootView, which
        // exists only after inflation.
        ButterKnife.bind(this, rootView);
        // From here on context is cast to VibezActivity, so the fragment needs that activity as
        // its host.
        context = getActivity();


        ((VibezActivity) context).pauseVideo();
        ((VibezActivity) context).getUserProfile().setVisibility(View.GONE);
        ((VibezActivity) context).getInbox().setVisibility(View.GONE);
        ((VibezActivity) context).getSearchIcon().setVisibility(View.GONE);

        // For screens other than 2 the host action bar is hidden and this layout's own toolbar
        // shows a back icon. For screen 2 the host action bar is shown, this toolbar is hidden and
        // the host title is shown.
        if (screen != 2) {

            ((VibezActivity) context).getSupportActionBar().hide();
            usericon.setImageResource(R.mipmap.back);
            txtTitle.setText("Settings");
        } else {
            ((VibezActivity) context).getSupportActionBar().show();
            toolbar.setVisibility(View.GONE);
            ((VibezActivity) context).getUserProfile().setVisibility(View.GONE);
            ((VibezActivity) context).getInbox().setVisibility(View.GONE);
            ((VibezActivity) context).getLogo().setVisibility(View.GONE);
            ((VibezActivity) context).getSearchIcon().setVisibility(View.GONE);
            ((VibezActivity) context).getToolbarTitle().setVisibility(View.VISIBLE);

        }


        // The stored download choice is shown only for subscribers; without a subscription the
        // value is forced to false and the toggle shows off.
        if (Utils.checkForSubscription(context)) {

            if (SharedPreferenceUtil.getString("isdownload", "").equalsIgnoreCase("true")) {
                imgtoggle.setTag("on");
                imgtoggle.setImageResource(R.mipmap.iconon);
            } else {
                imgtoggle.setTag("off");
                imgtoggle.setImageResource(R.mipmap.iconoff);
            }

        } else {
            SharedPreferenceUtil.putValue("isdownload", "false");
            imgtoggle.setTag("off");
            imgtoggle.setImageResource(R.mipmap.iconoff);

        }

        // Any value other than "1", including an empty one, shows the theme toggle as off.
        if (SharedPreferenceUtil.getString("theme", "").equalsIgnoreCase("1"))//Dark Mode
        {
            imgtoggleTheme.setTag("on");
            imgtoggleTheme.setImageResource(R.mipmap.iconon);
        } else {
            imgtoggleTheme.setTag("off");
            imgtoggleTheme.setImageResource(R.mipmap.iconoff);

        }
        // The edit and like icons of the shared toolbar layout are not used on this screen.
        imgEdit.setVisibility(View.GONE);
        imgLike.setVisibility(View.GONE);
        // Back icon: keyboard hiding is tried and any exception ignored. With no theme change,
        // screen 0 goes through removeFragment and any other screen through remove. After a theme
        // change it calls setTheme.
        usericon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Utils.hideKeyboard(context);

                } catch (Exception e) {
                }
                if (changetheme == 0) {
                    if (screen == 0) {
                        ((VibezActivity) context).removeFragment(SettingsFragment.this);
                    } else {
                        ((VibezActivity) context).remove(SettingsFragment.this);
                    }
                } else {
                    setTheme();
                }


            }
        });
        layoutEdit.setOnClickListener(this);
        layoutAbout.setOnClickListener(this);
        layoutRate.setOnClickListener(this);
        layoutstorageusage.setOnClickListener(this);
        layoutHelp.setOnClickListener(this);
        layoutBlockeduser.setOnClickListener(this);
        layoutmydevice.setOnClickListener(this);
        layoutLogout.setOnClickListener(this);
        layoutManage.setOnClickListener(this);
        // Accounts marked "1" for social login have the change-password row and its divider
        // hidden; the listener is still set, but a hidden row cannot be tapped.
        if (SharedPreferenceUtil.getString("is_social_login", "").equalsIgnoreCase("1")) {
            layoutChangePass.setVisibility(View.GONE);
            chview.setVisibility(View.GONE);
        }

        layoutChangePass.setOnClickListener(this);
        layoutShare.setOnClickListener(this);

        // The toggles keep their state in their tag, "on" or "off", which onClick reads and
        // updates.
        imgtoggle.setOnClickListener(this);
        imgtoggleTheme.setOnClickListener(this);
        return rootView;
    }

    /**
     * Both stored values lead to the same call, so the host's theme change runs no matter which
     * theme is saved.
     */
    public void setTheme() {

        if (SharedPreferenceUtil.getString("theme", "").equalsIgnoreCase("0")) {
            Utils.changeToTheme((VibezActivity) context);

        } else {
            Utils.changeToTheme((VibezActivity) context);

        }


    }

    public void showEditProfile() {
        // Cleared so that reopening the sheet does not upload an image picked during an earlier
        // session.
        thumbnail = null;
        View curvLayout = getLayoutInflater().inflate(R.layout.layout_edit, null);
        imgUser = (ImageView) curvLayout.findViewById(R.id.imgcategory);
        edEmail = (EditText) curvLayout.findViewById(R.id.edEmail);
        txtdob = (TextView) curvLayout.findViewById(R.id.txtdob);
        edName = (EditText) curvLayout.findViewById(R.id.edName);
        edvibezID = (EditText) curvLayout.findViewById(R.id.edvibezID);
        // The sheet's views are looked up from its own inflated layout, not from rootView.
        RadioGroup group = (RadioGroup) curvLayout.findViewById(R.id.radio_group);
        edEmail.setText(SharedPreferenceUtil.getString("email", ""));
        edvibezID.setText(SharedPreferenceUtil.getString("vibez_id", ""));


        edName.setText(SharedPreferenceUtil.getString("name", ""));
        // "1111-11-11" is the stored marker for "no date of birth" and is sent back unchanged; a
        // value that is not three dashed parts, such as an empty one, is taken as that marker too.
        // Any other value is taken as year-month-day and flipped to day-month-year, for example
        // "1990-04-21" becomes "21-04-1990".
        if (SharedPreferenceUtil.getString("dob", "").equalsIgnoreCase("1111-11-11") || SharedPreferenceUtil.getString("dob", "").split("-").length != 3) {
            txtdob.setText("-Select Date of birth-");
            dob = "1111-11-11";
        } else {
            // Example: a stored "1990-04-21" splits into three parts, so this branch shows and
            // sends "21-04-1990".
            dob = SharedPreferenceUtil.getString("dob", "");
            if (!dob.equalsIgnoreCase("1111-11-11")) {
                String[] splitDOB = dob.split("-");
                dob = splitDOB[2] + "-" + splitDOB[1] + "-" + splitDOB[0];
            }
            Log.e("dob", "" + dob);
            Log.e("dob", "" + SharedPreferenceUtil.getString("dob", ""));
            txtdob.setText(dob);
        }

        TextView txtCancel = (TextView) curvLayout.findViewById(R.id.txtCancel);
        TextView txtdone = (TextView) curvLayout.findViewById(R.id.txtdone);

        // The sheet is built anew on each call, and its listeners below capture this dialog.
        final BottomSheetDialog dialog = new BottomSheetDialog(getActivity());


        dialog.setContentView(curvLayout);

        // setContentView wraps curvLayout in the sheet's container, so the parent, and the
        // CoordinatorLayout params with their BottomSheetBehavior, exist only after that call.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) curvLayout.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();

        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }

        final View view = (View) curvLayout.getParent();
        view.setFitsSystemWindows(true);
        final BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from(view);

        // Peek height and layout height are both set to the screen's pixel height. On a 1920 px
        // tall display the sheet opens 1920 px tall and fully shown, and setHideable(false) stops
        // it from being dragged closed.
        curvLayout.measure(0, 0);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
//get the height of screen
        int height = displayMetrics.heightPixels;
//set the height of bottom sheet
        bottomSheetBehavior.setPeekHeight(height);

        bottomSheetBehavior.setHideable(false);

        if (params.getBehavior() instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) params.getBehavior()).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
        // The changed params take effect only once they are set back on the container view.
        params.height = height;
        view.setLayoutParams(params);


        gender = SharedPreferenceUtil.getString("gender", "");
        Log.e("gender...", "" + gender);
        RadioButton rd_gender1 = (RadioButton) group.findViewById(R.id.rdMale);
        RadioButton rd_gender2 = (RadioButton) group.findViewById(R.id.rdfemale);

        // Mapping of the stored gender: "None" leaves both buttons unchecked, "Male" in any letter
        // case checks male, and anything else, including an empty value, becomes "Female" with
        // female checked.
        if (gender.equalsIgnoreCase("None")) {
            gender = "None";
        } else if (gender.equalsIgnoreCase("Male")) {
            gender = "Male";
            rd_gender1.setChecked(true);
        } else {
            gender = "Female";
            rd_gender2.setChecked(true);
        }
        // Only male and female ids change gender, so once the sheet is open there is no way back
        // to "None".
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {


            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rdMale:
                        gender = "Male";
                        break;

                    case R.id.rdfemale:
                        gender = "Female";
                        break;


                }
            }
        });
        // The picker gets the dob TextView itself so that it can show the chosen date there.
        txtdob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MyDatePickerFragment dialogFragment = new MyDatePickerFragment(txtdob);
                dialogFragment.show(getActivity().getSupportFragmentManager(), "date picker");

            }
        });
        // An empty stored image loads the placeholder. Otherwise the stored URL loads with full
        // disk caching. Both listener methods return false, so Glide still sets the result or the
        // placeholder.
        if (!SharedPreferenceUtil.getString("image", "").isEmpty()) {
            Glide.with(context).load(SharedPreferenceUtil.getString("image", "")).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.placeholderbn)).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).into(imgUser);
        } else {
            Glide.with(context).load(R.mipmap.placeholderbn).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(imgUser);

        }
        // Both storage permissions are checked with PackageManager on each tap. The picker opens
        // only when both are granted; otherwise the host asks for them.
        imgUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageManager packageManager = getActivity().getPackageManager();
                int hasPerm = packageManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getActivity().getPackageName());
                int hasPerm2 = packageManager.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getActivity().getPackageName());


                if (hasPerm == PackageManager.PERMISSION_GRANTED && hasPerm2 == PackageManager.PERMISSION_GRANTED) {
                    selectImage();

                } else {
                    ((VibezActivity) context).addpermission();
                }

            }
        });


        dialog.show();
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        // editProfile reads the sheet's fields when it builds the request, and dismissing the
        // dialog does not clear them.
        txtdone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editProfile();

                dialog.dismiss();

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The activity's addpermission() asks for write then read storage and hands the answer on
        // here; the picker opens when the first was granted.
        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                selectImage();
            }
        }
    }

    /**
     * The chosen row is matched by comparing its text with the string resources, so the item order
     * does not matter. Cancel only closes the dialog.
     */
    private void selectImage() {

        final CharSequence[] items = {getResources().getString(R.string.take_photo), getResources().getString(R.string.choose_from_library),
                getResources().getString(R.string.cancel)};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.add_photo));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                if (items[item].equals(getResources().getString(R.string.take_photo))) {
                    userChoosenTask = getResources().getString(R.string.take_photo);
                    cameraIntent();
                } else if (items[item].equals(getResources().getString(R.string.choose_from_library))) {
                    userChoosenTask = getResources().getString(R.string.choose_from_library);
                    galleryIntent();
                } else if (items[item].equals(getResources().getString(R.string.cancel))) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private String userChoosenTask;

    /**
     * The chooser result returns with request code SELECT_FILE and a content URI in the Intent
     * data.
     */
    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_file)), SELECT_FILE);
    }

    /**
     * These two request codes are how onActivityResult tells a camera result from a gallery
     * result.
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;

    /**
     * No output URI is given, so the camera app returns its picture as a small bitmap in the
     * "data" extra, which onCaptureImageResult reads.
     */
    private void cameraIntent() {
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Results other than RESULT_OK, such as a cancelled picker, leave thumbnail and the image view
     * unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }
    }

    /**
     * Takes the bitmap from the "data" extra, compresses it to JPEG at quality 90, and writes it
     * to a file named after the current milliseconds at the root of external storage. IO errors
     * are printed and skipped, and the image view is updated either way.
     */
    private void onCaptureImageResult(Intent data) {

        thumbnail = (Bitmap) data.getExtras().get("data");

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");

        FileOutputStream fo;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


        // Upload bytes come from this image view's drawable in getByteData, not from the file
        // written above.
        imgUser.setImageBitmap(thumbnail);



    }

    /**
     * On an IOException, thumbnail keeps its earlier value, which is null right after the sheet
     * opens, and the image view is set to that value.
     */
    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {

        if (data != null) {
            try {
                thumbnail = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), data.getData());


            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        imgUser.setImageBitmap(thumbnail);
    }

    /**
     * The drawable must be a BitmapDrawable or the cast throws. The bitmap is recompressed as JPEG
     * at quality 80, so each upload is re-encoded.
     */
    public static byte[] getFileDataFromDrawable(Context context, Drawable drawable) {
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Posts the edited profile as multipart: text fields from getParams, an optional image from
     * getByteData, and the token as the authorization header. The progress dialog is shown just
     * before the request is queued and closed when the reply or the error arrives.
     */
    private void editProfile() {
        // Posted to BuildConfig.BASE_URL plus "api/profile/update"; the listener gets the raw
        // NetworkResponse and parses its bytes itself.
        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, BuildConfig.BASE_URL + "api/profile/update", new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                Utils.closeProgressDialog();

                // The body is decoded with the platform default charset. A body that is not JSON,
                // or one without "code", throws JSONException, which is printed; the progress
                // dialog is already closed by then.
                String resultResponse = new String(response.data);
                try {
                    JSONObject result = new JSONObject(resultResponse);
                    Log.e("resultResponse", "" + resultResponse);
                    String status = result.getString("code");
                    String message = result.optString("message");

                    // "code" is read as a string, so a numeric 200 in the JSON also matches "200".
                    if (status.equalsIgnoreCase("200")) {

                        // Name and gender are stored from local values, while image and dob are
                        // taken from data.user in the reply, so dob comes back in the server's own
                        // format.
                        SharedPreferenceUtil.putValue("name", edName.getText().toString());
                        SharedPreferenceUtil.putValue("image", result.optJSONObject("data").optJSONObject("user").getString("image"));
                        SharedPreferenceUtil.putValue("gender", gender);
                        SharedPreferenceUtil.putValue("dob", result.optJSONObject("data").optJSONObject("user").getString("dob"));
                        SharedPreferenceUtil.save();

                        // Static views of other fragments are refreshed only when non-null, so the
                        // new name and picture appear there without reloading them.
                        if (ProfileFragment.imgProfile != null) {
                            Glide.with(context).load(SharedPreferenceUtil.getString("image", "")).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.placeholderbn)).listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            }).into(ProfileFragment.imgProfile);
                        }

                        if (ProfileFragment.txtProfileName != null) {
                            ProfileFragment.txtProfileName.setText("" + SharedPreferenceUtil.getString("name", ""));
                        }
                        if (CommentFragment.imgUser != null) {
                            Glide.with(context).load(SharedPreferenceUtil.getString("image", "")).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.placeholderbn)).listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            }).into(CommentFragment.imgUser);
                        }

                        Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();

                    } else {

                        Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                // The progress dialog is closed and errorMessage shown on this path too.
                NetworkResponse networkResponse = error.networkResponse;
                // Without a response body, only an exact TimeoutError or NoConnectionError class
                // gets a specific text. With a body, its "message" is used, and status 401, 400 or
                // 500 appends a hint while 404 replaces it. Example: a 400 with message "X" shows
                // "X" plus check_your_inputs. A body without "message" throws before any
                // assignment, so the text stays unknown_error.
                String errorMessage = getResources().getString(R.string.unknown_error);
                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMessage = getResources().getString(R.string.request_timeout);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMessage = getResources().getString(R.string.failed_to_connect_server);
                    }
                } else {
                    String result = new String(networkResponse.data);
                    try {
                        JSONObject response = new JSONObject(result);
                        String message = response.getString("message");

                        errorMessage = message;
                        //Additional cases
                        if (networkResponse.statusCode == 404) {
                            errorMessage = getResources().getString(R.string.resource_not_found);
                        } else if (networkResponse.statusCode == 401) {
                            errorMessage = message + getResources().getString(R.string.please_login_again);
                        } else if (networkResponse.statusCode == 400) {
                            errorMessage = message + getResources().getString(R.string.check_your_inputs);
                        } else if (networkResponse.statusCode == 500) {
                            errorMessage = message + getResources().getString(R.string.something_wrong_happened);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Utils.closeProgressDialog();
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                error.printStackTrace();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                // user_id comes from the stored "id", and dob is the static field, in
                // day-month-year form or the marker.
                params.put("user_id", "" + SharedPreferenceUtil.getString("id", ""));
                params.put("name", edName.getText().toString());
                params.put("dob", dob);
                params.put("gender", gender);


                return params;
            }

            /*
             *pass file using below method
             * */
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();

                // An image part is sent only once a new photo has been picked or taken in the open
                // sheet. The bytes come from the image view, which holds the picked bitmap.
                if (thumbnail != null) {

                    // The image part is always named image.jpg and typed image/jpeg, matching the
                    // JPEG bytes from getFileDataFromDrawable.
                    params.put("image", new DataPart("image.jpg", getFileDataFromDrawable(getActivity(), imgUser.getDrawable()), "image/jpeg"));

                }
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> header = new HashMap<>();
                // The stored token is sent as it is, with no scheme prefix, under the
                // "authorization" header.
                header.put("authorization", SharedPreferenceUtil.getString("token", ""));
                return header;
            }
        };
        //adding the request to volley
        Utils.showProgressDialog(getActivity());
        // The first attempt may take 24000 ms before a timeout; retry count and backoff are
        // Volley's defaults.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(24000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(multipartRequest);

    }

    @Override
    public void onClick(View view) {


        switch (view.getId()) {
            case R.id.imgtoggle:

                // Turning downloads on needs a subscription; otherwise the subscription screen
                // opens and the toggle stays off. Turning them off always works and saves "false".
                if (imgtoggle.getTag().toString().equalsIgnoreCase("off")) {
                    if (Utils.checkForSubscription(context)) {
                        imgtoggle.setTag("on");
                        imgtoggle.setImageResource(R.mipmap.iconon);
                        SharedPreferenceUtil.putValue("isdownload", "true");
                        SharedPreferenceUtil.save();
                    } else {
                        ((VibezActivity) context).setFragment(SubscriptionFragments.newInstance());
                    }
                } else {
                    imgtoggle.setTag("off");
                    imgtoggle.setImageResource(R.mipmap.iconoff);
                    SharedPreferenceUtil.putValue("isdownload", "false");
                    SharedPreferenceUtil.save();
                }

                break;
            case R.id.imgtoggleTheme:
                //Setting theme (white or dark background)
                if (imgtoggleTheme.getTag().toString().equalsIgnoreCase("off")) {
                    imgtoggleTheme.setTag("on");
                    imgtoggleTheme.setImageResource(R.mipmap.iconon);
                    SharedPreferenceUtil.putValue("theme", "1");
                    SharedPreferenceUtil.save();
                    if (SharedPreferenceUtil.getString("theme", "").equalsIgnoreCase("0")) {

                        Utils.setTheme(context, R.color.white);
                    } else {

                        Utils.setTheme(context, R.color.black);
                    }
                    ((VibezActivity) context).getToolbarTitle().setTextColor(Color.WHITE);
                    ((VibezActivity) context).getToolbar().setBackgroundColor(getResources().getColor(R.color.inverted));


                    // The saved preference lets onCreateView, which runs again after the detach
                    // and attach, show the toggle in its new state. The style applied to the
                    // context theme gives the rebuilt view its new look. changetheme is set on the
                    // same instance, so the next back tap calls setTheme.
                    getContext().getTheme().applyStyle(R.style.AppThemeDark, true);
                    setStatusBarColor(1);
                    getFragmentManager().beginTransaction().detach(this).attach(this).commit();
                    changetheme = 1;
                    ((VibezActivity) context).getDrawer(false);
                    // The server is told "dark" here and "light" in the other branch; the stored
                    // design is updated only when that call succeeds.
                    changeTheme("dark");
                } else {

                    // Mirrors the dark branch: saves "0", uses a black title, the light toolbar
                    // colour, the light style and a white status bar.
                    imgtoggleTheme.setTag("off");
                    imgtoggleTheme.setImageResource(R.mipmap.iconoff);
                    SharedPreferenceUtil.putValue("theme", "0");
                    SharedPreferenceUtil.save();
                    ((VibezActivity) context).getToolbarTitle().setTextColor(Color.BLACK);
                    ((VibezActivity) context).getToolbar().setBackgroundColor(getResources().getColor(R.color.light));

                    getContext().getTheme().applyStyle(R.style.AppThemeLight, true);
                    setStatusBarColor(0);
                    getFragmentManager().beginTransaction().detach(this).attach(this).commit();
                    changetheme = 1;
                    ((VibezActivity) context).getDrawer(false);
                    changeTheme("light");
                }
                break;
            case R.id.layoutAbout:
                ((VibezActivity) context).setFragment(About.newInstance());
                break;
            case R.id.layoutBlockeduser:
                // The blocked-user list also needs a subscription; without one the subscription
                // screen opens instead.
                if (Utils.checkForSubscription(context)) {
                    ((VibezActivity) context).setFragment(SearchdetailsFragment.newBlockedUser(11));
                } else {
                    ((VibezActivity) context).setFragment(SubscriptionFragments.newInstance());
                }


                break;
            case R.id.layoutChangePass:
                // Change password is a separate activity, opened with a fade transition.
                startActivity(new Intent(getActivity(), ChangepassScreen.class));
                ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.layoutEdit:
                showEditProfile();
                break;
            case R.id.layoutHelp:
                ((VibezActivity) context).setFragment(HelpFragments.newInstance("Help", 0));
                break;
            // The host's logout is called with 1 here, while changeTheme uses 0 for a 403 reply.
            case R.id.layoutLogout:
                ((VibezActivity) context).logout(1);

                break;
            case R.id.layoutmydevice:
                ((VibezActivity) context).setFragment(DeviceInfoFragment.newInstance());
                break;
            case R.id.layoutstorageusage:
                ((VibezActivity) context).setFragment(Storageusage.newInstance());
                break;
            case R.id.layoutShare:
                ((VibezActivity) context).shareApp();
                break;
            case R.id.layoutRate:
                rate();
                break;
            case R.id.layoutManage:
                ((VibezActivity) context).setFragment(SubscriptionFragments.newInstance());
                break;
            default:
                break;
        }
    }

    /**
     * Works only on API 21 and up, where window status bar colours exist; on older devices nothing
     * changes. 0 gives white and any other value black.
     */
    private void setStatusBarColor(int n) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();


            // let the window draw the system bar backgrounds:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            if (n == 0) {
                window.setStatusBarColor(Color.WHITE);

            } else {
                window.setStatusBarColor(Color.BLACK);

            }
        }

    }

    /**
     * Attached to the edit sheet's behaviour in showEditProfile; both methods do nothing, so
     * dragging and state changes have no side effects.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {


        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {

        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };


    /**
     * Opens the store app through a market URI and falls back to the store's web page when no app
     * can handle that URI.
     */
    private void rate() {
        final String appPackageName = context.getPackageName(); // getPackageName() from Context or Activity object
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Sends the token and "dark" or "light" through Retrofit asynchronously; the callbacks run
     * later, after the fragment has been re-attached.
     */
    private void changeTheme(final String design) {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<com.privovel.vibez.model.Response> likebyCommentCall = apiInterface.changeTheme(SharedPreferenceUtil.getString("token", "")
                , design);
        likebyCommentCall.enqueue(new Callback<com.privovel.vibez.model.Response>() {
            @Override
            public void onResponse(Call<com.privovel.vibez.model.Response> call, retrofit2.Response<com.privovel.vibez.model.Response> response) {
            // Only successful HTTP replies are inspected. A body code of 401 shows its message,
            // 403 logs out through the host, and any other code saves the design preference.
            if (response.isSuccessful()) {
                if (response.body().getCode() == Integer.parseInt("401")) {
                    Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else if (response.body().getCode() == Integer.parseInt("403")) {
                    ((VibezActivity) context).logout(0);
                } else {

                    SharedPreferenceUtil.putValue("design", design);
                    SharedPreferenceUtil.save();

                }
            }

            }

            @Override
            public void onFailure(Call<com.privovel.vibez.model.Response> call, Throwable t) {
                // The call is cancelled before the error toast is chosen.
                call.cancel();
                // A DNS failure or one without a message shows a generic error, and anything else
                // shows the raw message.
                if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host")) {
                    Toast.makeText(context, context.getString(R.string.err), Toast.LENGTH_SHORT).show();

                } else
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                // Closes the shared progress dialog from Utils on the failure path.
                Utils.closeProgressDialog();
            }
        });
    }
}
