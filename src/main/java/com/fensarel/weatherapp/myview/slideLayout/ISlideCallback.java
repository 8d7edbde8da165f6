package com.fensarel.weatherapp.myview.slideLayout;

/** Opens or closes the details page of a SlideDetailsLayout, with or without animation. */
public interface ISlideCallback {

    void openDetails(boolean smooth);

    void closeDetails(boolean smooth);
}
