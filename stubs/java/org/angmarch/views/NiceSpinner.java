// Stand-in for arcadefire's NiceSpinner (org.angmarch.views.NiceSpinner, not served here): a text view
// that shows the selected item of its list (attachDataSource / setAdapter; the first item at start)
// and, when tapped, a drop-down of the items; picking one selects it, shows it and calls the
// OnItemSelectedListener with its position. Setting data selects the first item without calling the
// listener.
package org.angmarch.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

public class NiceSpinner extends AppCompatTextView {

    private ListAdapter adapter;
    private int selectedIndex;
    private AdapterView.OnItemSelectedListener onItemSelectedListener;
    private ListPopupWindow popupWindow;

    public NiceSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public NiceSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
        setClickable(true);
        setSingleLine(true);
        if (getCurrentTextColor() == 0) setTextColor(Color.BLACK);
        setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_down_float, 0);
    }

    public <T> void attachDataSource(List<T> list) {
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<>(list)));
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        selectedIndex = 0;
        if (popupWindow != null) popupWindow.setAdapter(adapter);
        showSelected();
    }

    private void showSelected() {
        if (adapter != null && selectedIndex >= 0 && selectedIndex < adapter.getCount()) {
            Object item = adapter.getItem(selectedIndex);
            setText(item == null ? "" : item.toString());
        } else {
            setText("");
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** Selects and shows the item at this position; the listener is not called. */
    public void setSelectedIndex(int position) {
        if (adapter != null && position >= 0 && position < adapter.getCount()) {
            selectedIndex = position;
            showSelected();
        } else {
            throw new IllegalArgumentException("Position must be lower than adapter count!");
        }
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void showDropDown() {
        if (adapter == null || adapter.getCount() == 0) return;
        if (popupWindow == null) {
            popupWindow = new ListPopupWindow(getContext());
            popupWindow.setModal(true);
            popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectedIndex = position;
                    showSelected();
                    if (onItemSelectedListener != null) {
                        onItemSelectedListener.onItemSelected(parent, view, position, id);
                    }
                    dismissDropDown();
                }
            });
        }
        popupWindow.setAdapter(adapter);
        popupWindow.setAnchorView(this);
        popupWindow.show();
    }

    public void dismissDropDown() {
        if (popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();
    }

    /** A tap (or a click) opens the drop-down, or closes it when it is open. */
    @Override
    public boolean performClick() {
        super.performClick();
        if (isEnabled()) {
            if (popupWindow == null || !popupWindow.isShowing()) showDropDown();
            else dismissDropDown();
        }
        return true;
    }
}
