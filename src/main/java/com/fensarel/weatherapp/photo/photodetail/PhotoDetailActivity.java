/*
 * Shows one submitted photo passed in as a serialized ImageResponse, with its metadata, review
 * state, a horizontal strip of its images and videos, and a praise count. The photo first appears
 * small inside the detail layout. Tapping it hides the details and animates a zoomable copy out
 * from the small view's position, and tapping the copy or pressing back animates it back. Once the
 * bitmap has loaded, a long press on the large view offers to save it to the gallery. Praise
 * counts come from the same image service call, first with user 0 and later with the logged-in
 * user's id.
 */
package com.fensarel.weatherapp.photo.photodetail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.bean.ImageProResponse;
import com.fensarel.weatherapp.bean.ImageResponse;
import com.fensarel.weatherapp.cache.CustomerCache;
import com.fensarel.weatherapp.jingchu.adapter.ImageAuditAdapter;
import com.fensarel.weatherapp.net.DefaultCallBack;
import com.fensarel.weatherapp.net.Services;
import com.fensarel.weatherapp.personage.login.LoginActivity;
import com.fensarel.weatherapp.photo.photodetail.myphotoview.Info;
import com.fensarel.weatherapp.photo.photodetail.myphotoview.PhotoView;
import com.fensarel.weatherapp.util.ToastUtil;
import com.fensarel.weatherapp.util.Utils;

import me.leefeng.promptlibrary.Builder;
import me.leefeng.promptlibrary.PromptDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 图片详情Activity
 */
