package com.lordatra.freezone.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lordatra.freezone.FreeZoneEngine;

/**
 * Plays the link stored in FreeZoneEngine in a web view. Back goes through the page history first.
 */
public class VideoFragment extends LordatraBaseFragment {
    private static boolean showing;
    private WebView webView;

    public static boolean isShowing() {
        return showing;
    }

    @Override
    public void onResume() {
        super.onResume();
        showing = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        showing = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        String link = FreeZoneEngine.getInstance().getWebLink();
        if (link != null) {
            webView.loadUrl(link);
        }
        return webView;
    }

    @Override
    public boolean onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
