/*
 * Adapts OkHttp callbacks, which run on a background thread, so subclasses get the body text or an
 * error on the main thread. A successful response with a body goes to onSuccess. A network
 * failure, an unsuccessful status or a missing body goes to onError.
 */
package app.net;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import app.core.AppUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class MainThreadCallback implements Callback {
    @Override
    public void onFailure(Call call, IOException e) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                onError(e);
            }
        });
        AppUtils.logDebug(e.toString());
    }
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        ResponseBody responseBody = response.body();
        if (response.isSuccessful() && responseBody != null) {
            // The whole body is read here, on the OkHttp thread, because the read is blocking I/O.
            // string() also closes the body.
            final String text = responseBody.string();
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    onSuccess(text);
                }
            });
            AppUtils.logDebug(text);
        }
        else {
            // Closing releases the connection before the error path runs. The status code is lost,
            // since onError only sees an IOException with the message Failed.
            response.close();
            onFailure(call, new IOException("Failed"));
        }
    }
    public abstract void onSuccess(String text);
    public abstract void onError(Exception e);

    private void runOnMain(Runnable runnable) {
        // The runnable runs later on the UI thread, so the logDebug call after runOnMain can run
        // before onSuccess or onError does.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(runnable);
    }
}
