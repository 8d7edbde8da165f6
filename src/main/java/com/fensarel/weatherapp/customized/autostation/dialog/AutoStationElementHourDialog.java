/*
 * Shows one weather element for one surface station in a dialog without a title, and lets the user
 * open that element's live history screen. The caller passes four arguments in the bundle: type
 * picks the element, stationType and hour decide which table rows are shown, and surfData holds
 * the station and its readings. onCreateView maps type to an index from 0 to 5, inflates that
 * element's layout and writes the station header. It then fills each reading from the matching
 * per-element object, printing "  -" for any value past a cut-off. Once the needed data exists, a
 * click listener on the element label starts a history activity with the station, element and a
 * time range, then dismisses the dialog.
 */
package com.fensarel.weatherapp.customized.autostation.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.customized.autostation.LiveHumActivity;
import com.fensarel.weatherapp.customized.autostation.LivePre24Activity;
import com.fensarel.weatherapp.customized.autostation.LivePrsActivity;
import com.fensarel.weatherapp.customized.autostation.LiveTempActivity;
import com.fensarel.weatherapp.customized.autostation.LiveVisActivity;
import com.fensarel.weatherapp.customized.autostation.LiveWind24Activity;
import com.fensarel.weatherapp.customized.autostation.SurfData;
import com.fensarel.weatherapp.customized.autostation.SurfHumData;
import com.fensarel.weatherapp.customized.autostation.SurfPreData;
import com.fensarel.weatherapp.customized.autostation.SurfPrsData;
import com.fensarel.weatherapp.customized.autostation.SurfTempData;
import com.fensarel.weatherapp.customized.autostation.SurfVisData;
import com.fensarel.weatherapp.customized.autostation.SurfWindData;
import com.fensarel.weatherapp.util.DateUtils;

/**
 * Has no fields, so the dialog keeps no state of its own. Everything shown comes from the
 * arguments bundle, which must be set before the fragment is shown, plus the listeners that each
 * onCreateView call creates.
 */
