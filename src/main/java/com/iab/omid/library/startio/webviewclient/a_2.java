package com.iab.omid.library.startio.webviewclient;

import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.iab.omid.library.startio.attestation.c_2;
import com.iab.omid.library.startio.internal.g_2;
import com.iab.omid.library.startio.internal.j_2;

/**
 * Helper class for WebView OMID integration.
 */
public class a_2 {

    /**
     * Wraps the current WebViewClient with Omid handling.
     *
     * @param webView the WebView to wrap
     */
    public static void a(WebView webView) {
        // Only on API level 26 and above
        if (Build.VERSION.SDK_INT < 26) return;
        // Unless the check built from g_2.b().a() through c_2.a passes, the WebView keeps its
        // current client unchanged.
        if (!c_2.a(g_2.b().a()).b())
            return;
        // getWebViewClient exists only from API 26, which the guard above ensures; the current
        // client is handed to b.
        final WebViewClient originalClient = webView.getWebViewClient();
        webView.setWebViewClient(new b(originalClient));
    }

    /**
     * Handles a URL request from a WebView, checking if it is an Omid URL,
     * and, if so, executing the appropriate functionality.
     *
     * @param url the URL to examine
     * @return true if the URL was an Omid URL and was handled
     */
    public static boolean a(String url) {
        if (url != null && url.startsWith("omid-native")) {
            try {
                Uri uri = Uri.parse(url);
                if ("omid-native".equals(uri.getScheme())) {
                    j_2.b(uri);
                    return true;
                }
            } catch (Exception exception) {
                //drop the url if it cannot be parsed
            }
        }
        return false;
    }
}
