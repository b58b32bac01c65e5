/*
 * Runs the sign-in screen, where the user logs in with a Vibez id and password, with Google, or
 * with Facebook. Each path sends a POST request through APIController, and every reply comes back
 * to the shared completionHandler. completionHandler uses the apiRequest field to tell which path
 * sent the request. The login field remembers the chosen provider, so a "Login Alert" dialog can
 * repeat that same path with force_login set to 1. A connectivity receiver is registered for the
 * activity's lifetime and shows online and offline notices. A successful reply stores the session
 * in shared preferences and replaces the task with VibezActivity.
 */
package com.privovel.vibez.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.privovel.vibez.R;
import com.privovel.vibez.application.APIController;
import com.privovel.vibez.application.APIResponse;
import com.privovel.vibez.application.ServiceVolley;
import com.privovel.vibez.application.Vibezmusicapp;
import com.privovel.vibez.model.UserVo;
import com.privovel.vibez.receiver.ConnectivityReceiver;
import com.privovel.vibez.utils.SharedPreferenceUtil;
import com.privovel.vibez.utils.ToastUtil;
import com.privovel.vibez.utils.Utils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Implements APIResponse so backend replies arrive in completionHandler,
 * OnConnectionFailedListener because the Google client is auto-managed with this activity as its
 * failure listener, and the connectivity listener so network changes reach
 * onNetworkConnectionChanged.
 */
public class LoginScreen extends AppCompatActivity implements APIResponse, GoogleApiClient.OnConnectionFailedListener,ConnectivityReceiver.ConnectivityReceiverListener {

