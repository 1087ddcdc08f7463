/*
 * Renders overlay tiles for a Google Map from cell rows stored in a local SQLite table, drawing
 * nothing below zoom 11. For each requested tile, getTile derives the tile's latitude/longitude
 * box with tileBounds and toLatitude, queries cells inside a slightly widened box ordered by site
 * name, and converts each row's coordinates to pixels. Every site gets a black dot with its name,
 * and each cell gets a 40-degree wedge pointed along its azimuth on a per-technology layer. The
 * four layers are then stacked into one 512-pixel bitmap and returned as PNG bytes.
 */
package app.map;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.core.content.ContextCompat;

import com.ixdenia.accentlite.R;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

import app.drive.SiteDatabaseHelper;

import java.io.ByteArrayOutputStream;

public class CellTileProvider implements TileProvider {

    /**
     * Used both to open the shared database helper and to resolve the per-technology colour
     * resources.
     */
    private Context context;

    public CellTileProvider(Context context) {
        this.context = context;
    }

    // Geographic bounds of a map tile in the Web Mercator tiling scheme
    private LatLngBounds tileBounds(int x, int y, int zoom){
        // Each tile spans 360 / 2^zoom degrees of longitude; at zoom 11 that is 360 / 2048 ≈
        // 0.1758, so x = 1024 gives west = 0. Tile rows grow southward, so the north edge comes
        // from y and the south edge from y + 1, both passed through the inverse projection as a
        // Mercator y in the range 180 to -180.
        double tileSize = 360.0 / (1 << zoom);

        double west = (x * tileSize) - 180;
        double northLatitude = toLatitude(180 - 360.0 * y / (1 << zoom));
        double southLatitude = toLatitude(180 - 360.0 * (y + 1) / (1 << zoom));

        return new LatLngBounds(new LatLng(southLatitude, west), new LatLng(northLatitude, west + tileSize));
    }

    // Inverse Mercator projection: y value in degrees to latitude
    private double toLatitude(double mercatorY){
        // Computes 2·atan(e^y) − 90° with y in radians; y = 0 gives 0, and y = 180 gives about
        // 85.05, the latitude of the top edge of the tile grid.
        return Math.toDegrees(Math.atan(Math.exp(Math.toRadians(mercatorY))) * 2) - 90;
    }

