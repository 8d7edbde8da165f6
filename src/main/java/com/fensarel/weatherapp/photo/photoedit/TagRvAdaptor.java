/*
 * Lists tag strings in a RecyclerView and records which rows are selected as a set of positions.
 * Binding marks a row's text view as selected when its index is in that set, and select, unselect
 * and toggle change the set and rebind only that row. A click only reports the tag and its
 * position to the listener; the selection changes only when the caller calls one of these methods.
 * Selection is keyed by index, so it stays correct only while earlier rows keep their positions,
 * as appendData does.
 */
package com.fensarel.weatherapp.photo.photoedit;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.weatherapp.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * TagRvAdaptor
 * 照片标签列表的Adaptor
 */
public class TagRvAdaptor extends RecyclerView.Adapter<TagRvAdaptor.ViewHolder> {
    private static final String TAG = TagRvAdaptor.class.getSimpleName();

    private List<String> datas;
    /**
     * Holds positions in datas, not tag text; appending never shifts existing positions.
     */
    private Set<Integer> selectedIndexs;

    private Context mContext;
    private TagRvAdaptor.OnItemClickListener mOnItemClickListener = null;

    protected TagRvAdaptor(Context context) {
        this.mContext = context;
        datas = new ArrayList<>();
        selectedIndexs = new HashSet<>();
    }

    public void appendData(List<String> tags) {
        // Here getItemCount equals datas.size(), so start is the index of the first new tag.
        int start = getItemCount();
        int count = tags.size();
        datas.addAll(tags);
        notifyItemRangeInserted(start, count);
    }

    public String getData(int position) {
        return datas.get(position);
    }

    public List<String> getDatas() {
        return datas;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * 获取所有被选中的标签
     */
    public List<String> getSelectedDatas() {
        List<String> result = new ArrayList<>();
        // HashSet iteration is unordered, so the returned tags may not follow their list order.
        for (int i : selectedIndexs) {
            result.add(datas.get(i));
        }
        return result;
    }

    public boolean isSelected(int position) {
        return selectedIndexs.contains(position);
    }

    @Override
    public void onBindViewHolder(@NonNull TagRvAdaptor.ViewHolder holder, int position) {
        String item = datas.get(position);
        holder.tagBtn.setText(item);
        holder.tagBtn.setSelected(isSelected(position));
    }

    @NonNull
    @Override
    public TagRvAdaptor.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_photo_tag, parent, false);
        return new TagRvAdaptor.ViewHolder(v, mOnItemClickListener);
    }

    public void select(int position) {
        Log.i(TAG, "选中" + datas.get(position));
        selectedIndexs.add(position);
        notifyItemChanged(position);
    }

    public void setOnItemClickListener(TagRvAdaptor.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void toggle(int position) {
        if (isSelected(position)) {
            unselect(position);
        } else {
            select(position);
        }
    }

    public void unselect(int position) {
        Log.i(TAG, "取消选中" + datas.get(position));
        // Set has only remove(Object), so the int is boxed and removed as a value, not as an
        // index.
        selectedIndexs.remove(position);
        notifyItemChanged(position);
    }

    /**
     * 点击事件接口
     */
    public interface OnItemClickListener {
        void onItemClick(View view, String content, int pos);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tagBtn;
        private TagRvAdaptor.OnItemClickListener onItemClickListener;

        public ViewHolder(View v, TagRvAdaptor.OnItemClickListener onItemClickListener) {
            super(v);
            this.onItemClickListener = onItemClickListener;
            tagBtn = v.findViewById(R.id.tv_tag);
            // The whole item view takes clicks, not just the text view.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {  // 实现 OnClickListener 接口的 onClick 通用响应
            int position = getLayoutPosition();
            if(onItemClickListener != null) {
                onItemClickListener.onItemClick(v, datas.get(position), position);
            }
        }
    }
}
