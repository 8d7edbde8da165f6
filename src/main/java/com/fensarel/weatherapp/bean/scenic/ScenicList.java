package com.fensarel.weatherapp.bean.scenic;

import java.util.List;

/**
 * Answer of the scenic spot list: msg ("ok") and the spots.
 */
public class ScenicList<T> {
    private String msg;
    private List<T> result;

    public String getMsg() {
        return msg;
    }

    public List<T> getResult() {
        return result;
    }
}
