/*
 * Checks three groups of helpers under Robolectric, which supplies android.util.Base64 on the JVM.
 * The RC4 text must survive an encode/decode round trip and match a fixed hex cipher. The
 * HashUtils map conversions must keep keys and turn values into text, and its MD5 must give a
 * known hex digest. BnDefaultDataUtils must fill the init fields the server left null, while
 * passing a null account through as null.
 */
package com.jaltano.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import com.jaltano.sdk.entity.AccountInfoEntity;
import com.jaltano.sdk.entity.InitEntity;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** RC4 as the login answers use it, the map conversions of pay, and the defaults of the init data. */
@RunWith(RobolectricTestRunner.class)
public class FoundationRulesTest {

    @Test
    public void rc4WithBase64RoundTripsAsLoginModelDecodesAndMatchesTheStandardVector() {
        String encoded = RC4.encode_RC4("用户 10086", "bnsdk-demo-paysign");
        // encode_RC4 gives Base64 text, so the Base64 is decoded to bytes before decry_RC4 gets
        // it. The key must be the same on both sides.
        assertEquals("用户 10086", RC4.decry_RC4(Base64.decode(encoded, Base64.DEFAULT), "bnsdk-demo-paysign"));
        byte[] cipher = Base64.decode(RC4.encode_RC4("Plaintext", "Key"), Base64.DEFAULT);
        StringBuilder hex = new StringBuilder();
        for (byte b : cipher) {
            // For a Byte, %02X prints two upper-case hex digits of the unsigned value, so negative
            // bytes also give two digits. The 9 bytes of "Plaintext" give 18 characters.
            hex.append(String.format("%02X", b));
        }
        assertEquals("BBF316E8D940AF0AD3", hex.toString());
    }

    @Test
    public void mapConversionsKeepKeysAndTurnValuesIntoText() {
        HashMap<String, Object> order = new HashMap<>();
        order.put("amount", 600);
        order.put("product_name", "钻石");
        order.put("extra", null);
        HashMap<String, String> text = HashUtils.obj2str(order);
        assertEquals("600", text.get("amount"));
        assertEquals("钻石", text.get("product_name"));
        // A null value becomes the empty string, not null and not the text "null".
        assertEquals("", text.get("extra"));
        // str2obj keeps the value as the String "600", not the Integer 600, so the equality only
        // holds for text.
        assertEquals("600", HashUtils.str2obj(text).get("amount"));
        // A key that is absent from the map also reads as "".
        assertEquals("", HashUtils.getMapString(order, "missing"));
        assertEquals("e10adc3949ba59abbe56e057f20f883e", HashUtils.md5("123456"));
    }

    @Test
    public void initDataDefaultsFillWhatTheServerLeftOut() {
        InitEntity none = BnDefaultDataUtils.judgeInitEntity(null);
        assertNotNull(none.is_verify);
        assertNotNull(none.update);
        InitEntity sent = new InitEntity();
        sent.is_sw_bn = null;
        sent.update = null;
        InitEntity judged = BnDefaultDataUtils.judgeInitEntity(sent);
        // A field left null is refilled with whatever a freshly built InitEntity holds.
        assertEquals(new InitEntity().is_sw_bn, judged.is_sw_bn);
        assertNotNull(judged.update);
        // Unlike init data, a null account gets no default object and stays null.
        assertNull(BnDefaultDataUtils.judgeAccountInfo(null));
        assertEquals("", BnDefaultDataUtils.judgeAccountInfo(new AccountInfoEntity()).tel_num);
    }
}
