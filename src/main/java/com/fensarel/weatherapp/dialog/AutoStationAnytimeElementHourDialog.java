/*
 * Builds a station popup for one hourly weather element, chosen by the "type" argument.
 * onCreateView reads the arguments, maps the type string to a flag from 0 to 6, inflates the
 * matching layout and fills in the station id, the name and the element value from
 * SurfAnyTimeData; setLatLon then adds coordinates and altitude. Most branches make a view
 * clickable that launches a per-station activity with the station and time-range extras and then
 * closes the popup. deleteZero removes a trailing ".0" from values before they are shown.
 */
package com.fensarel.weatherapp.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fensarel.weatherapp.LiveHumMinAnyTimeActivity;
import com.fensarel.weatherapp.LiveOtherActivity;
import com.fensarel.weatherapp.LivePreAnyTimeActivity;
import com.fensarel.weatherapp.LiveTempMaxAnyTimeActivity;
import com.fensarel.weatherapp.LiveTempMinAnyTimeActivity;
import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.customized.autostation.SurfAnyTimeData;

/**
 * Expects the arguments "type", "startTime", "endTime", "hourType", "typeName" and a Serializable
 * "surfData". When there are no arguments, or the type is not one listed in the first switch,
 * onCreateView returns null and no content view is created.
 */
public class AutoStationAnytimeElementHourDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must be called before the Dialog is built in onCreateDialog, so it is done
        // here. It removes the title bar and applies the Holo light minimum-width dialog theme.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Every argument is read once here and kept as a final, so the click listeners below
            // can use these values when the popup is tapped later.
            final String type = bundle.getString("type");
            final String startTime = bundle.getString("startTime");
            final String endTime = bundle.getString("endTime");
            final String hourType = bundle.getString("hourType");
            final String typeName = bundle.getString("typeName");
            final SurfAnyTimeData surfData = (SurfAnyTimeData) bundle.getSerializable("surfData");
            // The type string is first mapped to an int flag so the second switch can pick a
            // layout. Any unknown type leaves the flag at -1, which matches no case below and
            // leaves view null.
            int flag = -1;
            switch (type) {
                case "hour_pre":
                    flag = 0;
                    break;
                case "hour_tempMax":
                    flag = 1;
                    break;
                case "hour_tempMin":
                    flag = 2;
                    break;
                case "hour_humMax":
                    flag = 3;
                    break;
                case "hour_humMin":
                    flag = 4;
                    break;
                case "hour_other":
                    flag = 5;
                    break;
                case "hour_otherEvpBig":
                    flag = 6;
                    break;
                default:
                    break;
            }
            // Each case follows the same steps: inflate a layout, fill stationNum and stationName,
            // show the value or a dash, and sometimes attach a click target. The startTime,
            // endTime and hourType extras are passed on unchanged from the arguments.
            switch (flag) {
                case 0:
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_pre, container);
                    TextView tv_stationId = view.findViewById(R.id.stationNum);
                    // Station id and name are copied from getSid and getName without any
                    // formatting, the same way in every branch.
                    tv_stationId.setText(surfData.getSid());
                    TextView tv_stationName = view.findViewById(R.id.stationName);
                    tv_stationName.setText(surfData.getName());
                    TextView tv_sum_pre = view.findViewById(R.id.sum_pre);
                    TextView tv_typeName=view.findViewById(R.id.tv_type_name);
                    // An empty or null typeName keeps whatever label the layout already defines.
                    if (!TextUtils.isEmpty(typeName)){
                        tv_typeName.setText(typeName);
                    }
                    // Readings above 9999 show "  -" instead of a number. Every element below uses
                    // the same threshold.
                    if (surfData.getPre() > 9999) {
                        tv_sum_pre.setText("  -");
                    } else {
                        // The %.1f format undoes deleteZero's trimming, so the total always has
                        // one decimal: 3.0 becomes "3", then "3.0mm", and 12.46 becomes "12.5mm".
                        // String.format uses the default locale's decimal separator.
                        tv_sum_pre.setText(String.format("%.1f", Float.parseFloat(deleteZero(surfData.getPre()))) + "mm");
                    }
                    View tv_element_pre = view.findViewById(R.id.tv_element_pre);
                    tv_element_pre.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the precipitation activity for this station with eleType "pre"
                            // and the time range as extras. dismiss then closes the popup once the
                            // launch has been requested.
                            Intent intent = new Intent(getContext(), LivePreAnyTimeActivity.class);
                            intent.putExtra("staNo", surfData.getSid());
                            intent.putExtra("staName", surfData.getName());
                            intent.putExtra("eleType", "pre");
                            intent.putExtra("hourType", hourType);
                            intent.putExtra("startTime", startTime);
                            intent.putExtra("endTime", endTime);
                            startActivity(intent);
                            dismiss();
                        }
                    });
                    break;
                case 1://最高气温
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_tempmax, container);
                    TextView tv_stationId1 = view.findViewById(R.id.stationNum);
                    tv_stationId1.setText(surfData.getSid());
                    TextView tv_stationName1 = view.findViewById(R.id.stationName);
                    tv_stationName1.setText(surfData.getName());
                    TextView maxTemp = view.findViewById(R.id.maxtemp);
                    if (surfData.getTempMax() > 9999) {
                        maxTemp.setText("  -");
                    } else {
                        // deleteZero drops a trailing ".0", so 25.0 shows as "25℃" while 25.5
                        // stays "25.5℃".
                        maxTemp.setText(deleteZero(surfData.getTempMax()) + "℃");
                    }
                    View tv_element_temp = view.findViewById(R.id.tv_element_temp);
                    tv_element_temp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both temperature branches send eleType "temp". Only the target
                            // activity class tells maximum apart from minimum.
                            Intent intent = new Intent(getContext(), LiveTempMaxAnyTimeActivity.class);
                            intent.putExtra("staNo", surfData.getSid());
                            intent.putExtra("staName", surfData.getName());
                            intent.putExtra("eleType", "temp");
                            intent.putExtra("hourType", hourType);
                            intent.putExtra("startTime", startTime);
                            intent.putExtra("endTime", endTime);
                            startActivity(intent);
                            dismiss();
                        }
                    });
                    break;
                case 2://最低气温
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_tempmin, container);
                    TextView tv_stationId2 = view.findViewById(R.id.stationNum);
                    tv_stationId2.setText(surfData.getSid());
                    TextView tv_stationName2 = view.findViewById(R.id.stationName);
                    tv_stationName2.setText(surfData.getName());
                    TextView minTemp = view.findViewById(R.id.mintemp);
                    if (surfData.getTempMin() > 9999) {
                        minTemp.setText("  -");
                    } else {
                        minTemp.setText(deleteZero(surfData.getTempMin()) + "℃");
                    }
                    View tv_element_temp2 = view.findViewById(R.id.tv_element_temp);
                    tv_element_temp2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), LiveTempMinAnyTimeActivity.class);
                            intent.putExtra("staNo", surfData.getSid());
                            intent.putExtra("staName", surfData.getName());
                            intent.putExtra("eleType", "temp");
                            intent.putExtra("hourType", hourType);
                            intent.putExtra("startTime", startTime);
                            intent.putExtra("endTime", endTime);
                            startActivity(intent);
                            dismiss();
                        }
                    });
                    break;
                // This branch only displays values: no click listener is attached in its layout.
                case 3://最高相对湿度
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_maxhum, container);
                    TextView tv_stationId3 = view.findViewById(R.id.stationNum);
                    tv_stationId3.setText(surfData.getSid());
                    TextView tv_stationName3 = view.findViewById(R.id.stationName);
                    tv_stationName3.setText(surfData.getName());
                    TextView maxhum = view.findViewById(R.id.maxhum);
                    if (surfData.getMaxHum() > 9999) {
                        maxhum.setText("  -");
                    } else {
                        maxhum.setText(deleteZero(surfData.getMaxHum()) + "%");
                    }
                    break;
                case 4://最低相对湿度
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_minhum, container);
                    TextView tv_stationId4 = view.findViewById(R.id.stationNum);
                    tv_stationId4.setText(surfData.getSid());
                    TextView tv_stationName4 = view.findViewById(R.id.stationName);
                    tv_stationName4.setText(surfData.getName());
                    TextView minhum = view.findViewById(R.id.minhum);
                    if (surfData.getMinHum() > 9999) {
                        minhum.setText("  -");
                    } else {
                        minhum.setText(deleteZero(surfData.getMinHum()) + "%");
                    }
                    // The minimum humidity branch reuses the tv_element_temp id for its click
                    // target and launches with eleType "hum".
                    View tv_element_temp3 = view.findViewById(R.id.tv_element_temp);
                    tv_element_temp3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), LiveHumMinAnyTimeActivity.class);
                            intent.putExtra("staNo", surfData.getSid());
                            intent.putExtra("staName", surfData.getName());
                            intent.putExtra("eleType", "hum");
                            intent.putExtra("hourType", hourType);
                            intent.putExtra("startTime", startTime);
                            intent.putExtra("endTime", endTime);
                            startActivity(intent);
                            dismiss();
                        }
                    });
                    break;
                case 5://积雪深度
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_snow, container);
                    TextView tv_stationId6 = view.findViewById(R.id.stationNum);
                    tv_stationId6.setText(surfData.getSid());
                    TextView tv_stationName6 = view.findViewById(R.id.stationName);
                    tv_stationName6.setText(surfData.getName());
                    TextView tv_snow_depth = view.findViewById(R.id.tv_snow_depth);
                    if (surfData.getSnowDepth() > 9999) {
                        tv_snow_depth.setText("  -");
                    } else {
                        tv_snow_depth.setText(deleteZero(surfData.getSnowDepth()) + "cm");
                    }
                    // Snow depth launches LiveOtherActivity with eleType "other" and the same
                    // station and time extras as the other branches.
                    View tv_element_temp6 = view.findViewById(R.id.tv_element_temp);
                    tv_element_temp6.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), LiveOtherActivity.class);
                            intent.putExtra("staNo", surfData.getSid());
                            intent.putExtra("staName", surfData.getName());
                            intent.putExtra("eleType", "other");
                            intent.putExtra("hourType", hourType);
                            intent.putExtra("startTime", startTime);
                            intent.putExtra("endTime", endTime);
                            startActivity(intent);
                            dismiss();
                        }
                    });
                    break;
                case 6://大型蒸发量
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_eqvbig, container);
                    TextView tv_stationId7 = view.findViewById(R.id.stationNum);
                    tv_stationId7.setText(surfData.getSid());
                    TextView tv_stationName7 = view.findViewById(R.id.stationName);
                    tv_stationName7.setText(surfData.getName());
                    // In this layout the evaporation value is written into the view whose id is
                    // maxhum.
                    TextView tv_vaporCapacity = view.findViewById(R.id.maxhum);
                    // Negative readings also show a dash here, on top of the upper threshold; for
                    // example -1.0 gives "  -".
                    if (surfData.getEvpBig() < 0 || surfData.getEvpBig() > 9999) {
                        tv_vaporCapacity.setText("  -");
                    } else {
                        tv_vaporCapacity.setText(deleteZero(surfData.getEvpBig()) + "mm");
                    }
                    View tv_element_temp7 = view.findViewById(R.id.tv_element_temp);
                    // INVISIBLE hides the click target but keeps its space in the layout, so this
                    // branch offers no follow-up screen.
                    tv_element_temp7.setVisibility(View.INVISIBLE);
                    break;
            }
            // Runs after every branch. If view is still null because the type was unknown, it does
            // nothing.
            setLatLon(view, surfData);
        }
        return view;
    }
    /**
     * Converts the value with Float.toString and, when the text ends in ".0", cuts it at the first
     * ".0". So 12.0 gives "12.0", then "12"; 10.0 cuts at index 2 to give "10"; and 12.5 comes
     * back as "12.5". The parameter is a boxed Float, so callers' float values are autoboxed, and
     * a null argument yields "null".
     */
    public static String deleteZero(Float data) {
        String data2 = data + "";
        if (data2.endsWith(".0")) {
            data2 = data2.substring(0, data2.indexOf(".0"));
        }
        return data2;
    }
    /**
     * The latitude and longitude views are optional: each is filled only if the layout has it,
     * using the lat_text and lon_text format strings. The altitude view is used without a null
     * check, so every layout shown here must contain tv_alt.
     */
    private void setLatLon(View view, SurfAnyTimeData surfData) {
        if (view != null) {
            TextView tvLat = view.findViewById(R.id.tv_lat);
            if (tvLat != null) {
                String format = String.format(getString(R.string.lat_text), surfData.getLat());
                tvLat.setText(format);
            }
            TextView tvLon = view.findViewById(R.id.tv_lon);
            if (tvLon != null) {
                String format = String.format(getString(R.string.lon_text), surfData.getLon());
                tvLon.setText(format);
            }
            TextView tvAlt = view.findViewById(R.id.tv_alt);
            // An altitude of exactly 0 shows "-". Any other value shows in metres, for example
            // 52.0 gives "52 m" and 52.5 gives "52.5 m".
            tvAlt.setText((surfData.getAlt() == 0) ? "-" : deleteZero(surfData.getAlt()) + " m");
        }
    }
}
