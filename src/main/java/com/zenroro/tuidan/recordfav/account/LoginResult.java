/*
 * Holds a parsed login response: profile fields come from the "data" object, the status code from
 * the top level, and the message and token from the "info" object. parse builds the object from
 * raw JSON. isLoginOk checks the status code, and getSexCode reduces the sex string to 0 or 1.
 */
package com.zenroro.tuidan.recordfav.account;

import android.text.TextUtils;

import org.json.JSONObject;

public class LoginResult {
    int praises = 0;
    String sex = null;
    String img = null;
    String phone = null;
    String userId = null;
    String nickName = null;
    String signature = null;
    String userName = null;
    String token = null;
    String message = null;
    int code = 0;

    public LoginResult() {
    }

    /**
     * Returns null for an empty string or for JSON that fails to parse. The object is created
     * before any field is read, so a missing "data" or "info" leaves a partly filled result after
     * the caught exception. Without "data", every field keeps its default and code stays 0.
     * Without "info", code is set but message and token stay null.
     */
    public static LoginResult parse(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        } else {
            LoginResult result = null;

            try {
                JSONObject e = new JSONObject(jsonString);
                JSONObject data = e.optJSONObject("data");
                JSONObject info = e.optJSONObject("info");
                result = new LoginResult();
                result.img = data.optString("img");
                result.sex = data.optString("sex");
                result.phone = data.optString("phone");
                result.praises = data.optInt("praises");
                result.userId = data.optString("userId");
                result.nickName = data.optString("nickName");
                result.userName = data.optString("userName");
                result.signature = data.optString("signature");
                result.code = e.optInt("code");
                result.message = info.optString("msg");
                result.token = info.optString("token");
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return result;
        }
    }

    /**
     * Only the exact code 40040001 counts as success; the default 0 left by a failed parse does
     * not.
     */
    public boolean isLoginOk() {
        return 40040001 == this.code;
    }

    /**
     * Returns 1 only for that exact string and 0 otherwise, including when sex is null.
     */
    public int getSexCode() {
        return this.sex != null && this.sex.equals("女") ? 1 : 0;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("LoginResult{").append("praises=").append(this.praises).append(", sex=\'").append(this.sex).append('\'').append(", img=\'").append(this.img).append('\'').append(", phone=\'").append(this.phone).append('\'').append(", userId=\'").append(this.userId).append('\'').append(", nickName=\'").append(this.nickName).append('\'').append(", signature=\'").append(this.signature).append('\'').append(", userName=\'").append(this.userName).append('\'').append(", token=\'").append(this.token).append('\'').append(", msg=\'").append(this.message).append('\'').append(", code=").append(this.code).append('}');
        return sb.toString();
    }
}
