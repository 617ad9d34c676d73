/*
 * Base for the request processors: a subclass supplies the path and fixes the response type, then
 * calls httpPost or httpGet with a request object. That object is serialized to JSON with Gson and
 * then Base64. The base URL is chosen from the SDK network mode, and a JsonRequest is queued on
 * the shared HttpContext queue with this instance as its decoder, so responses are Base64-decoded
 * before they are parsed. Any exception raised while building or queueing is caught and printed,
 * so a failure at that stage calls no listener.
 */
package com.veltezo.paysdk.net.http.request;

import android.util.Base64;

import com.google.gson.Gson;
import com.veltezo.paysdk.commons.LogUtils;
import com.veltezo.paysdk.model.SdkMode;
import com.veltezo.paysdk.net.http.HttpContext;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class AbsRequest<Res> implements JsonRequest.ResultDecoder {
    private String mTag;
    /**
     * Set by httpPost or httpGet just before execute reads it, so a reused instance sends the
     * object from its latest call.
     */
    private Object mReqParam;

    private Gson gson = new Gson();

    public AbsRequest(String tag) {
        mTag = tag;
    }

    protected abstract String getUrl();

    protected abstract HttpCallback<Res> getCallback();

    public void httpPost(Object reqParam) {
        mReqParam = reqParam;
        execute(JsonRequest.Method.POST);
    }

    public void httpGet(Object reqParam) {
        mReqParam = reqParam;
        execute(JsonRequest.Method.GET);
    }

    /**
     * 执行请求
     *
     * @param method HTTP请求方式
     */
    private void execute(int method) {
        try {
            // 请求的URL
            String url = null;
            // Any mode other than PRE or SIT, PRD included, falls to the production host. The
            // subclass path from getUrl is appended to whichever base is chosen.
            switch (SdkMode.getNetworkConfig()) {
                case SDK_NETWORK_CONFIG_PRE:
                    url = "http://203.0.113.10:15403/fmp-web" + getUrl();
                    break;
                case SDK_NETWORK_CONFIG_SIT:
                    url = "http://203.0.113.20:14202/fmp-web" + getUrl();
                    break;
                case SDK_NETWORK_CONFIG_PRD:
                default:
                    url = "https://pay.example/fmp-web" + getUrl();
                    break;
            }

            String params = null;
            // A null request object leaves params null, so no query string is appended and
            // setParams is skipped.
            if (mReqParam != null) {
                // 请求参数, 从外部传进来的为对象, 在这里进行json序列化
                params = encodeParam(gson.toJson(mReqParam));
            }

            // 为GET方式的请求直接将参数拼接在URL后面, POST方式请求的参数在 {@link JsonRequest#getBody()} 中获取
            if (method == JsonRequest.Method.GET && params != null) {
                // The query is the bare Base64 text, not key=value pairs; for an empty object,
                // "{}" encodes to "e30=", so the URL ends in "?e30=".
                url += "?" + params;
            }

            // 使用Volley进行网络请求
            Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            // The response class is read from the type argument of this object's direct
            // superclass; for example, BankCheckProcessor yields BankCheckRes. A subclass that
            // does not extend AbsRequest directly with a plain class argument fails these casts,
            // and the catch below swallows the error, so nothing is sent.
            JsonRequest<Res> request = new JsonRequest<>(method, url,
                    (Class<Res>) type, new ResponseListenerAdapter<Res>(this),
                    new ErrorListenerAdapter<Res>(this));
            if (method == JsonRequest.Method.POST && params != null) {
                request.setParams(params);
            }
            if (mTag != null) {
                request.setTag(mTag);
            }
            // Makes JsonRequest pass the raw body through decode, so responses are expected as
            // Base64 text.
            request.setResultDecoder(this);
            HttpContext.getInstance().addToRequestQueue(request);
            LogUtils.i("sdk--Http request", "----------http request start----------\n" + "url: " + url + "\n" + "tag: " + mTag +
                    "\n" + "method: " + method + "\n" + "request body: " + decodeResult(params) + "\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected String decodeResult(String result) {
        // Decodes Base64 with DEFAULT flags and builds the String with the platform default
        // charset. It serves both response decoding and the readable request body in the log line
        // above.
        byte[] base = Base64.decode(result.getBytes(), Base64.DEFAULT);
        return new String(base);
    }

    protected String encodeParam(String result) {
        // NO_WRAP keeps the encoded text on one line, so it can go into a URL or a body without
        // line breaks.
        byte[] base = Base64.encode(result.getBytes(), Base64.NO_WRAP);
        return new String(base);
    }

    @Override
    public String decode(String result) {
        return decodeResult(result);
    }

    /**
     * Result interface returned by each subclass's getCallback: it takes a parsed response or a
     * Throwable.
     */
    public interface HttpCallback<T> {
        void onResponse(T response);

        void onError(Throwable e);
    }
}
