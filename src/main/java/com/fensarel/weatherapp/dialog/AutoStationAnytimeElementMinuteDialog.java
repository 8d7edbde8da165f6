/*
 * Builds a station popup for one minute-level element, chosen by a "minute_" type argument.
 * onCreateView maps the type to a flag from 0 to 4, inflates the matching layout and fills in the
 * station id, the name and the value from SurfAnyTimeData; setLatLon then adds coordinates and
 * altitude. Precipitation, both temperatures and minimum humidity link to per-station activities,
 * passing the station and time-range extras, and then close the popup. Maximum humidity only
 * displays its value.
 */
package com.fensarel.weatherapp.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fensarel.weatherapp.LiveHumMinAnyTimeActivity;
import com.fensarel.weatherapp.LiveTempMaxAnyTimeActivity;
import com.fensarel.weatherapp.LiveTempMinAnyTimeActivity;
import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.customized.autostation.LivePre24Activity;
import com.fensarel.weatherapp.customized.autostation.SurfAnyTimeData;

/**
 * Reads "type", "startTime", "endTime", "hourType" and a Serializable "surfData" from its
 * arguments. It uses the same element layouts and view ids as the hourly dialog, but has no snow
 * or evaporation case and no typeName label.
 */
public class AutoStationAnytimeElementMinuteDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate because the style must be set before the Dialog is created. The
        // result is a Holo light minimum-width dialog with no title.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            final String type = bundle.getString("type");
            final String startTime = bundle.getString("startTime");
            final String endTime = bundle.getString("endTime");
            final String hourType = bundle.getString("hourType");
            // Every branch needs surfData. The click listeners keep it and the time arguments as
            // finals for use when the popup is tapped.
            final SurfAnyTimeData surfData = (SurfAnyTimeData) bundle.getSerializable("surfData");
            // Any type other than the five listed keeps the flag at -1 and falls to the default
            // branch, so view stays null and onCreateView returns null. A missing argument bundle
            // gives the same null result.
            int flag = -1;
            // Type strings must start with "minute_". The "hour_" strings used by the hourly
            // dialog map to -1 here.
            switch (type) {
                case "minute_pre":
                    flag = 0;
                    break;
                case "minute_tempMax":
                    flag = 1;
                    break;
                case "minute_tempMin":
                    flag = 2;
                    break;
                case "minute_humMax":
                    flag = 3;
                    break;
                case "minute_humMin":
                    flag = 4;
                    break;
                default:
                    break;
            }
            switch (flag) {
                case 0:
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_pre, container);
                    TextView tv_stationId = view.findViewById(R.id.stationNum);
                    // Station id and name are copied unformatted from getSid and getName in every
                    // branch.
                    tv_stationId.setText(surfData.getSid());
                    TextView tv_stationName = view.findViewById(R.id.stationName);
                    tv_stationName.setText(surfData.getName());
                    TextView tv_sum_pre = view.findViewById(R.id.sum_pre);
                    // Values above 9999 show "  -". Otherwise the deleteZero output is shown as it
                    // is, so 3.0 becomes "3mm" and 2.5 stays "2.5mm"; there is no one-decimal
                    // format as in the hourly popup.
                    if (surfData.getPre() > 9999) {
                        tv_sum_pre.setText("  -");
                    } else {
                        tv_sum_pre.setText(deleteZero(surfData.getPre()) + "mm");
                    }
                    View tv_element_pre = view.findViewById(R.id.tv_element_pre);
                    tv_element_pre.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Precipitation opens LivePre24Activity and passes eleType "pre" along
                            // with the start, end and hourType arguments.
                            Intent intent = new Intent(getContext(), LivePre24Activity.class);
                            intent.putExtra("staNo", surfData.getSid());
                            intent.putExtra("staName", surfData.getName());
                            intent.putExtra("eleType", "pre");
                            intent.putExtra("hourType", hourType);
                            intent.putExtra("startTime", startTime);
                            intent.putExtra("endTime", endTime);
                            // The popup is closed right after the launch is requested, so it is no
                            // longer showing when the user comes back from the activity.
                            startActivity(intent);
                            dismiss();
                        }
                    });
                    break;
                case 1:
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_tempmax, container);
                    TextView tv_stationId1 = view.findViewById(R.id.stationNum);
                    tv_stationId1.setText(surfData.getSid());
                    TextView tv_stationName1 = view.findViewById(R.id.stationName);
                    tv_stationName1.setText(surfData.getName());
                    TextView maxTemp = view.findViewById(R.id.maxtemp);
                    if (surfData.getTempMax() > 9999) {
                        maxTemp.setText("  -");
                    } else {
                        // For example, 25.0 shows "25℃" and -3.5 shows "-3.5℃". Values above 9999
                        // show a dash instead.
                        maxTemp.setText(deleteZero(surfData.getTempMax()) + "℃");
                    }
                    View tv_element_temp = view.findViewById(R.id.tv_element_temp);
                    tv_element_temp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), LiveTempMaxAnyTimeActivity.class);
                            intent.putExtra("staNo", surfData.getSid());
                            intent.putExtra("staName", surfData.getName());
                            // Maximum and minimum temperature both send eleType "temp". Only the
                            // activity class tells them apart.
                            intent.putExtra("eleType", "temp");
                            intent.putExtra("hourType", hourType);
                            intent.putExtra("startTime", startTime);
                            intent.putExtra("endTime", endTime);
                            startActivity(intent);
                            dismiss();
                        }
                    });
                    break;
                case 2:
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
                case 3:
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
                    View tv_element_temp3 = view.findViewById(R.id.tv_element_temp);
                    // INVISIBLE hides the target but keeps its space, so maximum humidity has no
                    // follow-up screen.
                    tv_element_temp3.setVisibility(View.INVISIBLE);
                    break;
                case 4:
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_minhum, container);
                    TextView tv_stationId4 = view.findViewById(R.id.stationNum);
                    tv_stationId4.setText(surfData.getSid());
                    TextView tv_stationName4 = view.findViewById(R.id.stationName);
                    tv_stationName4.setText(surfData.getName());
                    TextView minhum = view.findViewById(R.id.minhum);
                    if (surfData.getMinHum() > 9999) {
                        minhum.setText("  -");
                    } else {
                        // For example, 40.0 shows as "40%". The listener below launches
                        // LiveHumMinAnyTimeActivity with eleType "hum".
                        minhum.setText(deleteZero(surfData.getMinHum()) + "%");
                    }
                    View tv_element_temp4 = view.findViewById(R.id.tv_element_temp);
                    tv_element_temp4.setOnClickListener(new View.OnClickListener() {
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
                // Reached for flag -1; view stays null.
                default:
                    break;
            }
            // Does nothing when view is null, so an unknown type ends with a null return.
            setLatLon(view, surfData);
        }
        return view;
    }

    /**
     * Takes a primitive float and converts it with Float.toString. When the text ends in ".0", it
     * is cut at the first ".0", so 12.0 gives "12" and 100.0 gives "100", while 12.25 is returned
     * unchanged.
     */
    public String deleteZero(float num) {
        String data = num + "";
        if (data.endsWith(".0")) {
            data = data.substring(0, data.indexOf(".0"));
        }
        return data;
    }

    /**
     * Latitude and longitude are written only if the layout holds tv_lat or tv_lon, using the
     * lat_text and lon_text format strings. tv_alt is used without a null check, so each layout
     * used here must include it.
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
            // Zero altitude shows "-". Any other value shows in metres, for example 1500.0 gives
            // "1500 m".
            tvAlt.setText((surfData.getAlt() == 0) ? "-" : deleteZero(surfData.getAlt()) + " m");
        }
    }
}
