/*
 * Hosts a product browser screen: a subclass supplies a screen name and a list of ProductCategory
 * items, which initView turns into a tree shown in a drop-down PopupWindow. Picking a leaf, or the
 * default chosen from the intent extras, goes through loadData. loadData hands the category to the
 * stand-alone loader when the category is flagged and one is set, and otherwise to normalLoader. A
 * loader fetches or builds a product list, loadProductList fills the file spinner and picks an
 * entry, and showProduct builds a fragment by format that switchFragment swaps into the content
 * container. initView's default match reads the fields that initParms fills from the intent.
 */
package com.fensarel.weatherapp.doc;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.unnamed.b.atv.model.TreeNode;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.base.BaseToolBarActivity;
import com.fensarel.weatherapp.bean.ProductResponse;
import com.fensarel.weatherapp.bean.PspProductTypeEntity;
import com.fensarel.weatherapp.bean.base.PageResult;
import com.fensarel.weatherapp.doc.fragments.PdfFragment;
import com.fensarel.weatherapp.doc.fragments.TxtFragment;
import com.fensarel.weatherapp.doc.fragments.WebViewFragment;
import com.fensarel.weatherapp.net.DefaultCallBack;
import com.fensarel.weatherapp.net.Services;
import com.fensarel.weatherapp.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;

/**
 * Subclasses pass a title resource to the constructor and implement getName and getProducts.
 */
public abstract class ProductBaseActivity extends BaseToolBarActivity {

    /**
     * Intent extra key for a file name; when set, the network-backed category wraps it in a
     * Product and tries to select that entry in the fetched list.
     */
    public static final String ARG_DEFAULT_FILE_NAME = "default_filename";
    /**
     * Intent extra key compared against category valueNames in initView to choose the first
     * category loaded.
     */
    public static final String ARG_DEFAULT_PRODUCT_CATALOG = "default_product";
    private static final String TAG = "ProductBaseActivity";
    /**
     * Fragment now in the product container; switchFragment compares against it by identity and
     * removes it on each switch.
     */
    private Fragment currentFragment;
    private String defaultProductName;
    private String defaultFileName;

    private NiceSpinner spFile;
    // 树形结构
    PopupWindow productPopup;
    /**
     * Last leaf picked in the tree popup.
     */
    private ProductCategory productCategory;
    /**
     * Label that opens the tree popup; loaders write the current category's valueName into it.
     */
    private TextView spProduct;

    /**
     * Every subclass shares the activity_product_base layout; only the toolbar title differs.
     */
    public ProductBaseActivity(int titleId) {
        super(R.layout.activity_product_base, titleId);
    }

