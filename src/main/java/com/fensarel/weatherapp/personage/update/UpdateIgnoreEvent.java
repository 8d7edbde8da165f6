package com.fensarel.weatherapp.personage.update;

/**
 * Posted by UpdateDialog when the user ignores the offered version, so the update badges are
 * hidden. Carries no data.
 */
public class UpdateIgnoreEvent {
}
