// Stand-in for SmartTable (com.bin.david.form.core.SmartTable, not served here): draws its TableData as
// a grid, the table name and column titles over one row per object. Zoom is kept as a setting only.
package com.bin.david.form.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.table.TableData;

import java.util.List;

public class SmartTable<T> extends View {
    private TableData<T> tableData;
    private boolean zoom;
    private float maxZoom = 1f;
    private float minZoom = 1f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SmartTable(Context context) {
        super(context);
    }

    public SmartTable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartTable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setZoom(boolean zoom, float maxZoom, float minZoom) {
        this.zoom = zoom;
        this.maxZoom = maxZoom;
        this.minZoom = minZoom;
    }

    public boolean isZoom() {
        return zoom;
    }

    public void setTableData(TableData<T> tableData) {
        this.tableData = tableData;
        requestLayout();
        invalidate();
    }

    public TableData<T> getTableData() {
        return tableData;
    }

    private float rowHeight() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rows = tableData == null ? 0 : tableData.getT().size() + 2;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                resolveSize((int) (rows * rowHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tableData == null) return;
        List<Column> columns = tableData.getColumns();
        float h = rowHeight();
        float w = columns.isEmpty() ? getWidth() : getWidth() / (float) columns.size();
        paint.setTextSize(h * 0.4f);
        paint.setTextAlign(Paint.Align.CENTER);
        float y = 0f;
        paint.setColor(Color.BLACK);
        if (tableData.getTableName() != null) {
            canvas.drawText(tableData.getTableName(), getWidth() / 2f, y + h * 0.65f, paint);
            y += h;
        }
        for (int c = 0; c < columns.size(); c++) {
            canvas.drawText(columns.get(c).getColumnName(), w * c + w / 2f, y + h * 0.65f, paint);
        }
        y += h;
        for (T row : tableData.getT()) {
            for (int c = 0; c < columns.size(); c++) {
                canvas.drawText(columns.get(c).format(row), w * c + w / 2f, y + h * 0.65f, paint);
            }
            y += h;
        }
        paint.setColor(Color.LTGRAY);
        float top = tableData.getTableName() != null ? h : 0f;
        for (float line = top; line <= y; line += h) canvas.drawLine(0, line, getWidth(), line, paint);
        for (int c = 0; c <= columns.size(); c++) canvas.drawLine(w * c, top, w * c, y, paint);
    }
}
