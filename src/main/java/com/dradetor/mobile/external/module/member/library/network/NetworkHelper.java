/*
 * Sends HTTP requests through HttpURLConnection and turns each answer into a string or a
 * TaskReturn. postFHC posts raw JSON and returns the status code and body in one string. get and
 * post take a TaskParams and fill a TaskReturn with the tag, status, body and cookies. The private
 * helpers read a whole stream and pull the Set-Cookie headers out of the response header map.
 * Every method disconnects in finally and returns a result instead of throwing on network errors.
 */
package com.dradetor.mobile.external.module.member.library.network;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NetworkHelper{
    private final static String TAG = "NetworkHelper";
    /**
     * Both timeouts are in milliseconds: 50 seconds to read and 10 seconds to connect.
     */
    private final static int READ_TIMEOUT = 50000;
    private final static int CONNECT_TIMEOUT = 10000;


    /**
     * The result is the status code, a newline, then the body, for example "200\n{...}". The
     * caller must split off the first line. Any exception gives null.
     */
    public static String postFHC(String url, String json) {
        HttpURLConnection urlConnection = null;
        try {
            // setFollowRedirects is static, so it applies to every HttpURLConnection created
            // afterwards in the process.
            HttpURLConnection.setFollowRedirects(true);
            URL url2 = new URL(url);
            urlConnection = (HttpURLConnection) url2.openConnection(); //发起请求，打开连接
            urlConnection.setRequestMethod("POST");       //使用POST方法，向服务器提交数据
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("Accept", "application/json");//设置请求头，向服务器说明发送的数据格式
            urlConnection.setReadTimeout(READ_TIMEOUT);//读取超时，如果这么毫秒内没有返回，则连接中断
            urlConnection.setConnectTimeout(CONNECT_TIMEOUT);//访问超时，如果这么毫秒内没有连上服务器，则连接中断
            urlConnection.setDoOutput(true);
            urlConnection.setInstanceFollowRedirects(true);
            PrintWriter out = new PrintWriter(urlConnection.getOutputStream());//为打开的连接创建输出流，用于提交请求正文
            // println adds a line separator after the JSON. With json null, the body is empty.
            if (json != null) {
                out.println(json);
            }
            out.close();

            String response = String.valueOf(urlConnection.getResponseCode());//获取返回结果是否成功

            BufferedReader buff;
            // Codes 200 to 299 are read from the input stream, and others from the error stream.
            // getErrorStream can return null when there is no error body; the reader then fails,
            // and the method returns null.
            if (200 <= urlConnection.getResponseCode() && urlConnection.getResponseCode() <= 299) {
                buff = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            } else {
                buff = new BufferedReader(new InputStreamReader(urlConnection.getErrorStream()));
            }

            int len;
            char[] chars = new char[128];
            StringBuilder responseBuilder = new StringBuilder();
            responseBuilder.append(response);
            responseBuilder.append("\n");
            // The body is read as chars in the platform default charset until read reports no more
            // data.
            while ((len = buff.read(chars)) > 0) {
                responseBuilder.append(chars, 0, len);
            }
            response = responseBuilder.toString();
            return response;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return null;
    }


    public static TaskReturn get(TaskParams params) throws UnsupportedEncodingException {

        if (params.getParams() != null) {
            for (String str : params.getParams().keySet()) {
                String first = URLEncoder.encode(params.getParams().get(str), params.getCharsetString());
            }
        }
        HttpURLConnection httpURLConnection = null;
        TaskReturn ret = new TaskReturn();
        // Tag 505 and an empty message are preset, so a failure before the response code arrives
        // returns them in place of the caller's tag.
        ret.setTag(505);
        ret.setResponseMessage("");
        try {
            URL url = new URL(params.getUrlString());
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setReadTimeout(READ_TIMEOUT);
            httpURLConnection.setConnectTimeout(CONNECT_TIMEOUT);

            // getHeader is used without a null check; a null map throws inside the try, and the
            // preset 505 result is returned.
            for (String str : params.getHeader().keySet()) {
                httpURLConnection.setRequestProperty(str, params.getHeader().get(str));
            }

            ret.setTag(params.getTag());
            // getResponseCode sends the request and waits for the status; the tag is set just
            // before, so a timeout here still returns the caller's tag.
            ret.setResponseCode(httpURLConnection.getResponseCode());
            if (ret.getResponseCode() == 200) {
                ret.setResponseMessage(getStringFromInputStream(httpURLConnection.getInputStream(), params.getCharsetString()));
                ret.setCookieString(getSessionString(httpURLConnection.getHeaderFields()));
                ret.setCookieMap(getSessionMap(httpURLConnection.getHeaderFields()));
            }else if(ret.getResponseCode() == 302|| ret.getResponseCode() == 301|| ret.getResponseCode() == 303) {
                ret.setResponseMessage(httpURLConnection.getHeaderField("Location"));
            } else {
                Log.i(TAG, "NetworkHelper Get false:" + ret.getResponseCode());
                ret.setResponseMessage("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }

        }
        return ret;
    }

    /**
     * Posts params form-encoded with the charset from params. The answer is read as in get.
     */
    public static TaskReturn post(TaskParams params) throws UnsupportedEncodingException {
        StringBuilder body = new StringBuilder();
        if (params.getParams() != null) {
            for (String str : params.getParams().keySet()) {
                // Pairs are joined in map iteration order; for example {a="1 2", b="x"} becomes
                // "a=1+2&b=x". A null key or value throws before any connection is opened.
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(str, params.getCharsetString())).append('=')
                        .append(URLEncoder.encode(params.getParams().get(str), params.getCharsetString()));
            }
        }
        HttpURLConnection httpURLConnection = null;
        TaskReturn ret = new TaskReturn();
        ret.setTag(505);
        ret.setResponseMessage("");
        try {
            URL url = new URL(params.getUrlString());
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setReadTimeout(READ_TIMEOUT);
            httpURLConnection.setConnectTimeout(CONNECT_TIMEOUT);
            httpURLConnection.setDoOutput(true);
            // This is set before the caller's headers, so a Content-Type in params.getHeader()
            // replaces it.
            httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + params.getCharsetString());
            for (String str : params.getHeader().keySet()) {
                httpURLConnection.setRequestProperty(str, params.getHeader().get(str));
            }
            httpURLConnection.getOutputStream().write(body.toString().getBytes(params.getCharsetString()));
            httpURLConnection.getOutputStream().close();

            ret.setTag(params.getTag());
            ret.setResponseCode(httpURLConnection.getResponseCode());
            if (ret.getResponseCode() == 200) {
                ret.setResponseMessage(getStringFromInputStream(httpURLConnection.getInputStream(), params.getCharsetString()));
                ret.setCookieString(getSessionString(httpURLConnection.getHeaderFields()));
                ret.setCookieMap(getSessionMap(httpURLConnection.getHeaderFields()));
            } else {
                Log.i(TAG, "NetworkHelper Post false:" + ret.getResponseCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return ret;
    }

    /**
     * All bytes are collected first and decoded once at the end, so multi-byte characters split
     * across 1024-byte reads are still decoded whole.
     */
    private static String getStringFromInputStream(InputStream is, String charset) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len;
        while ((len = is.read(buf)) != -1) {
            bos.write(buf, 0, len);
        }
        is.close();
        String state = bos.toString(charset);//把流中的数据转换成字符串, 采用的编码是charset
        bos.close();
        return state;
    }

    /**
     * Maps each cookie name to its "name=value" part, for example "SID=abc; Path=/" gives SID
     * mapped to "SID=abc". Values that split into more or fewer than two parts on '=' are skipped,
     * such as "a=" or "a=b=c". A later cookie with the same name overwrites an earlier one.
     */
    private static HashMap<String, String> getSessionMap(Map<String, List<String>> headerFields) {
        Set<String> headerFieldsSet = headerFields.keySet();
        Iterator<String> hearFieldsIter = headerFieldsSet.iterator();
        HashMap<String, String> sessionMap = new HashMap<>();
        while (hearFieldsIter.hasNext()) {
            String headerFieldKey = hearFieldsIter.next();
            // The constant is on the left because the status line's entry in getHeaderFields has a
            // null key, and equalsIgnoreCase(null) is simply false.
            if ("Set-Cookie".equalsIgnoreCase(headerFieldKey)) {
                final List<String> headerFieldValue = headerFields.get(headerFieldKey);
                for (String headerValue : headerFieldValue) {
                    String[] splitTemp = headerValue.split(";");
                    String[] keyValue = splitTemp[0].split("=");
                    if (keyValue.length == 2) {
                        sessionMap.put(keyValue[0], headerValue.split(";")[0]);
                    }
                }
            }
        }
        return sessionMap;
    }

    /**
     * Joins every Set-Cookie value whole, attributes included, each followed by ";". For example
     * "SID=abc; Path=/" gives "SID=abc; Path=/;". No cookies give "".
     */
    private static String getSessionString(Map<String, List<String>> headerFields) {
        Set<String> headerFieldsSet = headerFields.keySet();
        Iterator<String> hearFieldsIter = headerFieldsSet.iterator();
        StringBuilder responseCookie=new StringBuilder();
        while (hearFieldsIter.hasNext()) {
            String headerFieldKey = hearFieldsIter.next();
            if ("Set-Cookie".equalsIgnoreCase(headerFieldKey)) {
                final List<String> headerFieldValue = headerFields.get(headerFieldKey);
                for (String headerValue : headerFieldValue) {
                    responseCookie.append(headerValue);
                    responseCookie.append(";");
                }
            }
        }
        return responseCookie.toString();
    }

}
