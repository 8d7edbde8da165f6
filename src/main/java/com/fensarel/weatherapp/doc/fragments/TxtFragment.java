/*
 * Downloads a text product, picks its character encoding, decodes it and spreads the text over
 * title, subtitle and body views. initView binds the three TextViews and starts the download for
 * the product argument; the success callback hands the decoded text and the product's file time to
 * the private showTextProduct, whose layout depends on whether the category is an all-content one.
 */
package com.fensarel.weatherapp.doc.fragments;

import android.util.Log;
import android.widget.TextView;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.doc.Product;
import com.fensarel.weatherapp.net.DefaultCallBack;
import com.fensarel.weatherapp.net.Services;
import com.fensarel.weatherapp.util.DateUtils;
import com.fensarel.weatherapp.util.EncodingDetector;

import okhttp3.ResponseBody;
import retrofit2.Call;

import java.io.IOException;

public class TxtFragment extends BaseProductFragment {

    private static final String TAG = "TxtFragment";

    private TextView tvTitle;
    private TextView tvSubtitle;
    private TextView tvBody;

    /**
     * For an all-content category this shows the category name, the reformatted file time and the
     * whole text. Otherwise, also when no category was passed, the first line is the title, the second line is the subtitle and the
     * rest is the body.
     */
    private void showTextProduct(String filetime, String content) {
        if (productCategory != null && productCategory.isAllContent()) {
            tvTitle.setText(productCategory.getName());
            // The file time is parsed with the first pattern and rewritten with the second for the
            // subtitle.
            tvSubtitle.setText(DateUtils.reformat(filetime,"yyyy-MM-dd HH:mm:ss","yyyy年MM月dd日HH时"));
            tvBody.setText(content);
        } else {

            int index = content.indexOf('\n');
            // Text with no newline leaves all three views unchanged.
            if (index < 0) return;
            String title = content.substring(0, index).trim();
            tvTitle.setText(title);

            int start = index + 1;
            index = content.indexOf('\n', start);
            // With exactly one newline only the title is set; subtitle and body keep their
            // previous text.
            if (index < 0) return;
            // All spaces are removed, so for "Title\n 12 h \nText" the title is "Title", the
            // subtitle "12h" and the body "Text".
            String subtitle = content.substring(start, index)
                    .replace(" ", "");
            tvSubtitle.setText(subtitle);

            String body = content.substring(index + 1);
            tvBody.setText(body);
        }
    }
    @Override
    public int getLayoutResourceId() {
        return R.layout.product_fragment_txt;
    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle = $(R.id.tv_txt_title);
        tvSubtitle = $(R.id.tv_txt_subtitle);
        tvBody = $(R.id.tv_txt_body);

        // Uses the product argument directly, so this fragment expects one to have been passed.
        showTextProduct(product);
    }

    public void showTextProduct(Product product) {
        Services.getDocumentService().download(product.getUrl())
                .enqueue(new DefaultCallBack<ResponseBody>() {
                    @Override
                    protected void onFail(Call<ResponseBody> call, Throwable t) {
                        super.onFail(call, t);
                        showToast("下载失败");
                    }

                    @Override
                    protected void onSuccess(ResponseBody body) {
                        try {
                            byte bytes[] = body.bytes();
                            String charset = EncodingDetector.getCharset(bytes);
                            // An unknown charset name makes this constructor throw
                            // UnsupportedEncodingException, a subclass of IOException, so it also
                            // ends in the failure toast below.
                            String content = new String(bytes, charset);
                            Log.d(TAG, "编码: " + charset + "内容：\n" + content);
                            showTextProduct(product.getFiletime(), content);

                        } catch (IOException e) {
                            e.printStackTrace();
                            showToast("下载失败");
                        }
                    }
                });
    }
}
