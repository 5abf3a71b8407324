/*
 * Lazily created singleton around one OkHttpClient that sends form-encoded POSTs asynchronously.
 * post builds the form body, rewrites the URL through serverUrl, enqueues the call, and hands each
 * outcome to onFail or onSuccess of the OKCallback: a bad URL, an I/O error, a non-2xx status or a
 * readable 2xx body. Every callback is posted to the main looper.
 */
package com.alveno.qzmy.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 表单 POST 请求；回调在主线程、post 返回之后执行。
 * The setting qzmy.server (a system property such as http://127.0.0.1:8081), when set, replaces
 * the scheme and host of every URL (posts here, images through App's image downloader): the
 * request goes to that base with the URL's own path and query.
 */
public class UtilsOKHttp {
    /**
     * Created on the first getInstance call; that method is synchronized so two threads cannot
     * each build a client.
     */
    private static UtilsOKHttp mInstance;
    private OkHttpClient mClient;

    public interface OKCallback {
        void onSuccess(String result);

        void onFail(String failResult);
    }

    private UtilsOKHttp() {
        mClient = new OkHttpClient();
    }

    public static synchronized UtilsOKHttp getInstance() {
        if (mInstance == null) {
            mInstance = new UtilsOKHttp();
        }
        return mInstance;
    }

    public void post(String url, Map<String, String> params, final OKCallback callback) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value is sent as an empty field rather than dropped, so the key still
                // reaches the server.
                builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        // Parsed after the rewrite, so a malformed URL, e.g. one without a scheme, never reaches
        // OkHttp and is reported through onFail instead.
        HttpUrl httpUrl = HttpUrl.parse(serverUrl(url));
        if (httpUrl == null) {
            fail(callback, "bad url: " + url);
            return;
        }
        Request request = new Request.Builder().url(httpUrl).post(builder.build()).build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                final String body;
                try {
                    // The body is read in full before the finally block closes the response; the
                    // status check below then uses the text already read, so an error body still
                    // ends up in the failure message.
                    body = response.body().string();
                } catch (IOException e) {
                    fail(callback, e.toString());
                    return;
                } finally {
                    response.close();
                }
                // isSuccessful means a 2xx code; e.g. a 404 reaches onFail as "HTTP 404 " followed
                // by the body text.
                if (!response.isSuccessful()) {
                    fail(callback, "HTTP " + response.code() + " " + body);
                    return;
                }
                // OkHttp calls onResponse on its own worker thread, so the result is handed to the
                // main looper before the callback sees it.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(body);
                    }
                });
            }
        });
    }

    /** The URL as the setting qzmy.server sends it: to that base with its own path and query; unset, as written. */
    public static String serverUrl(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        String server = System.getProperty("qzmy.server");
        // An unparsable url, or a setting that is unset or empty, leaves the url exactly as given.
        if (httpUrl == null || server == null || server.isEmpty()) {
            return url;
        }
        // encodedPath always starts with a slash, so a trailing one on the base is dropped;
        // otherwise a base ending in "/" plus path "/api/x" would give "//api/x".
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        // Only path and query carry over: the url's own scheme, host, port and any fragment are
        // dropped, and the query stays in its encoded form so it is not encoded twice.
        String query = httpUrl.encodedQuery();
        return server + httpUrl.encodedPath() + (query == null ? "" : "?" + query);
    }

    /**
     * Shared by every failure path, so onFail runs on the main thread just as onSuccess does,
     * whether the failure came from a worker thread or from post itself.
     */
    private void fail(final OKCallback callback, final String failResult) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(failResult);
            }
        });
    }
}
