package com.fensarel.weatherapp.doc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import c.j.a.a.c.a_2;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.util.DisplayUtil;

public class ProductTreeViewHolder extends a_2.a_3<ProductCategory> {
    public ProductTreeViewHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(a_2 node, ProductCategory value) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_product_tree, null, false);

        ImageView imgView = (ImageView) v.findViewById(R.id.iv_icon);
        // The icon is hidden when node.j() is true. The click handler relies on this visibility to
        // decide whether to swap arrows.
        imgView.setVisibility(node.j() ? View.GONE : View.VISIBLE);

        TextView name = (TextView) v.findViewById(R.id.tv_name);
        // The left indent is px2dip(context, 10f) multiplied by node.e(). With node.e() equal to
        // 0, there is no indent.
        name.setPadding(DisplayUtil.px2dip(context, 10f) * node.e(), 0, 0, 0);
        name.setText(value.getValueName());
        return v;
    }
}
