/*
 * Shows weather-service documents by category. A popup tree lists the categories the subclass
 * returns from getProducts(). Picking a leaf loads that category's file list from the document
 * service, and the chosen file is shown in a PDF or text fragment. initParms reads the default
 * category and file names from the intent, and initView uses them while building the tree, so it
 * must run first. A ProductLoader fills the file spinner and wires the arrow and date-list
 * controls, all sharing the spIndex position. The toolbar save action re-queries the saved catalog
 * and filename and downloads the matching file.
 */
package com.fensarel.weatherapp.doc.news;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.adapter.DateAdapter;
import com.fensarel.weatherapp.bean.ProductResponse;
import com.fensarel.weatherapp.bean.PspProductTypeEntity;
import com.fensarel.weatherapp.bean.base.PageResult;
import com.fensarel.weatherapp.doc.Product;
import com.fensarel.weatherapp.doc.ProductCategory;
import com.fensarel.weatherapp.doc.ProductTreeViewHolder;
import com.fensarel.weatherapp.doc.fragments.PdfFragment;
import com.fensarel.weatherapp.doc.fragments.TxtFragment;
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
 * Subclasses pass a string resource id that the base class receives with the shared layout.
 * initView reads it again as strTitle to decide whether the arrows and date-list button are
 * hidden.
 */
public abstract class ProductBaseActivity extends BaseToolBarActivity {
    private static final String TAG = "ProductBaseActivity";
    /**
     * Intent extra naming the category to preselect. initView compares it with getValueName() of
     * both top-level categories and their children.
     */
    public static final String ARG_DEFAULT_PRODUCT_CATALOG = "default_product";
    /**
     * Intent extra naming a file to preselect. It is matched as a substring of each loaded
     * filename, and only on the first successful normalLoader response.
     */
    public static final String ARG_DEFAULT_FILE_NAME = "default_filename";

    /**
     * Built in initView around the category tree. The selector's click listener shows or hides it,
     * and a leaf click in the tree dismisses it.
     */
    PopupWindow productPopup;

    private TextView spProduct;
    private NiceSpinner spFile;

    private ImageView iv_previous;
    private ImageView iv_next;
    private ImageView more;
    private LinearLayout ll_select;
    /**
     * Last file list received by normalLoader; each successful response replaces it.
     */
    private List<Product> contentList;
    /**
     * Fragment now in R.id.fragment_product. switchFragment uses it to skip a repeat switch and to
     * remove the old fragment.
     */
    private Fragment currentFragment;
    /**
     * Currently selected leaf category, set from a tree click or from the default chosen in
     * initView.
     */
    private ProductCategory productCategory;
    private String defaultProductName;//要默认展示的产品名称
    private String defaultFileName;//要默认展示的产品的文件名
    /**
     * saveCatalog and saveFilename are the pair the toolbar save action sends to downloadFile.
     * loadData first sets them to getName() and the category name, and normalLoader then
     * overwrites them with the remapped pair it actually requests.
     */
    private String saveCatalog;
    private String saveFilename;
    /**
     * A subclass may set this to false before initView runs to hide the category selector.
     */
    protected boolean showProduct = true;

    private static final int FILE_SELECT_CODE = 100;
    private static final int REQUEST_SHARE_FILE_CODE = 120;
    private static final int REQUEST_WRITE_STORAGE_PERMISSION = 121;
    private String content = "极目";
    private String title = "极目";
    private String path = "";
    int resId;
    public String strTitle;
    private int typeCode;

    public ProductBaseActivity(int resId) {
        super(R.layout.activity_product_base_new, resId);
        this.resId = resId;
    }

    /**
     * Either extra may be absent, leaving the name null. The equals checks in initView then never
     * match, so the first product is used.
     */
    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        defaultProductName = parms.getStringExtra(ARG_DEFAULT_PRODUCT_CATALOG);
        defaultFileName = parms.getStringExtra(ARG_DEFAULT_FILE_NAME);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setToolbarBlue(true);
        super.initView(savedInstanceState);
        // 收藏: the toolbar's right-hand text saves the shown product's file (downloadFile).
        tvShare.setText("收藏");
        tvShare.setVisibility(View.VISIBLE);
        // The fields are read on tap, not now, so the save always follows the product loaded most
        // recently.
        tvShare.setOnClickListener(v -> downloadFile(saveCatalog, saveFilename));

