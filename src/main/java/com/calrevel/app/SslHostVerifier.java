/*
 * Answers TLS hostname checks by deferring entirely to a static TvPlayerActivity method, whose
 * boolean decides whether the connection proceeds.
 */
package com.calrevel.app;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/** Hostname verifier that delegates to TvPlayerActivity. */
public final class SslHostVerifier implements HostnameVerifier {

    @Override // javax.net.ssl.HostnameVerifier
    public final boolean verify(String hostname, SSLSession session) {
        return TvPlayerActivity.verifyHost(hostname, session);
    }
}
