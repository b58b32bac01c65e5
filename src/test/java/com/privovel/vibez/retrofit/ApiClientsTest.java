/*
 * Exercises both of the app's HTTP clients against a local backend that is started once for the
 * class. Volley requests go through volley() and Retrofit calls go through retrofit(). Each helper
 * parks the asynchronous callback's result in a one-element array and polls AppHost.until until it
 * is filled. A Volley login supplies the bearer token that later Retrofit calls pass explicitly. A
 * token-carrying Volley request instead reads the token from SharedPreferenceUtil.
 */
package com.privovel.vibez.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.Request;
import com.privovel.vibez.AppHost;
import com.privovel.vibez.application.APIController;
import com.privovel.vibez.application.ServiceVolley;
import com.privovel.vibez.model.Response;
import com.privovel.vibez.utils.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Call;
import retrofit2.Callback;

/** Both API clients against the backend stand-in: Volley's APIController and Retrofit's APIClient. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientsTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.backend();
    }

    private static JSONObject volley(String path, Map<String, String> params, boolean withToken, int method) {
        // A lambda can only capture effectively final locals, so the callback writes into this
        // one-slot array instead.
        final JSONObject[] answer = new JSONObject[1];
        new APIController(new ServiceVolley()).postRequest(path, params, withToken, method,
                RuntimeEnvironment.getApplication(), response -> answer[0] = response);
        // Blocks until the callback has fired; assertTrue fails the test if AppHost.until reports
        // the wait as unsuccessful.
        assertTrue(AppHost.until(() -> answer[0] != null));
        return answer[0];
    }

    /** The Login screen's request. */
    private static JSONObject logIn(String vibezId, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("vibez_id", vibezId);
        params.put("password", password);
        params.put("fcm_token", "");
        params.put("device_type", "Android");
        params.put("device_id", "5a1e0d3c9b7f2e41");
        params.put("force_login", "0");
        // withToken is false because no token exists before login.
        return volley("login", params, false, Request.Method.POST);
    }

    private static Response retrofit(Call<Response> call) {
        // Object rather than a typed slot, because either a retrofit2.Response from onResponse or
        // a Throwable from onFailure lands here.
        final Object[] answer = new Object[1];
        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                answer[0] = response;
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                answer[0] = t;
            }
        });
        assertTrue(AppHost.until(() -> answer[0] != null));
        // If onFailure stored a Throwable, this cast throws, so transport failures fail the test
        // here.
        retrofit2.Response<?> response = (retrofit2.Response<?>) answer[0];
        // API-level errors such as 401 arrive as the body's code, so even those calls must come
        // back as HTTP success.
        assertTrue(response.isSuccessful());
        return (Response) response.body();
    }

    private static APIInterface api() {
        return APIClient.getClient().create(APIInterface.class);
    }

    @Test
    public void apiControllerLogsIn() throws Exception {
        JSONObject answer = logIn("ada", "ada-pass-1");
        assertEquals("200", answer.getString("code"));
        assertTrue(answer.getJSONObject("data").getString("token").startsWith("Bearer "));
        assertEquals("ada", answer.getJSONObject("data").getJSONObject("user").getString("vibez_id"));

        // A wrong password answers with code "401" as a string in the JSON body.
        assertEquals("401", logIn("ada", "wrong").getString("code"));
    }

    @Test
    public void apiClientReadsAListWithTheToken() throws Exception {
        String token = logIn("ada", "ada-pass-1").getJSONObject("data").getString("token");

        Response banners = retrofit(api().getBanners(token));
        assertEquals(200, banners.getCode());
        // The backend's data holds seven banners.
        assertEquals(7, banners.getData().getBanners().getData().size());
    }

    @Test
    public void unknownTokenAnswers401() {
        Response answer = retrofit(api().getBanners("Bearer not-a-token"));
        assertEquals(401, answer.getCode());
    }

    @Test
    public void tokenReplacedByANewLoginAnswers403() throws Exception {
        // The second login for the same user supersedes the first token. The old one is then
        // written under "token" and saved, so the token-carrying request is expected to answer
        // 403.
        String old = logIn("ben", "ben-pass-2").getJSONObject("data").getString("token");
        logIn("ben", "ben-pass-2");
        SharedPreferenceUtil.putValue("token", old);
        SharedPreferenceUtil.save();

        assertEquals("403", volley("banners", new HashMap<>(), true, Request.Method.GET).getString("code"));
    }
}
