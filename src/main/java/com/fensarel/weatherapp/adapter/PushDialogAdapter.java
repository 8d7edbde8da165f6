/*
 * Shows a RecyclerView list whose rows are inflated from item_push_dialog. The constructor keeps a
 * context and a push response, onCreateViewHolder inflates each row, and each ViewHolder looks up
 * the row's text view and nested list once so they can be reused on recycling.
 */
package com.fensarel.weatherapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.bean.ProductPushResponse;

public class PushDialogAdapter extends RecyclerView.Adapter<PushDialogAdapter.ViewHolder> {

    Context mContext;
    ProductPushResponse mResult;
    public PushDialogAdapter(Context mContext, ProductPushResponse mResult) {
        this.mContext = mContext;
        this.mResult = mResult;
    }

    @Override
    public int getItemCount() {
        // A fixed count of two rows, whatever mResult holds.
        return 2;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is passed only so the row's layout params are applied.
        return new ViewHolder(LayoutInflater.from(this.mContext).inflate(R.layout.item_push_dialog, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView tv;
        RecyclerView rv;
        public ViewHolder(View itemView) {
            super(itemView);
            // Both lookups run once per holder, so bindings can reuse them after the row is
            // recycled.
            tv = itemView.findViewById(R.id.item_push_dialog_tv);
            rv = itemView.findViewById(R.id.item_push_dialog_rv);
        }
    }
}
