/*
 * Completes a sign-up that began with a social login. The launching intent supplies a UserVo, and
 * the user adds a Vibez ID. onCreate starts a background download of the user's profile photo into
 * the photo field. onRegister checks connectivity and the ID, then register() posts a multipart
 * request built from UserVo, the ID, the device ID and FCM token, and the photo if it has been
 * decoded by then. On a "200" code, saveData writes the returned token and user fields to shared
 * preferences and the task is replaced by LauncherActivity. A connectivity receiver registered in
 * onCreate and removed in onDestroy shows online/offline messages.
 */
package com.privovel.vibez.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.privovel.vibez.BuildConfig;
import com.privovel.vibez.R;
import com.privovel.vibez.application.APIResponse;
import com.privovel.vibez.application.Vibezmusicapp;
import com.privovel.vibez.model.UserVo;
import com.privovel.vibez.receiver.ConnectivityReceiver;
import com.privovel.vibez.utils.SharedPreferenceUtil;
import com.privovel.vibez.utils.ToastUtil;
import com.privovel.vibez.utils.Utils;
import com.privovel.vibez.utils.VolleyMultipartRequest;
import com.privovel.vibez.utils.VolleySingleton;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SocialSignupScreen extends AppCompatActivity implements APIResponse, ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Holds the activity itself; passed to the Utils helpers for orientation and keyboard hiding.
     */
    Context context;
    /**
     * Registered in onCreate and set to null after unregistering in onDestroy, so it is
     * unregistered at most once.
     */
    ConnectivityReceiver receiver;
    IntentFilter intentFilter;
    @BindView(R.id.edVid)
    EditText edVid;
    @BindView(R.id.imgBack)
    ImageView imgBack;

    /**
     * Read from Settings.Secure in onCreate and sent as the device_id parameter.
     */
    String androidId;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;

    /**
     * Taken from the intent extra "userVo"; supplies email, social id, name, dob, gender and the
     * photo URL.
     */
    UserVo userVo;
    /**
     * Written by loadBitmap on the background thread; stays null if the download or decode fails.
     */
    Bitmap bm = null;
    /**
     * Set only when bm decodes, so getByteData adds an image part only after a successful
     * download.
     */
    Drawable photo;

    /**
     * Sent as-is when UserVo has no gender; getParams overwrites it with UserVo's gender when one
     * is present.
     */
    String gender="None";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.socialregister);

        context = this;
        Utils.setOrientation(context);

        // The next line dereferences userVo, so the launching activity must put this extra, or
        // onCreate fails.
        userVo = (UserVo) getIntent().getSerializableExtra("userVo");

        // Starts the photo download before the views are bound; the result only reaches the photo
        // field, read later when the request body is built.
        new AsyncTaskRunner().execute(userVo.getPersonPhotoUrl());


        // Must run before the listeners below are attached, because imgBack and coordinatorLayout
        // are null until bound.
        ButterKnife.bind(this);
        intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        receiver = new ConnectivityReceiver();
        registerReceiver(receiver, intentFilter);
        // Makes the application route connectivity changes to onNetworkConnectionChanged on this
        // activity.
        Vibezmusicapp.getAppInstance().setConnectivityListener(this);

        androidId = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        Log.e("androidId", "" + androidId);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SocialSignupScreen.this.finish();

                try {
                    // Runs after finish() has been requested; any failure while hiding the
                    // keyboard is ignored.
                    Utils.hideKeyboard(context);
                } catch (Exception exee) {

                }
            }
        });

        coordinatorLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Utils.hideKeyboard(context);
                // Returning false leaves the touch unconsumed, so child views still receive it.
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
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

    // Method to manually check connection status
    public boolean checkConnection() {
        // Besides returning the state, this shows the online/offline message through showSnack.
        boolean isConnected = ConnectivityReceiver.isConnected();
        showSnack(isConnected);
        return isConnected;
    }

    // Shows the connection status
    @SuppressLint("WrongConstant")
    public void showSnack(boolean isConnected) {
        // Online dismisses the shared Utils.alertDialog if one exists; offline shows it again
        // through setNetworkAlert.
        if (isConnected) {
            ToastUtil.showNetWork(this, "Vibez is online", coordinatorLayout, "");
            if (Utils.alertDialog != null) {
                try {
                    Utils.alertDialog.dismiss();
                } catch (Exception exee) {

                }
            }

        } else {

            ToastUtil.showNetWork(this, "Vibez is offline", coordinatorLayout, "");
            Utils.setNetworkAlert(this);

        }
    }

    @Override
    public void completionHandler(JSONObject back) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public void onRegister(View view) {
        // Registration runs only when both the connection check and checkValidation pass; each
        // shows its own message on failure.
        boolean connectionStatus = checkConnection();
        if (connectionStatus) {
            if (checkValidation()) {
                register();
            }
        }
    }


    private void register() {

        // Posts to BASE_URL + "api/socialSignup"; both listeners close the progress dialog shown
        // just before queueing.
        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, BuildConfig.BASE_URL + "api/socialSignup", new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                Utils.closeProgressDialog();

                String resultResponse = new String(response.data);

                try {
                    JSONObject rootObject = new JSONObject(resultResponse);

                    // getString throws if "code" is missing; the catch below then only logs, with
                    // no message and no navigation.
                    String status_code = rootObject.getString("code");

                    // Compared as text, so a numeric 200 or the string "200" both match.
                    if (status_code.equalsIgnoreCase("200")) {

                        // Saving first means LauncherActivity can already read the stored token
                        // when it starts.
                        saveData(rootObject);

                        ToastUtil.show(getApplicationContext(), "Register Successfully", coordinatorLayout);


                        Log.e("token...", "" + !SharedPreferenceUtil.getString("token", "").isEmpty());

                        Intent home = new Intent(getApplicationContext(), LauncherActivity.class);
                        home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        // CLEAR_TASK with NEW_TASK removes this screen and any earlier ones from
                        // the back stack.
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
                // Starts from unknown_error and is refined below; if nothing matches, this text is
                // shown.
                String message = getResources().getString(R.string.unknown_error);
                NetworkResponse response = error.networkResponse;
                if (response == null) {
                    // Exact class equality is used, so a subclass of TimeoutError or
                    // NoConnectionError keeps the unknown_error text.
                    if (error.getClass().equals(TimeoutError.class)) {
                        message = getResources().getString(R.string.request_timeout);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        message = getResources().getString(R.string.failed_to_connect_server);
                    }
                } else {
                    String result = new String(response.data);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Example: a 400 with message "ID taken" shows "ID taken" followed by
                        // check_your_inputs; a 404 replaces it; a non-JSON body leaves
                        // unknown_error and skips the status check.
                        message = jsonObject.getString("message");

                        if (response.statusCode == 404) {
                            message = getResources().getString(R.string.resource_not_found);
                        } else if (response.statusCode == 401) {
                            message = message + getResources().getString(R.string.please_login_again);
                        } else if (response.statusCode == 400) {
                            message = message + getResources().getString(R.string.check_your_inputs);
                        } else if (response.statusCode == 500) {
                            message = message + getResources().getString(R.string.something_wrong_happened);
                        }

                    } catch (JSONException eProcess) {
                        eProcess.printStackTrace();
                    }
                }
                ToastUtil.show(getApplicationContext(), message, coordinatorLayout);
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Read when Volley builds the body, so the Vibez ID is the EditText text at that
                // moment.
                Map<String, String> params = new HashMap<>();
                params.put("email", userVo.getEmail());
                params.put("social_id", userVo.getSocial_id());
                params.put("name", userVo.getUsername());
                params.put("vibez_id", edVid.getText().toString());

                Log.e("DOB","+++++"+userVo.getDob());
                Log.e("GENDER","+++++"+userVo.getGender());


                if(userVo.getDob()!=null) {
                    params.put("dob", userVo.getDob().toString());
                }else{
                    try {
                        // Without a date of birth, the fixed string in this branch is sent as dob.
                        params.put("dob", "1111-11-11");
                    }catch (Exception e){
                        params.put("dob", "1111-11-11");
                    }

                }

                if(userVo.getGender()!=null) {
                    gender=userVo.getGender();
                }
                params.put("gender", gender);

                // Empty string when no FCM token has been stored.
                params.put("fcm_token", SharedPreferenceUtil.getString("fcm_token", ""));
                params.put("device_type", "Android");
                params.put("device_id", androidId);

                return params;
            }

            /*
             * Attaches the loaded profile photo as a JPEG part
             * */
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();

                // With no decoded photo the map stays empty and only the text fields are sent.
                if (photo != null) {
                    params.put("image", new DataPart("image.jpg", getFileDataFromDrawable(getApplicationContext(), photo), "image/jpeg"));
                }
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                return new HashMap<>();
            }
        };

        Utils.showProgressDialog(SocialSignupScreen.this);

        // 24-second timeout per attempt, with Volley's default retry count and backoff multiplier.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(
                24 * 1000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        //adding the request to volley
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(multipartRequest);
    }

    /**
     * Reads data.token and data.user fields into shared preferences; token and id use getString,
     * so if either is missing, or data or user is absent, the exception skips every later put and
     * save(), silently.
     */
    private void saveData(JSONObject rootObject) {

        try {

            SharedPreferenceUtil.putValue("token", rootObject.optJSONObject("data").getString("token"));
            SharedPreferenceUtil.putValue("id", rootObject.optJSONObject("data").optJSONObject("user").getString("id"));
            // optString stores "" for a missing key instead of throwing.
            SharedPreferenceUtil.putValue("email", rootObject.optJSONObject("data").optJSONObject("user").optString("email"));
            SharedPreferenceUtil.putValue("vibez_id", rootObject.optJSONObject("data").optJSONObject("user").optString("vibez_id"));
            SharedPreferenceUtil.putValue("name", rootObject.optJSONObject("data").optJSONObject("user").optString("name"));

            SharedPreferenceUtil.putValue("image", rootObject.optJSONObject("data").optJSONObject("user").optString("image"));
            SharedPreferenceUtil.putValue("email_otp", rootObject.optJSONObject("data").optJSONObject("user").optString("email_otp"));
            SharedPreferenceUtil.putValue("email_verify", rootObject.optJSONObject("data").optJSONObject("user").optString("email_verify"));
            SharedPreferenceUtil.putValue("dob", rootObject.optJSONObject("data").optJSONObject("user").optString("dob"));
            SharedPreferenceUtil.putValue("gender", rootObject.optJSONObject("data").optJSONObject("user").optString("gender"));
            try {
                // Its own try block, so a failure on design alone still lets save() run.
                SharedPreferenceUtil.putValue("design", rootObject.optJSONObject("data").optJSONObject("user").optString("design"));
            }catch (Exception ee){

            }

            // The values above are persisted here.
            SharedPreferenceUtil.save();
        } catch (Exception e) {

        }
    }

    /**
     * Only doInBackground does work; the returned string and onPostExecute go unused.
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
        }


        @Override
        protected String doInBackground(String... params) {

            // params[0] is the photo URL; any failure, including a bad or null URL, is caught
            // inside loadBitmap.
            loadBitmap(params[0]);
            return "";
        }

        @Override
        protected void onPostExecute(String result) {


        }


    }

    /**
     * Blocking network read; it runs inside AsyncTaskRunner, off the main thread.
     */
    public void loadBitmap(String url) {
        URL urlConnection = null;
        InputStream input = null;
        BufferedInputStream bufferedInputStream = null;
        try {
            urlConnection = new URL(url);
            URLConnection connection = urlConnection.openConnection();
            connection.connect();
            input = connection.getInputStream();
            bufferedInputStream = new BufferedInputStream(input, 8192);
            // decodeStream returns null when the bytes are not a decodable image, leaving photo
            // unset.
            bm = BitmapFactory.decodeStream(bufferedInputStream);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so a failure closing one still attempts the
            // other.
            try {
                if (bufferedInputStream != null)
                    bufferedInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (input != null)
                    input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (bm != null) {
            photo = new BitmapDrawable(getResources(), bm);
        }
    }

    /**
     * The drawable must be a BitmapDrawable or the cast throws; the bitmap is re-encoded as JPEG
     * at quality 80.
     */
    public static byte[] getFileDataFromDrawable(Context context, Drawable drawable) {
        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        Bitmap bitmap = bitmapDrawable.getBitmap();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    private boolean checkValidation() {

        Utils.hideKeyboard(this);

        // Length is checked untrimmed: "" gets the enter-ID message, "a" or " " gets the
        // two-character message, and "ab" passes.
        if (edVid.getText().toString().length() == 0) {
            ToastUtil.show(SocialSignupScreen.this, "Please enter Vibez ID", coordinatorLayout);

            return false;

        } else if (edVid.getText().toString().length() <= 1) {
            ToastUtil.show(SocialSignupScreen.this, "Please enter atleast two characters in vibez ID", coordinatorLayout);
            return false;
        }
        return true;


    }

}
