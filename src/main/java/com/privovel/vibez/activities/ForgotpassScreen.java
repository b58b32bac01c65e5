/*
 * Checks the network and the address, then sends the address through APIController and waits for
 * the reply in completionHandler, which closes the screen only on the success code. A
 * ConnectivityReceiver is registered in onCreate and released in onDestroy. It and the listener
 * handed to Vibezmusicapp both drive showSnack, which shows an online or offline note and opens or
 * dismisses the shared Utils.alertDialog.
 */
package com.privovel.vibez.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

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
 * Forgot-password screen, opened from LoginScreen: posts the e-mail address to "forgotPassword";
 * the backend sends the reset instructions and answers with a message that is shown here.
 */
public class ForgotpassScreen extends AppCompatActivity implements APIResponse, ConnectivityReceiver.ConnectivityReceiverListener {

    CoordinatorLayout coordinatorLayout;
    ImageView imgBack;
    EditText edemail;
    Context context;
    IntentFilter intentFilter;
    ConnectivityReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        Utils.setOrientation(context);
        setContentView(R.layout.activity_forgotpass);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        edemail = (EditText) findViewById(R.id.edemail);

        intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        receiver = new ConnectivityReceiver();
        // Must be matched by the unregisterReceiver in onDestroy, otherwise the receiver outlives
        // the activity.
        registerReceiver(receiver, intentFilter);
        Vibezmusicapp.getAppInstance().setConnectivityListener(this);

        imgBack.setImageResource(R.mipmap.back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // finish() runs first and any error from hiding the keyboard is swallowed, so
                // closing never depends on it.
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
                // Returning false leaves the touch unconsumed, so the layout still handles it
                // after the keyboard is hidden.
                return false;
            }
        });
    }

    /**
     * Called from the layout's send button.
     */
    public void forgotPassword(View view) {
        // checkConnection shows the online or offline note on every tap; when offline nothing is
        // validated or sent.
        if (checkConnection()) {
            Utils.hideKeyboard(this);
            if (!Patterns.EMAIL_ADDRESS.matcher(edemail.getText().toString().trim()).matches()) {
                ToastUtil.show(this, "Please enter a valid email", coordinatorLayout);
                return;
            }
            APIController apiController = new APIController(new ServiceVolley());
            HashMap<String, String> params = new HashMap<>();
            params.put("email", edemail.getText().toString().trim());
            // This activity is passed as both the context and the APIResponse, so the reply
            // arrives in completionHandler below.
            apiController.postRequest("forgotPassword", params, false, Request.Method.POST, this, this);
        }
    }

    @Override
    public void completionHandler(JSONObject jsonObject) {
        try {
            ToastUtil.show(this, jsonObject.getString("message"), coordinatorLayout);
            // The message is shown whatever the code. The code is read as a string and compared
            // ignoring case, so a numeric JSON code still matches its string form. A missing key
            // throws, the empty catch drops it, and the screen stays open.
            if (jsonObject.getString("code").equalsIgnoreCase(Constant.API_SUCESS)) {
                finish();
            }
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the field after unregistering keeps a repeated call from unregistering twice,
        // which would throw.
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
        showSnack(isConnected);
        return isConnected;
    }

    @SuppressLint("WrongConstant")
    public void showSnack(boolean isConnected) {
        // Going online dismisses the shared Utils.alertDialog if one is set and ignores any error
        // from that. Going offline hands this screen to Utils.setNetworkAlert.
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
}
