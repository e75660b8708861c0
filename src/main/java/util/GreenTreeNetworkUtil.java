/*
 * Singleton HTTP client that runs each request on a cached thread pool and delivers the reply body
 * or error to a RequestDataCallback on the main thread. doGet, doPost, doPostArray and doPostFile
 * each build a query string or body (form-encoded or multipart) and pass it to request. request
 * opens the connection, applies the timeout, sends any body as a POST and reads the reply as
 * UTF-8. A non-2xx status or any exception reaches onFailure through fail. When the server.host
 * system property is set, resolve redirects every request's host.
 */
package util;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求：后台线程执行，回调在主线程
 */
public class GreenTreeNetworkUtil {

    /**
     * Created lazily in getInstance, which is synchronized so two threads cannot each create an
     * instance.
     */
    private static GreenTreeNetworkUtil mGreenTreeNetworkUtil;
    private static final String BOUNDARY = "----GreenTreeBoundary7e1";
    /**
     * A cached pool starts a new thread whenever none is idle, so simultaneous requests all run
     * concurrently.
     */
    private ExecutorService mExecutorService = Executors.newCachedThreadPool();
    /**
     * Default limit in milliseconds, used for both the connect and the read timeout.
     */
    private int mTimeout = 10000;

    public static synchronized GreenTreeNetworkUtil getInstance() {
        if (mGreenTreeNetworkUtil == null) {
            mGreenTreeNetworkUtil = new GreenTreeNetworkUtil();
        }
        return mGreenTreeNetworkUtil;
    }

    /**
     * 系统属性 server.host 设置时，把地址(或主机名)的主机换成它，端口和路径不变
     */
    public static String resolve(String url) {
        String host = System.getProperty("server.host");
        if (host == null || url == null) {
            return url;
        }
        int start = url.indexOf("://");
        // With no "://" the whole input is treated as a host name and replaced entirely.
        if (start < 0) {
            return host;
        }
        int end = start + 3;
        while (end < url.length() && ":/?#".indexOf(url.charAt(end)) < 0) {
            end++;
        }
        return url.substring(0, start + 3) + host + url.substring(end);
    }

    /**
     * Changes the limit for every later request on the shared instance, including doGet and
     * doPostFile, which take no timeout argument.
     */
    public void setTimeout(int timeout) {
        mTimeout = timeout;
    }

    public void doPost(String url, int timeout, Map<String, ?> params, RequestDataCallback callback) {
        // A timeout of 1 or less falls back to mTimeout, while a larger value such as 3000 is used
        // as given.
        request(url, timeout > 1 ? timeout : mTimeout, form(params).getBytes(), "application/x-www-form-urlencoded; charset=UTF-8", callback);
    }

    public void doPostArray(String url, Map<String, ?> params, RequestDataCallback callback) {
        // Passes 1 so the default timeout applies. Collection values expand in form into repeated
        // keys, e.g. ids=[1,2] gives ids=1&ids=2.
        doPost(url, 1, params, callback);
    }

    public void doGet(String url, Map<String, ?> params, RequestDataCallback callback) {
        String query = form(params);
        // An empty query leaves url unchanged. Otherwise the query is appended after '&' if url
        // already has a '?', or after '?' if not. The null body makes request keep the default GET
        // method.
        request(query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query, mTimeout, null, null, callback);
    }

    /**
     * Builds the multipart body in memory on the calling thread before queueing the request, so
     * file reading happens on the caller's thread and the whole body is held in memory. Each File
     * value becomes an octet-stream part carrying its file name, and any other value is written as
     * its string form.
     */
    public void doPostFile(String url, Map<String, ?> params, RequestDataCallback callback) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                Object value = entry.getValue();
                String head = "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"";
                if (value instanceof File) {
                    File file = (File) value;
                    out.write((head + "; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                    InputStream in = new FileInputStream(file);
                    copy(in, out);
                } else {
                    out.write((head + "\r\n\r\n" + value).getBytes("UTF-8"));
                }
                // A CRLF ends each part before the next boundary line.
                out.write("\r\n".getBytes());
            }
            // The closing boundary has a trailing "--" to mark the end of the body.
            out.write(("--" + BOUNDARY + "--\r\n").getBytes());
        } catch (IOException e) {
            fail(callback, e);
            return;
        }
        request(url, mTimeout, out.toByteArray(), "multipart/form-data; boundary=" + BOUNDARY, callback);
    }

    /**
     * URL-encodes each key and value as UTF-8 and joins the pairs with '&'. A Collection value
     * repeats its key once per element. Any other value goes through String.valueOf, so null
     * becomes "null".
     */
    private String form(Map<String, ?> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                Object value = entry.getValue();
                for (Object item : value instanceof Collection ? (Collection<?>) value : Collections.singleton(value)) {
                    sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(String.valueOf(item), "UTF-8"));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    private void request(final String url, final int timeout, final byte[] body, final String type, final RequestDataCallback callback) {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // resolve is applied here, so the host override covers every public request
                    // method.
                    HttpURLConnection conn = (HttpURLConnection) new URL(resolve(url)).openConnection();
                    conn.setConnectTimeout(timeout);
                    conn.setReadTimeout(timeout);
                    // Only requests with a body switch to POST and set Content-Type; without a
                    // body, HttpURLConnection stays on GET.
                    if (body != null) {
                        conn.setDoOutput(true);
                        conn.setRequestMethod("POST");
                        conn.setRequestProperty("Content-Type", type);
                        OutputStream out = conn.getOutputStream();
                        out.write(body);
                        out.close();
                    }
                    // Integer division maps 200–299 to 2. For example, a 404 gives 4 and becomes
                    // an IOException such as "404 Not Found".
                    if (conn.getResponseCode() / 100 != 2) {
                        throw new IOException(conn.getResponseCode() + " " + conn.getResponseMessage());
                    }
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    copy(conn.getInputStream(), out);
                    final String content = out.toString("UTF-8");
                    // Posting through a main-looper Handler makes onSuccess run on the UI thread,
                    // not on the pool thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(content);
                        }
                    });
                } catch (Exception e) {
                    fail(callback, e);
                }
            }
        });
    }

    private void fail(final RequestDataCallback callback, final Throwable error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(error);
            }
        });
    }

    /**
     * Copies in 4 KB chunks until read returns -1, then closes the input; the output stream stays
     * open for the caller.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
    }
}
