/*
 * Parses a JSON payload holding two parallel arrays, one of objects and one of integer weights. It
 * picks one object at random, where each index is chosen with probability equal to its weight
 * divided by the sum of all weights. It returns two integer fields of the chosen object. Any
 * exception is logged and turned into (-1, -1).
 */
package app.selection;

import android.util.Pair;

import java.util.Random;

import app.asset.crypto.AppLogger;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 按权重数组从对象数组中随机抽取一项，返回该项的两个整数字段；无法抽取时返回 (-1, -1)
 */
public class WeightedPicker {
    /**
     * The argument must be JSON text for an object; anything else throws inside the try block and
     * yields (-1, -1).
     */
    public static Pair<Integer, Integer> pickWeighted(String ResultAttributed) {
        try {
            byte[] tagBytes = new byte[16];
            tagBytes[0] = -77;
            tagBytes[1] = -42;
            tagBytes[2] = -95;
            tagBytes[3] = -17;
            tagBytes[4] = -114;
            tagBytes[5] = -6;
            tagBytes[6] = -109;
            tagBytes[7] = -27;
            tagBytes[8] = -128;
            tagBytes[9] = -51;
            tagBytes[10] = -66;
            tagBytes[11] = -39;
            tagBytes[12] = -113;
            tagBytes[13] = -26;
            tagBytes[14] = -125;
            tagBytes[15] = -12;
            AppLogger.debugTrace(StringDecoder.decode(tagBytes, 253),
                    StringDecoder.decode(new byte[]{}, 126) + ResultAttributed);
            JSONObject payload = new JSONObject(ResultAttributed);
            AppLogger.debugTrace(StringDecryptor.decrypt(new byte[]{}, 63),
                    StringDecoder.decode(new byte[]{}, 250) + payload);
            // optJSONArray returns null for a missing or non-array key, so the length() calls
            // below then throw and end in the catch block.
            JSONArray sku_arr = payload.optJSONArray(StringDecryptor.decrypt(new byte[]{}, 24));
            JSONArray weight_arr = payload.optJSONArray(StringDecryptor.decrypt(new byte[]{}, 52));

            // The weight at index i belongs to the object at index i, so the arrays must be the
            // same length; a mismatch is thrown and caught below.
            if (weight_arr.length() != sku_arr.length())
                throw new Exception(StringDecoder.decode(new byte[]{}, 122));

            if (sku_arr.length() == 0) {
                return new Pair<>(-1, -1);
            }
            // A single entry is returned without reading its weight, so even a zero weight still
            // selects it.
            if (sku_arr.length() == 1) {
                JSONObject singleObj = sku_arr.getJSONObject(0);
                // Missing fields default to -1, the same value used for the failure result.
                int id = singleObj.optInt(StringDecoder.decode(new byte[]{}, 75), -1);
                int cnt = singleObj.optInt(StringDecryptor.decrypt(new byte[]{}, 145), -1);
                return new Pair<>(id, cnt);
            }

            int totalWeight = 0;
            for (int j = 0; j < weight_arr.length(); j++) {
                totalWeight += weight_arr.getInt(j);
            }
            // nextInt needs a positive bound, so a weight sum of zero or less throws
            // IllegalArgumentException and ends in (-1, -1).
            int randomValue = new Random().nextInt(totalWeight);
            AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 139),
                    StringDecryptor.decrypt(new byte[]{}, 48) + totalWeight);
            AppLogger.debugTrace(StringDecryptor.decrypt(new byte[]{}, 170),
                    StringDecryptor.decrypt(new byte[]{}, 196) + randomValue);


            // For weights [3, 1, 6], the total is 10 and randomValue is 0 to 9. Values 0 to 2 pick
            // index 0, 3 picks index 1, and 4 to 9 pick index 2.
            int currentWeight = 0;
            for (int k = 0; k < weight_arr.length(); k++) {
                currentWeight += weight_arr.getInt(k);
                // The running sum reaches totalWeight at the last index, which is greater than
                // randomValue, so the loop returns before it ends.
                if (randomValue < currentWeight) {
                    JSONObject selectedstrategy = sku_arr.getJSONObject(k);
                    int selectedID = selectedstrategy.optInt(StringDecoder.decode(new byte[]{}, 155), -1);
                    int selectedCnt = selectedstrategy.optInt(StringDecryptor.decrypt(new byte[]{}, 156), -1);
                    AppLogger.debugTrace(StringDecryptor.decrypt(new byte[]{}, 20),
                            StringDecoder.decode(new byte[]{}, 3) + selectedID);
                    AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 60),
                            StringDecoder.decode(new byte[]{}, 150) + selectedCnt);
                    AppLogger.debugTrace(StringDecryptor.decrypt(new byte[]{}, 136),
                            StringDecryptor.decrypt(new byte[]{}, 70) + k);
                    AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 162),
                            StringDecoder.decode(new byte[]{}, 252) + weight_arr.getInt(k));
                    return new Pair<>(selectedID, selectedCnt);
                }
            }
        } catch (Exception e) {
            AppLogger.debugException(StringDecoder.decode(new byte[]{}, 230),
                    StringDecryptor.decrypt(new byte[]{}, 178) + e.getMessage(), e);
        }
        // Reached through the catch block.
        return new Pair<>(-1, -1);
    }
}
