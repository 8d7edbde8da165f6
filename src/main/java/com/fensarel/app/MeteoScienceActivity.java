/*
 * Lists the documents of one catalog from the document service and opens a tapped one in
 * PdfActivity. initView first attaches an adapter to the empty products list, then starts a single
 * asynchronous productList request. The success callback refills that same list, toggles the
 * empty-state text and redraws the adapter. The adapter reads products directly, so its rows match
 * the data only because every refill is followed by notifyDataSetChanged.
 */
package com.fensarel.app;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.base.BaseToolBarActivity;
import com.fensarel.weatherapp.bean.ProductResponse;
import com.fensarel.weatherapp.doc.Product;
import com.fensarel.weatherapp.net.DefaultCallBack;
import com.fensarel.weatherapp.net.Services;
import com.fensarel.weatherapp.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Product 23, 气象科普: the science articles of the document service's catalog 气象科普, newest
 * first as the service gives them; a tap opens the article's PDF in PdfActivity.
 */
public class MeteoScienceActivity extends BaseToolBarActivity {

    /**
     * Passed as both arguments of productList.
     */
    private static final String CATALOG = "气象科普";

    /**
     * Shared by the callback and the adapter. Because it is final, it is refilled in place rather
     * than replaced.
     */
    private final List<Product> products = new ArrayList<>();
    private RecyclerView rvList;
    private TextView tvEmpty;

    public MeteoScienceActivity() {
        // The layout activity_doc_list must contain rv_list and tv_empty, which initView looks up.
        super(R.layout.activity_doc_list, R.string.meteo_science_title);
    }

    @Override
    protected void initView() {
        super.initView();
        rvList = findViewById(R.id.rv_list);
        tvEmpty = findViewById(R.id.tv_empty);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(new DocAdapter());
        // Only onSuccess is overridden. On failure the list stays empty, and tv_empty keeps its
        // layout visibility.
        Services.getDocumentService().productList(CATALOG, CATALOG).enqueue(new DefaultCallBack<ProductResponse>() {
            @Override
            protected void onSuccess(ProductResponse data) {
                // Clearing first means a null answer, null data or null content leaves an empty
                // list, which shows tvEmpty.
                products.clear();
                if (data != null && data.getData() != null && data.getData().getContent() != null) {
                    products.addAll(data.getData().getContent());
                }
                tvEmpty.setVisibility(products.isEmpty() ? View.VISIBLE : View.GONE);
                // Whole-list refresh, since the refill can change any row.
                rvList.getAdapter().notifyDataSetChanged();
            }
        });
    }

    private class DocAdapter extends RecyclerView.Adapter<DocHolder> {

        @NonNull
        @Override
        public DocHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new DocHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_doc_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull DocHolder holder, int position) {
            // Final so the click listener can capture this row's product. Holders are reused, so a
            // new listener is set on each bind.
            final Product product = products.get(position);
            holder.tvTitle.setText(product.getName());
            holder.tvTime.setText(product.getFiletime());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // url wins when non-empty, otherwise filepath is used; e.g. url "" with
                    // filepath "/doc/a.pdf" opens "/doc/a.pdf".
                    String url = TextUtils.isEmpty(product.getUrl()) ? product.getFilepath() : product.getUrl();
                    // If both are empty, a toast is shown and nothing is opened.
                    if (TextUtils.isEmpty(url)) {
                        ToastUtil.showToast("文档地址为空");
                        return;
                    }
                    Intent intent = new Intent(MeteoScienceActivity.this, PdfActivity.class);
                    // PdfActivity gets the address under "url" and the document name under
                    // "title".
                    intent.putExtra("url", url);
                    intent.putExtra("title", product.getName());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return products.size();
        }
    }

    /**
     * Finds the two TextViews of item_doc_list once per holder, so binding does no view lookups.
     */
    private static class DocHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final TextView tvTime;

        DocHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }
}
