/*
 * Declares, with no behaviour, the calls a map fragment accepts: recording cells per SIM slot,
 * placing throughput markers, and managing a serving-cell line from the current position toward a
 * serving point, which MapTabFragment implements.
 */
package app.map;

import android.graphics.PointF;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;

// Abstract base for map fragments.
public abstract class MapFragmentBase extends Fragment {
    /**
     * MapTabFragment draws only marker types 4, 5 and 6.
     */
    public abstract void addThroughputMarker(int markerType, LatLng location, float throughputMbps);
    public abstract void addCell(int simSlot, String technology, LatLng location, int signalstrength, int signalquality);
    public abstract PointF getScreenCenter();
    public abstract Polyline getServingLine();
    public abstract void clearServingLine();
    public abstract void setInitialPosition(double lat, double lon);
    /**
     * MapTabFragment treats azimuth as a bearing in degrees from north.
     */
    public abstract void setServingPoint(double lat, double lon, int azimuth);
    public abstract void updateServingLine();
    public abstract void setIndoorEnabled(boolean enabled);
    public abstract void updateLocation(double lastLat, double lastLng);
}
