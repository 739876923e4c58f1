/*
 * Parses a payment result string into its status and result parts.
 */
package cn.lansavio.bledevicepay.data.bean;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝支付结果，解析 resultStatus={...};memo={...};result={...} 形式的返回串
 */
public class PayResult {
	/**
	 * Lazy capture plus lookahead ends a value only where ";key={" or the end follows. A "}"
	 * inside a value therefore does not cut it short.
	 */
	private static final Pattern PARAM = Pattern.compile(
			"(resultStatus|memo|result)=\\{(.*?)\\}(?=;(?:resultStatus|memo|result)=\\{|$)", Pattern.DOTALL);

	private String resultStatus;
	private String result;

	/**
	 * For "resultStatus={X};memo={m};result={ok}", the fields become "X" and "ok". memo is matched
	 * but dropped. Null input or a missing key leaves that field null, and a repeated key keeps
	 * its last value.
	 */
	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		Matcher m = PARAM.matcher(rawResult);
		while (m.find()) {
			if ("resultStatus".equals(m.group(1))) {
				resultStatus = m.group(2);
			} else if ("result".equals(m.group(1))) {
				result = m.group(2);
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