        spProduct = $(R.id.sp_product);
        iv_previous = $(R.id.iv_previous);
        iv_next = $(R.id.iv_next);

        spFile = $(R.id.sp_file);

        more = $(R.id.more);
        ll_select = $(R.id.ll_select);
        spProduct.setVisibility(showProduct ? View.VISIBLE : View.GONE);

        // Builds a two-level tree in which each top-level category is a node and its children are
        // leaves under it. The same walk picks the default. A child whose value name matches is
        // chosen. A matching parent selects its first child, but only while nothing is chosen yet.
        // A childless category that matches is chosen itself. For example, a default equal to
        // parent A with children A1 and A2 selects A1, and a later child match overrides it.
        com.unnamed.b.atv.model.TreeNode topNode = com.unnamed.b.atv.model.TreeNode.root();
        ProductCategory defaultProduct = null;
        for (ProductCategory category : getProducts()) {
            com.unnamed.b.atv.model.TreeNode item = new com.unnamed.b.atv.model.TreeNode(category);
            if (category.getChilrenCount() > 0) {
                for (ProductCategory productCategory : category.getChildren()) {
                    item.addChild(new com.unnamed.b.atv.model.TreeNode(productCategory));
                    if (productCategory.getValueName().equals(defaultProductName)
                            || (defaultProduct == null && category.getValueName().equals(defaultProductName))) {
                        defaultProduct = productCategory;
                    }
                }
            } else {
                if (category.getValueName().equals(defaultProductName)) {
                    defaultProduct = category;
                }
            }
            topNode.addChild(item);
        }

        com.unnamed.b.atv.view.AndroidTreeView adapter = new com.unnamed.b.atv.view.AndroidTreeView(this, topNode);
        adapter.setDefaultViewHolder(ProductTreeViewHolder.class);
        adapter.setDefaultNodeClickListener(new com.unnamed.b.atv.model.TreeNode.TreeNodeClickListener() {
            @Override
            public void onClick(com.unnamed.b.atv.model.TreeNode node, Object data) {
                // Only leaves select a product; clicking a parent just expands or collapses it.
                // Choosing the product already named in the selector skips the reload.
                if (node.isLeaf()) {
                    productPopup.dismiss();

                    productCategory = (ProductCategory) data;
                    String name = productCategory.getValueName();
                    if (!spProduct.getText().toString().equals(name)) {
                        //当选择不同的产品时
                        spProduct.setText(name);
                        loadData(productCategory);
                    }
                }
                // Runs for leaves and parents alike, but only changes the arrow when the holder
                // shows one. The image is picked from isExpanded() at the moment of the click.
                ImageView ivIcon = node.getViewHolder().getView().findViewById(R.id.iv_icon);
                if (ivIcon.getVisibility() == View.VISIBLE) {
                    ivIcon.setImageResource(node.isExpanded() ? R.mipmap.ic_arrow_right : R.mipmap.ic_arrow_down);
                }
            }
        });

        View contentView = adapter.getView();
        contentView.setBackgroundResource(R.drawable.popup_tree_bg);
        contentView.setPadding(0, 10, 0, 10);
        // Full width with wrapped height; touches outside the popup dismiss it.
        productPopup = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        productPopup.setOutsideTouchable(true);

        // No category matched the intent extra, or none was given, so the first product is used,
        // descending to its first child if it has any. getProducts() must not be empty here, since
        // get(0) is called on it.
        if (defaultProduct == null) {
            //默认展示第一个产品（如果没有传参数请求指定的产品）
            defaultProduct = getProducts().get(0);

            // Only for this page name, the latest warning type is also fetched. When it arrives,
            // every top-level category whose name equals the returned name is loaded, which may
            // replace the default loaded below. A null result shows a no-data toast instead.
            if ("气象灾害防御产品".equals(getName())){
                Services.getDocumentService().getLatestWarn().enqueue(new DefaultCallBack<PspProductTypeEntity>() {
                    @Override
                    protected void onSuccess(PspProductTypeEntity data) {
                        if (data!= null){
                            String latestStr = data.getName();
                            for (ProductCategory category : getProducts()) {
                                if (data.getName().equals(category.getName())){
                                    loadData(category);
                                }
                            }
                        }else {
                            ToastUtil.showToast("暂无数据");
                        }
                    }
                });
            }

            if (defaultProduct.getChilrenCount() > 0) {
                defaultProduct = defaultProduct.getChildren().get(0);
            }
        }
        // Stores the default as the current selection and loads it, whether it came from the
        // intent or from the fallback above.
        loadData(productCategory = defaultProduct);


