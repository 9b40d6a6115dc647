/*
 * Sends one GET request to a given URL and reports the outcome to a ResponseListener. The
 * constructor fixes the request's data, then execute checks connectivity, optionally shows a
 * progress HUD, picks the APIService overload that matches whether a token and query data are
 * present, and enqueues the call. Successful bodies are logged and passed on as text, and a 401,
 * either as the HTTP status or as a status code inside a successful body, logs the user out
 * instead. JSON error bodies become a toast and a failure callback, and network failures are
 * reported with code 400.
 */
package com.welvirio.apis;

import static com.welvirio.utility.Globals.isJSONValid;
import static com.welvirio.utility.Globals.showToast;

import android.app.Activity;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.welvirio.R;
import com.welvirio.model.SimpleModel;
import com.welvirio.utility.Globals;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetCall {

    private final APIService mApiService;
    private final ProgressUtil progressUtil;
    private final ResponseListener listener;
    /**
     * Null means the request is sent with no query parameters.
     */
    private final JSONObject postData;
    private final Activity activity;
    private final String url;
    private final boolean isLoaderRequired, isNoInternetDialog;
    /**
     * Assigned only when isLoaderRequired is true; otherwise it stays null when passed to
     * hideDialog.
     */
    private KProgressHUD dialog;

    public GetCall(Activity activity, String url, JSONObject postData, boolean isLoaderRequired,
                   boolean isNoInternetDialog, ResponseListener listener) {
        this.listener = listener;
        this.postData = postData;
        this.activity = activity;
        this.url = url;
        this.isLoaderRequired = isLoaderRequired;
        this.isNoInternetDialog = isNoInternetDialog;
        this.progressUtil = ProgressUtil.getInstance();

        // Built from the base_url resource; the url field can be relative to it.
        this.mApiService = RetrofitClient.getClient(activity.getString(R.string.base_url)).create(APIService.class);
    }

    /**
     * Returns null when there is no postData, which sends execute() to the overloads without
     * query data.
     */
    private RequestBody prepareRequestBody()  {
        if (postData == null)
            return null;
        MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
        return RequestBody.create(mediaType, postData.toString());
    }

    /**
     * A GET can carry no body, so postData's fields are sent as query parameters, each value as
     * its text.
     */
    private Map<String, String> prepareQuery() {
        Map<String, String> query = new HashMap<>();
        // Assumes postData is non-null; execute calls this only after prepareRequestBody returned
        // non-null. Example: {"page":2,"q":"x"} becomes page="2" and q="x", and a nested object is
        // sent as its JSON text.
        for (Iterator<String> keys = postData.keys(); keys.hasNext(); ) {
            String key = keys.next();
            query.put(key, String.valueOf(postData.opt(key)));
        }
        return query;
    }

    public void execute(String accessToken) {
        // A null token falls back to execute(), which sends "", so no AccessToken header is added.
        if (accessToken == null) {
            execute();
            return;
        }
        // When offline with a listener set, returns before any loader appears, and the listener is
        // not notified.
        if (!ConnectionDetector.internetCheck(activity, isNoInternetDialog) && listener != null) return;
        if (isLoaderRequired) {
            dialog = progressUtil.initProgressBar(activity);
            dialog.show();
        }
        Call<ResponseBody> getCall;
        // Four overloads cover the combinations of token present or empty and query data present
        // or absent.
        if (prepareRequestBody() != null) {
            if (!accessToken.isEmpty())
                getCall = mApiService.GetRequest(accessToken, url, prepareQuery());
            else
                getCall = mApiService.GetRequest(url, prepareQuery());
        } else {
            if (!accessToken.isEmpty())
                getCall = mApiService.GetRequest(accessToken, url);
            else
                getCall = mApiService.GetRequest(url);
        }

        // Asynchronous; on Android, Retrofit delivers these callbacks on the main thread, which
        // the toasts and dialogs below rely on.
        getCall.enqueue(new Callback<ResponseBody>() {
            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                try {
                    // The loader is hidden before anything else for every HTTP response.
                    progressUtil.hideDialog(dialog, new ProgressBar(activity));
                    // With no listener, the response is neither read nor acted on.
                    if (listener != null) {
                        if (response.isSuccessful() && response.body() != null) {
                            // The body can be read only once, so it is kept as a string for
                            // logging, parsing and handing to the listener.
                            String strResponse = response.body().string();
                            Logger.json(strResponse);
                            SimpleModel modelObj = new Gson().fromJson(strResponse, SimpleModel.class);

                            // A 401 reported inside a successful body triggers the same logout as
                            // an HTTP 401, and the listener is not called.
                            if (modelObj != null && modelObj.getStatusCode() == 401) {
                                Globals mApp = (Globals) activity.getApplicationContext();
                                showToast(activity, modelObj.getMessage());
                                mApp.performLogout(activity);
                                return;
                            }
                            listener.onSucceedToPostCall(strResponse);
                        } else {
                            // Logout happens only when an error body exists; a 401 without one
                            // falls through to the checks below, where nothing happens.
                            if (response.code() == 401 && response.errorBody() != null) {
                                Globals mApp = (Globals) activity.getApplicationContext();
                                Logger.json(response.errorBody().string());
                                showToast(activity, response.message());
                                mApp.performLogout(activity);
                                return;
                            }
                            if (response.errorBody() != null) {
                                String errorBodyString = response.errorBody().string();
                                Logger.e(errorBodyString);
                                // Only a JSON error body that parses reaches the listener, with
                                // the server message or a fallback text plus the raw body; other
                                // errors only show a toast.
                                if (isJSONValid(errorBodyString)) {
                                    SimpleModel errorModel = new Gson().fromJson(errorBodyString, SimpleModel.class);
                                    if (errorModel != null) {
                                        showToast(activity, errorModel.getMessage());
                                        listener.onFailedToPostCall(response.code(),
                                                errorModel.getMessage() != null ?
                                                        errorModel.getMessage() :
                                                        activity.getString(R.string.err_text_load_failure),
                                                errorBodyString);
                                        return;
                                    }
                                    showToast(activity, activity.getString(R.string.err_text_load_failure));
                                } else
                                    showToast(activity, activity.getString(R.string.err_text_load_failure));
                            }
                        }
                    }
                } catch (IOException e) {
                    // A failure reading a body is logged only; the listener is not called and any
                    // toast is skipped.
                    e.printStackTrace();
                    Logger.e(Objects.toString(e.getMessage()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                // Transport failures such as timeouts are reported with code 400 and a null body,
                // and only when the throwable has a message.
                progressUtil.hideDialog(dialog, new ProgressBar(activity));
                if (t.getMessage() != null) {
                    Logger.e(t.getMessage());
                    if (listener != null)
                        listener.onFailedToPostCall(400, t.getMessage() != null ? t.getMessage() : activity.getString(R.string.err_text_load_failure), null);
                }
            }
        });
    }

    /**
     * Sends the request without an AccessToken header.
     */
    public void execute() {
        execute("");
    }

}
