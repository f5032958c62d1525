package com.solrotor.bag.service;

import java.util.Map;

/**
 * 支付宝支付结果: the fields of payV2's answer, as Gson writes them for the page.
 */
public class PayResult {
	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(Map<String, String> rawResult) {
		resultStatus = rawResult.get("resultStatus");
		result = rawResult.get("result");
		memo = rawResult.get("memo");
	}
}