public class PhotoDetailActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "PhotoDetailActivity";
    private PhotoView smallphoto_pv, bigphoto_pv;
    /**
     * Holds the small photo's position, captured when it is tapped; both the tap on the big view
     * and the back press animate back to it.
     */
    private Info mRectF;
    private LinearLayout detaillayout;
    private boolean isLogin;
    private boolean isUploadFinish= false;
    /**
     * Set when a praise request returns a new count.
     */
    private boolean pariseStatusIsChange=false;

    ImageView pe_exit_iv;
    TextView pd_title_tv;
    TextView title;
    TextView pd_date_tv;
    TextView pd_reason;
    TextView pd_address_tv;
    TextView pd_label_tv;
    TextView pd_name_tv;
    TextView pd_praise_tv;
    ImageView pd_praise_iv;
    TextView pd_weather_tv;
    TextView pd_real_tv;
    TextView pd_describe_tv;
    LinearLayout pd_praise_ll;
    private Intent intent;
    private ImageResponse bean;
    RecyclerView rv;
    private PromptDialog promptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photodetail_layout);
        Utils.setStatusBarTranslucent(this);
        promptDialog = new PromptDialog(this);
        Builder promptConfig = promptDialog.getDefaultBuilder();
        promptConfig.touchAble(true);
        promptConfig.round(3f);
        initView();
        // initView must run first, because getIntentData fills the views that it looks up.
        getIntentData();
    }

    private void getIntentData() {
        intent = getIntent();
        // The caller must put the ImageResponse under "photoInfor"; everything shown below is read
        // from it.
        bean = (ImageResponse) intent.getSerializableExtra("photoInfor");
        // Valid 1 shows the praise row; -1 hides it and shows the rejection reason; any other
        // value only hides the praise row.
        if (bean.getValid() == 1) {
            pd_praise_ll.setVisibility(View.VISIBLE);
        }else{
            if(bean.getValid() == -1){
                pd_reason.setVisibility(View.VISIBLE);
                pd_reason.setText("拒绝原因:\n"+(TextUtils.isEmpty(bean.getNotPassReason())? "":bean.getNotPassReason()));
            }
            pd_praise_ll.setVisibility(View.GONE);
        }
        final SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // getTime is used as milliseconds since the epoch and printed in the device's default time
        // zone.
        String data = format1.format((new Date(bean.getTime())));
        pd_date_tv.setText(data);

        String[] medias = null;
        // Images come first and videos after them in one array, so 2 paths and 1 video give
        // [path0, path1, video0]. The array is built only when there is at least one path and a
        // videos array; otherwise no adapter is set and the strip stays empty.
        if (bean.getPaths() != null && bean.getPaths().length > 0 && bean.getVideos() != null) {
            medias = new String[bean.getPaths().length + bean.getVideos().length];

            for (int i = 0; i < medias.length; i++) {
                if(i<bean.getPaths().length){
                    medias[i] = bean.getPaths()[i];
                }else{
                    medias[i] = bean.getVideos()[i-bean.getPaths().length];
                }
            }
        }
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        if (medias != null&&medias.length>0) {
            rv.setAdapter(new ImageAuditAdapter(this, medias, bean.getVideoThumbnails()));
        }

        // Both views get the image from a plain load; the bitmap load below then sets that image
        // on both and enables saving.
        Glide.with(this).load(bean.getPath()).into(smallphoto_pv);
        Glide.with(this).load(bean.getPath()).into(bigphoto_pv);
        //以Bitmap加载图片，用于显示及长按保存
        Glide.with(this).load(bean.getPath()).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                smallphoto_pv.setImageBitmap(bitmap);
                bigphoto_pv.setImageBitmap(bitmap);
                // The long-press save is added only once the bitmap exists, so it always saves the
                // loaded image.
                bigphoto_pv.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(PhotoDetailActivity.this);
                        builder.setMessage("保存图片到相册吗？");
                        builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The file name is the part after the last '/', so
                                // ".../photos/a.jpg" gives "a.jpg".
                                String imgName = bean.getPath().substring(bean.getPath().lastIndexOf("/")+1,bean.getPath().length());
                                Log.d(TAG, "onClick: "+imgName);
                                Utils.saveImageToGallery(PhotoDetailActivity.this,bitmap,imgName);

                            }
                        });
                        builder.setNegativeButton("取消",null);
                        final AlertDialog dialog = builder.create();
                        dialog.show();

                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });
                promptDialog.dismiss();
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                promptDialog.dismiss();
                super.onLoadFailed(e, errorDrawable);
            }
        });
        pd_weather_tv.setText(bean.getWp());
        String[] tagsArray = bean.getTags();
        StringBuffer stringBuffer = new StringBuffer();
        // Joins the tags with "、", so ["rain","cloud"] gives "rain、cloud".
        for (int i = 0; i < tagsArray.length; i++) {
            if (i==0) {
                stringBuffer.append(tagsArray[i]);
                continue;
            }
            stringBuffer.append("、" + tagsArray[i]);
        }
        pd_label_tv.setText(stringBuffer);
        pd_title_tv.setText(bean.getTitle());
        title.setText(bean.getTitle());
        pd_name_tv.setText(bean.getWeixin());
        pd_address_tv.setText(bean.getAddress());
        // A temperature of 0.0 and an empty weather text each show "-". With no wind speed a fixed
        // wind text is used; otherwise the direction and level come from Utils. For example, 18.5
        // and 晴 give "18.5℃ 天气：晴 " followed by the wind part.
        pd_real_tv.setText((bean.getTemperature()==0.0? "-":(bean.getTemperature()))+"℃ "
                +"天气："
                +(TextUtils.isEmpty(bean.getWp())?"-":bean.getWp())
                + (bean.getWinds() == null ? "北风1级" : " " + Utils.getWindDirection(bean.getWindd())+Utils.windSpeedToLavel(bean.getWinds())));
        pd_describe_tv.setText(bean.getBrief());
        // Shows the count carried in the bean until initPraise replaces it with the server's
        // count.
        pd_praise_tv.setText(bean.getPro().toString());
        initPraise(bean.getId(), 0);    // the count now (no user: nothing is liked)
    }

    /**
     * 请求点赞数
     * @param id 图片id
     * @param useid 该用户id
     */
    private void initPraise(int id, int useid) {
        // Only the returned count is shown; nothing else in the reply is used here.
        Services.getImageService().appPro(id, useid).enqueue(new DefaultCallBack<ImageProResponse>(PhotoDetailActivity.this) {
            @Override
            protected void onSuccess(ImageProResponse response) {
                if (response!= null) {
                    pd_praise_tv.setText(String.valueOf(response.getPronum()));
                }
            }
        });


    }

    private void initView() {
        detaillayout = (LinearLayout) findViewById(R.id.detaillayout);
        pe_exit_iv = (ImageView) findViewById(R.id.pe_exit_iv);
        pe_exit_iv.setOnClickListener(this);
        pd_title_tv = (TextView) findViewById(R.id.pd_title_tv);
        title= (TextView) findViewById(R.id.title);
        pd_date_tv = (TextView) findViewById(R.id.pd_date_tv);
        pd_reason = (TextView) findViewById(R.id.pd_reason);
        smallphoto_pv = (PhotoView) findViewById(R.id.smallphoto_pv);
        smallphoto_pv.setOnClickListener(this);
        smallphoto_pv.disenable();
        bigphoto_pv = (PhotoView) findViewById(R.id.bigphoto_pv);
        bigphoto_pv.setOnClickListener(this);
        bigphoto_pv.enable();
        pd_weather_tv = (TextView) findViewById(R.id.pd_weather_tv);
        pd_address_tv = (TextView) findViewById(R.id.pd_address_tv);
        pd_label_tv = (TextView) findViewById(R.id.pd_label_tv);
        pd_name_tv = (TextView) findViewById(R.id.pd_name_tv);
        pd_praise_ll = (LinearLayout) findViewById(R.id.pd_praise_ll);
        pd_praise_ll.setOnClickListener(this);
        pd_praise_tv = (TextView) findViewById(R.id.pd_praise_tv);
        rv = (RecyclerView) findViewById(R.id.rv);
        pd_real_tv = (TextView) findViewById(R.id.pd_real_tv);
        pd_describe_tv = (TextView) findViewById(R.id.pd_describe_tv);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Praising needs a logged-in user; otherwise the login screen opens and no request is
            // sent.
            case R.id.pd_praise_ll:
                isLogin = CustomerCache.isLogin();
                if (isLogin) {
                    requestPariseData(bean.getId(),CustomerCache.read().getId());
                } else {
                    startActivity(new Intent(PhotoDetailActivity.this, LoginActivity.class));
                }
                break;
            case R.id.pe_exit_iv:
                finish();
                break;

            case R.id.bigphoto_pv:
                // Animates back to the small photo's saved position, and only when the animation
                // ends swaps the big view out and the details back in.
                bigphoto_pv.animaTo(mRectF, new Runnable() {
                    @Override
                    public void run() {
                        bigphoto_pv.setVisibility(View.GONE);
                        detaillayout.setVisibility(View.VISIBLE);
                    }
                });
                break;
            case R.id.smallphoto_pv:
                // The details are hidden and the big view shown first, then the small view's
                // position is captured and the big view grows out from it.
                detaillayout.setVisibility(View.GONE);
                bigphoto_pv.setVisibility(View.VISIBLE);
                mRectF = smallphoto_pv.getInfo();
                bigphoto_pv.animaFrom(mRectF);
                break;

            default:
                break;
        }
    }


    /**
     * 请求点赞数据
     * @param id 图片ID
     * @param useid 用户ID
     */
    private void requestPariseData(int id, int useid) {
        Services.getImageService().appPro(id,useid).enqueue(new DefaultCallBack<ImageProResponse>(this) {
            @Override
            protected void onSuccess(ImageProResponse response) {
                if(response != null) {
                    // isPro true means this user has already praised the photo, so the count is
                    // left as it is; otherwise the new count is shown.
                    if (response.isPro()) {
                        ToastUtil.showToast("您已点过赞…");
                    } else {
                        pd_praise_tv.setText(String.valueOf(response.getPronum()));
                        pariseStatusIsChange = true;
                    }
                }
            }
        });
    }






    @Override
    public void onBackPressed() {
        // Back first closes the enlarged photo with the same animation as a tap on it; only when
        // it is not visible does back leave the activity.
        if ( bigphoto_pv.getVisibility()==View.VISIBLE){
            bigphoto_pv.animaTo(mRectF, new Runnable() {
                @Override
                public void run() {
                    bigphoto_pv.setVisibility(View.GONE);
                    detaillayout.setVisibility(View.VISIBLE);
                }
            });
        }else {
            super.onBackPressed();
        }

    }
}
