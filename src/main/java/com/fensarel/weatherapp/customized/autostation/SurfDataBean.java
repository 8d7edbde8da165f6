/*
 * Collects a list of observation records for each element group, where SurfData holds a single
 * record per group. Unlike SurfData and the record types, it does not implement Serializable.
 */
package com.fensarel.weatherapp.customized.autostation;

import com.fensarel.weatherapp.bean.SurfOtherData;

import java.util.List;

public class SurfDataBean {

    /**
     * Each list is stored and returned as the same reference and is null until its setter runs.
     */
    private List<SurfHumData> surfHumData;
    /**
     * surfOtherData comes from another package and, unlike the other lists, has a getter but no
     * setter here.
     */
    private List<SurfOtherData> surfOtherData;
    private List<SurfPreData> surfPreData;
    private List<SurfPrsData> surfPrsData;
    private List<SurfTempData> surfTempData;
    private List<SurfVisData> surfVisData;
    private List<SurfWindData> surfWindData;

    public List<SurfHumData> getSurfHumData() {
        return surfHumData;
    }

    public List<SurfOtherData> getSurfOtherData() {
        return surfOtherData;
    }

    public List<SurfPreData> getSurfPreData() {
        return surfPreData;
    }

    public List<SurfPrsData> getSurfPrsData() {
        return surfPrsData;
    }

    public List<SurfTempData> getSurfTempData() {
        return surfTempData;
    }

    public List<SurfVisData> getSurfVisData() {
        return surfVisData;
    }

    public List<SurfWindData> getSurfWindData() {
        return surfWindData;
    }

    public void setSurfHumData(List<SurfHumData> surfHumData) {
        this.surfHumData = surfHumData;
    }

    public void setSurfPreData(List<SurfPreData> surfPreData) {
        this.surfPreData = surfPreData;
    }

    public void setSurfPrsData(List<SurfPrsData> surfPrsData) {
        this.surfPrsData = surfPrsData;
    }

    public void setSurfTempData(List<SurfTempData> surfTempData) {
        this.surfTempData = surfTempData;
    }

    public void setSurfVisData(List<SurfVisData> surfVisData) {
        this.surfVisData = surfVisData;
    }

    public void setSurfWindData(List<SurfWindData> surfWindData) {
        this.surfWindData = surfWindData;
    }
}
