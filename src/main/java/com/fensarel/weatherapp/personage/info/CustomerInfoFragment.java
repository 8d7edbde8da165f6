/*
 * Shows the signed-in customer's account details and handles the actions on them: changing the
 * password, logging out, cancelling the account, and binding a Wechat or QQ account. initView
 * fills the text views from the customer and registers the fragment with EventBus, and
 * onDestroyView unregisters it. Binding runs in steps. A click asks JShare for the platform's user
 * info, and mAuthListener posts the outcome as a PlatformBindEvent. onAuthEvent receives it on the
 * main thread and calls platformBind, which loads the avatar with Glide and then calls
 * requestPlatformBind to send the customer to the server. A successful bind, logout or
 * cancellation writes or clears CustomerCache and posts a LoginActEvent.
 */
package com.fensarel.weatherapp.personage.info;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.share.android.api.AuthListener;
import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.model.BaseResponseInfo;
import cn.jiguang.share.android.model.UserInfo;
import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.wechat.Wechat;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.base.BaseFragment;
import com.fensarel.weatherapp.bean.Customer;
import com.fensarel.weatherapp.cache.CustomerCache;
import com.fensarel.weatherapp.net.DefaultRestResultCallBack;
import com.fensarel.weatherapp.net.RestResult;
import com.fensarel.weatherapp.net.Services;
import com.fensarel.weatherapp.personage.event.LoginActEvent;
import com.fensarel.weatherapp.personage.event.PlatformBindEvent;
import com.fensarel.weatherapp.personage.login.ChangePasswordActivity;
import com.fensarel.weatherapp.util.ImageUtil;
import com.fensarel.weatherapp.util.SpUtil;
import com.fensarel.weatherapp.util.ToastUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CustomerInfoFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "CustomerInfoFragment";
    /**
     * Request code given to startActivityForResult when ChangePasswordActivity is opened, and
     * matched again in onActivityResult.
     */
    public static int requestCode_changepassword = 0x05B;
    private TextView tvAccount;
    private TextView tvNickname;
    private TextView tvMobile;
    private TextView tvWeixin;
    private TextView tvWeibo;
    private TextView tvQq;

    /**
     * Set by createInstance or loaded in initView; onClick later reads its Wechat and QQ ids to
     * decide between starting a bind and offering an unbind.
     */
    private Customer customer;

    /**
     * The customer is kept only in a field, not in fragment arguments. When the field is null after
     * the fragment is recreated, initView reads the customer from CustomerCache.
     */
    public static CustomerInfoFragment createInstance(Customer customer) {
        CustomerInfoFragment fragment = new CustomerInfoFragment();
        fragment.customer = customer;
        return fragment;
    }

    /**
     * Called by logout while CustomerCache still holds the customer, so the username passed in is
     * the one being logged out.
     */
    public void updateRelation(String username) {
    }

    /**
     * The customer is read before CustomerCache is cleared so the LoginActEvent can still carry
     * it. The logout button also removes the stored password and finishes the activity after this
     * returns.
     */
    private void logout() {
        Customer customer = CustomerCache.read();
        String username = customer.getUsername();
        updateRelation(username);
        CustomerCache.clear();
        EventBus.getDefault().post(new LoginActEvent(customer));
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_customer_info;
    }


    @Override
    protected void initView() {
        super.initView();
        EventBus.getDefault().register(this);
        // Creates a device id only once: a random UUID with its four dashes removed, which leaves
        // 32 hex characters, is saved only when SpUtil has none, so later views keep the first
        // value.
        if (TextUtils.isEmpty(SpUtil.getMyUuid(getContext()))) {
            String uuid = UUID.randomUUID().toString().replace("-", "");
            SpUtil.saveUuid(getContext(), uuid);
        }

        // A fragment built by createInstance already has its customer; otherwise the cached one is
        // used.
        if (customer == null) {
            customer = CustomerCache.read();
        }
        tvAccount = mView.findViewById(R.id.tv_account);
        tvAccount.setText(customer.getUsername());

        tvNickname = mView.findViewById(R.id.tv_nickname);
        tvNickname.setText(customer.getNickname());

        tvMobile = mView.findViewById(R.id.tv_mobile);
        // The mobile number is set only when non-empty, so an empty one leaves whatever text the
        // layout defines.
        if (!TextUtils.isEmpty(customer.getMobile())) {
            tvMobile.setText(customer.getMobile());
        }

        tvWeixin = mView.findViewById(R.id.tv_weixin);
        // A bound platform shows only the account_state_bound string, never the id itself; an
        // unbound one keeps the layout's text.
        if (!TextUtils.isEmpty(customer.getWeixin())) {
            tvWeixin.setText(R.string.account_state_bound);
        }

        tvWeibo = mView.findViewById(R.id.tv_weibo);
        if (!TextUtils.isEmpty(customer.getWeibo())) {
            tvWeibo.setText(R.string.account_state_bound);
        }

        tvQq = mView.findViewById(R.id.tv_qq);
        if (!TextUtils.isEmpty(customer.getQq())) {
            tvQq.setText(R.string.account_state_bound);
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When ChangePasswordActivity returns RESULT_OK, the host activity is finished as well;
        // any other result leaves this screen open.
        if (requestCode == requestCode_changepassword && resultCode == Activity.RESULT_OK) {
            getActivity().finish();
        }
    }


    /**
     * Receives the JShare callbacks for every call made here, both getUserInfo and
     * removeAuthorize. It acts on none of them directly: each outcome is posted as a
     * PlatformBindEvent, so the toast and the bind run in onAuthEvent on the main thread.
     */
    AuthListener mAuthListener = new AuthListener() {
        @Override
        public void onComplete(Platform platform, int action, BaseResponseInfo data) {
            Log.d(TAG, "onComplete:" + platform + ",action:" + action + ",data:" + data);
            // Only the user-info result carries data to bind. Its event has a null message, so no
            // toast is shown, and a non-null UserInfo, so onAuthEvent starts platformBind. Every
            // other action is only logged.
            switch (action) {
                case 7: //删除授权
                    Log.d(TAG, "onComplete: ");
                    break;
                case 8: //获取个人信息
                    UserInfo userInfo = (UserInfo) data;
                    EventBus.getDefault().post(new PlatformBindEvent(platform.getName(), null, userInfo));
                    break;
            }
        }

        @Override
        public void onError(Platform platform, int action, int errorCode, Throwable error) {
            Log.d(TAG, "onError:" + platform + ",action:" + action + ",error:" + error);
            error.printStackTrace();
            String message = null;
            // Each listed action gets its own message. Any other action leaves message null, and
            // the posted event then shows no toast and starts no bind.
            switch (action) {
                case 1: //授权
                    message = "授权失败";
                    break;
                case 7: //删除授权
                    message = "删除授权失败";
                    break;
                case 8: //获取个人信息
                    message = "获取个人信息失败[" + platform.getName() + "]";
                    break;
            }

            EventBus.getDefault().post(new PlatformBindEvent(platform.getName(), message, null));
        }

        @Override
        public void onCancel(Platform platform, int action) {
            Log.d(TAG, "onCancel:" + platform + ",action:" + action);
            String message = null;
            // A cancelled removal (action 7) has no case here, so it posts an event with neither a
            // message nor user info.
            switch (action) {
                case 1: //授权
                    message = "取消授权";
                    break;
                case 8: //获取个人信息
                    message = "取消获取个人信息";
                    break;
            }

            EventBus.getDefault().post(new PlatformBindEvent(platform.getName(), message, null));
        }
    };

    //拿到头像后绑定第三方
    private void platformBind(final String platf, UserInfo userInfo) {
        // Copies the platform's openid, name, avatar URL and gender onto the cached customer. The
        // openid goes into the Wechat or QQ field according to the platform name, and any other
        // name sets only nickname and sex. The bind request is sent from the Glide callbacks, so
        // it waits for the avatar download, and it still goes out without a new avatar when the
        // download fails.
        final String platform = platf;
        String username = userInfo.getOpenid();
        String nickname = userInfo.getName();
        String avatarUrl = userInfo.getImageUrl();
        int sex = userInfo.getGender();
        final Customer customer = CustomerCache.read();
        customer.setNickname(nickname);
        // Gender is stored as its decimal string, so 1 becomes "1".
        customer.setSex(sex + "");
        if (Wechat.Name.equals(platform)) {
            customer.setWeixin(username);
        } else if (QQ.Name.equals(platform)) {
            customer.setQq(username);
        }
        Glide
                .with(getContext())
                .load(avatarUrl)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        // The avatar is scaled by ImageUtil and travels as a Base64 string inside
                        // the customer sent to the server, not as a separate upload.
                        bitmap = ImageUtil.scaleToAvatar(bitmap);
                        String base64 = ImageUtil.bitmapToBase64(bitmap);
                        customer.setAvatar(base64);
                        requestPlatformBind(platform, customer);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        requestPlatformBind(platform, customer);
                    }

                });
    }

    //绑定
    private void requestPlatformBind(final String platform, final Customer
            customer1) {
        // Only onResultSuccess is overridden, so every other outcome goes to
        // DefaultRestResultCallBack's own handling. On success, the Customer returned by the
        // server, not the one sent, is written to CustomerCache and carried by the LoginActEvent.
        Call<RestResult<Customer>> call = Services.getUserService().platformBind(customer1);
        call.enqueue(new DefaultRestResultCallBack<Customer>(getContext()) {
            @Override
            protected void onResultSuccess(Customer data) {
                if (Wechat.Name.equals(platform)) {
                    tvWeixin.setText(R.string.account_state_bound);
                } else if (QQ.Name.equals(platform)) {
                    tvQq.setText(R.string.account_state_bound);
                }

                CustomerCache.write(data);
                EventBus.getDefault().post(new LoginActEvent(data));
                Toast.makeText(getContext(), "绑定成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.unregister:    //注销账户
                showHintDialog();
                break;
            // info_account has a case that does nothing; info_weibo has a listener but no case, so
            // it reaches default.
            case R.id.info_account:
                break;
            case R.id.info_password:
                Intent intent = new Intent(getContext(), ChangePasswordActivity.class);
                startActivityForResult(intent, requestCode_changepassword);
                break;
            case R.id.info_mobile:
                Toast.makeText(getContext(), R.string.developing, Toast.LENGTH_SHORT).show();
                break;
            case R.id.info_nickname:
                showPromptDialog("修改昵称", tvNickname.getText().toString(),
                        "好听的昵称可以得到很多个赞~");
                break;
            case R.id.info_weixin:
                // An empty Wechat id means the account is unbound. The click then asks JShare for
                // the user info, whose result comes back through mAuthListener and onAuthEvent; a
                // bound account opens the unbind dialog instead.
                if (TextUtils.isEmpty(customer.getWeixin())) {
                    JShareInterface.getUserInfo(Wechat.Name, mAuthListener);
                } else {
                    showUnbindDialog();
                }
                break;
            case R.id.info_qq:
                // For QQ only the unbound case acts, so a click on a bound QQ row does nothing.
                if (TextUtils.isEmpty(customer.getQq())) {
                    JShareInterface.getUserInfo(QQ.Name, mAuthListener);
                }
                break;
            case R.id.btn_logout:
                // The cache is cleared first, then the stored password is removed, then the
                // activity closes.
                logout();
                SpUtil.removePwd(getContext());
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Each row registered here needs a case in onClick, or its click falls to the default and
        // does nothing.
        mView.findViewById(R.id.info_account).setOnClickListener(this);
        mView.findViewById(R.id.info_password).setOnClickListener(this);
        mView.findViewById(R.id.info_mobile).setOnClickListener(this);
        mView.findViewById(R.id.info_nickname).setOnClickListener(this);
        mView.findViewById(R.id.unregister).setOnClickListener(this);
        mView.findViewById(R.id.info_weixin).setOnClickListener(this);
        mView.findViewById(R.id.info_weibo).setOnClickListener(this);
        mView.findViewById(R.id.info_qq).setOnClickListener(this);
        mView.findViewById(R.id.btn_logout).setOnClickListener(this);
    }

    private void showPromptDialog(String title, String str, String tips) {
        // Builds an AlertDialog around dialog_prompt with the title, the current value and the tip
        // filled in; both yes and no dismiss it.
        final AlertDialog promptDialog = new AlertDialog.Builder(getContext()).create();
        View promptView = getActivity().getLayoutInflater().inflate(R.layout.dialog_prompt, null);
        TextView tvTitle = promptView.findViewById(R.id.title);
        tvTitle.setText(title);

        EditText content = promptView.findViewById(R.id.content);
        content.setText(str);

        TextView tvTips = promptView.findViewById(R.id.tips);
        tvTips.setText(tips);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.no:
                    case R.id.yes:
                        promptDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        };
        promptView.findViewById(R.id.no).setOnClickListener(onClickListener);
        promptView.findViewById(R.id.yes).setOnClickListener(onClickListener);

        promptDialog.setView(promptView);
        promptDialog.show();

        // Focus is requested after show, so the text field is active once the dialog is on screen.
        content.requestFocus();
    }

    //注销弹出对话框
    private void showHintDialog() {
        // Whichever button is pressed, the dialog is dismissed at the end of onClick, while an
        // account-cancel request may still be running; the request's outcome is handled only in
        // its Retrofit callback.
        final AlertDialog promptDialog = new AlertDialog.Builder(getContext()).create();
        View promptView = getActivity().getLayoutInflater().inflate(R.layout.dialog_hint, null);
        TextView tvTitle = promptView.findViewById(R.id.title);
        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.no:
                        break;
                    case R.id.yes:
                        // The cancel request sends the cached username together with the stored
                        // password, or with an empty one.
                        final Customer customer = CustomerCache.read();
                        String username = customer.getUsername();
                        Call<RestResult<String>> call = null;
                        // The password is stored already encrypted, as the login sent it. When none
                        // is stored, an empty string goes as the password.
                        if (!TextUtils.isEmpty(SpUtil.getPwd(getContext()))) {
                            String pwd = SpUtil.getPwd(getContext());
                            call = Services.getUserService().accountCancel(username, pwd);
                        } else {
                            call = Services.getUserService().accountCancel(username, "");
                        }
                        call.enqueue(new Callback<RestResult<String>>() {
                            @Override
                            public void onResponse(Call<RestResult<String>> call, Response<RestResult<String>> response) {
                                RestResult<String> restResult = response.body();
                                // Success needs both a parsed body and the result code "0". A null
                                // body or any other code does nothing at all, with no toast; only
                                // onFailure, reached when the call itself fails, shows the failure
                                // toast.
                                if (restResult != null && "0".equals(restResult.getResultCode())) {
                                    //清除加密的密码
                                    SpUtil.removePwd(getContext());
                                    //重新登录退出
                                    final Customer customer = CustomerCache.read();
                                    // Same order as logout: the old customer is read, the cache is
                                    // cleared, the LoginActEvent carries the old customer, and the
                                    // activity is finished.
                                    CustomerCache.clear();
                                    EventBus.getDefault().post(new LoginActEvent(customer));
                                    getActivity().finish();
                                    ToastUtil.showToast("注销成功");
                                }
                            }

                            @Override
                            public void onFailure(Call<RestResult<String>> call, Throwable t) {
                                ToastUtil.showToast("注销失败");
                            }
                        });
                        break;
                    default:
                        break;
                }

                promptDialog.dismiss();
            }
        };

        promptView.findViewById(R.id.no).setOnClickListener(onClickListener);
        promptView.findViewById(R.id.yes).setOnClickListener(onClickListener);

        promptDialog.setView(promptView);
        promptDialog.show();
    }

    private void showUnbindDialog() {
        // A bottom-anchored dialog whose button removes only the Wechat authorization through
        // JShare. The result comes back to mAuthListener, where success is only logged and failure
        // becomes a toast.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();

        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_unbind, null);
        view.findViewById(R.id.btn_unbind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getContext(), "取消绑定", Toast.LENGTH_SHORT).show();
                JShareInterface.removeAuthorize(Wechat.Name, mAuthListener);
                dialog.dismiss();
            }
        });

        dialog.setView(view);

        // The window's gravity and animation are set on the created dialog before show is called.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.Animation_Bottom_Rising);

        dialog.show();
    }

    /**
     * Runs on the main thread whichever thread posted the event, so both the toast and the Glide
     * call in platformBind run there. An event can carry a message, user info, both or neither,
     * and each part is handled on its own.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAuthEvent(PlatformBindEvent event) {
        String message = event.getMessage();
        UserInfo userInfo = event.getUserInfo();
        if (message != null) {
            Toast.makeText(getContext(), event.getMessage(), Toast.LENGTH_SHORT).show();
        }

        if (userInfo != null) {
            platformBind(event.getPlatform(), userInfo);
        }
    }
}