    // 用以自动定位默认产品目录
    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        // getStringExtra yields null when the extra is absent; a null default then matches no
        // category, because each check calls equals on a category's valueName with it as the
        // argument.
        defaultProductName = intent.getStringExtra(ARG_DEFAULT_PRODUCT_CATALOG);
        defaultFileName = intent.getStringExtra(ARG_DEFAULT_FILE_NAME);
    }

    // 动态分类，文件集合，文件展示可随意组合,默认添加常规Loader
    private ProductLoader<Product> normalLoader = new ProductLoader<Product>() {
        // Only four category names are handled: the first does a network fetch, and the other
        // three each build a single WEB product with a fixed tag and show it with the spinner
        // hidden; any other name only logs.
        @Override
        public void loadData(final ProductCategory finalProductCategory) {
            String category = finalProductCategory.getName();
            // The label shows valueName, while the switch below keys on name.
            spProduct.setText(finalProductCategory.getValueName());
            switch (category) {
                case "农气短信":
                case "农用天气预报xxx":
                case "农业气象灾害预警评估xxx":
                case "湖北省农业气象周报xxx":
                    // Inside the shared case, endsWith picks the branch; each case label ends with
                    // the text its branch tests.
                    if (category.endsWith("农气短信")) {
                        Services.getDocumentService().productList(getName(), category)
                                .enqueue(new DefaultCallBack<ProductResponse>() {
                                    @Override
                                    protected void onSuccess(ProductResponse response) {
                                        // Only a msg of "ok" is handled; any other reply is
                                        // dropped without a toast.
                                        if ("ok".equals(response.getMsg())) {
                                            PageResult<Product> data = response.getData();
                                            if (data != null) {
                                                List<Product> content = data.getContent();
                                                if (content != null && content.size() > 0) {
                                                    // The default file name is wrapped in a bare Product
                                                    // and is selected only if Product.equals finds a
                                                    // list entry equal to it; otherwise loadProductList
                                                    // returns with nothing shown.
                                                    if (!TextUtils.isEmpty(defaultFileName)) {
                                                        Product mProduct = new Product();
                                                        mProduct.setFilename(defaultFileName);
                                                        normalLoader.loadProductList(finalProductCategory, content, mProduct);
                                                    } else
                                                        normalLoader.loadProductList(finalProductCategory, content, null);
                                                    return;
                                                }
                                            }
                                            // Reached when the page is null or its content list is
                                            // null or empty.
                                            ToastUtil.showToast("暂无数据");
                                        }

                                    }
                                });
                    } else if (category.endsWith("湖北省农业气象周报xxx")) {
                        List<Product> tests1 = new ArrayList<>();

                        Product test1 = new Product();
                        test1.setFilename("");
                        test1.setTag("51");
                        test1.setFormat("WEB");
                        tests1.add(test1);
                        // A null category hides the file spinner and shows the list's first entry,
                        // which is this single product.
                        normalLoader.loadProductList(null, tests1, test1);
                    } else if (category.endsWith("农用天气预报xxx")) {
                        List<Product> tests1 = new ArrayList<>();

                        Product test1 = new Product();
                        test1.setFilename("");
                        test1.setFormat("WEB");
                        test1.setTag("91");
                        tests1.add(test1);
                        normalLoader.loadProductList(null, tests1, test1);

                    } else if (category.endsWith("农业气象灾害预警评估xxx")) {
                        List<Product> tests1 = new ArrayList<>();

                        Product test1 = new Product();
                        test1.setFilename("");
                        test1.setFormat("WEB");
                        test1.setTag("52");
                        tests1.add(test1);
                        normalLoader.loadProductList(null, tests1, test1);
                    }
                    break;
            }
            Log.d(TAG, "getName():" + " " + getName() + ",getProducts().get(0):" + category);
        }

        // DOC and PDF share PdfFragment; a format outside the four cases leaves fragment null.
        @Override
        public void showProduct(ProductCategory category, Product product) {
            Fragment fragment = null;
            String format = product.getFormat();
            switch (format) {
                case "DOC":
                case "PDF":
                    fragment = new PdfFragment();
                    break;
                case "TXT":
                    fragment = new TxtFragment();
                    break;
                case "WEB":
                    fragment = WebViewFragment.newInstance(product.getTag());
                    break;
            }
            // Non-web fragments receive category and product as serializable arguments;
            // WebViewFragment gets only the tag through newInstance. With fragment null the else
            // branch runs, because null is never an instance of WebViewFragment, so the toast
            // shows and nothing switches. For format "WEB", the first test fails, the second is
            // false, and the new fragment goes straight to switchFragment.
            if (fragment != null && !((fragment instanceof WebViewFragment))) {
                Bundle args = new Bundle();
                args.putSerializable("category", category);
                args.putSerializable("product", product);
                fragment.setArguments(args);
            } else if (!(fragment instanceof WebViewFragment)) {
                ToastUtil.showToast("无法识别的产品");
                return;
            }
            // A new fragment is built on every call, so the identity check in switchFragment never
            // matches here and the current fragment is always replaced.
            switchFragment(fragment);
        }
    };
    // 依赖型文件集合，文件展示，独立的Loader,如果设置新的Loader，将会替代常规
    private ProductLoader<? extends Serializable> standAloneLoader = null;

    /**
     * Builds the category tree, the popup that hosts it and the click handling, then loads a
     * default category.
     */
    @Override
    protected void initView() {
        super.initView();
        spProduct = (TextView) $(R.id.sp_product);
        spFile = (NiceSpinner) $(R.id.sp_file);

        /***************构建树结构数据*****************/
        TreeNode root = TreeNode.root();
        // The loop never breaks, so a later direct match overrides an earlier one; a parent match
        // fills this only while it is still null.
        ProductCategory defaultCategory = null;
        // Only two levels are built; children of a child are not added to the tree.
        for (ProductCategory cat : getProducts()) {
            TreeNode catNode = new TreeNode(cat);
            if (cat.getChilrenCount() > 0) {// 有子目录，则遍历子目录
                for (ProductCategory catChill : cat.getChildren()) {
                    catNode.addChild(new TreeNode(catChill));
                    // A child matches by its own valueName. A match on the parent selects its
                    // first child.
                    if (catChill.getValueName().equals(defaultProductName) || (defaultCategory == null && cat.getValueName().equals(defaultProductName)))
                        defaultCategory = catChill;
                }
            } else if (cat.getValueName().equals(defaultProductName))// 确定默认目录
                defaultCategory = cat;
            root.addChild(catNode);
        }
        final TreeNode.TreeNodeClickListener productItemClick = new TreeNode.TreeNodeClickListener() {
            @Override
            public void onClick(TreeNode node, Object obj) {
                // Parents load nothing; for them only the arrow icon below changes.
                if (node.isLeaf()) {
                    productPopup.dismiss();// 关闭菜单
                    productCategory = ((ProductCategory) obj);
                    String productName = productCategory.getName();
                    // Picking a leaf whose getName equals the label text does not reload.
                    if (!spProduct.getText().toString().equals(productName)) {
                        spProduct.setText(productName);
                        loadData(productCategory);
                    }
                }
                // 改变节点图标
                ImageView imgView = (ImageView) (node.getViewHolder().getView()).findViewById(R.id.iv_icon);
                // ProductTreeViewHolder hides the icon when node.isLeaf() is true. The arrow is swapped
                // only for nodes where node.isLeaf() is false.
                if (imgView.getVisibility() == View.VISIBLE)
                    imgView.setImageResource(!node.isExpanded() ? R.mipmap.ic_arrow_down : R.mipmap.ic_arrow_right);
            }
        };

        /*************树结构更新，并显示在popWindow***************/
        com.unnamed.b.atv.view.AndroidTreeView productTreeViewAdapter = new com.unnamed.b.atv.view.AndroidTreeView(this, root);
        // Every node, parent or leaf, is drawn by ProductTreeViewHolder.
        productTreeViewAdapter.setDefaultViewHolder(ProductTreeViewHolder.class);
        productTreeViewAdapter.setDefaultNodeClickListener(productItemClick);
        View productTreeView = productTreeViewAdapter.getView();
        productTreeView.setBackgroundResource(R.drawable.popup_tree_bg);
        productTreeView.setPadding(0, 10, 0, 10);

        // The popup spans the full width and wraps the tree's height.
        productPopup = new PopupWindow(productTreeView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        productPopup.setOutsideTouchable(true);

        /****************加载产品************/

        ProductCategory finalProductCategory = defaultCategory;
        // Without a default match, the first category is used, narrowed to its first child if it
        // has any. For example, with products [A(a1, a2), B] and no extra, a1 is loaded.
        if (finalProductCategory == null) {
            finalProductCategory = getProducts().get(0);
            // For this screen name the latest warning is also fetched, and each top-level category
            // whose getName equals the warning's name is loaded when the reply arrives, after the
            // default load below has already run.
            if ("气象灾害防御产品".equals(getName())) {
                Services.getDocumentService().getLatestWarn().enqueue(new DefaultCallBack<PspProductTypeEntity>() {
                    @Override
                    protected void onSuccess(PspProductTypeEntity entity) {
                        if (entity != null) {
                            entity.getName();
                            for (ProductCategory p : getProducts()) {
                                if (entity.getName().equals(p.getName())) {
                                    loadData(p);
                                }
                            }
                        } else ToastUtil.showToast("暂无数据");
                    }
                });
            }
            if (finalProductCategory.getChilrenCount() > 0)
                finalProductCategory = finalProductCategory.getChildren().get(0);
        }
        loadData(finalProductCategory);
    }

    /**
     * Stand-alone categories fall back to normalLoader until setStandAloneLoader supplies a
     * loader.
     */
    private void loadData(ProductCategory category) {
        ProductLoader<?> loader;
        if (category.isStandAlone() && standAloneLoader != null) loader = standAloneLoader;
        else loader = normalLoader;
        loader.loadData(category);
    }

    @Override
    protected void setListener() {
        super.setListener();
        spProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View applicant) {
                // The negative y offset of the label's height makes the popup start at the label's
                // top edge rather than below it.
                if (productPopup.isShowing()) productPopup.dismiss();
                else productPopup.showAsDropDown(spProduct, 0, -spProduct.getHeight());
            }
        });
    }

    public abstract String getName();

    /**
     * Must hold at least one category, since initView reads index 0 when no default matches.
     */
    public abstract List<ProductCategory> getProducts();


    protected void switchFragment(final Fragment targetFragment) {
        if (currentFragment == targetFragment) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            // The outgoing fragment is removed, not hidden, so the container holds only the
            // target; an already-added target is just shown.
            if (targetFragment.isAdded()) {

                transaction.remove(currentFragment).show(targetFragment);
            } else {

                transaction.remove(currentFragment)
                        .add(R.id.fragment_product, targetFragment);
            }
        } else {
            transaction.add(R.id.fragment_product, targetFragment);
        }

        // commitAllowingStateLoss lets the switch run even after the activity state has been
        // saved, though the change may then be lost on restore.
        transaction.commitAllowingStateLoss();

        // Recorded at once, although the commit runs later, so the next call compares against this
        // target.
        currentFragment = targetFragment;
    }

    /**
     * Leaves the spinner with one empty entry and no listener, so later selections show nothing.
     */
    public void clearSpFile() {
        List list = new ArrayList();
        list.add("");
        spFile.attachDataSource(list);
        spFile.setOnItemSelectedListener(null);
    }


    /**
     * Inner class so it can reach spFile and the activity; ArrayAdapter shows each T through its
     * toString.
     */
    public abstract class ProductLoader<T extends Serializable> {
        // 加载数据
        public abstract void loadData(ProductCategory category);

        // 根据产品加载
        public void loadProductList(final ProductCategory cat, final List<T> productList, T selectedProduct) {
            // With a category, the spinner is shown and filled, and a null or empty list returns
            // with nothing shown. A selected product is shown only when it equals a list entry,
            // and that index is then selected; with no selection, entry 0 is shown. Without a
            // category, the spinner is hidden and entry 0 is shown directly.
            if (cat != null) {
                spFile.setVisibility(View.VISIBLE);
                if (productList != null && productList.size() > 0) {
                    initSpFile(cat, productList);
                    if (selectedProduct != null) {
                        for (int j = 0; j < productList.size(); j++) {
                            if (selectedProduct.equals(productList.get(j))) {
                                showProduct(cat, productList.get(j));
                                spFile.setSelectedIndex(j);
                                return;
                            }
                        }
                        return;
                    }
                } else return;
            } else spFile.setVisibility(View.GONE);
            showProduct(cat, productList.get(0));
        }

        private void initSpFile(final ProductCategory cat, final List<T> productList) {
            // The adapter and the listener hold the same productList, so the spinner position i
            // indexes it directly.
            spFile.setAdapter(new ArrayAdapter<>(ProductBaseActivity.this, android.R.layout.simple_spinner_item, productList));
            spFile.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    showProduct(cat, productList.get(i));
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }

        // 展示新的产品
        public abstract void showProduct(ProductCategory category, T product);
    }

    /**
     * Replaces the loader for stand-alone categories; other categories keep using normalLoader.
     */
    public void setStandAloneLoader(ProductLoader<? extends Serializable> standAloneLoader) {
        this.standAloneLoader = standAloneLoader;
    }
}
