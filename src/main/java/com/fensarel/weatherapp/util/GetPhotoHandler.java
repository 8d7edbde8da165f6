/*
 * Lets an activity or a fragment get images either from the camera or from a multi-select gallery
 * picker, and reports them through two callback interfaces. showSelectPhotoDialog stores the
 * callbacks and shows a dialog with two buttons. The camera button creates a timestamped file,
 * gives its URI to the camera app and starts it. The gallery button starts Matisse. Both launches
 * go through startActivityForResult on the host, so the host must forward its onActivityResult to
 * handleGetPhotoRequest, which routes each result by request code. cameraImageUri links the camera
 * launch to its result, so both calls must reach the same instance.
 */
package com.fensarel.weatherapp.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.fensarel.weatherapp.R;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnMultiCompressListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 获取图片处理类
 */
public class GetPhotoHandler {

    /**
     * 统一权限申请的 requestCode
     */
    private static final int PERMISSON_REQUESTCODE = 0;

    /**
     * 本地相册请求码
     */
    private static final int REQUEST_ALBUM = 101;

    /**
     * 相机请求码
     */
    private static final int REQUEST_CAMERA = 102;


    /**
     * 裁剪请求码
     */
    private static final int REQUEST_CROP = 103;

    protected String[] needPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Set by openCapture before the camera starts and read back when a camera or crop result
     * arrives; it stays null until openCapture has run.
     */
    private Uri cameraImageUri;
    /**
     * Both callbacks are assigned only in showSelectPhotoDialog, so that call must come before any
     * result or compression error is handled.
     */
    private OnCaptureResult onCaptureResult;
    private OnAlbumResult onAlbumResult;
    private Activity mActivity;
    private Fragment mFragment;
    /**
     * Chooses the host: true sends launches, inflation and permission checks through mActivity,
     * false sends them through mFragment.
     */
    private boolean fromActivity;

    public interface OnAlbumResult {
        void onSuccess(ArrayList<Uri> uris);

        void onError(Throwable error);
    }

    public interface OnCaptureResult {
        void onSuccess(Uri uri);

        void onError(Throwable error);
    }

    public GetPhotoHandler(Activity mActivity) {
        this.mActivity = mActivity;
        fromActivity = true;
    }

    /**
     * Takes the fragment's activity at construction for dialogs, resources and the file provider,
     * so the fragment should already be attached, since getActivity() is null otherwise.
     */
    public GetPhotoHandler(Fragment mFragment) {
        this.mFragment = mFragment;
        this.mActivity = mFragment.getActivity();
        fromActivity = false;
    }

    /**
     * Wraps each path in a File and compresses them all with Luban into the app's internal files
     * directory, capped at 1920 by 1080 with a size limit of 500 and gear 4; a failure goes to
     * onAlbumResult.onError, so the album callback must already be set.
     */
    private void compressSingleListener(List<String> paths) {
        List<File> files = new ArrayList<>();
        Iterator<String> iterator = paths.iterator();

        while(iterator.hasNext()) {
            String path = iterator.next();
            files.add(new File(path));
        }

        OnMultiCompressListener listener = new OnMultiCompressListener() {
            @Override
            public void onStart() {
                Log.i("压缩图片", "start");
            }

            @Override
            public void onSuccess(List<File> fileList) {
            }

            @Override
            public void onError(Throwable e) {
                onAlbumResult.onError(e);
            }
        };
        Luban compressor = Luban.compress(files, mActivity.getFilesDir());
        compressor.setMaxSize(500);
        compressor.setMaxHeight(1920);
        compressor.setMaxWidth(1080);
        compressor.putGear(4);
        compressor.launch(listener);
    }

