/*
 * Base adapter for a paged list that always adds one footer row after the data rows. The footer
 * shows the text of the current LoadState and a spinning icon while loading. Subclasses build and
 * bind the data rows through the two abstract hooks. This class routes by view type: the last
 * position is the footer, and every earlier position indexes datas directly. A paging caller marks
 * a fetch with loadingMore, then reports the page and whether more exists through appendData,
 * while refreshData replaces everything. Each of these updates the shared loadState and then
 * notifies the footer position.
 */
package com.fensarel.weatherapp.customized.warning;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.weatherapp.R;

import java.util.ArrayList;
import java.util.List;

public abstract  class WarningLoadMoreAdaptor<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "WarningLoadMoreAdaptor";
    /**
     * Each state carries the string resource that the footer displays.
     */
    public enum LoadState {
        NORMAL(R.string.load_more), LOADING(R.string.loading), NO_MORE_DATA(R.string.no_more_warning_data), NO_DATA(R.string.no_data);

        /**
         * 状态对应的文本资源 id
         */
        private int textResId;

        private LoadState(int textResId) {
            this.textResId = textResId;
        }

        public int getTextResId() {
            return textResId;
        }
    }

    /**
     * 数据内容类型
     */
    private static final int ITEM_DATA = 0;

    /**
     * 加载更多类型
     */
    private static final int ITEM_LOADMORE = 1;
    /**
     * Used to inflate the footer and to load its rotation animation.
     */
    protected Context mContext;
    /**
     * 加载更多
     */
    protected  LoadState loadState = LoadState.NORMAL;

    /**
     * Data index i is adapter position i, and the footer sits at datas.size().
     */
    protected  List<T> datas;
    /**
     * These are only stored here; subclasses pass them into ClickableViewHolder, which is what
     * calls them.
     */
    protected  OnItemClickListener<T> mOnItemClickListener = null;
    protected  OnItemLongClickListener<T> mOnItemLongClickListener = null;


    public interface OnItemClickListener<T> {
        void onItemClick(View v, T data, int pos);
    }

    public interface OnItemLongClickListener<T> {
        void onItemLongClick(View v, T data, int pos);
    }

    /**
     * An empty list starts in NO_DATA, so the single footer row shows the no-data text.
     */
    protected WarningLoadMoreAdaptor(Context context) {
        this.mContext = context;
        datas = new ArrayList<>();
        loadState = LoadState.NO_DATA;
    }

    /**
     * 无更多数据使用这个构造函数
     *
     * @param context
     * @param datas
     * @param isNoMoreData
     */
    protected WarningLoadMoreAdaptor(Context context, List<T> datas, boolean isNoMoreData) {
        this.datas = datas;
        this.mContext = context;
        // For example, isNoMoreData true with an empty list gives NO_DATA, and with 3 items gives
        // NO_MORE_DATA, while false gives NORMAL at any size; datas must be non-null because its
        // size is read.
        loadState = isNoMoreData
                ? (datas.size() == 0 ? LoadState.NO_DATA : LoadState.NO_MORE_DATA)
                : LoadState.NORMAL;
    }

    /**
     * 加载更多完成，更新下Footer状态
     *
     * @param isNoMoreData
     */
    private void loadMoreFinish(boolean isNoMoreData) {
        // Notifies only when the state actually changes; the footer is at getItemCount() - 1,
        // which equals datas.size(). Coming from LOADING, either branch changes the state and
        // redraws the footer.
        if (isNoMoreData) {
            if (loadState.equals(LoadState.NO_MORE_DATA)) {
                return;
            }
            loadState = LoadState.NO_MORE_DATA;
        } else {
            if (loadState.equals(LoadState.NORMAL)) {
                return;
            }
            loadState = LoadState.NORMAL;
        }
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * 无数据
     */
    private void noData() {
        // Position 0 is the footer here because this is reached only while datas is empty.
        if (!LoadState.NO_DATA.equals(loadState)) {
            loadState = LoadState.NO_DATA;
            notifyItemChanged(0);
        }
    }

    /**
     * 无更多数据！
     */
    private void noMoreData() {
        if (!LoadState.NO_MORE_DATA.equals(loadState)) {
            loadState = LoadState.NO_MORE_DATA;
            notifyItemChanged(getItemCount() - 1);
        }
    }

    public void appendData(List<T> newDatas, boolean isNoMoreData) {
        // 数据条数，不含底部加载更多项
        int size = datas.size();
        // newDatas must be non-null because its size is read before anything else.
        int newSize = newDatas.size();
        // When the first page comes back empty, the footer switches to NO_DATA and no insert is
        // reported.
        if (size == 0 && newSize == 0) {
            noData();
            return;
        }
        // New rows are inserted after the old ones: with 10 items and 5 new, positions 10 to 14
        // are inserted and the footer moves to 15 before loadMoreFinish redraws it.
        if (newSize > 0) {
            datas.addAll(newDatas);
            notifyItemRangeInserted(size, newSize);
        }
        loadMoreFinish(isNoMoreData);
    }

    /**
     * 正在加载更多
     */
    public void loadingMore() {
        // Sets LOADING in every case and redraws the footer, which starts the rotating icon in
        // onBindViewHolder.
        loadState = LoadState.LOADING;
        notifyItemChanged(getItemCount() - 1);
    }

    public void refreshData(List<T> datas, boolean isNoMoreData) {
        // Keeps the caller's list instance itself; unlike the constructor, an empty list here gets
        // NO_MORE_DATA or NORMAL, never NO_DATA.
        this.datas = (datas == null ? new ArrayList<T>() : datas);
        loadState = isNoMoreData ? LoadState.NO_MORE_DATA : LoadState.NORMAL;
        notifyDataSetChanged();
    }

    public void removeAll() {
        // loadState is left as it was, so the footer keeps its previous text.
        datas.clear();
        notifyDataSetChanged();
    }

    public void removeData(int pos) {
        // pos is the data index; when the last item is removed, the footer becomes position 0 and
        // switches to NO_DATA.
        datas.remove(pos);
        notifyItemRemoved(pos);
        if (datas.size() == 0) {
            loadState = LoadState.NO_DATA;
            notifyItemChanged(0);
        }
    }

    public void setmOnItemClickListener(OnItemClickListener<T> mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setmOnItemLongClickListener(OnItemLongClickListener<T> mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    protected abstract void onBindDataViewHolder(final RecyclerView.ViewHolder holder, int position);

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == ITEM_DATA) {
            onBindDataViewHolder(holder, position);
        } else if (type == ITEM_LOADMORE) {
            // onCreateViewHolder always builds a LoadMoreViewHolder for the ITEM_LOADMORE type.
            LoadMoreViewHolder loadMoreHolder = (LoadMoreViewHolder) holder;
            loadMoreHolder.text.setText(loadState.getTextResId());
            // 加载中显示旋转图标，否则隐藏
            if (LoadState.LOADING.equals(loadState)) {
                // The animation is restarted on every bind while the state stays LOADING.
                loadMoreHolder.loading.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.rotating));
                loadMoreHolder.loading.setVisibility(View.VISIBLE);
            } else {
                // Clearing stops any rotation left over from an earlier LOADING bind of the same
                // holder.
                loadMoreHolder.loading.clearAnimation();
                loadMoreHolder.loading.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the final position is the footer: with 4 data items it is position 4, and with none
        // it is position 0.
        if (position == getItemCount() - 1) {
            return ITEM_LOADMORE;
        }
        return ITEM_DATA;
    }

    @Override public int getItemCount() {
        return datas.size() + 1;
    }

    /**
     * Data holders can extend this to receive the item at the clicked position, given the
     * listeners passed in at creation.
     */
    public   class ClickableViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        protected OnItemClickListener<T> onItemClickListener = null;
        protected OnItemLongClickListener<T> onItemLongClickListener = null;

        public ClickableViewHolder(View itemView, OnItemClickListener<T> clickListener, OnItemLongClickListener<T> longClickListener) {
            super(itemView);
            onItemClickListener = clickListener;
            onItemLongClickListener = longClickListener;

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // The adapter position equals the index in datas because the footer comes last.
                int pos = getAdapterPosition();
                // The position is NO_POSITION when it can't be determined, for example after the
                // row has been removed, and the click is then dropped.
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                onItemClickListener.onItemClick(v, datas.get(pos), pos);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (onItemLongClickListener != null) {
                int pos = getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    // Returns true so the long press still counts as consumed even though no
                    // callback runs.
                    return true;
                }
                onItemLongClickListener.onItemLongClick(v, datas.get(pos), pos);
                return true;
            }
            // Returning false reports the long press as unhandled when no listener was given.
            return false;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_DATA) {
            return onCreateDataViewHolder(parent, viewType);
        }
        if (viewType == ITEM_LOADMORE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_loadmore, parent, false);
            return new LoadMoreViewHolder(view);
        }
        // Only the two types returned by getItemViewType reach this method, so the null is not
        // returned for them.
        return null;
    }

    /**
     * Receives only the ITEM_DATA type; its holders are then bound through onBindDataViewHolder.
     */
    public abstract RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType);

    public class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        private TextView text;
        private ImageView loading;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.loadstate_tv);
            loading = (ImageView) itemView.findViewById(R.id.loading_icon);
        }
    }

}
