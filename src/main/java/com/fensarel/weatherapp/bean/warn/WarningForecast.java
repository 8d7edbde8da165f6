/*
 * Holds one warning record: its area, admin code, title, content, guide text, type, station and
 * ids, plus a forecast time and a start time as longs. Extending LitePalSupport lets LitePal save
 * and query it in SQLite, and being Serializable lets WeatherCache store a list of these through
 * cacheWarningForecast, which needs an ArrayList.
 */
package com.fensarel.weatherapp.bean.warn;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/*
 * 预警信号
 */
public class WarningForecast extends LitePalSupport implements Serializable{

        private String admincode;
        private String area;
        private String content;
        /**
         * Both times are longs and warnid is an int; while unset, each reads as 0, which can't be
         * told apart from a real zero.
         */
        private long forecasttime;
        private String guide;
        /**
         * pid is a String while warnid is an int, so the two ids can't be compared directly, and
         * nothing here checks either one for duplicates.
         */
        private String pid;
        private long starttime;
        private String title;
        private int warnid;
        private String warntype;
        private String weatherstation;

        public String getAdmincode() {
            return admincode;
        }

        public String getArea() {
            return area;
        }

        public String getContent() {
            return content;
        }

        public long getForecasttime() {
            return forecasttime;
        }

        public String getGuide() {
            return guide;
        }

        public String getPid() {
            return pid;
        }

        public long getStarttime() {
            return starttime;
        }

        public String getTitle() {
            return title;
        }

        public int getWarnid() {
            return warnid;
        }

        public String getWarntype() {
            return warntype;
        }

        public String getWeatherstation() {
            return weatherstation;
        }

        public void setAdmincode(String admincode) {
            this.admincode = admincode;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setForecasttime(long forecasttime) {
            this.forecasttime = forecasttime;
        }

        public void setGuide(String guide) {
            this.guide = guide;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public void setStarttime(long starttime) {
            this.starttime = starttime;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setWarnid(int warnid) {
            this.warnid = warnid;
        }

        public void setWarntype(String warntype) {
            this.warntype = warntype;
        }

        public void setWeatherstation(String weatherstation) {
            this.weatherstation = weatherstation;
        }
}
