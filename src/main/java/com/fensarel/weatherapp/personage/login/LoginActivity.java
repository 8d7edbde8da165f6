/*
 * Signs the user in either with phone and password or through QQ or WeChat using JShare. The
 * password path validates the input, shows a loading dialog, and calls accountPasswordLogin with
 * the encrypted password. On success it stores that password, sets the JPush alias to the customer
 * id, caches the customer via login and closes. The third-party path asks JShare for user info
 * through mAuthListener, which posts a PlatformLoginEvent. This activity receives that event on
 * the main thread, because it is registered with EventBus from initParms until onDestroy. It then
 * builds a Customer, loads the avatar with Glide and calls platformLogin. Auth errors and cancels
 * are turned into toasts through the handler.
 */
package com.fensarel.weatherapp.personage.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import cn.jiguang.share.android.api.AuthListener;
import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.model.AccessTokenInfo;
import cn.jiguang.share.android.model.BaseResponseInfo;
import cn.jiguang.share.android.model.UserInfo;
import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.wechat.Wechat;
import cn.jpush.android.api.JPushInterface;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.base.BaseToolBarActivity;
import com.fensarel.weatherapp.bean.Customer;
import com.fensarel.weatherapp.bean.WechatUserInfo;
import com.fensarel.weatherapp.cache.CustomerCache;
import com.fensarel.weatherapp.net.DefaultRestResultCallBack;
import com.fensarel.weatherapp.net.RestResult;
import com.fensarel.weatherapp.net.RetrofitUtil;
import com.fensarel.weatherapp.net.Services;
import com.fensarel.weatherapp.personage.event.LoginActEvent;
import com.fensarel.weatherapp.personage.event.PlatformLoginEvent;
import com.fensarel.weatherapp.util.EncryptUtil;
import com.fensarel.weatherapp.util.ImageUtil;
import com.fensarel.weatherapp.util.SpUtil;

