/*
 * Gives ad models new request ids. generateRequestId removes every occurrence of one decrypted
 * substring from a random UUID string. fillIds then applies three checks in order: the mask check
 * can set an id, and the later two act only while the model still has no id.
 */
package com.vivo.mobilead.util.broadcast;

import android.text.TextUtils;

import com.vivo.ad.model.AdDetail;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AdModel;

import java.util.List;
import java.util.UUID;

import app.strings.StringDecryptor;

public class RequestIdUtil {
    public static String generateRequestId() {
        String requestId = UUID.randomUUID().toString();
        String decrypt = StringDecryptor.decrypt2(new byte[]{}, 222);
        requestId = requestId.replace(decrypt, "");
        return requestId;
    }

    public static void fillIds(AdModel adModel) {
        if (adModel == null || adModel.getAdDetail() == null) {
            return;
        }
        AdDetail adDetail = adModel.getAdDetail();
        int inspireDownloadMask = adDetail.getInspireDownloadMask();
        int inspireInstallMask = adDetail.getInspireInstallMask();
        // Either mask being nonzero replaces any id the model already has.
        if (inspireDownloadMask != 0 || inspireInstallMask != 0) {
            adModel.setRequestId(generateRequestId());
        }

        // This check and the flag check below never overwrite an existing id. For example, a first
        // material of type 11 gets an id, while type 10 does not.
        if (TextUtils.isEmpty(adModel.getRequestId())) {
            List<AdMaterial> materials = adModel.getAdDetail().getMaterials();
            if (materials != null && materials.size() > 0) {
                AdMaterial adMaterial = materials.get(0);
                if (adMaterial != null) {
                    if (adMaterial.getType() > 10) {
                        adModel.setRequestId(generateRequestId());
                    }
                }
            }
        }

        // The last fallback applies only when the detail's flag is exactly 1.
        if (TextUtils.isEmpty(adModel.getRequestId()) && adDetail.getRequestIdFlag() == 1) {
            adModel.setRequestId(generateRequestId());
        }
    }

    /**
     * A null or empty list does nothing; null models inside it are skipped by fillIds.
     */
    public static void fillIdsList(List<AdModel> adModels) {
        if (adModels != null && !adModels.isEmpty()) {
            for (AdModel model : adModels) {
                fillIds(model);
            }
        }
    }
}