    private static final String TAG = "LoginScreen";
    /**
     * signIn passes this request code to startActivityForResult, and onActivityResult matches it
     * to send the Google result to handleSignInResult. Every other request code goes to the
     * Facebook callbackManager.
     */
    private static final int RC_SIGN_IN = 7;
    @BindView(R.id.edVid)
    EditText edVid;
    @BindView(R.id.edPass)
    EditText edPass;
    @BindView(R.id.btnLogin)
    Button btnLogin;
    @BindView(R.id.btnGsignin)
    SignInButton btnGsignin;
    @BindView(R.id.btnFbconnect)
    Button btnFbconnect;
    @BindView(R.id.loginButton)
    LoginButton loginButton;
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.imgeye)
    ImageView imgeye;
    /**
     * Set to this in onCreate. The token tracker, showSnack and checkValidation read it through
     * getResources, so they depend on onCreate having run.
     */
    Context context;
    /**
     * Holds the last Graph /me JSON from Facebook, so a 401 "auth" reply in completionHandler can
     * resend the same data through loginFb.
     */
    JSONObject authobject;
    private GoogleApiClient mGoogleApiClient;
    GoogleSignInAccount acct;
    Person person;
    /**
     * Profile data from the social provider, passed to SocialSignupScreen when the backend answers
     * 403. The Facebook path replaces it with a fresh instance, while the Google path fills in the
     * existing one.
     */
    UserVo userVo = new UserVo();
    /**
     * Starts as "vibez". The Facebook button sets it to "fb" and signIn sets it to "gplus". The
     * Login button of setLoginAlert reads it to decide which sign-in path to repeat.
     */
    String login = "vibez";
    IntentFilter intentFilter;
    ConnectivityReceiver receiver;
    private AccessToken accessToken;
    private AccessToken mAccessToken;
    private CallbackManager callbackManager;
    /**
     * Only logs when the current Facebook token becomes null; it takes no other action on token
     * changes.
     */
    AccessTokenTracker accessTokenTracker = new AccessTokenTracker() {
        @Override
        protected void onCurrentAccessTokenChanged(
                AccessToken oldAccessToken,
                AccessToken currentAccessToken) {
            if (currentAccessToken == null) {
                Log.d(TAG, context.getResources().getString(R.string.loggedout_successfully));
            }
        }
    };
    /**
     * Sent as the "force_login" string, "0" or "1". Only the Login button of setLoginAlert sets it
     * to 1, and the shown code never resets it. From then on, every social login from this
     * activity sends "1".
     */
    int forceLogin = 0;
    /**
     * Records which request is in flight: 0 for the password login, 1 for Google, 2 for Facebook.
     * It is set just before each postRequest, and because there is one field, the most recent
     * request decides how completionHandler reads a reply.
     */
    int apiRequest = 0;

    /**
     * Filled in onCreate from Settings.Secure and sent as "device_id" with every login request.
     */
    String androidId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_login_changes);
        context = this;
        Utils.setOrientation(context);

        // Opened with the intent_screen extra equal to "0", the screen shows the "logged in on
        // another device" alert at once. The app name is the title, so the alert gets the Done or
        // Login/Cancel buttons depending on that title.
        if (getIntent()!=null && getIntent().hasExtra(context.getResources().getString(R.string.intent_screen))
                && getIntent().getStringExtra(context.getResources().getString(R.string.intent_screen)).
                equalsIgnoreCase("0")) {

            setLoginAlert(context, context.getResources().getString(R.string.logged_in_another_device),
                    context.getResources().getString(R.string.app_name));
        }

        // The receiver is registered for CONNECTIVITY_ACTION here and unregistered in onDestroy,
        // so it lives exactly as long as the activity.
        intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        receiver = new ConnectivityReceiver();
        registerReceiver(receiver, intentFilter);

        // Makes this activity the app-wide listener, so connectivity changes seen by
        // ConnectivityReceiver call onNetworkConnectionChanged and show the online or offline
        // notice.
        Vibezmusicapp.getAppInstance().setConnectivityListener(this);

        androidId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        Log.e("androidId",""+androidId);

        // The Facebook SDK is given the app id and initialised before initParameters reads the
        // current access token and creates the CallbackManager.
        FacebookSdk.setApplicationId(getApplication().getString(R.string.facebook_app_id));
        FacebookSdk.sdkInitialize(LoginScreen.this);
        AppEventsLogger.activateApp(this);
        initParameters();

        // Bind layout
        ButterKnife.bind(this);
        // Runs after ButterKnife.bind, which must come first because btnGsignin and the other
        // bound views are used just below. The sign-in options ask for email. The Plus API and
        // profile scope let handleSignInResult load gender, birthday and photo. enableAutoManage
        // ties the client to this activity and sends failures to onConnectionFailed.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        mGoogleApiClient = new GoogleApiClient.Builder(this).enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .addApi(Plus.API)
                .addScope(new Scope(Scopes.PROFILE))
                .build();

        // Paired with disconnect in onStop.
        mGoogleApiClient.connect();
        btnGsignin.setSize(SignInButton.SIZE_STANDARD);
        btnGsignin.setScopes(gso.getScopeArray());
        // Back sets result code 1 for the caller, then finishes. Any exception from hiding the
        // keyboard is ignored, so it cannot break the close.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(1);
                finish();
                try {
                    Utils.hideKeyboard(context);
                }catch (Exception e){}
            }
        });


        // Works only when checkConnection reports a network, and that check also shows the status
        // notice. The click sets login to "fb" and registers permissions and the callback on the
        // hidden LoginButton. performClick on that button then starts the SDK login, whose result
        // comes back through onActivityResult to callbackManager.
        btnFbconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.btnFbconnect && checkConnection()) {
                    login = "fb";
                    faceBookLogin();
                    loginButton.performClick();
                }
            }
        });
        // Any touch on the background hides the keyboard. Returning false leaves the touch
        // unconsumed, so other views still receive it.
        coordinatorLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Utils.hideKeyboard(context);
                return false;
            }
        });

        // The view tag holds the state, "notvisible" or "visible", and the layout must give the
        // icon an initial tag because getTag().toString() is called without a null check. For
        // example, with tag "notvisible", a click shows the password as plain text with the red
        // eye, and a second click masks it again with the gray eye.
        imgeye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(view.getTag().toString().equalsIgnoreCase("notvisible")) {
                    imgeye.setTag("visible");
                    imgeye.setImageResource(0);
                    imgeye.setImageResource(R.drawable.redeye);;
                    // Removing the transformation method, along with switching to a plain text
                    // input type, is what actually shows the characters.
                    edPass.setInputType(InputType.TYPE_CLASS_TEXT);
                    edPass.setTransformationMethod(null);
                }else {
                    imgeye.setTag("notvisible");
                    imgeye.setImageResource(0);
                    imgeye.setImageResource(R.drawable.grayeye);
                    // Masking needs both the password input variation and a
                    // PasswordTransformationMethod, mirroring the two steps in the visible branch.
                    edPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    edPass.setTransformationMethod(new PasswordTransformationMethod());
                }

            }
        });


    }

    /**
     * Caches the current Facebook token and creates the CallbackManager. faceBookLogin registers
     * its callback on this manager, and onActivityResult forwards non-Google results to it, so
     * this must run before either is used.
     */
    public void initParameters() {
        accessToken = AccessToken.getCurrentAccessToken();
        callbackManager = CallbackManager.Factory.create();
    }

    /**
     * The receiver is set to null after unregistering, so a repeated call skips the unregister.
     */
    @Override
    protected void onDestroy() {
        if (receiver!=null) {
            unregisterReceiver(receiver);
            receiver=null;
        }
        super.onDestroy();
    }

    /**
     * Its View parameter matches a click-handler signature. It only delegates to signIn.
     */
    public void onGconnect(View view) {
        signIn();
    }

    /**
     * Sets the read permissions and registers a callback on the LoginButton each time it is
     * called. On success it asks the Graph API for the user's profile, builds userVo from the
     * reply, then calls loginFb. Cancel or error logs out of LoginManager and ignores any
     * exception, so the next attempt starts without a Facebook session.
     */
    private void faceBookLogin() {
        loginButton.setReadPermissions(Arrays.asList("public_profile", "email", "user_birthday", "user_friends"));
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.i("loginResult", "" + loginResult);
                loginResult.getAccessToken().getToken();
                // The me-request runs asynchronously, and the backend login happens only inside
                // its completion, so a profile fetch that fails leaves the backend untouched.
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(
                                    JSONObject object,
                                    GraphResponse response) {
                                Log.i("LoginActivity", response.toString());
                                authobject = object;
                                // Get facebook data from login
                                userVo = new UserVo();

                                // optString returns an empty string for a missing key, so an
                                // ungranted birthday is stored as "".
                                userVo.setDob(object.optString("birthday"));

                                userVo.setGender(object.optString("gender"));
                                // Anything other than "female", ignoring case, becomes "Male",
                                // including an empty value. For example, "FEMALE" gives "Female"
                                // and "" gives "Male".
                                if (!userVo.getGender().equalsIgnoreCase("female")) {
                                    userVo.setGender("Male");
                                } else {
                                    userVo.setGender("Female");
                                }

                                userVo.setUsername(object.optString("first_name"));
                                userVo.setEmail(object.optString("email"));
                                userVo.setSocial_id(object.optString("id"));

                                // The picture URL is built from the Facebook id at 200 by 150. If
                                // it is malformed, the photo stays unset, but loginFb still runs.
                                URL profile_pic = null;
                                try {
                                    profile_pic = new URL(
                                            "https://graph.facebook.com/" + userVo.getSocial_id() + "/picture?width=200&height=150");
                                    Log.i("profile_pic",
                                            "" + profile_pic);
                                    userVo.setPersonPhotoUrl(profile_pic.toString());

                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                }
                                loginFb(object);

                            }
                        });
                // The fields parameter limits the Graph reply to these keys. email and birthday
                // appear only when the user granted those permissions, which loginFb checks for
                // email.
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,first_name,last_name,email,gender,birthday");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                Log.i("onCancel", "Cancel");
                try {
                    LoginManager.getInstance().logOut();
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(FacebookException exception) {
                try {
                    LoginManager.getInstance().logOut();
                } catch (Exception e) {

                }
            }

        });
    }

    /**
     * Requests with RC_SIGN_IN go to the Google handler, and all others go to callbackManager,
     * which delivers the Facebook callback registered in faceBookLogin.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.d(TAG, "onConnectionFailed:" + connectionResult);
    }

    /**
     * login is set to "gplus" after the intent is launched. The result arrives later through
     * onActivityResult, so the value is in place before any reply comes back.
     */
    private void signIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
        login ="gplus";
    }

    /**
     * Signs out of Google. The result callback is empty, so the outcome is ignored.
     */
    private void signOut() {
        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(@NonNull Status status) {

                    }
                });
    }

    /**
     * Sets apiRequest to 2 so completionHandler reads the reply as a Facebook login. auth_key is
     * "email" when the Graph JSON has an email, and otherwise "phone", with optString giving "" if
     * no phone exists. Unlike the other two paths, it sends no fcm_token.
     */
    private void loginFb(JSONObject authobject) {
        apiRequest = 2;
        ServiceVolley service = new ServiceVolley();
        APIController controller = new APIController(service);
        String key = "";
        String value = "";
        if (authobject.has("email")) {
            key = "email";
            value = authobject.optString("email");
        } else {
            key = "phone";
            value = authobject.optString("phone");
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("auth_key", key);
        params.put("auth_value", value);
        params.put("social_id", authobject.optString("id"));
        params.put("force_login",""+forceLogin);
        params.put("device_id", androidId);
        params.put("device_type", "Android");

        // Same "socialLogin" endpoint as the Google path. The activity is passed in as the
        // APIResponse, so the reply arrives in completionHandler.
        controller.postRequest("socialLogin",
                params, false, 1, this, this);
    }

    /**
     * Sets apiRequest to 1 and posts to "socialLogin" with the Google account id as social_id. It
     * also sends the stored fcm_token, which defaults to "" when none is saved, along with the
     * current force_login and device id.
     */
    private void login(GoogleSignInAccount acct) {
        apiRequest = 1;
        ServiceVolley service = new ServiceVolley();
        APIController controller = new APIController(service);
        String key = "";
        String value = "";
        if (acct.getEmail() != null) {
            key = "email";
            value = acct.getEmail();
        } else {
            key = "phone";
            value = acct.getEmail();
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("auth_key", key);
        params.put("auth_value", value);
        params.put("social_id", acct.getId());
        params.put("fcm_token", SharedPreferenceUtil.getString("fcm_token",""));
        params.put("device_type", "Android");
        params.put("force_login", forceLogin+"");
        params.put("device_id", androidId);

        controller.postRequest("socialLogin",
                params, false, 1, this, this);
    }

    /**
     * Revokes the app's Google access. As with signOut, the callback is empty, so the result is
     * ignored.
     */
    private void revokeAccess() {
        Auth.GoogleSignInApi.revokeAccess(mGoogleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(@NonNull Status status) {
                    }
                });
    }

    /**
     * A failed sign-in is only logged. On success, the Plus profile for the account id loads
     * asynchronously. Gender, birthday, photo, name, email and id go into userVo, and only then
     * does login send the backend request.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        Log.d(TAG, "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            // Get account information
            acct = result.getSignInAccount();
            acct.getPhotoUrl();
            acct.getId();
            PendingResult<People.LoadPeopleResult> result1 = Plus.PeopleApi.load(mGoogleApiClient, acct.getId());
            result1.setResultCallback(new ResultCallback<People.LoadPeopleResult>() {
                @Override
                public void onResult(@NonNull People.LoadPeopleResult loadPeopleResult) {

                    // Takes the first person in the loaded buffer as the signed-in account's
                    // profile.
                    person = loadPeopleResult.getPersonBuffer().get(0);

                    if (person != null) {
                        int gender = person.getGender();
                        // Gender code 0 gives "Male", 1 gives "Female", and any other value gives
                        // "OTHERS". For example, a Plus gender of 2 stores "OTHERS".
                        if (gender == 0) {
                            userVo.setGender("Male");
                        } else if (gender == 1) {
                            userVo.setGender("Female");
                        } else {
                            userVo.setGender("OTHERS");
                        }
                        Log.i("LoginScreen", "OnGSignSuccess: gender " + userVo.getGender());
                    }
                    userVo.setDob(person.getBirthday());
                    userVo.setUsername(acct.getDisplayName());
                    userVo.setPersonPhotoUrl(person.getImage().getUrl());
                    userVo.setEmail(acct.getEmail());
                    userVo.setSocial_id(acct.getId());


                    login(acct);


                }
            });


        }
    }

    /**
     * Hides the keyboard, then checks the id before the password, so at most one toast appears.
     * The checks are on raw length, so an entry of only spaces passes.
     */
    private boolean checkValidation() {
        Utils.hideKeyboard(this);
        if (edVid.getText().toString().length() == 0) {
            ToastUtil.show(this, context.getResources().getString(R.string.enter_id), coordinatorLayout);
            return false;
        } else if (edPass.getText().toString().length() == 0) {
            ToastUtil.show(this, context.getResources().getString(R.string.enter_pass), coordinatorLayout);
            return false;
        }
        return true;
    }

    /**
     * Takes a View, matching a click-handler signature. It always sends force_login 0, and only
     * the alert's Login button resends with 1.
     */
    public void loginRequest(View view) {
       loginAPI(0);
    }


    /**
     * Requires a network first and then filled-in fields. Either check can stop the request, each
     * with its own notice. The forceLogin parameter shadows the field of the same name, so this
     * request sends the argument, not the field.
     */
    @SuppressLint("HardwareIds")
    private void loginAPI(int forceLogin){
        if (checkConnection()){
            if (checkValidation()){

                apiRequest = 0;
                ServiceVolley service = new ServiceVolley();
                APIController controller = new APIController(service);

                HashMap<String, String> params = new HashMap<>();
                params.put("vibez_id", edVid.getText().toString());
                params.put("password", edPass.getText().toString());
                params.put("fcm_token", SharedPreferenceUtil.getString("fcm_token",""));
                params.put("device_type", "Android");
                params.put("device_id",androidId);
                params.put("force_login", forceLogin+"");

                controller.postRequest("login", params, false, 1, this, this);
            }
        }
    }

    /**
     * Branches first on apiRequest, then on the reply's "code" string, compared ignoring case. Any
     * exception, such as a missing code or data object, is caught and printed, so a malformed
     * reply changes nothing on screen.
     */
    @Override
    public void completionHandler(JSONObject params) {
        try {
            if (apiRequest == 0) {
                if (params.getString("code").equalsIgnoreCase("200")) {
                    // The token is written here and again in saveData. A reply with code 200 but
                    // no data.token throws at this point, which skips saveData and the navigation.
                    SharedPreferenceUtil.putValue("token",params.getJSONObject("data").getString("token"));
                    SharedPreferenceUtil.putValue("is_social_login","0");
                    // is_social_login is set to "0" here and to "1" in the two social branches, so
                    // later screens can tell how the session was created.
                    saveData(params);
                    ToastUtil.show(this,getResources().getString(R.string.success),coordinatorLayout);
                    // Clearing the task and starting a new one means Back from VibezActivity
                    // cannot return to this login screen.
                    Intent i = new Intent(getApplicationContext(), VibezActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                }else if(params.getString("code").equalsIgnoreCase("401") ){
                    ToastUtil.show(this,params.getString("message"),coordinatorLayout);

                }else if(params.getString("code").equalsIgnoreCase("403") ){
                    ToastUtil.show(this,params.getString("message"),coordinatorLayout);

                    Intent i = new Intent(getApplicationContext(), LoginScreen.class);
                    i.putExtra("screen", "1");
                    startActivity(i);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }else {
                    setLoginAlert(this,params.getString("message"),"Login Alert!");
                }
            }
            // else if login from Google
            else if (apiRequest == 1) {

                if (params.getString("code").equalsIgnoreCase("200")) {
                    SharedPreferenceUtil.putValue("is_social_login","1");
                    saveData(params);
                    ToastUtil.show(this,getResources().getString(R.string.success),coordinatorLayout);
                    Intent i = new Intent(getApplicationContext(), VibezActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                }else if(params.getString("code").equalsIgnoreCase("401") ){
                    ToastUtil.show(this,params.getString("message"),coordinatorLayout);
                }else if(params.getString("code").equalsIgnoreCase("403") ){
                    ToastUtil.show(this,params.getString("message"),coordinatorLayout);

                    // After the 403 message, the signup screen opens 1000 ms later with the Google
                    // profile held in userVo. Codes the Google branch does not list are ignored.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent i = new Intent(getApplicationContext(), SocialSignupScreen.class);
                            i.putExtra("userVo", userVo);
                            startActivity(i);
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                        }
                    },1000);
                }else if(params.getString("code").equalsIgnoreCase("402")){
                    setLoginAlert(this,params.getString("message"),"Login Alert!");
                }

            }
            // else if login from fb
            else if (apiRequest == 2) {

                if (params.getString("code").equalsIgnoreCase("200")) {
                    ToastUtil.show(this,getResources().getString(R.string.success),coordinatorLayout);
                    SharedPreferenceUtil.putValue("is_social_login","1");
                    saveData(params);
                    Intent i = new Intent(getApplicationContext(), VibezActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                }else if(params.getString("code").equalsIgnoreCase("403") ){
                    ToastUtil.show(this,params.getString("message"),coordinatorLayout);

                    // Same delayed hand-off as the Google branch, here carrying the profile built
                    // from the Graph reply.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent i = new Intent(getApplicationContext(), SocialSignupScreen.class);
                            i.putExtra("userVo", userVo);
                            startActivity(i);
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                        }
                    },1000);
                }else if(params.getString("code").equalsIgnoreCase("402")){
                    setLoginAlert(this,params.getString("message"),"Login Alert!");

                } else if (params.getString("code").equalsIgnoreCase("401")) {
                    if (params.getString("message").contains("auth")) {
                       loginFb(authobject);
                    } else {
                        ToastUtil.show(this, params.getString("message"), coordinatorLayout);
                    }

                }

            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds a dialog with a centered, bold, black 20sp TextView as its title. A title equal to
     * "Vibez", ignoring case, gets a single Done button. Any other title gets Login and Cancel,
     * where Login sets forceLogin to 1 and repeats the path named by login: Google, Facebook, or
     * the password login.
     */
    public void setLoginAlert(final Context context, String msg, String title) {
        AlertDialog.Builder dialog;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            dialog = new AlertDialog.Builder(context, R.style.AlertDialogLogin);
        }else{
            dialog = new AlertDialog.Builder(context, R.style.AlertDialogLogin);
        }
        TextView tv = new TextView(this);
        tv.setText(title);
        tv.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        tv.setPadding(0,20,0,0);
        tv.setTextSize(20);
        tv.setTextColor(Color.BLACK);
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        dialog.setCustomTitle(tv);
        if (title.equalsIgnoreCase("Vibez")){
        // The leading newline puts space between the custom title and the message.
        dialog.setMessage("\n" + msg)
                .setPositiveButton("Done",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                })

                .show();
        }else {
            dialog.setMessage("\n" + msg)
                    .setPositiveButton("Login",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (login.equalsIgnoreCase("gplus")) {

                                forceLogin=1;
                                signIn();
                            } else if (login.equalsIgnoreCase("fb")) {
                                forceLogin=1;
                                faceBookLogin();

                            } else {
                                forceLogin=1;
                                loginAPI(forceLogin);
                            }

                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })

                    .show();
        }



    }
    /**
     * Copies data.token and the data.user fields into shared preferences, then calls save once. A
     * missing token or user id throws before save is reached, and the exception is swallowed.
     * Other fields use optString, so absent ones are stored as "". design has its own try, so a
     * failure there still leaves save to run.
     */
    private void saveData(JSONObject params) {
        try {

            SharedPreferenceUtil.putValue("token", params.optJSONObject("data").getString("token"));
            SharedPreferenceUtil.putValue("id", params.optJSONObject("data").optJSONObject("user").getString("id"));
            SharedPreferenceUtil.putValue("email", (params.optJSONObject("data").optJSONObject("user").optString("email")));
            SharedPreferenceUtil.putValue("vibez_id", (params.optJSONObject("data").optJSONObject("user").optString("vibez_id")));
            SharedPreferenceUtil.putValue("name", (params.optJSONObject("data").optJSONObject("user").optString("name")));
            SharedPreferenceUtil.putValue("image", (params.optJSONObject("data").optJSONObject("user").optString("image")));
            SharedPreferenceUtil.putValue("email_otp", (params.optJSONObject("data").optJSONObject("user").optString("email_otp")));
            SharedPreferenceUtil.putValue("email_verify", (params.optJSONObject("data").optJSONObject("user").optString("email_verify")));
            SharedPreferenceUtil.putValue("dob", (params.optJSONObject("data").optJSONObject("user").optString("dob")));
            SharedPreferenceUtil.putValue("gender", (params.optJSONObject("data").optJSONObject("user").optString("gender")));
            try{
            SharedPreferenceUtil.putValue("design",(params.optJSONObject("data").optJSONObject("user").optString("design")));
            }catch (Exception e){}

            SharedPreferenceUtil.save();

        } catch (Exception e) {

        }
    }

    /**
     * Disconnects the Google client that onCreate connected.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mGoogleApiClient.disconnect();
    }


    /**
     * Opens ForgotpassScreen on top of this screen with a fade, and leaves the login screen in
     * place.
     */
    public void forgotpass(View view) {
        startActivity(new Intent(this, ForgotpassScreen.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Called through the app-wide connectivity listener set in onCreate on every network change.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        showSnack(isConnected);
    }
    /**
     * Reads the current status and also shows the online or offline notice. Every guarded action
     * therefore shows a notice, even when it goes ahead.
     */
    public boolean checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        showSnack(isConnected);
        return isConnected;
    }

    /**
     * Online shows the online notice and dismisses the shared Utils.alertDialog if one exists,
     * ignoring dismissal errors. Offline shows the offline notice and the network alert from
     * Utils.
     */
    @SuppressLint("WrongConstant")
    public void showSnack(boolean isConnected) {

        if (isConnected) {
            ToastUtil.showNetWork(this, context.getResources().getString(R.string.online), coordinatorLayout,"");
            if (Utils.alertDialog!=null) {
                try {

                    Utils.alertDialog.dismiss();
                }catch (Exception e){}
            }
        } else {
            ToastUtil.showNetWork(this, context.getResources().getString(R.string.offline), coordinatorLayout,"");
            Utils.setNetworkAlert(this);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
