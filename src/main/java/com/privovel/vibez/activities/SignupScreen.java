/*
 * Collects the sign-up form, checks it locally in a fixed order, and posts it only when the device
 * is online and every check passes. The post carries multipart form fields plus an optional JPEG
 * part. Volley reads the text fields from the views when it builds the request body. Gender, the
 * picked bitmap and the device ID are held in fields that listeners and onCreate set earlier. A
 * connectivity receiver is registered in onCreate and unregistered in onDestroy, and the
 * online/offline notice is driven through onNetworkConnectionChanged. A 200 code stores the
 * session and restarts the app into LauncherActivity as a new task. Any other answer or error ends
 * in a message on the coordinator layout.
 */
package com.privovel.vibez.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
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
import com.privovel.vibez.BuildConfig;
import com.privovel.vibez.R;
import com.privovel.vibez.application.Vibezmusicapp;
import com.privovel.vibez.fragments.MyDatePickerFragment;
import com.privovel.vibez.receiver.ConnectivityReceiver;
import com.privovel.vibez.retrofit.APIClient;
import com.privovel.vibez.retrofit.APIInterface;
import com.privovel.vibez.utils.SharedPreferenceUtil;
import com.privovel.vibez.utils.ToastUtil;
import com.privovel.vibez.utils.Utils;
import com.privovel.vibez.utils.VolleyMultipartRequest;
import com.privovel.vibez.utils.VolleySingleton;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * E-mail sign-up: Vibez ID, password twice, e-mail, first and last name, date of birth, gender and
 * an optional profile picture, sent as one multipart POST to "signup". A new account continues to
 * the subscription and onboarding pager, as after a social sign-up.
 */
