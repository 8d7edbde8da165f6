/*
 * Builds the map marker icon for each wind item that the element cluster overlay base class hands
 * in. getBitmapDes picks a PNG from assets by wind speed, rotates it by the item's wind direction,
 * puts it in an inflated marker layout, and turns that view into an AMap bitmap descriptor.
 */
package com.fensarel.weatherapp.customized.autostation.cluster.single.wind;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.customized.autostation.cluster.single.ElementClusterOverlay;
import com.fensarel.weatherapp.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 底图-风向风速-区域聚合处理类
 */
public class WindClusterOverlay extends ElementClusterOverlay<WindElementItem> {
    /**
     * Speeds at or above this value take icons from the warn folder: 8 uses warn and 7.9 uses
     * normal.
     */
    private static final float WARN_WIND_SPEED = 8;

    private AssetManager assetManager;

    public WindClusterOverlay(AMap aMap, List<WindElementItem> elementItemList, int clusterRadius, Context context) {
        super(aMap, elementItemList, clusterRadius, context);
        assetManager = context.getAssets();
    }

    /**
     * Returns the decoded asset. It returns null when opening fails, after printing the stack
     * trace, or when the data cannot be decoded.
     */
    private Bitmap getImageFromAssetsFile(String fileName) {
        Bitmap image = null;
        try {
            // the context's: the super constructor already makes markers on its thread before assetManager is set
            InputStream is = mContext.getAssets().open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    private View getMarkerView(Bitmap bitmap) {
        View markerView = LayoutInflater.from(mContext).inflate(R.layout.layout_wind_marker, null);
        ImageView ivWind = (ImageView) markerView.findViewById(R.id.iv_wind);
        ivWind.setImageBitmap(bitmap);
        return markerView;
    }

    /**
     * Returns a rotated copy and recycles the source. Bitmap.createBitmap can hand back the source
     * itself when the transform changes nothing, so that case returns early rather than recycling
     * the bitmap it is about to return. Null input passes straight through.
     */
    private Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix mtx = new Matrix();
        mtx.setRotate(degrees);
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, false);
        if (newBitmap.equals(bitmap)) {
            return newBitmap;
        }
        bitmap.recycle();
        return newBitmap;
    }

    @Override
    protected BitmapDescriptor getBitmapDes(WindElementItem element) {
        int grade = Utils.getWindBarLevel(element.getWindSpeed());
        String warnStatus = "normal/";
        if (element.getWindSpeed() >= WARN_WIND_SPEED) {
            warnStatus = "warn/";
        }
        // If getWindBarLevel returns 3 for a speed of 10, this gives wind/warn/3.png. A missing
        // file yields null, and that null is passed on to the marker view.
        String fileName = "wind/" + warnStatus + grade + ".png";
        Bitmap bitmap = getImageFromAssetsFile(fileName);
        Bitmap rotateBitmap = rotateBitmap(bitmap, element.getWindDirection());
        return BitmapDescriptorFactory.fromView(getMarkerView(rotateBitmap));
    }
}
