/*
 * Binds a list of geology records to rows showing each record's text and formatted start time,
 * reusing row views through a holder stored in the view tag. The list is kept by reference, so
 * changes the caller makes to it appear after notifyDataSetChanged.
 */
package com.fensarel.weatherapp.customized.geology;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.bean.geology.GeologyData;
import com.fensarel.weatherapp.util.Utils;

import java.util.List;

public class GeologyListAdapter extends BaseAdapter {

    private Context mContext;
    private List<GeologyData> mList;

    public GeologyListAdapter(Context context, List<GeologyData> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows, so getView is never asked for an item
        // in either case.
        if (mList != null && mList.size() > 0) return mList.size();
        return 0;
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
    public View getView(int position, View convertView, ViewGroup parent) {

        GeologyViewHolder viewHolder;
        // Only a new row is inflated and has its two TextViews looked up; recycled rows get them
        // back from the tag instead.
        if (convertView == null) {
            viewHolder = new GeologyViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.geology_list_item_layout, null);
            viewHolder.briefTv = convertView.findViewById(R.id.brief_tv);
            viewHolder.dateTv = convertView.findViewById(R.id.date_tv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GeologyViewHolder) convertView.getTag();
        }

        GeologyData geologyData = mList.get(position);
        viewHolder.briefTv.setText(geologyData.getCont());
        viewHolder.dateTv.setText(Utils.formatTime(geologyData.getStarttime()));
        return convertView;
    }

    public class GeologyViewHolder {
        private TextView briefTv, dateTv;

    }
}