public class SignupScreen extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Request code for the image chooser; onActivityResult handles a result only when it carries
     * this code.
     */
    private static final int SELECT_FILE = 1;
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.edVid)
    EditText edVid;
    @BindView(R.id.edPass)
    EditText edPass;
    @BindView(R.id.edcPass)
    EditText edcPass;
    @BindView(R.id.edemail)
    EditText edemail;
    @BindView(R.id.edName)
    EditText edName;
    @BindView(R.id.edLastname)
    EditText edLastname;
    @BindView(R.id.edDOB)
    TextView edDOB;
    @BindView(R.id.imguserProfile)
    ImageView imguserProfile;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.radio_group)
    RadioGroup radio_group;
    @BindView(R.id.scroll_view)
    ScrollView scroll_view;
    @BindView(R.id.txtterms)
    TextView txtterms;
    @BindView(R.id.imgeycpass)
    ImageView imgeycpass;
    @BindView(R.id.imgeyepass)
    ImageView imgeyepass;

    /**
     * Set to this activity in onCreate; the listeners and network callbacks use it for dialogs,
     * toasts and the keyboard.
     */
    Context context;
    IntentFilter intentFilter;
    ConnectivityReceiver receiver;
    /**
     * Read once in onCreate from Settings.Secure.ANDROID_ID and sent as device_id.
     */
    String androidId;
    /**
     * Sent as the gender field. It stays "None" until a radio button is checked, and a checked id
     * other than rdMale or rdfemale leaves the previous value in place.
     */
    String gender = "None";
    /**
     * Set in onActivityResult; while it is null, getByteData adds no image part.
     */
    Bitmap thumbnail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        Utils.setOrientation(context);
        setContentView(R.layout.activity_signup);
        ButterKnife.bind(this);

        intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        receiver = new ConnectivityReceiver();
        // Paired with the unregisterReceiver call in onDestroy.
        registerReceiver(receiver, intentFilter);
        // Hands this activity to the application object as its ConnectivityReceiverListener.
        Vibezmusicapp.getAppInstance().setConnectivityListener(this);

        androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        imgBack.setImageResource(R.mipmap.back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // The keyboard is hidden after finish(), and any exception from that is swallowed,
                // so the back button always closes the screen.
                try {
                    Utils.hideKeyboard(context);
                } catch (Exception e) {
                }
            }
        });
        coordinatorLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Utils.hideKeyboard(context);
                // Returning false leaves the touch unconsumed, so the layout's own touch handling
                // still runs.
                return false;
            }
        });
        setEyeToggle(imgeyepass, edPass);
        setEyeToggle(imgeycpass, edcPass);

        edDOB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment is given the TextView itself; checkValidation only requires that
                // the view's text is non-empty.
                MyDatePickerFragment dialogFragment = new MyDatePickerFragment(edDOB);
                dialogFragment.show(getSupportFragmentManager(), "date picker");
            }
        });
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rdMale) {
                    gender = "Male";
                } else if (checkedId == R.id.rdfemale) {
                    gender = "Female";
                }
            }
        });
        imguserProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // The chooser's result comes back in onActivityResult with SELECT_FILE.
                startActivityForResult(Intent.createChooser(intent, "Select profile picture"), SELECT_FILE);
            }
        });
        txtterms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTerms();
            }
        });
    }

    /**
     * The eye icon carries the tag "notvisible" in the layout while the password is masked.
     */
    private void setEyeToggle(final ImageView eye, final EditText field) {
        eye.setImageResource(R.drawable.grayeye);
        eye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag flips between "notvisible" and "visible" on every tap, so the icon, the
                // input type and the masking stay in step; v is the eye view itself.
                if (v.getTag().toString().equalsIgnoreCase("notvisible")) {
                    eye.setTag("visible");
                    eye.setImageResource(R.drawable.redeye);
                    // Plain text class without the password variation and with no transformation,
                    // so the characters show.
                    field.setInputType(InputType.TYPE_CLASS_TEXT);
                    field.setTransformationMethod(null);
                } else {
                    eye.setTag("notvisible");
                    eye.setImageResource(R.drawable.grayeye);
                    field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    field.setTransformationMethod(new PasswordTransformationMethod());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_FILE && resultCode == RESULT_OK && data != null) {
            try {
                // Loads the full-size image behind the returned content URI. On an IOException the
                // earlier thumbnail, if any, stays and is still sent.
                thumbnail = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                imguserProfile.setImageBitmap(thumbnail);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the terms page that About also shows, fetched by its slug.
     */
    private void showTerms() {
        // The dialog opened here is closed in both callbacks.
        Utils.showProgressDialog(context);
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        apiService.getpages("terms_conditions").enqueue(new Callback<com.privovel.vibez.model.Response>() {
            @Override
            public void onResponse(Call<com.privovel.vibez.model.Response> call, retrofit2.Response<com.privovel.vibez.model.Response> response) {
                Utils.closeProgressDialog();
                // Only an HTTP success whose body code is 200 shows the page. A success with
                // another code shows the body's message, and an HTTP error status only closes the
                // progress dialog.
                if (response.isSuccessful() && response.body().getCode() == 200) {
                    // The page content is HTML and is rendered into the dialog message through
                    // Html.fromHtml.
                    new AlertDialog.Builder(context)
                            .setTitle("Terms of conditions")
                            .setMessage(Html.fromHtml(response.body().getData().getPage().getContent()))
                            .setPositiveButton("Done", null)
                            .show();
                } else if (response.isSuccessful()) {
                    ToastUtil.show(context, response.body().getMessage(), coordinatorLayout);
                }
            }

            @Override
            public void onFailure(Call<com.privovel.vibez.model.Response> call, Throwable t) {
                call.cancel();
                Utils.closeProgressDialog();
                Toast.makeText(context, context.getString(R.string.err), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The connection check runs first and short-circuits, so an offline device sees the offline
     * notice and no validation message. register() runs only when both checks return true.
     */
    public void onRegister(View view) {
        if (checkConnection() && checkValidation()) {
            register();
        }
    }

    /**
     * Stops at the first failing rule, so only one message shows at a time. Vibez ID needs at
     * least two non-blank characters ("a" fails, "ab" passes). Next come the first name, the
     * e-mail pattern and the date of birth. The password needs six or more characters and is not
     * trimmed, so six spaces pass. The confirmation must then match it exactly. The last name is
     * never checked.
     */
    private boolean checkValidation() {
        Utils.hideKeyboard(this);
        String message = null;
        if (edVid.getText().toString().trim().length() <= 1) {
            message = "Please enter atleast two characters in vibez ID";
        } else if (edName.getText().toString().trim().length() == 0) {
            message = "Please enter your first name";
        } else if (!Patterns.EMAIL_ADDRESS.matcher(edemail.getText().toString().trim()).matches()) {
            message = "Please enter a valid email";
        } else if (edDOB.getText().toString().trim().length() == 0) {
            message = "Please select your date of birth";
        } else if (edPass.getText().toString().length() < 6) {
            message = "Password to short";
        } else if (!edPass.getText().toString().equals(edcPass.getText().toString())) {
            message = "Password not matched";
        }
        if (message != null) {
            ToastUtil.show(this, message, coordinatorLayout);
            return false;
        }
        return true;
    }

    private void register() {
        // Posted to BuildConfig.BASE_API_URL + "signup"; Volley delivers both listeners on the
        // main thread.
        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, BuildConfig.BASE_API_URL + "signup", new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                Utils.closeProgressDialog();
                try {
                    // A body that is not JSON, or has no code, is only logged, and the user gets
                    // no message.
                    JSONObject rootObject = new JSONObject(new String(response.data));
                    // code is compared as a string, so a numeric 200 and the text "200" both
                    // match.
                    if (rootObject.getString("code").equalsIgnoreCase("200")) {
                        saveData(rootObject);
                        ToastUtil.show(getApplicationContext(), "Register Successfully", coordinatorLayout);
                        Intent home = new Intent(getApplicationContext(), LauncherActivity.class);
                        // CLEAR_TASK together with NEW_TASK drops this screen and everything below
                        // it, so back does not return to sign-up.
                        home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        home.putExtra("screen", "1");
                        startActivity(home);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    } else {
                        ToastUtil.show(getApplicationContext(), rootObject.getString("message"), coordinatorLayout);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.closeProgressDialog();
                // Starts as the generic error and is replaced when a more specific text applies.
                String message = getResources().getString(R.string.unknown_error);
                NetworkResponse response = error.networkResponse;
                if (response == null) {
                    // Exact class comparison, so a subclass of TimeoutError or NoConnectionError
                    // keeps the generic message.
                    if (error.getClass().equals(TimeoutError.class)) {
                        message = getResources().getString(R.string.request_timeout);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        message = getResources().getString(R.string.failed_to_connect_server);
                    }
                } else {
                    try {
                        // With an HTTP response the server's message field is shown. If the body
                        // is not JSON or has no message, the generic text stays.
                        message = new JSONObject(new String(response.data)).getString("message");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                ToastUtil.show(getApplicationContext(), message, coordinatorLayout);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("vibez_id", edVid.getText().toString().trim());
                // Sent untrimmed, exactly as checkValidation measured it.
                params.put("password", edPass.getText().toString());
                params.put("email", edemail.getText().toString().trim());
                // First and last name are joined by a space and trimmed again, so "Ann" with an
                // empty last name gives "Ann", not "Ann ".
                params.put("name", (edName.getText().toString().trim() + " " + edLastname.getText().toString().trim()).trim());
                // Same d-M-yyyy text the date picker writes, as the profile update sends it.
                params.put("dob", edDOB.getText().toString());
                params.put("gender", gender);
                // Empty string when no token has been stored yet.
                params.put("fcm_token", SharedPreferenceUtil.getString("fcm_token", ""));
                params.put("device_type", "Android");
                params.put("device_id", androidId);
                Log.e("signup", "" + params.get("vibez_id"));
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                if (thumbnail != null) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    thumbnail.compress(Bitmap.CompressFormat.JPEG, 80, bytes);
                    params.put("image", new DataPart("image.jpg", bytes.toByteArray(), "image/jpeg"));
                }
                return params;
            }
        };

        // Shown before the request is queued; both listeners close it.
        Utils.showProgressDialog(SignupScreen.this);
        // 24-second timeout per attempt, with Volley's default retry count and backoff multiplier.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(24 * 1000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(multipartRequest);
    }

    /**
     * Stores the new session as LoginScreen does after a password log-in.
     */
    private void saveData(JSONObject rootObject) {
        try {
            // optJSONObject returns null when an object is missing, and the next call on it then
            // throws. The catch only logs this, so the keys not yet written stay unsaved and
            // save() is skipped.
            JSONObject user = rootObject.optJSONObject("data").optJSONObject("user");
            SharedPreferenceUtil.putValue("token", rootObject.optJSONObject("data").getString("token"));
            // Marks the session as a password account rather than a social one.
            SharedPreferenceUtil.putValue("is_social_login", "0");
            SharedPreferenceUtil.putValue("id", user.getString("id"));
            SharedPreferenceUtil.putValue("email", user.optString("email"));
            SharedPreferenceUtil.putValue("vibez_id", user.optString("vibez_id"));
            SharedPreferenceUtil.putValue("name", user.optString("name"));
            SharedPreferenceUtil.putValue("image", user.optString("image"));
            SharedPreferenceUtil.putValue("email_otp", user.optString("email_otp"));
            SharedPreferenceUtil.putValue("email_verify", user.optString("email_verify"));
            SharedPreferenceUtil.putValue("dob", user.optString("dob"));
            SharedPreferenceUtil.putValue("gender", user.optString("gender"));
            SharedPreferenceUtil.putValue("design", user.optString("design"));
            SharedPreferenceUtil.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the field after unregistering means unregisterReceiver runs at most once.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        showSnack(isConnected);
    }

    public boolean checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        // Shows the online or offline notice on every call, so each register tap also reports the
        // connection state.
        showSnack(isConnected);
        return isConnected;
    }

    @SuppressLint("WrongConstant")
    public void showSnack(boolean isConnected) {
        if (isConnected) {
            ToastUtil.showNetWork(this, "Vibez is online", coordinatorLayout, "");
            try {
                // Once the device is back online, any Utils.alertDialog still open is dismissed,
                // and exceptions from dismissing it are ignored.
                if (Utils.alertDialog != null)
                    Utils.alertDialog.dismiss();
            } catch (Exception e) {
            }
        } else {
            ToastUtil.showNetWork(this, "Vibez is offline", coordinatorLayout, "");
            Utils.setNetworkAlert(this);
        }
    }
}