import me.leefeng.promptlibrary.Builder;
import me.leefeng.promptlibrary.PromptDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class LoginActivity extends BaseToolBarActivity {

    private static final String TAG = "LoginActivity";
    private Button loginBtn;
    private EditText inputAcountEt, inputPasswordEt;
    /**
     * Loading indicator shown while the password login request runs and dismissed in that
     * request's onComplete.
     */
    private PromptDialog promptDialog;

    LinearLayout forgetpwLl;
    ImageView wechatIv;
    ImageView qqIv;

    public LoginActivity() {
        super(R.layout.login_layout, R.string.login);
    }

    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        // Registration is needed for onPlatformLoginEvent to receive events, and it is paired with
        // the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        super.initView();
        promptDialog = new PromptDialog(this);
        Builder builder = promptDialog.getDefaultBuilder();
        builder.touchAble(true);
        builder.round(3.0F);
        inputAcountEt = (EditText) findViewById(R.id.input_acount_et);
        inputPasswordEt = (EditText) findViewById(R.id.input_password_et);
        forgetpwLl = (LinearLayout) findViewById(R.id.vm_forgetpw_ll);
        loginBtn = (Button) findViewById(R.id.login_btn);
        wechatIv = (ImageView) findViewById(R.id.wechat_iv);
        qqIv = (ImageView) findViewById(R.id.qq_iv);
    }

    @Override
    protected void setListener() {
        super.setListener();

        forgetpwLl.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        wechatIv.setOnClickListener(this);
        qqIv.setOnClickListener(this);

        // Items come from menu_register inflated in onCreateOptionsMenu. Only the register item
        // acts, by opening RegisterActivity, but every click is reported as handled.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_register) {
                    startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.login_btn:
                String userAccount = inputAcountEt.getText().toString().trim();
                String pwd = inputPasswordEt.getText().toString().trim();

                String hintMsg = "";
                // Checks run in order: either field empty, then an account not starting with "1".
                // For example, "23800000000" gets the format message. Only the leading digit is
                // checked here.
                if (TextUtils.isEmpty(userAccount) || TextUtils.isEmpty(pwd)) {
                    hintMsg = "请输入手机号或密码！";
                } else if (!userAccount.startsWith("1")) {
                    hintMsg = "手机号格式错误";
                } else {
                    promptDialog.showLoading("登录中…");
                    // Encrypted once and captured, so the success callback stores the same value
                    // the server received.
                    final String encryptPwd = EncryptUtil.encrypt(pwd);
                    Services.getUserService().accountPasswordLogin(userAccount, encryptPwd)
                            .enqueue(new DefaultRestResultCallBack<Customer>(this) {

                                @Override
                                protected void onFail(Call<RestResult<Customer>> call, Throwable t) {
                                    super.onFail(call, t);
                                }

                                @Override
                                protected void onComplete() {
                                    promptDialog.dismiss();
                                }

                                @Override
                                protected void onResultSuccess(Customer data) {
                                    SpUtil.setPwd(LoginActivity.this,encryptPwd);
                                    // The alias is the customer id as a string, for example id 42
                                    // gives "42", with sequence 0.
                                    JPushInterface.setAlias(LoginActivity.this, 0, data.getId() + "");
                                    login(data);
                                    finish();
                                }

                                @Override
                                protected void onResultError(RestResult<Customer> result) {
                                    super.onResultError(result);
                                    // Runs the base handling first, then shows the server's result
                                    // message.
                                    Toast.makeText(LoginActivity.this, result.getResultMsg(), Toast.LENGTH_SHORT).show();
                                }
                            });
                }
                // hintMsg stays empty on the request branch, so a toast appears only for the two
                // validation failures.
                if (!TextUtils.isEmpty(hintMsg)) {
                    Toast.makeText(LoginActivity.this, hintMsg, Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.vm_forgetpw_ll:
                startActivity(new Intent(this, FindPasswordActivity.class));
                break;

            case R.id.wechat_iv:
                // The result arrives asynchronously in mAuthListener, with the platform name
                // telling QQ and WeChat apart.
                JShareInterface.getUserInfo(Wechat.Name, mAuthListener);
                break;

            case R.id.qq_iv:
                JShareInterface.getUserInfo(QQ.Name, mAuthListener);
                break;
        }
    }

    /**
     * The customer is written to CustomerCache before the LoginActEvent is posted. updateRelation
     * is called in between with the username.
     */
    private void login(Customer customer) {
        CustomerCache.write(customer);
        updateRelation(customer.getUsername());
        EventBus.getDefault().post(new LoginActEvent(customer));
    }

    public void updateRelation(String username) {
    }

    private boolean isPhone(String phoneNum) {
        Pattern pattern = Pattern.compile("1[0-9]{10}");
        Matcher isNum = pattern.matcher(phoneNum);
        return isNum.matches();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_register, menu);
        return true;
    }

    /**
     * Created with no looper argument while the activity is being built, so messages are handled
     * on the thread that created it. The auth callbacks only send what 1, whose obj is the text to
     * toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(LoginActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(LoginActivity.this, "验证码已发送！", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(LoginActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued toast messages so none are shown after the activity is destroyed.
        if (handler != null) {
            handler.removeMessages(1);
            handler.removeMessages(2);
            handler.removeMessages(3);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Success caches the customer through login but does not close anything, because
     * onPlatformLoginEvent has already called finish.
     */
    private void requestPlatformLogin(final Customer customer) {
        Services.getUserService().platformLogin(customer).enqueue(new DefaultRestResultCallBack<Customer>(this) {
            @Override
            protected void onResultSuccess(Customer data) {
                login(data);
            }
        });
    }

    // action 1: authorization, 7: remove authorization, 8: user info
    AuthListener mAuthListener = new AuthListener() {
        @Override
        public void onComplete(final Platform platform, int action, BaseResponseInfo data) {
            Log.d("LoginActivity", "onComplete:" + platform + ",action:" + action + ",data:" + data);
            switch (action) {
                case 1:
                    // The token's openid and expiry are only logged, and the screen closes.
                    AccessTokenInfo accessTokenInfo = (AccessTokenInfo) data;
                    long expiration = accessTokenInfo.getExpiresIn();
                    String openid = accessTokenInfo.getOpenid();

                    finish();
                    Log.d("LoginActivity", "openid:" + openid + ",expiration:" + expiration);
                    break;
                case 8:
                    final UserInfo userInfo = (UserInfo) data;
                    // For WeChat, the raw origin data is parsed as WechatUserInfo and a non-empty
                    // unionid replaces the openid, so platformLogin later stores the unionid in
                    // the weixin field.
                    if (Wechat.Name.equals(platform.getName())) {
                        WechatUserInfo wechatUserInfo = RetrofitUtil.convert(data.getOriginData(), WechatUserInfo.class);
                        String unionid = wechatUserInfo.getUnionid();
                        if (!TextUtils.isEmpty(unionid)) {
                            userInfo.setOpenid(unionid);
                        }
                    }
                    // Posted rather than handled directly, so platformLogin runs in
                    // onPlatformLoginEvent on the main thread.
                    EventBus.getDefault().post(new PlatformLoginEvent(platform.getName(), userInfo));
                    break;
            }
        }

        @Override
        public void onError(Platform platform, int action, int errorCode, Throwable error) {
            Log.d("LoginActivity", "onError:" + platform + ",action:" + action + ",error:" + error);
            error.printStackTrace();

            // Action codes other than 1, 7 and 8 leave actionStr null.
            String actionStr = null;
            switch (action) {
                case 1:
                    actionStr = "授权失败";
                    break;
                case 7:
                    actionStr = "删除授权失败";
                    break;
                case 8:
                    actionStr = "获取个人信息失败[" + platform.getName() + "]";
                    break;
            }
            if (handler != null) {
                Message message = handler.obtainMessage(1);
                // The toast text is the action label followed by the throwable's message, for
                // example the user-info label with the platform name, then the error text.
                message.obj = actionStr + (error != null ? error.getMessage() : "");
                message.sendToTarget();
            }
        }

        @Override
        public void onCancel(Platform platform, int action) {
            Log.d("LoginActivity", "onCancel:" + platform + ",action:" + action);
            // Only actions 1 and 8 get cancel text, and any other code leaves actionStr null.
            String actionStr = null;
            switch (action) {
                case 1:
                    actionStr = "取消授权";
                    break;
                case 8:
                    actionStr = "取消获取个人信息";
                    break;
            }
            if (handler != null) {
                Message message = handler.obtainMessage(1);
                message.obj = actionStr;
                message.sendToTarget();
            }
        }
    };

    public void platformLogin(String platform, UserInfo userInfo) {
        String openid = userInfo.getOpenid();
        String nickName = userInfo.getName();
        String headImage = userInfo.getImageUrl();
        // Gender is sent as its decimal text, so 1 becomes "1".
        int genderInt = userInfo.getGender();

        final Customer customer = new Customer();
        customer.setNickname(nickName);
        customer.setSex(genderInt+"");
        // The openid goes into the weixin or qq field depending on the platform name. Any other
        // name sets neither field.
        if (Wechat.Name.equals(platform)) {
            customer.setWeixin(openid);
        } else if (QQ.Name.equals(platform)) {
            customer.setQq(openid);
        }

        // The request is sent whether or not the avatar loads. On success the bitmap is scaled
        // with scaleToAvatar and sent as Base64. On failure the customer is sent without an
        // avatar.
        Glide.with(getApplicationContext()).load(headImage).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                String base64 = ImageUtil.bitmapToBase64(ImageUtil.scaleToAvatar(resource));
                customer.setAvatar(base64);
                requestPlatformLogin(customer);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                requestPlatformLogin(customer);
                super.onLoadFailed(e, errorDrawable);
            }
        });
    }

    /**
     * Runs on the main thread, starts the avatar load and platform request, then closes the screen
     * at once. The request callback still runs afterwards and caches the customer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlatformLoginEvent(PlatformLoginEvent event) {
        String platform = event.getPlatform();
        UserInfo userInfo = event.getUserInfo();
        platformLogin(platform, userInfo);
        finish();
    }
}
