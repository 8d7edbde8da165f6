/*
 * Starts an asynchronous Retrofit download through DownloadService and streams the response body
 * to a file in the external download folder. The listener hears onStart at once, before the
 * request is queued, then from the callback onProgress after each written chunk and exactly one of
 * onFinish or onFailure. An unsuccessful status, an empty body, a network error or an I/O error
 * while writing all end in onFailure.
 */
package com.fensarel.weatherapp.util;

import android.content.Context;
import android.os.Environment;

import com.fensarel.weatherapp.net.DownloadListener;
import com.fensarel.weatherapp.net.RetrofitUtil;
import com.fensarel.weatherapp.net.api.DownloadService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Downloads a product file to "<external storage>/eWeather/download/<file name>" (the offline services), reporting
 * start, progress (bytes so far), finish (the saved path) or failure on the listener.
 */
public class DownloadUtil {
    private final Context context;

    public DownloadUtil(Context context) {
        this.context = context;
    }

    public void downloadFile(String url, final String fileName, final DownloadListener listener) {
        // onStart comes synchronously, before the call is enqueued, so the listener sees it even
        // when the request fails at once.
        listener.onStart();
        RetrofitUtil.getService(DownloadService.class).getPdf(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // An HTTP error status or a missing body counts as failure before anything is
                // opened, so no file is created.
                if (!response.isSuccessful() || response.body() == null) {
                    listener.onFailure();
                    return;
                }
                File dir = new File(Environment.getExternalStorageDirectory(), "eWeather/download");
                File file = new File(dir, fileName);
                // mkdirs creates the folder tree on first use and does nothing when it exists; an
                // existing file of the same name is overwritten by FileOutputStream.
                dir.mkdirs();
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int currentLength = 0;
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        // currentLength is the running total, not the chunk size: a 20000-byte
                        // body read in 8192-byte chunks reports 8192, 16384, then 20000.
                        currentLength += n;
                        listener.onProgress(currentLength);
                    }
                } catch (IOException e) {
                    // The partial file is deleted so a truncated download is not left behind, and
                    // the return skips onFinish.
                    file.delete();
                    listener.onFailure();
                    return;
                }
                listener.onFinish(file.getAbsolutePath());
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network errors and cancellation arrive here and give the listener the same
                // onFailure as a bad response, without the cause.
                listener.onFailure();
            }
        });
    }
}
