/*
 * Shared setup for tests that talk to the stub pay server. Before each test a new PayServer is
 * started with port 0, and the value start returns is put under HttpContext.SERVER_PROPERTY, where
 * the SDK looks for its server. After each test the property is cleared and the server stopped.
 * idleUntil lets Volley's main-looper deliveries run, and startPayment opens PaymentActivity from
 * a PayReq in JSON. payTypes, row and card give subclasses the pay-type list, a freshly bound row
 * and a valid card.
 */
package com.veltezo.paysdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.veltezo.paysdk.model.AppType;
import com.veltezo.paysdk.model.PayReq;
import com.veltezo.paysdk.model.SdkMode;

import com.veltezo.paysdk.net.http.HttpContext;
import com.veltezo.paysdk.net.http.entity.res.AvailableCardList;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.payserver.PayServer;

/** Starts the pay server stand-in on loopback, points the SDK at it and initializes TNPaySdk as the app does. */
public abstract class PayServerTestBase {

    /**
     * A new server for each test; subclasses seed its users and read its orders.
     */
    protected PayServer server;

    @Before
    public void startServer() throws Exception {
        server = new PayServer();
        // Set before TNPaySdk is initialized, so the SDK's requests go to this server.
        System.setProperty(HttpContext.SERVER_PROPERTY, server.start(0));
        TNPaySdk.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        // Cleared so that no later test keeps pointing at this stopped server.
        System.clearProperty(HttpContext.SERVER_PROPERTY);
        server.stop();
    }

    /** Volley delivers on the main looper: idles it until done, for at most ten seconds. */
    protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Ten-second deadline; idles once before the first check so answers already posted are
        // delivered at once.
        long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean()) {
            // Fails the test once the deadline passes with done still false.
            assertTrue("no answer from the pay server", System.currentTimeMillis() < end);
            // Sleeps 20 ms between checks, giving Volley's network thread time to post its answer.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Starts PaymentActivity as VeltezoNativeModule.doPay does, with the PayReq the JS side sends. */
    protected static ActivityController<PaymentActivity> startPayment(String payReqJson) {
        // The app type is set before the activity starts.
        SdkMode.setAppType(AppType.DI_FENG);
        Bundle bundle = new Bundle();
        // The request goes in as a Serializable extra under "payReq".
        bundle.putSerializable("payReq", new Gson().fromJson(payReqJson, PayReq.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class).putExtras(bundle);
        return Robolectric.buildActivity(PaymentActivity.class, intent).setup();
    }

    protected static ListView payTypes(Activity activity) {
        return (ListView) activity.findViewById(R.id.sdk_lv_pay_type);
    }

    protected static View row(Activity activity, int position) {
        ListView list = payTypes(activity);
        // Passing null as the recycled view builds a fresh row each call, so no view shown on
        // screen is rebound.
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Builds a valid card with fixed bin id 7 and fixed source, channel and method. Rows show the
     * last four digits of cardNo, so "6225880000001234" shows as 1234 and "5678" as 5678.
     */
    protected static AvailableCardList card(String bankName, int cardType, String cardNo, boolean lastUsed) {
        AvailableCardList card = new AvailableCardList();
        card.bankName = bankName;
        card.cardType = cardType;
        card.cardNoPostFix = cardNo;
        card.valid = true;
        card.lastUsedCard = lastUsed;
        card.cardBinId = 7;
        card.cardSource = 1;
        card.payChannel = 5;
        card.payMethod = 5;
        return card;
    }
}
