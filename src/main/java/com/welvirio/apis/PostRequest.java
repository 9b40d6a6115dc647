/*
 * Sends one POST to a path under the app's base url, with an optional JSON body and an optional
 * access token, and reports the outcome to a ResponseListener. The constructor fixes every input.
 * execute checks the connection, shows the loader if asked, picks one of four APIService calls by
 * whether there is a body and a token, and enqueues it. The reply arrives on the main thread
 * through RetrofitClient's executor. It first hides the loader and then hands the raw text to the
 * listener, logs out on a 401, or turns an error body into a toast and a failure callback.
 */
package com.welvirio.apis;

import static com.welvirio.utility.Globals.isJSONValid;
import static com.welvirio.utility.Globals.showToast;

import android.app.Activity;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.orhanobut.logger.Logger;
import com.welvirio.R;
import com.welvirio.model.SimpleModel;
import com.welvirio.utility.Globals;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs one POST request through APIService, as GetCall does for GET: an optional loader, logout
 * on 401 and the raw response text handed to the listener.
 */
public class PostRequest {

    private final APIService mApiService;
    private final ProgressUtil progressUtil;
    private final ResponseListener listener;
    private final JSONObject postData;
    private final Activity activity;
    private final String url;
    private final String loaderMessage;
    private final boolean isLoaderRequired, isNoInternetDialog;
    /**
     * Set only when a loader is shown and null otherwise, which hideDialog accepts.
     */
    private KProgressHUD dialog;

    public PostRequest(Activity activity, JSONObject postData, String url, boolean isLoaderRequired,
                       boolean isNoInternetDialog, ResponseListener listener) {
        this(activity, postData, url, isLoaderRequired, null, isNoInternetDialog, listener);
    }

    public PostRequest(Activity activity, JSONObject postData, String url, boolean isLoaderRequired,
                       String loaderMessage, boolean isNoInternetDialog, ResponseListener listener) {
        this.listener = listener;
        this.postData = postData;
        this.activity = activity;
        this.url = url;
        this.isLoaderRequired = isLoaderRequired;
        this.loaderMessage = loaderMessage;
        this.isNoInternetDialog = isNoInternetDialog;
        this.progressUtil = ProgressUtil.getInstance();
        // RetrofitClient caches one Retrofit per base url, so every request reuses the same
        // instance.
        this.mApiService = RetrofitClient.getClient(activity.getString(R.string.base_url)).create(APIService.class);
    }

    private RequestBody prepareRequestBody() {
        // A null postData yields no body, and execute then takes the APIService calls that send no
        // body.
        if (postData == null)
            return null;
        return RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), postData.toString());
    }

    /**
     * A null token goes through execute(), which means an empty token, and an empty token selects
     * the calls that send no token.
     */
    public void execute(String accessToken) {
        if (accessToken == null) {
            execute();
            return;
        }
        if (!ConnectionDetector.internetCheck(activity, isNoInternetDialog) && listener != null) return;
        if (isLoaderRequired) {
            // The label is set only when a loaderMessage was given; the shorter constructor passes
            // null.
            dialog = loaderMessage == null ? progressUtil.initProgressBar(activity)
                    : progressUtil.initProgressBar(activity, loaderMessage);
            dialog.show();
        }
        RequestBody body = prepareRequestBody();
        Call<ResponseBody> postCall;
        if (body != null)
            postCall = accessToken.isEmpty() ? mApiService.PostRequest(url, body)
                    : mApiService.PostRequest(accessToken, url, body);
        else
            postCall = accessToken.isEmpty() ? mApiService.PostRequest(url)
                    : mApiService.PostRequest(accessToken, url);

        postCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                try {
                    // The loader is hidden before anything else, so every outcome leaves no loader
                    // on screen, including an early return or a thrown IOException.
                    progressUtil.hideDialog(dialog, new ProgressBar(activity));
                    if (listener == null)
                        return;
                    if (response.isSuccessful() && response.body() != null) {
                        // A response body can be read only once, so the text is kept and reused
                        // for logging, parsing and the listener.
                        String strResponse = response.body().string();
                        Logger.json(strResponse);
                        SimpleModel modelObj = new Gson().fromJson(strResponse, SimpleModel.class);
                        // A successful HTTP reply may still carry statusCode 401 in its JSON. That
                        // case logs the user out, and the listener is not called.
                        if (modelObj != null && modelObj.getStatusCode() == 401) {
                            showToast(activity, modelObj.getMessage());
                            ((Globals) activity.getApplicationContext()).performLogout(activity);
                            return;
                        }
                        listener.onSucceedToPostCall(strResponse);
                    } else if (response.code() == 401 && response.errorBody() != null) {
                        Logger.json(response.errorBody().string());
                        showToast(activity, response.message());
                        ((Globals) activity.getApplicationContext()).performLogout(activity);
                    } else if (response.errorBody() != null) {
                        String errorBodyString = response.errorBody().string();
                        Logger.e(errorBodyString);
                        // Only a JSON error body is parsed. Anything else shows the generic load
                        // failure toast, and the listener hears nothing.
                        SimpleModel errorModel = isJSONValid(errorBodyString)
                                ? new Gson().fromJson(errorBodyString, SimpleModel.class) : null;
                        if (errorModel == null) {
                            showToast(activity, activity.getString(R.string.err_text_load_failure));
                            return;
                        }
                        showToast(activity, errorModel.getMessage());
                        // When the parsed model has no message, the generic failure text is passed
                        // instead, together with the raw error body.
                        listener.onFailedToPostCall(response.code(), errorModel.getMessage() != null
                                ? errorModel.getMessage() : activity.getString(R.string.err_text_load_failure), errorBodyString);
                    }
                } catch (IOException e) {
                    // Reading a body can throw; the failure is only logged, and the listener is
                    // not called.
                    Logger.e(String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                progressUtil.hideDialog(dialog, new ProgressBar(activity));
                if (t.getMessage() != null && listener != null) {
                    Logger.e(t.getMessage());
                    // Network failures are reported as status 400 with no error body. A throwable
                    // without a message is not reported at all.
                    listener.onFailedToPostCall(400, t.getMessage(), null);
                }
            }
        });
    }

    /**
     * The same as execute(String) with an empty token, which selects the unauthenticated calls.
     */
    public void execute() {
        execute("");
    }
}
