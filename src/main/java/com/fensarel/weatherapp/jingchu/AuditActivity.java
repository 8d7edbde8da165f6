/*
 * Review screen that lists images awaiting a decision and lets the reviewer approve or reject each
 * one. On create it lays out the view, pads the header for a translucent status bar, then loads
 * the pending images into an AuditAdapter. The adapter's pass and notPass callbacks both end in
 * auditImage, which sends the decision and, on a success code, removes the row and resets the
 * adapter's expanded state. Rejection first opens NotPassDialog to collect a reason.
 */
package com.fensarel.weatherapp.jingchu;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.bean.AuditImageResponse;
import com.fensarel.weatherapp.bean.ImageResponse;
import com.fensarel.weatherapp.bean.Page;
import com.fensarel.weatherapp.cache.CustomerCache;
import com.fensarel.weatherapp.dialog.NotPassDialog;
import com.fensarel.weatherapp.jingchu.adapter.AuditAdapter;
import com.fensarel.weatherapp.net.DefaultCallBack;
import com.fensarel.weatherapp.net.Services;
import com.fensarel.weatherapp.util.ToastUtil;
import com.fensarel.weatherapp.util.Utils;

import java.util.List;

//审核页面
public class AuditActivity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView rv;
    private TextView tvRecord;
    private View main;
    private View ll_head;


    private void initView() {
        tvRecord = findViewById(R.id.activity_audit_record);
        rv = findViewById(R.id.activity_audit_rv);
        rv.setLayoutManager(new LinearLayoutManager(this));

        tvRecord.setOnClickListener(this);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // An empty or null page sets no adapter, so the list simply stays blank.
        Services.getAlbumService().imageAll(0).enqueue(new DefaultCallBack<Page<ImageResponse>>(this) {
            @Override
            protected void onSuccess(final Page<ImageResponse> page) {
                if (page.getContent() != null && page.getContent().size() > 0) {
                    final List<ImageResponse> content = page.getContent();
                    final AuditAdapter adapter = new AuditAdapter(AuditActivity.this, content);
                    adapter.setOnItemClickListener(new AuditAdapter.OnItemClickListener() {
                        @Override
                        public void onItem(int position) {

                        }

                        @Override
                        public void pass(int position, int level) {
                            // Approval sends status 1 with an empty reason and the level chosen in
                            // the row.
                            auditImage(position, content, adapter, 1, "", level);
                        }

                        @Override
                        public void notPass(final int position) {
                            NotPassDialog notPassDialog = new NotPassDialog();
                            // The dialog is shown with no frame and the custom dialog style.
                            notPassDialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog_style);
                            notPassDialog.setOnClickListener(new NotPassDialog.OnClickListener() {
                                @Override
                                public void onClick(String reason) {
                                    // Rejection sends status -1, the reason typed in the dialog,
                                    // and level 0.
                                    auditImage(position, content, adapter, -1, reason, 0);
                                }
                            });
                            notPassDialog.show(getSupportFragmentManager(), "tag");

                        }

                        @Override
                        public void onVideo(String url) {
                        }

                        @Override
                        public void onImg(String url) {
                        }
                    });
                    rv.setAdapter(adapter);

                }


            }
        });
    }

    //审核图片
    private void auditImage(int position, final List<ImageResponse> content, final AuditAdapter adapter1, int status, String reason, int level) {
        // Sends the album id and the level as strings, along with the reviewer's cached id. Only a
        // non-empty result code equal to "0" counts as success; any other reply leaves the row in
        // place. The position is the one captured when the row was tapped.
        Services.getAlbumService().auditImage("" + content.get(position).getAlbumId(), CustomerCache.read().getId(), status, reason, "" + level)
                .enqueue(new DefaultCallBack<AuditImageResponse>(AuditActivity.this) {
                    @Override
                    protected void onSuccess(AuditImageResponse response) {
                        if (!TextUtils.isEmpty(response.resultCode) && response.resultCode.equals("0")) {

                            // After removing the row, selectIndex is reset to -1 and isOpen to
                            // false so that no expanded state points at an index that has shifted.
                            // The full refresh then redraws every row.
                            content.remove(position);
                            adapter1.selectIndex = -1;
                            adapter1.isOpen = false;
                            adapter1.notifyDataSetChanged();
                            // Server text is shown as a toast only when it is non-empty.
                            if (!TextUtils.isEmpty(response.resultData)) {
                                ToastUtil.showToast(response.resultData);
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Only the record link is routed here; other views use their own listeners.
        switch (view.getId()) {
            case R.id.activity_audit_record:
                //审核记录
                startActivity(new Intent(this, AuditRecordActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audit);
        // main and ll_head must be found before steepStatusBar, which reads both.
        main = findViewById(R.id.activity_audit_main);
        ll_head = findViewById(R.id.activity_audit_ll_head);

        steepStatusBar();
        initView();
    }

    //沉浸式
    protected void steepStatusBar() {
        // FLAG_TRANSLUCENT_STATUS exists from API 19, so older devices keep the normal status bar
        // and get no padding. With the flag set, content draws under the status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // If the root does not fit system windows, the header's top padding is raised to the
            // status bar height, but only when it is smaller. For example, 10 px padding with a 24
            // px bar becomes 24 px, while 30 px stays 30 px.
            if (!main.getFitsSystemWindows()) {
                int statusBarHeight = Utils.getStatusBarHeight(this);
                if (ll_head.getPaddingTop() < statusBarHeight) {
                    ll_head.setPadding(ll_head.getPaddingLeft(), statusBarHeight, ll_head.getPaddingRight(), ll_head.getPaddingBottom());
                }
            }
        }
    }
}
