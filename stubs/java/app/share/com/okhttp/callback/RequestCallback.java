/*
 * Stand-in for app.share.com.okhttp.callback.RequestCallback of the shared app.share.com library
 * (not available). HttpManager answers one of these methods on the main thread; each does nothing
 * unless overridden.
 */
package app.share.com.okhttp.callback;

import okhttp3.Call;

public class RequestCallback {

    /** A 2xx answer, with its body. */
    public void success(String result) {
    }

    /** The request did not get an answer (no connection, timeout, unreadable body). */
    public void onError(Call call, Exception e) {
    }

    /** A non-2xx answer, with its body. */
    public void onError(String msg) {
    }
}
