/*
 * Gets the config loader from the SDK manager singleton, reads its remark text, parses that text
 * as a JSON object and returns one integer field from it. Each step is traced through the logger.
 */
package app.selection;

import android.text.TextUtils;

import app.asset.crypto.AppLogger;
import app.config.store.ConfigLoader;
import app.report.SdkManager;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

import org.json.JSONObject;

/**
 * 从配置备注的 JSON 中读取一个整数字段，无配置、备注为空或解析失败时返回 0
 */
public class CountReader {
    public static int readCount() {
        int limitCount = 0;
        ConfigLoader configloader_in_library = SdkManager.getInstance().getConfigLoader();
        // With no loader present, every read is skipped and the initial 0 is returned.
        if (configloader_in_library != null) {
            String commodityRemark = configloader_in_library.getRemark();
            AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 241),
                    StringDecoder.decode(new byte[]{}, 116) + commodityRemark);
            // TextUtils.isEmpty is true for both null and the empty string, so neither reaches the
            // JSON parser.
            if (!TextUtils.isEmpty(commodityRemark)) {
                try {
                    JSONObject rateRemark = new JSONObject(commodityRemark);
                    // optInt yields 0 when the key is missing or its value cannot be turned into a
                    // number.
                    limitCount = rateRemark.optInt(StringDecoder.decode(new byte[]{}, 90));
                    AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 41),
                            StringDecryptor.decrypt(new byte[]{}, 15) + limitCount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return limitCount;
    }
}
