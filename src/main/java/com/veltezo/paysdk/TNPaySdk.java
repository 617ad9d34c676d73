/*
 * Holds SDK-wide state in one static instance: the application context, the public key read from
 * assets, and the current order pay request. init must run before the rest of the SDK. It sets up
 * HttpContext and PrefsHelper with the context, then loads the key. Any exception during init is
 * caught and logged, including the IllegalStateException thrown when the key file cannot be read,
 * so the key stays null on failure.
 */
package com.veltezo.paysdk;

import android.content.Context;

import com.veltezo.paysdk.commons.LogUtils;
import com.veltezo.paysdk.commons.PrefsHelper;
import com.veltezo.paysdk.net.http.HttpContext;
import com.veltezo.paysdk.net.http.entity.req.OrderPayReq;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;

/**
 * Description: 初始化Sdk
 * 
 */
public class TNPaySdk {

    // 单例
    private static TNPaySdk mInstance = new TNPaySdk();

    /**
     * Body of rsa_public_key.pem without its marker lines. Null until init succeeds.
     */
    private String mVeltezoPublicKey;

    private Context mContext;

    private OrderPayReq mOrderPayReq;

    public static TNPaySdk getInstance() {
        return mInstance;
    }

    public String getVeltezoPublicKey() {
        return mVeltezoPublicKey;
    }


    public Context getContext() {
        return mContext;
    }

    public void init(Context context) {
        // Makes the instance that init is called on the one returned by getInstance, replacing the
        // eagerly created one.
        mInstance = this;
        // This context is handed to PrefsHelper and is also used to open the asset.
        this.mContext = context;
        try {
            HttpContext.init(context);
            PrefsHelper.setContext(mContext);
            readVeltezoPublicKey();
        } catch (Exception e) {
            LogUtils.e("sdk--TNPaySdk", e.getMessage());
        }
    }

    private void readVeltezoPublicKey() {
        BufferedReader reader = null;
        try {
            InputStream in = mContext.getAssets().open("rsa_public_key.pem");

            reader = new BufferedReader(new InputStreamReader(in));
            StringWriter writer = new StringWriter();
            String line = null;
            while ((line = reader.readLine()) != null) {
                // Lines starting with the PEM "-----BEGIN" or "-----END" markers are skipped.
                // Every other line is appended with no separator.
                if (!line.startsWith("-----BEGIN") && !line.startsWith("-----END")) {
                    writer.write(line);
                }
            }
            String publicKey = writer.toString();
            LogUtils.d("sdk--TNPaySdkpublicKey: ", publicKey);
            mVeltezoPublicKey =
                    publicKey.replace("\n", "").replace("\r", "")
                            .replace("\r\n", "");
        } catch (Exception e) {
            LogUtils.e("sdk--TNPaySdkpublicKey: ", e.toString());
            // The cause is only logged. Callers see this generic exception, and init catches it.
            throw new IllegalStateException("vfpaysdk not init");
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public OrderPayReq getOrderPayReq() {
        return mOrderPayReq;
    }

    /**
     * Plain holder for the request. init does not set it.
     */
    public void setOrderPayReq(OrderPayReq orderPayReq) {
        mOrderPayReq = orderPayReq;
    }


}
