/*
 * Shows the product list in a ListView whose rows pair each product with a stored on/off switch
 * record. A pull-to-refresh, which starts by itself when the view is built, and two EventBus
 * events all lead into requestListData. That method copies products from MyApplication, makes sure
 * the CustomerDBOperate switch table has a row per product, and binds a fresh CustomizedAdapter.
 * The fragment registers for events in onCreate and unregisters in onDestroy. The list field is
 * created once in initView and reused by every refresh.
 */
package com.fensarel.weatherapp.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fensarel.weatherapp.MyApplication;
import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.bean.CustomerProductModel;
import com.fensarel.weatherapp.bean.customer.CustomerSwitch;
import com.fensarel.weatherapp.cache.CustomerCache;
import com.fensarel.weatherapp.cache.ProductCache;
import com.fensarel.weatherapp.customized.CustomizedAdapter;
import com.fensarel.weatherapp.customized.MessageEvent;
import com.fensarel.weatherapp.customized.ProductUtil;
import com.fensarel.weatherapp.customized.SelectServiceActivity;
import com.fensarel.weatherapp.personage.event.LoginActEvent;
import com.fensarel.weatherapp.personage.login.LoginActivity;
import com.fensarel.weatherapp.util.CustomerDBOperate;
import com.fensarel.weatherapp.util.Utils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 定制
 *
 */

public class CustomizedFragment extends Fragment {

    private static final String TAG = "CustomizedFragment";

    /**
     * Extra key under which itemClick passes the product id to SelectServiceActivity.
     */
    public static final String INTENT_DATA = "custom_name";