    /**
     * Returns 0 for a null file, a missing file or an IOException; otherwise the size is
     * available() of a freshly opened stream, which try-with-resources then closes.
     */
    public static long getFileSize(File file) {
        long size = 0L;
        if (file == null) {
            return 0L;
        } else {
            if (file.exists()) {
                try (FileInputStream fis = new FileInputStream(file)) {
                    size = (long) fis.available();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return size;
        }
    }

    /**
     * For a "media" Uri, reads the _data column of the first row (the Uri's path when there is no
     * row). Any other Uri is not resolved:
     * only its last path segment is kept and joined to the folder openCapture writes to, e.g.
     * ".../abc.jpg" becomes "<external storage>/eWeather/pictures/abc.jpg".
     */
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        if ("media".equals(contentUri.getAuthority())) {
            String[] proj = new String[]{"_data"};
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
                if (cursor == null || !cursor.moveToFirst()) return contentUri.getPath();
                // getColumnIndexOrThrow throws IllegalArgumentException when the provider has no
                // _data column; the finally block still closes the cursor.
                int column_index = cursor.getColumnIndexOrThrow("_data");
                String realPath = cursor.getString(column_index);
                return realPath;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            String imagePath = contentUri.getPath();
            String imageName = imagePath.substring(imagePath.lastIndexOf('/') + 1);
            String imageFullName = Environment.getExternalStorageDirectory().getPath() + "/eWeather/pictures/" + imageName;
            return imageFullName;
        }
    }

    /**
     * Names the file from the current time to the second, a 14-digit stamp plus .jpg, under
     * eWeather/pictures. It hands that file's URI to the camera app and starts it, but if the
     * camera or storage permission is missing it only asks for them and the camera does not start
     * in this call.
     */
    private void openCapture() {
        //启动相机程序
        String formatTime = "yyyyMMddHHmmss";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatTime);
        String time = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        File file = new File(Environment.getExternalStorageDirectory(), "eWeather/pictures/" + time + ".jpg");
        try {
            // Two captures within the same second share a name: the older file is deleted and the
            // camera app writes the new one to the same URI; otherwise the folders and an empty
            // file are created first.
            if (file.exists()) {
                file.delete();
            } else {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }

        } catch (IOException e) {
            e.printStackTrace();
            // A file error is reported only when write permission is already granted; without it
            // the code goes on to the permission request below.
            if (ContextCompat.checkSelfPermission(fromActivity ? mActivity : mFragment.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                onCaptureResult.onError(e);
                return;
            }
        }
        Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraImageUri = FileProvider.getUriForFile(mActivity,
                    "com.fensarel.weatherapp.fileprovider",
                    file);
        } else {
            cameraImageUri = Uri.fromFile(file);
        }
        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        // CAMERA is always required and WRITE_EXTERNAL_STORAGE only below Android 10, yet the
        // request asks for both under PERMISSON_REQUESTCODE; the answer goes to the host's
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(fromActivity ? mActivity : mFragment.getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(fromActivity ? mActivity : mFragment.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(fromActivity ? mActivity : mFragment.getActivity(), new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSON_REQUESTCODE);
        } else {
            startActivityForResult(getImageByCamera, REQUEST_CAMERA);
        }
    }

    /**
     * Uses the inflater of whichever host the handler was built with.
     */
    public LayoutInflater getLayoutInflater() {
        if (fromActivity) {
            return mActivity.getLayoutInflater();
        } else {
            return mFragment.getLayoutInflater();
        }
    }

    /**
     * 处理相册选择和拍照的返回结果
     *
     * @param requestCode request code
     * @param resultCode  返回的结果
     * @param data        返回的数据
     */
    public void handleGetPhotoRequest(int requestCode, int resultCode, Intent data) {
        // Other request codes fall through untouched, so the host can forward every result here; a
        // cancelled result fires no callback.
        switch (requestCode) {
            case REQUEST_ALBUM:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The cast relies on Matisse.obtainResult returning an ArrayList.
                    List<Uri> pathList = (ArrayList<Uri>) Matisse.obtainResult(data);
                    onAlbumResult.onSuccess((ArrayList<Uri>) pathList);
                }
                break;
            // Crop and camera results both report cameraImageUri, the file the camera was told to
            // write through EXTRA_OUTPUT, and read nothing from data.
            case REQUEST_CROP:
                if (resultCode == Activity.RESULT_OK) {
                    onCaptureResult.onSuccess(cameraImageUri);
                }
                break;
            case REQUEST_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    onCaptureResult.onSuccess(cameraImageUri);
                }
                break;
        }
    }

    /**
     * 选择相册还是拍摄图片
     */
    public void showSelectPhotoDialog(final OnCaptureResult onCaptureResult, OnAlbumResult onAlbumResult, int maxCnt) {
        // Stored for handleGetPhotoRequest and the compression error path; maxCnt only limits the
        // gallery picker.
        this.onAlbumResult = onAlbumResult;
        this.onCaptureResult = onCaptureResult;
        final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
        View view = getLayoutInflater().inflate(R.layout.selectphoto_layout, null);
        view.findViewById(R.id.takephoto_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCapture();
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.selectphoto_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Building Matisse from the fragment makes the result arrive in the fragment's
                // onActivityResult, which matches how startActivityForResult below routes camera
                // launches.
                Matisse matisse = fromActivity ? Matisse.from(mActivity) : Matisse.from(mFragment);

                matisse.choose(MimeType.ofImage())
                        .countable(true)
                        .maxSelectable(maxCnt)
                        .theme(R.style.Matisse_Zhihu)
                        .capture(false)
                        .gridExpectedSize(mActivity.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .imageEngine(new GlideEngine())
                        .forResult(REQUEST_ALBUM);

                dialog.dismiss();
            }
        });
        dialog.setView(view, 0, 0, 0, 0);
        dialog.show();
        //获取屏幕的宽度
        int width = mActivity.getWindowManager().getDefaultDisplay().getWidth();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Width is nine tenths of the screen with integer division, so 1080 px gives 1080 - 108 =
        // 972.
        params.width = (int) (width - (width / 10));
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);
    }


    /**
     * A fragment launch delivers its result to that fragment's onActivityResult, and an activity
     * launch delivers it to the activity.
     */
    public void startActivityForResult(Intent intent, int code) {
        if (fromActivity) {
            mActivity.startActivityForResult(intent, code);
        } else {
            mFragment.startActivityForResult(intent, code);
        }
    }
}
