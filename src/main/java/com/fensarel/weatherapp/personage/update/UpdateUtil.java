package com.fensarel.weatherapp.personage.update;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.fensarel.weatherapp.bean.UpdateInfo;
import com.fensarel.weatherapp.net.DefaultCallBack;
import com.fensarel.weatherapp.net.Services;
import com.fensarel.weatherapp.util.ToastUtil;

import g.a.a.d_2;

import j.b_2;

import org.greenrobot.eventbus.c_2;
import org.litepal.LitePal;

public class UpdateUtil {

    public static void checkUpdate(Activity context, boolean isSilent) {
        final d_2 promptDialog= new d_2(context);
        if(!isSilent) {
            promptDialog.o("正在检查更新");
        }
        Services.getUpdateService().getUpdateInfo().K(new DefaultCallBack<UpdateInfo>(context) {
            @Override
            protected void onSuccess(UpdateInfo updateInfo) {
                if(updateInfo.getVersionCode() > getVersionCode(context)) {
                    UpdateInfo existUpdate = LitePal.findFirst(UpdateInfo.class);
                    if (!isSilent || existUpdate == null || !existUpdate.isIgnored()) {
                        UpdateDialog updateDialog = new UpdateDialog();
                        updateDialog.setUpdateInfo(updateInfo);
                        updateDialog.show(context.getFragmentManager(), "UploadDialog");
                        if (existUpdate == null || existUpdate.getVersionCode() != updateInfo.getVersionCode() || !existUpdate.isIgnored()) {
                            LitePal.deleteAll(UpdateInfo.class);
                            updateInfo.save();
                            c_2.c().k(new UpdateEvent());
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
                promptDialog.h();
            }

            @Override
            protected void onFail(b_2<UpdateInfo> call, Throwable t) {
                if(!isSilent) {
                    ToastUtil.showToast("新版本正在开发中，敬请期待");
                }
            }
        });
    }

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

    public static boolean hasUpdate(Context context) {
        UpdateInfo existUpdate = LitePal.findFirst(UpdateInfo.class);
        return existUpdate != null && !existUpdate.isIgnored() && getVersionCode(context) < existUpdate.getVersionCode();
    }
}
