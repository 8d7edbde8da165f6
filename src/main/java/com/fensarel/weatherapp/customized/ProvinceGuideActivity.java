/*
 * Provides the province-level guidance product screen. It hands its title resource to
 * ProductBaseActivity and, through overrides, returns a fixed display name and a list of four
 * product categories.
 */
package com.fensarel.weatherapp.customized;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.doc.ProductBaseActivity;
import com.fensarel.weatherapp.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 省级指导产品
 */
public class ProvinceGuideActivity extends ProductBaseActivity {

    public ProvinceGuideActivity() {
        super(R.string.title_activity_province_guide);
    }

    @Override
    public String getName() {
        return "省级指导产品";
    }

    @Override
    public List<ProductCategory> getProducts() {
        // A new list is built on each call, so a caller that changes the returned list does not
        // affect later calls.
        List<ProductCategory> list = new ArrayList<>();
        list.add(new ProductCategory("农气短信", "农气短信"));
        list.add(new ProductCategory("农业气象灾害预警评估", "农业气象灾害预警评估xxx"));
        list.add(new ProductCategory("湖北省农业气象周报", "湖北省农业气象周报xxx"));
        list.add(new ProductCategory("农用天气预报", "农用天气预报xxx"));
        return list;
    }


}
