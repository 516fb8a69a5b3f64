/*
 * Robolectric tests for the Pay flow the game calls through MainActivity. They check that Pay
 * needs a login and makes a guest bind an account first, that a purchase the server could not
 * check is kept and sent again at the next Pay, that payBack reports an order by its paid state,
 * and that an unreadable order reply is refused. order() and keptOrders() expose the SDK's last
 * order and its stored orders.
 */
package com.first.firstGameboduoyou;

import com.android.billingclient.api.BillingClient;
import com.dalrato.sdk.DalraTo;
import com.dalrato.sdk.activity.ContainerActivity;
import com.dalrato.sdk.bean.GoogleOrder;
import com.dalrato.sdk.bean.Order;
import com.dalrato.sdk.constant.KeyContant;
import com.dalrato.sdk.db.UserDatabaseMnanager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static com.first.firstGameboduoyou.ProgramRule.click;
import static com.first.firstGameboduoyou.ProgramRule.toast;
import static com.first.firstGameboduoyou.ProgramRule.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    @Rule
    public ProgramRule program = new ProgramRule();

    /**
     * Builds a purchase request where only billno varies; Unity gets that billno back as the
     * message of OnBuyProductSucceed or OnBuyProductFailed.
     */
    private static String payJson(String billno) {
        return "{\"productId\":\"gem_60\",\"billno\":\"" + billno + "\",\"extraInfo\":\"x\",\"roleId\":\"r1\","
                + "\"roleName\":\"hero\",\"level\":5,\"serverId\":\"s1\",\"serverName\":\"one\",\"balance\":\"10\","
                + "\"vip\":\"1\",\"currency\":\"100\",\"power\":\"999\"}";
    }

    @Test
    public void payNeedsLoginAndAGuestBindsAnAccountBeforeTheStore() throws Exception {
        program.launchAllowed();
        program.register("player1", "secret1", "");
        program.main.Pay(payJson("bill-0"));
        // Before any login Pay only shows a toast.
        assertEquals("请先登录", toast());

        click(program.login(), "ll_quicklogin");
        program.waitForUnity("OnLoginSucceed");
        program.main.Pay(payJson("bill-1"));
        // Pay by a guest starts the bind screen asynchronously, so the test waits for the started
        // activity.
        ProgramRule.waitFor(() -> shadowOf(program.main).peekNextStartedActivity() != null);
        ContainerActivity bind = program.follow(program.main, ContainerActivity.class);
        type(bind, "et_binduser_name_trl", "player1");
        type(bind, "et_binduser_pass_trl", "secret2");
        type(bind, "et_binduser_email_trl", "g@example.com");
        click(bind, "bt_go_trl");
        // An existing account name is refused with code 5, and the last user's register value
        // reads 1 afterwards.
        ProgramRule.waitFor(() -> "账号已存在(5)".equals(toast()));
        assertEquals(1, DalraTo.getInstance().getmSdkInitHelp().getLastUser().getRegister());
        type(bind, "et_binduser_name_trl", "guest01");
        click(bind, "bt_go_trl");
        // Without payNextPurchase the store step fails, so binding ends in OnBuyProductFailed for
        // bill-1 and closes the bind screen.
        assertEquals("bill-1", program.waitForUnity("OnBuyProductFailed").optString("message"));
        assertTrue(bind.isFinishing());

        // After payNextPurchase the next Pay ends in OnBuyProductSucceed.
        BillingClient.payNextPurchase();
        program.main.Pay(payJson("bill-2"));
        assertEquals("bill-2", program.waitForUnity("OnBuyProductSucceed").optString("message"));
    }

    @Test
    public void aPurchaseTheServerCouldNotCheckIsKeptAndSentAgainAtTheNextPay() throws Exception {
        program.launchAndLogIn("player1", "secret1");
        BillingClient.payNextPurchase();
        program.main.Pay(payJson("bill-1"));
        ProgramRule.waitFor(() -> order() != null);
        String server = KeyContant.domainName;
        // Nothing listens on port 1, so the server check after the store step fails and the
        // purchase is kept; the switch waits until order() is set so the order itself was created
        // against the working server.
        KeyContant.domainName = "http://127.0.0.1:1";
        assertEquals("bill-1", program.waitForUnity("OnBuyProductFailed").optString("message"));
        ProgramRule.waitFor(() -> keptOrders().size() == 1);

        KeyContant.domainName = server;
        // With the server back, the next Pay first sends the kept purchase, toasts that it synced
        // and empties the table; bill-2 itself fails since payNextPurchase was not called.
        program.main.Pay(payJson("bill-2"));
        ProgramRule.waitFor(() -> "上一次支付同步成功".equals(toast()));
        assertEquals(0, keptOrders().size());
        assertEquals("bill-2", program.waitForUnity("OnBuyProductFailed").optString("message"));
    }

    @Test
    public void payBackAsksTheServerWhetherTheOrderWasPaid() throws Exception {
        program.launchAndLogIn("player1", "secret1");
        program.main.Pay(payJson("bill-1"));
        program.waitForUnity("OnBuyProductFailed");
        // bill-1 went through without payNextPurchase and bill-2 with it, so one order id is
        // unpaid and the other paid.
        String unpaid = order().getOrderId();
        BillingClient.payNextPurchase();
        program.main.Pay(payJson("bill-2"));
        program.waitForUnity("OnBuyProductSucceed");
        String paid = order().getOrderId();

        // payBack echoes its second argument as the result message, failed for the unpaid order
        // and succeeded for the paid one.
        DalraTo.getInstance().payBack(unpaid, "cp-1");
        assertEquals("cp-1", program.waitForUnity("OnBuyProductFailed").optString("message"));
        DalraTo.getInstance().payBack(paid, "cp-2");
        assertEquals("cp-2", program.waitForUnity("OnBuyProductSucceed").optString("message"));
    }

    @Test
    public void anOrderReplyThatCannotBeReadIsRefused() throws Exception {
        program.launchAndLogIn("player1", "secret1");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Replies 200 with StateCode 0 but an Info the SDK cannot read, which must end in the
            // -1 parse toast and start no activity.
            byte[] body = "{\"StateCode\":0,\"Message\":\"\",\"Info\":\"not-3des\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        KeyContant.domainName = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            program.main.Pay(payJson("bill-1"));
            ProgramRule.waitFor(() -> "数据解析错误(-1)".equals(toast()));
            assertNull(shadowOf(program.main).peekNextStartedActivity());
        } finally {
            server.stop(0);
        }
    }

    /** The order the SDK last sent to the store. */
    private static Order order() {
        // Reads the private mOrder field declared in BaseSDK from the DalraTo singleton; a missing
        // class or field becomes IllegalStateException.
        try {
            Field field = Class.forName("com.dalrato.sdk.BaseSDK").getDeclaredField("mOrder");
            field.setAccessible(true);
            return (Order) field.get(DalraTo.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private List<GoogleOrder> keptOrders() {
        final List<GoogleOrder> kept = new ArrayList<>();
        // The flag tells an answered empty list apart from a callback that has not run yet.
        final boolean[] read = new boolean[1];
        UserDatabaseMnanager.getInstance(program.main).getAllOrderId(orders -> {
            kept.addAll(orders);
            read[0] = true;
        });
        ProgramRule.waitFor(() -> read[0]);
        return kept;
    }
}
