/*
 * Personal page that shows the cached customer's avatar and nickname, hosts album and profile
 * tabs, and lets the user replace the avatar. initParms reads the starting tab from the "tab"
 * extra, creates the photo handler, and loads the customer that initView then displays. Tapping
 * the avatar opens GetPhotoHandler's dialog. The chosen image is decoded by Glide into a Bitmap,
 * and changeAvatar scales it, base64-encodes it and uploads it with the username. On success the
 * returned customer replaces the field and the cache. onActivityResult forwards results to the
 * handler so that it can deliver these callbacks.
 */
package com.fensarel.weatherapp.personage.info;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.base.BaseToolBarActivity;
import com.fensarel.weatherapp.bean.Customer;
import com.fensarel.weatherapp.bean.TabEntity;
import com.fensarel.weatherapp.cache.CustomerCache;
import com.fensarel.weatherapp.net.DefaultRestResultCallBack;
import com.fensarel.weatherapp.net.Services;
import com.fensarel.weatherapp.util.GetPhotoHandler;
import com.fensarel.weatherapp.util.ImageUtil;
import com.fensarel.weatherapp.util.ToastUtil;

import java.util.ArrayList;

/**
 * 功能描述：个人主页
 */
public class CustomerInfoActivity extends BaseToolBarActivity {
    private ImageView ivAvatar;
    private TextView tvAccount;
    private int defaultTab;
    /**
     * Replaced by the server's response after a successful avatar upload.
     */
    Customer customer;

    /**
     * 负责获取头像或者图片的工具类
     */
    private GetPhotoHandler getPhotoHandler;


    public CustomerInfoActivity() {
        super(R.layout.activity_customer_info, R.string.personal_mainpage);
    }


    @Override
    protected void initParms(Intent parms) {
        // The default of 1 opens the second tab, the profile, because the album tab is at index 0.
        defaultTab = parms.getIntExtra("tab", 1);
        getPhotoHandler = new GetPhotoHandler(this);
        customer = CustomerCache.read();
    }

    @Override
    protected void initView() {
        super.initView();
        ivAvatar = findViewById(R.id.iv_avatar);
        // An empty avatar string skips decoding and leaves the layout's default image.
        if (!TextUtils.isEmpty(customer.getAvatar())) {
            ivAvatar.setImageBitmap(ImageUtil.getAvatarBitmap(customer.getAvatar()));
        }
        tvAccount = findViewById(R.id.tv_account);
        if (!TextUtils.isEmpty(customer.getNickname())) {
            tvAccount.setText(customer.getNickname());
        }

        CommonTabLayout tabLayout = findViewById(R.id.tab_layout);
        // Titles and fragments are matched by position: index 0 is the album and index 1 is the
        // profile.
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>(2);
        tabEntities.add(new TabEntity("相册"));
        tabEntities.add(new TabEntity("资料"));
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new AlbumFragment());
        // The profile fragment receives the customer read in initParms.
        fragments.add(CustomerInfoFragment.createInstance(customer));
        tabLayout.setTabData(tabEntities, this, R.id.tab_frame, fragments);
        tabLayout.setCurrentTab(defaultTab);
    }

    @Override
    protected void setListener() {
        // The activity is the click listener, and onClick dispatches by view id.
        ivAvatar.setOnClickListener(this);
    }

    /**
     * 功能描述：处理拿到结果的返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the photo handler would never receive camera or gallery
        // results.
        getPhotoHandler.handleGetPhotoRequest(requestCode, resultCode, data);
    }

    /**
     * 功能描述：处理点击事件
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the avatar is routed here; any other id does nothing.
        if (id == R.id.iv_avatar) {
            onChangeAvator();
        }
    }

    /**
     * 功能描述：更改头像
     */
    private void onChangeAvator() {
        //打开更改头像对话框，获取到图片的Uri后设置到头像；获取图片 失败后弹出提示
        getPhotoHandler.showSelectPhotoDialog(new GetPhotoHandler.OnCaptureResult() {

            @Override
            public void onError(Throwable e) {
                Toast.makeText(CustomerInfoActivity.this, "访问相册失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Uri uri) {
                // Decodes the returned Uri to a Bitmap. A decode failure shows a toast, and the
                // avatar is left unchanged.
                Glide.with(CustomerInfoActivity.this)
                        .load(uri)
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                ToastUtil.showToast("设置头像失败");
                            }

                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                                changeAvatar(resource);
                            }
                        });
            }
        }, new GetPhotoHandler.OnAlbumResult() {
            @Override
            public void onError(Throwable e) {
                Toast.makeText(CustomerInfoActivity.this, "访问相机失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ArrayList<Uri> list) {
                // Only the first Uri in the returned list is used.
                Glide.with(CustomerInfoActivity.this)
                        .load(list.get(0))
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                ToastUtil.showToast("设置头像失败");
                            }

                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                                changeAvatar(resource);
                            }
                        });
            }
        }, 1);
    }


    /**
     * 功能描述：调用更换头像
     */
    private void changeAvatar(final Bitmap bitmap) {
        //把图片转字节做base64编码,先进行缩放压缩
        Bitmap thumb = ImageUtil.scaleToAvatar(bitmap);
        // The scaled thumbnail, not the full bitmap, is what gets encoded and sent.
        String base64Avatar = ImageUtil.bitmapToBase64(thumb);
        //设置头像的入参值
        Customer param = new Customer();
        // The request carries only the username and the new avatar.
        String username = customer.getUsername();
        param.setUsername(username);
        param.setAvatar(base64Avatar);
        Services.getUserService()
                .uploadAvatar(param)
                .enqueue(new DefaultRestResultCallBack<Customer>(this) {

                    @Override
                    protected void onResultSuccess(Customer data) {
                        // Writing the server's customer to the cache means later
                        // CustomerCache.read calls see the new avatar.
                        customer = data;
                        // Redraws from the locally encoded string rather than from the response.
                        ivAvatar.setImageBitmap(ImageUtil.getAvatarBitmap(base64Avatar)); //刷新头像
                        CustomerCache.write(customer);
                    }
                });
    }
}
