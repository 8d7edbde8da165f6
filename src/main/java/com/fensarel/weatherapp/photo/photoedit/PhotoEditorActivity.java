/*
 * Collects a post of user-picked photos and videos with a title, description, checked tags, a
 * chosen weather word and an address, then validates it and uploads it as one multipart request.
 * initParms takes the Matisse selection into uriList, and initView builds the grid adapter from
 * it. initData seeds currentWeather from the app-wide cache, starts location updates that
 * overwrite lat/lon and the address field, loads tag checkboxes, and fetches the user's daily
 * upload counts into imageCount. A commit tap passes through onClick (login check), then commit
 * (field and quota checks), then uploadImg, which also sends a first-frame JPEG for each mp4.
 */
package com.fensarel.weatherapp.photo.photoedit;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.fensarel.weatherapp.AppGlobal;
import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.base.BaseToolBarActivity;
import com.fensarel.weatherapp.bean.ImageCount;
import com.fensarel.weatherapp.bean.current.CurrentWeatherVis;
import com.fensarel.weatherapp.bean.current.MessageVis;
import com.fensarel.weatherapp.bean.photo.ContentData;
import com.fensarel.weatherapp.bean.photo.TagsResponse;
import com.fensarel.weatherapp.cache.CustomerCache;
import com.fensarel.weatherapp.net.DefaultCallBack;
import com.fensarel.weatherapp.net.RetrofitUtil;
import com.fensarel.weatherapp.net.Services;
import com.fensarel.weatherapp.net.api.CurrentService;
import com.fensarel.weatherapp.net.api.PhotoService;
import com.fensarel.weatherapp.personage.info.CustomerInfoActivity;
import com.fensarel.weatherapp.personage.login.LoginActivity;
import com.fensarel.weatherapp.util.DisplayUtil;
import com.fensarel.weatherapp.util.GetPhotoHandler;
import com.fensarel.weatherapp.util.LocationService;
import com.fensarel.weatherapp.util.StringUtil;
import com.fensarel.weatherapp.util.ToastUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhihu.matisse.Matisse;

import me.leefeng.promptlibrary.Builder;
import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 晒图编辑页
 */
public class PhotoEditorActivity extends BaseToolBarActivity {

    private static final String TAG = "PhotoEditorActivity";
    /**
     * Caps the grid's items: onAddPhoto subtracts the current count and passes the remainder to
     * the picker as its limit.
     */
    public static final int MAX_PHOTO_CNT = 9;
    /**
     * onActivityResult appends Matisse results only for this request code together with RESULT_OK.
     */
    private static final int REQUEST_CODE_CHOOSE = 9;
    /**
     * Indexed by status; the chosen word is shown in weather_tv and sent as the "wp" field.
     */
    private static final String[] WEATHER_STATUS = new String[]{"晴", "多云", "阴", "雾", "霾", "小雨", "中雨", "大雨", "暴雨", "雷电", "彩虹", "大风", "其他"};

    Button commitBtn;
    RelativeLayout weather_rl;
    EditText titleEt, descriptionEt;
    TextView weather_tv;
    private FlowLayout tagsGl;
    private EditText addressEt;
    RecyclerView photoRv;
    GetPhotoHandler getPhotoHandler;
    PhotoEditorAdaptor photoUploadAdapter;
    List<Uri> uriList;
    ImageCount imageCount;
    /**
     * Filled by commit as the comma-joined text of the checked tags and read by uploadImg for the
     * "tags" field, so uploadImg depends on commit having built it first.
     */
    private String tagStr;
    /**
     * Starts from AppGlobal's cached weather and supplies weather code, temperature and wind to
     * the upload; commit refuses to upload while it is null.
     */
    private CurrentWeatherVis currentWeather;
    /**
     * These two flags record whether a field currently shows the error background, so commit swaps
     * it in once and the first edit swaps it back once.
     */
    private boolean titleIsSelect = false;
    private boolean descIsSelect = false;
    /**
     * Index into WEATHER_STATUS of the current choice, handed to WeatherDialogAdapter and starting
     * at the first entry.
     */
    private int status = 0;
    private int id = -1;
    /**
     * Default coordinates kept until a location fix succeeds; if none arrives they are uploaded
     * unchanged.
     */
    private float lat = 30.5f;  // 经纬度
    private float lon = 114.4f;
    private LocationService locationService;
    /**
     * Created in initResourse; requestTagsData and uploadImg show and dismiss it as a loading
     * indicator.
     */
    private PromptDialog promptDialog;

