package com.fensarel.weatherapp.home;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.fensarel.weatherapp.AppTestSupport;
import com.fensarel.weatherapp.AppTestSupport.Host;
import com.fensarel.weatherapp.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private Host host;

    @Before
    public void start() throws Exception {
        System.setProperty("java.vm.name", "Dalvik");
        AppTestSupport.systemPart();
        host = new Host();
        host.launch(AppTestSupport.launcherIntent());
        host.advance(1500);
        host.tap("btn_agree");
        host.swipe();
        host.tap("btn_enter");
        host.advance(2000);
        assertTrue(host.top() instanceof MainActivity);
    }

    @After
    public void stop() {
        host.finishAll();
    }

    @Test
    public void explore() {
        System.out.println(host.events() + "\n" + String.join("\n", host.screenTexts()));
        for (String id : new String[]{"noticeview", "warn_view", "rv_products", "rv_relationship", "rv_one_hour_weather"}) {
            View v = AppTestSupport.findViewsByIdName(host.top().getWindow().getDecorView(), id, false).get(0);
            System.out.println(id + " shown=" + v.isShown() + " children=" + ((ViewGroup) v).getChildCount());
        }
        host.tap("voicereport_ll");
        System.out.println(host.events());
    }
}
