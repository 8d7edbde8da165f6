package com.fensarel.weatherapp.personage.update;

/**
 * Posted by UpdateUtil.checkUpdate when a newer version has been found and stored, so the update
 * badges (MainActivity, PersonageFragment) are refreshed. Carries no data.
 */
public class UpdateEvent {
}
