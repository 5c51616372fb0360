// Stand-in for the Open Measurement (OMID) SDK bundled with StartApp: only the members Vivid Player calls.
package com.iab.omid.library.startio.webviewclient;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Hands "omid-native" URLs to a_2 and everything else to the client it wraps. */
public class b extends WebViewClient {
    private final WebViewClient original;

    public b(WebViewClient original) {
        this.original = original;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (a_2.a(request.getUrl().toString())) {
            return true;
        }
        return original != null ? original.shouldOverrideUrlLoading(view, request)
                : super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (original != null) {
            original.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (original != null) {
            original.onPageFinished(view, url);
        }
    }
}
