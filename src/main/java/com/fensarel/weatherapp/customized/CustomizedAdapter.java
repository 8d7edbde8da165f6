/*
 * Binds customizable products to list rows, each with an icon, a shortened name and a show switch.
 * Each switch is kept in step with the CustomerSwitch record that has the same title. Checked rows
 * are tracked in a map of positions, which getView reseeds from the stored flags on every bind.
 * Toggling a switch updates that map, saves the matching record and posts a CustomerRefreshEvent
 * on the default EventBus. Tapping a row hands its product to ProductUtil to open its screen.
 */
package com.fensarel.weatherapp.customized;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.bean.CustomerProductModel;
import com.fensarel.weatherapp.bean.customer.CustomerSwitch;
import com.fensarel.weatherapp.personage.event.CustomerRefreshEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CustomizedAdapter extends BaseAdapter {
    private Context context;
    private List<CustomerProductModel> list;
    private List<CustomerSwitch> customerSwitchList;
    private boolean isVisible = false;

    /**
     * Holds the positions whose switch should show as checked. A key is present only for true, so
     * lookups use containsKey rather than the stored value.
     */
    private Map<Integer, Boolean> map = new HashMap<>();
    public HashMap<Integer, Boolean> state = new HashMap<>();

    public CustomizedAdapter(Context context, List<CustomerProductModel> list, List<CustomerSwitch> customerSwitchList) {
        this.context = context;
        this.list = list;
        this.customerSwitchList = customerSwitchList;
    }

    @Override
    public int getCount() {
        // A null product list shows as an empty list. getView reads products by position from this
        // list, not through getItem.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold viewHold;
        // Rows are recycled through a ViewHold stored as the view's tag, so the three child
        // lookups run only when a row is first inflated.
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = LayoutInflater.from(context).inflate(R.layout.customized_item_layout, null);
            viewHold.pictureIv = convertView.findViewById(R.id.iv_picture);
            viewHold.titleTv = convertView.findViewById(R.id.tv_title);
            viewHold.showSwitch = convertView.findViewById(R.id.show_switch);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        CustomerProductModel product = list.get(position);
        viewHold.pictureIv.setImageResource(getIcon(product.getId()));
        String title = product.getName();
        // A name of 7 or more characters keeps its first seven and gains "...". For example, an
        // 8-character name becomes its first 7 characters plus "...", while a 6-character name is
        // shown whole.
        if (title.length() > 6){
            title = title.substring(0,7) + "...";
        }
        viewHold.titleTv.setText(title);
        // The map is reseeded from the stored flag every time this row is bound. The switch is
        // found by product name, as the listener below saves it, so a product list with an entry
        // left out (WeatherFragment drops 森林火险) still pairs each row with its own switch.
        int k = 0;
        while (k < customerSwitchList.size() && !product.getName().equals(customerSwitchList.get(k).getTitle())) k++;
        if (k < customerSwitchList.size() && customerSwitchList.get(k).isShow()) {
            map.put(position, true);
        } else {
            map.remove(position);
        }
        // A fresh listener is attached on every bind so that it captures the current position. It
        // is set before setChecked below, so a recycled switch that changes state runs it with the
        // value just seeded from the stored flag.
        viewHold.showSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b) {
                    map.put(position, b);
                } else {
                    map.remove(position);
                }
                String title = list.get(position).getName();

                // Only the first record whose title equals the product name is updated and saved,
                // and the event is posted once for that save. If no title matches, nothing is
                // saved or posted.
                for (int i = 0; i < customerSwitchList.size(); i++) {
                    if(title.equals(customerSwitchList.get(i).getTitle())) {
                        CustomerSwitch customerSwitch = customerSwitchList.get(i);
                        customerSwitch.setShow(b);
                        customerSwitch.save();
                        EventBus.getDefault().post(new CustomerRefreshEvent());
                        break;
                    }
                }
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClick(position);
            }
        });

        // The checked state is applied last, so the row shows the seeded value whatever the
        // recycled view held before.
        if (map != null && map.containsKey(position)) {
            viewHold.showSwitch.setChecked(true);
        } else {
            viewHold.showSwitch.setChecked(false);
        }
        return convertView;
    }

    /**
     * Maps a product id to its icon, falling back to ca_need_update for any id not listed. For
     * example, id 19 gives ca_radar and id 3 gives the fallback.
     */
    private int getIcon(int id) {
        switch (id) {
            case 1:
                return R.drawable.ca_ele;
            case 2:
                return R.drawable.ca_warn;
            case 5:
                return R.drawable.ca_geowarn;
            case 17:
                return R.drawable.ca_family_city;
            case 19:
                return R.drawable.ca_radar;
            case 15:
                return R.drawable.ca_live;
            case 16:
                return R.drawable.ca_air;
            case 13:
                return R.drawable.ca_scenery;
            case 8:
                return R.drawable.ca_clothes;
            case 14:
                return R.drawable.ca_sate;
            case 27:
                return R.mipmap.ic_weibo;
            case 28:
                return R.mipmap.ic_service;
            case 20:
                return R.mipmap.ic_farm;
            case 18:
                return R.mipmap.ic_clothes;
            case 25:
                return R.mipmap.ic_forest_fire;
            case 26:
                return R.mipmap.ic_weather_clock;
            case 21:
                return R.mipmap.ic_other_jc;
            case 24:
                return R.mipmap.ic_other_user;
            case 23:
                return R.mipmap.ic_meteo_science;
            case 22:
                return R.mipmap.ic_weather_radio;
            default:
                return R.drawable.ca_need_update;
        }
    }

    private void itemClick(int position) {
        CustomerProductModel customerProduct = list.get(position);
        ProductUtil.openProductActivity(context, customerProduct);
    }


    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public class ViewHold {
        ImageView pictureIv;
        TextView titleTv;
        public Switch showSwitch;
    }
}
