package com.fensarel.weatherapp.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fensarel.weatherapp.AppTestSupport;
import com.fensarel.weatherapp.customized.autostation.LineChartRender;
import com.fensarel.weatherapp.customized.autostation.MapFragment;
import com.fensarel.weatherapp.customized.autostation.cluster.PreTextCriteria;
import com.fensarel.weatherapp.customized.autostation.filter.DefaultValueFilter;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Rules the live jobs rest on: the station map's rain labels and the element charts' missing readings. */
@RunWith(RobolectricTestRunner.class)
public class LiveRulesTest {

    /** A trace of rain (-0.1) is labelled "*" on the map, and the label's warning check takes it as no warning. */
    @Test
    public void traceRainLabelIsNoWarning() {
        MapFragment map = new MapFragment();
        PreTextCriteria criteria = new PreTextCriteria();
        assertEquals("*", map.changeLabelValue(-0.1f, "pre"));
        assertFalse(criteria.overNormal(map.changeLabelValue(-0.1f, "pre")));
        assertEquals("", map.changeLabelValue(0f, "pre"));
        assertFalse(criteria.overNormal(map.changeLabelValue(0f, "pre")));
        assertEquals("25", map.changeLabelValue(24.2f, "pre"));
        assertTrue(criteria.overNormal(map.changeLabelValue(24.2f, "pre")));
    }

    /** An hour the station did not send (null) is skipped; a missing-value code (9999) breaks the line there. */
    @Test
    public void elementChartSkipsMissingHoursAndBreaksAtMissingCodes() {
        LineChart chart = new LineChart(AppTestSupport.app(), null);
        new LineChartRender(chart).setValueFilter(new DefaultValueFilter())
                .addDataSet(Arrays.asList(1f, null, 2f, 9999f, 3f, 4f), "气温").render();
        LineData data = chart.getData();
        assertEquals(2, data.getDataSetCount());
        assertEquals(2, data.getDataSetByIndex(0).getEntryCount());
        assertEquals(2f, data.getDataSetByIndex(0).getEntryForIndex(1).getX(), 0f);
        assertEquals(4f, data.getDataSetByIndex(1).getEntryForIndex(0).getX(), 0f);
    }
}
