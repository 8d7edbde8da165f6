/*
 * Shows the local service documents for a city, grouped into two lists, each under its own title,
 * plus a text shown when nothing comes back. initView builds both recycler views with empty
 * adapters, fills the toolbar spinner with one fixed city and requests that city's data. The
 * network callback reads a map from category key to documents and gives each known category's list
 * to its own adapter. Tapping a row opens PdfActivity with the document's path and a title without
 * its ".pdf" extension.
 */
package com.fensarel.app;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.base.BaseToolBarActivity;
import com.fensarel.weatherapp.bean.LocalServiceBean;
import com.fensarel.weatherapp.bean.LocalServiceEntity;
import com.fensarel.weatherapp.net.DefaultCallBack;
import com.fensarel.weatherapp.net.RetrofitUtil;
import com.fensarel.weatherapp.net.api.LocalService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LocalServiceActivity extends BaseToolBarActivity {

    private AppCompatSpinner citySpinner;
    private RecyclerView geoRecycler;
    private RecyclerView metroRecycler;
    private TextView geoTitle;
    private TextView metroTitle;
    private TextView emptyView;
    ServiceAdapter geoAdapter;
    ServiceAdapter metroAdapter;

    /**
     * Passes the layout and the toolbar title string resource to BaseToolBarActivity.
     */
    public LocalServiceActivity() {
        super(R.layout.activity_local_service, R.string.local_service_title);
    }

    List<LocalServiceBean> geoList;
    List<LocalServiceBean> metroList;

    @Override
    protected void initView() {
        super.initView();
        citySpinner = (AppCompatSpinner) findViewById(R.id.toolbar_city_select_spinner);
        citySpinner.setVisibility(View.VISIBLE);
        geoList = new ArrayList<>();
        metroList = new ArrayList<>();
        geoRecycler = (RecyclerView) findViewById(R.id.rv_geo);
        metroRecycler = (RecyclerView)findViewById(R.id.rv_metro);
        geoTitle = (TextView) findViewById(R.id.tv_geo_title);
        metroTitle = (TextView) findViewById(R.id.tv_metro_title);
        emptyView = (TextView) findViewById(R.id.tv_empty);
        LinearLayoutManager geoManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        LinearLayoutManager metroManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        metroRecycler.setLayoutManager(geoManager);
        geoRecycler.setLayoutManager(metroManager);
        geoRecycler.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        metroRecycler.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        metroList = new ArrayList<>();
        geoList = new ArrayList<>();
        metroAdapter = new ServiceAdapter(metroList);
        geoAdapter = new ServiceAdapter(geoList);
        metroRecycler.setAdapter(metroAdapter);
        geoRecycler.setAdapter(geoAdapter);
        // The spinner holds a single city, and its selection listener does nothing, so the data
        // shown always comes from the request made at the end of initView.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item_layout, new String[]{"宜昌"});
        adapter.setDropDownViewResource(R.layout.myspinner_dropdown_item_layout);
        citySpinner.setAdapter(adapter);
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Requests data for the same city string that the spinner shows.
        requestData("宜昌");
    }

    /**
     * Fetches the city's service map through the Retrofit LocalService and rebuilds the adapters
     * when the response arrives. A null response body changes nothing on screen.
     */
    private void requestData(String city) {
        RetrofitUtil.getService(LocalService.class)
                .getNativeService(city)
                .enqueue(new DefaultCallBack<LocalServiceEntity>() {
                    @Override
                    protected void onSuccess(LocalServiceEntity data) {
                        if (data != null) {
                            Map<String, List<LocalServiceBean>> resultData = data.getResultData();
                            // A null or empty map goes to the else branch. It clears both lists,
                            // hides both titles and shows the empty text.
                            if (resultData != null && resultData.size() > 0) {
                                Set<String> keys = resultData.keySet();
                                if (keys != null && keys.size() > 0) {
                                    // With at least one key, the empty text is hidden before the
                                    // loop. A map whose keys match neither category therefore
                                    // shows no titles, no rows and no empty text.
                                    emptyView.setVisibility(View.GONE);
                                    Iterator<String> iterator = keys.iterator();
                                    while (iterator.hasNext()) {
                                        String key = iterator.next();
                                        // The key "农业气象" feeds metroRecycler and its title, and
                                        // "地质灾害" feeds geoRecycler. Any other key is skipped.
                                        if ("农业气象".equals(key)) {
                                            metroTitle.setVisibility(View.VISIBLE);
                                            metroList = resultData.get(key);
                                            // A new adapter is built around the list taken from
                                            // the response, so the adapter created in initView is
                                            // replaced rather than updated.
                                            metroAdapter = new ServiceAdapter(metroList);
                                            metroRecycler.setAdapter(metroAdapter);
                                        } else if ("地质灾害".equals(key)) {
                                            geoTitle.setVisibility(View.VISIBLE);
                                            geoList = resultData.get(key);
                                            geoAdapter = new ServiceAdapter(geoList);
                                            geoRecycler.setAdapter(geoAdapter);
                                        }
                                    }
                                    // The return skips the line below that shows the empty text.
                                    return;
                                }
                            } else {
                                geoList = null;
                                metroList = null;
                                geoTitle.setVisibility(View.INVISIBLE);
                                metroTitle.setVisibility(View.INVISIBLE);
                                // These adapters are given null lists; getItemCount turns null
                                // into zero rows.
                                metroAdapter = new ServiceAdapter(metroList);
                                metroRecycler.setAdapter(metroAdapter);
                                geoAdapter = new ServiceAdapter(geoList);
                                geoRecycler.setAdapter(geoAdapter);

                            }
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Binds one document per row: a title, a publish time and a click that opens the PDF.
     */
    class ServiceAdapter extends RecyclerView.Adapter<ServiceViewHolder> {

        private List<LocalServiceBean> items;

        public ServiceAdapter(List<LocalServiceBean> items) {
            this.items = items;
        }

        @Override
        public void onBindViewHolder(ServiceViewHolder serviceViewHolder, int i) {
            LocalServiceBean localServiceBean = items.get(i);
            String title = localServiceBean.getFilename();
            // The title is cut at the last ".pdf", so anything after it is dropped too. For
            // example, "x.pdf.bak" has lastIndexOf 1 and becomes "x", and "report.pdf" becomes
            // "report".
            if (title.contains(".pdf")) {
                title = title.substring(0, title.lastIndexOf(".pdf"));
            }
            String path = localServiceBean.getPath();
            String publishTime = localServiceBean.getTime();
            serviceViewHolder.titleView.setText(title);
            serviceViewHolder.publishTimeView.setText(publishTime);
            // The anonymous listener can only capture effectively final locals, and title is
            // reassigned above, so it is copied here.
            String pdfTitle = title;
            serviceViewHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(LocalServiceActivity.this, PdfActivity.class);
                    // PdfActivity reads these "url" and "title" extras in its initView.
                    intent.putExtra("url", path);
                    intent.putExtra("title", pdfTitle);
                    startActivity(intent);
                }
            });
        }

        @Override
        public ServiceViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.local_service_rv_item, viewGroup, false);
            return new ServiceViewHolder(inflate);
        }

        @Override
        public int getItemCount() {
            // Returns zero for a null list, which the empty branch of requestData relies on.
            return items == null ? 0 : items.size();
        }
    }

    /**
     * Caches the title, publish time and clickable root views of one inflated
     * local_service_rv_item row.
     */
    class ServiceViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView publishTimeView;
        LinearLayout root;

        public ServiceViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            publishTimeView = itemView.findViewById(R.id.tv_publish_time);
            root = itemView.findViewById(R.id.ll_root);
        }
    }
}