    @Override
    public Tile getTile(int x, int y, int zoom) {
        // Below zoom 11 no overlay is drawn and no database query runs.
        if(zoom < 11)
            return NO_TILE;

        int size = 512;

        LatLngBounds bounds = tileBounds(x, y, zoom);

        // Pixels are spread evenly over the tile's degree range on both axes, so latitude is
        // placed linearly within a tile rather than through the projection.
        double degreeForPixelLongitude = (bounds.northeast.longitude - bounds.southwest.longitude) / size;
        double degreeForPixelLatitude = (bounds.northeast.latitude - bounds.southwest.latitude) / size;

        // One Paint is shared by every draw call below, so each step resets style, colour and
        // shadow before drawing.
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(25);

        // One layer per network technology plus one for site markers and names
        Bitmap siteBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas siteCanvas = new Canvas(siteBitmap);

        Bitmap gsmBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas gsmCanvas = new Canvas(gsmBitmap);

        Bitmap wcdmaBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas wcdmaCanvas = new Canvas(wcdmaBitmap);

        Bitmap lteBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas lteCanvas = new Canvas(lteBitmap);

        SQLiteDatabase database = SiteDatabaseHelper.getInstance(context).getReadableDatabase();

        // The box is widened by 0.01 degrees on each side so sites just outside the tile, whose
        // wedges reach into it, are still drawn; the comparisons are strict. Ordering by sitename
        // puts all cells of one site in consecutive rows, which the loop below depends on.
        Cursor cursor = database.query(
                "cells",
                null,
                "latitude > ? AND latitude < ? AND longitude > ? AND longitude < ?",
                new String[]{String.valueOf(bounds.southwest.latitude - 0.01), String.valueOf(bounds.northeast.latitude + 0.01), String.valueOf(bounds.southwest.longitude - 0.01), String.valueOf(bounds.northeast.longitude + 0.01)},
                null,
                null,
                "sitename");

        int siteRadius, pixelX, pixelY;

        String siteNameRef;

        // An empty result skips all drawing and yields a fully transparent tile. The first row is
        // handled apart from the loop to seed siteNameRef and the site's pixel position.
        if(cursor.moveToFirst()){
            siteNameRef = cursor.getString(cursor.getColumnIndex("sitename"));
            double readLatitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
            double readLongitude = cursor.getDouble(cursor.getColumnIndex("longitude"));

            // Pixel x counts from the west edge and pixel y from the north edge, because canvas y
            // grows downward; a site at the tile centre maps to about (256, 256), and sites in the
            // widened margin land just outside 0 to 512.
            pixelX = (int) ((readLongitude - bounds.southwest.longitude) / degreeForPixelLongitude);
            pixelY = (int) ((bounds.northeast.latitude - readLatitude) / degreeForPixelLatitude);

            textPaint.setColor(Color.BLACK);
            // The shadow is cleared for the dot and then set to a white offset shadow so the black
            // name stays readable over the map.
            textPaint.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
            siteCanvas.drawCircle(pixelX, pixelY, 5, textPaint);
            textPaint.setShadowLayer(1, 2, 2, Color.WHITE);
            siteCanvas.drawText(siteNameRef, pixelX, pixelY, textPaint);


            String cellSystem = cursor.getString(cursor.getColumnIndex("cellsystem"));

            int azimuth = cursor.getInt(cursor.getColumnIndex("azimuth"));

            // Wedge radii grow with zoom and differ per technology so overlapping sectors stay
            // visible: at zoom 11 they are 44, 33 and 22 pixels for 2G, 3G and 4G, and at zoom 15
            // they are 60, 45 and 30.
            siteRadius = (int) ((40f * zoom) / 10f);
            int siteRadius2 = (int) ((30f * zoom) / 10f);
            int siteRadius3 = (int) ((20f * zoom) / 10f);

            textPaint.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
            // Each technology draws on its own layer, filled first and then outlined in the same
            // oval. Android measures arc angles clockwise from 3 o'clock, so azimuth − 90 turns a
            // compass bearing into that frame, and − 20 with a 40-degree sweep centres the wedge
            // on it; azimuth 120 spans 10 to 50. A value other than 2G, 3G or 4G draws no wedge.
            switch(cellSystem){
                case "2G":
                    textPaint.setStyle(Paint.Style.FILL);
                    textPaint.setColor(ContextCompat.getColor(context, R.color.gsm_color_fill));
                    gsmCanvas.drawArc(new RectF(pixelX - siteRadius, pixelY - siteRadius, pixelX + siteRadius, pixelY + siteRadius), azimuth - 90 - 20, 40, true, textPaint);
                    textPaint.setStyle(Paint.Style.STROKE);
                    textPaint.setColor(ContextCompat.getColor(context, R.color.gsm_color_stroke));
                    gsmCanvas.drawArc(new RectF(pixelX - siteRadius, pixelY - siteRadius, pixelX + siteRadius, pixelY + siteRadius), azimuth - 90 - 20, 40, true, textPaint);
                    break;
                case "3G":
                    textPaint.setStyle(Paint.Style.FILL);
                    textPaint.setColor(ContextCompat.getColor(context, R.color.wcdma_color_fill));
                    wcdmaCanvas.drawArc(new RectF(pixelX - siteRadius2, pixelY - siteRadius2, pixelX + siteRadius2, pixelY + siteRadius2), azimuth - 90 - 20, 40, true, textPaint);
                    textPaint.setStyle(Paint.Style.STROKE);
                    textPaint.setColor(ContextCompat.getColor(context, R.color.wcdma_color_stroke));
                    wcdmaCanvas.drawArc(new RectF(pixelX - siteRadius2, pixelY - siteRadius2, pixelX + siteRadius2, pixelY + siteRadius2), azimuth - 90 - 20, 40, true, textPaint);
                    break;
                case "4G":
                    textPaint.setStyle(Paint.Style.FILL);
                    textPaint.setColor(ContextCompat.getColor(context, R.color.lte_color_fill));
                    lteCanvas.drawArc(new RectF(pixelX - siteRadius3, pixelY - siteRadius3, pixelX + siteRadius3, pixelY + siteRadius3), azimuth - 90 - 20, 40, true, textPaint);
                    textPaint.setStyle(Paint.Style.STROKE);
                    textPaint.setColor(ContextCompat.getColor(context, R.color.lte_color_stroke));
                    lteCanvas.drawArc(new RectF(pixelX - siteRadius3, pixelY - siteRadius3, pixelX + siteRadius3, pixelY + siteRadius3), azimuth - 90 - 20, 40, true, textPaint);
                    break;
            }

            // Steps past the seeded row; the loop ends once the cursor moves beyond the last row.
            cursor.moveToNext();

            while (!cursor.isAfterLast()) {

                String siteName = cursor.getString(cursor.getColumnIndex("sitename"));

                // Rows are ordered by site name; further cells of the same site share its position
                if(siteName.equals(siteNameRef))
                {
                    // Same site as the previous row: the position and marker from that row are
                    // reused and only this cell's wedge is added.
                    String _cellSystem = cursor.getString(cursor.getColumnIndex("cellsystem"));

                    int _azimuth = cursor.getInt(cursor.getColumnIndex("azimuth"));


                    textPaint.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
                    switch(_cellSystem){
                        case "2G":
                            textPaint.setStyle(Paint.Style.FILL);
                            textPaint.setColor(ContextCompat.getColor(context, R.color.gsm_color_fill));
                            gsmCanvas.drawArc(new RectF(pixelX - siteRadius, pixelY - siteRadius, pixelX + siteRadius, pixelY + siteRadius), _azimuth - 90 - 20, 40, true, textPaint);
                            textPaint.setStyle(Paint.Style.STROKE);
                            textPaint.setColor(ContextCompat.getColor(context, R.color.gsm_color_stroke));
                            gsmCanvas.drawArc(new RectF(pixelX - siteRadius, pixelY - siteRadius, pixelX + siteRadius, pixelY + siteRadius), _azimuth - 90 - 20, 40, true, textPaint);
                            break;
                        case "3G":
                            textPaint.setStyle(Paint.Style.FILL);
                            textPaint.setColor(ContextCompat.getColor(context, R.color.wcdma_color_fill));
                            wcdmaCanvas.drawArc(new RectF(pixelX - siteRadius2, pixelY - siteRadius2, pixelX + siteRadius2, pixelY + siteRadius2), _azimuth - 90 - 20, 40, true, textPaint);
                            textPaint.setStyle(Paint.Style.STROKE);
                            textPaint.setColor(ContextCompat.getColor(context, R.color.wcdma_color_stroke));
                            wcdmaCanvas.drawArc(new RectF(pixelX - siteRadius2, pixelY - siteRadius2, pixelX + siteRadius2, pixelY + siteRadius2), _azimuth - 90 - 20, 40, true, textPaint);
                            break;
                        case "4G":
                            textPaint.setStyle(Paint.Style.FILL);
                            textPaint.setColor(ContextCompat.getColor(context, R.color.lte_color_fill));
                            lteCanvas.drawArc(new RectF(pixelX - siteRadius3, pixelY - siteRadius3, pixelX + siteRadius3, pixelY + siteRadius3), _azimuth - 90 - 20, 40, true, textPaint);
                            textPaint.setStyle(Paint.Style.STROKE);
                            textPaint.setColor(ContextCompat.getColor(context, R.color.lte_color_stroke));
                            lteCanvas.drawArc(new RectF(pixelX - siteRadius3, pixelY - siteRadius3, pixelX + siteRadius3, pixelY + siteRadius3), _azimuth - 90 - 20, 40, true, textPaint);
                            break;
                    }


                } else {
                    // A new site name starts a new site: its position is recomputed and its marker
                    // drawn before its first wedge.
                    siteNameRef = siteName;
                    readLatitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
                    readLongitude = cursor.getDouble(cursor.getColumnIndex("longitude"));

                    pixelX = (int) ((readLongitude - bounds.southwest.longitude) / degreeForPixelLongitude);
                    pixelY = (int) ((bounds.northeast.latitude - readLatitude) / degreeForPixelLatitude);

                    // Style is reset to FILL here because the previous wedge left the paint in
                    // STROKE mode, which would draw the dot as a ring and outline the text.
                    textPaint.setStyle(Paint.Style.FILL);
                    textPaint.setColor(Color.BLACK);
                    textPaint.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
                    siteCanvas.drawCircle(pixelX, pixelY, 5, textPaint);
                    textPaint.setShadowLayer(1, 2, 2, Color.WHITE);
                    siteCanvas.drawText(siteName, pixelX, pixelY, textPaint);

                    String _cellSystem = cursor.getString(cursor.getColumnIndex("cellsystem"));

                    int _azimuth = cursor.getInt(cursor.getColumnIndex("azimuth"));


                    textPaint.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
                    switch(_cellSystem){
                        case "2G":
                            textPaint.setStyle(Paint.Style.FILL);
                            textPaint.setColor(ContextCompat.getColor(context, R.color.gsm_color_fill));
                            gsmCanvas.drawArc(new RectF(pixelX - siteRadius, pixelY - siteRadius, pixelX + siteRadius, pixelY + siteRadius), _azimuth - 90 - 20, 40, true, textPaint);
                            textPaint.setStyle(Paint.Style.STROKE);
                            textPaint.setColor(ContextCompat.getColor(context, R.color.gsm_color_stroke));
                            gsmCanvas.drawArc(new RectF(pixelX - siteRadius, pixelY - siteRadius, pixelX + siteRadius, pixelY + siteRadius), _azimuth - 90 - 20, 40, true, textPaint);
                            break;
                        case "3G":
                            textPaint.setStyle(Paint.Style.FILL);
                            textPaint.setColor(ContextCompat.getColor(context, R.color.wcdma_color_fill));
                            wcdmaCanvas.drawArc(new RectF(pixelX - siteRadius2, pixelY - siteRadius2, pixelX + siteRadius2, pixelY + siteRadius2), _azimuth - 90 - 20, 40, true, textPaint);
                            textPaint.setStyle(Paint.Style.STROKE);
                            textPaint.setColor(ContextCompat.getColor(context, R.color.wcdma_color_stroke));
                            wcdmaCanvas.drawArc(new RectF(pixelX - siteRadius2, pixelY - siteRadius2, pixelX + siteRadius2, pixelY + siteRadius2), _azimuth - 90 - 20, 40, true, textPaint);
                            break;
                        case "4G":
                            textPaint.setStyle(Paint.Style.FILL);
                            textPaint.setColor(ContextCompat.getColor(context, R.color.lte_color_fill));
                            lteCanvas.drawArc(new RectF(pixelX - siteRadius3, pixelY - siteRadius3, pixelX + siteRadius3, pixelY + siteRadius3), _azimuth - 90 - 20, 40, true, textPaint);
                            textPaint.setStyle(Paint.Style.STROKE);
                            textPaint.setColor(ContextCompat.getColor(context, R.color.lte_color_stroke));
                            lteCanvas.drawArc(new RectF(pixelX - siteRadius3, pixelY - siteRadius3, pixelX + siteRadius3, pixelY + siteRadius3), _azimuth - 90 - 20, 40, true, textPaint);
                            break;
                    }
                }

                cursor.moveToNext();
            }
        }

        cursor.close();

        Bitmap tile = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas tileCanvas = new Canvas(tile);

        // Layers are stacked in this order, so 4G wedges cover 3G, which cover 2G, and site dots
        // and names sit on top of every wedge regardless of row order.
        tileCanvas.drawBitmap(Bitmap.createBitmap(gsmBitmap, 0, 0, 512, 512), 0, 0, null);
        tileCanvas.drawBitmap(Bitmap.createBitmap(wcdmaBitmap, 0, 0, 512, 512), 0, 0, null);
        tileCanvas.drawBitmap(Bitmap.createBitmap(lteBitmap, 0, 0, 512, 512), 0, 0, null);
        tileCanvas.drawBitmap(Bitmap.createBitmap(siteBitmap, 0, 0, 512, 512), 0, 0, null);

        ByteArrayOutputStream tileByteArrayOutputStream = new ByteArrayOutputStream();
        // PNG keeps the transparent background so the map shows through; the quality argument is
        // ignored for this lossless format. The Tile reports 512 by 512 pixels with the encoded
        // bytes.
        tile.compress(Bitmap.CompressFormat.PNG, 100, tileByteArrayOutputStream);
        return new Tile(size,size,tileByteArrayOutputStream.toByteArray());
    }
}
