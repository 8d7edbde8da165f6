/*
 * Shows one zoomable photo in a PhotoView, loading the URL from its arguments with Glide. A tap on
 * the photo closes the whole activity.
 */
package com.fensarel.weatherapp.personage.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.fensarel.weatherapp.R;

public class PhotoViewFragment extends Fragment {
    private String url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View result = inflater.inflate(R.layout.fragment_photoview, container, false);

        PhotoView photoView = (PhotoView) result.findViewById(R.id.photo_view);
        photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                // The tap finishes the host activity, not only this page.
                getActivity().finish();
            }
        });

        Glide
                .with(getContext())
                .load(url)
                .into(photoView);
        return result;
    }

    @Override
    public void setArguments(Bundle args) {
        // The URL is captured when the arguments are set, before onCreateView runs, so the Glide
        // load sees it. A missing key gives an empty string.
        url = args.getString("url", "");
        super.setArguments(args);
    }
}
