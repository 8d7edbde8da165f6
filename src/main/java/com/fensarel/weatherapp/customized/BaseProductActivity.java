/*
 * Base class for product detail screens. Its constructor passes the layout and title up to
 * BaseToolBarActivity. It reads the product id sent under the "custom_name" extra and adds a
 * toolbar menu. When the detail item is tapped, it opens SelectServiceActivity with that id and
 * with "show_subscribe" set to false.
 */
package com.fensarel.weatherapp.customized;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.base.BaseToolBarActivity;

/**
 * 定制产品详情页抽象类
 */
public abstract class BaseProductActivity extends BaseToolBarActivity {
    /**
     * 产品id
     */
    private int productId;

    public BaseProductActivity(int layoutId, int titleId) {
        super(layoutId, titleId);
    }


    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        // A missing extra leaves the id at 0, and that 0 is then passed on unchanged to
        // SelectServiceActivity.
        productId = parms.getIntExtra("custom_name", 0);
    }

    /**
     * 添加右上角菜单
     *
     * @return 是否创建成功
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_product_detail, menu);
        return true;
    }

    @Override
    protected void setListener() {
        super.setListener();

        // Returning true marks every menu click as handled, including ids other than the detail
        // action. productId is read when the click happens, so it holds whatever initParms stored.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                //开通页面
                if (id == R.id.action_product_detail) {
                    Intent selectIntent = new Intent(BaseProductActivity.this, SelectServiceActivity.class);
                    selectIntent.putExtra("custom_name", productId);
                    selectIntent.putExtra("show_subscribe", false);
                    startActivity(selectIntent);
                }
                return true;
            }
        });
    }
}
