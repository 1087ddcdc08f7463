/*
 * Shows a Google MapView with recorded cells drawn as coloured circles over a CellTileProvider
 * overlay, plus throughput markers and a red line from the last position to a point 20 m out from
 * the serving point along its azimuth. addCell stores each cell in the primary or secondary list
 * and draws it at once only when it belongs to the shown slot; redrawMap clears the map and
 * rebuilds the overlay, the shown slot's circles in the current display mode and the serving line.
 * The GoogleMap arrives later in onMapReady, so the drawing paths check map for null, and the
 * lifecycle overrides forward each call to the MapView.
 */
package app.map;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import com.ixdenia.accentlite.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.map.CellSite.CellMetric;

import signal.SignalIcons;

public class MapTabFragment extends MapFragmentBase implements OnMapReadyCallback {

    @Override
    public void setIndoorEnabled(boolean enabled) {
        // stub for Lite: no indoor mode support
    }

    /**
     * While true, each updateLocation pans the camera; onResume reloads it from the auto-follow
     * preference.
     */
    private boolean followMap = true;
    /**
     * When false, setServingLineVisible removes the current line and updateServingLine draws no
     * new one.
     */
    private boolean showServingLine = true;
    /**
     * Gates the extra blue line in updateServingLine and the blue copy added with green markers.
     */
    private boolean showLastLine = false;

    /**
     * Read only in onMapReady, so it sets the starting camera; if never set the camera starts at
     * 0,0.
     */
    private double initLat =0, initLng= 0;
    /**
     * Latest position from updateLocation; 0 in either coordinate counts as no position in
     * updateServingLine.
     */
    private double lastLat = 0, lastLng = 0;
    /**
     * Stored by setServingPoint and read only by updateServingLine.
     */
    private double servingLat = 0, servingLng = 0;
    private int servingAzimuth = 0;

    /**
     * The drawn red serving line or null; its first point is the near end that updateLocation
     * moves.
     */
    private Polyline servingLine;

    private MapView mapView;
    private GoogleMap map;
    // Keep references to cells on each sim, used to redraw the map.
    private final ArrayList<CellSite> primaryCells = new ArrayList<>();
    private final ArrayList<CellSite> secondaryCells = new ArrayList<>();

    private final ArrayList<Marker> markers = new ArrayList<>();

    /**
     * Chooses which cell value colours the circles; cycleDisplayMode steps it, and redrawMap and
     * addCell switch on it.
     */
    private CellMetric displayMode = CellMetric.SIGNALSTRENGTH;
    /**
     * Shown SIM slot, 1 or 2; only toggleSim changes it.
     */
    private int simSlot = 1;
    private Button simButton;

    private LinearLayout systemLegend, signalLegend, qualityLegend;

    /**
     * Offsets start by dist metres along bearing brng, in degrees clockwise from north, with a
     * flat local approximation on a sphere of radius 6378137 m. Example: bearing 90 and 20 m at
     * the equator move about 0.00018 degrees east with essentially no latitude change; at latitude
     * 60 the same move is about 0.00036 degrees, because the east offset is divided by the
     * parallel's radius.
     */
    public static LatLng destinationPoint(LatLng start, int dist, int brng) {
        double bearing = brng * Math.PI / 180.0; // convert to radians
        double toLong = Math.sin(bearing) * dist;
        double toLat = Math.cos(bearing) * dist;
        double earthRadius = 6378137;
        // This parallel radius nears zero close to the poles, where the longitude offset becomes
        // very large.
        double longRadius =  earthRadius * Math.cos(start.latitude * Math.PI / 180.0);

        toLat = toLat / earthRadius * 180.0 / Math.PI;
        toLong = toLong / longRadius * 180.0 / Math.PI;

        return new LatLng(start.latitude + toLat, start.longitude + toLong);
    }

    private void setMaxMarkers(int max) {
    }

    /**
     * Click handler wired by setupSimButton: swaps the shown slot, relabels the button and redraws
     * so only that slot's stored cells remain.
     */
    private void toggleSim(View view) {
        if(this.simSlot == 1) {
            this.simSlot = 2;
            simButton.setText(getString(R.string.names_SIM2));
        } else if(this.simSlot == 2) {
            this.simSlot = 1;
            simButton.setText(getString(R.string.names_SIM1));
        }
        // Redraw the map.
        redrawMap();
    }