    public PhotoEditorActivity() {
        super(R.layout.photoeditor_layout, R.string.title_activity_photo_upload);
    }

    /**
     * 定位完成后的处理
     */
    private void afterLocation(AMapLocation aMapLocation) {
        // Only error code 0 counts as a fix; a null or failed result leaves lat, lon and the
        // address field as they were.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                //解析定位结果
                String address = aMapLocation.getAddress();
                lat = (float) aMapLocation.getLatitude();
                lon = (float) aMapLocation.getLongitude();
                if (address != null) {
                    // The address passes through StringUtil.afterOfProvince before it is shown;
                    // the user can still edit the field, and whatever text it holds at upload time
                    // is what is sent.
                    String result = StringUtil.afterOfProvince(address);
                    addressEt.setText(result);
                }
            }
        }
    }

    /**
     * Checks title, tags and description in that order and reports only the first failure per tap,
     * then checks the size and daily quotas before handing the files to uploadImg.
     */
    private void commit() {
        // 检验所有字段的合法性，依次提示，先检验标题，再检验标签，最后简介。
        String title = titleEt.getText().toString();
        String desc = descriptionEt.getText().toString();

        StringBuilder sb = new StringBuilder();

        int num = tagsGl.getChildCount();
        // Every child is cast to CheckBox, which holds because addTags only ever adds CheckBoxes
        // to tagsGl. Checking "晴" and "雾" builds "晴,雾,".
        for (int i = 0; i < num; i++) {
            CheckBox cb = (CheckBox) tagsGl.getChildAt(i);
            if (cb.isChecked()) {
                sb.append(cb.getText());
                sb.append(',');
            }
        }

        // Drops the trailing comma, giving "晴,雾"; the guard keeps an empty builder from being
        // trimmed when nothing is checked.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        tagStr = sb.toString();

        // TextUtils.isEmpty only rejects a zero-length string, so a title of spaces passes.
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(this, "请输入标题", Toast.LENGTH_SHORT).show();
            if (!titleIsSelect) {
                titleEt.setBackgroundResource(R.drawable.backgroundstyle57);
                titleIsSelect = true;
            }
        } else if (TextUtils.isEmpty(tagStr)) {
            Toast.makeText(this, "请选择标签", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(desc)) {
            Toast.makeText(this, "请添加简单描述", Toast.LENGTH_SHORT).show();
            if (!descIsSelect) {
                descriptionEt.setBackgroundResource(R.drawable.backgroundstyle57);
                descIsSelect = true;
            }
        } else {
            // The upload reads weather code, temperature and wind from currentWeather and the
            // daily counts from imageCount, so nothing is sent while either is null.
            if (currentWeather != null && imageCount != null) {
                List<File> files = getUploadFiles();

                // 检查视频图片是否超过上限
                int photoNum = 0;
                int videoCount = 0;
                boolean hasExcceedVideosSize = false;
                for (File file : files) {
                    // A file counts as a video if its name contains "mp4" anywhere; every other
                    // file counts as a photo.
                    if (file.getName().contains("mp4")) {
                        // Size is truncated to whole MiB, so a video is refused only from 51 MiB
                        // (53,477,376 bytes) upward; 50.9 MiB becomes 50 and passes.
                        long size = file.length() / 1024 / 1024;
                        if (size > 50) {
                            hasExcceedVideosSize = true;
                            // Stops at the first oversized video; the counts are then partial, but
                            // that branch only sets the message.
                            break;
                        }
                        videoCount++;
                    } else {
                        photoNum++;
                    }
                }
                String  message = null;

                if(hasExcceedVideosSize){
                    message = "每个视频最大50M，，请删除视频后重新提交！";
                }else{

                    // Photos the server already counts for today; together with this submission
                    // they must not exceed 10.
                    int image_num = imageCount.getImage();

                    //判断图片数量
                    if(image_num==10){
                        message = "每人每天仅可上传10张图片，请删除图片后重新提交！";
                    }else if((photoNum + image_num - 10) > 0){
                        message =  "每人每天仅可上传10张图片，请删除"+ (photoNum+image_num-10) + "张图片后重新提交！";
                    }else{
                        int video_num = imageCount.getVideo();
                        // The same scheme with a limit of 3: 1 video already uploaded and 3
                        // selected gives 1 + 3 - 3 = 1 to delete.
                        if(video_num==3){
                            message = "每人每天仅可上传3条视频，请删除视频后重新提交！";
                        }else if((video_num + videoCount -3) > 0){
                            message = "每人每天仅可上传3条视频，请删除"+ (video_num + videoCount -3) + "条视频后重新提交！";
                        }else{
                            // Returning here skips the toast below, which every other branch
                            // reaches with a message set.
                            uploadImg(files);
                            return;
                        }
                    }
                }

                ToastUtil.showToast(message);

            } else {
                ToastUtil.showToast("无本地天气信息，请稍后上传！");
            }

        }
    }

    /**
     * Stops the LocationService instance before registering this screen's listener and restarting
     * it; onDestroy stops and destroys it.
     */
    private void getLocation() {
        locationService = LocationService.getInstance(this);
        locationService.stop();
        locationService.registerListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                afterLocation(aMapLocation);
            }
        });
        locationService.start();
    }

    /**
     * Maps each adapter Uri to a File through GetPhotoHandler.getRealPathFromUri, keeping adapter
     * order so index i in uploadImg matches the grid. A null path would make the File constructor
     * throw NullPointerException.
     */
    private List<File> getUploadFiles() {
        List<Uri> uris = photoUploadAdapter.getDatas();
        List<File> files = new ArrayList<>();
        for (Uri uri : uris) {
            String imgPath = GetPhotoHandler.getRealPathFromUri(this, uri);
            File tmpFile = new File(imgPath);
            files.add(tmpFile);
        }
        return files;
    }

    private void initResourse() {
        // ADJUST_PAN pans the window instead of resizing it, so the focused field stays visible
        // above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        promptDialog = new PromptDialog(this);
        Builder promptDialogView = promptDialog.getDefaultBuilder();
        promptDialogView.touchAble(true);//显示动画
        promptDialogView.round(3.0f);//持续时间
    }

    /**
     * 通过经纬度请求数据
     */
    private void requestData(double lat, double lon) {
        // Asks the current-weather service for the given coordinates and replaces currentWeather
        // asynchronously.
        Call<MessageVis> call = RetrofitUtil.getService(CurrentService.class).currentWeatherByLatLon(lat, lon);
        call.enqueue(new Callback<MessageVis>() {
            @Override
            public void onResponse(Call<MessageVis> call, Response<MessageVis> response) {
                // Only a successful response whose msg equals "ok" replaces currentWeather;
                // anything else, including a network failure, keeps the previous value.
                if (response.isSuccessful() && "ok".equals(response.body().getMsg())) {
                    currentWeather = response.body().getResult();
                }
            }

            @Override
            public void onFailure(Call<MessageVis> call, Throwable t) {

            }
        });
    }

    private void requestTagsData() {
        // The loading dialog stays up until either callback dismisses it.
        promptDialog.showLoading("加载中…");
        RetrofitUtil.getService(PhotoService.class).getTagsData().enqueue(new Callback<TagsResponse>() {
            @Override
            public void onFailure(Call<TagsResponse> call, Throwable t) {
                promptDialog.dismiss();
                Toast.makeText(PhotoEditorActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<TagsResponse> call, Response<TagsResponse> response) {
                // Tags are added only for a successful response. promptDialog.dismiss() runs on every
                // outcome, including an unsuccessful response.
                if (response.isSuccessful()) {
                    // Each ContentData contributes its tag string in server order; addTags appends
                    // without clearing, so each successful response adds to the checkboxes already
                    // shown.
                    List<ContentData> contentDataList = response.body().getContent();
                    List<String> tagList = new ArrayList<>();
                    for (ContentData data : contentDataList) {
                        tagList.add(data.getTag());
                    }
                    addTags(tagList);
                }
                promptDialog.dismiss();
            }
        });
    }

    /**
     * 是否删除照片
     *
     * @param index   位置
     * @param isVideo 是否为视频
     */
    private void showIsDeletePhotoDialog(final int index, boolean isVideo) {
        // Previews the tapped item with Glide, or hides the image and plays it in the VideoView
        // for a video. Confirming removes the item at the index captured when the dialog opened
        // and redraws the whole grid.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.isdeletephoto_layout, null);
        final ImageView showIv = (ImageView) view.findViewById(R.id.idp_photo_iv);
        VideoView video = view.findViewById(R.id.video);
        Glide.with(this).load(photoUploadAdapter.getData(index)).into(showIv);

        TextView yesTv = (TextView) view.findViewById(R.id.idp_yes_tv);
        TextView noTv = (TextView) view.findViewById(R.id.idp_no_tv);

        yesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoUploadAdapter.removeData(index);
                photoUploadAdapter.notifyDataSetChanged();
                dialog.cancel();
            }
        });
        if (isVideo) {
            showIv.setVisibility(View.GONE);
            video.setVideoURI(photoUploadAdapter.getData(index));
            video.start();
        }
        noTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        // Zero spacing lets the inflated layout fill the dialog's window.
        dialog.setView(view, 0, 0, 0, 0);
        dialog.show();

        //常规类型设置窗口的大小位置
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Makes the dialog 90% of the display width, e.g. 1080 - 108 = 972 px; the height wraps
        // its content.
        params.width = (int) (width - width / 10);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);
    }

    /**
     * 上传成功，显示跳转
     */
    private void showToMyPhotoDialog() {
        // Both buttons close the dialog and finish this screen; the yes button first opens
        // CustomerInfoActivity.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.photoedit_success_dialog, null);
        view.findViewById(R.id.no_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                finish();
            }
        });
        view.findViewById(R.id.yes_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PhotoEditorActivity.this, CustomerInfoActivity.class);
                intent.putExtra("tab", 0);
                startActivity(intent);
                dialog.cancel();
                finish();
            }
        });
        // Leaves 20 px of spacing on every side of the dialog's view.
        dialog.setView(view, 20, 20, 20, 20);
        dialog.show();

        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.dialog_anim_style);
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.x = 0;//设置x坐标
        params.y = 0;//设置y坐标

        //设置宽度和高度
        params.width = width;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        params.alpha = 9.0f;//设置透明度
        dialogWindow.setAttributes(params);

    }

    /**
     * 设置天气
     */
    private void showWeatherDialog() {
        // The adapter receives the current status to mark it; picking a row updates weather_tv and
        // status and closes the dialog.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.weatherdialog_layout, null);
        ListView weatherLv = (ListView) view.findViewById(R.id.weatherdialog_lv);

        weatherLv.setAdapter(new WeatherDialogAdapter(view.getContext(), status, WEATHER_STATUS));
        weatherLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                weather_tv.setText(WEATHER_STATUS[position]);
                status = position;
                dialog.cancel();
            }
        });
        dialog.setView(view, 0, 0, 0, 0);
        dialog.show();
        //常规类型设置窗口的大小位置
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The dialog is 90% of the width and two thirds of the height, e.g. a 1920 px display
        // gives 1920 - 640 = 1280 px.
        params.width = (int) (width - width / 10);
        params.height = (int) (height - height / 3);

        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);
    }

    /**
     * 上传图片
     *
     * @param files 图片文件集合
     */
    private void uploadImg(List<File> files) {
        // Reads the customer id from CustomerCache; onClick only reaches commit after
        // CustomerCache.isLogin() is true.
        int customerId = CustomerCache.read().getId();
        uploadImg(files, customerId);
    }

    /**
     * 上传图片
     *
     * @param files      图片文件集合
     * @param customerId 用户id
     */
    private void uploadImg(List<File> files, int customerId) {
        // Each text field becomes its own form part keyed by the server's field name, read from
        // the widgets and currentWeather at send time; "weixin" is always "app".
        Map<String, RequestBody> contentBodyMap = new HashMap<>();
        String customerIdStr = customerId + "";
        contentBodyMap.put("customerid", RequestBody.create(MediaType.parse("multipart/form-data"), customerIdStr));
        contentBodyMap.put("weixin", RequestBody.create(MediaType.parse("multipart/form-data"), "app"));
        contentBodyMap.put("title", RequestBody.create(MediaType.parse("multipart/form-data"), titleEt.getText().toString()));
        contentBodyMap.put("brief", RequestBody.create(MediaType.parse("multipart/form-data"), descriptionEt.getText().toString()));
        contentBodyMap.put("tags", RequestBody.create(MediaType.parse("multipart/form-data"), tagStr));
        contentBodyMap.put("weathercode", RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(currentWeather.getWeather().getWeatherCode())));
        // Sends whatever text weather_tv shows, which is the layout's initial text until the
        // weather dialog changes it.
        contentBodyMap.put("wp", RequestBody.create(MediaType.parse("multipart/form-data"), weather_tv.getText().toString()));
        contentBodyMap.put("address", RequestBody.create(MediaType.parse("multipart/form-data"), addressEt.getText().toString()));
        contentBodyMap.put("lat", RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(lat)));
        contentBodyMap.put("lon", RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(lon)));
        contentBodyMap.put("temperature", RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(currentWeather.getMain().getTemperature())));
        contentBodyMap.put("winds", RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(currentWeather.getWind().getSpeed())));
        contentBodyMap.put("windd", RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(currentWeather.getWind().getDirection())));

        List<MultipartBody.Part> parts = new ArrayList<>();
        // Each file becomes a "videos" part when its name ends with "mp4", otherwise a "files"
        // part; each video is followed by a "videoThumbnails" part built from its first frame.
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            parts.add(MultipartBody.Part.createFormData(file.getName().endsWith("mp4")?"videos":"files", file.getName(), requestFile));

            if(file.getName().endsWith("mp4")) {
                // The thumbnail is named after the file's position, e.g. the third file (i = 2)
                // becomes "2.jpg" in the cache directory, and a later upload reuses the same
                // names. If saving fails the video is still sent, without a thumbnail.
                File newFile = saveBitmapFile(getFirstframe(file.getPath()), i);
                if (newFile != null) {
                    RequestBody videoBody = RequestBody.create(MediaType.parse("multipart/form-data"), newFile);
                    parts.add(MultipartBody.Part.createFormData("videoThumbnails", newFile.getName(), videoBody));
                }
            }
        }
        // Copies the list into the array form that uploadImage takes, keeping part order.
        MultipartBody.Part[] multipartBodyParts = new MultipartBody.Part[parts.size()];
        for (int i = 0; i < parts.size(); i++) {
            multipartBodyParts[i] = parts.get(i);
        }

        Call<ResponseBody> call = Services.getAlbumService().uploadImage(contentBodyMap, multipartBodyParts);

        // The loading dialog is shown before enqueueing and is dismissed in onComplete after the
        // superclass handling.
        promptDialog.showLoading("图片上传中…");
        call.enqueue(new DefaultCallBack<ResponseBody>(this) {
            @Override
            protected void onSuccess(ResponseBody down) {
                ToastUtil.showToast("上传成功");
                // Empties the grid before offering the jump to the user's photos.
                photoUploadAdapter.removeAll();
                showToMyPhotoDialog();
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                promptDialog.dismiss();
            }
        });
    }

    /**
     * Inflates one CheckBox per tag into tagsGl; commit later reads the checked ones back by their
     * text.
     */
    public void addTags(List<String> datas) {
        for (String str : datas) {
            CheckBox cb = (CheckBox) LayoutInflater.from(this).inflate(R.layout.cb_photo_tag, null);
            cb.setText(str);
            tagsGl.addView(cb);

            // getLayoutParams is read only after addView because the CheckBox was inflated with no
            // parent and gets its params from tagsGl; margins are 5 dp per side, e.g. 15 px at
            // density 3.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) cb.getLayoutParams();
            int p = DisplayUtil.dip2px(PhotoEditorActivity.this, 5);
            lp.setMargins(p, p, p, p);
            cb.setLayoutParams(lp);

        }
    }


    /**
     * Loads url into a MediaMetadataRetriever and returns the frame from getFrameAtTime() called
     * with no time argument.
     */
    public Bitmap getVideoThumbnail(String url, int width, int height, int kind) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(url);
        return media.getFrameAtTime();
    }

    @Override
    protected void initData() {
        super.initData();
        currentWeather = AppGlobal.getInstance().getCurrentWeather();
        getLocation();
        requestTagsData();
        // The daily photo and video counts are requested by the customer id as a string.
        Services.getAlbumService().getAlbumCount(CustomerCache.read().getId() + "").enqueue(new DefaultCallBack<ImageCount>(this) {
            @Override
            protected void onSuccess(ImageCount down) {
                imageCount = down;
            }
        });

    }

    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        // 获取选择的图片，然后显示在界面上。
        uriList = Matisse.obtainResult(parms);
    }

    @Override
    protected void initView() {
        super.initView();
        // Runs first so promptDialog exists before anything shows a loading state.
        initResourse();
        getPhotoHandler = new GetPhotoHandler(this);
        tagsGl = (FlowLayout) findViewById(R.id.gl_tags);

        titleEt = (EditText) findViewById(R.id.title_et);
        titleEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The first edit after a failed commit restores the normal background and clears
                // the flag.
                if (titleIsSelect) {
                    titleEt.setBackgroundResource(R.drawable.backgroundstyle3);
                    titleIsSelect = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        descriptionEt = (EditText) findViewById(R.id.description_et);
        descriptionEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (descIsSelect) {
                    descriptionEt.setBackgroundResource(R.drawable.backgroundstyle3);
                    descIsSelect = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        weather_rl = (RelativeLayout) findViewById(R.id.rl_weather);
        // The activity is the click listener here and for commitBtn; onClick dispatches on the
        // view id.
        weather_rl.setOnClickListener(this);

        weather_tv = (TextView) findViewById(R.id.weather_tv);
        addressEt = (EditText) findViewById(R.id.et_address);


        commitBtn = (Button) findViewById(R.id.commit_btn);
        commitBtn.setOnClickListener(this);

        photoRv = (RecyclerView) findViewById(R.id.photo_rv);
        // Four thumbnails per row.
        photoRv.setLayoutManager(new GridLayoutManager(this, 4));
        photoRv.setNestedScrollingEnabled(false);

        photoUploadAdapter = new PhotoEditorAdaptor(PhotoEditorActivity.this, uriList);
        photoUploadAdapter.setOnPhotoClickListener(new PhotoEditorAdaptor.OnPhotoClickListener() {
            @Override
            public void onItemClick(View view, Uri item, int index) {
                showIsDeletePhotoDialog(index, false);
            }

            @Override
            public void onVideoClick(View view, Uri item, int index) {
                showIsDeletePhotoDialog(index, true);
            }
        });
        photoUploadAdapter.setOnAddPhotoListener(new PhotoEditorAdaptor.OnAddPhotoListener() {
            @Override
            public void onAddPhoto(int count) {
                // For example, 7 items leave 2, which the picker receives as its selection limit;
                // at 9 or more the picker does not open.
                int remainMax = MAX_PHOTO_CNT - count;
                if (remainMax <= 0) {
                    ToastUtil.showToast("图片数量已达上限");
                    return;
                }

                getPhotoHandler.showSelectPhotoDialog(new GetPhotoHandler.OnCaptureResult() {
                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "打开相机失败", e);
                    }

                    @Override
                    public void onSuccess(Uri uri) {
                        // The camera path yields one Uri and the album path a list; both are
                        // appended to the grid.
                        photoUploadAdapter.appendData(uri);
                    }
                }, new GetPhotoHandler.OnAlbumResult() {
                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "打开相册失败", e);

                    }

                    @Override
                    public void onSuccess(ArrayList<Uri> uris) {
                        photoUploadAdapter.appendData(uris);
                    }
                }, remainMax);

            }
        });
        photoRv.setAdapter(photoUploadAdapter);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getPhotoHandler.handleGetPhotoRequest(requestCode, resultCode, data);
        //相册选择图片返回
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            photoUploadAdapter.appendData(Matisse.obtainResult(data));
        }
    }

    @Override
    public void onClick(View v) {
        // Without a login the login screen opens and nothing is validated or sent.
        switch (v.getId()) {
            case R.id.commit_btn:
                if (CustomerCache.isLogin()) {
                    id = CustomerCache.read().getId();
                    commit();
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.rl_weather:
                showWeatherDialog();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationService != null) {
            locationService.stop();
            locationService.destroy();
        }
    }

    /**
     * Grabs the frame at time 0 µs, the frame closest to the start, and releases the retriever
     * before returning it.
     */
    private Bitmap getFirstframe(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        File file = new File(path);
        file.exists();
        retriever.setDataSource(path);
        Bitmap bitmap = retriever.getFrameAtTime(0);
        try { retriever.release(); } catch (java.io.IOException ignored) { } // throws on SDK 29+
        return bitmap;
    }

    /**
     * Writes the bitmap as a quality-100 JPEG named "<index>.jpg" in the cache directory,
     * overwriting any earlier file with that name, and returns null when writing throws
     * IOException.
     */
    public File saveBitmapFile(Bitmap bitmap, int index){
        File file=new File(this.getCacheDir(), index+".jpg");//将要保存图片的路径
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            // Flushing before close pushes the buffered bytes to the file before it is uploaded.
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
            file = null;
        }
        return file;
    }

}
