/*
 * Immutable value pairing a named site with a map position and two integer readings; getValue
 * picks a reading through the nested CellMetric enum, whose entries carry display labels.
 */
package app.map;

import com.google.android.gms.maps.model.LatLng;

public class CellSite {
    private final String siteName;
    private final LatLng location;
    private final int signalStrength;
    private final int signalQuality;

    public CellSite(String siteName, LatLng location, int signalStrength, int signalQuality) {
        this.siteName = siteName;
        this.location = location;
        this.signalStrength = signalStrength;
        this.signalQuality = signalQuality;
    }

    public LatLng getLocation(){
        return location;
    }

    public int getValue(CellMetric metric){
        switch(metric){
            case SIGNALSTRENGTH:
                return signalStrength;
            case SIGNALQUALITY:
                return signalQuality;
            default:
                // SYSTEM has no stored integer and falls through to this, so Integer.MAX_VALUE
                // marks a metric with no reading.
                return Integer.MAX_VALUE;
        }
    }

    public String getSiteName() {
        return siteName;
    }

    public enum CellMetric{
        SYSTEM("Network Technology"),
        SIGNALSTRENGTH("Signal Strength"),
        SIGNALQUALITY("Signal Quality");

        /**
         * Human-readable label, separate from the constant's own name().
         */
        private final String name;

        CellMetric(String name){
            this.name = name;
        }

        public String getName(){
            return name;
        }
    }
}