    /**
     * Shows only an informational dialog; its OK handler adds nothing to the button's default
     * dismissal.
     */
    private void showIndoorDialog(View view) {
        new MaterialAlertDialogBuilder(getActivity())
                .setTitle("Indoor mode")
                .setMessage("Indoor mode is available in Accent Network Pro only!")
                .setPositiveButton("OK", (dialog, which) -> onIndoorDialogOk(dialog, which))
                .show();
    }

    private static void onIndoorDialogOk(DialogInterface dialog, int which) {
    }

    /**
     * Steps SIGNALSTRENGTH to SIGNALQUALITY to SYSTEM and back, shows the one legend matching the
     * new mode, relabels the button, then redraws every stored circle of the shown slot in the new
     * colouring.
     */
    private void cycleDisplayMode(Button button, View view) {
        if(this.displayMode == CellMetric.SIGNALSTRENGTH) {
            this.displayMode = CellMetric.SIGNALQUALITY;
            button.setText(getString(R.string.names_QUALITY));
            systemLegend.setVisibility(LinearLayout.GONE);
            signalLegend.setVisibility(LinearLayout.GONE);
            qualityLegend.setVisibility(LinearLayout.VISIBLE);
        } else if (this.displayMode == CellMetric.SIGNALQUALITY) {
            this.displayMode = CellMetric.SYSTEM;
            button.setText(getString(R.string.names_SYSTEM));
            systemLegend.setVisibility(LinearLayout.VISIBLE);
            signalLegend.setVisibility(LinearLayout.GONE);
            qualityLegend.setVisibility(LinearLayout.GONE);
        } else if (this.displayMode == CellMetric.SYSTEM) {
            this.displayMode = CellMetric.SIGNALSTRENGTH;
            button.setText(getString(R.string.names_SIGNAL));
            systemLegend.setVisibility(LinearLayout.GONE);
            signalLegend.setVisibility(LinearLayout.VISIBLE);
            qualityLegend.setVisibility(LinearLayout.GONE);
        }
        redrawMap();
    }

    /**
     * Runs when the clear dialog is confirmed: drops the stored cells of both slots and everything
     * drawn, then re-adds the tile overlay because map.clear removes overlays too; before the map
     * is ready it does nothing.
     */
    private void clearCells(DialogInterface dialog, int which) {
        if (this.map != null) {
            this.primaryCells.clear();
            this.secondaryCells.clear();
            this.map.clear();
            // The cleared line is gone with the rest, so redraws must not build it again.
            this.servingLine = null;
            this.map.addTileOverlay(new TileOverlayOptions().tileProvider(new CellTileProvider(getActivity())));
        }
    }

    /**
     * Maps the picked row (Standard, Satellite, Terrain, Hybrid at 0 to 3) to a map type, with any
     * other index falling back to normal; single-choice rows do not close the dialog, so it is
     * dismissed here.
     */
    private void onMapTypeSelected(DialogInterface dialog, int which) {
        switch (which) {
            case 1:
                map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                break;
            case 2:
                map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                break;
            case 3:
                map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                break;
            default:
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }
        dialog.dismiss();
    }

    /**
     * Rebuilds the map from stored state: clears it, re-adds the overlay, draws one circle per
     * stored cell of the shown slot coloured by displayMode, and rebuilds the serving line. Called
     * after a slot or mode change and from onMapReady; without a map it does nothing.
     */
    private void redrawMap() {
        ArrayList<CellSite> cells = this.primaryCells;
        if(this.map != null) {
            this.map.clear();
            this.map.addTileOverlay(new TileOverlayOptions().tileProvider(new CellTileProvider(getActivity())));
            if(this.simSlot == 2) {
                cells = secondaryCells;
            }
            switch(this.displayMode) {
                case SYSTEM:
                    for(int i = 0; i < cells.size(); i++) {
                        CellSite cs = cells.get(i);
                        // Radius 5 is in metres but strokeWidth 40 is in screen pixels, so the
                        // stroke keeps each dot roughly the same on-screen size at any zoom.
                        this.map.addCircle(new CircleOptions().center(cs.getLocation())
                                .fillColor(SignalIcons.getSystemColor(cs.getSiteName()))
                                .strokeWidth(40)
                                .strokeColor(SignalIcons.getSystemColor(cs.getSiteName()))
                                .radius(5));
                    }
                    break;
                case SIGNALSTRENGTH:
                    for(int i = 0; i < cells.size(); i++) {
                        CellSite cs = cells.get(i);
                        this.map.addCircle(new CircleOptions().center(cs.getLocation())
                                .fillColor(SignalIcons.getSignalColor(cs.getSiteName(), cs.getValue(CellMetric.SIGNALSTRENGTH)))
                                .strokeWidth(40)
                                .strokeColor(SignalIcons.getSignalColor(cs.getSiteName(), cs.getValue(CellMetric.SIGNALSTRENGTH)))
                                .radius(5));
                    }
                    break;
                case SIGNALQUALITY:
                    for(int i = 0; i < cells.size(); i++) {
                        CellSite cs = cells.get(i);
                        this.map.addCircle(new CircleOptions().center(cs.getLocation())
                                .fillColor(SignalIcons.getQualityColor(cs.getValue(CellMetric.SIGNALQUALITY)))
                                .strokeWidth(40)
                                .strokeColor(SignalIcons.getQualityColor(cs.getValue(CellMetric.SIGNALQUALITY)))
                                .radius(5));
                    }
                    break;
            }
            // Re-add servingcell line if present.
            if(this.servingLine != null) {
                // map.clear took the old polyline off the map, so a new one is built from its
                // points and the field is rebound, keeping updateLocation and clearServingLine
                // working on the visible line.
                this.servingLine = this.map.addPolyline(new PolylineOptions().addAll(this.servingLine.getPoints())
                        .width(8)
                        .color(Color.RED)
                        .zIndex(100));
            }
        }
    }

