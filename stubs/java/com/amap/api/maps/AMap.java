// Stand-in for the AMap 3D map SDK's AMap (not served here; the real one is a native OpenGL renderer). It draws no
// map: it keeps what the code adds (markers, lines, polygons, ground and multi-point overlays), the camera state and
// the settings; answers the getters the code reads; and calls the code's listeners on the main thread: camera
// change (after each camera move), marker / multi-point / map click (from taps on
// the MapView), my-location change (when the location layer is on, with the location given by the system properties
// weatherapp.lat / weatherapp.lon, default 30.6, 114.05). Marker info windows show the view of the code's adapter.
package com.amap.api.maps;

import android.graphics.Point;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MultiPointOverlayOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AMap {
    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMultiPointClickListener {
        boolean onPointClick(MultiPointItem item);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ViewGroup view;
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    private final List<Marker> markers = new CopyOnWriteArrayList<>();
    private final List<Polyline> polylines = new CopyOnWriteArrayList<>();
    private final List<Polygon> polygons = new CopyOnWriteArrayList<>();
    private final List<GroundOverlay> groundOverlays = new CopyOnWriteArrayList<>();
    private final List<MultiPointOverlay> multiPointOverlays = new CopyOnWriteArrayList<>();
    // AMap's own start camera: Beijing at zoom 10.
    private volatile CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    private volatile OnMarkerClickListener markerClickListener;
    private volatile OnMapClickListener mapClickListener;
    private volatile OnMultiPointClickListener multiPointClickListener;
    private volatile OnCameraChangeListener cameraChangeListener;
    private volatile OnMyLocationChangeListener myLocationChangeListener;
    private volatile InfoWindowAdapter infoWindowAdapter;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private boolean myLocationEnabled;
    private boolean showBuildings = true;
    private String customMapStylePath;
    private boolean mapCustomEnable;
    private View infoWindow;
    private boolean destroyed;
    private final Runnable infoWindowChanged = new Runnable() {
        @Override
        public void run() {
            if (Looper.myLooper() == Looper.getMainLooper()) showInfoWindow();
            else main.post(this);
        }
    };

    AMap(ViewGroup view) {
        this.view = view;
    }

    int width() {
        int w = view.getWidth();
        if (w > 0) return w;
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        return dm.widthPixels > 0 ? dm.widthPixels : 1080;
    }

    int height() {
        int h = view.getHeight();
        if (h > 0) return h;
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        return dm.heightPixels > 0 ? dm.heightPixels : 1920;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** Metres one screen pixel spans at the camera's centre. */
    public float getScalePerPixel() {
        CameraPosition c = camera;
        double metresAroundEquator = 2 * Math.PI * 6378137.0;
        return (float) (metresAroundEquator * Math.cos(Math.toRadians(c.target.latitude)) / MapMath.worldSize(c.zoom));
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera, width(), height());
        final CameraPosition moved = camera;
        // Listeners hear of a move only after it is set. onCameraChange fires once, just before
        // onCameraChangeFinish, whereas the library also reports changes while the camera is still
        // moving.
        main.post(new Runnable() {
            @Override
            public void run() {
                OnCameraChangeListener l = cameraChangeListener;
                if (l != null && !destroyed) {
                    l.onCameraChange(moved);
                    l.onCameraChangeFinish(moved);
                }
                if (infoWindow != null) showInfoWindow();
            }
        });
    }

    /** Nothing is drawn, so the camera jumps to where the animation would end. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers, infoWindowChanged);
        markers.add(marker);
        return marker;
    }

    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        ArrayList<Marker> added = new ArrayList<>();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (MarkerOptions o : options) {
            added.add(addMarker(o));
            if (o.getPosition() != null) builder.include(o.getPosition());
        }
        if (moveToCenter && !added.isEmpty()) moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 0));
        return added;
    }

    public Polyline addPolyline(PolylineOptions options) {
        // The options are ignored here, while the library builds and draws the line from their
        // points, width and colour.
        Polyline line = new Polyline();
        polylines.add(line);
        return line;
    }

    public Polygon addPolygon(PolygonOptions options) {
        // As with lines, the options are ignored; the library would fill and outline the polygon
        // they describe.
        Polygon polygon = new Polygon();
        polygons.add(polygon);
        return polygon;
    }

    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        // The image and bounds in the options are ignored; the overlay only gets the list it sits
        // in.
        GroundOverlay overlay = new GroundOverlay(groundOverlays);
        groundOverlays.add(overlay);
        return overlay;
    }

    public MultiPointOverlay addMultiPointOverlay(MultiPointOverlayOptions options) {
        MultiPointOverlay overlay = new MultiPointOverlay(options, multiPointOverlays);
        multiPointOverlays.add(overlay);
        return overlay;
    }

    /** Everything the code added goes; the camera, settings and listeners stay. */
    public void clear() {
        for (Marker m : markers) m.remove();
        markers.clear();
        polylines.clear();
        polygons.clear();
        groundOverlays.clear();
        multiPointOverlays.clear();
    }

    public List<Marker> getMapScreenMarkers() {
        // This returns all added markers, wherever they lie; the library returns only those within
        // the visible map area.
        return new ArrayList<>(markers);
    }

    public void showBuildings(boolean show) {
        // This setter and the two style setters below only store their value. Nothing is rendered,
        // so buildings and custom styles change nothing on screen.
        showBuildings = show;
    }

    public void setCustomMapStylePath(String path) {
        customMapStylePath = path;
    }

    public void setMapCustomEnable(boolean enable) {
        mapCustomEnable = enable;
    }

    /** The approval number belongs to AMap's served map content, which this stand-in does not have. */
    public String getMapContentApprovalNumber() {
        return "";
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    /** Turning the location layer on takes one fix, moves the camera there for LOCATION_TYPE_LOCATE and tells the listener. */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (!enabled) return;
        // This stub posts only this one fix per call. For its continuous location types, the
        // library keeps locating at the style's interval while the layer is on.
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!myLocationEnabled || destroyed) return;
                Location location = new Location("amap");
                location.setLatitude(property("weatherapp.lat", 30.6));
                location.setLongitude(property("weatherapp.lon", 114.05));
                location.setTime(System.currentTimeMillis());
                if (myLocationStyle.getMyLocationType() == MyLocationStyle.LOCATION_TYPE_LOCATE) {
                    moveCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
                }
                OnMyLocationChangeListener l = myLocationChangeListener;
                if (l != null) l.onMyLocationChange(location);
            }
        });
    }

    private static double property(String name, double fallback) {
        try {
            String v = System.getProperty(name);
            return v == null || v.trim().isEmpty() ? fallback : Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMultiPointClickListener(OnMultiPointClickListener listener) {
        multiPointClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /**
     * A tap on the map view at (x, y): of the markers and multi-point items whose icon covers it, the one whose point is
     * nearest the finger (a dot at its place over a neighbour's label; the top marker of equals); else the map itself.
     */
    void onTap(float x, float y) {
        if (destroyed) return;
        Marker marker = null;
        MultiPointItem point = null;
        double best = Double.MAX_VALUE;
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker m = markers.get(i);
            double d = m.getPosition() == null ? -1 : hit(m.getPosition(), m.getIcon(), m.getAnchorU(), m.getAnchorV(), x, y);
            if (d >= 0 && d < best) {
                best = d;
                marker = m;
            }
        }
        for (MultiPointOverlay overlay : multiPointOverlays) {
            for (MultiPointItem item : overlay.getItems()) {
                double d = hit(item.getLatLng(), overlay.getIcon(), overlay.getAnchorU(), overlay.getAnchorV(), x, y);
                if (d >= 0 && d < best) {
                    best = d;
                    marker = null;
                    point = item;
                }
            }
        }
        if (marker != null) {
            OnMarkerClickListener l = markerClickListener;
            if (l == null || !l.onMarkerClick(marker)) marker.showInfoWindow();
        } else if (point != null) {
            OnMultiPointClickListener l = multiPointClickListener;
            if (l != null) l.onPointClick(point);
        } else {
            OnMapClickListener l = mapClickListener;
            if (l != null) l.onMapClick(projection.fromScreenLocation(new Point((int) x, (int) y)));
        }
    }

    /** The distance from (x, y) to the point on screen if the icon drawn there covers (x, y), else -1. */
    private double hit(LatLng at, BitmapDescriptor icon, float u, float v, float x, float y) {
        Point p = projection.toScreenLocation(at);
        int w = icon != null ? Math.max(icon.getWidth(), 24) : 48;
        int h = icon != null ? Math.max(icon.getHeight(), 24) : 48;
        float left = p.x - u * w, top = p.y - v * h;
        return x >= left && x <= left + w && y >= top && y <= top + h ? Math.hypot(x - p.x, y - p.y) : -1;
    }

    /** Shows the info window of the marker that has one open (the adapter's view, else its title) above it. */
    private void showInfoWindow() {
        if (infoWindow != null) {
            view.removeView(infoWindow);
            infoWindow = null;
        }
        if (destroyed) return;
        Marker shown = null;
        for (Marker m : markers) {
            if (m.isInfoWindowShown()) shown = m;
        }
        if (shown == null) return;
        View window = null;
        InfoWindowAdapter adapter = infoWindowAdapter;
        if (adapter != null) {
            window = adapter.getInfoWindow(shown);
            if (window == null) window = adapter.getInfoContents(shown);
        } else if (shown.getTitle() != null) {
            TextView title = new TextView(view.getContext());
            title.setText(shown.getTitle());
            title.setBackgroundColor(0xffffffff);
            title.setTextColor(0xff000000);
            title.setPadding(12, 8, 12, 8);
            window = title;
        }
        if (window == null) return;
        if (window.getParent() instanceof ViewGroup) ((ViewGroup) window.getParent()).removeView(window);
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        window.measure(unspecified, unspecified);
        Point p = projection.toScreenLocation(shown.getPosition());
        int iconH = shown.getIcon() != null ? shown.getIcon().getHeight() : 0;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = p.x - window.getMeasuredWidth() / 2;
        lp.topMargin = (int) (p.y - shown.getAnchorV() * iconH) - window.getMeasuredHeight();
        infoWindow = window;
        view.addView(window, lp);
    }

    void onDestroy() {
        destroyed = true;
        clear();
        main.removeCallbacksAndMessages(null);
    }
}
