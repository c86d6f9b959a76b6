/*
 * Sends one HTTP request described by an AbstractRequest and returns its parsed result, with a
 * retry loop around it. requestWithRetry calls execute until one call returns or the attempts run
 * out. execute checks network availability and cancellation, builds a form-encoded body from the
 * request's params for type 2, opens the connection through openConnection, and for a 200 response
 * hands the body stream and first header values to request.parse, delivering any non-null result.
 * Failures inside the connection block close any open streams, disconnect, and surface as
 * RequestException code 40216, while Errors are rethrown after the same cleanup.
 */
package com.vivo.mobilead.request;

import android.net.Uri;

import com.vivo.mobilead.manager.SdkManager;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.NetworkUtils;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

/**
 * Runs the network work for a single AbstractRequest, which supplies the URL, type, params, body
 * charset, parsing and delivery.
 */
public class HttpRequester extends BaseRequest {
    /**
     * Set once by the constructor and read by execute on every attempt, so retries reuse the same
     * request object and its cancellation state.
     */
    private AbstractRequest request;

    public HttpRequester(AbstractRequest request) {
        this.request = request;
    }

    @Override
    public Object requestWithRetry(int retryCount) throws RequestException {
        for (int i = 0; i < retryCount; i++) {
            LogUtil.debug(StringDecryptor.decrypt(new byte[]{}, 128), StringDecryptor.decrypt(new byte[]{}, 84) + i);
            try {
                return execute();
            } catch (RequestException e) {
                LogUtil.error(StringDecryptor.decrypt(new byte[]{}, 37), StringDecoder.decode(new byte[]{}, 142));
            }
        }
        throw new RequestException(40216, StringDecryptor.decrypt(new byte[]{}, 174));
    }

