// Stand-in for MPAndroidChart's formatter.DefaultValueFormatter: a value with a fixed number of
// decimals; the data sets' and axes' formatter when the code sets none.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.Locale;

public class DefaultValueFormatter implements IValueFormatter, IAxisValueFormatter {
    private final int digits;

    public DefaultValueFormatter(int digits) {
        this.digits = Math.max(0, digits);
    }

    public int getDecimalDigits() {
        return digits;
    }

    private String format(float value) {
        return String.format(Locale.US, "%." + digits + "f", value);
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return format(value);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return format(value);
    }
}
