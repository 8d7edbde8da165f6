package com.fensarel.weatherapp.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fensarel.server.Server;
import com.fensarel.weatherapp.bean.current.Live24h;
import com.fensarel.weatherapp.net.api.CurrentService;

import java.util.List;

import org.junit.Test;

import retrofit2.Response;

/** The shared net layer: the Gson rules every bean rests on, and the one setting that points every request at a server. */
public class RetrofitUtilTest {

    @Test
    public void timestampsArriveAsEpochMilliseconds() {
        Live24h live = RetrofitUtil.convert("{\"name\":\"武汉\",\"time\":1765929600000}", Live24h.class);
        assertEquals(1765929600000L, live.getTime().getTime());
        assertEquals("武汉", live.getName());
    }

    @Test
    public void theServerSettingSendsAbsoluteAndBaseUrlsToOneServer() throws Exception {
        Server server = new Server(0, "stubs/server/data").start();
        try {
            System.setProperty("weatherapp.server", server.url());
            CurrentService service = RetrofitUtil.getService(CurrentService.class);
            Response<ResultMap<List<Live24h>>> live = service.live24hByProvince("湖北").execute();
            assertTrue(live.isSuccessful());
            assertFalse(live.body().getResult().isEmpty());
            // an absolute @GET on the fixed address reaches the same server
            assertTrue(service.getOnHourGrid(30.59, 114.30).execute().isSuccessful());
        } finally {
            System.clearProperty("weatherapp.server");
            server.stop();
        }
    }
}