    @Override
    public Object execute() throws RequestException {
        // The availability check runs only when the SDK has a context, so a request made with no
        // context goes straight to the network.
        if (SdkManager.getInstance().getContext() != null && NetworkUtils.isNetworkUnavailable(SdkManager.getInstance().getContext())) {
            throw new RequestException(40216, StringDecoder.decode(new byte[]{}, 159));
        }
        String url = request.getUrl();
        // A request that was cancelled but has already finished is still sent; only cancelled and
        // unfinished requests stop here, with their own code 402127.
        if (request.isCancelled() && !request.isFinished()) {
            throw new RequestException(402127, StringDecoder.decode(new byte[]{}, 255));
        }
        LogUtil.debug(StringDecoder.decode(new byte[]{}, 89), StringDecoder.decode(new byte[]{}, 109) + url + StringDecoder.decode(new byte[]{}, 249));
        int type = request.getType();
        Uri.Builder builder = new Uri.Builder();
        // Type 2 sends params as a form-encoded body; other types leave the builder empty, so
        // query is built but unused. A null params map is treated as empty, giving an empty body;
        // keys and values must be Strings or the cast fails before the connection opens.
        if (type == 2) {
            Map<?, ?> params = request.getParams();
            if (params == null) {
                params = new HashMap<>();
            }
            for (Map.Entry<?, ?> param : params.entrySet()) {
                builder.appendQueryParameter((String) param.getKey(), (String) param.getValue());
            }
        }
        String query = builder.build().getEncodedQuery();
        LogUtil.debug(StringDecoder.decode(new byte[]{}, 214), StringDecryptor.decrypt(new byte[]{}, 104) + url);
        HttpURLConnection httpURLConnection = null;
        OutputStream outputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        InputStream inputStream = null;
        Object parse = null;
        // Only a 200 response is parsed; any other response ends in a RequestException.
        boolean received = false;
        try {
            httpURLConnection = openConnection(url);
            // Connect and read timeouts are 10000 ms each, so one attempt can wait about ten
            // seconds to connect and ten more between reads.
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setReadTimeout(10000);
            if (type == 2) {
                httpURLConnection.setDoOutput(true);
                // Fixed-length mode has to be set before getOutputStream; with an encoded query
                // such as a=1&b=2 the declared length is 7 bytes.
                httpURLConnection.setFixedLengthStreamingMode(query.getBytes().length);
                httpURLConnection.setRequestMethod(StringDecryptor.decrypt(new byte[]{}, 47));
                outputStream = httpURLConnection.getOutputStream();
                bufferedOutputStream = new BufferedOutputStream(outputStream);
                bufferedOutputStream.write(query.getBytes(request.getPath()));
                bufferedOutputStream.flush();
                bufferedOutputStream.close();
                // Nulling each stream after closing it keeps the catch blocks from closing it a
                // second time.
                bufferedOutputStream = null;
                outputStream.close();
                outputStream = null;
            } else if (type == 1) {
                httpURLConnection.setRequestMethod(StringDecryptor.decrypt(new byte[]{}, 224));
            }
            // Reading the header fields makes the connection send the request and wait for the
            // response, so this line, not getResponseCode, is where network failures usually
            // surface.
            Map<String, String> firstValueMap = HttpUtils.toFirstValueMap(httpURLConnection.getHeaderFields());
            LogUtil.debug(StringDecoder.decode(new byte[]{}, 195), StringDecoder.decode(new byte[]{}, 132) + httpURLConnection.getResponseCode());
            // Only status 200 is parsed. A 200 whose parse result is null still counts as received
            // and returns null without calling deliver.
            if (httpURLConnection.getResponseCode() == 200) {
                inputStream = httpURLConnection.getInputStream();
                parse = request.parse(new HttpResponse(inputStream, firstValueMap));
                if (parse != null) {
                    request.deliver(parse);
                }
                received = true;
            } else {
                LogUtil.debug(StringDecoder.decode(new byte[]{}, 2), StringDecryptor.decrypt(new byte[]{}, 89) + false);
            }
        } catch (EOFException e) {
            LogUtil.error(StringDecoder.decode(new byte[]{}, 136), StringDecoder.decode(new byte[]{}, 41), e);
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (Exception e2) {
                    LogUtil.error(StringDecoder.decode(new byte[]{}, 180), StringDecoder.decode(new byte[]{}, 79) + e2);
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e3) {
                    LogUtil.error(StringDecryptor.decrypt(new byte[]{}, 21), StringDecoder.decode(new byte[]{}, 83) + e3);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e4) {
                    LogUtil.error(StringDecoder.decode(new byte[]{}, 113), StringDecryptor.decrypt(new byte[]{}, 122) + e4);
                }
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            throw new RequestException(40216, StringDecryptor.decrypt(new byte[]{}, 43));
        } catch (IOException e5) {
            LogUtil.error(StringDecoder.decode(new byte[]{}, 14), StringDecryptor.decrypt(new byte[]{}, 85), e5);
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (Exception e6) {
                    LogUtil.error(StringDecoder.decode(new byte[]{}, 99), StringDecryptor.decrypt(new byte[]{}, 43) + e6);
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e7) {
                    LogUtil.error(StringDecryptor.decrypt(new byte[]{}, 246), StringDecoder.decode(new byte[]{}, 6) + e7);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e8) {
                    LogUtil.error(StringDecoder.decode(new byte[]{}, 145), StringDecoder.decode(new byte[]{}, 209) + e8);
                }
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            throw new RequestException(40216, StringDecryptor.decrypt(new byte[]{}, 43));
        } catch (Exception exception) {
            LogUtil.error(StringDecryptor.decrypt(new byte[]{}, 4), StringDecoder.decode(new byte[]{}, 90), exception);
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (Exception e13) {
                    LogUtil.error(StringDecoder.decode(new byte[]{}, 44), StringDecryptor.decrypt(new byte[]{}, 252) + e13);
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e14) {
                    LogUtil.error(StringDecoder.decode(new byte[]{}, 144), StringDecryptor.decrypt(new byte[]{}, 214) + e14);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e15) {
                    LogUtil.error(StringDecoder.decode(new byte[]{}, 238), StringDecoder.decode(new byte[]{}, 252) + e15);
                }
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            throw new RequestException(40216, StringDecryptor.decrypt(new byte[]{}, 43));
        } catch (Throwable th) {
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (Exception e16) {
                    LogUtil.error(StringDecryptor.decrypt(new byte[]{}, 184), StringDecoder.decode(new byte[]{}, 166) + e16);
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e17) {
                    LogUtil.error(StringDecoder.decode(new byte[]{}, 218), StringDecryptor.decrypt(new byte[]{}, 124) + e17);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e18) {
                    LogUtil.error(StringDecoder.decode(new byte[]{}, 222), StringDecoder.decode(new byte[]{}, 70) + e18);
                }
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            throw th;
        }
        // On success the output streams are already closed, so only the input stream and
        // connection remain to release before returning parse.
        if (received) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e222) {
                    LogUtil.error(StringDecoder.decode(new byte[]{}, 223), StringDecryptor.decrypt(new byte[]{}, 83) + e222);
                }
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            return parse;
        }
        // A non-200 response leaves received false and ends here with 40216.
        if (httpURLConnection != null) {
            httpURLConnection.disconnect();
        }
        throw new RequestException(40216, StringDecryptor.decrypt(new byte[]{}, 43));
    }

    /**
     * HTTPS connections get their socket factory from HttpUtils before use; plain HTTP connections
     * are returned as opened, and neither is connected yet.
     */
    private HttpURLConnection openConnection(String url) throws IOException {
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
        if (httpURLConnection instanceof HttpsURLConnection) {
            HttpUtils.applySslSocketFactory((HttpsURLConnection) httpURLConnection);
        }
        return httpURLConnection;
    }
}
