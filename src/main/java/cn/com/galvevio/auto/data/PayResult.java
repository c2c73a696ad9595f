package cn.com.galvevio.auto.data;

/**
 * 支付宝支付结果, parsed from the SDK's result string, e.g.
 * resultStatus={9000};memo={};result={...}
 */
public class PayResult {
	private String resultStatus;
	private String result;
	private String memo;

	/**
	 * Keys missing from rawResult (or a null rawResult) leave their field null.
	 */
	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String param : rawResult.split(";")) {
			int start = param.indexOf("={");
			int end = param.lastIndexOf("}");
			if (start < 0 || end < start) {
				continue;
			}
			String key = param.substring(0, start).trim();
			String value = param.substring(start + 2, end);
			if ("resultStatus".equals(key)) {
				resultStatus = value;
			} else if ("result".equals(key)) {
				result = value;
			} else if ("memo".equals(key)) {
				memo = value;
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}
}