    private void setAutoFollow(boolean follow) {
        this.followMap = follow;
    }

    /**
     * Called from onResume with the serving-line preference; switching it back on draws nothing
     * here, the line returns on the next updateServingLine.
     */
    private void setServingLineVisible(boolean visible) {
        this.showServingLine = visible;
        if(!this.showServingLine && this.servingLine != null) {
            // Hide currently displayed line, and forget it so redrawMap does not add it again.
            this.servingLine.remove();
            this.servingLine = null;
        }
    }

    /**
     * Wires toggleSim to the SIM button only when the dual-SIM preference is on; otherwise the
     * shown slot stays 1. Skipped when the fragment has no context.
     */
    public void setupSimButton() {
        Context c = getContext();
        if (c != null) {
            SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(c);
            boolean dualsimmode = p.getBoolean(getString(R.string.pref_dualsim_mode), false);
            if (dualsimmode == true) {
                if (this.simButton != null)
                    this.simButton.setOnClickListener(this::toggleSim);

            }
        }

    }

    /**
     * Confirmation before clearCells; No has a null listener, so it only dismisses the dialog.
     */
    public void showClearMapDialog() {
        new MaterialAlertDialogBuilder(getActivity())
                .setTitle("Clear Map")
                .setMessage("Really clear map?")
                .setPositiveButton("Yes", (dialog, which) -> clearCells(dialog, which))
                .setNegativeButton("No", null)
                .show();
    }


    /**
     * Called through getMapAsync from onCreateView once the map exists. It pads the bottom by the
     * legend height plus 10 pixels so map controls stay above the legend (only 10 if the legend is
     * not laid out yet), centres on the initial position at zoom 15, then draws. Without an
     * activity it stops after the camera setup and draws nothing.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        this.map.setPadding(0,0,0, this.signalLegend.getHeight()+10);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(initLat, initLng), 15));

        googleMap.getUiSettings().setMapToolbarEnabled(false); // Disables the GoogleMaps button.

        final FragmentActivity activity = getActivity();
        if(activity == null) {
            return;
        }

        // setMyLocationEnabled needs a location permission; the tile overlay and the stored cells
        // are drawn without one.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            this.map.setMyLocationEnabled(true);
        }
        // Add the cell TileProvider overlay.
        this.map.addTileOverlay(new TileOverlayOptions().tileProvider(new CellTileProvider(getActivity())));
        // Cell-signal circles on the map.
        redrawMap();

    }

    /**
     * Returns null, so callers get no screen point from this fragment.
     */
    @Override
    public PointF getScreenCenter() {
        return null;
    }

    /**
     * Adds a marker only once the map exists and only for types 4, 5 and 6; other types are
     * ignored. Titles use two decimals in US format, so 7.5 reads 7.50 Mbps; the type 6 marker has
     * no title and is more transparent.
     */
    @Override
    public void addThroughputMarker(int markerType, LatLng location, float throughputRateMbps) {
        if(this.map != null) {
            if(markerType == 4) {
                // Azure throughput marker
                this.markers.add(this.map.addMarker(new MarkerOptions().position(location).alpha(0.8f).icon(BitmapDescriptorFactory.defaultMarker(210)).title(String.format(Locale.US, "%.2f Mbps", throughputRateMbps))));
            } else if(markerType == 5) {
                // Red throughput marker
                this.markers.add(this.map.addMarker(new MarkerOptions().position(location).alpha(0.8f).icon(BitmapDescriptorFactory.defaultMarker(0)).title(String.format(Locale.US, "%.2f Mbps", throughputRateMbps))));
            } else if(markerType == 6) {
                // Green servingcell marker
                this.markers.add(this.map.addMarker(new MarkerOptions().position(location).alpha(0.5f).icon(BitmapDescriptorFactory.defaultMarker(120))));
                // Also add a serving-line, if we have one and the setting is enabled.
                if(this.servingLine != null && this.showLastLine) {
                    // This copy is not kept in servingLine, so clearServingLine and updateLocation
                    // leave it in place until the next map.clear.
                    this.map.addPolyline(new PolylineOptions().addAll(this.servingLine.getPoints())
                            .width(8)
                            .color(Color.BLUE)
                            .zIndex(100));
                }
            }
        }
    }

