/*
 * Holds one string constant whose value equals its own name.
 */
package com.fensarel.weatherapp.personage;

public class PersonageACacheKey {

    public static final String feedback_curr_inputinfor = "feedback_curr_inputinfor";
}
