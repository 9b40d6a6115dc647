/*
 * Shows a web page whose address comes from the "Web_Url" intent extra, with JavaScript, built-in
 * zoom and wide-viewport fitting enabled. A progress HUD is shown when loading starts and
 * dismissed when a page finishes. A link tapped on the first page is loaded in the same WebView.
 * The client is then swapped for one that also calls a page-defined clickFunction each time a page
 * finishes. Without the extra, nothing is loaded and no HUD appears.
 */
package com.welvirio.dashboard;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.databinding.DataBindingUtil;

import com.welvirio.R;
import com.welvirio.apis.ProgressUtil;
import com.welvirio.databinding.ActivityTermsAndConditionsBinding;
import com.welvirio.utility.BaseAppCompatActivity;
import com.welvirio.utility.Globals;
import com.kaopiz.kprogresshud.KProgressHUD;

public class WebViewActivity extends BaseAppCompatActivity implements View.OnClickListener {
    ActivityTermsAndConditionsBinding binding;
    Bundle bundle;
    Globals globals;
    String webUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(getActivity(), R.layout.activity_terms_and_conditions);
        init();
    }

    public void init() {
        globals = (Globals) getActivity().getApplicationContext();
        bundle = getIntent().getExtras();
        setupToolBar();
        // Without the key, startWebView is never called and webUrl stays empty.
        if (bundle != null && bundle.containsKey("Web_Url")) {
            webUrl = bundle.getString("Web_Url");
            startWebView(webUrl);
        }
        binding.incToolbar.ivBack.setOnClickListener(this);
    }

    private void setupToolBar() {
        setSupportActionBar(binding.incToolbar.toolbar);
        if (getSupportActionBar() != null) {
            binding.incToolbar.tvToolbarMasterTitle.setVisibility(View.GONE);
            binding.incToolbar.ivBack.setVisibility(View.VISIBLE);
        }
    }

    private void startWebView(String url) {
        binding.wvTermsConditions.getSettings().setJavaScriptEnabled(true);
        binding.wvTermsConditions.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        binding.wvTermsConditions.getSettings().setBuiltInZoomControls(true);
        // Wide viewport together with overview mode makes the page start zoomed out to fit the
        // screen width.
        binding.wvTermsConditions.getSettings().setUseWideViewPort(true);
        binding.wvTermsConditions.getSettings().setLoadWithOverviewMode(true);

        // The progress HUD is shown before loading and is dismissed in the client's
        // onPageFinished.
        final KProgressHUD progressFlower = ProgressUtil.getInstance().initProgressBar(getActivity());
        progressFlower.show();

        //Use this method when use webview inside application
        binding.wvTermsConditions.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String request) {
                view.loadUrl(request);
                view.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String weburl) {
                        if (progressFlower.isShowing()) {
                            progressFlower.dismiss();
                        }
                        // Runs after the HUD check on every finished page once the client has been
                        // swapped, including pages reached by later links.
                        view.loadUrl("javascript:clickFunction()");
                    }

                });
                return true;
            }

            @Override
            public void onPageFinished(WebView view, final String url) {
                if (progressFlower.isShowing()) {
                    progressFlower.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

        });

        binding.wvTermsConditions.loadUrl(url);
    }


    @Override
    public void onClick(View view) {
        // The back icon is the only view given this listener, so any click here leaves the screen.
        onBackPressed();
    }

    private Activity getActivity() {
        return this;
    }
}
