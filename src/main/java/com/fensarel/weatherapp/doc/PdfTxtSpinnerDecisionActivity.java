/*
 * Shows the decision weather products for the user's default city one at a time, choosing a text
 * or document fragment by format. It follows the same flow as PdfTxtSpinnerActivity: initParms
 * reads the extras, finds the views and calls requestData, which attaches the date picker and
 * starts a request. The fields list, product and spIndex are shared by the request callback, the
 * picker and the arrow buttons. Unlike that screen, the list request is filtered by a location
 * string derived from the cached default city. The 天气快报 name is sent to a latest-warning request
 * instead of the list request.
 */
package com.fensarel.weatherapp.doc;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.adapter.DateAdapter;
import com.fensarel.weatherapp.base.BaseToolBarActivity;
import com.fensarel.weatherapp.bean.ProductResponse;
import com.fensarel.weatherapp.bean.PspProductTypeEntity;
import com.fensarel.weatherapp.cache.LocationCache;
import com.fensarel.weatherapp.doc.fragments.PdfFragment;
import com.fensarel.weatherapp.doc.fragments.TxtFragment;
import com.fensarel.weatherapp.net.DefaultCallBack;
import com.fensarel.weatherapp.net.Services;
import com.fensarel.weatherapp.util.ToastUtil;

import java.util.List;

public class PdfTxtSpinnerDecisionActivity extends BaseToolBarActivity {
    private Fragment fragment;
    private ProductCategory category;
    private Product product;
    private String name;
    private String title_str;
    private String catagory;
    /**
     * Position of product in list. It starts at 0, the index of the first item a successful list
     * reply loads.
     */
    int spIndex = 0;//默认选中项
    ImageView iv_next;
    ImageView iv_previous;

    public PdfTxtSpinnerDecisionActivity() {
        super(R.layout.activity_pdf_txt_spinner, R.string.title_activity_product_weather);
    }

    ImageView more;
    private List<Product> list;

