/*
 * Runs one HTTP request as a SafetyTask and reports the outcome to a DataLoadCallback. doTask
 * opens a connection to the stored URL and picks the request method from requestType. When params
 * are present, it adds a signature entry to them and writes them as a URL-encoded form body, or as
 * a JSON object when useJson is set. A 200 response with a parser is read as text, parsed into a
 * JSONObject and passed to the DataParser, whose DataResult goes to onDataLoadSucceeded. Otherwise
 * a LoadError is reported, or a DataLoadCallback2 receives the raw stream; the stream and
 * connection are then closed.
 */
package com.vivo.unionsdk.loader;

import android.text.TextUtils;

import com.vivo.unionsdk.account.SdkSetup;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

import org.json.JSONObject;

public class HttpDataTask extends SafetyTask {
    /**
     * UTF-8 is used both to URL-encode parameters and to decode the response body.
     */
    private static final Charset CHARSET = StandardCharsets.UTF_8;
    private DataLoadCallback callback;
    private HashMap<String, String> params;
    private DataParser parser;

    private int requestType = 0;
    private String url;

    /**
     * False sends the body as a URL-encoded form; true sends a JSON object and sets an extra
     * request header.
     */
    private boolean useJson = false;

    /**
     * Only method value 1 selects the first request method string; any other value selects the
     * second. A null params map means no body is written, and a non-null map is changed in place
     * when the signature is added.
     */
    public HttpDataTask(HashMap<String, String> params, int method, String url, DataLoadCallback callback,DataParser parser) {
        this.params = params;
        this.url = url;
        this.callback = callback;
        this.parser = parser;
        this.requestType = method;
    }
    /**
     * Produces key=value pairs, each URL-encoded so spaces become '+', with '&' after every pair
     * including the last; a null value gives an empty value and an empty map an empty string. For
     * example {a: "x y"} becomes "a=x+y&". Pair order follows the map's iteration order.
     */
    private String encodeParams(Map<String, String> aData) {
        StringBuilder params = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : aData.entrySet()) {
                params.append(URLEncoder.encode(e.getKey(), CHARSET.name()));
                params.append('=');
                params.append(e.getValue() == null ? "" : URLEncoder.encode(e.getValue(), CHARSET.name()));
                params.append('&');
            }
            return params.toString();
        } catch (UnsupportedEncodingException unused) {
            return "";
        }
    }

    @Override
    public void doTask() {
        HttpURLConnection connection = null;
        InputStream in = null;
        // When the SDK reports itself disabled, the task returns before connecting and the
        // callback is never called.
        if (!SdkSetup.getInstance().isEnabled()) {
            return;
        }
        String signKey;
        boolean loadFailed = false;
        try {
            try {
                connection = (HttpURLConnection) new URL(this.url).openConnection();
                if (this.requestType == 1) {
                    connection.setRequestMethod(StringDecoder.decode(new byte[]{}, 182));
                } else {
                    connection.setRequestMethod(StringDecoder.decode(new byte[]{}, 32));
                }
                // Only the connect step has a timeout set here; reading uses the connection's
                // default.
                connection.setConnectTimeout(5000);
                connection.setDoInput(true);
                connection.setInstanceFollowRedirects(true);
                if (this.useJson){
                    connection.setRequestProperty(StringDecryptor.decrypt2(new byte[]{}, 9),StringDecryptor.decrypt2(new byte[]{}, 238));
                }
                String value = null;
                if (this.params != null) {
                    // Append the request signature before sending
                    String[] signParams = UrlHelpers.getSignParamForPostRequest(this.params);
                    // The helper's result is used only with at least two entries, read as key then
                    // value; an empty key or value skips the signature, but the body is still
                    // sent.
                    if (signParams.length > 1) {
                        signKey = signParams[0];
                        value = signParams[1];
                    } else {
                        signKey = null;
                    }
                    if (!(TextUtils.isEmpty(signKey) || TextUtils.isEmpty(value))) {
                        this.params.put(signKey, value);
                    }
                    // doOutput must be set before getOutputStream for a body to be written.
                    connection.setDoOutput(true);
                    PrintWriter writer = new PrintWriter(connection.getOutputStream());
                    if(this.useJson){
                        writer.write(new JSONObject(params).toString());
                    }else {
                        writer.write(encodeParams(this.params));

                    }
                    // The body is flushed and closed before getResponseCode so the request is
                    // complete when the response is read.
                    writer.flush();
                    writer.close();
                }
                boolean canParserData;
                // The parser path needs both a 200 status and a parser; otherwise a
                // DataLoadCallback2 gets the raw stream and any other non-null callback gets
                // LoadError code 2. For example a 200 response with no parser and a plain
                // DataLoadCallback reports code 2.
                if (connection.getResponseCode() != 200 || this.parser == null) {
                    if (!(this.callback instanceof DataLoadCallback2)) {
                        canParserData = false;
                    } else {
                        canParserData = true;
                    }
                    if (canParserData) {
                        in = connection.getInputStream();
                        if (in == null) {
                            this.callback.onDataLoadFailed(new LoadError(2));
                        } else {
                            ((DataLoadCallback2) this.callback).onDataLoaded(in);
                        }
                    } else if (this.callback != null) {
                        this.callback.onDataLoadFailed(new LoadError(2));
                    }
                } else {
                    in = connection.getInputStream();
                    // A separator string is appended after each line, so the whole body is rebuilt
                    // before JSON parsing.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in, CHARSET));
                    StringBuilder jsonObj = new StringBuilder();
                    while (true) {
                        String line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        jsonObj.append(line);
                        jsonObj.append(StringDecryptor.decrypt2(new byte[]{}, 223));
                    }
                    try {
                        // A body that isn't a JSON object, or a parser that throws, is reported as
                        // LoadError code 1 here instead of reaching the outer catch.
                        DataResult result = this.parser.parseData(new JSONObject(jsonObj.toString()));
                        if (this.callback != null) {
                            this.callback.onDataLoadSucceeded(result);
                        }
                    } catch (Exception e) {
                        if (this.callback != null) {
                            this.callback.onDataLoadFailed(new LoadError(1));
                        }
                        LOG.e(StringDecoder.decode(new byte[]{}, 37), StringDecoder.decode(new byte[]{}, 150), e);
                    }
                }
            } catch (Exception e2) {
                // Code 0 covers failures such as a malformed URL or connection and I/O errors;
                // loadFailed only selects between the two cleanup branches below.
                loadFailed = true;
                if (this.callback != null) {
                    this.callback.onDataLoadFailed(new LoadError(0));
                }
                LOG.e(StringDecoder.decode(new byte[]{}, 169), StringDecryptor.decrypt2(new byte[]{}, 25), e2);
            }
        } catch (Throwable th) {
            // Runs only for throwables that escape the inner catch; the stream and connection are
            // released before the throwable is rethrown.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e122) {
                    LOG.e(StringDecoder.decode(new byte[]{}, 184), StringDecryptor.decrypt2(new byte[]{}, 112), e122);
                    if (this.callback != null) {
                        // A close failure reaches the callback as onDataLoadFailed with a null
                        // error, which can follow an earlier success or failure call.
                        this.callback.onDataLoadFailed(null);
                    }
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
            throw th;
        }
        if (!loadFailed) {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e1) {
                    LOG.e(StringDecryptor.decrypt2(new byte[]{}, 91), StringDecryptor.decrypt2(new byte[]{}, 157), e1);
                    if (this.callback != null) {
                        this.callback.onDataLoadFailed(null);
                    }
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        } else {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e12) {
                    LOG.e(StringDecoder.decode(new byte[]{}, 82), StringDecryptor.decrypt2(new byte[]{}, 174), e12);
                    if (this.callback != null) {
                        this.callback.onDataLoadFailed(null);
                    }
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
    
}
