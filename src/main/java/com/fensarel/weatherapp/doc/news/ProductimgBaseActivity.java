/*
 * Base screen for browsing server-hosted weather products, where a subclass supplies a catalog
 * name (getName), a category tree (getProducts) and a title resource. initView builds a popup tree
 * from the categories, picks a starting category from the intent extras, and passes it to
 * loadData. loadData routes the category to a stand-alone loader or to normalLoader. normalLoader
 * maps the category to a server catalog and file name, fetches and filters the product list, and
 * hands it to ProductLoader.loadProductList, which fills the file spinner, wires the step and
 * date-dialog controls, and shows one entry. spIndex is shared by all of those controls, and
 * saveCatalog/saveFilename feed the 收藏 download.
 */
package com.fensarel.weatherapp.doc.news;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.adapter.DateAdapter;
import com.fensarel.weatherapp.bean.ProductResponse;
import com.fensarel.weatherapp.bean.PspProductTypeEntity;
import com.fensarel.weatherapp.bean.base.PageResult;
import com.fensarel.weatherapp.doc.Product;
import com.fensarel.weatherapp.doc.ProductCategory;
import com.fensarel.weatherapp.doc.ProductTreeViewHolder;
import com.fensarel.weatherapp.net.DefaultCallBack;
import com.fensarel.weatherapp.net.DownloadListener;
import com.fensarel.weatherapp.net.Services;
import com.fensarel.weatherapp.personage.info.AlbumFragment;
import com.fensarel.weatherapp.util.DateUtils;
import com.fensarel.weatherapp.util.DownloadUtil;
import com.fensarel.weatherapp.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.angmarch.views.NiceSpinner;

/**
 * Subclasses pass their title string resource to the constructor; the layout is fixed to
 * activity_product_base_img. initView reads the title back from resId to decide which navigation
 * controls are visible.
 */
public abstract class ProductimgBaseActivity extends BaseToolBarActivity {

    /**
     * Intent extra holding the valueName of the category to open first; initView compares it
     * against leaves and parents of getProducts().
     */
    public static final String ARG_DEFAULT_PRODUCT_CATALOG = "default_product";
    /**
     * Intent extra holding part of a file name; on the first successful load, the first list entry
     * whose filename contains it is shown instead of entry 0.
     */
    public static final String ARG_DEFAULT_FILE_NAME = "default_filename";
    private static final String TAG = "ProductBaseActivity";
    private static final int REQUEST_WRITE_STORAGE_PERMISSION = 121;
    private static final int REQUEST_SHARE_FILE_CODE = 120;
    private static final int FILE_SELECT_CODE = 100;
    /**
     * Read once in initView to show or hide the product selector, so a subclass must set it before
     * initView runs.
     */
    protected boolean showProduct = true;
    private String defaultProductName;
    private String defaultFileName;
    private ProductCategory productCategory;
    /**
     * Catalog and file name that the 收藏 action downloads. loadData first resets them to getName()
     * and the category name, and normalLoader then overwrites them with its mapped pair.
     */
    private String saveCatalog;
    private String saveFilename;
    private TextView spProduct;

    private ImageView iv;
    private WebView wv;
    /**
     * Full content list from the last successful normalLoader request, before any filtering.
     */
    private List<Product> contentList;
    private ImageView iv_previous;
    private ImageView iv_next;
    private NiceSpinner spFile;
    private ImageView more;
    private LinearLayout ll_select;
    private int typeCode;
    private String content = "示例应用";
    private String title = "示例应用";
    private String path = "";

    public ProductimgBaseActivity(int resId) {
        super(R.layout.activity_product_base_img, resId);
        this.resId=resId;
    }

