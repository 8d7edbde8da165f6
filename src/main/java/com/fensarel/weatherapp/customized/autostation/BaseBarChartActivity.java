/*
 * Base screen for single-element bar charts of one station over a time span. initParms copies the
 * station, element, hour type and span from the launching Intent and resolves the element's unit.
 * initView, which depends on those fields, shows the span and unit, wires the legend, then
 * requests the period data. On success the subclass's renderChart fills barChart, and one legend
 * tag is built per data set in index order, so a tag's position is also its data set index when
 * clicked.
 */
package com.fensarel.weatherapp.customized.autostation;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import com.github.mikephil.charting.charts.BarChart;
import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.base.BaseToolBarActivity;
import com.fensarel.weatherapp.customized.autostation.label.Label;
import com.fensarel.weatherapp.customized.autostation.label.LabelAdapter;
import com.fensarel.weatherapp.net.DefaultCallBack;
import com.fensarel.weatherapp.net.Services;
import com.fensarel.weatherapp.util.DateUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 单要素柱状图父类
 */
@SuppressWarnings("Since15")
public abstract class BaseBarChartActivity extends BaseToolBarActivity {
	/**
	 * Package-private so subclasses in this package can read the station number and name.
	 */
	String staNo;
	String staName;
	private String eleType;
	/**
	 * Handed only to renderChart; the request itself asks for hour data.
	 */
	private String hourType;
	private String startTime;
	private String endTime;
	private TagFlowLayout labelFlow;
	private ElementUnit eleUnit;
	protected BarChart barChart;

	public BaseBarChartActivity(int titleId) {
		super(R.layout.activity_barchart_element, titleId);
	}

	@Override
	protected void initParms(Intent parms) {
		super.initParms(parms);
		staNo = parms.getStringExtra("staNo");
		staName = parms.getStringExtra("staName");
		eleType = parms.getStringExtra("eleType");
		startTime = parms.getStringExtra("startTime");
		endTime = parms.getStringExtra("endTime");
		hourType = parms.getStringExtra("hourType");
		// The extra is upper-cased before the enum lookup, so "pre" maps to PRE; a null extra
		// gives null, and a name with no matching constant makes valueOf throw
		// IllegalArgumentException.
		eleUnit = ElementUnit.getByElement(eleType);
	}

	@Override
	protected void initView() {
		super.initView();
		setSubtitle("站名：" + staName);
		TextView tvStartTime = (TextView) $(R.id.tv_start_time);
		tvStartTime.setText(DateUtils.utcToBj(startTime, "yyyy-MM-dd HH:mm:ss"));
		TextView tvEndTime = (TextView) $(R.id.tv_end_time);
		tvEndTime.setText(DateUtils.utcToBj(endTime, "yyyy-MM-dd HH:mm:ss"));
		TextView unit = (TextView) $(R.id.tv_unit);
		unit.setText(eleUnit.getUnit());
		barChart = (BarChart) $(R.id.chart_element);
		labelFlow = (TagFlowLayout) $(R.id.label_flow);
		// Registered before any data arrives; the tag position indexes barChart's data sets,
		// matching the order in which onSuccess builds the legend.
		labelFlow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
			@Override
			public boolean onTagClick(View view, int position, FlowLayout parent) {
				IDataSet set = barChart.getData().getDataSetByIndex(position);
				TextView labelName = view.findViewById(R.id.tv_label_name);
				View labelColor = view.findViewById(R.id.label_color);
				// Hiding grays both the swatch and the name; showing restores the set's own color
				// and black text.
				if (set.isVisible()) {
					set.setVisible(false);
					labelColor.setBackgroundColor(Color.GRAY);
					labelName.setTextColor(Color.GRAY);
				} else {
					set.setVisible(true);
					labelColor.setBackgroundColor(set.getColor());
					labelName.setTextColor(Color.BLACK);
				}
				barChart.invalidate();
				return true;
			}
		});
		Services.getMonitorService().getPeriodTimeData(eleType, staNo, startTime, "hour", endTime).enqueue(new DefaultCallBack<SurfDataBean>() {
			@Override
			protected void onSuccess(SurfDataBean data) {
				// renderChart must leave bar data on the chart, because getBarData is read right
				// after to build the legend.
				renderChart(data, hourType, barChart);
				ChartData barData = barChart.getBarData();
				int count = barData.getDataSetCount();
				List<Label> labels = new ArrayList<>(count);
				for (int index = 0; index < count; index++) {
					IDataSet dataSet = barData.getDataSetByIndex(index);
					Label label = new Label(dataSet.getLabel(), dataSet.getColor());
					labels.add(label);
				}
				labelFlow.setAdapter(new LabelAdapter(BaseBarChartActivity.this, labels));
			}
		});
	}

	public void setMaxValue(float value) {
		barChart.getAxisLeft().setAxisMaximum(value);
	}

	public void setMinValue(float value) {
		barChart.getAxisLeft().setAxisMinimum(value);
	}

	/**
	 * 将 UTC 的 hour 时间格式化为北京时间的 xx时，零点时显示为 xx日
	 * @param hourTime hour
	 * @return 格式化后的时间
	 */
	public String formatHourTime(String hourTime) {
		// Parses the UTC string, converts it to Beijing millis and takes the hour; an hour of "00"
		// returns the day, e.g. "05日", and any other hour, e.g. "14", returns "14时".
		long bjDateMillis = DateUtils.utcToBj(DateUtils.parseLongDate(hourTime, "yyyy-MM-dd HH:mm:ss"));
		String hourText = DateUtils.format(bjDateMillis, "HH");
		if ("00".equals(hourText)) {
			return DateUtils.format(bjDateMillis, "dd日");
		} else {
			return hourText + "时";
		}
	}

	/**
	 * Subclasses turn the raw response into labelled, colored data sets on the given chart;
	 * hourType is passed through unchanged.
	 */
	public abstract void renderChart(SurfDataBean rawData, String hourType, BarChart barChart);

	public interface ValueRangeAdjuster {
		void adjust(int min, int max);
	}

	/**
	 * Inner class so it can reach the enclosing activity's barChart; min is ignored, and the axis
	 * floor is fixed at 0 with five labels.
	 */
	public class OtherValueRangeAdjuster implements ValueRangeAdjuster {
		@Override
		public void adjust(int min, int max) {
			barChart.getAxisLeft().setLabelCount(5);
			setMinValue(0);
			// The ceiling is max plus 5 when max exceeds 1, e.g. 12 gives 17; a max of 1 or less
			// gives 5.
			setMaxValue(max > 1 ? max+5 : 5);
		}
	}
}
