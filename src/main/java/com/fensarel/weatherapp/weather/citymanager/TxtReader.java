/*
 * Reads UTF-8 text from a stream or a file, either into province and city value objects or as one
 * string. The path-based getString opens the file, hands the stream to the stream-based getString
 * and closes the file afterwards. Read errors are printed, and whatever was read before them is
 * kept.
 */
package com.fensarel.weatherapp.weather.citymanager;

import com.fensarel.weatherapp.CityVo;
import com.fensarel.weatherapp.ProvinceVo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * 说明：读取txt文件
 */
public class TxtReader {

    /**
     * Appends to the caller's lists rather than replacing them, so calling twice with the same
     * lists adds every record twice. The caller keeps ownership of the stream and must close it.
     */
    public static void getProvinceListAndCityList(InputStream inputStream, List<ProvinceVo> provinceList, List<CityVo> cityList) {

        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        BufferedReader reader = new BufferedReader(inputStreamReader);
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // The first field names the record kind, so a line "province,A,10" adds a province
                // named A with post code 10. A city line needs six fields: kind, name, city post
                // code, province post code, latitude and longitude. A blank line or any other kind
                // is skipped.
                String[] split = line.split(",");
                if (split[0].equals("province")) {
                    ProvinceVo provinceVo = new ProvinceVo();
                    provinceVo.setProvinceName(split[1]);
                    provinceVo.setProvincePostCode(split[2]);
                    provinceList.add(provinceVo);
                } else if (split[0].equals("city")) {
                    CityVo cityVo = new CityVo();
                    cityVo.setCityName(split[1]);
                    cityVo.setCityPostCode(split[2]);
                    cityVo.setProvincePostCode(split[3]);
                    cityVo.setLat(split[4]);
                    cityVo.setLon(split[5]);
                    cityList.add(cityVo);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Every line gets a trailing newline, so lines "a" and "b" give "a\nb\n" even if the input had
     * no final newline, and empty input gives an empty string.
     */
    public static String getString(InputStream inputStream) {

        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");

        try {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * A file that can't be opened gives an empty string instead of an exception.
     */
    public static String getString(String filepath) {

        File filedir = new File(filepath);
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(filedir);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        }
        try {
            return getString(inputStream);
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

}
