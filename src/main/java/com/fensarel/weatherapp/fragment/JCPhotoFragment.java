/*
 * Builds the photo screen: a banner of activities fetched from the album service, six category
 * tabs that each host their own BaseClassifyFragment, and a button that opens a camera-or-album
 * picker. onCreateView runs initResource, initView and then requestBestPhoto. initView creates the
 * GetPhotoHandler that both the picker and onActivityResult call into. Picked photos reach
 * PhotoEditorActivity as an ArrayList of Uri under the same extra key, whether they are one camera
 * shot or an album selection. Banner clicks open WebviewActivity with the activity's link and
 * name.
 */
package com.fensarel.weatherapp.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.bean.TabEntity;
import com.fensarel.weatherapp.bean.album.ActivityResponse;
import com.fensarel.weatherapp.net.Services;
import com.fensarel.weatherapp.net.SilentCallBack;
import com.fensarel.weatherapp.photo.photoedit.PhotoEditorActivity;
import com.fensarel.weatherapp.photo.photofragment.BaseClassifyFragment;
import com.fensarel.weatherapp.receive.WebviewActivity;
import com.fensarel.weatherapp.util.GetPhotoHandler;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import me.leefeng.promptlibrary.Builder;
import me.leefeng.promptlibrary.PromptDialog;

import java.util.ArrayList;
import java.util.List;

