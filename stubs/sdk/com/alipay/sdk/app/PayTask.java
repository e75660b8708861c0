// Stand-in for the Alipay SDK's PayTask: no Alipay here, so payV2 answers "user cancelled" (6001)
// unless a test sets paid (9000).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
	public static boolean paid;

	public PayTask(Activity activity) {
	}

	public Map<String, String> payV2(String orderInfo, boolean showLoading) {
		Map<String, String> result = new HashMap<>();
		result.put("resultStatus", paid ? "9000" : "6001");
		result.put("result", "");
		result.put("memo", paid ? "" : "用户中途取消");
		return result;
	}
}
