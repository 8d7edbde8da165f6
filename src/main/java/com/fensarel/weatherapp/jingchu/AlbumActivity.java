/*
 * Shows the current customer's album as a two-column grid, filtered by review status through a
 * radio group. Each check change sends the status code for that button's position and the cached
 * customer id to the album service. When the reply arrives, a fresh adapter replaces the grid, and
 * a tapped cell opens the photo detail screen. Checking the first button at the end of setup
 * triggers the first load.
 */
package com.fensarel.weatherapp.jingchu;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.base.BaseToolBarActivity;
import com.fensarel.weatherapp.bean.ImageResponse;
import com.fensarel.weatherapp.bean.Page;
import com.fensarel.weatherapp.cache.CustomerCache;
import com.fensarel.weatherapp.net.DefaultCallBack;
import com.fensarel.weatherapp.net.Services;
import com.fensarel.weatherapp.photo.photodetail.PhotoDetailActivity;

import java.io.Serializable;

/**
 * 照片记录页面
 */
public class AlbumActivity extends BaseToolBarActivity {
    private RadioGroup rg;
    private RecyclerView rv;
    /**
     * Status code sent per radio button, by child position: first 999, second 1, third -1, fourth
     * 0. The group must have exactly these four buttons in this order, or the lookup index runs
     * past the array.
     */
    private int[] mAlbunStatus = new int[]{999, 1, -1, 0};

    public AlbumActivity() {
        super(R.layout.activity_album, R.string.album);
    }

    @Override
    protected void initView() {
        super.initView();
        rg = findViewById(R.id.activity_album_rg_status);
        rv = findViewById(R.id.activity_album_rv);
        //状态切换
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button's position among the group's children picks the status code,
                // so the group may hold only the radio buttons.
                int index = group.indexOfChild(group.findViewById(checkedId));
                //根据消费者id查询他的户外图片
                Services.getAlbumService().listByConsumerId(mAlbunStatus[index], CustomerCache.read().getId() + "")
                        .enqueue(new DefaultCallBack<Page<ImageResponse>>(AlbumActivity.this) {
                            @Override
                            protected void onSuccess(Page<ImageResponse> result) {
                                // A reply for a tab the user has already left is dropped, so a
                                // slow response cannot overwrite the grid of the tab now checked.
                                if (rg.getCheckedRadioButtonId() != checkedId) {
                                    return;
                                }
                                AlbumImageAdapter imageAdapter = new AlbumImageAdapter(AlbumActivity.this, result.getContent());
                                imageAdapter.setOnItemClickListener(new AlbumImageAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItem(int position) {
                                        //跳转图片详情
                                        Intent intent = new Intent(AlbumActivity.this, PhotoDetailActivity.class);
                                        // Sends the tapped item from this reply's own list, cast
                                        // to Serializable so it can travel in the intent extras.
                                        intent.putExtra("photoInfor", (Serializable) result.getContent().get(position));
                                        startActivityForResult(intent, 0);
                                    }
                                });
                                rv.setAdapter(imageAdapter);
                            }
                        });
            }
        });

        // Checking the first radio button afterwards fires the listener above, so the first tab
        // loads as the screen opens.
        rv.setLayoutManager(new GridLayoutManager(this, 2));
        ((RadioButton) rg.getChildAt(0)).setChecked(true);

    }
}
