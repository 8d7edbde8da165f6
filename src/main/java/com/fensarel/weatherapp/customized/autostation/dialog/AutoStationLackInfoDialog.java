/*
 * Untitled dialog fragment that shows the name of the station passed in its arguments.
 */
package com.fensarel.weatherapp.customized.autostation.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.customized.autostation.StaInfoEntity;

/**
 * 说明：缺失数据弹窗
 */
public class AutoStationLackInfoDialog extends DialogFragment {

    /**
     * The style is set here because DialogFragment applies it only when it later builds its
     * dialog.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置样式
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Callers must store a StaInfoEntity under the key staInfoEntity. With no arguments at
        // all, nothing is inflated and null is returned.
        Bundle args = getArguments();
        if (args != null) {
            StaInfoEntity staInfoEntity = (StaInfoEntity) args.getSerializable("staInfoEntity");
            View rootView = inflater.inflate(R.layout.autostation_dialog_lack_info, container);
            TextView staName = rootView.findViewById(R.id.stationName);
            staName.setText(staInfoEntity.getName());
            return rootView;
        }else{
            return null;
        }
    }
}