    private View status_bar;
    private  ListView customized_lv;
    private View view;
    private CustomizedAdapter adapter;
    private RefreshLayout mRefreshLayout;
    private List<CustomerProductModel> list;
    private List<CustomerSwitch> customerSwitchList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.customized_layout, container, false);
        // initView must run first, because it creates the list and the ListView that
        // requestListData fills.
        initView();
        initRefresh();
        // Fires the refresh listener set in initRefresh, so the first load goes through onRefresh
        // rather than a direct call; initRefresh must already have assigned mRefreshLayout.
        mRefreshLayout.autoRefresh();
        return view;
    }

    private void initRefresh(){
        mRefreshLayout = (RefreshLayout) view.findViewById(R.id.refresh);
        mRefreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能

        mRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Timeout: if the indicator is still spinning 5000 ms after the pull, it is closed
                // here, since requestListData never calls finishRefresh itself.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mRefreshLayout.isRefreshing()) {
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadmore(false);
                        }
                    }
                }, 5000);
                requestListData();
            }
        });
    }

    private void initView(){
        status_bar = view.findViewById(R.id.status_bar);
        // -1 is MATCH_PARENT, so the spacer spans the full width and is exactly as tall as the
        // system status bar.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, Utils.getStatusBarHeight(getContext()));
        status_bar.setLayoutParams(layoutParams);

        customized_lv = view.findViewById(R.id.customized_lv);
        customized_lv.setDivider(new ColorDrawable(getResources().getColor(R.color.background_color)));
        // Rows are separated by a 20 px band in the background colour.
        customized_lv.setDividerHeight(20);

        // Created once and never replaced; requestListData clears and refills this same instance
        // on each refresh.
        list = new ArrayList<>();
    }

    /**
     * Writes the default switch row for the product at index i: its id and name, with show set to
     * false.
     */
    private void initDB(List<CustomerProductModel> list, int i) {
      // 这个是初始化的时候，界面上显示哪几个
        CustomerProductModel model = list.get(i);
        Integer id = model.getId();
        String name = model.getName();
        getIcon(model.getId());

        //将定制列表各自开关状态存入数据库
        CustomerSwitch customerSwitch = new CustomerSwitch();
        customerSwitch.setProdcutId(id);
        customerSwitch.setTitle(name);
        customerSwitch.setShow(false);
        customerSwitch.save();;
    }

    /**
     * 设置各种个性栏目的图标
     * @return
     */
    private int getIcon(int id){
        // Maps a product id to its drawable; only the ten ids listed have their own icon, and
        // every other id falls back to ca_need_update.
        switch (id){
            case 1: return  R.drawable.ca_ele;
            case 2: return  R.drawable.ca_warn;
            case 5: return  R.drawable.ca_geowarn;
            case 8: return  R.drawable.ca_radar;
            case 13: return  R.drawable.ca_scenery;
            case 14: return  R.drawable.ca_sate;
            case 15: return  R.drawable.ca_live;
            case 16: return  R.drawable.ca_air;
            case 17: return  R.drawable.ca_family_city;
            case 18: return  R.drawable.ca_clothes;
            default: return R.drawable.ca_need_update;
        }
    }


    private void requestListData() {
        //获取服务器数据
        ProductCache.append(MyApplication.getProductList());
        // Clearing first keeps repeated refreshes from piling up duplicate rows.
        list.clear();
        list.addAll(MyApplication.getProductList());

        // A null or empty result takes the else branch below and seeds one row per product.
        customerSwitchList = CustomerDBOperate.getInstance().loadCustomerSwitchs();

        if (customerSwitchList != null && customerSwitchList.size() >=1 ) {
            //如果数据库中已有数据但数据有更新，则更新数据库数据
            if (customerSwitchList.size() < list.size()) {
                // The sync runs only when there are fewer stored rows than products, e.g. 3 rows
                // and 5 products; equal or larger counts leave the table untouched even if the ids
                // differ. Each product is then checked, and in that example the 2 without a row
                // get one.
                for (int i = 0; i < list.size(); i++) {
                    CustomerProductModel model = list.get(i);
                    Integer id = model.getId();
                    getIcon(model.getId());
                    String name = model.getName();
                    int j = 0;
                    while (j < customerSwitchList.size() && id != customerSwitchList.get(j).getProdcutId()) j++;
                    {
                        // j reaches the list size only when the linear scan ran to the end without
                        // finding a row for this product id, so the product has no switch yet.
                        if (j == customerSwitchList.size()) {
                            //将定制列表各自开关状态存入数据库
                            CustomerSwitch customerSwitch2 = new CustomerSwitch();
                            customerSwitch2.setProdcutId(id);
                            customerSwitch2.setTitle(name);
                            customerSwitch2.setShow(false);
                            CustomerDBOperate.getInstance().saveCustomerSwitch(customerSwitch2);
                        }
                    }
                }
                // Reload so the adapter sees the rows just saved together with the old ones.
                customerSwitchList = CustomerDBOperate.getInstance().loadCustomerSwitchs();
            }
        } else {
            //如果数据库中没有数据，则初始化数据库数据
            for (int i = 0; i < list.size(); i++) {
                // Empty-table path: every product gets a default row via initDB, e.g. 5 products
                // yield 5 rows, and then the table is reloaded.
                initDB(list, i);
            }
            customerSwitchList = CustomerDBOperate.getInstance().loadCustomerSwitchs();
        }

        // A new adapter is built on every call instead of notifying the old one, so the ListView
        // is rebound to the latest products and switches.
        adapter = new CustomizedAdapter(getActivity(), list, customerSwitchList);
        customized_lv.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy bracket the window in which the two
        // @Subscribe methods receive events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because requestListData touches the ListView; only events
     * flagged as subscribe trigger a reload, and others are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscribeEvent(MessageEvent event) {
        if (event.isSubscribe()) {
            Log.d(TAG, "订阅");
            requestListData();
        }
    }

    /**
     * Any login event reloads the list, whatever it contains.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginActEvent event) {
        Log.d(TAG, "登录刷新");
        requestListData();
    }

    /**
     * Decides where a tapped product leads. State 2 opens it at once. Otherwise a logged-out user
     * is sent to LoginActivity, a logged-in user with no idcustomer goes to SelectServiceActivity
     * with the product id, and one with an idcustomer opens the product.
     */
    private void itemClick(int position) {
        //先判断是否登录
        CustomerProductModel model = list.get(position);
        //如果是免费的
        if (model.getState() == 2) {
            ProductUtil.openProductActivity(getActivity(), model);
        } else {
            if (CustomerCache.isLogin()) {
                //是否已租用
                if (model.getIdcustomer() == null) {
                    //去租用
                    Intent intent = new Intent(getActivity(), SelectServiceActivity.class);
                    intent.putExtra(INTENT_DATA, model.getId());
                    startActivity(intent);
                } else {
                    ProductUtil.openProductActivity(getActivity(), model);
                }
            } else {
                //去登录
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        }
    }
}
