/*
 * Describes an installed or offered plugin and converts it to and from JSON. toJson writes seven
 * fields. fromJson reads them back and returns null if any field is absent or cannot be read as
 * the needed type. compareTo orders instances by versionCode.
 */
package com.vivo.unionsdk.update.model;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

import org.json.JSONObject;

public class UpdateInfo implements Comparable<UpdateInfo> {

    public String name;
    public int versionCode;
    public String url;
    public String path;
    public int size;
    public int type;
    public boolean enabled;


    /**
     * Any exception, including a null updateInfo, leaves the result as the empty string.
     */
    public static String toJson(UpdateInfo updateInfo) {
        String json = "";
        try {
            JSONObject jsonObject = new JSONObject();
            // JSONObject.put with a null value removes the key, so a null name, url or path is
            // left out. fromJson then fails on that key and returns null.
            jsonObject.put(StringDecoder.decode(new byte[]{}, 206), updateInfo.name);
            jsonObject.put(StringDecoder.decode(new byte[]{}, 179), updateInfo.versionCode);
            jsonObject.put(StringDecoder.decode(new byte[]{}, 52), updateInfo.size);
            jsonObject.put(StringDecoder.decode(new byte[]{}, 158), updateInfo.url);
            jsonObject.put(StringDecryptor.decrypt(new byte[]{}, 159), updateInfo.path);
            jsonObject.put(StringDecoder.decode(new byte[]{}, 186), updateInfo.type);
            jsonObject.put(StringDecryptor.decrypt(new byte[]{}, 127), updateInfo.enabled);
            json = jsonObject.toString();
        } catch (Exception e) {
        }
        return json;
    }

    @Override
    public int compareTo(UpdateInfo o) {
        // A null argument sorts below any instance.
        if (o == null) {
            return 1;
        }

        // A plain difference: versionCode 5 against 3 gives 2, so the higher version sorts later.
        return versionCode - o.versionCode;
    }

    @Override
    public String toString() {
        // If toJson fails, the two fixed strings are joined around an empty middle.
        return StringDecryptor.decrypt(new byte[]{}, 180) + toJson(this) + StringDecoder.decode(new byte[]{}, 196);
    }

    public static UpdateInfo fromJson(String json) {
        try {
            UpdateInfo updateInfo = new UpdateInfo();
            // Malformed JSON, a missing key or a wrong type throws inside this try, so every such
            // failure ends as a null return.
            JSONObject jsonObject = new JSONObject(json);
            updateInfo.name = jsonObject.getString(StringDecoder.decode(new byte[]{}, 119));
            updateInfo.versionCode = jsonObject.getInt(StringDecoder.decode(new byte[]{}, 103));
            updateInfo.size = jsonObject.getInt(StringDecryptor.decrypt(new byte[]{}, 86));
            updateInfo.url = jsonObject.getString(StringDecryptor.decrypt(new byte[]{}, 62));
            updateInfo.path = jsonObject.getString(StringDecryptor.decrypt(new byte[]{}, 195));
            updateInfo.type = jsonObject.getInt(StringDecryptor.decrypt(new byte[]{}, 96));
            updateInfo.enabled = jsonObject.getBoolean(StringDecryptor.decrypt(new byte[]{}, 62));
            return updateInfo;
        } catch (Exception e) {
        }

        return null;
    }
}
