/*
 * Guide page fragment that shows guide_view1. The view is inflated with no parent, so the
 * container's layout params are not applied to it.
 */
package com.fensarel.weatherapp.indexpager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.fensarel.weatherapp.R;

public class WelcomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.guide_view1 , null);
    }
}
