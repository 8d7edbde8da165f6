/*
 * Shows a PDF fetched from the URL in the launching intent, with the intent's "title" extra as the
 * screen title. initView reads both extras and calls loadPdf. loadPdf shows a loading view,
 * downloads the file through the document service and renders the body in the PDF view. onComplete
 * dismisses the loading view, and a failed download or a failed read shows a toast. onDestroy
 * releases the PDF view and closes a loading view that is still showing.
 */
package com.fensarel.app;

import android.content.Intent;
import android.widget.Toast;

import com.github.barteksc.pdfviewer.PDFView;
import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.base.BaseToolBarActivity;
import com.fensarel.weatherapp.net.DefaultCallBack;
import com.fensarel.weatherapp.net.Services;
import com.fensarel.weatherapp.util.LoadingView;

import okhttp3.ResponseBody;
import retrofit2.Call;

import java.io.IOException;

public class PdfActivity extends BaseToolBarActivity {

    private PDFView pdfView;
    private LoadingView loadingView;

    public PdfActivity() {
        super(R.layout.activity_pdf, R.string.rada_rain_title);
    }

    @Override
    protected void initView() {
        super.initView();
        pdfView = (PDFView) findViewById(R.id.pdf_view);
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");
        setTitle(title);
        loadPdf(url);
    }

    public void loadPdf(String url) {
        // Each call creates a new loading view and keeps it in the field that onDestroy checks.
        loadingView = new LoadingView(this);
        loadingView.showLoading();
        Services.getDocumentService()
                .download(url)
                .enqueue(new DefaultCallBack<ResponseBody>() {

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        loadingView.dismiss();
                    }

                    @Override
                    protected void onFail(Call<ResponseBody> call, Throwable t) {
                        super.onFail(call, t);
                        Toast.makeText(PdfActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onSuccess(ResponseBody data) {
                        try {
                            // bytes() reads the whole body into memory and can throw IOException.
                            // That case shows the same toast as a network failure.
                            byte[] bytes = data.bytes();
                            PDFView.Configurator config = pdfView.fromBytes(bytes);
                            // Sets a spacing of 10 between pages before load() starts rendering
                            // the bytes.
                            config.spacing(10);
                            config.load();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(PdfActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pdfView.recycle();
        // The loading view can still be showing if the activity closes before the download
        // callback finishes, so it is dismissed here.
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.dismiss();
        }
    }
}
