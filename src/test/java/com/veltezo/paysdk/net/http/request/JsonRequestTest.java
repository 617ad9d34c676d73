package com.veltezo.paysdk.net.http.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.veltezo.paysdk.R;
import com.veltezo.paysdk.net.http.VolleyErrorHelper;
import com.veltezo.paysdk.net.http.entity.res.BankCheckRes;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

/** How an answer of the pay server becomes a result or an error, and the text each error shows. */
@RunWith(RobolectricTestRunner.class)
public class JsonRequestTest {

    /** Parses an answer sent as the server sends it (Base64 of the JSON), decoded as AbsRequest decodes it. */
    private static Response<BankCheckRes> parse(String json) {
        JsonRequest<BankCheckRes> request = new JsonRequest<BankCheckRes>(Request.Method.POST, "http://127.0.0.1/fmp-web/x",
                BankCheckRes.class, null, null);
        request.setResultDecoder(new BankCheckProcessor(null, null));
        return request.parseNetworkResponse(new NetworkResponse(
                Base64.encode(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)));
    }

    /** Data on success; the server's msg when refused or without data; a not-logged-in answer or no JSON is a parse error. */
    @Test
    public void answersBecomeResultsOrErrors() {
        Response<BankCheckRes> ok = parse("{\"success\":true,\"errorCode\":0,\"msg\":\"\",\"data\":{\"check\":true}}");
        assertTrue(ok.isSuccess());
        assertTrue(ok.result.check);

        VolleyError refused = parse("{\"success\":false,\"errorCode\":1,\"msg\":\"暂不支持该银行\"}").error;
        assertSame(VolleyError.class, refused.getClass());
        assertEquals("暂不支持该银行", refused.getMessage());
        assertEquals("无数据", parse("{\"success\":true,\"errorCode\":0,\"msg\":\"无数据\",\"data\":null}").error.getMessage());

        VolleyError notLogin = parse("{\"success\":true,\"errorCode\":1830001,\"msg\":\"\",\"data\":{\"check\":true}}").error;
        assertSame(ParseError.class, notLogin.getClass());
        assertTrue(notLogin.getCause() instanceof NotLoginException);
        assertSame(ParseError.class, parse("<html>").error.getClass());
    }

    /** Where the phone state may not be read (Android 10 on), the device headers go out without the device id. */
    @Test
    public void headersWithoutPhoneStateRight() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        phone.setReadPhoneStatePermission(false);
        try {
            String baseParams = new JsonRequest<BankCheckRes>(Request.Method.POST, "http://127.0.0.1/fmp-web/x",
                    BankCheckRes.class, null, null).getHeaders().get("baseParams");
            JSONObject base = new JSONObject(new String(Base64.decode(baseParams, Base64.NO_WRAP), StandardCharsets.UTF_8));
            assertFalse(base.has("termId"));
            assertEquals(Build.VERSION.RELEASE, base.getString("termSysVersion"));
        } finally {
            phone.setReadPhoneStatePermission(true);
        }
    }

    /** VolleyErrorHelper: a text for each kind of failure; the server's msg only for its own refusals. */
    @Test
    public void errorTexts() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(app.getString(R.string.sdk_network_busy), VolleyErrorHelper.getMessage(new TimeoutError(), app));
        assertEquals(app.getString(R.string.sdk_network_error), VolleyErrorHelper.getMessage(new NoConnectionError(), app));
        String unavailable = app.getString(R.string.sdk_service_unavailable);
        assertEquals(unavailable, VolleyErrorHelper.getMessage(new ServerError(), app));
        assertEquals(unavailable, VolleyErrorHelper.getMessage(new AuthFailureError(), app));
        assertEquals("验证码错误", VolleyErrorHelper.getMessage(new VolleyError("验证码错误"), app));
        String failed = app.getString(R.string.sdk_network_info_failed);
        assertEquals(failed, VolleyErrorHelper.getMessage(new VolleyError(), app));
        assertEquals(failed, VolleyErrorHelper.getMessage(new ParseError(new NotLoginException("not login")), app));
        assertEquals(failed, VolleyErrorHelper.getMessage(null, app));
    }
}
