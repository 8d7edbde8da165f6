package com.fensarel.weatherapp;

import com.fensarel.weatherapp.customized.autostation.LivePre24Activity;

/**
 * 日任意时次日降水，本质上和实况日降水相同
 */

public class LivePreAnyTimeActivity extends LivePre24Activity {

}
