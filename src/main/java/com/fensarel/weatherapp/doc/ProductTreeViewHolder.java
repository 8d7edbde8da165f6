package com.fensarel.weatherapp.doc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.unnamed.b.atv.model.TreeNode;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.util.DisplayUtil;

public class ProductTreeViewHolder extends TreeNode.BaseNodeViewHolder<ProductCategory> {
    public ProductTreeViewHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, ProductCategory value) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_product_tree, null, false);

        ImageView imgView = (ImageView) v.findViewById(R.id.iv_icon);
        // The icon is hidden when node.isLeaf() is true. The click handler relies on this visibility to
        // decide whether to swap arrows.
        imgView.setVisibility(node.isLeaf() ? View.GONE : View.VISIBLE);

        TextView name = (TextView) v.findViewById(R.id.tv_name);
        // The left indent is dip2px(context, 10f) multiplied by node.getLevel(). With node.getLevel() equal to
        // 0, there is no indent.
        name.setPadding(DisplayUtil.dip2px(context, 10f) * node.getLevel(), 0, 0, 0);
        name.setText(value.getValueName());
        return v;
    }
}
