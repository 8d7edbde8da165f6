package com.fensarel.weatherapp.personage.event;

/**
 * Asks the photo-community lists (BaseClassifyFragment) to refresh. Carries no data.
 */
public class JcPhotoRefreshEvent {
}
