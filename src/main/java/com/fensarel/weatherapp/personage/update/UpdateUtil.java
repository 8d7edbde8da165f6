/*
 * Asks the update service for the latest version and compares its version code with the installed
 * one. It then uses the single stored UpdateInfo record to decide whether to show UpdateDialog and
 * whether to replace that record. A silent check shows no spinner or toast, and a stored ignored
 * record keeps it from showing the dialog. hasUpdate reads the same stored record, without a
 * network call.
 */
package com.fensarel.weatherapp.personage.update;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.fensarel.weatherapp.bean.UpdateInfo;
import com.fensarel.weatherapp.net.DefaultCallBack;
import com.fensarel.weatherapp.net.Services;
import com.fensarel.weatherapp.util.ToastUtil;

import me.leefeng.promptlibrary.PromptDialog;

import retrofit2.Call;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

public class UpdateUtil {

    public static void checkUpdate(Activity context, boolean isSilent) {
        final PromptDialog promptDialog= new PromptDialog(context);
        if(!isSilent) {
            promptDialog.showLoading("正在检查更新");
        }
        // The callback runs after the request returns; onComplete closes the spinner whether or
        // not it was shown.
        Services.getUpdateService().getUpdateInfo().enqueue(new DefaultCallBack<UpdateInfo>(context) {
            @Override
            protected void onSuccess(UpdateInfo updateInfo) {
                if(updateInfo.getVersionCode() > getVersionCode(context)) {
                    UpdateInfo existUpdate = LitePal.findFirst(UpdateInfo.class);
                    // A non-silent check always shows the dialog, and a silent one shows it only
                    // when nothing is stored or the stored record is not ignored.
                    if (!isSilent || existUpdate == null || !existUpdate.isIgnored()) {
                        UpdateDialog updateDialog = new UpdateDialog();
                        updateDialog.setUpdateInfo(updateInfo);
                        updateDialog.show(context.getFragmentManager(), "UploadDialog");
                        // The record is replaced and UpdateEvent posted unless an ignored record
                        // for this same version is stored, so an ignore survives later checks:
                        // stored v7 ignored with server v7 is kept, while stored v6 ignored with
                        // server v7 is replaced.
                        if (existUpdate == null || existUpdate.getVersionCode() != updateInfo.getVersionCode() || !existUpdate.isIgnored()) {
                            LitePal.deleteAll(UpdateInfo.class);
                            updateInfo.save();
                            EventBus.getDefault().post(new UpdateEvent());
                        }
                    }
                } else {
                    if(!isSilent) {
                        ToastUtil.showToast("新版本正在开发中，敬请期待");
                    }
                }
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                promptDialog.dismiss();
            }

            @Override
            protected void onFail(Call<UpdateInfo> call, Throwable t) {
                if(!isSilent) {
                    ToastUtil.showToast("新版本正在开发中，敬请期待");
                }
            }
        });
    }

    /**
     * Returns 0 if the package lookup fails, so any version from the server then counts as newer.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // 当前应用的版本号
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 当前APP版本名称
     */
    public static String getVersionText(Context context) {
        String versionText = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // 当前应用的版本名称
            versionText = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionText;
    }

    /**
     * True only when a stored record exists, is not ignored, and is newer than the installed
     * version.
     */
    public static boolean hasUpdate(Context context) {
        UpdateInfo existUpdate = LitePal.findFirst(UpdateInfo.class);
        return existUpdate != null && !existUpdate.isIgnored() && getVersionCode(context) < existUpdate.getVersionCode();
    }
}
