/*
 * Checks the points screens reached from the personal centre: daily sign-in, the points history,
 * the lottery wheel with its winnings list, and recharge. start makes a fresh server and a new
 * user, opens the centre and logs in, so each test begins logged in with no points; stop backs out
 * and logs out through leave. Screen values are read with text, and server effects are checked on
 * the user record's points, draws and flows. The lottery test signs in first, because that gives
 * the 10 points a draw costs.
 */
package com.fensarel.weatherapp.personage;

import static com.fensarel.weatherapp.personage.PersonalCentreTest.*;
import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensarel.server.Server;
import com.fensarel.server.Store;
import com.fensarel.weatherapp.AppTestSupport;
import com.fensarel.weatherapp.AppTestSupport.Host;
import com.fensarel.weatherapp.personage.point.LotteryActivity;
import com.fensarel.weatherapp.personage.point.MyWinningActivity;
import com.fensarel.weatherapp.personage.point.PointActivity;
import com.fensarel.weatherapp.personage.point.PointFlowActivity;
import com.fensarel.weatherapp.personage.point.RechargeActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Points (sign in, history, lottery, winnings, recharge), from the personal centre. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {
    private Host host;
    private Server server;
    /**
     * This test's server record; its points, draws and flows show what the server did.
     */
    private Store.User user;

    @Before
    public void start() throws Exception {
        server = newRun();
        host = new Host();
        // Phone number from the store's user count, e.g. 5 users give "13900001005".
        user = user(server, "1390000" + (1000 + server.getData().store.users.size()), "secret1");
        toCentre(host);
        login(host, user.username, "secret1");
    }

    @After
    public void stop() {
        leave(host);
    }

    /**
     * Text of a TextView by id; fails through view if the id is not on screen.
     */
    private String text(String id) {
        return ((TextView) view(host, id)).getText().toString();
    }

    /** Sign in once a day for 10 points; the history lists it. */
    @Test
    public void signInThenHistory() {
        // From the centre, tv_sign_up opens the points screen.
        host.tap("tv_sign_up");
        assertTrue(host.top() instanceof PointActivity);
        // A new user starts at 0, shown with one decimal.
        assertEquals("0.0", text("tv_amt"));
        assertEquals("签到领积分", text("tv_sign_up"));
        host.tap("rl_sign_up");
        assertEquals("今日签到成功!", toast(host));
        assertEquals("10.0", text("tv_amt"));
        // After sign-in the label changes and the row stops taking taps.
        assertEquals("今日已签到", text("tv_sign_up"));
        assertEquals(10.0, user.points, 0);
        host.tap("rl_sign_up");   // no longer clickable: no second request
        assertEquals(10.0, user.points, 0);

        host.tap("tv_point_flow");
        assertTrue(host.top() instanceof PointFlowActivity);
        // The history row shows the sign-in title and the signed amount.
        assertTrue(texts(host).contains("tv_pf_title: 签到") && texts(host).contains("tv_pf_amt: +10.0"));
        assertNotNull(((ImageView) view(host, "iv_pf_icon")).getDrawable());
        host.back();
        // Two backs leave the history and the points screen; reopening through ll_point must read
        // today's sign-in from the server.
        host.back();
        // a later visit knows today's sign-in
        host.tap("ll_point");
        assertEquals("今日已签到", text("tv_sign_up"));
        assertEquals("10.0", text("tv_amt"));
    }

    /**
     * The wheel's go button has no id here, so it is the first ImageView child with a click
     * listener; the test fails if none has one.
     */
    private View goButton() {
        ViewGroup wheel = (ViewGroup) view(host, "wheelSurfView");
        for (int i = 0; i < wheel.getChildCount(); i++) {
            if (wheel.getChildAt(i) instanceof ImageView && wheel.getChildAt(i).hasOnClickListeners()) return wheel.getChildAt(i);
        }
        throw new AssertionError("no go button");
    }

    /** The wheel: a confirmed draw costs 10 points, the server's prize is shown, and my winnings list it. */
    @Test
    public void lotteryDrawAndWinnings() throws Exception {
        host.tap("tv_sign_up");
        // Signs in first for the 10 points a draw needs.
        host.tap("rl_sign_up");
        host.tap("iv_lottery");
        assertTrue(host.top() instanceof LotteryActivity);
        AppTestSupport.tap(goButton());
        host.settleAndFollow();
        assertTrue(texts(host).contains("确定要花费10积分抽奖？"));
        // Third entry of the server's lottery bonuses in its app config.
        JsonObject third = server.getData().app.getAsJsonObject("lottery").getAsJsonArray("bonuses").get(2).getAsJsonObject();
        double weight = third.get("weight").getAsDouble();
        third.addProperty("weight", 1e9);   // the server draws the third prize
        host.tap("button1");
        // The old weight is put back after the request, so only this draw is forced.
        third.addProperty("weight", weight);
        host.advance(15000);        // the wheel turns
        assertEquals(1, user.draws.size());
        // Each draw on the server records its bonus as a Double.
        double lucky = (Double) user.draws.get(0).get("bonus");
        assertEquals(third.get("money").getAsDouble(), lucky, 0);
        // 10 points from sign-in minus 10 for the draw leave 0.
        assertEquals(0.0, user.points, 0);
        assertTrue(texts(host).contains("抽中" + lucky + "元红包!"));
        // the pointer (at the top) stands on the label of that prize
        java.lang.reflect.Field labels = LotteryActivity.class.getDeclaredField("des");
        labels.setAccessible(true);
        String[] des = (String[]) labels.get(host.top());
        float turned = ((ViewGroup) view(host, "wheelSurfView")).getChildAt(0).getRotation() % 360;
        // The rotation of the wheel's first child, mod 360, is how far it turned; the sector under
        // the top pointer is at (360 - turned) mod 360 degrees, and dividing by the sector size
        // 360/n gives its index, e.g. 6 labels and 300 degrees turned give 60 / 60 = 1; spaces are
        // removed before comparing.
        assertEquals(lucky + "元红包", des[(int) ((360 - turned) % 360 / (360f / des.length))].replace(" ", ""));
        // Dismisses the prize dialog.
        host.tap("button1");
        // too few points for another draw
        host.tap("tv_right");
        assertTrue(host.top() instanceof MyWinningActivity);
        // tv_money has one decimal, e.g. a lucky value of 5.0 gives "5.0".
        assertEquals(String.format("%1$.1f", lucky), text("tv_money"));
        assertTrue(texts(host).contains("抽中" + lucky + "元"));
        host.back();
        host.tap("btn_back");
        assertTrue(host.top() instanceof PointActivity);
        assertEquals("0.0", text("tv_amt"));
        host.tap("iv_lottery");
        // With 0 points the lottery entry is refused by toast.
        assertEquals("当前积分不足10积分,无法参加抽奖!", toast(host));
    }

    /** Recharge: no payment is made, the server answers unpaid and no points are credited. */
    @Test
    public void rechargeStaysUnpaid() {
        host.tap("tv_sign_up");
        host.tap("tv_recharge");
        assertTrue(host.top() instanceof RechargeActivity);
        host.tap("recharge_amt2");
        host.tap("btn_yes");
        // Still on the recharge screen; an empty flows list means no points record was written.
        assertTrue(host.top() instanceof RechargeActivity);
        assertEquals(0.0, user.points, 0);
        assertTrue(user.flows.isEmpty());
    }
}
