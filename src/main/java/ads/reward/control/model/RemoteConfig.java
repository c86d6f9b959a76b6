/*
 * Turns a JSONObject into a config model. The model holds an integer version and ttl, two optional
 * threshold blocks, an optional rule set, and a list of named variants also indexed by name. Each
 * nested class reads its own fields with optInt or optString, so an absent key yields the library
 * default, or -1 where a default is passed. A null input is logged and leaves every reference
 * field null and every int zero. A parsing exception is caught and printed, keeping whatever was
 * filled in before it.
 */
package ads.reward.control.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.asset.crypto.AppLogger;
import static app.strings.StringDecoder.decode;
import static app.strings.StringDecryptor.decrypt;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 从 JSONObject 解析的配置数据模型
 */
public class RemoteConfig {
    /**
     * Set first in the constructor so the null-input log call already has a tag.
     */
    public String TAG;
    public int version;
    public Thresholds thresholds;
    public Thresholds fallback;
    public int ttl;
    public List<ConfigVariant> rules;
    /**
     * Keyed by variant name; a duplicate name keeps only the last variant here, while rules keeps
     * all of them in array order.
     */
    public HashMap<String, ConfigVariant> rulesByKey;
    
    /**
     * Stays null when the input has no matching array, so callers of getRuleSet must handle null.
     */
    public RuleSet ruleSet;
    
    public RuleSet getRuleSet() {
        return ruleSet;
    }
    
    /**
     * Inner, non-static class, so each instance needs an enclosing RemoteConfig; all four fields
     * default to 0 when their keys are absent.
     */
    public class Thresholds {
        public int low;
        public int high;
        public int warn;
        public int critical;

        public Thresholds(JSONObject obj) {
            low = obj.optInt(decode(new byte[]{}, 223));
            high = obj.optInt(decode(new byte[]{}, 120));
            obj.optInt(decode(new byte[]{}, 237));
            warn = obj.optInt(decode(new byte[]{}, 6));
            critical = obj.optInt(decrypt(new byte[]{}, 217));
            obj.optInt(decode(new byte[]{}, 18));
        }
    }

    /**
     * One entry of a RuleSet; limit defaults to -1 when its key is missing, and every other int
     * defaults to 0.
     */
    public class ConfigRule {
        public String key;
        public int min;
        public int max;
        public int weight;
        public int bucket;
        public int start;
        public int end;
        public int priority;
        public int limit;

        public ConfigRule(JSONObject obj) {
            key = obj.optString(decrypt(new byte[]{}, 253));
            min = obj.optInt(decrypt(new byte[]{}, 76));
            max = obj.optInt(decode(new byte[]{}, 112));
            weight = obj.optInt(decrypt(new byte[]{}, 52));
            bucket = obj.optInt(decrypt(new byte[]{}, 150));
            start = obj.optInt(decode(new byte[]{}, 238));
            end = obj.optInt(decode(new byte[]{}, 117));
            priority = obj.optInt(decode(new byte[]{}, 26));
            limit = obj.optInt(decode(new byte[]{}, 204), -1);
        }
    }

    /**
     * weight and index default to -1 when missing, count and size to 0; index is read from the
     * JSON, not taken from the element's position in the array.
     */
    public class ConfigVariant {
        public String name;
        public int weight;
        public int index;
        public int count;
        public int size;

        public ConfigVariant(JSONObject json) {
            name = json.optString(decode(new byte[]{}, 200));
            weight = json.optInt(decode(new byte[]{}, 239), -1);
            count = json.optInt(decode(new byte[]{}, 235));
            size = json.optInt(decrypt(new byte[]{}, 162));
            index = json.optInt(decrypt(new byte[]{}, 91), -1);
        }
    }
    
    /**
     * Fills list and byKey together in array order; a later rule with an already seen key replaces
     * the earlier one in byKey only.
     */
    public class RuleSet {
        public List<ConfigRule> list = new ArrayList<>();
        public HashMap<String, ConfigRule> byKey = new HashMap<>();
        
        public RuleSet(JSONArray array) {
            try {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    ConfigRule rule = new ConfigRule(obj);
                    list.add(rule);
                    byKey.put(rule.key, rule);
                }
            } catch (Exception e) {
                // getJSONObject throws on an element that is not an object, ending the loop while
                // keeping the rules already added.
                e.printStackTrace();
            }
        }
    }
    
    public RemoteConfig(JSONObject json) {
        TAG = RemoteConfig.class.getSimpleName();
        // Returning here leaves version and ttl at 0 and thresholds, fallback, ruleSet, rules and
        // rulesByKey all null.
        if (null == json) {
            AppLogger.log(TAG, decode(new byte[]{}, 166));
            return;
        }
        try {
            version = json.optInt(decode(new byte[]{105, 1, 110, 25, 70, 43, 74, 50}, 26));
            ttl = json.optInt(decrypt(new byte[]{}, 83));
            // 解析主 thresholds
            if (json.optJSONObject(decrypt(new byte[]{}, 249)) != null) {
                thresholds = new Thresholds(json.optJSONObject(decode(new byte[]{}, 204)));
            }
            // 解析 fallback
            if (json.optJSONObject(decode(new byte[]{}, 58)) != null) {
                fallback = new Thresholds(json.optJSONObject(decode(new byte[]{}, 192)));
            } else {
                AppLogger.log(TAG, decode(new byte[]{}, 54));
            }
            // 解析 ruleSet
            if (json.optJSONArray(decode(new byte[]{}, 11)) != null) {
                ruleSet = new RuleSet(json.optJSONArray(decrypt(new byte[]{}, 135)));
            }
            // 解析 rules
            JSONArray array = json.optJSONArray(decode(new byte[]{}, 216));
            // Created even when the array is missing or empty, so once parsing gets this far both
            // are non-null, possibly empty, collections.
            rules = new ArrayList<>();
            rulesByKey = new HashMap<>();
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    // A non-object element throws here, and the outer catch stops the loop with
                    // the variants read so far kept.
                    JSONObject item = array.getJSONObject(i);
                    ConfigVariant rule = new ConfigVariant(item);
                    rulesByKey.put(rule.name, rule);
                    rules.add(rule);
                }
            }
        } catch (Exception e) {
            // The exception is swallowed, so the caller receives a partly filled object rather
            // than an error.
            e.printStackTrace();
        }
    }

    public int getVersion() {
        return version;
    }
    
    public Thresholds getThresholds() {
        return thresholds;
    }
    
    public Thresholds getFallback() {
        return fallback;
    }

    public int getTtl() {
        return ttl;
    }
}
