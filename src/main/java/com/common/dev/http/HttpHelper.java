/*
 * Static helpers that send a GET or POST to a URL and return the reply body as a UTF-8 string, or
 * null on any failure or non-200 status. Every get, post and request overload ends up in request,
 * which calls execute to build an Apache HttpClient request and buffer the body, then decodes it.
 * postForm is a separate path over HttpURLConnection that writes the form body itself. Each call
 * builds its own client or connection and tears it down before returning, so calls share no state.
 */
package com.common.dev.http;

import android.text.TextUtils;
import android.util.Log;

import com.common.dev.util.AppUtils;
import com.common.dev.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * <p>
 * http访问助手类
 */
public class HttpHelper {

    public static String get(String url) {
        return request(url, null, null, MODE_GET);
    }

    /**
     * method must be MODE_GET or MODE_POST; any other value builds no request and yields null.
     */
    public static String get(String url, int method) {
        return request(url, null, null, method);
    }

    public static String post(String url, List<NameValuePair> pairs) {
        return post(url, null, pairs);
    }

    /**
     * Passing MODE_GET here sends pairs as a query string instead of a form body.
     */
    public static String post(String url, List<NameValuePair> pairs, int method) {
        return request(url, null, pairs, method);
    }

    public static String post(String url, Header[] headers, List<NameValuePair> pairs) {
        return request(url, headers, pairs, MODE_POST);
    }

    /**
     * Every exception, from the network or from decoding, is swallowed and turned into a null
     * result, so callers cannot tell a failure from a missing body.
     */
    public static String request(String url, Header[] headers, List<NameValuePair> pairs, int method) {
        String response = null;
        try {
            HttpEntity entity = execute(url, headers, pairs, method);
            if (entity != null) {
                response = EntityUtils.toString(entity, HTTP.UTF_8);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return response;
    }

    /**
     * HTTP请求，返回网络数据实体
     */
    public static HttpEntity execute(String url, Header[] headers, List<NameValuePair> pairs, int method) {
        HttpEntity entity = null;
        DefaultHttpClient httpClient = null;
        try {
            if (!TextUtils.isEmpty(url)) {
                httpClient = new DefaultHttpClient();
                // Allows 3000 ms to connect and 5000 ms of waiting for data; past either, the
                // client throws and the method returns null.
                httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 3000);
                httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
                HttpUriRequest request = null;
                switch (method) {
                    case MODE_GET: // GET方法
                        if (pairs != null && pairs.size() > 0) {
                            url += "?" + URLEncodedUtils.format(pairs, HTTP.UTF_8);
                        }
                        request = new HttpGet(url);
                        break;
                    case MODE_POST: // POST方法
                        request = new HttpPost(url);
                        if (pairs != null && pairs.size() > 0) {
                            Logger.infoWithTag("HttpHelper", "request**********" + pairs);
                            // Sends the pairs as an application/x-www-form-urlencoded body in
                            // UTF-8.
                            UrlEncodedFormEntity requestHttpEntity = new UrlEncodedFormEntity(pairs, HTTP.UTF_8);
                            ((HttpPost) request).setEntity(requestHttpEntity);
                        }
                        break;
                }

                // request stays null for an unknown method, which skips the network call and
                // returns null.
                if (request != null) {
                    if (headers != null && headers.length > 0) {
                        Logger.debugWithTag("HttpHelper", "headers = " + headers);
                        request.setHeaders(headers);
                    }

                    Logger.debugWithTag("HttpHelper", "url = " + url);
                    HttpResponse response = httpClient.execute(request);

                    int statusCode = response.getStatusLine().getStatusCode();
                    Logger.debugWithTag("HttpHelper", "responseCode=" + statusCode);
                    // Only an exact 200 keeps the body; redirects, 204 and error statuses all give
                    // null.
                    if (statusCode == 200) {
                        HttpEntity body = response.getEntity();
                        if (body != null) {
                            // The body is buffered into memory because the finally block shuts the
                            // connection manager down, which would leave an unbuffered stream
                            // unreadable by the caller.
                            entity = new BufferedHttpEntity(body);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("HttpHelper", url);
        } finally {
            if (httpClient != null) {
                // Runs on success and failure alike, releasing the connections of this one-off
                // client.
                httpClient.getConnectionManager().shutdown();
            }
        }
        return entity;
    }

    /**
     *  POST请求，返回字符串结果
     * @param url       地址
     * @param pairs     请求参数
     * @param headers   请求消息头
     */
    public static String postForm(String url, List<NameValuePair> pairs, Header[] headers) {
        Logger.infoWithTag("HttpHelper", "url=" + url + ",pairs" + pairs);
        // A null or empty URL returns null before any connection is opened.
        if (TextUtils.isEmpty(url)) { // 验证输入参数的准确性
            return null;
        }
        HttpURLConnection conn = null;
        InputStream is = null;
        OutputStream os = null;
        String response = null;
        try {
            URL defaultURL = new URL(url);
            // With no pairs, an empty body is still written and Content-Length is 0.
            byte[] data = new byte[0];
            if (pairs != null && pairs.size() > 0) {
                data = URLEncodedUtils.format(pairs, HTTP.UTF_8).getBytes();
            }
            conn = (HttpURLConnection) defaultURL.openConnection();
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(5000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
            // Content-Length is the byte count of data; for example, a=1&b=2 gives 7.
            conn.setRequestProperty("Content-Length", String.valueOf(data.length));

            // addRequestProperty appends, so a caller header named Content-Type adds a second
            // value rather than replacing the default.
            if (headers != null && headers.length > 0) { // 添加Http消息头
                for (int i = 0; i < headers.length; i++) {
                    conn.addRequestProperty(headers[i].getName(), headers[i].getValue());
                }
            }

            // 设置请求数据
            os = conn.getOutputStream();
            os.write(data, 0, data.length);

            // 获取反馈结果
            int responseCode = conn.getResponseCode();
            Logger.infoWithTag("HttpHelper", "responseCode=" + responseCode);
            // Any other status leaves response null, and the body of an error reply is not read.
            if (responseCode == 200) {
                is = conn.getInputStream();
                byte[] cache = new byte[1024];
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                if (is != null) {
                    int len = -1;
                    while ((len = is.read(cache, 0, cache.length)) != -1) {
                        buffer.write(cache, 0, len);
                    }
                    // Decoded once at the end, so a character split between two reads stays whole.
                    response = buffer.toString(HTTP.UTF_8);
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            Log.i("HttpHelper", "url=" + url);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            AppUtils.closeQuietly(os);
            AppUtils.closeQuietly(is);
        }
        return response;
    }

    private static final int MODE_GET = 17; // GET请求方式
    private static final int MODE_POST = 18; // POST请求方式

}
