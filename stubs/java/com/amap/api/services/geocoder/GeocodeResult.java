// Stand-in for the AMap search SDK's GeocodeResult (not served here): named by OnGeocodeSearchListener; the app never
// geocodes a name, so none is ever made.
package com.amap.api.services.geocoder;

public class GeocodeResult {
    private GeocodeResult() {
    }
}
