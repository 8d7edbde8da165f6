/*
 * Displays a centered dialog listing the warnings and decision products carried by one pushed
 * response. onCreateView inflates the layout, reads the response back from the "result" argument
 * and hands it to initView. initView fills one RecyclerView per non-empty list and hides each
 * empty section together with its title. onStart then sizes the window to 80% of the display
 * width, with a height that follows the content.
 */
package com.fensarel.weatherapp.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.adapter.PushDecisionAdapter;
import com.fensarel.weatherapp.adapter.PushWarnAdapter;
import com.fensarel.weatherapp.bean.ProductPushResponse;

/**
 * Shows the pushed warning and decision lists from one ProductPushResponse. setData must be called
 * before the view is created: it keeps the response in the arguments, which initView reads.
 */
public class PushDialog extends DialogFragment {
    private OnClickListener onClickListener;
    /**
     * Set by setData, then overwritten in onCreateView from the arguments, so the views are built
     * from the argument copy.
     */
    ProductPushResponse mResult;
    private View inflate;
    /**
     * 初始化View
     */
    private void initView() {
        RecyclerView rv_warn = (RecyclerView) inflate.findViewById(R.id.dialog_push_rv_warn);
        TextView tv_warn = (TextView) inflate.findViewById(R.id.dialog_push_tv_warn);
        TextView tv_decision = (TextView) inflate.findViewById(R.id.dialog_push_tv_decision);
        RecyclerView rv_d = (RecyclerView) inflate.findViewById(R.id.dialog_push_rv_decision);
        // A null warning list and an empty one are treated alike. The warning adapter gets the
        // whole response, while the decision adapter below gets only its list.
        if(mResult.getWarningForecastList()!=null&&mResult.getWarningForecastList().size()>0){
            rv_warn.setLayoutManager(new LinearLayoutManager(getContext()));
            rv_warn.setAdapter(new PushWarnAdapter(getContext(),mResult));
        }else {
            // With no warnings, the decision title takes the bg_dialog_push_title background in
            // place of the hidden warning title. If both lists are empty, both sections end up
            // hidden.
            tv_decision.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_dialog_push_title));
            rv_warn.setVisibility(View.GONE);
            tv_warn.setVisibility(View.GONE);
        }
        if(mResult.getForecastProductEntityList()!=null&&mResult.getForecastProductEntityList().size()>0){
            rv_d.setLayoutManager(new LinearLayoutManager(getContext()));
            rv_d.setAdapter(new PushDecisionAdapter(getContext(),mResult.getForecastProductEntityList()));
        }else {
            rv_d.setVisibility(View.GONE);
            tv_decision.setVisibility(View.GONE);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.dialog_push, container, false);
        // Reads the Serializable that setData stored under the same "result" key, so the two keys
        // must stay in step.
        mResult = (ProductPushResponse) getArguments().getSerializable("result");
        initView();
        return inflate;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity= Gravity.CENTER;
        // The width is 80% of the display width, truncated to int: a 1080-pixel display gives 864.
        params.width=(int)(getActivity().getWindowManager().getDefaultDisplay().getWidth()*0.8);
        window.setAttributes(params);
    }

    public void setData(ProductPushResponse result){
        this.mResult=result;
        // Kept in the arguments too, so a dialog the system makes again (after a rotation) has it.
        Bundle args = new Bundle();
        args.putSerializable("result", result);
        setArguments(args);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener{
        void onClick(String date);
    }
}
