/*
 * Shows the pushes stored in the local LitePal database, newest first, in pages of 15. initParms
 * loads every Push row into pushList. initView hands the first page to MessageCenterAdaptor, and
 * the scroll-to-last listener appends each later page. loadedSize is the cursor shared by these
 * calls: loadMoreData reads pushList from that index and advances it, so pushList must be loaded
 * before initView asks for the first page.
 */
package com.fensarel.weatherapp.personage.message;

import android.content.Intent;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.base.BaseToolBarActivity;
import com.fensarel.weatherapp.bean.Push;
import com.fensarel.weatherapp.myview.LoadMoreRecycleView;
import com.fensarel.weatherapp.myview.SwipeItemLayout;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class MessageCenterActivity extends BaseToolBarActivity {


    private static final int PAGE_CAPACITY = 15; // 分页数量

    private LoadMoreRecycleView messageRv;

    private List<Push> pushList; // 从数据库里查询到的所有推送

    private MessageCenterAdaptor mAdaptor;

    /**
     * Number of items from pushList already given to the adapter, which is also the start index of
     * the next page.
     */
    private int loadedSize = 0; // 记录分页状态

    public MessageCenterActivity() {
        super(R.layout.activity_message_center, R.string.message_center);
    }


    /**
     * 分页加载
     */
    private List<Push> loadMoreData() {
        List<Push> loadedPushList;

        int total = pushList.size();
        // Once everything has been handed out, an empty list is returned and loadedSize stays the
        // same.
        if (loadedSize >= total) {
            loadedPushList = new ArrayList<>();
        } else {
            // With 40 pushes, the calls return 15, 15, 10 and then empty pages; on the second call
            // left is 25, so it is capped to 15.
            int left = total - loadedSize;
            // 如果剩下没有显示的数据大于自定义的页面容量，则显示页面容量这么多的数据即可
            if (left >= PAGE_CAPACITY) {
                left = PAGE_CAPACITY;
            }
            // Per the List contract, subList returns a view over pushList, not a copy.
            loadedPushList = pushList.subList(loadedSize, loadedSize + left);
            loadedSize += left;
        }

        return loadedPushList;
    }


    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        // 数据按时间递减顺序
        pushList = LitePal.order("time desc").find(Push.class);
    }


    @Override
    protected void initView() {
        super.initView();

        messageRv = (LoadMoreRecycleView) $(R.id.message_rv);

        List<Push> loadedData = loadMoreData();
        // A page shorter than PAGE_CAPACITY marks the last page. With exactly 15 pushes the first
        // page is full, so the flag is false, and the next scroll returns an empty page with the
        // flag true.
        mAdaptor = new MessageCenterAdaptor(this, loadedData, loadedData.size() < PAGE_CAPACITY);
        messageRv.setAdapter(mAdaptor);

    }

    @Override
    protected void setListener() {
        super.setListener();
        messageRv.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));

        messageRv.setOnScrollToLastListener(new LoadMoreRecycleView.OnScrollToLastListener() {
            @Override
            public void scrollToLast() {
                // 加载下一页
                List<Push> nextPage = loadMoreData();
                mAdaptor.appendData(nextPage, nextPage.size() < PAGE_CAPACITY);
            }
        });
    }

}
