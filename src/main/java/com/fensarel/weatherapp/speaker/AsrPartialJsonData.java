package com.fensarel.weatherapp.speaker;

/**
 * The JSON that the speech recogniser sends with each partial result (Gson target): result_type
 * is "partial_result" for interim guesses and "final_result" for the last one, whose text is
 * best_result.
 */
public class AsrPartialJsonData {

    private String result_type;
    private String best_result;

    public String getResult_type() {
        return result_type;
    }

    public String getBest_result() {
        return best_result;
    }
}
