/*
 * Runs the personal tab: it binds the profile header, entry rows and two badge dots, then fills
 * the header from the login cache. Clicks all go through one onClick that either starts the
 * matching activity, prompts for login, or opens a bottom share popup. The popup stores the chosen
 * platform in typeCode just before ShareQQWeiXinWeiBo reads it to build the share. EventBus is
 * registered in initView and unregistered in onDestroy; in between, login, message and update
 * events refresh the header, audit button and badges on the main thread.
 */
package com.fensarel.weatherapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.wechat.Wechat;

import com.fensarel.weatherapp.PolicyActivity;
import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.base.BaseFragment;
import com.fensarel.weatherapp.bean.Customer;
import com.fensarel.weatherapp.bean.Push;
import com.fensarel.weatherapp.cache.CustomerCache;
import com.fensarel.weatherapp.jingchu.AlbumActivity;
import com.fensarel.weatherapp.jingchu.AuditActivity;
import com.fensarel.weatherapp.personage.AboutUsActivity;
import com.fensarel.weatherapp.personage.ProductIntroductionActivity;
import com.fensarel.weatherapp.personage.SettingActivity;
import com.fensarel.weatherapp.personage.event.LoginActEvent;
import com.fensarel.weatherapp.personage.feedback.FeedbackActivity;
import com.fensarel.weatherapp.personage.info.CustomerInfoActivity;
import com.fensarel.weatherapp.personage.login.LoginActivity;
import com.fensarel.weatherapp.personage.message.MessageCenterNewActivity;
import com.fensarel.weatherapp.personage.message.MessageEvent;
import com.fensarel.weatherapp.personage.point.PointActivity;
import com.fensarel.weatherapp.personage.update.UpdateEvent;
import com.fensarel.weatherapp.personage.update.UpdateIgnoreEvent;
import com.fensarel.weatherapp.personage.update.UpdateUtil;
import com.fensarel.weatherapp.util.ImageUtil;
import com.fensarel.weatherapp.util.Utils;

import me.leefeng.promptlibrary.Builder;
import me.leefeng.promptlibrary.PromptDialog;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

