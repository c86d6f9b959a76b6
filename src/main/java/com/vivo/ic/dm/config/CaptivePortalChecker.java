/*
 * Decides whether the current network can reach a probe address by fetching it over HTTP and
 * matching the page body against a list of regular expressions, following redirects up to a limit.
 * Two lazily created instances exist, differing only in the type passed to the connection factory
 * and to shouldProbe, where type 2 skips the active-network check. startProbe marks the instance
 * running and runs the probe posted through ThreadManager when called on the main looper, or
 * inline otherwise. The runnable publishes the result and the network identity under the lock and
 * wakes any waiter in checkReachable, which reuses a cached success only while that identity is
 * unchanged.
 */
package com.vivo.ic.dm.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vivo.ic.VLog;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.network.HttpConnectionFactory;
import com.vivo.ic.dm.thread.ThreadManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLPeerUnverifiedException;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class CaptivePortalChecker {
    public static final String LOG_TAG = StringDecoder.decode(new byte[]{}, 62);

    private static CaptivePortalChecker sInstance;
    private static CaptivePortalChecker sSecondaryInstance;

    /**
     * STATE_NONE and STATE_IDLE share the value 0; state moves from idle to running and then to
     * failed or succeeded, and this class never sets it back to idle.
     */
    public static final int STATE_NONE = 0;
    private static final int STATE_IDLE = 0;
    private static final int STATE_RUNNING = 1;
    private static final int STATE_FAILED = 2;
    private static final int STATE_SUCCEEDED = 3;

    private static final String CONFIG_KEY = StringDecoder.decode(new byte[]{}, 172);
    private static final String NETWORK_TAG = StringDecryptor.decode(new byte[]{}, 135);

    private static final int TIMEOUT_MS = 6000;
    private static final int MAX_ATTEMPTS = 3;
    private static final int MAX_TIMEOUT_RETRIES = MAX_ATTEMPTS * 2;
    /**
     * Compared against ProbeState.redirectCount in followRedirect, so at most this many redirect
     * hops are followed per probe.
     */
    public static final int MAX_REDIRECTS = 7;
    /**
     * Tried in order against the fetched page; the first pattern found in the body makes the probe
     * succeed.
     */
    private static final String[] CAPTIVE_PATTERNS = {};

    /**
     * Monitor used both for the bounded wait in checkReachable and for publishing the result in
     * the probe runnable.
     */
    private final Object lock = new Object();
    private int type;
    /**
     * Null means not yet resolved; shouldProbe then fills it from configuration, and an empty
     * string marks probing as disabled for this instance.
     */
    public String probeUrl = null;
    /**
     * Volatile because it is read without the lock in startIfIdle, startProbe and the final return
     * of checkReachable.
     */
    private volatile int state = STATE_IDLE;
    /**
     * Network identity recorded when the last probe finished; checkReachable compares it with the
     * current identity to decide whether the cached state still applies.
     */
    private String ssid = null;

    /**
     * Per-probe bookkeeping created fresh by doProbe; currentUrl is what the next attempt opens,
     * while originalUrl stays fixed as the base for resolving Location headers.
     */
    public static class ProbeState {
        public int redirectCount;
        public String currentUrl;
        public String originalUrl;

        private ProbeState() {
        }
    }

    // Thrown to make the probe loop retry with the redirect target.
    public static class RedirectException extends Throwable {
        /**
         * Only followRedirect creates it; extending Throwable keeps it out of catch (Exception)
         * handlers, so it reaches doProbe's own catch for it.
         */
        private RedirectException() {
        }
    }

    private CaptivePortalChecker(int type) {
        this.type = type;
        // Reads a system property through readSystemProperty with a default; when the value
        // differs from the compared constant, probeUrl is preset here and shouldProbe never
        // consults configuration.
        String propertyValue = readSystemProperty(StringDecoder.decode(new byte[]{}, 109), StringDecryptor.decode(new byte[]{}, 3));
        if (!propertyValue.equals(StringDecryptor.decode(new byte[]{}, 24))) {
            probeUrl = StringDecryptor.decode(new byte[]{}, 179);
        }
    }

    /**
     * Creates the type 1 instance on first call, locking on the class so concurrent first callers
     * build only one.
     */
    public static CaptivePortalChecker getInstance() {
        if (sInstance == null) {
            synchronized (CaptivePortalChecker.class) {
                if (sInstance == null) {
                    sInstance = new CaptivePortalChecker(1);
                }
            }
        }
        return sInstance;
    }

    /**
     * Same pattern as getInstance, holding a separate instance built with type 2.
     */
    public static CaptivePortalChecker getSecondaryInstance() {
        if (sSecondaryInstance == null) {
            synchronized (CaptivePortalChecker.class) {
                if (sSecondaryInstance == null) {
                    sSecondaryInstance = new CaptivePortalChecker(2);
                }
            }
        }
        return sSecondaryInstance;
    }

    /**
     * Since state never returns to idle, this starts a probe at most once per instance; later
     * probes come only from checkReachable or a direct startProbe call.
     */
    public void startIfIdle(final Context context) {
        if (state == STATE_IDLE) {
            startProbe(context);
        }
    }

    /**
     * Returns false until the download manager is initialised. A fresh probe is started when no
     * identity is recorded, the identity changed, or the last probe did not succeed. Off the main
     * thread startProbe runs inline, so the state is already final and no wait happens; on the
     * main thread the caller waits up to 5000 ms, and if the probe is still running after that the
     * result is false. An interrupt is only printed, and the current state is returned.
     */
    public boolean checkReachable(Context context) {
        if (!DownloadManager.getInstance().isInit()) {
            return false;
        }

        String networkId = getNetworkIdentity(context);
        if (this.ssid == null || !this.ssid.equals(networkId) || this.state != STATE_SUCCEEDED) {
            startProbe(context);
            synchronized (this.lock) {
                if (this.state != STATE_FAILED && this.state != STATE_SUCCEEDED) {
                    try {
                        lock.wait(5000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return this.state == STATE_SUCCEEDED;
    }

    /**
     * Prefers the Wi-Fi SSID and falls back to the SIM operator digits when the SSID is null or
     * empty, so the result may be null or "0".
     */
    private String getNetworkIdentity(Context context) {
        String str = getWifiSsid(context);
        if (TextUtils.isEmpty(str)) {
            str = getSimOperatorPrefix(context);
        }
        return str;
    }

    /**
     * Returns "0" when the telephony service is missing, the operator string is null or shorter
     * than 5 characters, or the inner extraction throws, and null when context is null or the
     * outer block throws.
     */
    private String getSimOperatorPrefix(Context context) {
        if (context == null) {
            return null;
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
                    StringDecryptor.decode(new byte[]{65, 109, 111, 70, 97, 119, 52, 61, 10}, 114));
            if (telephonyManager == null) {
                return String.valueOf(0);
            } else {
                String str = telephonyManager.getSimOperator();
                if (str == null || str.length() < 5) {
                    return String.valueOf(0);
                }
                StringBuilder sb = new StringBuilder();
                try {
                    int length = str.length();
                    // Only the first six characters are scanned; for "ab1234567" the end is 6, the
                    // letters are skipped, and "1234" is returned.
                    int end = length > 6 ? 6 : length;
                    for (int i = 0; i < end; i++) {
                        if (Character.isDigit(str.charAt(i)) ) {
                            sb.append(str.charAt(i));
                        }  else if (sb.length() > 0) {
                            break;
                        }
                    }
                    return sb.toString();
                } catch (Exception exception) {
                    exception.printStackTrace();
                    return String.valueOf(0);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * Reports an SSID only when the active network has type 1 (ConnectivityManager.TYPE_WIFI); any
     * other or missing network, or any exception, gives null.
     */
    private String getWifiSsid(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 162));
            if (connectivityManager == null) {
                return null;
            }
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && 1 == networkInfo.getType()) {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(StringDecryptor.decode(new byte[]{}, 45));
                if (wifiManager == null) {
                    return null;
                }
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo == null) {
                    return null;
                }
                return wifiInfo.getSSID();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * Resolves probeUrl once, then probes only when it is non-empty. A missing configuration value
     * stores an empty string, which disables probing for this instance for good; otherwise the
     * value is wrapped with a fixed prefix and suffix.
     */
    private boolean shouldProbe(Context context, int type) {
        if (probeUrl == null) {
            String probeUrl = ConfigManager.getInstance().getValue(StringDecoder.decode(new byte[]{}, 76), null);
            if (probeUrl == null) {
                this.probeUrl = "";
            } else {
                this.probeUrl = StringDecoder.decode(new byte[]{}, 120) + probeUrl + StringDecoder.decode(new byte[]{}, 211);
            }
        }
        if (TextUtils.isEmpty(probeUrl)) {
            return false;
        }

        // Type 2 probes regardless of which network is active.
        if (type == 2) {
            return doProbe(type);
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 79));
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // For other types a mobile network (type 0) never probes, and only a connected Wi-Fi
        // network (type 1) goes on to doProbe.
        if (networkInfo != null && networkInfo.getType() == 0) {
            return false;
        }
        if (networkInfo == null || networkInfo.getState() != NetworkInfo.State.CONNECTED || networkInfo.getType() != 1) {
            return false;
        }
        return doProbe(type);
    }

    /**
     * Invokes, by reflection, a static single-String method and returns its result; any Throwable,
     * a null result or an empty result yields the default str1.
     */
    private static String readSystemProperty(String str, String str1) {
        String str2 = null;
        try {
            str2 = (String) Class.forName(StringDecryptor.decode(new byte[]{}, 174)).getMethod(StringDecoder.decode(new byte[]{}, 244), new Class[]{String.class}).invoke(null, new Object[]{str});
        } catch (Throwable exception) {
            exception.printStackTrace();
        }
        if (str2 != null && str2.length() != 0) {
            return str2;
        }
        return str1;
    }

    /**
     * Runs the request loop, one connection per iteration, retrying on redirects and timeouts. A
     * null connection from the factory ends the probe with false, and any other Exception, such as
     * a malformed URL from openConnection, breaks out with false.
     */
    private boolean doProbe(int type) {
        boolean result = false;
        boolean done = false;
        ProbeState probeState = new ProbeState();
        probeState.originalUrl = probeUrl;
        probeState.currentUrl = probeUrl;
        // redirects and timeouts share this counter
        int attempts = 0;
        HttpURLConnection httpURLConnection = null;
        while (!done && attempts < 10) {
            try {
                try {
                    httpURLConnection = openConnection(probeState.currentUrl, type);
                    if (httpURLConnection == null) {
                        return false;
                    }
                    // A normal return, success or not, ends the loop; only the exceptions below
                    // cause another iteration.
                    result = readProbeResponse(probeState, httpURLConnection);
                    done = true;
                } catch (RedirectException e) {
                    VLog.i(StringDecoder.decode(new byte[]{}, 220), StringDecoder.decode(new byte[]{}, 147) + attempts);
                    attempts++;
                } catch (SocketTimeoutException e2) {
                    VLog.i(StringDecoder.decode(new byte[]{}, 166), StringDecoder.decode(new byte[]{}, 143) + attempts);
                    attempts++;
                    if (attempts >= MAX_ATTEMPTS) {
                        done = true;
                        result = false;
                    }
                } finally {
                    // Runs on every path, including redirects and timeouts, so each iteration's
                    // connection is released before the next one opens.
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
            } catch (Exception e3) {
                result = false;
                String message = StringDecryptor.decode(new byte[]{}, 218) + e3;
                VLog.i(StringDecoder.decode(new byte[]{}, 222), message);
                e3.printStackTrace();
                break;
            }
        }
        String message = StringDecoder.decode(new byte[]{}, 223) + result + StringDecryptor.decode(new byte[]{}, 132) + this.type;
        VLog.i(StringDecryptor.decode(new byte[]{}, 212), message);
        return result;
    }

    /**
     * Both timeouts are 6000 ms, so a stalled connect or read surfaces as SocketTimeoutException
     * inside readProbeResponse and is counted by doProbe.
     */
    private HttpURLConnection openConnection(String url, int type) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) HttpConnectionFactory.getInstance().openConnection(new URL(url), null, type);
        if (connection == null) {
            return null;
        }
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setRequestProperty(StringDecoder.decode(new byte[]{}, 244), StringDecryptor.decode(new byte[]{}, 107));
        connection.setRequestProperty(StringDecoder.decode(new byte[]{}, 90), StringDecryptor.decode(new byte[]{}, 11));
        connection.setDoOutput(true);
        connection.setDoInput(true);
        return connection;
    }

    /**
     * Statuses 200 and 204 succeed only when the body matches a pattern. The four redirect
     * statuses go to followRedirect, and any other status fails. A failed read or SSL peer
     * verification returns false, except that a timeout is rethrown so doProbe can retry. Streams
     * are closed on every path.
     */
    private boolean readProbeResponse(ProbeState probeState, HttpURLConnection httpURLConnection) throws RedirectException, SocketTimeoutException {
        boolean result = true;
        BufferedReader bufferedReader = null;
        InputStream inputStream = null;
        try {
            Matcher matcher = null;
            int responseCode = httpURLConnection.getResponseCode();
            VLog.d(StringDecryptor.decode(new byte[]{}, 100), StringDecoder.decode(new byte[]{}, 210) + responseCode);
            if (responseCode == 204 || responseCode == 200) {
                inputStream = httpURLConnection.getInputStream();
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StringDecryptor.decode(new byte[]{}, 125)));
                StringBuilder stringBuilder = new StringBuilder();
                // readLine drops line terminators, so the lines are joined without separators
                // before matching.
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    stringBuilder.append(line);
                }
                String pageContent = stringBuilder.toString();
                VLog.d(StringDecryptor.decode(new byte[]{}, 11), StringDecoder.decode(new byte[]{}, 222) + pageContent);
                // An empty body, common with 204, finds no matcher and so fails.
                if (!TextUtils.isEmpty(pageContent)) {
                    for (String pattern : CAPTIVE_PATTERNS) {
                        Matcher candidate = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE).matcher(pageContent);
                        if (candidate.find()) {
                            matcher = candidate;
                            break;
                        }
                    }
                }

                // only a page matching one of the patterns counts as success
                if (matcher != null) {
                    VLog.d(StringDecryptor.decode(new byte[]{}, 141), StringDecoder.decode(new byte[]{}, 53) + matcher.group());
                } else {
                    result = false;
                }
            } else if (!(responseCode == 301 || responseCode == 302 || responseCode == 303 || responseCode == 307)) {
                result = false;
            } else {
                followRedirect(probeState, httpURLConnection, responseCode);
                // Reached only when followRedirect returns normally, that is the redirect limit is
                // reached, Location is empty, or the URI does not parse, so the probe ends with
                // false.
                result = false;
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception exception2) {
                    exception2.printStackTrace();
                }
            }
            return result;
        } catch (SSLPeerUnverifiedException e) {
            VLog.i(StringDecryptor.decode(new byte[]{}, 107), StringDecryptor.decode(new byte[]{}, 224) + e);

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception exception3) {
                    exception3.printStackTrace();
                }
            }
            return false;
        } catch (IOException e2) {
            VLog.i(StringDecryptor.decode(new byte[]{}, 116), StringDecoder.decode(new byte[]{}, 69) + e2);
            e2.printStackTrace();

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception exception3) {
                    exception3.printStackTrace();
                }
            }
            // SocketTimeoutException is a subclass of IOException, so it lands in this handler and
            // must be rethrown explicitly.
            if (e2 instanceof SocketTimeoutException) {
                throw (SocketTimeoutException) e2;
            }
            return false;
        } catch (Throwable th) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            throw th;
        }
    }

    private void followRedirect(ProbeState probeState, HttpURLConnection httpURLConnection, int httpResponseCode) throws RedirectException {
        VLog.i(StringDecoder.decode(new byte[]{}, 139), StringDecoder.decode(new byte[]{}, 26) + httpResponseCode);
        if (probeState.redirectCount < MAX_REDIRECTS) {
            String location = httpURLConnection.getHeaderField(StringDecoder.decode(new byte[]{}, 112));
            if (!TextUtils.isEmpty(location)) {
                VLog.d(StringDecoder.decode(new byte[]{}, 127), StringDecryptor.decode(new byte[]{}, 27) + location);
                try {
                    location = new URI(probeState.originalUrl).resolve(new URI(location)).toString();
                    probeState.redirectCount++;
                    probeState.currentUrl = location;
                    throw new RedirectException();
                } catch (URISyntaxException e) {
                    VLog.d(StringDecryptor.decode(new byte[]{}, 235), StringDecryptor.decode(new byte[]{}, 167) + location + StringDecoder.decode(new byte[]{}, 138) + probeState.originalUrl);
                }
            }
        }
    }

    /**
     * Does nothing before the download manager is initialised, or while a probe is already
     * running, so an overlapping call does not start a second one.
     */
    public void startProbe(final Context context) {
        if (!DownloadManager.getInstance().isInit()) {
            return;
        }

        if (this.state == STATE_RUNNING) {
            String message = StringDecryptor.decode(new byte[]{}, 207) + this.type;
            VLog.i(StringDecoder.decode(new byte[]{}, 210), message);
            return;
        }

        // Set before the runnable is created, so a second call arriving while the probe is posted
        // sees running and returns.
        this.state = STATE_RUNNING;

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The network probe runs outside the lock, so the lock is held only while
                // publishing.
                int state = shouldProbe(context, CaptivePortalChecker.this.type) ? STATE_SUCCEEDED : STATE_FAILED;
                synchronized (CaptivePortalChecker.this.lock) {
                    CaptivePortalChecker.this.state = state;
                    // The identity is captured after the probe, and checkReachable compares its
                    // cache against this value.
                    CaptivePortalChecker.this.ssid = CaptivePortalChecker.this.getNetworkIdentity(context);
                    String message = StringDecryptor.decode(new byte[]{}, 232) + CaptivePortalChecker.this.ssid
                            + StringDecryptor.decode(new byte[]{}, 127) + CaptivePortalChecker.this.state;
                    VLog.i(StringDecoder.decode(new byte[]{}, 8), message);
                    // Wakes any caller blocked in checkReachable's timed wait.
                    CaptivePortalChecker.this.lock.notifyAll();
                }
            }
        };

        // Android forbids network I/O on the main thread, so from there the work is posted to
        // ThreadManager; any other thread runs it inline and blocks until the result is stored.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ThreadManager.getInstance().post2(runnable, StringDecoder.decode(new byte[]{}, 161));
        } else {
            runnable.run();
        }
    }
}
