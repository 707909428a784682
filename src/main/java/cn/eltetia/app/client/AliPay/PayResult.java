package cn.eltetia.app.client.AliPay;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝返回的结果串 resultStatus={9000};result={...};memo={...}。
 */
public class PayResult {
    private final Map<String, String> mValues = new HashMap<String, String>();

    public PayResult(String rawResult) {
        // Splits only at a ';' that starts the next key={, since result itself may hold ';' or braces.
        for (String part : rawResult.split(";(?=\\w+=\\{)")) {
            int start = part.indexOf("={");
            if (start > 0 && part.endsWith("}")) {
                mValues.put(part.substring(0, start), part.substring(start + 2, part.length() - 1));
            }
        }
    }

    public String getResultStatus() {
        return mValues.get("resultStatus");
    }

    public String getResult() {
        return mValues.get("result");
    }
}