public class AutoStationElementHourDialog extends DialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the Dialog is built, and the dialog is built after onCreate,
        // so this call belongs here. STYLE_NO_TITLE removes the title bar, and the MinWidth dialog
        // theme keeps a narrow table from shrinking the window.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    /**
     * Builds the whole content in one pass: it reads the arguments, turns type into an index, and
     * lets each case return its own view. It returns null when there are no arguments or when type
     * matches none of the six names.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When no bundle was set, getArguments gives null, nothing is inflated and the method ends
        // at the final return null.
        Bundle arguments = getArguments();
        if (arguments != null) {
            // type, stationType and hour are later used in a String switch or with equals called
            // on them, so each must be present. A switch on a null String, or equals called on
            // null, throws NullPointerException.
            String type = arguments.getString("type");
            String stationType = arguments.getString("stationType");
            String hour = arguments.getString("hour");
            Log.e("test",hour);
            // surfData must have been stored as a SurfData, or this cast throws
            // ClassCastException. Every case reads its name, id and position for the header.
            SurfData surfData = (SurfData) arguments.getSerializable("surfData");
            // index stays -1 when type matches none of the six names. The second switch then has
            // no matching case, so control drops to the return null at the end.
            int index = -1;
            switch (type) {
                case "hour_pre":
                    index = 0;
                    break;
                case "hour_temp":
                    index = 1;
                    break;
                case "hour_prs":
                    index = 2;
                    break;
                case "hour_hum":
                    index = 3;
                    break;
                case "hour_vis":
                    index = 4;
                    break;
                case "hour_wind":
                    index = 5;
                    break;
            }
            // view, nameView, codeView, latView, lonView and altView are declared in case 0 but
            // stay in scope for the later cases, because the whole switch body is one block. Each
            // later case assigns them before reading them, since a declaration's initializer runs
            // only when its own case runs.
            switch (index) {
                case 0:
                    // All six layouts share the header ids stationName, stationCode, stationLat,
                    // stationLon and stationElevation, so the header is filled the same way in
                    // every case.
                    View view = inflater.inflate(R.layout.autostation_dialog_element_pre, container);
                    TextView nameView = view.findViewById(R.id.stationName);
                    TextView codeView = view.findViewById(R.id.stationCode);
                    TextView latView = view.findViewById(R.id.stationLat);
                    TextView lonView = view.findViewById(R.id.stationLon);
                    TextView altView = view.findViewById(R.id.stationElevation);
                    // The switch below pairs each row with an hour value: getPre1H and hour with
                    // tr_yi_h, getPre3H with tr_san_h, getPre6H with tr_liu_h, getPre12H with
                    // tr_shier_h and getPre24H with tr_ersi_h.
                    TableRow time=view.findViewById(R.id.time);
                    TableRow tr_yi_h = view.findViewById(R.id.yi_h);
                    TableRow tr_san_h = view.findViewById(R.id.san_h);
                    TableRow tr_liu_h = view.findViewById(R.id.liu_h);
                    TableRow tr_shier_h = view.findViewById(R.id.shier_h);
                    TableRow tr_ersi_h = view.findViewById(R.id.ersi_h);
                    nameView.setText(surfData.getName());
                    codeView.setText(surfData.getSid());
                    latView.setText(surfData.getLat() + "");
                    lonView.setText(surfData.getLon() + "");
                    // Lat and lon are joined with an empty suffix to make text for setText. The
                    // elevation gets an "m" suffix.
                    altView.setText(surfData.getAlt() + "m");

                    // Single-row path, taken only for stationType "2" when hour is neither
                    // "getPre1H" nor "hour". For example, stationType "2" with hour "getPre6H"
                    // hides the time row and shows tr_liu_h, and the other rows keep the
                    // visibility set in the layout. This path writes no values; the only values
                    // written for it come from the getPre() block further down.
                    if (stationType.equals("2") && !hour.equals("getPre1H") && !hour.equals("hour")) {

                        // An hour value that matches none of these cases leaves the time row and
                        // all five rows as the layout defines them.
                        switch (hour) {
                            case "getPre24H":
                                time.setVisibility(View.GONE);
                                tr_ersi_h.setVisibility(View.VISIBLE);
                                break;
                            case "getPre6H":
                                time.setVisibility(View.GONE);
                                tr_liu_h.setVisibility(View.VISIBLE);
                                break;
                            case "getPre1H":
                            case "hour":
                                tr_yi_h.setVisibility(View.VISIBLE);
                                break;
                            case "getPre3H":
                                time.setVisibility(View.GONE);
                                tr_san_h.setVisibility(View.VISIBLE);
                                break;
                            case "getPre12H":
                                time.setVisibility(View.GONE);
                                tr_shier_h.setVisibility(View.VISIBLE);
                                break;
                        }
                    } else {
                        // Reached for every stationType other than "2", and for "2" when hour is
                        // "getPre1H" or "hour". Only those two hour values show the time row and
                        // write the observation time. Any other hour value fills the same five
                        // fields and leaves the time row alone.
                        if (hour.equals("getPre1H") || hour.equals("hour")) {
                            TextView timeView = view.findViewById(R.id.dateTime);
                            SurfPreData surfPreData = surfData.getSurfPreData();
                            if (surfPreData != null) {
                                // The time text is written only when precipitation data exists.
                                // Otherwise dateTime keeps its layout text, even though the time
                                // row is still made visible below.
                                timeView.setText(DateUtils.utcToBj(surfPreData.getDatetime(), "yyyy-MM-dd HH:mm:ss"));
                            }
                            time.setVisibility(View.VISIBLE);
                            if (surfPreData != null) {
                                TextView pre1hView = view.findViewById(R.id.pre_1h);
                                // A window value above 9999 prints as "  -", and any other value
                                // prints with an "mm" suffix. So 0.5 shows as "0.5mm" and 10000
                                // shows as "  -". Each window is tested on its own, so one value
                                // past the cut-off does not blank the others.
                                if (surfPreData.getPre1H() > 9999f) {
                                    pre1hView.setText("  -");
                                } else {
                                    pre1hView.setText(surfPreData.getPre1H() + "mm");
                                }
                                TextView pre3hView = view.findViewById(R.id.pre_3h);
                                if (surfPreData.getPre3H() > 9999f) {
                                    pre3hView.setText("  -");
                                } else {
                                    pre3hView.setText(surfPreData.getPre3H() + "mm");
                                }
                                TextView pre6hView = view.findViewById(R.id.pre_6h);
                                if (surfPreData.getPre6H() > 9999f) {
                                    pre6hView.setText("  -");
                                } else {
                                    pre6hView.setText(surfPreData.getPre6H() + "mm");
                                }
                                TextView pre12hView = view.findViewById(R.id.pre_12h);
                                if (surfPreData.getPre12H() > 9999f) {
                                    pre12hView.setText("  -");
                                } else {
                                    pre12hView.setText(surfPreData.getPre12H() + "mm");
                                }
                                TextView pre24hView = view.findViewById(R.id.pre_24h);
                                if (surfPreData.getPre24H() > 9999f) {
                                    pre24hView.setText("  -");
                                } else {
                                    pre24hView.setText(surfPreData.getPre24H() + "mm");
                                }
                            }

                        } else {
                            // Uses the same five fields and the same 9999 cut-off as the branch
                            // above, but dateTime and the time row are not touched.
                            SurfPreData surfPreData = surfData.getSurfPreData();
                            if (surfPreData != null) {
                                TextView pre1hView = view.findViewById(R.id.pre_1h);
                                if (surfPreData.getPre1H() > 9999f) {
                                    pre1hView.setText("  -");
                                } else {
                                    pre1hView.setText(surfPreData.getPre1H() + "mm");
                                }
                                TextView pre3hView = view.findViewById(R.id.pre_3h);
                                if (surfPreData.getPre3H() > 9999f) {
                                    pre3hView.setText("  -");
                                } else {
                                    pre3hView.setText(surfPreData.getPre3H() + "mm");
                                }
                                TextView pre6hView = view.findViewById(R.id.pre_6h);
                                if (surfPreData.getPre6H() > 9999f) {
                                    pre6hView.setText("  -");
                                } else {
                                    pre6hView.setText(surfPreData.getPre6H() + "mm");
                                }
                                TextView pre12hView = view.findViewById(R.id.pre_12h);
                                if (surfPreData.getPre12H() > 9999f) {
                                    pre12hView.setText("  -");
                                } else {
                                    pre12hView.setText(surfPreData.getPre12H() + "mm");
                                }
                                TextView pre24hView = view.findViewById(R.id.pre_24h);
                                if (surfPreData.getPre24H() > 9999f) {
                                    pre24hView.setText("  -");
                                } else {
                                    pre24hView.setText(surfPreData.getPre24H() + "mm");
                                }
                            }
                        }
                        // Both paths of this else end by showing all five rows, so every field
                        // filled above is visible whatever hour was asked for.
                        tr_yi_h.setVisibility(View.VISIBLE);
                        tr_san_h.setVisibility(View.VISIBLE);
                        tr_liu_h.setVisibility(View.VISIBLE);
                        tr_shier_h.setVisibility(View.VISIBLE);
                        tr_ersi_h.setVisibility(View.VISIBLE);

                    }
                    // This runs after both branches above. When getPre() is non-null and the
                    // station is type "2" or has no precipitation data, it writes that single value
                    // into all five window fields, replacing what was set there. It uses the same
                    // 9999 threshold.
                    if (surfData != null) {
                        TextView timeView = view.findViewById(R.id.dateTime);
                        // Together with the single-row path, a type "2" station asked for 3, 6, 12
                        // or 24 hours shows getPre() in its one visible row. For any other
                        // stationType this block acts only when getSurfPreData() is null, so a
                        // station with per-window data keeps those values.
                        if (surfData.getPre() != null && (stationType.equals("2") || surfData.getSurfPreData() == null)) {
                            TextView pre1hView = view.findViewById(R.id.pre_1h);
                            // getPre() is tested against null above, so it returns a wrapper
                            // object that is unboxed here for the comparison. The null test must
                            // stay first in the condition, because unboxing null throws
                            // NullPointerException.
                            if (surfData.getPre() > 9999f) {
                                pre1hView.setText("  -");
                            } else {
                                pre1hView.setText(surfData.getPre() + "mm");
                            }
                            TextView pre3hView = view.findViewById(R.id.pre_3h);
                            if (surfData.getPre() > 9999f) {
                                pre3hView.setText("  -");
                            } else {
                                pre3hView.setText(surfData.getPre() + "mm");
                            }
                            TextView pre6hView = view.findViewById(R.id.pre_6h);
                            if (surfData.getPre() > 9999f) {
                                pre6hView.setText("  -");
                            } else {
                                pre6hView.setText(surfData.getPre() + "mm");
                            }
                            TextView pre12hView = view.findViewById(R.id.pre_12h);
                            if (surfData.getPre() > 9999f) {
                                pre12hView.setText("  -");
                            } else {
                                pre12hView.setText(surfData.getPre() + "mm");
                            }
                            TextView pre24hView = view.findViewById(R.id.pre_24h);
                            if (surfData.getPre() > 9999f) {
                                pre24hView.setText("  -");
                            } else {
                                pre24hView.setText(surfData.getPre() + "mm");
                            }
                        }
                        // The tv_element_pre label opens the precipitation history. The anonymous
                        // listener captures surfData, so surfData must stay effectively final;
                        // assigning it again would stop this class from compiling.
                        view.findViewById(R.id.tv_element_pre).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent liveIntent = new Intent(getContext(), LivePre24Activity.class);
                                liveIntent.putExtra("staNo", surfData.getSid());
                                liveIntent.putExtra("staName", surfData.getName());
                                liveIntent.putExtra("eleType", "pre");
                                liveIntent.putExtra("hourType", "hour");
                                // Without per-window data there is no datetime to build the range
                                // from. No activity starts, but the tap still dismisses the
                                // dialog.
                                SurfPreData surfPreData = surfData.getSurfPreData();
                                if (surfPreData != null) {
                                    String e = surfPreData.getDatetime();
                                    // The end time is the record's raw datetime string. The start
                                    // time is that string parsed with the same pattern, passed to
                                    // DateUtils.addDays with -1 and formatted back, so both extras
                                    // share one layout. Unlike the dialog's dateTime text, neither
                                    // goes through DateUtils.utcToBj.
                                    liveIntent.putExtra("startTime", DateUtils.format(DateUtils.addDays(DateUtils.parseLongDate(e, "yyyy-MM-dd HH:mm:ss"), -1), "yyyy-MM-dd HH:mm:ss"));
                                    liveIntent.putExtra("endTime", e);
                                    startActivity(liveIntent);

                                }

                                // dismiss comes after startActivity, so the dialog closes as the
                                // history screen opens. On the no-data path, closing the dialog is
                                // the tap's only effect.
                                dismiss();
                            }
                        });
                    }
                    // Case 0 ends with this return, so it never falls into case 1 even though it
                    // has no break.
                    return view;
                case 1:
                    view = inflater.inflate(R.layout.autostation_dialog_element_temp, container);
                     nameView = view.findViewById(R.id.stationName);
                     latView = view.findViewById(R.id.stationLat);
                     lonView = view.findViewById(R.id.stationLon);
                     altView = view.findViewById(R.id.stationElevation);
                     codeView = view.findViewById(R.id.stationCode);
                     // The three ersi rows are hidden only for stationType "2"; other station
                     // types keep the layout's visibility for them.
                     TableRow ersi_h = view.findViewById(R.id.ersi_h);
                     TableRow ersi_max = view.findViewById(R.id.ersi_max);
                     TableRow ersi_min = view.findViewById(R.id.ersi_min);
                    nameView.setText(surfData.getName());
                    codeView.setText(surfData.getSid());
                    latView.setText(surfData.getLat() + "");
                    lonView.setText(surfData.getLon() + "");
                    altView.setText(surfData.getAlt() + "m");
                    // Fetched before the null check so the header is filled even when there are no
                    // temperature readings.
                    SurfTempData surfTempData = surfData.getSurfTempData();
                    if (stationType.equals("2")) {
                        ersi_h.setVisibility(View.GONE);
                        ersi_max.setVisibility(View.GONE);
                        ersi_min.setVisibility(View.GONE);

                    }
                    // With no temperature data the dialog shows only the station header. Returning
                    // before the listener is set leaves tv_element_temp with no click listener
                    // from this code.
                    if(surfTempData==null){
                        return view;
                    }
                    TextView timeView = view.findViewById(R.id.dateTime);
                    timeView.setText(DateUtils.utcToBj(surfTempData.getDatetime(), "yyyy-MM-dd HH:mm:ss"));
                    TextView tempView = view.findViewById(R.id.temp);
                    // Temperature fields use the same 9999 cut-off as precipitation, with a "℃"
                    // suffix. So 25.5 shows as "25.5℃" and 10000 shows as "  -".
                    if (surfTempData.getTemperature() > 9999f) {
                        tempView.setText("  -");
                    } else {
                        tempView.setText(surfTempData.getTemperature() + "℃");
                    }
                    TextView maxtempView = view.findViewById(R.id.maxtemp);
                    if (surfTempData.getTempMax() > 9999f) {
                        maxtempView.setText("  -");
                    } else {
                        maxtempView.setText(surfTempData.getTempMax() + "℃");
                    }
                    TextView mintempView = view.findViewById(R.id.mintemp);
                    if (surfTempData.getTempMin() > 9999f) {
                        mintempView.setText("  -");
                    } else {
                        mintempView.setText(surfTempData.getTempMin() + "℃");
                    }
                    // The 24-hour change, max and min are written even for stationType "2",
                    // although their ersi rows may be hidden above.
                    TextView changetemp24View = view.findViewById(R.id.changetemp24);
                    if (surfTempData.getTempChange24H() > 9999f) {
                        changetemp24View.setText("  -");
                    } else {
                        changetemp24View.setText(surfTempData.getTempChange24H() + "℃");
                    }
                    TextView maxtemp24View = view.findViewById(R.id.maxtemp24);
                    if (surfTempData.getTempMax24H() > 9999f) {
                        maxtemp24View.setText("  -");
                    } else {
                        maxtemp24View.setText(surfTempData.getTempMax24H() + "℃");
                    }
                    TextView mintemp24View = view.findViewById(R.id.mintemp24);
                    if (surfTempData.getTempMin24H() > 9999f) {
                        mintemp24View.setText("  -");
                    } else {
                        mintemp24View.setText(surfTempData.getTempMin24H() + "℃");
                    }
                    // Opens the temperature history with eleType "temp". surfTempData is non-null
                    // here because of the return above, and it supplies the datetime that the
                    // range is built from, as in the precipitation listener.
                    view.findViewById(R.id.tv_element_temp).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent liveIntent = new Intent(getContext(), LiveTempActivity.class);
                            liveIntent.putExtra("staNo", surfData.getSid());
                            liveIntent.putExtra("staName", surfData.getName());
                            liveIntent.putExtra("eleType", "temp");
                            liveIntent.putExtra("hourType", "hour");
                            String e = surfTempData.getDatetime();
                            liveIntent.putExtra("startTime", DateUtils.format(DateUtils.addDays(DateUtils.parseLongDate(e, "yyyy-MM-dd HH:mm:ss"), -1), "yyyy-MM-dd HH:mm:ss"));
                            liveIntent.putExtra("endTime", e);
                            startActivity(liveIntent);
                            dismiss();
                        }
                    });
                    return view;
                case 2:
                    view = inflater.inflate(R.layout.autostation_dialog_element_prs, container);
                    nameView = view.findViewById(R.id.stationName);
                    latView = view.findViewById(R.id.stationLat);
                    lonView = view.findViewById(R.id.stationLon);
                    altView = view.findViewById(R.id.stationElevation);
                    codeView = view.findViewById(R.id.stationCode);
                    TableRow haipingmian = view.findViewById(R.id.haipingmian);
                    TableRow tr_prs_max = view.findViewById(R.id.tr_prs_max);
                    TableRow tr_prs_min = view.findViewById(R.id.tr_prs_min);
                    TableRow tr_prs_san_h = view.findViewById(R.id.tr_san_h);
                    TableRow tr_prs_ersi_h = view.findViewById(R.id.tr_ersi_h);
                    // For stationType "2" the five rows looked up above are hidden. The fields
                    // inside them are still written below whenever pressure data exists.
                    if (stationType.equals("2")) {
                        haipingmian.setVisibility(View.GONE);
                        tr_prs_max.setVisibility(View.GONE);
                        tr_prs_min.setVisibility(View.GONE);
                        tr_prs_san_h.setVisibility(View.GONE);
                        tr_prs_ersi_h.setVisibility(View.GONE);

                    }
                    codeView.setText(surfData.getSid());
                    latView.setText(surfData.getLat() + "");
                    lonView.setText(surfData.getLon() + "");
                    altView.setText(surfData.getAlt() + "m");
                    nameView.setText(surfData.getName());
                    SurfPrsData surfPrsData = surfData.getSurfPrsData();
                    // With no pressure data the header-only view is returned, before any listener
                    // is attached.
                    if(surfPrsData==null){
                        return view;
                    }
                    TextView timeView1 = view.findViewById(R.id.dateTime);
                    timeView1.setText(DateUtils.utcToBj(surfPrsData.getDatetime(), "yyyy-MM-dd HH:mm:ss"));
                    TextView stationpressView = view.findViewById(R.id.stationpress);
                    // Pressure, humidity, visibility and wind readings use a cut-off of 99999
                    // instead of 9999. So a reading of 10000 is printed as a number here, where
                    // the temperature and precipitation checks would show "  -".
                    if (surfPrsData.getPressure() > 99999f) {
                        stationpressView.setText("  -");
                    } else {
                        stationpressView.setText(surfPrsData.getPressure() + "hPa");
                    }
                    TextView sea_prsView = view.findViewById(R.id.prs_sea);
                    if (surfPrsData.getPrsSea() > 99999f) {
                        sea_prsView.setText("  -");
                    } else {
                        sea_prsView.setText(surfPrsData.getPrsSea() + "hPa");
                    }
                    TextView maxPrsView = view.findViewById(R.id.prs_max);
                    if (surfPrsData.getPrsMax() > 99999f) {
                        maxPrsView.setText("  -");
                    } else {
                        maxPrsView.setText(surfPrsData.getPrsMax() + "hPa");
                    }
                    TextView minPrsView = view.findViewById(R.id.prs_min);
                    if (surfPrsData.getPrsMin() > 99999f) {
                        minPrsView.setText("  -");
                    } else {
                        minPrsView.setText(surfPrsData.getPrsMin() + "hPa");
                    }
                    TextView change_3h = view.findViewById(R.id.prs_change_3h);
                    if (surfPrsData.getPrsChange3H() > 99999f) {
                        change_3h.setText("  -");
                    } else {
                        change_3h.setText(surfPrsData.getPrsChange3H() + "hPa");
                    }

                    TextView change_24h = view.findViewById(R.id.prs_change_24h);
                    if (surfPrsData.getPrsChange24H() > 99999f) {
                        change_24h.setText("  -");
                    } else {
                        change_24h.setText(surfPrsData.getPrsChange24H() + "hPa");
                    }
                    // Opens the pressure history with the same extras and range rule as the other
                    // elements; only eleType "prs" and the target activity differ.
                    view.findViewById(R.id.tv_element_prs).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent liveIntent = new Intent(getContext(), LivePrsActivity.class);
                            liveIntent.putExtra("staNo", surfData.getSid());
                            liveIntent.putExtra("staName", surfData.getName());
                            liveIntent.putExtra("eleType", "prs");
                            liveIntent.putExtra("hourType", "hour");
                            String e = surfPrsData.getDatetime();
                            liveIntent.putExtra("startTime", DateUtils.format(DateUtils.addDays(DateUtils.parseLongDate(e, "yyyy-MM-dd HH:mm:ss"), -1), "yyyy-MM-dd HH:mm:ss"));
                            liveIntent.putExtra("endTime", e);
                            startActivity(liveIntent);
                            dismiss();
                        }
                    });
                    return view;
                case 3:
                    view = inflater.inflate(R.layout.autostation_dialog_element_hum, container);
                    nameView = view.findViewById(R.id.stationName);
                    latView = view.findViewById(R.id.stationLat);
                    lonView = view.findViewById(R.id.stationLon);
                    altView = view.findViewById(R.id.stationElevation);
                    codeView = view.findViewById(R.id.stationCode);
                    TableRow hum_min = view.findViewById(R.id.tr_hum_min);
                    nameView.setText(surfData.getName());
                    codeView.setText(surfData.getSid());
                    latView.setText(surfData.getLat() + "");
                    lonView.setText(surfData.getLon() + "");
                    altView.setText(surfData.getAlt() + "m");
                    // Only tr_hum_min depends on stationType, and it is hidden for "2". The
                    // humidity and dew point rows always keep the layout's visibility.
                    if (stationType.equals("2")) {
                        hum_min.setVisibility(View.GONE);

                    }
                    SurfHumData surfHumData = surfData.getSurfHumData();
                    if(surfHumData==null){
                        return view;
                    }
                    TextView timeView2 = view.findViewById(R.id.dateTime);
                    timeView2.setText(DateUtils.utcToBj(surfHumData.getDatetime(), "yyyy-MM-dd HH:mm:ss"));
                    TextView humView = view.findViewById(R.id.hum);
                    if (surfHumData.getHumidity() > 99999f) {
                        humView.setText("  -");
                    } else {
                        // Humidity gets a "%" suffix, while getDpt is printed with "℃". All three
                        // values share the 99999 cut-off.
                        humView.setText(surfHumData.getHumidity() + "%");
                    }
                    TextView humMinView = view.findViewById(R.id.minhum);
                    if (surfHumData.getHumMin() > 99999f) {
                        humMinView.setText("  -");
                    } else {
                        humMinView.setText(surfHumData.getHumMin() + "%");
                    }
                    TextView dewtempView = view.findViewById(R.id.dewtemp);
                    if (surfHumData.getDpt() > 99999f) {
                        dewtempView.setText("  -");
                    } else {
                        dewtempView.setText(surfHumData.getDpt() + "℃");
                    }
                    // Opens the humidity history with eleType "hum". surfHumData is non-null here
                    // because of the return at 437.
                    view.findViewById(R.id.tv_element_hum).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent liveIntent = new Intent(getContext(), LiveHumActivity.class);
                            liveIntent.putExtra("staNo", surfData.getSid());
                            liveIntent.putExtra("staName", surfData.getName());
                            liveIntent.putExtra("eleType", "hum");
                            liveIntent.putExtra("hourType", "hour");
                            String e = surfHumData.getDatetime();
                            liveIntent.putExtra("startTime", DateUtils.format(DateUtils.addDays(DateUtils.parseLongDate(e, "yyyy-MM-dd HH:mm:ss"), -1), "yyyy-MM-dd HH:mm:ss"));
                            liveIntent.putExtra("endTime", e);
                            startActivity(liveIntent);
                            dismiss();
                        }
                    });
                    return view;
                case 4:
                    view = inflater.inflate(R.layout.autostation_dialog_element_vis, container);
                    nameView = view.findViewById(R.id.stationName);
                    latView = view.findViewById(R.id.stationLat);
                    lonView = view.findViewById(R.id.stationLon);
                    altView = view.findViewById(R.id.stationElevation);
                    codeView = view.findViewById(R.id.stationCode);
                    TableRow tr_visible = view.findViewById(R.id.tr_visible);
                    nameView.setText(surfData.getName());
                    codeView.setText(surfData.getSid());
                    latView.setText(surfData.getLat() + "");
                    lonView.setText(surfData.getLon() + "");
                    altView.setText(surfData.getAlt() + "m");
                    // tr_visible is hidden for every stationType, unlike the other cases, where
                    // hiding rows depends on stationType.
                    tr_visible.setVisibility(View.GONE);
                    SurfVisData surfVisData = surfData.getSurfVisData();
                    if(surfVisData==null){
                        return view;
                    }
                    TextView timeView3 = view.findViewById(R.id.dateTime);
                    timeView3.setText(DateUtils.utcToBj(surfVisData.getDatetime(), "yyyy-MM-dd HH:mm:ss"));
                    TextView visibleView = view.findViewById(R.id.visible);
                    if (surfVisData.getVisibility() > 99999f) {
                        visibleView.setText("  -");
                    } else {
                        visibleView.setText(surfVisData.getVisibility() + "m");
                    }
                    // The minimum, getVis1Mi and getVis10Mi are each checked on their own against
                    // 99999, so one value past the cut-off does not blank the others. Every value
                    // gets an "m" suffix.
                    TextView minVisibleVie = view.findViewById(R.id.minvisible);
                    if (surfVisData.getVisMin() > 99999f) {
                        minVisibleVie.setText("  -");
                    } else {
                        minVisibleVie.setText(surfVisData.getVisMin() + "m");
                    }
                    TextView visibilityView1 = view.findViewById(R.id.visibility1);
                    if (surfVisData.getVis1Mi() > 99999f) {
                        visibilityView1.setText("  -");
                    } else {
                        visibilityView1.setText(surfVisData.getVis1Mi() + "m");
                    }
                    TextView visibilityView10 = view.findViewById(R.id.visibility10);
                    if (surfVisData.getVis10Mi() > 99999f) {
                        visibilityView10.setText("  -");
                    } else {
                        visibilityView10.setText(surfVisData.getVis10Mi() + "m");
                    }
                    // Opens the visibility history with eleType "vis". surfVisData is non-null
                    // here because of the return at 491.
                    view.findViewById(R.id.tv_element_vis).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent liveIntent = new Intent(getContext(), LiveVisActivity.class);
                            liveIntent.putExtra("staNo", surfData.getSid());
                            liveIntent.putExtra("staName", surfData.getName());
                            liveIntent.putExtra("eleType", "vis");
                            liveIntent.putExtra("hourType", "hour");
                            String e = surfVisData.getDatetime();
                            liveIntent.putExtra("startTime", DateUtils.format(DateUtils.addDays(DateUtils.parseLongDate(e, "yyyy-MM-dd HH:mm:ss"), -1), "yyyy-MM-dd HH:mm:ss"));
                            liveIntent.putExtra("endTime", e);
                            startActivity(liveIntent);
                            dismiss();
                        }
                    });
                    return view;
                case 5:
                    view = inflater.inflate(R.layout.autostation_dialog_element_wind, container);
                    nameView = view.findViewById(R.id.stationName);
                    latView = view.findViewById(R.id.stationLat);
                    lonView = view.findViewById(R.id.stationLon);
                    altView = view.findViewById(R.id.stationElevation);
                    codeView = view.findViewById(R.id.stationCode);
                    nameView.setText(surfData.getName());
                    codeView.setText(surfData.getSid());
                    latView.setText(surfData.getLat() + "");
                    lonView.setText(surfData.getLon() + "");
                    altView.setText(surfData.getAlt() + "m");
                    // timeView4 is looked up before the null check, but it is written only inside
                    // the block guarded at 552.
                    TextView timeView4 = view.findViewById(R.id.dateTime);
                    SurfWindData surfWindData = surfData.getSurfWindData();
                    if(surfWindData==null){
                        return view;
                    }
                    // The time and all five wind rows are written only when getWindSInstMax() is
                    // below 1000; otherwise they keep their layout text. For example, 12 fills
                    // every row, while 1000 leaves them all untouched. The history listener is
                    // attached in both cases.
                    if (surfWindData.getWindSInstMax() < 1000) {

                        timeView4.setText(DateUtils.utcToBj(surfWindData.getDatetime(), "yyyy-MM-dd HH:mm:ss"));
                        TextView wind1View = view.findViewById(R.id.wind2);
                        // In each wind row only the direction value decides whether "  -" is
                        // shown. Otherwise the row prints the direction, then "°,", then the
                        // speed, then "m/s".
                        if (surfWindData.getWindD2Mi() > 99999f) {
                            wind1View.setText("  -");
                        } else {
                            wind1View.setText(surfWindData.getWindD2Mi() + "°," + surfWindData.getWindS2Mi() + "m/s");
                        }
                        TextView wind10View = view.findViewById(R.id.wind10);
                        if (surfWindData.getWindD10Mi() > 99999f) {
                            wind10View.setText("  -");
                        } else {
                            wind10View.setText(surfWindData.getWindD10Mi() + "°," + surfWindData.getWindS10Mi() + "m/s");
                        }
                        TextView winddsMaxView = view.findViewById(R.id.maxwind);
                        if (surfWindData.getWindDSMax() > 99999f) {
                            winddsMaxView.setText("  -");
                        } else {
                            winddsMaxView.setText(surfWindData.getWindDSMax() + "°," + surfWindData.getWindSMax() + "m/s");
                        }
                        TextView windViews = view.findViewById(R.id.instantwind);
                        if (surfWindData.getWindDInst() > 99999f) {
                            windViews.setText("  -");
                        } else {
                            windViews.setText(surfWindData.getWindDInst() + "°," + surfWindData.getWindSInst() + "m/s");
                        }
                        TextView windViewss = view.findViewById(R.id.exmaxwind);
                        if (surfWindData.getWindDInstMax() > 99999f) {
                            windViewss.setText("  -");
                        } else {
                            windViewss.setText(surfWindData.getWindDInstMax() + "°," + surfWindData.getWindSInstMax() + "m/s");
                        }
                    }
                    // Opens the wind history with eleType "wind". surfWindData is non-null here
                    // because of the return at 550, so its datetime can always build the range.
                    view.findViewById(R.id.tv_element_wind).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent liveIntent = new Intent(getContext(), LiveWind24Activity.class);
                            liveIntent.putExtra("staNo", surfData.getSid());
                            liveIntent.putExtra("staName", surfData.getName());
                            liveIntent.putExtra("eleType", "wind");
                            liveIntent.putExtra("hourType", "hour");
                            String e = surfWindData.getDatetime();
                            liveIntent.putExtra("startTime", DateUtils.format(DateUtils.addDays(DateUtils.parseLongDate(e, "yyyy-MM-dd HH:mm:ss"), -1), "yyyy-MM-dd HH:mm:ss"));
                            liveIntent.putExtra("endTime", e);
                            startActivity(liveIntent);
                            dismiss();
                        }
                    });
                    return view;
            }
        }
        // Reached when there are no arguments or type matched none of the six names. A null view
        // leaves the dialog without content.
        return null;
    }
}
