/*
 * Runs the change-password screen, which has three password fields, each with an eye icon that
 * shows or hides its text. The screen checks length and match locally, then POSTs the old and new
 * passwords to the changePassword endpoint through APIController; the reply is handled in
 * completionHandler. A ConnectivityReceiver is registered in onCreate and unregistered in
 * onDestroy, and showSnack turns network changes into an online or offline notice and the shared
 * network alert in Utils. resetPassword sends only when checkConnection reports a connection and
 * checkValidation passes.
 */
package com.privovel.vibez.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.privovel.vibez.Constant;
import com.privovel.vibez.R;
import com.privovel.vibez.application.APIController;
import com.privovel.vibez.application.APIResponse;
import com.privovel.vibez.application.ServiceVolley;
import com.privovel.vibez.application.Vibezmusicapp;
import com.privovel.vibez.receiver.ConnectivityReceiver;
import com.privovel.vibez.utils.ToastUtil;
import com.privovel.vibez.utils.Utils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Implements APIResponse so it can be passed to APIController as the reply callback. Implements
 * ConnectivityReceiverListener so it can be set as the application's connectivity listener.
 */
public class ChangepassScreen extends AppCompatActivity implements APIResponse, ConnectivityReceiver.ConnectivityReceiverListener {
    private static final String TAG = "LoginScreen";
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.btnLogin)
    Button btnLogin;
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.edold)
    EditText edold;
    @BindView(R.id.ednew)
    EditText ednew;
    @BindView(R.id.edcnew)
    EditText edcnew;
    @BindView(R.id.imgeOldpass)
    ImageView imgeOldpass;
    @BindView(R.id.imgNewepass)
    ImageView imgNewepass;
    @BindView(R.id.imgCpepass)
    ImageView imgCpepass;
    Context context;

    int apiRequest = 0;
    /**
     * Broadcast receiver
     **/

    IntentFilter intentFilter;
    /**
     * Kept so onDestroy can unregister the same instance that onCreate registered.
     */
    ConnectivityReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept as a field so the anonymous listeners below can reach the activity when hiding the
        // keyboard.
        context = this;
        Utils.setOrientation(context);
        setContentView(R.layout.layout_changepass);
        // Must come after setContentView, because binding looks up the annotated ids in the
        // inflated layout; if it ran earlier, the view fields used by the listeners below would
        // not be set.
        ButterKnife.bind(this);

        // register connection status listener
        intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        receiver = new ConnectivityReceiver();
        registerReceiver(receiver, intentFilter);
        // Hands this activity to the application object as its connectivity listener, whose
        // callback is onNetworkConnectionChanged.
        Vibezmusicapp.getAppInstance().setConnectivityListener(this);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() only schedules the close, so the keyboard is still hidden afterwards;
                // any exception from that is ignored.
                finish();
                try {
                    Utils.hideKeyboard(context);
                } catch (Exception ex) {
                }
            }
        });
        coordinatorLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyboard(context);
                // Returning false leaves the touch unconsumed, so the layout and its children
                // still handle it after the keyboard is hidden.
                return false;
            }
        });
        imgeOldpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tag holds the toggle state as text, compared ignoring case. For example, the
                // tag "notvisible" shows the text, sets the red eye and changes the tag to
                // "visible"; the next tap takes the else branch and masks the text again. Any tag
                // other than "notvisible" also takes the else branch.
                if (v.getTag().toString().equalsIgnoreCase("notvisible")) {
                    imgeOldpass.setTag("visible");
                    imgeOldpass.setImageResource(0);
                    imgeOldpass.setImageResource(R.drawable.redeye);
                    // The plain text class, without the password variation, and a null
                    // transformation method together make the typed characters readable.
                    edold.setInputType(InputType.TYPE_CLASS_TEXT);
                    edold.setTransformationMethod(null);

                } else {
                    imgeOldpass.setTag("notvisible");
                    imgeOldpass.setImageResource(0);
                    imgeOldpass.setImageResource(R.drawable.grayeye);
                    // Sets the text class with the password variation, so the input type
                    // differs from the visible case.
                    edold.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    edold.setTransformationMethod(new PasswordTransformationMethod());
                }
            }
        });
        // Same toggle as the old-password eye, applied to the new-password field.
        imgNewepass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag().toString().equalsIgnoreCase("notvisible")) {
                    imgNewepass.setTag("visible");
                    imgNewepass.setImageResource(0);
                    imgNewepass.setImageResource(R.drawable.redeye);
                    ednew.setInputType(InputType.TYPE_CLASS_TEXT);
                    ednew.setTransformationMethod(null);

                } else {
                    imgNewepass.setTag("notvisible");
                    imgNewepass.setImageResource(0);
                    imgNewepass.setImageResource(R.drawable.grayeye);
                    ednew.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    ednew.setTransformationMethod(new PasswordTransformationMethod());
                }
            }
        });
        // Same toggle again, applied to the repeat-password field.
        imgCpepass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag().toString().equalsIgnoreCase("notvisible")) {
                    imgCpepass.setTag("visible");
                    imgCpepass.setImageResource(0);
                    imgCpepass.setImageResource(R.drawable.redeye);
                    edcnew.setInputType(InputType.TYPE_CLASS_TEXT);
                    edcnew.setTransformationMethod(null);

                } else {
                    imgCpepass.setTag("notvisible");
                    imgCpepass.setImageResource(0);
                    imgCpepass.setImageResource(R.drawable.grayeye);

                    edcnew.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    edcnew.setTransformationMethod(new PasswordTransformationMethod());
                }
            }
        });

    }


    /**
     * Checks in a fixed order and stops at the first failure, showing one message and returning
     * false. The order is: old, new and repeat fields, each for empty and then for under 6
     * characters, then whether new and repeat are equal. For example, a 5-character old password
     * gets the old-password too-short message before the new field is looked at.
     */
    private boolean checkValidation() {
        Utils.hideKeyboard(this);

        if (edold.getText().toString().length() == 0) {
            ToastUtil.show(this, "Please enter old password", coordinatorLayout);
            return false;
        } else if (edold.getText().toString().length() < 6) {
            ToastUtil.show(this, "Old Password to short", coordinatorLayout);
            return false;
        } else if (ednew.getText().toString().length() == 0) {
            ToastUtil.show(this, "Please enter new password", coordinatorLayout);
            return false;
        } else if (ednew.getText().toString().length() < 6) {
            ToastUtil.show(this, "New Password to short", coordinatorLayout);
            return false;
        } else if (edcnew.getText().toString().length() == 0) {
            ToastUtil.show(this, "Please enter repeat password", coordinatorLayout);
            return false;
        } else if (edcnew.getText().toString().length() < 6) {
            ToastUtil.show(this, "Repeat Password to short", coordinatorLayout);
            return false;
        } else if (!ednew.getText().toString().equals(edcnew.getText().toString())) {
            ToastUtil.show(getApplicationContext(), "Password not matched", coordinatorLayout);
            return false;
        } else if (!edcnew.getText().toString().equals(ednew.getText().toString())) {
            ToastUtil.show(getApplicationContext(), "Password not matched", coordinatorLayout);
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // The null check and the reset below make sure the receiver is unregistered at most once.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }

        super.onDestroy();
    }

    /**
     * Callback will be called when there is change in network connectivity
     *
     * @param isConnected
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        showSnack(isConnected);
    }

    /**
     * Showing the status in Snackbar
     */
    public boolean checkConnection() {

        // Reads the current state and shows the matching online or offline notice on every call.
        // It returns the state so resetPassword can stop when the device is offline.
        boolean isConnected = ConnectivityReceiver.isConnected();
        showSnack(isConnected);
        return isConnected;
    }

    /**
     * Showing the status in Snackbar
     */
    @SuppressLint("WrongConstant")
    public void showSnack(boolean isConnected) {
        // When online, it also dismisses the shared Utils.alertDialog if one exists and ignores
        // any error from that. When offline, it raises the network alert through
        // Utils.setNetworkAlert.
        if (isConnected) {
            ToastUtil.showNetWork(this, "Vibez is online", coordinatorLayout, "");
            try {
                if (Utils.alertDialog != null)
                    Utils.alertDialog.dismiss();
            } catch (Exception ex) {
            }
        } else {
            ToastUtil.showNetWork(this, "Vibez is offline", coordinatorLayout, "");
            Utils.setNetworkAlert(this);
        }
    }



    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Takes a View, the signature Android needs for a handler named in a layout's onClick
     * attribute. Both checks run in order: connection first, then field validation.
     */
    public void resetPassword(View view) {


        if (checkConnection()) {
            if (checkValidation()) {
                if (edold.getText().toString().length() > 0) {
                    apiRequest = 0;

                    ServiceVolley serviceVolley = new ServiceVolley();
                    APIController apiController = new APIController(serviceVolley);
                    HashMap<String, String> params = new HashMap<>();
                    // Only the old and new passwords are sent; the repeat field is checked locally
                    // and never sent.
                    params.put("oldPassword", edold.getText().toString());
                    params.put("newPassword", ednew.getText().toString());
                    // The activity is passed twice, once where an APIResponse is expected, which
                    // is how its completionHandler can receive the reply.
                    apiController.postRequest("changePassword", params, true, Request.Method.POST, this, this);
                } else {
                    ToastUtil.show(getApplicationContext(), getResources().getString(R.string.something_wrong_happened), coordinatorLayout);
                }

            }
        }


    }

    @Override
    public void completionHandler(JSONObject jsonObject) {
        try {

            if (jsonObject.getString("code").equalsIgnoreCase(Constant.API_SUCESS)) {
                ToastUtil.show(this, jsonObject.getString("message"), coordinatorLayout);
                finish();
            } else if (jsonObject.getString("code").equalsIgnoreCase(Constant.API_ERR))
                ToastUtil.show(this, jsonObject.getString("message"), coordinatorLayout);
            else if (jsonObject.getString("code").equalsIgnoreCase(Constant.API_UNAUTHORIZED))
                ToastUtil.show(this, jsonObject.getString("message"), coordinatorLayout);


        } catch (Exception ex) {
        }
    }
}
