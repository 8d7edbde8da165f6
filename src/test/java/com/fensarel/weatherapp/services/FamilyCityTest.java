package com.fensarel.weatherapp.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fensarel.weatherapp.customized.familyCity.FamilyCityActivity;

import org.junit.Test;

/** Family cities: add a city through the city picker, see its weather, open it, delete it. */
public class FamilyCityTest extends ServiceScreens {
    @Test
    public void addOpenDelete() {
        com.fensarel.weatherapp.customized.familyCity.FamilyCity fc = new com.fensarel.weatherapp.customized.familyCity.FamilyCity();
        fc.setTemp("10.6℃"); fc.setCityName("x"); fc.save();
        System.out.println("RT " + org.litepal.LitePal.findAll(com.fensarel.weatherapp.customized.familyCity.FamilyCity.class).get(0).getTemp());
        fc.delete();
        assertTrue(open("ll_forecast", "ll_forecast_ta") instanceof FamilyCityActivity);
        host.tap("ll_add_city");
        host.tap("et_select_city");
        tapText("宜昌市");
        System.out.println("==== " + host.top() + "\n" + texts() + "\n" + host.events());
        host.tap("btn_confirm");
        System.out.println("==== " + host.top() + "\n" + texts() + "\n" + host.events());
        System.out.println("DB " + org.litepal.LitePal.findAll(com.fensarel.weatherapp.customized.familyCity.FamilyCity.class).get(0).getTemp() + " view " + ((android.widget.TextView) host.find("tv_temp")).getText());
        host.tap("ll_city_card");
        System.out.println("==== " + host.top() + "\n" + texts() + "\n" + host.events());
        host.back();
        host.tap("action_edit");
        host.tap("iv_delete");
        System.out.println("==== " + host.top() + "\n" + texts() + "\n" + host.events());
        host.back();
        System.out.println("==== " + host.top() + "\n" + texts() + "\n" + host.events());
    }
}
