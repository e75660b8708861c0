/*
 * Parses an authorization result map. It keeps resultStatus, splits "result" on '&', and picks out
 * the result_code and auth_code values.
 */
package util.payUtil;

import java.util.Map;

/**
 * 支付宝授权结果，result 形如 result_code=200&auth_code=xxx
 */
public class AuthResult {

    private String resultStatus;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (result == null) {
            // Without a result string, both codes stay null.
            return;
        }
        for (String value : result.split("&")) {
            if (removeBrackets) {
                // With removeBrackets, quotes and braces are stripped from each piece before
                // matching, so "result_code=\"200\"" becomes "result_code=200".
                value = value.replace("\"", "").replace("{", "").replace("}", "");
            }
            if (value.startsWith("result_code=")) {
                // 12 and 10 are the lengths of "result_code=" and "auth_code=". A later repeat of
                // the same key overwrites the earlier one.
                resultCode = value.substring(12);
            } else if (value.startsWith("auth_code=")) {
                authCode = value.substring(10);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
