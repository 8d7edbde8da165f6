package com.fensarel.weatherapp.net.api;

import com.fensarel.weatherapp.bean.forecast.WeiboEntity;

import j.b_2;
import j.y.e_2;
import j.y.r;

public interface WeiboService {
    /**
     * Sends the coordinates as lat and lon query parameters.
     */
    @e_2("weixinmp/getWeibo")
    b_2<WeiboEntity> getWeiboUrl(@r("lat") double lat,
                                 @r("lon") double lon);
}
