package com.veltezo.paysdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.veltezo.paysdk.net.http.HttpContext;
import com.veltezo.paysdk.net.http.entity.res.AvailableCardList;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import stubs.payserver.PayServer;

/** Starts the pay server stand-in on loopback, points the SDK at it and initializes TNPaySdk as the app does. */
public abstract class PayServerTestBase {

    protected PayServer server;

    @Before
    public void startServer() throws Exception {
        server = new PayServer();
        System.setProperty(HttpContext.SERVER_PROPERTY, server.start(0));
        TNPaySdk.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        System.clearProperty(HttpContext.SERVER_PROPERTY);
        server.stop();
    }

    /** Volley delivers on the main looper: idles it until done, for at most ten seconds. */
    protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean()) {
            assertTrue("no answer from the pay server", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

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
