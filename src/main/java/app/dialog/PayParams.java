/*
 * Holds the fields of one payment request or result and converts them to and from a string map.
 * The map constructor sends each recognised key to its setter, parsing numbers, and keeps unknown
 * keys in extras. toMap goes the other way: it writes every field under a fixed key, then copies
 * the extras on top. applyPayInfo fills the pay type and attribute from an agent. setResultCode
 * can overwrite resultDesc, so the order in which these two are set decides which description
 * remains.
 */
package app.dialog;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;
import com.pay.base.BasePayAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PayParams {

    public int state = 1;
    public int payType = 0;
    /**
     * Stays -1 until applyPayInfo copies the agent's attribute; no setter or map key in the
     * constructor changes it.
     */
    public int payAttribute = -1;
    public String tradeNo = "";
    public int subCode = 0;
    public String notifyUrl = "";
    public String appId = "";
    /**
     * The default -4 is none of the codes that setResultCode maps to a description, so a fresh
     * object has an empty resultDesc.
     */
    public int resultCode = -4;
    public String message = "";
    public String resultDesc = "";
    public String extra = "";
    public int flag = 0;
    public float amount = 0f;
    public float discount = 1f;
    public String remark = "";
    public String sign = "";

    /**
     * Receives the constructor's unrecognised keys and anything passed to putExtra; toMap merges
     * it into its output.
     */
    public HashMap<String,String> extras = new HashMap<>();

    public PayParams(){}
    /**
     * The map must not be null, and entries with a null key or value are ignored. Numeric keys go
     * through Integer.parseInt or Float.parseFloat, so a value like "abc" throws
     * NumberFormatException and the object is never built. HashMap iteration order is unspecified,
     * so if both the result code and the description arrive, either may be applied last.
     */
    public PayParams(HashMap<String,String> map){
        Set<Map.Entry<String, String>> entries = map.entrySet();
        Iterator<Map.Entry<String, String>> it = entries.iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            String key = entry.getKey();
            String value = entry.getValue();
            if(key != null && value != null){
                // Known keys go to their setters, anything else is kept as an extra
                if(key.equals(StringDecoder.decode(new byte[]{},207))){ setFlag(Integer.parseInt(value)); }
                else if(key.equals(StringDecoder.decode(new byte[]{},100))){ setRemark(value); }
                else if(key.equals(StringDecoder.decode(new byte[]{},225))){ setTradeNo(value); }
                else if(key.equals(StringDecoder.decode(new byte[]{},97))){ setAppId(value); }
                else if(key.equals(StringDecoder.decode(new byte[]{},251))){ setNotifyUrl(value); }
                else if(key.equals(StringDecoder.decode(new byte[]{},171))){ setPayType(Integer.parseInt(value)); }
                else if(key.equals(StringDecoder.decode(new byte[]{},200))){ setState(Integer.parseInt(value)); }
                else if(key.equals(StringDecryptor.decrypt2(new byte[]{},63))){ setMessage(value); }
                else if(key.equals(StringDecryptor.decrypt2(new byte[]{},120))){ setResultDesc(value); }
                else if(key.equals(StringDecryptor.decrypt2(new byte[]{},165))){ setResultCode(Integer.parseInt(value)); }
                else if(key.equals(StringDecryptor.decrypt2(new byte[]{},216))){ setSign(value); }
                else if(key.equals(StringDecryptor.decrypt2(new byte[]{},158))){ setDiscount(Float.parseFloat(value)); }
                else if(key.equals(StringDecryptor.decrypt2(new byte[]{},0))){ setAmount(Float.parseFloat(value)); }
                else if(key.equals(StringDecryptor.decrypt2(new byte[]{},6))){ setExtra(value); }
                else if(key.equals(StringDecryptor.decrypt2(new byte[]{},128))){ setSubCode(Integer.parseInt(value)); }
                else {
                    // Unrecognised keys keep their raw value and come back unchanged from toMap.
                    putExtra(key,value);
                }
            }
        }
    }

    /**
     * The agent must not be null; payAttribute is assigned directly because it has no setter.
     */
    public void applyPayInfo(BasePayAgent agent){
        setPayType(agent.getPayType());
        payAttribute = agent.getPayAttribute();
    }

    /**
     * Numbers are written in Java's default text form, so amount 12.5f becomes "12.5" and the
     * default discount 1f becomes "1.0". Fields wrapped in String.valueOf turn a null into "null",
     * while appId, message, extra, remark and sign are put as they are.
     */
    public static HashMap<String,String> toMap(PayParams payParams){
        HashMap<String,String> map = new HashMap<String, String>() {{
            put(StringDecoder.decode(new byte[]{},197),String.valueOf(payParams.getState()));
            put(StringDecoder.decode(new byte[]{},191),String.valueOf(payParams.getPayType()));
            put(StringDecryptor.decrypt2(new byte[]{},110),String.valueOf(payParams.getPayAttribute()));
            put(StringDecoder.decode(new byte[]{},68),String.valueOf(payParams.getTradeNo()));
            put(StringDecoder.decode(new byte[]{},176),String.valueOf(payParams.getSubCode()));
            put(StringDecryptor.decrypt2(new byte[]{},130),String.valueOf(payParams.getNotifyUrl()));
            put(StringDecoder.decode(new byte[]{},31),payParams.getAppId());
            put(StringDecoder.decode(new byte[]{},250),String.valueOf(payParams.getResultCode()));
            put(StringDecoder.decode(new byte[]{},71),payParams.getMessage());
            put(StringDecoder.decode(new byte[]{},207),String.valueOf(payParams.getResultDesc()));
            put(StringDecryptor.decrypt2(new byte[]{},62),payParams.getExtra());
            put(StringDecoder.decode(new byte[]{},172),String.valueOf(payParams.getFlag()));
            put(StringDecoder.decode(new byte[]{},115),String.valueOf(payParams.getAmount()));
            put(StringDecoder.decode(new byte[]{},83),String.valueOf(payParams.getDiscount()));
            put(StringDecoder.decode(new byte[]{},78),payParams.getRemark());
            put(StringDecoder.decode(new byte[]{},106),payParams.getSign());
        }};
        // Extras are copied after the fixed fields, so an extra whose key equals a field key
        // replaces that field's value. Null or empty keys and null values are dropped.
        HashMap<String,String> map2 = payParams.getExtras();
        Set<Map.Entry<String, String>> map2Entries = map2.entrySet();
        Iterator<Map.Entry<String, String>> map2ItEntries = map2Entries.iterator();
        while (map2ItEntries.hasNext()) {
            Map.Entry<String, String> entry = map2ItEntries.next();
            String key = entry.getKey();
            String value = entry.getValue();
            if(key != null && !key.equals("") && value != null){
                map.put(key,value);
            }
        }
        return map;
    }

    /**
     * Replaces any earlier value for the same key. Unlike the constructor, it does not check for
     * null.
     */
    public void putExtra(String key,String value){
        extras.put(key,value);
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    // Known error codes also get a default description
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
        // Any other code, including -4, leaves resultDesc unchanged, so a description set earlier
        // survives. A later setResultDesc replaces the default text.
        if(resultCode == -1){
            this.resultDesc = StringDecoder.decode(new byte[]{},248);
        }else if(resultCode == -2){
            this.resultDesc = StringDecryptor.decrypt2(new byte[]{},145);
        }else if(resultCode == -3){
            this.resultDesc = StringDecryptor.decrypt2(new byte[]{},116);
        }
    }

    public void setMessage(String message) {
        // Storing "" instead of null here, in setResultDesc and in setExtra means toMap emits an
        // empty string rather than null for these fields.
        this.message = message == null ? "" : message;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc == null ? "" : resultDesc;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setExtra(String extra) {
        this.extra = extra == null ? "" : extra;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setSubCode(int subCode) {
        this.subCode = subCode;
    }

    public int getState() {
        return state;
    }

    public int getPayType() {
        return payType;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getAppId() {
        return appId;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public String getSign() {
        return sign;
    }

    public float getAmount() {
        return amount;
    }

    public float getDiscount() {
        return discount;
    }

    public String getRemark() {
        return remark;
    }

    public int getFlag() {
        return flag;
    }

    public String getExtra() {
        return extra;
    }

    public int getSubCode() {
        return subCode;
    }

    /**
     * This value is written only by applyPayInfo or by direct assignment to the public field.
     */
    public int getPayAttribute() {
        return payAttribute;
    }

    /**
     * Returns the live map, not a copy, so a caller's changes show up in the next toMap.
     */
    public HashMap<String, String> getExtras() {
        return extras;
    }
}