public class PersonageFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Log tag for the share diagnostics, which are written at error level.
     */
    private static final String TAG = PersonageFragment.class.getSimpleName();
    /**
     * View references assigned in initView and given click listeners in setListener, so they are
     * null until initView has run.
     */
    LinearLayout loginLayout;
    RelativeLayout settingLayout;
    RelativeLayout recommendLayout;
    RelativeLayout messageLayout;
    RelativeLayout introduceLayout;
    RelativeLayout feedbackLayout;
    RelativeLayout aboutLayout;
    RelativeLayout album_btn;
    LinearLayout llPoint;
    ImageView ivHead;
    TextView tvLogin;
    TextView audit;
    TextView tvSignUp;
    private RelativeLayout rlPolicy;
    /**
     * Red dot shown while at least one unread Push row exists.
     */
    private View msgBadgeView;
    /**
     * Red dot shown while UpdateUtil reports an available update.
     */
    private View settingBadgeView;

    @Override
    public int getLayoutResourceId() {
        // Layout holding every id that initView looks up.
        return R.layout.personage_layout;
    }

    @Override
    protected void initView() {
        // The dialog's default builder accepts touches and uses a corner radius of 3.0.
        promptDialog = new PromptDialog(getActivity());
        Builder ok = promptDialog.getDefaultBuilder();
        ok.touchAble(true);
        ok.round(3.0f);
        // Registration here is paired with the unregister in onDestroy; the subscriber methods
        // below write to views bound further down.
        EventBus.getDefault().register(this);
        // 标题栏高度加上状态栏高度
        RelativeLayout rlRegisterLayout = (RelativeLayout) $(R.id.register_none_rl);
        // The stored height is added to directly, so the layout must give this header a fixed
        // pixel height; for example, 48 px plus a 24 px status bar gives 72 px.
        int height = rlRegisterLayout.getLayoutParams().height;
        // New LinearLayout params replace the originals, which assumes the header's parent is a
        // LinearLayout; the width is forced to MATCH_PARENT.
        rlRegisterLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.getStatusBarHeight(mActivity) + height));

        loginLayout = (LinearLayout) $(R.id.click_login_ll);
        ivHead = (ImageView) $(R.id.head_iv);
        tvLogin = (TextView) $(R.id.register_tv);
        llPoint = (LinearLayout) $(R.id.ll_point);
        settingLayout = (RelativeLayout) $(R.id.setting_btn);
        messageLayout = (RelativeLayout) $(R.id.message_btn);
        introduceLayout = (RelativeLayout) $(R.id.prointroduce_btn);
        feedbackLayout = (RelativeLayout) $(R.id.feedback_btn);
        aboutLayout = (RelativeLayout) $(R.id.aboutus_btn);
        recommendLayout = (RelativeLayout) $(R.id.recommend_btn);
        album_btn = (RelativeLayout) $(R.id.album_btn);
        audit = (TextView) $(R.id.audit);

        tvSignUp = (TextView) $(R.id.tv_sign_up);
        rlPolicy = (RelativeLayout) $(R.id.policy_btn);

        // 消息提示红点
        msgBadgeView = $(R.id.badge_msg);
        // 设置提示红点
        settingBadgeView = $(R.id.badge_setting);

        // Badges start from the current database and update state; the event handlers keep them
        // current after that.
        refreshMsgBadgeState();
        refreshSettingBadgeState();

        // 判断是否登录
        if (CustomerCache.isLogin()) {
            Customer customer = CustomerCache.read();
            // An empty avatar path keeps the default image instead of decoding nothing.
            if (!TextUtils.isEmpty(customer.getAvatar())) {
                ivHead.setImageBitmap(ImageUtil.getAvatarBitmap(customer.getAvatar()));
            }
            tvLogin.setText(customer.getNickname());
        }
        // 有角色的用户将出现审核按钮
        if (CustomerCache.isLogin() && CustomerCache.read().getRoleInfo() != 0) {
            audit.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Builds ShareParams from typeCode and hands them to JShareInterface. Cases 1 and 2 use the
     * same title, text, share type, link and launcher icon, and differ only in the platform name.
     * Each callback shows its toast through runOnUiThread.
     */
    private void ShareQQWeiXinWeiBo() {
        //定义ShareParams
        ShareParams sp = new ShareParams();
        String name = null;
        // typeCode must be set by a popup handler before this call, because it is read from the
        // field and not passed in.
        switch (typeCode) {
            case 1:
                name = QQ.Name;
                sp.setShareType(3);
                sp.setTitle(title);
                sp.setText(content);
                sp.setUrl("http://sj.qq.com/myapp/detail.htm?apkName=com.fensarel.weatherapp&apkCode=15");
                sp.setImageData(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
                break;
            case 2:
                name = Wechat.Name;
                sp.setTitle(title);
                sp.setText(content);
                sp.setShareType(3);
                sp.setUrl("http://sj.qq.com/myapp/detail.htm?apkName=com.fensarel.weatherapp&apkCode=15");
                sp.setImageData(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
                break;
        }
        // Logs the chosen code and the resolved platform name before sharing.
        Log.e(TAG, "Share: " + typeCode);
        Log.e(TAG, "Share: " + name);
        //通过JShareInterface进行分享
        JShareInterface.share(name, sp, new PlatActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
                Log.e(TAG, "onComplete: ");
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("分享成功");
                    }
                });
            }

            @Override
            public void onError(Platform platform, int action, int errorCode, Throwable error) {
                // Writes the platform, action, error code and exception message on separate lines.
                Log.e(TAG, "onError: " + platform + "\n" + action + "\n" + errorCode + "\n" + error.getMessage());
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("分享失败");
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int action) {
                Log.e(TAG, "onCancel: ");
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("分享取消");
                    }
                });
            }
        });
    }

    // type ： 1qq 2wx 3wb
    private int typeCode;

    //判断是否安装了指定包名的应用
    public static boolean hasApp(Context context, String pkgNmae) {
        // Scans the entire installed-package list with flags 0 and compares exact package names.
        // The loop does not stop at the first match; an empty list returns false.
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> mPackageInfos = packageManager.getInstalledPackages(0);
        boolean isinstall = false;
        for (int i = 0; i < mPackageInfos.size(); i++) {
            if (mPackageInfos.get(i).packageName.equals(pkgNmae)) {
                isinstall = true;
            }
        }
        return isinstall;
    }

    @Override
    public void onClick(View v) {
        // With no share platforms registered, the share popup does nothing.
        if (JShareInterface.getPlatformList() == null && v.getId() == R.id.recommend_btn) {
            return;
        }
        // Each branch that breaks assigns intent; branches that return skip startActivity
        // entirely.
        Intent intent;
        switch (v.getId()) {
            // 个人信息
            case R.id.click_login_ll:
                // A logged-out user is sent to login instead of the profile screen.
                if (CustomerCache.isLogin()) {
                    intent = new Intent(getContext(), CustomerInfoActivity.class);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                }
                break;
            // 签到积分
            case R.id.tv_sign_up:
                if (CustomerCache.isLogin()) {
                    intent = new Intent(getActivity(), PointActivity.class);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                }
                break;
            // Unlike tv_sign_up, a logged-out tap here shows a toast and does not open login.
            case R.id.ll_point:
                if (CustomerCache.isLogin()) {
                    intent = new Intent(mActivity, PointActivity.class);
                } else {
                    Toast.makeText(getContext(), "请先登录", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            // 设置
            case R.id.setting_btn:

                intent = new Intent(getActivity(), SettingActivity.class);
                break;
            case R.id.message_btn:
                intent = new Intent(mActivity, MessageCenterNewActivity.class);
                break;

            // 产品介绍
            case R.id.prointroduce_btn:
                intent = new Intent(mActivity, ProductIntroductionActivity.class);
                break;
            // 意见反馈
            case R.id.feedback_btn:
                intent = new Intent(getActivity(), FeedbackActivity.class);
                break;
            // 关于我们
            case R.id.aboutus_btn:
                intent = new Intent(getActivity(), AboutUsActivity.class);
                break;
            // 个人隐私政策
            case R.id.policy_btn:
                intent = new Intent(getActivity(), PolicyActivity.class);
                break;
            // 推荐
            case R.id.recommend_btn:

                // The popup fills the width, wraps its content, takes focus and is anchored at the
                // bottom over a translucent background. Each row checks that its client package is
                // installed before it sets typeCode and shares; otherwise it shows a not-installed
                // toast.
                final View view = View.inflate(getActivity(), R.layout.pop_share_layout, null);
                final PopupWindow pw = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);
                pw.setAnimationStyle(R.style.AnimBottom);
                pw.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#66000000")));
                pw.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                view.findViewById(R.id.ll_qq_share).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The installed check must pass first, so typeCode changes only when a
                        // share is actually attempted.
                        if (hasApp(getActivity(), "com.tencent.mobileqq")) {
                            typeCode = 1;
                            ShareQQWeiXinWeiBo();
                        } else {
                            showToast("未安装腾讯QQ客户端");
                        }
                    }
                });
                view.findViewById(R.id.ll_wx_share).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (hasApp(getActivity(), "com.tencent.mm")) {
                            typeCode = 2;
                            ShareQQWeiXinWeiBo();
                        } else {
                            showToast("未安装微信客户端");
                        }
                    }
                });
                view.findViewById(R.id.ll_wb_share).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (hasApp(getActivity(), "com.sina.weibo")) {
                            typeCode = 3;
                            ShareQQWeiXinWeiBo();
                        } else {
                            showToast("未安装新浪微博客户端");
                        }
                    }
                });
                // Opening the popup replaces navigation, so this path returns before
                // startActivity.
                return;

            // 成果实景
            case R.id.album_btn:
                intent = new Intent(getActivity(), AlbumActivity.class);
                break;
            case R.id.audit:
                intent = new Intent(getActivity(), AuditActivity.class);
                break;
            // Ids not handled here return without starting anything.
            default:
                return;
        }
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a fragment that is being
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginActEvent event) {
        if (CustomerCache.isLogin()) {
            Customer customer = CustomerCache.read();
            String avatar = customer.getAvatar();
            if (!TextUtils.isEmpty(avatar)) {
                ivHead.setImageBitmap(ImageUtil.getAvatarBitmap(avatar));
            }
            String nickname = customer.getNickname();
            tvLogin.setText(nickname);
        } else {
            ivHead.setImageResource(R.drawable.per0);
            tvLogin.setText("点击登录");
        }
        // 有角色的用户将出现审核按钮
        audit.setVisibility(CustomerCache.isLogin() && CustomerCache.read().getRoleInfo() != 0 ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgChanged(MessageEvent event) {
        // Recounts unread messages whenever a MessageEvent is posted.
        refreshMsgBadgeState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEvent(UpdateEvent ignored) {
        // An update event and an ignore event both reduce to asking UpdateUtil again.
        refreshSettingBadgeState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateIgnoreEvent(UpdateIgnoreEvent ignored) {
        refreshSettingBadgeState();
    }

    /**
     * 刷新消息提示符状态
     */
    private void refreshMsgBadgeState() {
        // Counts Push rows whose read column equals "0". For example, two unread rows give a count
        // of 2, so the dot shows.
        int count = LitePal.where("read = ?", "0").count(Push.class);
        // INVISIBLE rather than GONE keeps the dot's space, so the row does not shift.
        msgBadgeView.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 刷新设置中有更新提示
     */
    private void refreshSettingBadgeState() {
        // Needs a Context, so this must run while the fragment is attached.
        boolean hasUpdate = UpdateUtil.hasUpdate(getContext());
        settingBadgeView.setVisibility(hasUpdate ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void setListener() {
        // Attaches this fragment as the click listener for all twelve entries. It relies on the
        // views assigned in initView and would throw a NullPointerException if it ran before them.
        super.setListener();
        loginLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        llPoint.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        introduceLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        recommendLayout.setOnClickListener(this);
        tvSignUp.setOnClickListener(this);
        rlPolicy.setOnClickListener(this);
        audit.setOnClickListener(this);
        album_btn.setOnClickListener(this);
    }

    /**
     * The share body text and title, used by both share cases.
     */
    private String content = "e天气是示例机构推出的面向公众用户的一款app,旨为用户提供精准预报服务.";
    private String title = "推荐您使用一款更专业的实时天气app--E天气";
    private PromptDialog promptDialog;
}
