/*
 * Downloads a PDF through the document service and renders it in a PDFView. initView picks the
 * product's URL when a product argument exists and the plain url argument otherwise; the chosen
 * overload shows the loading dialog, and its callback feeds the whole response body into the
 * viewer. Both overloads use promptDialog and pdfView, so initData and initView must have run
 * before either is called, and onDestroy releases the viewer.
 */
package com.fensarel.weatherapp.doc.fragments;

import com.github.barteksc.pdfviewer.PDFView;
import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.doc.Product;
import com.fensarel.weatherapp.net.DefaultCallBack;
import com.fensarel.weatherapp.net.Services;

import okhttp3.ResponseBody;
import retrofit2.Call;

import java.io.IOException;

/**
 * fragment 显示pdf文件
 */
public class PdfFragment extends BaseProductFragment {

    private PDFView pdfView;

    @Override
    public int getLayoutResourceId() {
        return R.layout.product_fragment_pdf;
    }

    @Override
    protected void initView() {
        super.initView();
        pdfView = $(R.id.pdf_view);

        // A product argument wins over url; if neither was passed, the String overload is called
        // with null.
        if (product != null) showPdfProduct(product);
        else showPdfProduct(url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the viewer's rendering resources; the dialog is dismissed only while still
        // showing, which covers a destroy during a download.
        pdfView.recycle();
        if (promptDialog != null && promptDialog.isShowing()) {
            promptDialog.dismiss();
        }
    }

    public void showPdfProduct(Product product) {
        promptDialog.showLoading();
        Services.getDocumentService().download(product.getUrl())
                .enqueue(new DefaultCallBack<ResponseBody>() {
                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        // The loading dialog is closed here rather than in onSuccess or onFail.
                        promptDialog.dismiss();
                    }

                    @Override
                    protected void onFail(Call<ResponseBody> call, Throwable t) {
                        super.onFail(call, t);
                        showToast("下载失败");
                    }

                    @Override
                    protected void onSuccess(ResponseBody body) {
                        try {
                            // bytes() reads the whole body into memory and can throw IOException,
                            // which ends in the same failure toast as a network failure.
                            byte bytes[] = body.bytes();
                            PDFView.Configurator config = pdfView.fromBytes(bytes);
                            // Sets the gap between pages to 10 dp before load() starts rendering.
                            config.spacing(10);
                            config.load();
                        } catch (IOException e) {
                            e.printStackTrace();
                            showToast("下载失败");
                        }
                    }
                });
    }
    public void showPdfProduct(String pdfUrl) {
        // Same flow as the Product overload, with the URL passed in directly.
        promptDialog.showLoading();
        Services.getDocumentService().download(pdfUrl)
                .enqueue(new DefaultCallBack<ResponseBody>() {
                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        promptDialog.dismiss();
                    }

                    @Override
                    protected void onFail(Call<ResponseBody> call, Throwable t) {
                        super.onFail(call, t);
                        showToast("下载失败");
                    }

                    @Override
                    protected void onSuccess(ResponseBody body) {
                        try {
                            byte bytes[] = body.bytes();

                            PDFView.Configurator config = pdfView.fromBytes(bytes);

                            config.spacing(10);

                            config.load();

                        } catch (IOException e) {
                            e.printStackTrace();
                            showToast("下载失败");
                        }
                    }
                });
    }

}