    /**
     * Stores the cell whether or not the map is ready, so redrawMap can replay it; slot 2 goes to
     * the secondary list and any other value to the primary one. It is drawn at once only if the
     * map exists and the slot equals the shown one: a slot 0 cell is stored as primary but appears
     * only at the next redraw with slot 1 shown.
     */
    @Override
    public void addCell(int simSlot, String technology, LatLng location, int signalstrength, int signalquality) {
        if(simSlot == 2) {
            this.secondaryCells.add(new CellSite(technology, location, signalstrength, signalquality));
        } else {
            this.primaryCells.add(new CellSite(technology, location, signalstrength, signalquality));
        }
        if(this.map != null && simSlot == this.simSlot) {
            switch(this.displayMode) {
                case SYSTEM:
                    this.map.addCircle(new CircleOptions().center(location)
                            .fillColor(SignalIcons.getSystemColor(technology))
                            .strokeWidth(40)
                            .strokeColor(SignalIcons.getSystemColor(technology))
                            .radius(5));
                    break;
                case SIGNALSTRENGTH:
                    this.map.addCircle(new CircleOptions().center(location)
                            .fillColor(SignalIcons.getSignalColor(technology, signalstrength))
                            .strokeWidth(40)
                            .strokeColor(SignalIcons.getSignalColor(technology, signalstrength))
                            .radius(5));
                    break;
                case SIGNALQUALITY:
                    this.map.addCircle(new CircleOptions().center(location)
                            .fillColor(SignalIcons.getQualityColor(signalquality))
                            .strokeWidth(40)
                            .strokeColor(SignalIcons.getQualityColor(signalquality))
                            .radius(5));
                    break;
            }
        }
    }

    @Override
    public Polyline getServingLine() {
        return this.servingLine;
    }

    /**
     * Removes the line and forgets it, so redrawMap does not rebuild it and updateLocation has no
     * line to move.
     */
    @Override
    public void clearServingLine() {
        if(this.servingLine != null) {
            this.servingLine.remove();
            this.servingLine = null;
        }
    }

    @Override
    public void setInitialPosition(double lat, double lng) {
        this.initLat = lat;
        this.initLng = lng;
    }

    /**
     * Only stores the values; updateServingLine must be called afterwards for the line to reflect
     * them.
     */
    @Override
    public void setServingPoint(double lat, double lng, int azimuth) {
        this.servingLat = lat;
        this.servingLng = lng;
        this.servingAzimuth = azimuth;
    }

    /**
     * Inflates the layout, binds legends and buttons and starts the MapView; map is reset to null
     * so nothing draws until onMapReady delivers the map for this view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_maptab, container, false);

        this.systemLegend = v.findViewById(R.id.system_legend);
        this.signalLegend = v.findViewById(R.id.signal_legend);
        this.qualityLegend = v.findViewById(R.id.quality_legend);
        this.simButton = v.findViewById(R.id.sim_button);

        this.mapView = null;
        this.map = null;

        this.mapView = v.findViewById(R.id.mapview);
        // MapView needs onCreate with the saved state before getMapAsync; the overrides below
        // forward the remaining lifecycle calls.
        this.mapView.onCreate(savedInstanceState);
        this.mapView.getMapAsync(this);

        Button layerbutton = v.findViewById(R.id.layer_button);
        layerbutton.setOnClickListener((bview) -> cycleDisplayMode(layerbutton, bview));

        v.findViewById(R.id.mapLayer).setOnClickListener((view) -> {
            if(this.map != null) {
                final String[] items = new String[] {"Standard", "Satellite", "Terrain", "Hybrid"};
                // The preselected row is getMapType() minus 1, so the normal type 1 preselects
                // Standard at row 0.
                new MaterialAlertDialogBuilder(this.getContext())
                        .setTitle("Select map type")
                        .setSingleChoiceItems(items, this.map.getMapType() - 1, (dialog, which) -> this.onMapTypeSelected(dialog, which))
                        .show();
            }
        });
        v.findViewById(R.id.clearMap).setOnClickListener(view -> showClearMapDialog());
        v.findViewById(R.id.switchToIndoor).setOnClickListener(view -> showIndoorDialog(view));

        setupSimButton();
        return v;
    }

    /**
     * Only mapView is cleared here, so onDestroy can still reach map.
     */
    @Override
    public void onDestroyView() {
        // The MapView belongs to this view, so it is destroyed with it; a new view makes its own.
        if(this.mapView != null) {
            this.mapView.onDestroy();
            this.mapView = null;
        }
        super.onDestroyView();
    }

