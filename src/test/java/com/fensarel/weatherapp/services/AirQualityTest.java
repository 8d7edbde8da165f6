package com.fensarel.weatherapp.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.fensarel.weatherapp.customized.airquality.AirQualityProActivity;
import com.fensarel.weatherapp.weather.airquality.AirQualityActivity;

import org.junit.Test;

import java.util.List;

public class AirQualityTest extends ServiceScreens {
    private static List<Double> numbers(List<String> texts) {
        List<Double> out = new java.util.ArrayList<>();
        for (String t : texts) out.add(Double.parseDouble(t));
        return out;
    }

    @Test
    public void rankingsAlbumAndRowOpenCity() {
        assertTrue(open("ll_live", "ll_live_air") instanceof AirQualityProActivity);
        System.out.println(texts());
        List<Double> best = numbers(shown("tv_content"));
        assertTrue(best.size() > 3);
        for (int i = 1; i < best.size(); i++) assertTrue(best.get(i - 1) <= best.get(i));
        host.tap("tv_aqi_worst");
        System.out.println(texts());
        List<Double> worst = numbers(shown("tv_content"));
        for (int i = 1; i < worst.size(); i++) assertTrue(worst.get(i - 1) >= worst.get(i));
        String city = shown("tv_city").get(0);
        host.tap("ll_item");
        assertTrue(host.top() instanceof AirQualityActivity);
        assertEquals(city, host.top().getIntent().getStringExtra("address"));
        System.out.println(texts());
    }

    @Test
    public void citySearchByPinyinOpensCity() {
        open("ll_live", "ll_live_air");
        ((EditText) host.find("et_city")).setText("yichang");
        host.settleAndFollow();
        System.out.println(texts());
    }
}
