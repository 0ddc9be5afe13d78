/*
 * Closes the host's loading dialog when the WebView finishes a page or reports a load or SSL
 * error, and keeps clicked links loading inside the same WebView.
 */
package cn.syrotor.tao.activities;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class DismissWebViewClient extends WebViewClient {
    final Argrument host;

    DismissWebViewClient(Argrument argrument) {
        this.host = argrument;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        host.loadingDialog.dismiss();
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        host.loadingDialog.dismiss();
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The super call keeps the default WebViewClient handling, which cancels the load on an
        // SSL error; the dialog is then dismissed either way.
        super.onReceivedSslError(view, handler, error);
        host.loadingDialog.dismiss();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true keeps navigation in this WebView instead of
        // handing the link to another app.
        view.loadUrl(url);
        return true;
    }
}
