package com.fensarel.weatherapp.speaker;

/**
 * The JSON that the speech recogniser sends when recognition finishes (Gson target): error and
 * sub_error are 0 and desc is "Speech Recognize success." on success.
 */
public class AsrFinishJsonData {

    private int error;
    private int sub_error;
    private String desc;

    public int getError() {
        return error;
    }

    public int getSub_error() {
        return sub_error;
    }

    public String getDesc() {
        return desc;
    }
}