    //按文件格式加载对应的Fragment
    private void loadData() {
        // Besides upper-case TXT, PDF and DOC, lower-case doc also maps to PdfFragment. Any other
        // value keeps the current fragment.
        String format = product.getFormat();
        switch (format) {
            case "TXT":
                fragment = new TxtFragment();
                break;
            case "PDF":
            case "DOC":
            case "doc":
                fragment = new PdfFragment();
                break;
            default:
                fragment = null;
                break;
        }
        if (fragment != null) {
            Bundle args = new Bundle();
            // The Product is passed to the fragment as a Serializable under the "product" key.
            args.putSerializable("product", product);
            fragment.setArguments(args);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fl_container, fragment);
            // commitAllowingStateLoss lets a replace triggered by the network callback go through
            // even after the activity's state has been saved.
            transaction.commitAllowingStateLoss();

        }
    }

    private void requestData(String naem, String catagory) {
        // The listener is attached before any of the early returns below, so the picker button is
        // wired even when no request is sent. It does nothing while list is null.
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (list == null) {
                    return;
                } else {
                    final Dialog dialog = new Dialog(PdfTxtSpinnerDecisionActivity.this, R.style.dialog_);
                    View view1 = View.inflate(PdfTxtSpinnerDecisionActivity.this, R.layout.dialog_select_date, null);
                    dialog.setContentView(view1);

                    //4,获取弹框的window对象；
                    Window window = dialog.getWindow();

                    //5,设置此弹框位于屏幕顶部；
                    window.setGravity(Gravity.TOP);

                    //6,设置此弹框的背景色；
                    window.setBackgroundDrawableResource(android.R.color.transparent);

                    //7.找到list
                    RecyclerView rv = (RecyclerView) view1.findViewById(R.id.rv);
                    //8.设置风格
                    rv.setLayoutManager(new LinearLayoutManager(PdfTxtSpinnerDecisionActivity.this));

                    //9.设置适配器
                    DateAdapter dateAdapter = new DateAdapter(PdfTxtSpinnerDecisionActivity.this, list, spIndex);
                    rv.setAdapter(dateAdapter);

                    //点击相应时间，刷新内容
                    dateAdapter.setOnItemClickListener(new DateAdapter.OnItemClickListener() {
                        @Override
                        public void onClick(int position) {
                            // spIndex and product change together, so the arrows resume from the
                            // picked item.
                            spIndex = position;
                            product = list.get(position);
                            //加载当前Fragment
                            loadData();
                            dialog.dismiss();
                        }
                    });

                    //10,取消按钮；
                    View cancel = view1.findViewById(R.id.cancel);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    Window dialogWindow = dialog.getWindow();
                    // This overrides the TOP gravity set on the same window above. The params are
                    // applied through window.setAttributes.
                    dialogWindow.setGravity(Gravity.TOP | Gravity.RIGHT);
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    lp.dimAmount = 0.0f; // 去背景遮盖
                    lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    lp.x = 0;
                    // With TOP|RIGHT gravity, y 250 moves the dialog 250 pixels down from the top
                    // and x 0 keeps it against the right edge.
                    lp.y = 250;
                    window.setAttributes(lp);
                    window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    dialog.show();
                }
            }
        });


        // Without a default city name, no request is made and the content area stays empty.
        String name1 = LocationCache.getDefaultCity().getCityName();
        if(TextUtils.isEmpty(name1)){
            return;
        }
        String[] split = name1.split("_");
        // split never returns null, but a name made only of underscores, such as "_", yields an
        // empty array, which this length check catches.
        if (split==null||split.length<=0){
            return;
        }
        // The part before the first underscore is used, and the call below drops its last
        // character: "Abcd_x" gives "Abcd", which is sent as "Abc".
        String name2 = split[0];

        // Declared with the raw Call type so that one variable can hold either the warning call or
        // the list call. Each branch casts it back to its concrete type.
        retrofit2.Call productListCall ;
        if (naem.equals("天气快报")){
            productListCall  = Services.getDocumentService().getLatestWarn();

            ((retrofit2.Call<PspProductTypeEntity>)productListCall).enqueue(new DefaultCallBack<PspProductTypeEntity>() {
                @Override
                protected void onSuccess(PspProductTypeEntity result) {
                    // A null reply shows a no-data toast. This branch never sets list or loads a
                    // fragment, so the arrows and the picker stay inactive.
                    if (result != null){
                        result.getName();
                    }else {
                        ToastUtil.showToast("暂无数据");
                    }
                }
            });

        }else {

            productListCall  = Services.getDocumentService().localProductList(catagory,naem,TextUtils.isEmpty(name1)?"":name2.substring(0,name2.length()-1));
            Log.e("test", productListCall .request().url().toString());
            // call is a final copy of the request, which the anonymous callback uses to log the
            // URL.
            final retrofit2.Call call = productListCall;
            ((retrofit2.Call<ProductResponse>)productListCall ).enqueue(new DefaultCallBack<ProductResponse>() {
                @Override
                protected void onSuccess(ProductResponse result) {
                    Log.e("test", call.request().url().toString());
                    // Only a msg of "ok" updates the view. The first item is shown when the content
                    // list is non-empty.
                    if ("ok".equals(result.getMsg())) {
                        list = result.getData().getContent();
                        String[] names = new String[list.size()];
                        for (int i = 0; i < list.size(); i++) {
                            names[i] = list.get(i).getNametime();
                        }
                        if (!list.isEmpty()) {
                            product = list.get(0);
                            loadData();
                        }
                    }
                }
            });
        }




    }

    //上个文件：iv_previous点击事件，下个文件：iv_next点击事件
    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        name = parms.getStringExtra("name");
        title_str = parms.getStringExtra("title");
        catagory = parms.getStringExtra("catagory");
        more = (ImageView) findViewById(R.id.more);

        iv_next = (ImageView) findViewById(R.id.iv_next);
        iv_previous = (ImageView) findViewById(R.id.iv_previous);
        requestData(name, catagory);

    }

    @Override
    protected void initView() {
        super.initView();
        // title_str is the "title" extra, read in initParms.
        setTitle(title_str);

    }
    @Override
    protected void setListener() {
        super.setListener();
        iv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //下一条：spIndex>0
                if(spIndex>0){
                    product = list.get(spIndex-1);
                    //加载当前Fragment
                    loadData();
                    spIndex -= 1;
                }
            }
        });
        iv_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //上一条(spIndex+1)
                if(list!=null&&spIndex<=list.size()-2){
                    product = list.get(spIndex+1);
                    loadData();
                    spIndex += 1;
                }

            }
        });
    }
}
