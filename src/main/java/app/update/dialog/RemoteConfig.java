/*
 * Builds a typed configuration from a string map: five text fields and three integers are read by
 * key, with defaults when a key is absent. The two booleans are set only through their setters. A
 * null map leaves every field at its Java default of null, zero or false. Integer values go
 * through Integer.parseInt, so a present but non-numeric value throws NumberFormatException out of
 * the constructor.
 */
package app.update.dialog;

import java.util.HashMap;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class RemoteConfig
{
    public String  token;

    public String  appKey;

    public String  apiHost;

    public String  region;

    public String  versionName;

    public int     retryCount;

    public int     pollInterval;

    public int     maxSize;


    public boolean debugMode;

    public boolean adEnabled;

    public RemoteConfig(HashMap<String, String> kv_params)
    {
        if(kv_params != null)
        {
            // With a map given, an absent text key becomes the empty string rather than null.
            token         = getOrDefault(kv_params, StringDecoder.decode(new byte[]{}, 65), "");
            appKey        = getOrDefault(kv_params, StringDecryptor.decrypt2(new byte[]{}, 241), "");
            apiHost       = getOrDefault(kv_params, StringDecryptor.decrypt2(new byte[]{}, 195), "");
            region        = getOrDefault(kv_params, StringDecoder.decode(new byte[]{}, 250), "");
            versionName   = getOrDefault(kv_params, StringDecoder.decode(new byte[]{}, 132), "");
            // The integer defaults are themselves strings passed to parseInt, so absent keys still
            // go through parsing.
            retryCount    = Integer.parseInt(getOrDefault(kv_params, StringDecryptor.decrypt2(new byte[]{}, 17), StringDecoder.decode(new byte[]{}, 65)));
            pollInterval  = Integer.parseInt(getOrDefault(kv_params, StringDecoder.decode(new byte[]{}, 17), StringDecoder.decode(new byte[]{}, 152)));
            maxSize       = Integer.parseInt(getOrDefault(kv_params, StringDecoder.decode(new byte[]{}, 110), StringDecryptor.decrypt2(new byte[]{}, 2)));
        }
    }


    // getting 动作：getter
    public String  getToken()           { return token; }

    public String  getAppKey()          { return appKey; }

    public String  getApiHost()         { return apiHost; }

    public String  getRegion()          { return region; }

    public String  getVersionName()     { return versionName; }

    public int     getRetryCount()      { return retryCount; }

    public int     getPollInterval()    { return pollInterval; }

    public int     getMaxSize()         { return maxSize; }

    /**
     * Never read from the map; stays false until setDebugMode is called, and isAdEnabled behaves
     * the same with setAdEnabled.
     */
    public boolean isDebugMode()        { return debugMode; }

    public boolean isAdEnabled()        { return adEnabled; }


    // setting 动作：setter
    public void setDebugMode(boolean debug_mode)  { debugMode = debug_mode; }

    public void setAdEnabled(boolean ad_enabled)  { adEnabled = ad_enabled; }


    // 空实现
    public void setDelay(long delay) { }


    // 键不存在时返回默认值
    public final String getOrDefault(HashMap<String, String> map, String key, String default_value)
    {
        // containsKey is used instead of a null check, so a key mapped to null returns null, and
        // for the integer fields parseInt then throws NumberFormatException.
        return map.containsKey(key) ? map.get(key) : default_value;
    }
}
