/*
 * Shows one check box per entry of str and keeps the choices in temp, a parallel array where index
 * i holds str[i] while row i is checked and null otherwise. Binding restores each box from temp.
 * Each toggle updates temp and, when a listener is set, hands it the whole array, so the listener
 * sees the full selection rather than one change.
 */
package com.fensarel.weatherapp.jingchu;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.weatherapp.R;

public class WeatherAdapter extends RecyclerView.Adapter<WeatherAdapter.ViewHolder> {


    String[] str;
    Context  context;

    /**
     * The caller's array is kept, not copied, so writes here show up in it; null means nothing has
     * been chosen yet.
     */
    String[] temp;

public WeatherAdapter(Context context, String[] target, String[] selstr) {
        str =  target;
        this.context = context;
        if (selstr != null) {
        temp = selstr;
        }
        }

@Override
public int getItemCount() {
        return str.length;
        }

@Override
public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        viewHolder.cb.setText(str[i]);
        // Detach the old listener first: on a recycled holder, setChecked would otherwise fire it
        // and write into the previous row's index.
        viewHolder.cb.setOnCheckedChangeListener(null);
        viewHolder.cb.setChecked(temp != null && !TextUtils.isEmpty(temp[i]));
        viewHolder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // Created lazily on the first check and sized to match str.
                        if (b && temp == null) {
                                temp = new String[str.length];
                        }
                        if (b) {
                        temp[i] = str[i];

                        } else if (temp != null) {
                        temp[i] = null;
                        }
                        if (onClickListener != null) {
                                onClickListener.onSelect(temp);
                        }
                }
        });
}

@Override
public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_weather, viewGroup, false));
        }



public class ViewHolder extends RecyclerView.ViewHolder {
    CheckBox cb;
    public ViewHolder(View item) {
        super(item);
        cb = item.findViewById(R.id.cb);
    }
}
    public interface OnClickListener {
        void onSelect(String[] selstr);
    }

    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener listener) {
        this.onClickListener = listener;
    }
}
