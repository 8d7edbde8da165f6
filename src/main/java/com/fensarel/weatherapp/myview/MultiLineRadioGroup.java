/*
 * Acts like a RadioGroup for buttons nested at any depth: bind walks the view tree after inflation
 * and on each addView, attaching childListener to every RadioButton it finds. When a button
 * becomes checked, setCheckedId unchecks all other RadioButtons under the group, records the id
 * and calls the listener. Buttons are told apart only by id, so each one needs a unique id;
 * buttons that share the checked id all stay checked.
 */
package com.fensarel.weatherapp.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose buttons may sit in several rows (nested layouts): checking one button
 * unchecks every other RadioButton below this group, and the listener hears the checked id.
 */
public class MultiLineRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MultiLineRadioGroup group, int checkedId);
    }

    /**
     * Holds View.NO_ID until a button is checked; getCheckedRadioButtonId returns this value.
     */
    private int checkedId = View.NO_ID;
    private boolean updating;
    private OnCheckedChangeListener onCheckedChangeListener;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Uncheck events and events raised during setCheckedId's uncheck pass are ignored, so
            // only a newly checked button drives the group.
            if (updating || !isChecked) {
                return;
            }
            setCheckedId(buttonView.getId());
        }
    };

    public MultiLineRadioGroup(Context context) {
        super(context);
    }

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiLineRadioGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    /**
     * Checks through the button so that its listener calls setCheckedId; an id that is not found
     * under the group, or is not a RadioButton, leaves the state unchanged.
     */
    public void check(int id) {
        View view = findViewById(id);
        if (view instanceof RadioButton) {
            ((RadioButton) view).setChecked(true);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs once all XML children exist; setting the same listener again on a button already
        // bound through addView does no harm.
        bind(this);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Binds the whole added subtree, so a row layout added with buttons already inside it is
        // hooked too.
        bind(child);
    }

    /** Listens to every RadioButton under view and takes over one already checked. */
    private void bind(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            button.setOnCheckedChangeListener(childListener);
            // If several buttons start checked, each one bound unchecks the others, so the last
            // one bound stays checked.
            if (button.isChecked()) {
                setCheckedId(button.getId());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof RadioButton || child instanceof ViewGroup) {
                    bind(child);
                }
            }
        }
    }

    private void setCheckedId(int id) {
        // updating is set only around the uncheck pass; checkedId is written after that pass, and
        // the listener is called even when the id is unchanged.
        updating = true;
        uncheckOthers(this, id);
        updating = false;
        checkedId = id;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, id);
        }
    }

    private void uncheckOthers(ViewGroup group, int id) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                // The comparison is by id only: the checked button keeps its state and every other
                // RadioButton at any depth is cleared.
                if (child.getId() != id) {
                    ((RadioButton) child).setChecked(false);
                }
            } else if (child instanceof ViewGroup) {
                uncheckOthers((ViewGroup) child, id);
            }
        }
    }
}
