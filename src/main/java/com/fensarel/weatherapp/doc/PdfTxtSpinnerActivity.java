/*
 * Lists the weather products of one category and shows the selected one, choosing the content
 * fragment by file format. initParms reads the name, title and category extras, finds the buttons
 * and calls requestData. requestData wires the date-picker dialog and fetches the product list,
 * and the first product of a successful reply is loaded. The fields list, product and spIndex are
 * shared by the list callback, the picker and the arrow buttons, and spIndex is meant to stay the
 * position of product in list. loadData is the only place in this file that replaces the content
 * fragment.
 */
package com.fensarel.weatherapp.doc;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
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
import com.fensarel.weatherapp.doc.fragments.PdfFragment;
import com.fensarel.weatherapp.doc.fragments.TxtFragment;
import com.fensarel.weatherapp.net.DefaultCallBack;
import com.fensarel.weatherapp.net.RetrofitUtil;
import com.fensarel.weatherapp.net.Services;
import com.fensarel.weatherapp.net.api.DocumentService;

import java.util.List;

public class PdfTxtSpinnerActivity extends BaseToolBarActivity {
    private Fragment fragment;
    private ProductCategory category;
    private Product product;
    private String name;
    private String title_str;
    private String catagory;
    /**
     * Starts at 0, which matches the first item loaded after the request succeeds.
     */
    int spIndex = 0;//默认选中项
    ImageView iv_next;
    ImageView iv_previous;

    public PdfTxtSpinnerActivity() {
        super(R.layout.activity_pdf_txt_spinner, R.string.title_activity_product_weather);
    }

    ImageView more;
    private List<Product> list;

    //按文件格式加载对应的Fragment
    private void loadData() {
        // The format is compared case-sensitively, so only upper-case TXT, DOC and PDF are
        // handled. Any other value leaves the current fragment on screen.
        String format = product.getFormat();
        switch (format) {
            case "TXT":
                fragment = new TxtFragment();
                break;
            case "DOC":
            case "PDF":
                fragment = new PdfFragment();
                break;
            default:
                fragment = null;
                break;
        }
        if (fragment != null) {
            Bundle args = new Bundle();
            // The fragment receives the whole Product, as a Serializable, under the "product" key.
            args.putSerializable("product", product);
            fragment.setArguments(args);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fl_container, fragment);
            // commitAllowingStateLoss lets the replace go through even when it is triggered from a
            // network callback after the activity's state was saved. The cost is that the change
            // can be lost on restore.
            transaction.commitAllowingStateLoss();

        }
    }

    private void requestData(String naem, String catagory) {
        // The picker listener is attached before the request is sent. Until the list arrives, a
        // tap on more does nothing.
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (list == null) {
                    return;
                } else {
                    final Dialog dialog = new Dialog(PdfTxtSpinnerActivity.this, R.style.dialog_);
                    View view1 = View.inflate(PdfTxtSpinnerActivity.this, R.layout.dialog_select_date, null);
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
                    rv.setLayoutManager(new LinearLayoutManager(PdfTxtSpinnerActivity.this));

                    //9.设置适配器
                    DateAdapter dateAdapter = new DateAdapter(PdfTxtSpinnerActivity.this, list, spIndex);
                    rv.setAdapter(dateAdapter);

                    //点击相应时间，刷新内容
                    dateAdapter.setOnItemClickListener(new DateAdapter.OnItemClickListener() {
                        @Override
                        public void onClick(int position) {
                            // spIndex and product are set together, so the arrow buttons continue
                            // from the chosen position.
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
                    // dialogWindow is the same Window as window, so this gravity replaces the TOP
                    // set above. The later setAttributes call on window applies these params.
                    dialogWindow.setGravity(Gravity.TOP | Gravity.RIGHT);
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    lp.dimAmount = 0.0f; // 去背景遮盖
                    lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    lp.x = 0;
                    // With TOP|RIGHT gravity, x 0 keeps the dialog against the right edge and y
                    // 250 moves it 250 pixels down from the top.
                    lp.y = 250;
                    window.setAttributes(lp);
                    window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    dialog.show();
                }
            }
        });
        // The 天气快报 name is served by RetrofitUtil.getJimuService. Every other name uses
        // Services.getDocumentService().
        DocumentService documentService = naem.equals("天气快报") ? RetrofitUtil.getJimuService(DocumentService.class) : Services.getDocumentService();

        retrofit2.Call<ProductResponse> productListCall = documentService.productList(catagory, naem);
        Log.e("test", productListCall.request().url().toString());
        productListCall.enqueue(new DefaultCallBack<ProductResponse>() {
            @Override
            protected void onSuccess(ProductResponse result) {
                // Only a msg of "ok" changes anything, and the constant-first equals also
                // tolerates a null msg. The first item becomes the shown product when the content
                // list is non-empty. spIndex is not reset here.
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
        // title_str is filled from the "title" extra in initParms, so the title is set only if
        // initParms has run first.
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
