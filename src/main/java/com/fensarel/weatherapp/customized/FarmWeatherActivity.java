/*
 * Shows farm weather documents as PDFs, chosen through two spinners. initView starts a single
 * network request. On success, the product names fill the first spinner. Choosing a product fills
 * the second spinner with the times of its links and shows the first link's PDF at once. Both
 * spinners index into lists built in response order, with the products kept in resultData, so a
 * spinner position maps straight to a product or a link. Every PDF shown replaces the content of
 * fragment_product with a new PdfFragment.
 */
package com.fensarel.weatherapp.customized;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.base.BaseToolBarActivity;
import com.fensarel.weatherapp.bean.FarmProductBean;
import com.fensarel.weatherapp.bean.FarmProductLinkBean;
import com.fensarel.weatherapp.bean.FarmProductResponse;
import com.fensarel.weatherapp.doc.fragments.PdfFragment;
import com.fensarel.weatherapp.net.DefaultCallBack;
import com.fensarel.weatherapp.net.RetrofitUtil;
import com.fensarel.weatherapp.net.api.DocumentService;
import com.fensarel.weatherapp.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;

public class FarmWeatherActivity extends BaseToolBarActivity {

    private static final String TAG = "FarmWeatherActivity";

    public FarmWeatherActivity() {
        super(R.layout.activity_product_farm, R.string.title_activity_province_guide);
    }

    private NiceSpinner spProduct;
    private NiceSpinner spFile;
    private List<FarmProductBean> resultData;

    @Override
    protected void initView() {
        super.initView();
        spProduct = findViewById(R.id.sp_name);
        spFile = findViewById(R.id.sp_file);
        // The request starts as soon as both spinners are found, since the success callback writes
        // to both of them.
        requestFarmData();
    }

    private void requestFarmData() {
        RetrofitUtil.getService(DocumentService.class)
                .getFarmProduct()
                .enqueue(new DefaultCallBack<FarmProductResponse>() {
                    @Override
                    protected void onSuccess(FarmProductResponse data) {
                        // A null response or an empty product list leaves both spinners without
                        // adapters, and nothing is shown.
                        if (data != null) {
                            resultData = data.getResultData();
                            if (resultData != null && resultData.size() > 0) {
                                // Names are added in response order, so position n in the first
                                // spinner is entry n of resultData. Only each bean's name is used
                                // here.
                                final List<String> productList = new ArrayList<>();
                                for(int i = 0; i < resultData.size(); i++){
                                    FarmProductBean bean = resultData.get(i);
                                    String name = bean.getName();
                                    String type = bean.getType();
                                    List<FarmProductLinkBean> link = bean.getLink();
                                    productList.add(name);
                                }
                                // simple_spinner_item is the platform's one-line text layout, so
                                // each entry shows only the product name.
                                spProduct.setAdapter(new ArrayAdapter<>(
                                        FarmWeatherActivity.this, android.R.layout.simple_spinner_item, productList));
                                spProduct.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        // Each selection rebuilds the file lists from scratch, so
                                        // the second spinner never mixes links from two products.
                                        List<FarmProductLinkBean> linkBeanList = resultData.get(position).getLink();
                                        if (linkBeanList!= null && linkBeanList.size() > 0) {
                                            // Times and URLs are kept as parallel lists: the time
                                            // at position i in the second spinner belongs to the
                                            // URL at index i. For example, links (T1, U1) and (T2,
                                            // U2) list T1 and T2, show U1 at once, and show U2
                                            // when T2 is picked.
                                            List<String> fileTimeList = new ArrayList<>();
                                            final List<String> fileUrlList = new ArrayList<>();
                                            for (FarmProductLinkBean bean : linkBeanList) {
                                                String link = bean.getLink();
                                                String time = bean.getTime();
                                                fileTimeList.add(time);
                                                fileUrlList.add(link);
                                            }
                                            // The spinner is made visible again here because a
                                            // product without links hides it.
                                            spFile.setVisibility(View.VISIBLE);
                                            String url = linkBeanList.get(0).getLink();
                                            showPdfFragment(url);
                                            spFile.setAdapter(new ArrayAdapter<>(FarmWeatherActivity.this, android.R.layout.simple_spinner_item, fileTimeList));
                                            spFile.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                @Override
                                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                    String url = fileUrlList.get(position);
                                                    showPdfFragment(url);
                                                }

                                                @Override
                                                public void onNothingSelected(AdapterView<?> parent) {
                                                }
                                            });
                                        } else {
                                            // A product with no links hides the file spinner and
                                            // removes the PDF of the previous product.
                                            spFile.setVisibility(View.INVISIBLE);
                                            // Clearing the listener keeps the hidden spinner from
                                            // opening a URL from the previous product's list.
                                            spFile.setOnItemSelectedListener(null);
                                            Fragment current = getSupportFragmentManager().findFragmentById(R.id.fragment_product);
                                            if (current != null) {
                                                getSupportFragmentManager().beginTransaction().remove(current).commitAllowingStateLoss();
                                            }
                                            ToastUtil.showToast("暂无数据");
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {
                                    }
                                });
                                // The first product's files are set up directly, the same way a
                                // selection would, so a PDF appears without the user picking a
                                // product.
                                List<FarmProductLinkBean> linkBeanList = resultData.get(0).getLink();
                                if (linkBeanList!= null && linkBeanList.size() > 0) {
                                    List<String> fileTimeList = new ArrayList<>();
                                    final List<String> fileUrlList = new ArrayList<>();
                                    for (FarmProductLinkBean bean : linkBeanList) {
                                        String link = bean.getLink();
                                        String time = bean.getTime();
                                        fileTimeList.add(time);
                                        fileUrlList.add(link);
                                    }
                                    String url = linkBeanList.get(0).getLink();
                                    showPdfFragment(url);
                                    // The second spinner lists the times of the files, not their
                                    // names or URLs.
                                    spFile.setAdapter(new ArrayAdapter<>(FarmWeatherActivity.this, android.R.layout.simple_spinner_item, fileTimeList));
                                    spFile.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            String url = fileUrlList.get(position);
                                            showPdfFragment(url);
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {
                                        }
                                    });
                                } else {
                                    // In this case only the toast is shown: the file spinner keeps
                                    // its visibility and no fragment is removed.
                                    ToastUtil.showToast("暂无数据");
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Builds a new PdfFragment with the URL under the "url" argument and replaces whatever is in
     * fragment_product, so only the latest chosen file is displayed. The URL is passed on as
     * given, without any check.
     */
    private void showPdfFragment(String url) {
        Fragment fragment = new PdfFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_product, fragment);
        // This runs from spinner and network callbacks, possibly after the activity's state has
        // been saved, so the commit allows state loss.
        fragmentTransaction.commitAllowingStateLoss();
    }
}
