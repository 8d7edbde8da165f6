/*
 * Downloads, checks and installs a new app package from a non-cancelable dialog filled from an
 * UpdateInfo that must be set before the dialog is shown. Tapping update starts DownloadApkThread,
 * which reuses an existing file whose MD5 matches or else fetches the package in 1 KB chunks and
 * checks its MD5 when the read completes. The thread reports progress, completion and errors
 * through mHandler, which moves the progress bar, calls installApk or shows an error toast. The
 * fields isDownloading, cancelUpdate and progress are shared between the click handler, the worker
 * thread and the handler. The thread dismisses the dialog when it ends, on every path.
 */
package com.fensarel.weatherapp.personage.update;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.bean.UpdateInfo;
import com.fensarel.weatherapp.personage.SettingActivity;
import com.fensarel.weatherapp.util.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UpdateDialog extends DialogFragment implements View.OnClickListener {
    TextView versionCodeTv;
    TextView versionDescTv;
    TextView updateSizeTv;
    ProgressBar progressBar;
    TextView remindLaterTv;
    TextView ignoreTv;
    TextView updateTv;
    /**
     * Must be set through setUpdateInfo before show: onCreateView fills the labels from it, and
     * getApkName, matchesMd5 and the download thread all read it.
     */
    UpdateInfo updateInfo;
    private static final String apkNamePrefix = "eWeather";
    /**
     * Set by the worker once the stream is open and cleared in its finally block; onClick reads it
     * to decide whether the update button starts a download or cancels one.
     */
    private boolean isDownloading = false;
    /**
     * Raised by onClick during a download; the read loop checks it after each chunk and stops, and
     * the partial file is then deleted.
     */
    private boolean cancelUpdate = false;
    //下载包保存路径
    private static final String SAVE_PATH = Environment.getExternalStorageDirectory().getPath() + "/eWeather/update";
    /**
     * Written by the worker just before each DOWNLOAD message and read by mHandler when that
     * message is handled.
     */
    private int progress;// 更新进度
    /**
     * Message codes the worker sends to mHandler, so that views are only touched on the handler's
     * thread and never on the worker.
     */
    private static final int DOWNLOAD = 1;// 正在下载
    private static final int DOWNLOAD_FINISH = 2;// 下载完毕
    private static final int DOWNLOAD_ERROR = 3;// 下载异常

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps do nothing, so the dialog closes only through its buttons
        // or the worker's finally block.
        setCancelable(false);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The dialog already exists when onCreateView runs, so its window can be made transparent
        // and full width here, before the layout is inflated.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        View view = inflater.inflate(R.layout.dialog_update, container, false);
        versionCodeTv = view.findViewById(R.id.tv_version_code);
        versionDescTv = view.findViewById(R.id.tv_version_desc);
        updateSizeTv = view.findViewById(R.id.tv_update_size);
        progressBar = view.findViewById(R.id.update_progress);
        remindLaterTv = view.findViewById(R.id.tv_remind_later);
        ignoreTv = view.findViewById(R.id.tv_ignore);
        updateTv = view.findViewById(R.id.tv_update);
        // initView reads updateInfo, so setUpdateInfo must have been called before show.
        initView();

        remindLaterTv.setOnClickListener(this);
        ignoreTv.setOnClickListener(this);
        updateTv.setOnClickListener(this);
        return view;
    }

    private void downloadApk() {
        Thread thread = new DownloadApkThread();
        thread.start();
    }

    /**
     * A Handler built with no arguments uses the looper of the thread that creates the dialog, and
     * DOWNLOAD_FINISH leads to installApk, which finds the file again by name.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD:
                    // 设置进度条位置
                    progressBar.setProgress(progress);
                    break;
                case DOWNLOAD_FINISH:
                    // 安装文件
                    installApk();
                    break;
                case DOWNLOAD_ERROR:
                    ToastUtil.showToast("下载出错");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs the whole download off the UI thread. If external storage is not mounted it sends no
     * message and only dismisses the dialog.
     */
    private class DownloadApkThread extends Thread {

        public void run() {
            try {
                // 判断SD卡是否已挂载
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    File sdDir = new File(SAVE_PATH);
                    if (!sdDir.exists()) {
                        sdDir.mkdirs();
                    }
                    // The name carries the version code and MD5, so a file from another release is
                    // never reused; an existing file that fails the check is deleted and fetched
                    // again.
                    File apkFile = new File(SAVE_PATH, getApkName());
                    if (apkFile.exists() && !matchesMd5(apkFile)) {
                        apkFile.delete();
                    }
                    if (!apkFile.exists()) {
                        URL url = new URL(updateInfo.getUrl());
                        // 创建连接
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.connect();
                        // 获取文件大小
                        int length = conn.getContentLength();
                        // 创建输入流
                        InputStream ins = conn.getInputStream();
                        FileOutputStream fos = new FileOutputStream(apkFile);
                        int count = 0;
                        // 缓存
                        byte buf[] = new byte[1024];
                        isDownloading = true;
                        boolean finished = false;
                        do {
                            // A read of -1 at end of stream, or 0, ends the loop as finished,
                            // while cancelUpdate ends it with finished still false.
                            int numread = ins.read(buf);
                            count += numread;
                            // 计算进度条位置
                            progress = (int) (((float) count / length) * 100);
                            // 更新进度
                            mHandler.sendEmptyMessage(DOWNLOAD);
                            if (numread > 0) {
                                // 写入文件
                                fos.write(buf, 0, numread);
                            } else {
                                // 下载完成
                                finished = true;
                                break;
                            }
                        } while (!cancelUpdate);// 点击取消就停止下载.

                        fos.close();
                        ins.close();
                        // Only a read that ran to the end is checked; if the MD5 does not match,
                        // the file is deleted so the next try downloads it again.
                        if (finished) {
                            if (matchesMd5(apkFile)) {
                                mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                            } else {
                                apkFile.delete();
                                mHandler.sendEmptyMessage(DOWNLOAD_ERROR);
                            }
                        } else {
                            // Cancelled: a part of the package must not pass for the whole next time.
                            apkFile.delete();
                        }
                    } else {
                        // A file already on disk that passed the MD5 check goes straight to
                        // install, after it is given read and write mode for all users.
                        try {
                            String cmd = "chmod 666 " + apkFile.getAbsolutePath();
                            Runtime.getRuntime().exec(cmd);
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                        mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                    }
                }
            } catch (Exception e) {
                Log.e("UPDATE", "下载出错", e);
                // A download broken off leaves a part of the package: it must not pass for the whole next time.
                new File(SAVE_PATH, getApkName()).delete();
                mHandler.sendEmptyMessage(DOWNLOAD_ERROR);
            } finally {
                // Reached on every path, including a cancel and unmounted storage, so the dialog
                // always closes when the thread ends.
                isDownloading = false;
                dismiss();
            }
        }
    }

    /**
     * A missing or blank expected value counts as a match. Otherwise the file is hashed in 8 KB
     * blocks and the digest is written as two lowercase hex digits per byte (0x0a becomes "0a"),
     * then compared with the trimmed expected value, ignoring case.
     */
    private boolean matchesMd5(File file) throws IOException {
        String expected = updateInfo.getMd5();
        if (expected == null || expected.trim().isEmpty()) {
            return true;
        }
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        InputStream in = new FileInputStream(file);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                digest.update(buf, 0, n);
            }
        } finally {
            in.close();
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString().equalsIgnoreCase(expected.trim());
    }

    /**
     * 安装APK文件
     */
    private void installApk() {
        // Rebuilt from getApkName, so it names the same file the worker wrote; if the file is
        // gone, nothing happens.
        File apkFile = new File(SAVE_PATH, getApkName());
        if (!apkFile.exists())
            return;

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        // From Android N on, a file URI may not be handed to another app, so the file is shared
        // through the FileProvider authority with a read grant; older versions use the plain file
        // URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(getActivity(), "com.fensarel.weatherapp.fileprovider", apkFile);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // 调用安装程序
            uri = Uri.fromFile(apkFile);
        }
        i.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(i);
    }

    /**
     * Builds prefix-versionCode-MD5.apk with the MD5 in upper case: version 12 with md5 "ab12"
     * gives "eWeather-12-AB12.apk".
     */
    public String getApkName() {
        String md5 = updateInfo.getMd5();
        if (md5 == null) {
            md5 = "";
        }
        md5 = md5.toUpperCase();
        String apkName = apkNamePrefix + "-" + updateInfo.getVersionCode() + "-" + md5 + ".apk";
        return apkName;
    }

    public void initView() {
        versionCodeTv.setText(updateInfo.getVersion());
        versionDescTv.setText(updateInfo.getVersionDesc());
        updateSizeTv.setText(updateInfo.getSize());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Ignoring sets the flag on the same UpdateInfo instance that UpdateUtil.checkUpdate
            // stored and saves it. It also posts UpdateIgnoreEvent and hides the settings badge,
            // does this only once per record, then falls through to close the dialog.
            case R.id.tv_ignore:
                if (!updateInfo.isIgnored()) {
                    updateInfo.setIgnored(true);
                    updateInfo.save();
                    org.greenrobot.eventbus.EventBus.getDefault().post(new UpdateIgnoreEvent());
                    Activity activity = getActivity();
                    if (activity instanceof SettingActivity) {
                        ((SettingActivity) activity).setBadgeVisibility(false);
                    }
                }
                // fall through
            case R.id.tv_remind_later:
                dismiss();
                break;
            case R.id.tv_update:
                // During a download the button acts as cancel: it only raises the flag and
                // disables itself, and the worker then deletes the partial file and dismisses the
                // dialog.
                if (isDownloading) {
                    cancelUpdate = true;
                    updateTv.setEnabled(false);
                    break;
                }
                // The other two buttons are greyed out and made unclickable, so the dialog cannot
                // be closed while a download runs.
                remindLaterTv.setTextColor(Color.GRAY);
                remindLaterTv.setClickable(false);
                ignoreTv.setTextColor(Color.GRAY);
                ignoreTv.setClickable(false);

                progressBar.setVisibility(View.VISIBLE);
                downloadApk();
                updateTv.setText("取消");
                updateTv.setTextColor(Color.RED);
                break;
            default:
                break;
        }
    }


    /**
     * Nothing else in the dialog sets updateInfo, so this must be called before show.
     */
    public void setUpdateInfo(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }
}
