package com.vivo.unionsdk.open;

import java.util.HashMap;
import java.util.Map;

public class VivoPayInfo {
    public String productName;
    public String productDesc;
    public String orderAmount;
    public String vivoSignature;
    public String appId;
    public String cpOrderNo;
    public String notifyUrl;
    public String extInfo;
    public String extUid;
    public String expireTime;
    public String transNo;
    public String uid;
    public String token;
    public String accessOpenid;
    public String cpAgreementNo;
    public String secondNum;
    public boolean withHoldPay;
    public boolean pushBySdk;
    public Map<String, String> extraMap = new HashMap<>();

    public String getProductDesc() {
        return productDesc;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getAppId() {
        return appId;
    }

    public String getCpOrderNo() {
        return cpOrderNo;
    }

    public String getTransNo() {
        return transNo;
    }

    public String getExtUid() {
        return extUid;
    }

    public void setExtUid(String extUid) {
        this.extUid = extUid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccessOpenid() {
        return accessOpenid;
    }

    public String getCpAgreementNo() {
        return cpAgreementNo;
    }

    public Map<String, String> getExtraMap() {
        return extraMap;
    }

    public boolean hasSecondNum() {
        return secondNum != null && secondNum.length() > 0;
    }

    public boolean isWithHoldPay() {
        return withHoldPay;
    }

    public void setWithHoldPay(boolean withHoldPay) {
        this.withHoldPay = withHoldPay;
    }

    public void setPushBySdk(boolean pushBySdk) {
        this.pushBySdk = pushBySdk;
    }

    // pay results come back under the game's order number when the SDK pushed it, else under vivo's
    public String getCallbackKey() {
        return pushBySdk ? cpOrderNo : transNo;
    }

    // the amount is given in fen; older clients take yuan
    public void unitConvert() {
        try {
            orderAmount = new java.math.BigDecimal(orderAmount).movePointLeft(2).toPlainString();
        } catch (Exception e) {
            // not a number: left as given
        }
    }

    public Map<String, String> toMapParams() {
        Map<String, String> params = new HashMap<>(extraMap);
        params.put("productName", productName);
        params.put("productDesc", productDesc);
        params.put("orderAmount", orderAmount);
        params.put("vivoSignature", vivoSignature);
        params.put("appId", appId);
        params.put("cpOrderNumber", cpOrderNo);
        params.put("notifyUrl", notifyUrl);
        params.put("extInfo", extInfo);
        params.put("extUid", extUid);
        params.put("expireTime", expireTime);
        params.put("transNo", transNo);
        params.put("uid", uid);
        params.put("token", token);
        params.put("accessOpenid", accessOpenid);
        params.put("cpAgreementNo", cpAgreementNo);
        return params;
    }

    @Override
    public String toString() {
        return toMapParams().toString();
    }

    public static class Builder {
        private final VivoPayInfo info = new VivoPayInfo();

        public Builder setProductName(String value) {
            info.productName = value;
            return this;
        }

        public Builder setProductDesc(String value) {
            info.productDesc = value;
            return this;
        }

        public Builder setOrderAmount(String value) {
            info.orderAmount = value;
            return this;
        }

        public Builder setVivoSignature(String value) {
            info.vivoSignature = value;
            return this;
        }

        public Builder setAppId(String value) {
            info.appId = value;
            return this;
        }

        public Builder setCpOrderNo(String value) {
            info.cpOrderNo = value;
            return this;
        }

        public Builder setNotifyUrl(String value) {
            info.notifyUrl = value;
            return this;
        }

        public Builder setExtInfo(String value) {
            info.extInfo = value;
            return this;
        }

        public Builder setExtUid(String value) {
            info.extUid = value;
            return this;
        }

        public Builder setExpireTime(String value) {
            info.expireTime = value;
            return this;
        }

        public Builder appendExtParams(String key, String value) {
            info.extraMap.put(key, value);
            return this;
        }

        public VivoPayInfo build() {
            return info;
        }
    }
}
