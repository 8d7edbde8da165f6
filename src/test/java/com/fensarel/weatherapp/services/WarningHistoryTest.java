package com.fensarel.weatherapp.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.weatherapp.weather.warning.WarningDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

/** Warning history (product 2): filters, date range, tabs, a row's detail. */
public class WarningHistoryTest extends ServiceScreens {
    private static DatePicker picker(View v) {
        if (v instanceof DatePicker) return (DatePicker) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                DatePicker p = picker(((ViewGroup) v).getChildAt(i));
                if (p != null) return p;
            }
        }
        return null;
    }

    /** Picks the start date daysBack days before today in the date-time dialog. */
    private void pickStart(int daysBack) {
        host.tap("tv_start_time");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysBack);
        java.util.List<View> ws = host.windows();
        picker(ws.get(ws.size() - 1)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        host.tap("button1");
    }

    @Test
    public void history() {
        // the home screen's 更多精彩 opens the drawer of products; 气象预警 there
        tapText("更多精彩");
        host.advance(1000);
        tapText("气象预警");
        host.tap("tv_condition");
        pickStart(10);
        assertEquals("只能查询距当前时间7天内数据!", ShadowToast.getTextOfLatestToast());
        assertFalse(host.find("btn_yes").isEnabled());
        // today at the end's minute: the start is not before the end
        pickStart(0);
        host.tap("btn_yes");
        assertEquals("开始时间不能大于或等于结束时间!", ShadowToast.getTextOfLatestToast());
        pickStart(6);
        String start = shown("tv_start_time").get(0);
        host.tap("btn_yes");
        assertTrue(shown("subtitle").get(0).startsWith("时段：" + start + " - "));
        // the first of the local, province, city and county tabs that holds warnings of the week
        List<String> titles = shown("tv_title");
        for (String tab : new String[]{"tv_warn_province", "tv_warn_city", "tv_warn_county"}) {
            if (!titles.isEmpty()) break;
            host.tap(tab);
            titles = shown("tv_title");
        }
        assertTrue(titles.size() > 0);
        RecyclerView rows = (RecyclerView) host.find("rv_view");
        assertEquals("共有 " + rows.getAdapter().getItemCount() + " 条预警", shown("tv_data_amount").get(0));
        String level = titles.get(0).replaceAll(".*(红色|橙色|黄色|蓝色).*", "$1");
        host.tap("tv_condition");
        host.tap("sp_warn_level");
        tapText(level);
        host.tap("btn_yes");
        int n = rows.getAdapter().getItemCount();
        assertEquals("共有 " + n + " 条预警", shown("tv_data_amount").get(0));
        for (String t : shown("tv_title")) assertTrue(t, t.endsWith(level + "预警信号"));
        String content = shown("tv_content").get(0);
        host.tap("tv_content");
        assertTrue(host.top() instanceof WarningDetailActivity);
        assertTrue(texts().contains(content));
        host.back();
        // a type the server never issues empties the list instead of keeping the last query's
        host.tap("tv_condition");
        host.tap("sp_element");
        tapText("龙卷风");
        host.tap("btn_yes");
        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals("共有 0 条预警", shown("tv_data_amount").get(0));
    }
}
