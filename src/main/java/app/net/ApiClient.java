/*
 * Sends form-encoded POST requests to the API server, each carrying the app key under key followed
 * by the caller's fields. Requests run asynchronously on OkHttp threads. The given Callback, or
 * DefaultCallback in the short variants, gets the result off the main thread, and
 * MainThreadCallback can move it back. The market URL fields are built at class load from the
 * package name, so MyApp.appContext must already be set.
 */
package app.net;

import androidx.core.util.Pair;

import com.norvavia.kotowaza.MyApp;

import java.util.ArrayList;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public abstract class ApiClient {
    public static String marketWebUrl = "https://market.android.com/details?id=" + MyApp.appContext.getPackageName();
    public static String marketUrl = "market://details?id=" + MyApp.appContext.getPackageName();

    // The system property kotowaza.api points the app at another server, such as the stub one.
    private static String baseUrl = System.getProperty("kotowaza.api", "https://server.example/kotowaza/");
    private static String appKey = "YOUR_APP_KEY";

    public static void postForm(String api, Pair<String, String> param) {
        postFormWithCallback(api, param, new DefaultCallback());
    }
    public static void postFormWithCallback(
            String api, Pair<String, String> param, Callback callback) {
        // The URL is plain concatenation. With the default base ending in a slash, api should be a
        // path without a leading one.
        String url = baseUrl + api;
        FormBody formBody = new FormBody.Builder()
                .add("key", appKey)
                .add(param.first, param.second)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();
        // Each request creates its own OkHttpClient, so no connection pool or cache is shared
        // between calls.
        new OkHttpClient().newCall(request).enqueue(callback);
    }

    public static void postList(String api, ArrayList<Pair<String, String>> params) {
        postListWithCallback(api, params, new DefaultCallback());
    }
    public static void postListWithCallback(
            String api, ArrayList<Pair<String, String>> params, Callback callback) {
        String url = baseUrl + api;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("key", appKey);
        // Pairs are added in list order and duplicate names are all sent. An empty list sends only
        // the key.
        for (Pair<String, String> param : params) {
            builder.add(param.first, param.second);
        }
        Request request = new Request.Builder()
                .url(url)
                .post(builder.build())
                .build();
        new OkHttpClient().newCall(request).enqueue(callback);
    }
}
