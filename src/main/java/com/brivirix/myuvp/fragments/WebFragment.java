/*
 * Hosts a WebView in a dialog that loads the URL given to newInstance. The URL is kept in the
 * fragment arguments, so it can be read back after the framework recreates the fragment.
 */
package com.brivirix.myuvp.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivirix.myuvp.R;

/**
 * Shows a web page inside the app until closed. Links open in the same view.
 */
public class WebFragment extends DialogFragment {

    private static final String PARAM_URL = "web_url";

    public static WebFragment newInstance(String url) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    public WebFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web, container, false);

        WebView webView = view.findViewById(R.id.web_view);
        // Without this, pages that build their content with script would show incomplete or not
        // respond.
        webView.getSettings().setJavaScriptEnabled(true);
        // A default WebViewClient is what keeps navigation here; with no client set, the WebView
        // hands link clicks to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString(PARAM_URL));

        view.findViewById(R.id.web_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return view;
    }
}
