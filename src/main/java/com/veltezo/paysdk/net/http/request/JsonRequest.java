/*
 * Volley request that sends a prepared string body plus one Base64 header of device and session
 * data, then turns the reply into the target class. parseNetworkResponse passes the raw text
 * through the optional ResultDecoder and reads errorCode, success, data and msg from the JSON
 * envelope. Only the data object is parsed with Gson, and every failure on that path becomes a
 * Volley error rather than a thrown exception. AbsRequest builds the request, sets its body and
 * decoder, and queues it; deliverResponse then hands each success to the listener.
 */
package com.veltezo.paysdk.net.http.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.veltezo.paysdk.TNPaySdk;
import com.veltezo.paysdk.commons.LogUtils;
import com.veltezo.paysdk.commons.PrefsHelper;
import com.veltezo.paysdk.commons.SdkConfig;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequest<Res> extends Request<Res> {
    private Gson gson = new Gson();
    /**
     * Encoded body text set through setParams; getBody sends its bytes.
     */
    private String params;
    private Response.Listener<Res> listener;
    /**
     * Target type for Gson. It applies to the data object only, not to the whole envelope.
     */
    private Class<Res> clazz;
    private ResultDecoder mDecoder;

    public JsonRequest(int method, String url, Class<Res> resultClass, Response.Listener<Res> listener,
                       Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        clazz = resultClass;
        this.listener = listener;
        //超时25秒，不重试
        setRetryPolicy(new DefaultRetryPolicy(25000, 0, 1.0f));
    }

    @Override
    public String getBodyContentType() {
        // Keeps Volley's default form content type, even though the body is the Base64 string set
        // by setParams.
        return super.getBodyContentType();
    }

    @Override
    public byte[] getBody() {
        try {
            // getParamsEncoding is Volley's UTF-8 default unless overridden; Base64 text is ASCII,
            // so the charset does not change the bytes.
            return params.getBytes(getParamsEncoding());
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: " + getParamsEncoding(), uee);
        }
    }

    public void setParams(String params) {
        this.params = params;
    }

    @Override
    public Map<String, String> getHeaders() {
        // A new map on each call, holding only Accept-Language and baseParams.
        Map<String, String> headers = new HashMap<String, String>();

        // Device and session fields are gathered into one JSON object and sent as a single Base64
        // header rather than as separate headers.
        JSONObject json = new JSONObject();
        try {
            ConnectivityManager connectivitymanager = (ConnectivityManager) TNPaySdk.getInstance().getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivitymanager.getActiveNetworkInfo();
            TelephonyManager tm = (TelephonyManager) TNPaySdk.getInstance().getContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // With no active network, the network key is left out entirely.
            if (networkInfo != null) {
                int type = networkInfo.getType();//网络类型
                int subType = networkInfo.getSubtype();//子类型
                // Wi-Fi is tagged by connection type. Any other connection is tagged by its mobile
                // subtype, and subtypes not listed below, such as LTE, fall to UNKNOW.
                if (type == ConnectivityManager.TYPE_WIFI) {
                    json.put("network", "WIFI");
                } else {
                    switch (subType) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                            json.put("network", "GPRS");
                            break;
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                            json.put("network", "CDMA");
                            break;
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                            json.put("network", "EDGE");
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                            json.put("network", "UMTS");
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                            json.put("network", "HSPA");
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            json.put("network", "EVDO0");
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            json.put("network", "EVDOA");
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                            json.put("network", "HSUPA");
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                            json.put("network", "HSDPA");
                            break;
                        default:
                            json.put("network", "UNKNOW");
                            break;
                    }
                }
            }
            //设置term信息
            json.put("platformId", SdkConfig.PLATFORM_ANDROID);// 平台标识，1：Android
            json.put("termModel", Build.MANUFACTURER + " " + Build.MODEL);//设备型号
            // The SecurityException catch lets the rest of the header be built when the device id
            // cannot be read.
            try {
                json.put("termId", tm.getDeviceId());//设备ID
            } catch (SecurityException e) {
                // Android 10起普通应用无权读取设备ID, 不带termId
            }
            json.put("termSysVersion", Build.VERSION.RELEASE);//系统版本号
            json.put("termAppVersion", SdkConfig.SDK_VERSION);//应用版本号
            // Session id and app type come from stored preferences, with -1 passed as the fallback
            // for appType.
            json.put("sessionId", PrefsHelper.getString("sessionId"));
            json.put("appType", PrefsHelper.getInt("appType", -1));

        } catch (JSONException e) {
            // A JSONException stops filling at that key, and the header is still sent with
            // whatever keys were added before it.
            e.printStackTrace();
        }
        headers.put("Accept-Language", "zh-CN,zh;q=0.8,en-US;q=0.6,en;q=0.4");
        // NO_WRAP keeps the value on a single line, as a header value needs.
        headers.put("baseParams", new String(Base64.encode(json.toString().getBytes(), Base64.NO_WRAP)));
        return headers;
    }

    @Override
    protected void deliverResponse(Res response) {
        // Volley calls this with the Res built by parseNetworkResponse when parsing succeeds.
        listener.onResponse(response);
    }

    @Override
    protected Response<Res> parseNetworkResponse(NetworkResponse response) {
        JSONObject json;
        try {
            // The charset comes from the Content-Type header; HttpHeaderParser uses ISO-8859-1
            // when none is given.
            String responseStr = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // Without a decoder the body is parsed as plain JSON. AbsRequest sets itself as
            // decoder on each request it builds, so its replies are Base64-decoded first.
            if (mDecoder != null) {
                responseStr = mDecoder.decode(responseStr);
            }

            json = new JSONObject(responseStr);
            LogUtils.i("sdk--JsonRequest", "----------http response json----------\n jsonObj :" + json);
            // errorCode is required: a body without it throws a JSONException, which ends as a
            // ParseError.
            int errorCode = json.getInt("errorCode");
            // This code is checked before success. The NotLoginException thrown here is caught
            // below and reaches the error listener as a ParseError whose cause is that exception,
            // so callers must look at getCause to tell it apart.
            if(errorCode == 1830001) {
                throw new NotLoginException("not login");
            }
            // Success needs success true and a non-null data value, and data must be a JSON
            // object, since an array throws and becomes a ParseError. For example, success true
            // with data null goes to the else branch, and if msg is missing there, getString
            // throws and the result is again a ParseError.
            if (json.getBoolean("success") && !(json.isNull("data"))) {
                JSONObject data = json.getJSONObject("data");
                String dataStr = data.toString();
                // Only the data object reaches Gson, so the fields of Res must match the keys
                // inside data.
                return Response.success(gson.fromJson(dataStr, clazz), HttpHeaderParser.parseCacheHeaders(response));
            } else {
                String msg = json.getString("msg");
                // A server-side failure becomes a plain VolleyError whose message is the server's
                // msg.
                return Response.error(new VolleyError(msg));
            }
        } catch (Exception e) {
            LogUtils.e("sdk--JsonRequest", "error =" + e);
            return Response.error(new ParseError(e));
        }
    }

    public void setResultDecoder(ResultDecoder decoder) {
        mDecoder = decoder;
    }

    /**
     * 返回结果解密器
     */
    public interface ResultDecoder {
        /**
         * Receives the raw response text and must return the JSON string to be parsed.
         */
        public String decode(String resultJson);
    }
}
