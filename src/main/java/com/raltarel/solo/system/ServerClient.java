/*
 * get and post both go through execute, which runs send on the thread pool and posts the resulting
 * Response to the main looper for delivery. ServiceLoginTask calls send directly on its own thread
 * and delivers the result itself. Before each request the cookies for the URL are read from
 * CookieManager, and afterwards every Set-Cookie header is written back.
 */
package com.raltarel.solo.system;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The one HTTP client of the app. Requests run on a background thread and their listeners are
 * called on the main thread. Cookies live in the WebView's CookieManager, so the session that a
 * login opens here is the one the web view uses.
 */
public class ServerClient {

    private static final int TIMEOUT = 15000;
    /**
     * The instance is created lazily under the class lock; the context argument plays no part in
     * building it.
     */
    private static ServerClient instance;

    /**
     * A cached pool starts a new thread when all threads are busy, so requests run side by side
     * instead of waiting in a queue.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized ServerClient getInstance(Context context) {
        if (instance == null) {
            instance = new ServerClient();
        }
        return instance;
    }

    public void get(String url, ResponseListener listener) {
        execute(url, null, listener);
    }

    public void post(ArrayList<ContentValues> params, String url, ResponseListener listener) {
        execute(url, params, listener);
    }

    private void execute(final String url, final ArrayList<ContentValues> params,
                         final ResponseListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // send catches every Exception itself, so a Response is always posted and the
                // listener is always called once.
                final Response response = send(url, params);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        response.deliver(listener);
                    }
                });
            }
        });
    }

    /**
     * Sends one request on the calling thread: a form POST when params is given, else a GET.
     */
    Response send(String url, ArrayList<ContentValues> params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            String cookie = CookieManager.getInstance().getCookie(url);
            if (cookie != null) {
                connection.setRequestProperty("Cookie", cookie);
            }
            if (params != null) {
                // Turning on output makes HttpURLConnection send a POST instead of the default
                // GET.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(encode(params).getBytes("UTF-8"));
                out.close();
            }
            // getResponseCode sends the request and reads the status line; the headers can be read
            // only after this.
            int status = connection.getResponseCode();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                // The header map also holds a null key for the status line, and
                // equalsIgnoreCase(null) is false, so that entry is skipped.
                if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
                    for (String value : header.getValue()) {
                        CookieManager.getInstance().setCookie(url, value);
                    }
                }
            }
            // For statuses of 400 and above the body comes from the error stream, which can be
            // null and then gives an empty body.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            return new Response(status, in == null ? "" : read(in));
        } catch (Exception e) {
            // Status 0 stands for "no HTTP answer"; the exception text is kept in the body, but
            // onFailure receives only the status.
            return new Response(0, e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String encode(ArrayList<ContentValues> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (ContentValues values : params) {
            for (String key : values.keySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                // For example, {user="a b"} followed by {pw="x&y"} gives "user=a+b&pw=x%26y"; a
                // null value makes the encoder throw, and send turns that into status 0.
                form.append(URLEncoder.encode(key, "UTF-8")).append('=')
                        .append(URLEncoder.encode(values.getAsString(key), "UTF-8"));
            }
        }
        return form.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        in.close();
        // The body is always decoded as UTF-8, whatever charset the server sends.
        return out.toString("UTF-8");
    }

    static class Response {
        final int status;
        final String body;

        Response(int status, String body) {
            this.status = status;
            this.body = body;
        }

        void deliver(ResponseListener listener) {
            // Only 2xx counts as success; any 3xx that reaches this point, every 4xx and 5xx, and
            // status 0 all go to onFailure.
            if (status >= 200 && status < 300) {
                listener.onSuccess(body);
            } else {
                listener.onFailure(status);
            }
        }
    }
}
