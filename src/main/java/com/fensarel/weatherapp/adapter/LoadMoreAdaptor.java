/*
 * Abstract RecyclerView adapter for paged lists. Subclasses create and bind the data rows, and
 * this class adds one footer row after all data. The footer shows the load-state text, plus a
 * spinning icon while loading. The state lives in loadState and changes through refreshData,
 * appendData, loadingMore and removeData, each of which notifies only the rows it changes, mostly
 * the footer. Positions 0..datas.size()-1 are data rows and index datas directly. The footer is
 * always the last position, so getItemCount is the data size plus one.
 */
package com.fensarel.weatherapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.weatherapp.R;

import java.util.ArrayList;
import java.util.List;

public abstract class LoadMoreAdaptor<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "LoadMoreAdaptor";
    /**
     * View type codes; getItemViewType gives ITEM_LOADMORE only to the last position.
     */
    private static final int ITEM_DATA = 0;
    private static final int ITEM_LOADMORE = 1;
    /**
     * Footer state, read when the footer is bound; its enum value also supplies the footer's text
     * resource.
     */
    protected LoadState loadState = LoadState.NORMAL;
    protected Context mContext;
    protected List<T> datas;
    protected OnItemClickListener<T> mOnItemClickListener = null;
    protected OnItemLongClickListener<T> mOnItemLongClickListener = null;

    protected LoadMoreAdaptor(Context context) {
        mContext = context;
        datas = new ArrayList<>();
        // An adapter created without data starts in NO_DATA, replacing the field's NORMAL
        // initializer.
        loadState = LoadState.NO_DATA;
    }

    protected LoadMoreAdaptor(Context context, List<T> data, boolean hasNextPage) {
        datas = data;
        mContext = context;
        // hasNextPage true gives NO_DATA for an empty list and NO_MORE_DATA otherwise, while false
        // gives NORMAL. For example, 5 items with true show the no-more-data footer.
        loadState = hasNextPage ? (data.size() == 0 ? LoadState.NO_DATA : LoadState.NO_MORE_DATA) : LoadState.NORMAL;
    }

    /**
     * 刷新新的数据至列表中
     *
     * @param newData     新的数据
     * @param hasNextPage 为true时表示已没有更多的数据
     */
    public void refreshData(List<T> newData, boolean hasNextPage) {
        if (newData == null) {
            datas = new ArrayList<>();
        } else {
            datas = newData;
        }
        // Unlike the three-argument constructor, an empty list never yields NO_DATA here. The list
        // passed in becomes datas itself, so later appends add to the caller's list.
        loadState = hasNextPage ? LoadState.NO_MORE_DATA : LoadState.NORMAL;
        notifyDataSetChanged();
    }

    /**
     * 追加新的数据至列表中
     *
     * @param newData     新的数据
     * @param hasNextPage 为true时表示已没有更多的数据
     */
    public void appendData(List<T> newData, boolean hasNextPage) {
        // This is the footer position before the append, equal to the old data size, and new rows
        // are inserted there, pushing the footer down. With 3 items the footer is at 3, and adding
        // 2 items fills positions 3 and 4 and moves the footer to 5.
        int lastItemPosition = getItemCount() - 1;
        // newData must be non-null here, unlike in refreshData.
        int addCount = newData.size();
        // A footer at position 0 means the list was empty. If nothing came back either, the footer
        // switches to NO_DATA and hasNextPage is ignored.
        if (lastItemPosition == 0 && addCount == 0) {
            noData();
            return;
        }
        if (addCount > 0) {
            datas.addAll(newData);
            notifyItemRangeInserted(lastItemPosition, addCount);
        }

        loadMoreFinish(hasNextPage);
    }

    /**
     * 通知加载更多完成
     *
     * @param hasNextPage 为true时表示已没有更多的数据
     */
    private void loadMoreFinish(boolean hasNextPage) {
        // Each branch returns early when the state already matches, so the footer is rebound only
        // on a real change. LOADING and NO_DATA always fall through to an update.
        if (hasNextPage) {
            if (loadState.equals(LoadState.NO_MORE_DATA)) {
                return;
            } else {
                loadState = LoadState.NO_MORE_DATA;
            }
        } else {
            if (loadState.equals(LoadState.NORMAL)) {
                return;
            } else {
                loadState = LoadState.NORMAL;
            }
        }
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * 通知没有更多的数据
     */
    private void noMoreData() {
        if (!LoadState.NO_MORE_DATA.equals(loadState)) {
            loadState = LoadState.NO_MORE_DATA;
            notifyItemChanged(getItemCount() - 1);
        }

    }

    /**
     * 通知暂无数据
     */
    private void noData() {
        // notifyItemChanged(0) targets the footer, because noData is reached only with an empty
        // list, where the footer sits at position 0.
        if (!LoadState.NO_DATA.equals(loadState)) {
            loadState = LoadState.NO_DATA;
            notifyItemChanged(0);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == getItemCount() - 1 ? ITEM_LOADMORE : ITEM_DATA;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any other view type leaves this null; getItemViewType produces only the two codes above.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == ITEM_DATA) {
            viewHolder = onCreateDataViewHolder(parent, viewType);
        } else if (viewType == ITEM_LOADMORE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_loadmore, parent, false);
            viewHolder = new LoadMoreViewHolder(view);
        }
        return viewHolder;
    }

    public abstract RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case ITEM_DATA:
                onBindDataViewHolder(holder, position);
                break;
            case ITEM_LOADMORE:
                LoadMoreViewHolder loadMoreViewHolder = (LoadMoreViewHolder) holder;
                loadMoreViewHolder.text.setText(loadState.getTextResId());
                // The rotation runs only in LOADING. Other states clear it and hide the icon, so a
                // recycled footer does not keep spinning.
                if (LoadState.LOADING.equals(loadState)) {
                    Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.rotating);
                    loadMoreViewHolder.loading.startAnimation(animation);
                    loadMoreViewHolder.loading.setVisibility(View.VISIBLE);
                } else {
                    loadMoreViewHolder.loading.clearAnimation();
                    loadMoreViewHolder.loading.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    protected abstract void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public int getItemCount() {
        return datas.size() + 1;
    }

    public void loadingMore() {
        // The footer stays in LOADING until appendData or refreshData sets another state.
        loadState = LoadState.LOADING;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Item的点击事件 ViewHolder
     */
    public class ClickableViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        /**
         * Each holder keeps the listeners passed at construction, so calling the adapter's setters
         * later does not reach holders that already exist.
         */
        protected OnItemClickListener<T> onItemClickListener;

        protected OnItemLongClickListener<T> onItemLongClickListener;

        /**
         * @param itemView
         * @param onItemClickListener 在实例化ViewHolder的时候将mOnItemClickListener传进去
         */
        public ClickableViewHolder(View itemView, OnItemClickListener<T> onItemClickListener, OnItemLongClickListener<T> onItemLongClickListener) {
            super(itemView);
            this.onItemClickListener = onItemClickListener;
            this.onItemLongClickListener = onItemLongClickListener;
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // The adapter position indexes datas directly. This works because data rows come
                // before the footer and share its index range.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                onItemClickListener.onItemClick(v, datas.get(position), position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (onItemLongClickListener != null) {
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    // A holder no longer bound to a position still consumes the long press but
                    // reports nothing.
                    return true;
                }
                onItemLongClickListener.onItemLongClick(v, datas.get(position), position);
                return true;
            }
            return false;
        }
    }

    /**
     * 删除某一条Item
     *
     * @param position
     */
    public void removeData(int position) {
        // position must be a data index; datas.size() is the footer and is not a valid index into
        // datas.
        datas.remove(position);
        notifyItemRemoved(position);
        // When the last data row is removed, the footer moves to position 0 and switches to
        // NO_DATA.
        if (datas.size() == 0) {
            loadState = LoadState.NO_DATA;
            notifyItemChanged(0);
        }
    }

    public void removeAll() {
        datas.clear();
        // loadState is left as it was, so the lone footer keeps its previous text.
        notifyDataSetChanged();
    }

    public class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        private TextView text;
        private ImageView loading;

        public LoadMoreViewHolder(@NonNull View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.loadstate_tv);
            loading = itemView.findViewById(R.id.loading_icon);
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, T data, int position);
    }

    public interface OnItemLongClickListener<T> {
        void onItemLongClick(View view, T data, int position);
    }

    /**
     * 设置Item的长按事件
     *
     * @param onItemLongClickListener
     */
    public void setmOnItemLongClickListener(OnItemLongClickListener<T> onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }

    /**
     * 设置Item的点击事件
     *
     * @param onItemClickListener
     */
    public void setmOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public enum LoadState {
        NORMAL(R.string.load_more),
        LOADING(R.string.loading),
        NO_MORE_DATA(R.string.no_more_data),
        NO_DATA(R.string.no_data);


        private int textResId;

        LoadState(int textResId) {
            this.textResId = textResId;
        }

        public int getTextResId() {
            return textResId;
        }
    }
}
