/*
 * Builds the quoted key=value order string for the mobile.securitypay.pay service and signs it
 * with SHA1withRSA using the PKCS8 key in RSA_PRIVATE. getOrderInfo fills the string from the
 * constants and its arguments, sign must then be given that exact string, and getSignType supplies
 * the matching sign_type pair, so a caller joins the three pieces into one request. Nothing is
 * stored between calls.
 */
package cn.eltetia.app.client.AliPay;

import android.util.Base64;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝订单信息（mobile.securitypay.pay）与签名。商户的合作者身份、收款账号和 RSA 私钥（PKCS8，Base64）
 * 签约后填入下面的常量；私钥为空时签名也为空，支付宝会拒绝该订单。
 */
public class PayDemoActivity {
    public static final String PARTNER = "";
    public static final String SELLER = "";
    public static final String RSA_PRIVATE = "";

    /**
     * 应付金额 total_fee = price - discount（在线支付立减）。
     */
    public static String getOrderInfo(String subject, String body, String price, String orderId, double discount) {
        // BigDecimal keeps the amount exact: "12.50" minus 2.0 gives 10.50, printed "10.50" by
        // toPlainString with no exponent form; a price that is not a decimal number throws
        // NumberFormatException.
        String total = new BigDecimal(price).subtract(BigDecimal.valueOf(discount)).toPlainString();
        // Each value is wrapped in double quotes as given, with no escaping.
        return "partner=\"" + PARTNER + "\""
                + "&seller_id=\"" + SELLER + "\""
                + "&out_trade_no=\"" + orderId + "\""
                + "&subject=\"" + subject + "\""
                + "&body=\"" + body + "\""
                + "&total_fee=\"" + total + "\""
                + "&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\""
                + "&_input_charset=\"utf-8\"";
    }

    /**
     * SHA1withRSA signature of the order info, Base64; empty without a key or with an unusable one.
     */
    public static String sign(String content) {
        if (RSA_PRIVATE.isEmpty()) return "";
        try {
            Signature signature = Signature.getInstance("SHA1WithRSA");
            // The key is Base64-decoded and parsed as PKCS8 on every call; a key that parses but
            // is not a valid RSA key raises a GeneralSecurityException, which yields the empty
            // result below.
            signature.initSign(KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(RSA_PRIVATE, Base64.DEFAULT))));
            // The signed bytes are UTF-8, the same charset the order string declares in
            // _input_charset.
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the signature on one line, with no line breaks inside the quoted
            // value.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            return "";
        }
    }

    /**
     * Names the scheme of sign's output so the receiver can check the signature.
     */
    public static String getSignType() {
        return "sign_type=\"RSA\"";
    }
}
