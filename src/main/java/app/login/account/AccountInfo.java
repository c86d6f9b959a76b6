/*
 * A plain holder for the openId, token and username from a login, filled through setters and
 * exposed through the UserInfo interface.
 */
package app.login.account;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;
import app.asset.sdk.account.callback.UserInfo;

public class AccountInfo implements UserInfo {

    public String openId;
    public String token;
    public String username;


    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        // Builds one debug string with each value wrapped in single quotes; a null field appears
        // as the text null.
        return StringDecoder.decode(new byte[]{}, 125) +
                token + '\'' +
                StringDecoder.decode(new byte[]{}, 163) +
                openId + '\'' +
                StringDecryptor.decrypt2(new byte[]{}, 47) +
                username + '\'' +
                '}';
    }
}