        strTitle = getString(resId);
        // For these titles, ll_select is shown while the date-list button and both arrows are
        // hidden, leaving the spinner as the way to change files.
        if (strTitle.equals("流域") || strTitle.equals("电力") || strTitle.equals("交通") || strTitle.equals("旅游") || strTitle.equals("环境") || strTitle.equals("农业") || strTitle.equals("遥感") || strTitle.equals("人影")) {
            ll_select.setVisibility(View.VISIBLE);
            more.setVisibility(View.GONE);
            iv_next.setVisibility(View.GONE);
            iv_previous.setVisibility(View.GONE);
        }

    }


    @Override
    protected void setListener() {
        super.setListener();
        spProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productPopup.isShowing()) {
                    productPopup.dismiss();
                } else {
                    // The negative y offset lifts the popup by the selector's own height, so it
                    // opens over the selector instead of below it.
                    productPopup.showAsDropDown(spProduct, 0, -spProduct.getHeight() );
                }
            }
        });
    }

    /**
     * Name of the page. It is sent as the default parent catalog in service requests and compared
     * against fixed page names.
     */
    public abstract String getName();

    /**
     * Category tree for the popup. initView calls it again for the fallback default and inside the
     * warning callback, so those steps rely on it returning the same list each time.
     */
    public abstract List<ProductCategory> getProducts();

    /**
     * Routes the load. Categories flagged standalone go to standAloneLoader when one is set. Every
     * other category, and standalone ones while no loader is set, goes to normalLoader.
     */
    private void loadData(ProductCategory finalProductCategory) {
        saveCatalog = getName();
        saveFilename = finalProductCategory.getName();
        ProductLoader<? extends Serializable> loader = standAloneLoader;
        if (finalProductCategory.isStandAlone() && loader != null) {
            loader.loadData(finalProductCategory);
        } else {
            normalLoader.loadData(finalProductCategory);
        }
    }

    /**
     * Index of the file on screen within the loaded list. The spinner listener, both arrows and
     * the date dialog all read and write it, which keeps them in step.
     */
    int spIndex = 0;

    /**
     * Loader for one kind of file record T. loadData fetches a category's files and showProduct
     * renders one file. loadProductList joins them through the shared spinner and spIndex. As an
     * inner class it uses the activity's views directly.
     */
    public abstract class ProductLoader<T extends Serializable> {
        List<T> productList;

        public abstract void loadData(ProductCategory finalProductCategory);

        /**
         * A null or empty list does nothing, leaving the previous spinner and fragment in place.
         * With a Product default, the first file whose filename contains the default's filename is
         * shown and selected. For example, "a.pdf" against ["x.pdf", "1a.pdf"] picks index 1. If
         * nothing contains it, nothing is shown and spIndex stays 0. A non-Product default shows
         * the first file. The casts require the list items to be Product.
         */
        public void loadProductList(ProductCategory category, List<T> subList, T defaultFile) {
            if (subList != null && subList.size() > 0) {
                productList = subList;
                // Rewires the controls before showing anything, so their listeners capture this
                // category and list.
                initSpFile(category, subList);
                // Resets the position so the arrows start from the first entry.
                spIndex = 0;
                if (defaultFile != null && defaultFile instanceof Product) {
                    Product sourceFile = (Product) defaultFile;
                    for (int i = 0; i < subList.size(); i++) {
                        Product file = (Product) subList.get(i);
                        if (file.getFilename().indexOf(sourceFile.getFilename()) != -1) {
                            showProduct(category, subList.get(i));
                            //默认选中spFile中的第i项
                            spFile.setSelectedIndex(spIndex = i);
                            break;
                        }
                    }
                } else {
                    showProduct(category, subList.get(0));
                }
            }
        }


        /**
         * Rebinds both arrows, the date dialog and the spinner to this category and list. Each
         * call replaces the listeners from the previous load.
         */
        private void initSpFile(ProductCategory category, List<T> productList) {
            //下一页
            iv_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This button steps to the lower index and stops at 0.
                    if (spIndex > 0) {
                        // 下一个spFile
                        showProduct(category, productList.get(spIndex - 1));
                        spFile.setSelectedIndex(--spIndex);
                    }
                }
            });
            //上一页
            iv_previous.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This button steps to the higher index. The size()-2 bound keeps spIndex+1
                    // inside the list; with 5 files it acts up to index 3 and so reaches index 4.
                    if (spIndex <= productList.size() - 2) {
                        //上一个spFile
                        showProduct(category, productList.get(spIndex + 1));
                        spFile.setSelectedIndex(++spIndex);
                    }
                }
            });
            // Opens a date-list dialog with the current spIndex marked. Picking a row syncs
            // spIndex and the spinner, shows that file and closes the dialog.
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog dialog = new Dialog(ProductBaseActivity.this, R.style.dialog_);
                    View view = View.inflate(ProductBaseActivity.this, R.layout.dialog_select_date, null);
                    dialog.setContentView(view);
                    dialog.getWindow().setGravity(Gravity.TOP);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    RecyclerView rv = view.findViewById(R.id.rv);
                    rv.setLayoutManager(new LinearLayoutManager(ProductBaseActivity.this));
                    //设置RecyclerView的Adapter
                    DateAdapter dateAdapter = new DateAdapter(ProductBaseActivity.this, (List<Product>) productList, spIndex);

                    rv.setAdapter(dateAdapter);
                    dateAdapter.setOnItemClickListener(new DateAdapter.OnItemClickListener() {
                        @Override
                        public void onClick(int position) {
                            spIndex = position;//同步 spIndex
                            spFile.setSelectedIndex(position);
                            showProduct(category, productList.get(position));
                            dialog.dismiss();
                        }
                    });

                    view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    Window window = dialog.getWindow();
                    // Replaces the TOP gravity set earlier, anchoring the dialog to the top-right
                    // corner.
                    window.setGravity(Gravity.TOP | Gravity.RIGHT);
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.dimAmount = 0f;// 去黑背景 0-1 变黑
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.x = 0;
                    // With top gravity, y moves the dialog down from the top edge by 250 pixels.
                    params.y = 250;
                    window.setAttributes(params);
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);// 设置宽高
                    dialog.show();
                }
            });
            // With a null category, the arrows and dialog are still bound, but the spinner keeps
            // its previous adapter and listener.
            if (category != null) {
                String name = category.getValueName();
                // For these two products, the spinner shows labels built from the filenames. A
                // name containing ".png" is cut at its last ".png" and prefixed with "20", so
                // "23010108.png" becomes "2023010108". Other names are shown as they are.
                if ("长江流域定量降水预报".equals(name) || "长江流域面雨量预报".equals(name)) {
                    List<String> nameList = new ArrayList<>();
                    String name2 = "";
                    for (int i = 0; i < productList.size(); i++) {
                        name2 = ((Product) productList.get(i)).getFilename();
                        if (name2.indexOf(".png") != -1) {
                            name2 = "20" + name2.substring(0, name2.lastIndexOf(".png"));
                        }
                        nameList.add(name2);
                    }

                    spFile.setAdapter(new ArrayAdapter<>(ProductBaseActivity.this, android.R.layout.simple_spinner_item, nameList));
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
                    // Other products hand the file objects to the adapter, so each spinner row
                    // shows the object's toString().
                    spFile.setAdapter(new ArrayAdapter<>(ProductBaseActivity.this, android.R.layout.simple_spinner_item, productList));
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
                }
            }
        }

        /**
         * Renders one file. Every navigation path calls it after the index has been chosen.
         */
        public abstract void showProduct(ProductCategory category, T fileInfo);
    }

    private void ShareQQWeiXinWeiBo() {

    }

    /**
     * Leaves the spinner with one empty entry and no listener, so old file names disappear and a
     * selection does nothing. It is used when a product is shown without a file list.
     */
    public void clearSpFile() {
        List<String> list = new ArrayList<>();
        list.add("");
        spFile.attachDataSource(list);
        spFile.setOnItemSelectedListener(null);
    }

    protected void downloadFile(String producType, String productTitle) {
        // Re-queries the saved catalog and filename, passing 10 as the third argument, and picks
        // one entry to download. The choice is the last entry whose filename contains the spinner
        // text; failing that, the spinner's selected index; and an index past the end falls back
        // to 0. Empty spinner text downloads entry 0. A non-ok message, a missing page or an empty
        // list only shows a toast.
        Services.getDocumentService().productList(producType, productTitle, 10).enqueue(new DefaultCallBack<ProductResponse>() {
            @Override
            protected void onSuccess(ProductResponse data) {
                if ("ok".equals(data.getMsg())) {
                    PageResult<Product> pageResult = data.getData();
                    if (pageResult != null) {
                        List<Product> content = pageResult.getContent();
                        if (content != null && content.size() > 0) {
                            int pos = 0;

                            if (spFile!=null && !TextUtils.isEmpty(spFile.getText())){
                                int i = -1;
                                String format = spFile.getText().toString();
                                // There is no break, so when several filenames match, the last one
                                // wins.
                                for (int i1 = 0; i1 < content.size(); i1++) {
                                    if (content.get(i1).getFilename().contains(format)) {
                                        i = i1;
                                    }
                                }
                                if (i == -1) {
                                    //未找到，默认选择当前spinner中的位置
                                    i = spFile.getSelectedIndex();
                                }
                                // Keeps pos inside the list. An index beyond the last entry
                                // falls back to 0, so with 10 entries i = 10 gives 0.
                                pos = i < content.size() ? i : 0;
                            }
                            downloadProduct(content, pos,productTitle);
                        }else {
                            showToast("暂无数据");
                        }
                    }else {
                        showToast("暂无数据");
                    }
                }else {
                    showToast("暂无数据");
                }

            }
        });
    }

    /**
     * Downloads list[downloadFilePosition] under name + nametime + "." + format. nametime is cut
     * at its first dot, and the format is lower-cased, with "doc" saved as "pdf". For example,
     * name "R", nametime "07.1" and format "DOC" give "R07.pdf". The index must lie inside the
     * list.
     */
    public void downloadProduct(List<Product> list, int downloadFilePosition,String classify) {

        DownloadUtil downloadUtil = new DownloadUtil(this);
        Product fileInfo = list.get(downloadFilePosition);

        String filename = fileInfo.getName();
        String nametime = fileInfo.getNametime();
        if (nametime.contains(".")) {
            nametime = nametime.substring(0, nametime.indexOf("."));
        }
        String format = fileInfo.getFormat().toLowerCase();
        if ("doc".equals(format)) {
            format = "pdf";
        }
        downloadUtil.downloadFile(fileInfo.getUrl(), filename + nametime + "." + format, new DownloadListener() {
            @Override
            public void onStart() {
                Log.d(TAG, "onStart: 开始下载");
            }

            @Override
            public void onProgress(int currentLength) {
                Log.d(TAG, "onProgress:下载进度 " + currentLength);
            }

            @Override
            public void onFinish(String path) {
                Log.d(TAG, "onFinish: 下载成功"+path);
                // The only outcomes are toasts and log lines; nothing on screen changes after a
                // save.
                showToast("收藏成功!\n请到业务管理 -> 离线服务中查看!");
            }

            @Override
            public void onFailure() {
                Log.d(TAG, "onFailure: 下载失败");
                showToast("下载失败");
            }
        });

    }

    /**
     * Passing the current fragment again is a no-op. Otherwise the old fragment is removed, so
     * fragments do not pile up in the fragment manager.
     */
    protected void switchFragment(Fragment target) {
        if (currentFragment == target) {
            return;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            // A target that is already added is only shown; otherwise it is added to
            // R.id.fragment_product. In both cases the old fragment is removed.
            if (target.isAdded()) {
                fragmentTransaction.remove(currentFragment);
                fragmentTransaction.show(target);
            } else {
                fragmentTransaction.remove(currentFragment);
                fragmentTransaction.add(R.id.fragment_product, target);
            }
        } else {
            fragmentTransaction.add(R.id.fragment_product, target);
        }
        // commitAllowingStateLoss lets the switch go through even after the activity has saved its
        // state, but the change can be lost if that state is later restored.
        fragmentTransaction.commitAllowingStateLoss();
        // The commit runs later, so target.isAdded() may still be false right after this.
        // currentFragment is set here so the next call compares against the intended target.
        currentFragment = target;
    }

    /**
     * Default loader. It maps the category name to the catalog pair the document service expects,
     * requests that file list, and renders PDF, DOC and TXT files in fragments.
     */
    private ProductLoader<Product> normalLoader = new ProductLoader<Product>() {
        @Override
        public void loadData(ProductCategory finalProductCategory) {
            // catalog starts as the category name sent to the service; productName is the display
            // name shown in the selector.
            String catalog = finalProductCategory.getName();
            String productName = finalProductCategory.getValueName();
            spProduct.setText(productName);
            // The request's parent defaults to the page name. The chain below swaps the parent,
            // the catalog or both for specific names, and names not listed are sent unchanged.
            String parentCatalog = getName();//父类别（流域、交通、电力）
            if ("长江流域过去30天气温距平".equals(catalog) ||
                    "长江流域过去30天降水距平百分率".equals(catalog) ||
                    "长江流域过去10天气温距平".equals(catalog) ||
                    "长江流域过去10天降水距平百分率".equals(catalog)) {
                parentCatalog = "流域指导产品";
            } else if ("华中六省会城市节假日天气预报".equals(catalog)) {
                parentCatalog = "专项气象服务产品";
            } else if ("华中电网三天预报".equals(catalog) || "华中电网未来一周趋势".equals(catalog)) {
                parentCatalog = "电力";
            }else if ("华中电网节假日预报".equals(catalog)){
                parentCatalog = "专项气象服务产品";
                catalog = "华中六省会城市节假日天气预报";
            } else if ("湖北省AQI指数预报".equals(catalog) || "湖北省酸雨监测年报".equals(catalog)) {
                parentCatalog = "环境";
            } else if ("湖北省酸雨监测月报和湖北省酸雨监测年报".equals(catalog)) {
                catalog = "湖北省酸雨监测报告";
            } else if ("农业气象周报".equals(catalog)) {
                catalog = "湖北省农业气象周报";
            } else if ("农用天气预报".equals(catalog)) {
                catalog = "农用天气预报168";
            } else if ("农业气象灾害预警评估".equals(catalog)) {
                catalog = "农业气象灾害预警评估1";
            } else if ("湖北省大气成分监测月报和湖北省大气成分监测年报".equals(catalog)) {
                catalog = "湖北省大气成分监测公报";
            } else if ("长江流域定量降水预报".equals(catalog) ||
                    "长江流域面雨量预报".equals(catalog) ||
                    "三天降水预报".equals(catalog) ||
                    "三天面雨量预报".equals(catalog)) {
                parentCatalog = "流域指导产品";
            } else if ("华中电网月情报分析".equals(catalog)) {
                parentCatalog = "专业气象服务产品";
                catalog = "电力气象分析评价";
            } else if ("湖北省空气污染气象条件预报".equals(catalog)) {
                // This product has no file list. The spinner is cleared, an album fragment is
                // shown and no request is made, so the save pair keeps the values loadData set.
                clearSpFile();
                AlbumFragment albumFragment = new AlbumFragment();
                ProductBaseActivity.this.switchFragment(albumFragment);
                return;
            } else if ("气象短信".equals(catalog)) {
                parentCatalog = "天气预报";
            } else if ("重大气象信息专报(中国局)".equals(catalog)) {
                parentCatalog = "中国局";
                catalog = "重大气象信息专报";
            } else if ("两办刊物信息(中国局)".equals(catalog)) {
                parentCatalog = "中国局";
                catalog = "两办刊物信息";
            } else if ("灾害预警服务快报(中国局)".equals(catalog) || "灾害预警服务快报(中国局)".equals(catalog)) {
                parentCatalog = "中国局";
                catalog = "灾害预警服务快报";
            }
            // Runs after the chain, so these two names are always sent in their short form, under
            // the parent the chain already gave them.
            if ("长江流域定量降水预报".equals(catalog)) {
                catalog = "三天降水预报";
            } else if ("长江流域面雨量预报".equals(catalog)) {
                catalog = "三天面雨量预报";
            }
            // The save action reuses the remapped pair, so it queries the same catalog as this
            // request.
            saveCatalog = parentCatalog;
            saveFilename = catalog;
            Log.d(TAG, "getName(): " + getName() + ",getProducts().get(0):" + catalog);
            Log.d("test", "catalog(): " + parentCatalog + ",getProducts().get(0):" + catalog);
            String finalParentCatalog = parentCatalog;
            Services.getDocumentService().productList(parentCatalog, catalog).enqueue(new DefaultCallBack<ProductResponse>() {
                @Override
                protected void onSuccess(ProductResponse data) {
                    // A non-ok message, a missing page or an empty list falls through to the
                    // no-data toast, while every success path returns early.
                    if ("ok".equals(data.getMsg())) {
                        PageResult<Product> pageResult = data.getData();
                        if (pageResult != null) {
                            contentList = pageResult.getContent();
                            if (contentList != null && contentList.size() > 0) {
                                // defaultFileName is only set from the intent, and it applies to
                                // the first load only. The placeholder Product carries just
                                // the filename for the substring match.
                                if (!TextUtils.isEmpty(defaultFileName)) {
                                    //指定了默认文件，则择选择指定的文件
                                    Product file = new Product();
                                    file.setFilename(defaultFileName);
                                    // Cleared before loading, so later category changes ignore it.
                                    defaultFileName = null;
                                    normalLoader.loadProductList(finalProductCategory, contentList, file);
                                } else {
                                    List<Product> filterList = null;
                                    // For this product, only files whose names contain the product
                                    // name are kept.
                                    if ("湖北气候服务手册".equals(productName)) {
                                        filterList = new ArrayList<>();
                                        for (Product childFile : contentList) {
                                            String childFileName = childFile.getFilename();
                                            if (childFileName.contains("湖北气候服务手册")) {
                                                filterList.add(childFile);
                                            }
                                        }
                                    } else if ("疫情防控".equals(finalParentCatalog)) {
                                        //疫情防控，每天一个产品
                                        Collections.sort(contentList, new Comparator<Product>() {
                                            @Override
                                            public int compare(Product o1, Product o2) {
                                                return o2.getDt() > o1.getDt() ? 1 : (o2.getDt() < o1.getDt() ? -1 : 0);
                                            }
                                        });
                                        String prevTime = DateUtils.reformat(contentList.get(0).getFiletime()
                                                , "yyyy-MM-dd HH:mm:ss"
                                                , "yyyy-MM-dd");
                                        filterList = new ArrayList<>();
                                        filterList.add(contentList.get(0));
                                        for (Product childFile : contentList) {
                                            String itemTime = DateUtils.reformat(childFile.getFiletime()
                                                    , "yyyy-MM-dd HH:mm:ss"
                                                    , "yyyy-MM-dd");
                                            if (itemTime.indexOf(prevTime) != -1) {
                                                continue;
                                            }
                                            prevTime = itemTime;
                                            filterList.add(childFile);
                                        }
                                    }
                                    if (filterList != null) {
                                        //过滤到有效的数据
                                        normalLoader.loadProductList(finalProductCategory, filterList, null);
                                    } else {
                                        //加载所有的数据
                                        normalLoader.loadProductList(finalProductCategory, contentList, null);
                                    }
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
        public void showProduct(ProductCategory category, Product fileInfo) {
            Fragment fragment = null;
            // Matches the exact upper-case format. PDF and DOC both use the PDF viewer. Any other
            // value, including a lower-case one, shows a toast and leaves the current fragment as
            // it is.
            switch (fileInfo.getFormat()) {
                case "PDF":
                case "DOC":
                    fragment = new PdfFragment();
                    break;
                case "TXT":
                    fragment = new TxtFragment();
                    break;
            }
            if (fragment != null) {
                Bundle bundle = new Bundle();
                // The fragments read the category and the file under the keys "category" and
                // "product".
                bundle.putSerializable("category", category);
                bundle.putSerializable("product", fileInfo);
                fragment.setArguments(bundle);
                switchFragment(fragment);
            } else {
                showToast("无法识别的产品");
            }
        }
    };
    /**
     * Null until a subclass sets one; while it is null, standalone categories also go through
     * normalLoader.
     */
    private ProductLoader<? extends Serializable> standAloneLoader = null;

    public void setStandAloneLoader(ProductLoader<? extends Serializable> loader) {
        // Replaces any earlier loader, and takes effect at the next loadData call.
        this.standAloneLoader = loader;
    }

    /**
     * 检查 应用 是否安装
     */
    public static boolean hasApp(Context context, String packageName) {

        // Scans every installed package and reports whether any has exactly this name. The loop
        // does not stop at a match, so it always walks the whole list. On newer Android versions,
        // package visibility rules can hide packages from this list.
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);

        boolean installed = false;
        for (int i = 0; i < packages.size(); i++) {
            if (packages.get(i).packageName.equals(packageName)) {
                installed = true;
            }
        }
        return installed;
    }
}
