package com.fensarel.weatherapp.start;

import com.fensarel.weatherapp.AppTestSupport;
import com.fensarel.weatherapp.AppTestSupport.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Host host;

    @Before
    public void start() throws Exception {
        System.setProperty("java.vm.name", "Dalvik");
        AppTestSupport.systemPart();
        host = new Host();
    }

    @After
    public void stop() {
        host.finishAll();
    }

    @Test
    public void explore() {
        host.launch(AppTestSupport.launcherIntent());
        host.advance(3000);
        System.out.println(host.events() + "\n" + String.join("\n", host.screenTexts()));
        host.tap("btn_agree");
        System.out.println(host.events() + "\n" + String.join("\n", host.screenTexts()));
        host.swipe();
        host.swipe();
        host.tap("btn_enter");
        host.advance(3000);
        System.out.println(host.events() + "\n" + String.join("\n", host.screenTexts()));
    }
}