    /**
     * Turns off the my-location layer if a map was delivered; that call needs a location
     * permission, so it is skipped when neither fine nor coarse location is granted or the
     * activity is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(this.map != null) {
            final FragmentActivity activity = getActivity();
            if(activity == null) {
                return;
            }

            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            this.map.setMyLocationEnabled(false);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if(this.mapView != null) {
            this.mapView.onLowMemory();
        }
    }

    @Override
    public void onPause() {
        if(this.mapView != null) {
            this.mapView.onPause();
        }
        super.onPause();
    }

    /**
     * Each resume reapplies three preferences after the MapView resumes; the max-markers default
     * is 3600, and a non-numeric stored value makes parseInt throw NumberFormatException.
     */
    @Override
    public void onResume() {
        if(this.mapView != null) {
            this.mapView.onResume();
        }
        super.onResume();
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this.getContext());
        setAutoFollow(p.getBoolean("pref_key_auto_map_follow", true));
        setServingLineVisible(p.getBoolean("pref_key_servingcell_line", true));
        setMaxMarkers(Integer.parseInt(p.getString("pref_key_max_markers", "3600")));
    }

    /**
     * Lets the MapView add its state to outState, which onCreateView later passes back to
     * mapView.onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if(this.mapView != null) {
            this.mapView.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        if(this.mapView != null) {
            this.mapView.onStart();
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        if(this.mapView != null) {
            this.mapView.onStop();
        }
        super.onStop();
    }

    @Override
    public void updateServingLine() {
        // Redraws the servingcell-line from the last known position and the serving point.
        if(map != null) {
            // An exactly zero coordinate means no serving point yet, so nothing is drawn until
            // setServingPoint supplies nonzero values.
            if(this.servingLat != 0 && this.servingLng != 0) {
                // If enabled and we have recent position-data, also draw the old servingcell-line
                if(this.showLastLine && this.lastLat != 0 && this.lastLng != 0) {
                    this.map.addPolyline(new PolylineOptions().add(new LatLng(this.lastLat, this.lastLng), destinationPoint(new LatLng(this.servingLat, this.servingLng),  20, this.servingAzimuth))
                            .width(8)
                            .color(Color.BLUE)
                            .zIndex(100));
                }
                // Remove the old serving-line
                if (this.servingLine != null) {
                    this.servingLine.remove();
                }
                // Compute servingcell line
                if (this.showServingLine && this.map.getCameraPosition().zoom >= 11f && this.lastLat != 0 && this.lastLng != 0) {
                    LatLng line_near = new LatLng(this.lastLat, this.lastLng);
                    // Example: azimuth 0 puts the far end about 0.00018 degrees of latitude north
                    // of the serving point, 20 m away.
                    LatLng line_far = destinationPoint(new LatLng(this.servingLat, this.servingLng), 20, this.servingAzimuth);
                    this.servingLine = this.map.addPolyline(new PolylineOptions().add(
                            line_near,
                            line_far)
                            .width(8)
                            .color(Color.RED)
                            .zIndex(100));
                }
            }
        }
    }

    /**
     * Pans the camera when following, then replaces the line's first point, the near end set in
     * updateServingLine, so the line tracks the device between updates; the position is stored
     * last for the next updateServingLine.
     */
    @Override
    public void updateLocation(double lastLat, double lastLng) {
        if(map != null && this.followMap) {
            map.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(lastLat, lastLng)));
        }
        if(this.servingLine != null) {
            // Move the near end of the serving-line to the new position.
            List<LatLng> points = this.servingLine.getPoints();
            points.remove(0);
            points.add(0, new LatLng(lastLat, lastLng));
            this.servingLine.setPoints(points);
        }

        this.lastLat = lastLat;
        this.lastLng = lastLng;
    }
}
