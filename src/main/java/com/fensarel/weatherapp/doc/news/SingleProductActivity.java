/*
 * Shows one product category handed over in the starting Intent: the "data" extra becomes a
 * one-element category list, "name" is returned as the name and "title" replaces the toolbar
 * title.
 */
package com.fensarel.weatherapp.doc.news;

import android.os.Bundle;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示单一产品
 */
public class SingleProductActivity extends ProductBaseActivity {

    public SingleProductActivity() {
        super(R.string.title_activity_extend);
    }

    @Override
    public String getName() {
        // Side effect: each call changes the toolbar title, which needs the title view created in
        // initView.
        setTitle(getIntent().getStringExtra("title"));
        return getIntent().getStringExtra("name");
    }

    @Override
    public List<ProductCategory> getProducts() {
        ProductCategory category = (ProductCategory) getIntent().getSerializableExtra("data");
        List<ProductCategory> categories = new ArrayList<>();
        categories.add(category);
        return categories;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Set before super.initView so it is already false while that method runs.
        showProduct = false;
        super.initView(savedInstanceState);
    }
}
