package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.StandInPlace;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Plain stand-in for the Baidu map SDK: there is no map service here. A reverse geocode of the
 * fixed {@link StandInPlace} finds that one place; any other point finds nothing
 * (RESULT_NOT_FOUND). Results arrive on the main thread.
 */
public class GeoCoder {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option == null || option.location == null) {
            return false;
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        LatLng point = option.location;
        if (Math.abs(point.latitude - StandInPlace.LATITUDE) < 1e-6
                && Math.abs(point.longitude - StandInPlace.LONGITUDE) < 1e-6) {
            PoiInfo place = new PoiInfo();
            place.name = StandInPlace.NAME;
            place.address = StandInPlace.ADDRESS;
            place.location = new LatLng(StandInPlace.LATITUDE, StandInPlace.LONGITUDE);
            result.getPoiList().add(place);
            result.location = point;
            result.address = StandInPlace.ADDRESS;
            result.error = SearchResult.ERRORNO.NO_ERROR;
        } else {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