public class JCPhotoFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = JCPhotoFragment.class.getSimpleName();
    /**
     * Request code passed along with the permission request.
     */
    private static final int PERMISSON_REQUESTCODE = 0;
    public static final String DETAIL_KEY = "photoInfor";

    private CommonTabLayout tabLayout;

    private Banner banner;
    GetPhotoHandler getPhotoHandler;
    ImageButton photoBtn;
    private PromptDialog promptDialog;


    /**
     * Checked before the picker opens: camera, plus read and write access to external storage.
     */
    protected String[] needPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.jcphoto_layout, container, false);
        initResource();
        initView();
        requestBestPhoto();
        return view;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * If any permission is missing, the system request is made and the picker is not shown on this
     * tap, so the user must tap again once access is granted; with nothing denied, the picker
     * opens directly.
     */
    private void checkPermissions( String ...needsPermissions) {
        List<String> deniedPermissions = findDeniedPermissions(needsPermissions);
        if (deniedPermissions != null && deniedPermissions.size() > 0) {
            ActivityCompat.requestPermissions(getActivity(), deniedPermissions.toArray(new String[deniedPermissions.size()]), PERMISSON_REQUESTCODE);
        } else {
             getPhotoHandler.showSelectPhotoDialog(new GetPhotoHandler.OnCaptureResult() {
                        @Override
                        public void onError(Throwable throwable) {
                            Log.e(TAG, "打开相机失败", throwable);
                        }
                        @Override
                        public void onSuccess(Uri uri) {
                            // A camera shot yields one Uri, wrapped in a one-element list so the
                            // editor gets the same extra type as for album picks.
                            Intent intent = new Intent(getActivity(), PhotoEditorActivity.class);
                            ArrayList<Uri> selectedPhotos = new ArrayList<>();
                            selectedPhotos.add(uri);
                            intent.putExtra("extra_result_selection", selectedPhotos);
                            startActivity(intent);
                        }
                    }, new GetPhotoHandler.OnAlbumResult() {
                        @Override
                        public void onError(Throwable throwable) {
                            Log.e(TAG, "打开相册失败", throwable);
                        }
                        @Override
                        public void onSuccess(ArrayList<Uri> photos) {
                            Intent intent = new Intent(getActivity(), PhotoEditorActivity.class);
                            intent.putExtra("extra_result_selection", photos);
                            startActivity(intent);
                        }
                    }, 9);

        }
    }

    /**
     * 获取权限集中未授权的权限, 用于申请
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        List<String> needRequestPermissionList = new ArrayList<String>();
        for (String perm : permissions) {
            // A permission is added when it is not granted, or when the system says a rationale
            // should be shown; an empty result lets the picker open.
            if (ContextCompat.checkSelfPermission(getContext(), perm) != PackageManager.PERMISSION_GRANTED || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), perm)) {
                needRequestPermissionList.add(perm);
            }
        }

        return needRequestPermissionList;
    }

    private void initResource(){
        promptDialog = new PromptDialog(getActivity());
        Builder config = promptDialog.getDefaultBuilder();
        config.touchAble(true);
        config.round(3f);
    }

    private void initView(){
        // Must exist before the button is tapped or any result comes back, since checkPermissions
        // and onActivityResult both use it.
        getPhotoHandler = new GetPhotoHandler(this);
        banner =  view.findViewById(R.id.banner);
        banner.setImageLoader(new BannerImageLoader())
                .isAutoPlay(false)
                .setIndicatorGravity(7)
                .setBannerStyle(5);

        photoBtn = view.findViewById(R.id.photo_ibtn);
        photoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every tap re-checks permissions, so access revoked later is requested again.
                checkPermissions(needPermissions);


            }
        });

        initTab();

    }

    /**
     * Tab titles, each also passed to its BaseClassifyFragment as the category.
     */
    private static final String[] IMAGE_CATEGORYS = {"参赛", "优秀", "风景",
            "天气", "植物", "人物"
    };

    private void initTab(){
        tabLayout = view.findViewById(R.id.tab_layout);
        ArrayList<Fragment> mFragments = new ArrayList<>();
        ArrayList<CustomTabEntity> mTabEntities = new ArrayList<CustomTabEntity>(2);
        //只显示文字
        for (String category :IMAGE_CATEGORYS) {
            mFragments.add(new BaseClassifyFragment(getContext(), category));
            mTabEntities.add(new TabEntity(category));
        }
        // The tab layout shows the fragments inside R.id.tab_frame, and tab 0 is selected first.
        tabLayout.setTabData(mTabEntities, getActivity(), R.id.tab_frame, mFragments);
        tabLayout.setCurrentTab(0);
    }

    private void requestBestPhoto(){
        // Only success is handled; if the call fails, the banner is never given images or started.
        Services.getAlbumService().activities().enqueue(new SilentCallBack<List<ActivityResponse>>() {
            @Override
            protected void onSuccess(List<ActivityResponse> responce) {
                List<String> imgsUrl = new ArrayList<>();
                final List<String> title = new ArrayList<>();
                // Image URLs and names go into parallel lists in response order, so banner
                // position n matches responce.get(n) in the click handler. An empty response
                // starts a banner with no slides.
                for (ActivityResponse response: responce ) {
                    String image = response.getImage();
                    imgsUrl.add(image);
                    String name = response.getName();
                    title.add(name);
                }
                banner.setImages(imgsUrl);
                banner.setBannerTitles(title);
                banner.setOnBannerListener(new OnBannerListener(){
                    @Override
                    public void OnBannerClick(int position) {
                        ActivityResponse activityResponse = responce.get(position);
                        Intent intent=new Intent(getContext(), WebviewActivity.class);
                        String url = activityResponse.getLink();
                        Log.e("test", url);
                        // The link and the activity name travel as the EXTRA_URL and TITLE extras.
                        intent.putExtra("EXTRA_URL",url);
                        intent.putExtra("TITLE",activityResponse.getName());
                        startActivity(intent);
                    }
                });
                // start() comes last so the banner uses the images, titles and listener set above.
                banner.start();
            }

        });
    }

    private class  BannerImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // path is whatever was passed to setImages, here a URL string, and Glide loads it
            // asynchronously into the slide.
            Glide.with(context).load(path).into(imageView);
        }
    }

    @Override
    public void onDestroy() {
        // banner is assigned in initView, so it is still null if the view was never created.
        if (null != banner){
            banner.stopAutoPlay();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands every activity result to GetPhotoHandler before the default handling.
        getPhotoHandler.handleGetPhotoRequest(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
