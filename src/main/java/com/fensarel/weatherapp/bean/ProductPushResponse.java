/*
 * Holds a pushed batch as two lists: forecast file records (each with a datetime, filename, path,
 * file date and id) and WarningForecast items. Both lists are stored and returned by reference as
 * given, and either may be null when the source omits it.
 */
package com.fensarel.weatherapp.bean;

import com.fensarel.weatherapp.bean.warn.WarningForecast;

import java.io.Serializable;
import java.util.List;

public class ProductPushResponse implements Serializable {


    /**
     * forecastProductEntityList : [{"datetime":"202104131151","filename":"ids_8","filepath":"hx/srf/20210413/ids","id":8,"filetime":"20210413"},{"datetime":"202104131511","filename":"ids_9","filepath":"hx/srf/20210413/ids","id":9,"filetime":"20210413"},{"datetime":"202104131634","filename":"ids_10","filepath":"hx/srf/20210413/ids","id":10,"filetime":"20210413"},{"datetime":"202104140924","filename":"ids_11","filepath":"hx/srf/20210414/ids","id":11,"filetime":"20210414"}]
     */

    private List<ForecastProductEntityList> forecastProductEntityList;
    private List<WarningForecast> warningForecastList;


    public List<ForecastProductEntityList> getForecastProductEntityList() {
        return forecastProductEntityList;
    }

    public List<WarningForecast> getWarningForecastList() {
        return warningForecastList;
    }

    public void setForecastProductEntityList(List<ForecastProductEntityList> forecastProductEntityList) {
        this.forecastProductEntityList = forecastProductEntityList;
    }

    public void setWarningForecastList(List<WarningForecast> warningForecastList) {
        this.warningForecastList = warningForecastList;
    }

    /**
     * A non-static inner class, so code that builds one with new needs an enclosing
     * ProductPushResponse instance, and each one holds a reference to that instance.
     */
    public class ForecastProductEntityList implements Serializable {
        /**
         * datetime : 202104131151
         * filename : ids_8
         * filepath : hx/srf/20210413/ids
         * id : 8
         * filetime : 20210413
         */

        private String datetime;
        /**
         * In the sample, filepath ends with a folder named by the file date, and datetime extends
         * filetime with hour and minute, all as digit strings without separators; the class keeps
         * them as text and does not check that they agree.
         */
        private String filename;
        private String filepath;
        private String filetime;
        /**
         * Primitive, so a missing id reads as 0.
         */
        private int id;

        public String getDatetime() {
            return datetime;
        }

        public String getFilename() {
            return filename;
        }

        public String getFilepath() {
            return filepath;
        }

        public String getFiletime() {
            return filetime;
        }

        public int getId() {
            return id;
        }

        public void setDatetime(String datetime) {
            this.datetime = datetime;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public void setFilepath(String filepath) {
            this.filepath = filepath;
        }

        public void setFiletime(String filetime) {
            this.filetime = filetime;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

}
