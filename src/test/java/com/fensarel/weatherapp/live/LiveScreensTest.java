package com.fensarel.weatherapp.live;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fensarel.weatherapp.AppTestSupport;
import com.fensarel.weatherapp.AppTestSupport.Host;
import com.fensarel.weatherapp.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The live-observation screens of issue 8, each reached from the app's start through the home screen's panels. */
@RunWith(RobolectricTestRunner.class)
public class LiveScreensTest {
    private Host host;

    @Before
    public void start() throws Exception {
        // Retrofit takes the Android platform (callbacks on the main thread, as on a phone) only on a "Dalvik" VM
        System.setProperty("java.vm.name", "Dalvik");
        AppTestSupport.systemPart();
        host = new Host();
        host.launch(AppTestSupport.launcherIntent());
        host.advance(3000);
        host.tap("btn_agree");
        host.swipe();
        host.swipe();
        host.tap("btn_enter");
        host.advance(3000);
        assertTrue(host.top() instanceof MainActivity);
    }

    @After
    public void stop() {
        host.finishAll();
    }

    private Activity open(String panel, String entry) {
        host.tap(panel);
        host.tap(entry);
        host.advance(3000);
        return host.top();
    }

    private String texts() {
        return String.join("\n", host.screenTexts());
    }

    @Test
    public void explore() {
        Activity a = open("ll_live", "ll_live_weather");
        System.out.println(host.events());
        System.out.println(a + "\n" + texts());
    }
}