    /**
     * Default loader for categories not handled by standAloneLoader: it turns a category into a
     * server request, then shows the result as image plus text.
     */
    private ProductLoader<Product> normalLoader = new ProductLoader<Product>() {

        @Override
        public void loadData(final ProductCategory finalProductCategory) {

            // title starts as the category's name and may be renamed below to match the server's
            // file naming; valueName is what the selector displays.
            String title = finalProductCategory.getName();
            String valueName = finalProductCategory.getValueName();
            spProduct.setText(valueName);
            // Unless a branch below overrides them, the catalog is the subclass's getName() and
            // the file name is the category's own (possibly renamed) title.
            String catalog = getName();
            String filename = "三天面雨量预报";


            // Each branch maps one known category name to a different server catalog, a different
            // title, or both. For example, 华中电网月情报分析 is requested as file 电力气象分析评价 in catalog
            // 专业气象服务产品.
            if ("长江流域过去30天气温距平".equals(title)) {
                catalog = "流域指导产品";
                filename = "三天面雨量预报";
            } else if ("长江流域过去30天降水距平百分率".equals(title)) {
                catalog = "流域指导产品";
            } else if ("长江流域过去10天气温距平".equals(title)) {
                catalog = "流域指导产品";
            } else if ("长江流域过去10天降水距平百分率".equals(title)) {
                catalog = "流域指导产品";
            } else if ("华中六省会城市节假日天气预报".equals(title)) {
                catalog = "专项气象服务产品";
            } else if ("华中电网未来一周趋势".equals(title) ||
                    "华中电网三天预报".equals(title)) {
                catalog = "电力";
            } else if ("华中电网节假日预报".equals(title)) {
                catalog = "专项气象服务产品";
                title = "华中六省会城市节假日天气预报";
            }
            else if ("湖北省AQI指数预报".equals(title) ||
                    "湖北省酸雨监测年报".equals(title)) {
                catalog = "环境";
            } else if ("湖北省酸雨监测月报和湖北省酸雨监测年报".equals(title)) {
                title = "湖北省酸雨监测报告";
            } else if ("农业气象周报".equals(title)) {
                title = "湖北省农业气象周报";
            } else if ("农用天气预报".equals(title)) {
                title = "农用天气预报168";
            } else if ("农业气象灾害预警评估".equals(title)) {
                title = "农业气象灾害预警评估1";
            } else if ("湖北省大气成分监测月报和湖北省大气成分监测年报".equals(title)) {
                title = "湖北省大气成分监测公报";
            } else if ("长江流域定量降水预报".equals(title)) {
                title = "三天降水预报";
                catalog = "流域指导产品";
            } else if ("长江流域面雨量预报".equals(title)) {
                catalog = "流域指导产品";
            } else if ("三天降水预报".equals(title)) {
                catalog = "流域指导产品";
            } else if ("三天面雨量预报".equals(title)) {
                catalog = "流域指导产品";
            } else if ("华中电网月情报分析".equals(title)) {
                title = "电力气象分析评价";
                catalog = "专业气象服务产品";
            } else if ("湖北省空气污染气象条件预报".equals(title)) {

                // This category is shown through AlbumFragment in the fragment container instead
                // of a server list. The spinner is emptied and the method returns before any
                // request or change to saveCatalog/saveFilename.
                clearSpFile();

                AlbumFragment albumFragment = new AlbumFragment();
                switchFragment(albumFragment);
                return;
            } else if ("气象短信".equals(title)) {
                catalog = "天气预报";
            } else if ("重大气象信息专报(中国局)".equals(title)) {
                title = "重大气象信息专报";
                catalog = "中国局";
            } else if ("两办刊物信息(中国局)".equals(title)) {
                title = "两办刊物信息";
                catalog = "中国局";
            } else if ("灾害预警服务快报(中国局)".equals(title)
                    || "灾害预警服务快报(中国局)".equals(title)) {
                title = "灾害预警服务快报";
                catalog = "中国局";
            }

            // 面雨量预报保留默认文件名
            if ("长江流域定量降水预报".equals(title)) {
                filename = "三天降水预报";
            } else if (!"长江流域面雨量预报".equals(title)) {
                filename = title;
            }
            // Stores the mapped pair so the 收藏 action requests the same list that is being shown.
            saveCatalog = catalog;
            saveFilename = filename;
            Log.d(TAG, "getName(): " + getName() + ",getProducts().get(0):" + filename);

            Log.d("test", "catalog(): " + catalog + ",getProducts().get(0):" + filename);

            // Effectively final copy of catalog for use inside the anonymous callback.
            final String finalCatalog = catalog;
            // The list is shown only when msg is "ok", data is non-null and content is non-empty.
            // Every other outcome falls through to the "暂无数据" toast at the end.
            Services.getDocumentService().productList(catalog, filename).enqueue(new DefaultCallBack<ProductResponse>() {
                @Override
                protected void onSuccess(ProductResponse response) {
                    if ("ok".equals(response.getMsg())) {

                        PageResult<Product> result = response.getData();
                        if (result != null) {
                            contentList = result.getContent();
                            if (contentList != null && contentList.size() > 0) {
                                // When a file name came in with the intent, the entry whose
                                // filename contains it is selected instead of the first one, on
                                // the first load only.
                                if (!TextUtils.isEmpty(defaultFileName)) {
                                    Product product = new Product();
                                    product.setFilename(defaultFileName);
                                    // Cleared so that later category changes show their first
                                    // entry rather than searching for this name again.
                                    defaultFileName = null;
                                    // The placeholder Product carries only the filename;
                                    // loadProductList picks the first entry whose filename
                                    // contains it.
                                    normalLoader.loadProductList(finalProductCategory, contentList, product);
                                } else {
                                    final String categoryName = finalProductCategory.getValueName();
                                    List<Product> entityList = null;
                                    // For the handbook category, only entries whose filename
                                    // contains the handbook title are kept. If none match, the
                                    // empty list makes loadProductList return without showing
                                    // anything.
                                    if ("湖北气候服务手册".equals(categoryName)) {
                                        entityList = new ArrayList<>();
                                        for (Product product : contentList) {
                                            if (product.getFilename().contains("湖北气候服务手册")) {
                                                entityList.add(product);
                                            }
                                        }
                                    } else if ("疫情防控".equals(finalCatalog)) {
                                        // Sorts by getDt descending, so the newest entry comes
                                        // first.
                                        Collections.sort(contentList, new Comparator<Product>() {
                                            @Override
                                            public int compare(Product o1, Product o2) {
                                                if (o2.getDt() > o1.getDt()) {
                                                    return 1;
                                                }
                                                if (o2.getDt() < o1.getDt()) {
                                                    return -1;
                                                }
                                                return 0;
                                            }
                                        });

                                        // 每天只保留最新的一条
                                        entityList = new ArrayList<>();
                                        // s holds the day of the last kept entry. Because the list
                                        // runs newest first, the first entry seen for each day is
                                        // that day's newest. For example, entries at day A 08:00,
                                        // day A 06:00 and day B 20:00 keep only the first and the
                                        // third.
                                        String s = DateUtils.reformat(contentList.get(0).getFiletime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                                        entityList.add(contentList.get(0));
                                        for (Product product : contentList) {
                                            String ss = DateUtils.reformat(product.getFiletime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                                            // Both strings share the yyyy-MM-dd format, so
                                            // containment here amounts to equality. Index 0 is
                                            // skipped by this test because it was added before the
                                            // loop.
                                            if (ss.indexOf(s) != -1) {
                                                continue;
                                            }
                                            entityList.add(product);
                                            s = ss;
                                        }
                                    }
                                    // entityList stays null for categories that are neither
                                    // filtered nor deduplicated, and then the full server list is
                                    // used.
                                    normalLoader.loadProductList(finalProductCategory, entityList == null ? contentList : entityList, null);
                                }
                                return;
                            }
                        }
                    }
                    ToastUtil.showToast(finalProductCategory.getValueName() + " 暂无数据");
                }
            });
        }

        @Override
        public void showProduct(ProductCategory category, Product product) {
            // The image URL is drawn into iv by Glide, and loadWebPage loads a companion text
            // derived from the same URL into wv.
            loadWebPage(product.getUrl());
            Glide.with(ProductimgBaseActivity.this).load(product.getUrl()).into(iv);
        }

        private void loadWebPage(String url) {

            WebSettings webSettings = wv.getSettings();

            webSettings.setDefaultTextEncodingName("UTF-8");
            webSettings.setJavaScriptEnabled(true);    // 设置与Js交互的权限
            // On API 21 and later, compatibility mode lets the page load some insecure resources
            // from a secure origin.
            if (Build.VERSION.SDK_INT >= 21) {
                webSettings.setMixedContentMode(
                        WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webSettings.setLoadWithOverviewMode(true);
            // No cache, so each load fetches the text again rather than showing a stale copy.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

            wv.setWebViewClient(new MyWebViewClient()); // 设置Web视图
            wv.setWebChromeClient(new WebChromeClient());
            String[] arr = url.split("\\.");
            // 去掉扩展名，加载对应的风险提示文本
            url = url.substring(0, url.length() - 4) + "-风险提示.txt";
            wv.loadUrl(url);
        }
    };


    /**
     * Set through setStandAloneLoader. loadData uses it only for categories whose isStandAlone()
     * is true, and falls back to normalLoader while it is null.
     */
    private ProductLoader<? extends Serializable> standAloneLoader = null;

    /**
     * Scans every installed package and returns true if any has the given name; it keeps scanning
     * after a match. On newer Android versions the list is limited by package visibility rules, so
     * a present app can still be reported as absent.
     */
    public static boolean hasApp(Context context, String packageName) {
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        boolean isinstall = false;
        for (int i = 0; i < packages.size(); i++) {
            if (packages.get(i).packageName.equals(packageName)) {
                isinstall = true;
            }
        }
        return isinstall;
    }

    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        // initView reads defaultProductName when choosing the first category, so this must run
        // before initView.
        defaultProductName = parms.getStringExtra(ARG_DEFAULT_PRODUCT_CATALOG);
        defaultFileName = parms.getStringExtra(ARG_DEFAULT_FILE_NAME);
    }

    /**
     * Resolved from resId in initView; a fixed set of titles switches the screen to the ll_select
     * layout.
     */
    public String strTitle;
    /**
     * Index, within the loader's current productList, of the entry on screen. The spinner, the two
     * arrows and the date dialog all read and write it.
     */
    int spIndex = 0;
    int resId;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setToolbarBlue(true);
        super.initView(savedInstanceState);
        // 收藏: the toolbar's right-hand text saves the shown product's file (downloadFile).
        tvShare.setText("收藏");
        tvShare.setVisibility(View.VISIBLE);
        tvShare.setOnClickListener(v -> downloadFile(saveCatalog, saveFilename));
        spProduct = (TextView) $(R.id.sp_product);


        iv = (ImageView) $(R.id.iv);
        wv = (WebView) $(R.id.wv);
        iv_previous = (ImageView) $(R.id.iv_previous);
        iv_next = (ImageView) $(R.id.iv_next);
        spFile = (NiceSpinner) $(R.id.sp_file);
        more = (ImageView) $(R.id.more);
        ll_select = (LinearLayout) $(R.id.ll_select);

        spProduct.setVisibility(showProduct ? View.VISIBLE : View.GONE);

        //数据准备
        ProductCategory defProduct = null;
        // Tree for the category popup; only two levels are built, with each category and its
        // direct children.
        com.unnamed.b.atv.model.TreeNode root = com.unnamed.b.atv.model.TreeNode.root();

        List<ProductCategory> productCategoryList = getProducts();
        for (ProductCategory p : productCategoryList) {
            com.unnamed.b.atv.model.TreeNode node = new com.unnamed.b.atv.model.TreeNode(p);
            // For a parent with children, a child matches by its own valueName, and a match on the
            // parent's valueName selects its first child.
            if (p.getChilrenCount() > 0) {
                for (ProductCategory child : p.getChildren()) {
                    node.addChild(new com.unnamed.b.atv.model.TreeNode(child));
                    if (child.getValueName().equals(defaultProductName) || (defProduct == null && p.getValueName().equals(defaultProductName))) {
                        // A direct child match assigns even after a parent match, so an exact
                        // child name later in the list replaces an earlier first-child pick.
                        defProduct = child;
                    }
                }
            } else if (p.getValueName().equals(defaultProductName)) {
                defProduct = p;
            }
            root.addChild(node);
        }

        com.unnamed.b.atv.view.AndroidTreeView adapter = new com.unnamed.b.atv.view.AndroidTreeView(this, root);
        adapter.setDefaultViewHolder(ProductTreeViewHolder.class);

        // 设置节点点击事件
        adapter.setDefaultNodeClickListener(new com.unnamed.b.atv.model.TreeNode.TreeNodeClickListener() {
            @Override
            public void onClick(com.unnamed.b.atv.model.TreeNode node, Object data) {

                // Only a leaf switches the product. It reloads only when its valueName differs
                // from the selector text, so picking the current product again just closes the
                // popup.
                if (node.isLeaf()) {
                    productPopup.dismiss();
                    productCategory = (ProductCategory) data;
                    String text = productCategory.getValueName();
                    if (!spProduct.getText().toString().equals(text)) {
                        spProduct.setText(text);
                        loadData(productCategory);
                    }
                }

                // The arrow is swapped only when the holder shows it: a node that is not expanded
                // at this point gets the down arrow, and an expanded one gets the right arrow.
                ImageView ivArrow = (ImageView) node.getViewHolder().getView().findViewById(R.id.iv_icon);
                if (ivArrow.getVisibility() == View.VISIBLE)
                    ivArrow.setImageResource(!node.isExpanded() ? R.mipmap.ic_arrow_down : R.mipmap.ic_arrow_right);
            }
        });

        //设置popup
        View layout = adapter.getView();
        layout.setBackgroundResource(R.drawable.popup_tree_bg);
        layout.setPadding(0, 10, 0, 10);

        // Full-width popup holding the tree view. It must exist before the selector's click
        // listener in setListener or a leaf click can use it.
        productPopup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        productPopup.setOutsideTouchable(true);

        //默认产品
        ProductCategory productCategory;
        // Without a match, the first category is used, or its first child when it has children.
        if (defProduct == null) {
            productCategory = getProducts().get(0);
            if ("气象灾害防御产品".equals(getName())) {
                // Runs asynchronously next to the default load below. When it returns, every
                // top-level category whose name equals the latest warning's name is loaded, which
                // replaces whatever the default load showed.
                Services.getDocumentService().getLatestWarn().enqueue(new DefaultCallBack<PspProductTypeEntity>() {
                    @Override
                    protected void onSuccess(PspProductTypeEntity pspProductTypeEntity) {
                        if (pspProductTypeEntity != null) {
                            String text = pspProductTypeEntity.getName();
                            List<ProductCategory> categories = getProducts();
                            for (ProductCategory p : categories) {
                                if (pspProductTypeEntity.getName().equals(p.getName())) {
                                    loadData(p);
                                }
                            }

                        } else {
                            ToastUtil.showToast("暂无数据");
                        }

                    }
                });
            }
            if (productCategory.getChilrenCount() > 0) {
                productCategory = productCategory.getChildren().get(0);
            }
        } else {
            productCategory = defProduct;
        }
        // Assigns the field and the local in one step, then starts loading the default category.
        loadData(this.productCategory = productCategory);
        strTitle=getString(resId);

        // For these titles, ll_select is shown and the more, next and previous buttons are hidden.
        if(strTitle.equals("流域")||strTitle.equals("电力")||strTitle.equals("交通")||strTitle.equals("旅游")||strTitle.equals("环境")||strTitle.equals("农业")||strTitle.equals("遥感")||strTitle.equals("人影")) {
            ll_select.setVisibility(View.VISIBLE);
            more.setVisibility(View.GONE);
            iv_next.setVisibility(View.GONE);
            iv_previous.setVisibility(View.GONE);
        }
    }

    PopupWindow productPopup;

    @Override
    protected void setListener() {
        super.setListener();
        spProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the popup. The negative y offset equal to the selector's height places
                // the popup's top at the selector's top instead of below it.
                if (productPopup.isShowing()) {
                    productPopup.dismiss();
                } else {
                    productPopup.showAsDropDown(spProduct, 0, -spProduct.getHeight());
                }
            }
        });
    }

    public abstract String getName();

    public abstract List<ProductCategory> getProducts();

    public void setStandAloneLoader(ProductLoader<? extends Serializable> loader) {
        this.standAloneLoader = loader;
    }

    /**
     * Resets the 收藏 pair to subclass defaults first, so a loader that doesn't set them still
     * leaves a usable catalog and name.
     */
    private void loadData(ProductCategory category) {
        saveCatalog = getName();
        saveFilename = category.getName();
        ProductLoader useLoader = (category.isStandAlone() && standAloneLoader != null) ? standAloneLoader : normalLoader;
        useLoader.loadData(category);
    }

    private Fragment currentFragment;

    /**
     * Passing the current fragment does nothing. The previous fragment is removed, and a fragment
     * added earlier is shown again instead of added twice.
     */
    protected void switchFragment(Fragment fragment) {
        if (currentFragment == fragment) return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            if (fragment.isAdded()) {
                transaction.remove(currentFragment);
                transaction.show(fragment);
            } else {
                transaction.remove(currentFragment);
                transaction.add(R.id.fragment_product, fragment);
            }
        } else {
            transaction.add(R.id.fragment_product, fragment);
        }
        // commitAllowingStateLoss lets the switch happen even after the activity state has been
        // saved, at the cost that the change may be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
        currentFragment = fragment;
    }

    private void ShareQQWeiXinWeiBo() {
    }

    /**
     * 下载文件
     */
    protected void downloadFile(String catalog, final String filename) {
        // Requests the list again with an extra argument of 10, then picks which entry to download
        // from the file spinner's current text.
        Services.getDocumentService().productList(catalog, filename, 10).enqueue(new DefaultCallBack<ProductResponse>() {
            @Override
            protected void onSuccess(ProductResponse response) {
                if ("ok".equals(response.getMsg())) {
                    PageResult<Product> result = response.getData();
                    if (result != null) {
                        List<Product> list = result.getContent();
                        if (list != null && list.size() > 0) {
                            int index = 0;
                            if (spFile != null && !TextUtils.isEmpty(spFile.getText())) {
                                String text = spFile.getText().toString();
                                index = -1;
                                // No break, so the last entry whose filename contains the spinner
                                // text wins. If none matches, the spinner's selected index is used
                                // instead, and with empty spinner text index stays 0.
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i).getFilename().contains(text))
                                        index = i;
                                }
                                if (index == -1) {
                                    index = spFile.getSelectedIndex();
                                }
                            }
                            // An index past the last element resets to 0. With three items,
                            // index 3 becomes 0.
                            if (index >= list.size()) index = 0;
                            downloadProduct(list, index, filename);
                        } else showToast("暂无数据");
                    } else showToast("暂无数据");
                } else showToast("暂无数据");
            }
        });
    }

    /**
     * The index must be within the list. The saved name is the product name, plus nametime cut at
     * its first dot, plus the lowercased format; for example, name A, nametime 1200.5 and format
     * DOC give A1200.pdf.
     */
    public void downloadProduct(List<Product> list, int index, String filename) {
        DownloadUtil downloadUtil = new DownloadUtil(this);
        Product product = list.get(index);
        String fname = product.getName();
        String ftime = product.getNametime();
        if (ftime.contains(".")) ftime = ftime.substring(0, ftime.indexOf("."));
        String format = product.getFormat().toLowerCase();
        if ("doc".equals(format)) {
            format = "pdf";
        }
        downloadUtil.downloadFile(product.getUrl(), fname + ftime + "." + format, new DownloadListener() {
            @Override
            public void onStart() {
                Log.d(TAG, "onStart: 开始下载");
            }

            @Override
            public void onProgress(int progress) {
                Log.d(TAG, "onProgress:下载进度 " + progress);
            }

            @Override
            public void onFinish(String path) {
                Log.d(TAG, "onFinish: 下载成功" + path);
                // Success and failure are reported only through toasts and logs; nothing on screen
                // changes.
                showToast("收藏成功!\n请到业务管理 -> 离线服务中查看!");
            }

            @Override
            public void onFailure() {
                showToast("下载失败");
                Log.d(TAG, "onFailure: 下载失败");
            }
        });
    }

    /**
     * Leaves a single empty entry and removes the selection listener, so picking it cannot show an
     * entry from the previous list.
     */
    public void clearSpFile() {
        List<String> fileList = new ArrayList<>();
        fileList.add("");
        spFile.attachDataSource(fileList);
        spFile.setOnItemSelectedListener(null);
    }

    /**
     * 产品加载器
     *
     * @param <T>
     */
    public abstract class ProductLoader<T extends Serializable> {

        /**
         * 获取数据
         */
        public abstract void loadData(ProductCategory category);

        /**
         * 展示产品
         */
        public abstract void showProduct(ProductCategory category, T t);

        /**
         * Last non-empty list passed to loadProductList.
         */
        List<T> productList;

        /**
         * A null or empty list is ignored and the previous screen stays. Otherwise spIndex resets
         * to 0. With a target, the first entry whose filename contains the target's filename is
         * shown and selected; if none contains it, nothing is shown. Without a target, entry 0 is
         * shown.
         */
        public void loadProductList(final ProductCategory category, List<T> productList, T target) {
            if (productList != null && productList.size() > 0) {
                this.productList = productList;
                initSpFile(category, productList);
                spIndex = 0;
                if (target != null && target instanceof Product) {
                    Product product = (Product) target;
                    for (int i = 0; i < productList.size(); i++) {
                        if (((Product) productList.get(i)).getFilename().indexOf(product.getFilename()) != -1) {
                            showProduct(category, productList.get(i));
                            spFile.setSelectedIndex(spIndex = i);
                            return;
                        }
                    }
                } else
                    showProduct(category, productList.get(0));
            }
        }

        /**
         * Runs on every load and replaces the click listeners of both arrows and the more button,
         * so they always act on this call's category and list.
         */
        private void initSpFile(final ProductCategory category, final List<T> productList) {

            iv_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // iv_next steps to index spIndex - 1 and stops at 0.
                    if (getOuter().spIndex > 0) {
                        showProduct(category, productList.get(getOuter().spIndex - 1));
                        spFile.setSelectedIndex(--spIndex);
                    }
                }
            });
            iv_previous.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // iv_previous steps to spIndex + 1 and stops at the last index. With five
                    // entries and spIndex 3, one click reaches 4, after which the test 4 <= 3
                    // fails.
                    if (spIndex <= productList.size() - 2) {
                        showProduct(category, productList.get(getOuter().spIndex + 1));
                        spFile.setSelectedIndex(++spIndex);
                    }
                }
            });


            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds a dialog listing the current product list with DateAdapter, which
                    // also receives the current spIndex.
                    final Dialog dialog = new Dialog(ProductimgBaseActivity.this, R.style.dialog_); //创建一个Dialog，设置自定义主题
                    View contentView = View.inflate(ProductimgBaseActivity.this, R.layout.dialog_select_date, null);
                    dialog.setContentView(contentView);

                    Window dialogWindow = dialog.getWindow();
                    dialogWindow.setGravity(Gravity.TOP);


                    dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);

                    RecyclerView rv = contentView.findViewById(R.id.rv);
                    LinearLayoutManager llm = new LinearLayoutManager(ProductimgBaseActivity.this);
                    rv.setLayoutManager(llm);
                    DateAdapter dateAdapter = new DateAdapter(ProductimgBaseActivity.this, (List<Product>) productList, spIndex);
                    rv.setAdapter(dateAdapter);
                    dateAdapter.setOnItemClickListener(new DateAdapter.OnItemClickListener() {
                        @Override
                        public void onClick(int position) {
                            // Choosing a row updates spIndex, the spinner and the display
                            // together, then closes the dialog.
                            getOuter().spIndex = position;
                            spFile.setSelectedIndex(position);
                            showProduct(category, productList.get(position));
                            dialog.dismiss();
                        }
                    });

                    View cancel = contentView.findViewById(R.id.cancel);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialogWindow = dialog.getWindow();
                    // Replaces the TOP gravity set earlier. With that gravity, lp.y = 250 offsets
                    // the dialog 250 pixels down from the top edge, and dimAmount 0 leaves the
                    // screen behind it undimmed.
                    dialogWindow.setGravity(Gravity.TOP | Gravity.RIGHT);            //显示在右上角

                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();

                    lp.dimAmount = 0.0f;
                    lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;   //宽度
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;  //高度
                    lp.x = 0;
                    lp.y = 250;
                    dialogWindow.setAttributes(lp);
                    dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    dialog.show();//显示对话框
                }
            });

            // With a null category the spinner keeps its previous adapter and listener.
            if (category != null) {
                String title = category.getValueName();
                // For these two categories the spinner shows filenames with the ".png" suffix
                // removed and "20" prefixed, so "123.png" reads "20123". Names without ".png" are
                // shown as they are.
                if ("长江流域定量降水预报".equals(title) || "长江流域面雨量预报".equals(title)) {
                    List<String> fileList = new ArrayList<>();
                    for (int i = 0; i < productList.size(); i++) {
                        String fname = ((Product) productList.get(i)).getFilename();
                        if (fname.indexOf(".png") != -1) {
                            fname = "20" + fname.substring(0, fname.lastIndexOf(".png"));
                        }
                        fileList.add(fname);
                    }
                    spFile.setAdapter(new ArrayAdapter<String>(ProductimgBaseActivity.this, android.R.layout.simple_spinner_item, fileList));
                    spFile.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            spIndex = position;
                            showProduct(category, productList.get(position));
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            showToast("onNothingSelected");
                        }
                    });
                } else {
                    // Other categories list the entries themselves, so the spinner shows each
                    // entry's toString().
                    spFile.setAdapter(new ArrayAdapter<T>(ProductimgBaseActivity.this, android.R.layout.simple_spinner_item, productList));

                    spFile.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // A spinner pick moves spIndex, which keeps the arrows and the date
                            // dialog in step with it.
                            spIndex = position;
                            showProduct(category, productList.get(position));
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            showToast("onNothingSelected");
                        }
                    });
                }
            }
        }
        /**
         * Returns the enclosing activity so the nested listeners can read and write its spIndex.
         */
        final ProductimgBaseActivity getOuter() {
            return ProductimgBaseActivity.this;
        }
    }


    /**
     * Installing any WebViewClient, even an empty one, makes the WebView load links itself instead
     * of handing them to another app.
     */
    public class MyWebViewClient extends WebViewClient {
    }

}
