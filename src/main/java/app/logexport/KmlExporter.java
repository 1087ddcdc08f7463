/*
 * Builds a zipped KML map package from a logfile's measurement samples: each sample becomes a
 * placemark coloured by signal level in one layer and by cell ID in another. Temporary KML and PNG
 * files are created in the cache directory, filled in a fixed order, zipped into the stream opened
 * on the target Uri, then deleted. The root KML links to the other files, so file names and folder
 * prefixes must match the zip entry names. Per-run state lives in instance fields: the temp files,
 * the cell colour maps and the previous coordinate used by line style.
 */
package app.logexport;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import com.ixdenia.accentlite.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import model.CellRecord;
import model.LogfileAndMeasurements;
import model.Sample;

/**
 * Each instance keeps state from one run (colour maps, previous point, first-point flag, temp
 * files, zip stream), so a new instance is needed per export.
 */
public final class KmlExporter {
    private final Context context;
    /**
     * Created in export and written and closed only in packageArchive, so generate must run after
     * export has set it.
     */
    private ZipOutputStream zipStream;
    /**
     * Root KML placed at the top level of the archive; it holds only NetworkLinks to the files
     * below.
     */
    private File docFile;
    /**
     * Static signal-strength legend of screen overlays, written once before any sample is added.
     */
    private File rssiLegendFile;
    /**
     * Cell ID legend, written only in packageArchive because its entries come from the colour maps
     * filled while samples are added.
     */
    private File cellIdLegendFile;
    /**
     * Signal-coloured placemarks for SIM 1; opened in append mode once per sample between its
     * header and footer.
     */
    private File rssiFile;
    /**
     * Cell-ID-coloured placemarks for SIM 1; samples with a cell ID that is too short or contains
     * 65535 are left out.
     */
    private File ciFile;
    /**
     * Signal-coloured placemarks for SIM 2; gets a header, footer, link and zip entry only when
     * dualSim is true.
     */
    private File rssiDualFile;
    /**
     * Cell-ID-coloured placemarks for SIM 2, handled like rssiDualFile.
     */
    private File ciDualFile;
    /**
     * White dot PNG that Circle placemarks and no-service points use as their icon.
     */
    private File dotFile;
    /**
     * Read from preferences in generate; controls whether the SIM 2 files get headers, footers,
     * links, legend columns and zip entries.
     */
    private boolean dualSim;

    /**
     * Start of the segment drawn in Line style; set to the first placemark's coordinate, then
     * moved only after a CI line placemark is written.
     */
    private Double prevX;
    private Double prevY;
    /**
     * Shared by both SIMs, so only the very first placemark of the run, whichever SIM it belongs
     * to, seeds prevX and prevY.
     */
    private boolean firstPoint = true;

    /**
     * Cell ID to colour in AABBGGRR hex with alpha C8; an entry is added the first time cellColor
     * sees that ID, and legend rows follow this map's iteration order.
     */
    final private HashMap<String, String> cellColors = new HashMap<>();
    /**
     * Same as cellColors but for SIM 2, so one cell ID can get a different colour on each SIM.
     */
    final private HashMap<String, String> cellColorsDual = new HashMap<>();

    /**
     * Either "Circle" or "Line" selects the placemark shape; for any other value the measurement
     * files are opened and closed with no placemark written.
     */
    private String pointStyle;

    public KmlExporter(Context context) {
        this.context = context;
    }

    /**
     * Opens the Uri through the ContentResolver, wraps it in a zip stream and runs generate;
     * returns false only when generate catches an IOException during sample writing or packaging.
     */
    public boolean export(Uri uri, LogfileAndMeasurements logfileAndMeasurements) {
        try {
            OutputStream outputStream = null;
            // With a null context or resolver, outputStream stays null and is still handed to
            // ZipOutputStream.
            if (context != null) {
                ContentResolver contentResolver = context.getContentResolver();
                if (contentResolver != null) {
                    outputStream = contentResolver.openOutputStream(uri);
                }
            }
            zipStream = new ZipOutputStream(outputStream);
            return generate(logfileAndMeasurements);
        } catch (IOException e) {
            // Checked IOExceptions from opening the stream, or from the setup steps inside
            // generate, escape export unchecked through sneakyThrow instead of being turned into a
            // false result.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure the cast is unchecked, so the original exception type is thrown as
        // is; the declared RuntimeException return type only lets callers write "throw
        // sneakyThrow(e)".
        throw (T) thrown;
    }

    /**
     * Order matters: the temp files must exist before writeNetworkLinks can name them, the
     * measurement headers are written there before any sample is appended, and packageArchive
     * writes the footers and legend after all samples.
     */
    private boolean generate(LogfileAndMeasurements logfileAndMeasurements) throws IOException {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to "Circle" when the preference has never been set.
        pointStyle = prefs.getString("pref_key_point_style","Circle");
        // The preference key comes from a string resource; when it is unset, single-SIM output is
        // produced.
        dualSim = prefs.getBoolean(context == null ? null : context.getString(R.string.pref_dualsim_mode), false);
        createTempFiles();
        writeNetworkLinks();
        writeSignalLegend();
        createDotIcon();

        try {
            // SIM 1 data comes from the samples, each passing its measurement fields in the
            // positional order addSample expects (lat before lon here; addSample reorders them).
            for (Sample sample : logfileAndMeasurements.getSamples()) {
                addSample(1, sample.getMeasurement().getSystemValueShort(),  sample.getMeasurement().getCurrentLatitude(), sample.getMeasurement().getCurrentLongitude(),
                        sample.getMeasurement().getMCCValue(), sample.getMeasurement().getMNCValue(), sample.getMeasurement().getRNCValue(), sample.getMeasurement().getLACValue(),
                        sample.getMeasurement().getNetworkType(), sample.getMeasurement().getCellIDValue(), sample.getMeasurement().getPSCValue(),
                        sample.getMeasurement().getLogfileChannelValue(), sample.getMeasurement().getCurrentSNR(), sample.getMeasurement().getCurrentRSSI(), sample.getMeasurement().getCurrentRSRQ());
            }
            // SIM 2 data comes from the cell records and is appended only when the logfile itself
            // reports dual mode, separate from the dualSim preference.
            if (logfileAndMeasurements.getLogfile().isDual()) {
                for (CellRecord cellRecord : logfileAndMeasurements.getCellRecords()) {
                    addSample(2, cellRecord.getMeasurement().getSystemValueShort(),  cellRecord.getMeasurement().getCurrentLatitude(), cellRecord.getMeasurement().getCurrentLongitude(),
                            cellRecord.getMeasurement().getMCCValue(), cellRecord.getMeasurement().getMNCValue(), cellRecord.getMeasurement().getRNCValue(),
                            cellRecord.getMeasurement().getLACValue(), cellRecord.getMeasurement().getNetworkType(), cellRecord.getMeasurement().getCellIDValue(),
                            cellRecord.getMeasurement().getPSCValue(), cellRecord.getMeasurement().getLogfileChannelValue(), cellRecord.getMeasurement().getCurrentSNR(),
                            cellRecord.getMeasurement().getCurrentRSSI(), cellRecord.getMeasurement().getCurrentRSRQ());
                }
            }

            // Writes the closing tags and the cell legend and builds the zip; temp files are
            // removed only after this succeeds.
            packageArchive();
            deleteTempFiles();
        } catch (IOException e) {
            // Errors here are shown to the user as a toast and reported as false rather than
            // thrown.
            Toast.makeText(context, "Error creating logfile!", Toast.LENGTH_LONG).show();
            return(false);
        }

        return(true);
    }

    /**
     * Formats the popup description for one measurement and routes it to a placemark, or to a
     * no-service point when the system is "-"; signalStrength is RSSI for 2G, RSCP for 3G and RSRP
     * for 4G and drives the colour.
     */
    private void addSample(int simId, String system, double latitude, double longitude, String mcc,
                           String mnc, String rnc, String lac, String networkType, String cellId,
                           String pscPci, String arfcn, int snr, int signalStrength, int rsrq) throws IOException {

        // The constant comes first in the equals call, so a null system does not throw here.
        if ("-".equals(system)) {
            addNoService(simId, longitude, latitude);
        } else {
            // Only "2G", "3G" and "4G" produce a placemark; any other system value adds nothing to
            // either file.
            switch (system) {
                case "2G":
                    // For 2G the arfcn argument is shown under the BSIC/BCH label, and there is no
                    // PSC or RNC line.
                    addPlacemark(simId, system, "SYSTEM: " + networkType + "\n" + "CELLID: " + cellId + "\n"
                            + "BSIC/BCH: " + arfcn + "\n" + "RSSI: " + signalStrength + "\n"
                            + "MCC/MNC: " + mcc + " " + mnc + "\n" + "LAC: " + lac, longitude, latitude, signalStrength, cellId);
                    break;
                case "3G":
                    addPlacemark(simId, system, "SYSTEM: " + networkType + "\n" + "CELLID: " + cellId + "\n"
                            + "PSC: " + pscPci + "\n" + "UARFCN: " + arfcn + "\n" + "RSCP: " + signalStrength + "\n"
                            + "MCC/MNC: " + mcc + " " + mnc + "\n" + "RNC: " + rnc + "\n" + "LAC: " + lac, longitude, latitude, signalStrength, cellId);
                    break;
                case "4G":
                    // For 4G the pscPci value is shown as PCI and the lac value as TAC, and only
                    // this branch adds RSRQ and SNR.
                    addPlacemark(simId, system, "SYSTEM: " + networkType + "\n" + "CELLID: " + cellId + "\n"
                            + "PCI: " + pscPci + "\n" + "EARFCN: " + arfcn + "\n" + "RSRP: " + signalStrength + "\n"
                            + "RSRQ: " + rsrq + "\n" + "SNR: " + snr + "\n"
                            + "MCC/MNC: " + mcc + " " + mnc + "\n" + "TAC: " + lac, longitude, latitude, signalStrength, cellId);
                    break;
            }
        }
    }

    /**
     * Creates all eight files in the app cache directory with random suffixes; those generated
     * names become the zip entry names and the link targets.
     */
    private void createTempFiles() throws IOException {
        docFile = File.createTempFile("doc", ".kml", context == null ? null : context.getCacheDir());
        rssiLegendFile = File.createTempFile("rssileg", ".kml", context == null ? null : context.getCacheDir());
        cellIdLegendFile = File.createTempFile("cileg", ".kml", context == null ? null : context.getCacheDir());
        rssiFile = File.createTempFile("measrssi", ".kml", context == null ? null : context.getCacheDir());
        ciFile = File.createTempFile("measci", ".kml", context == null ? null : context.getCacheDir());
        rssiDualFile = File.createTempFile("measrssidual", ".kml", context == null ? null : context.getCacheDir());
        ciDualFile = File.createTempFile("meascidual", ".kml", context == null ? null : context.getCacheDir());
        dotFile = File.createTempFile("dot", ".png", context == null ? null : context.getCacheDir());
    }

    /**
     * Null checks let this run even when createTempFiles stopped partway.
     */
    private void deleteTempFiles() {
        if (docFile != null) {
            docFile.delete();
        }
        if (dotFile != null) {
            dotFile.delete();
        }
        if (rssiLegendFile != null) {
            rssiLegendFile.delete();
        }
        if (cellIdLegendFile != null) {
            cellIdLegendFile.delete();
        }
        if (rssiFile != null) {
            rssiFile.delete();
        }
        if (ciFile != null) {
            ciFile.delete();
        }
        if (rssiDualFile != null) {
            rssiDualFile.delete();
        }
        if (ciDualFile != null) {
            ciDualFile.delete();
        }
    }

    /**
     * Writes only the opening tags; the matching closing tags are appended later by
     * packageArchive.
     */
    private void writeHeader(FileOutputStream fileOutputStream) {
        PrintStream printStream = new PrintStream(fileOutputStream);

        printStream.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        printStream.println("<kml xmlns=\"http://www.opengis.net/kml/2.2\">");
        printStream.println("<Folder>");

        // Closing the PrintStream also closes the wrapped FileOutputStream, so the callers' own
        // close calls do nothing more.
        printStream.close();
    }

    /**
     * Builds the cell ID legend: a grey box per SIM whose height grows with the number of cells, a
     * title image, then one chart-URL text image per cell, tinted with that cell's colour.
     */
    private void writeColorLegend() throws IOException {
        int i;
        FileOutputStream fileOutputStream = new FileOutputStream(cellIdLegendFile, false);
        PrintStream printStream = new PrintStream(fileOutputStream);

        printStream.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        printStream.println("<kml xmlns=\"http://www.opengis.net/kml/2.2\">");
        printStream.println("<Folder>");

        // The box height is 25 px plus 15 px per cell; with 3 cells it is 25 + 45 = 70 px tall,
        // placed 145 px below the top edge.
        printStream.println("<ScreenOverlay>\n" +
                "<color>FF999999</color>\n" +
                "<size x=\"100\" y=\"" + (25 + cellColors.size() * 15) + "\" xunits=\"pixels\" yunits=\"pixels\"/>\n" +
                "<overlayXY x=\"0\" y=\"1\" xunits=\"fraction\" yunits=\"fraction\"/>\n" +
                "<screenXY x=\"10\" y=\"145\" xunits=\"pixels\" yunits=\"insetPixels\"/>\n" +
                "</ScreenOverlay>");
        // The SIM 1 title sits at y 150, and each cell row i is drawn at 150 + i*15 below it.
        printStream.println("<ScreenOverlay>\n" +
                "<Icon><href><![CDATA[" + "http://chart.apis.google.com/chart?chst=d_text_outline&chld=FFFFFF|15|r|000000|b|SIM 1:"
                + "]]></href></Icon>" + "\n" +
                "<overlayXY x=\"1\" y=\"1\" xunits=\"fraction\" yunits=\"fraction\"/>\n" +
                "<screenXY x=\"105\" y=\"150\" xunits=\"pixels\" yunits=\"insetPixels\"/>\n" +
                "</ScreenOverlay>\n");

        // i starts at 1, so with three cells the rows land at y 165, 180 and 195 inside the box.
        Iterator<Map.Entry<String, String>> it = cellColors.entrySet().iterator();
        for (i = 1; it.hasNext(); i++) {
            Map.Entry<String, String> entry = it.next();
            // Passing false turns the stored AABBGGRR value into RRGGBB for the chart URL; the key
            // is always present here, so no new colour is created.
            String col = cellColor(1,entry.getKey(), false);
            if (null == col)
                col = "FFFFFF";
            printStream.println("<ScreenOverlay>\n" +
                    "<Icon><href><![CDATA["  + "http://chart.apis.google.com/chart?chst=d_text_outline&chld=" + col + "|15|h|000000|b|" + entry.getKey()
                    + "]]></href></Icon>" + "\n" +
                    "<overlayXY x=\"1\" y=\"1\" xunits=\"fraction\" yunits=\"fraction\"/>\n" +
                    "<screenXY x=\"105\" y=\"" + (150 + i * 15) + "\" xunits=\"pixels\" yunits=\"insetPixels\"/>\n"  +
                    "</ScreenOverlay>"
            );
        }

        // The SIM 2 column uses the same layout shifted right: box at x 115, title and rows at x
        // 210.
        if (dualSim) {
            printStream.println("<ScreenOverlay>\n" +
                    "<color>FF999999</color>\n" +
                    "<size x=\"100\" y=\"" + (25 + cellColorsDual.size() * 15) + "\" xunits=\"pixels\" yunits=\"pixels\"/>\n" +
                    "<overlayXY x=\"0\" y=\"1\" xunits=\"fraction\" yunits=\"fraction\"/>\n" +
                    "<screenXY x=\"115\" y=\"145\" xunits=\"pixels\" yunits=\"insetPixels\"/>\n" +
                    "</ScreenOverlay>");
            printStream.println("<ScreenOverlay>\n" +
                    "<Icon><href><![CDATA["  + "http://chart.apis.google.com/chart?chst=d_text_outline&chld=FFFFFF|15|r|000000|b|SIM 2:"
                    + "]]></href></Icon>" + "\n" +
                    "<overlayXY x=\"1\" y=\"1\" xunits=\"fraction\" yunits=\"fraction\"/>\n" +
                    "<screenXY x=\"210\" y=\"150\" xunits=\"pixels\" yunits=\"insetPixels\"/>\n" +
                    "</ScreenOverlay>\n");

            // Reset so SIM 2 rows start again at y 165 regardless of how many SIM 1 rows were
            // drawn.
            i = 1;
            for (Map.Entry<String, String> entry : cellColorsDual.entrySet()) {
                String col = cellColor(2, entry.getKey(), false);
                if (null == col)
                    col = "FFFFFF";
                printStream.println("<ScreenOverlay>\n" +
                        "<Icon><href><![CDATA[" + "http://chart.apis.google.com/chart?chst=d_text_outline&chld=" + col + "|15|h|000000|b|" + entry.getKey()
                        + "]]></href></Icon>" + "\n" +
                        "<overlayXY x=\"1\" y=\"1\" xunits=\"fraction\" yunits=\"fraction\"/>\n" +
                        "<screenXY x=\"210\" y=\"" + (150 + i * 15) + "\" xunits=\"pixels\" yunits=\"insetPixels\"/>\n" +
                        "</ScreenOverlay>"
                );
                i++;
            }
        }

        // The legend file is complete once these tags are written, so it can be zipped right after
        // this method returns.
        printStream.println("</Folder>");
        printStream.println("</kml>");

        printStream.close();
        fileOutputStream.close();
    }

    /**
     * Draws a 100x100 anti-aliased white filled circle; white lets each placemark's IconStyle
     * colour tint the icon.
     */
    private void createDotIcon() throws IOException {
        int radius = 50;

        Bitmap bitmap = Bitmap.createBitmap(2 * radius, 2 * radius, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(radius, radius, radius, paint);

        FileOutputStream fileOutputStream = new FileOutputStream(dotFile);
        // Quality 100 is passed, though PNG output is lossless either way.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
        fileOutputStream.close();
    }

    /**
     * Writes a fixed two-column legend: 2G/3G thresholds from -60 to below -110 dBm and 4G
     * thresholds from -70 to below -120 dBm, one 15 px row each.
     */
    private void writeSignalLegend() throws IOException {
        FileOutputStream fileOutputStream = new FileOutputStream(rssiLegendFile, false);
        PrintStream printStream = new PrintStream(fileOutputStream);

        printStream.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        printStream.println("<kml xmlns=\"http://www.opengis.net/kml/2.2\">");
        // The RRGGBB text colours here match the AABBGGRR values in signalColor with byte order
        // reversed; for example legend 55FF00 corresponds to placemark colour C800FF55.
        printStream.println("<Folder>\n" +
                "<ScreenOverlay>\n" +
                "<color>FF999999</color>\n" +
                "<size x=\"100\" y=\"130\" xunits=\"pixels\" yunits=\"pixels\"/>\n" +
                "<overlayXY x=\"0\" y=\"1\" xunits=\"fraction\" yunits=\"fraction\"/>\n" +
                "<screenXY x=\"10\" y=\"10\" xunits=\"pixels\" yunits=\"insetPixels\"/>\n" +
                "</ScreenOverlay>\n" +
                "<ScreenOverlay>\n" +
                "<Icon><href><![CDATA[" + "http://chart.apis.google.com/chart?chst=d_text_outline&chld=FFFFFF|15|r|000000|b|2G/3G:"
                + "]]></href></Icon>" + "\n" +
                "<overlayXY x=\"1\" y=\"1\" xunits=\"fraction\" yunits=\"fraction\"/>\n" +
                "<screenXY x=\"105\" y=\"15\" xunits=\"pixels\" yunits=\"insetPixels\"/>\n" +
                "</ScreenOverlay>\n" +
                "<ScreenOverlay>\n" +
                "<Icon><href><![CDATA[" + "http://chart.apis.google.com/chart?chst=d_text_outline&chld=00FF00|15|r|000000|b|-60dBm"
                + "]]></href></Icon>" + "\n" +
                "<overlayXY x=\"1\" y=\"1\" xunits=\"fraction\" yunits=\"fraction\"/>\n" +
                "<screenXY x=\"105\" y=\"30\" xunits=\"pixels\" yunits=\"insetPixels\"/>\n" +
                "</ScreenOverlay>\n" +
                "<ScreenOverlay>\n" +
                "<Icon><href><![CDATA["  + "http://chart.apis.google.com/chart?chst=d_text_outline&chld=55FF00|15|h|000000|b|-70dBm"
                + "]]></href></Icon>" + "\n" +
                "<overlayXY x=\"1\" y=\"1\" xunits=\"fraction\" yunits=\"fraction\"/>\n" +
                "<screenXY x=\"105\" y=\"45\" xunits=\"pixels\" yunits=\"insetPixels\"/>\n"  +
                "</ScreenOverlay>\n" +
                "<ScreenOverlay>\n" +
                "<Icon><href><![CDATA[" + "http://chart.apis.google.com/chart?chst=d_text_outline&chld=AAFF00|15|h|000000|b|-80dBm"
                + "]]></href></Icon>" + "\n" +
                "<overlayXY x=\"1\" y=\"1\" xunits=\"fraction\" yunits=\"fraction\"/>\n" +
                "<screenXY x=\"105\" y=\"60\" xunits=\"pixels\" yunits=\"insetPixels\"/>\n"  +
                "</ScreenOverlay>\n" +
                "<ScreenOverlay>\n" +
                "<Icon><href><![CDATA["  + "http://chart.apis.google.com/chart?chst=d_text_outline&chld=FFFF00|15|h|000000|b|-90dBm"
                + "]]></href></Icon>" + "\n" +
                "<overlayXY x=\"1\" y=\"1\" xunits=\"fraction\" yunits=\"fraction\"/>\n" +
                "<screenXY x=\"105\" y=\"75\" xunits=\"pixels\" yunits=\"insetPixels\"/>\n" +
                "</ScreenOverlay>\n" +
                "<ScreenOverlay>\n" +
                "<Icon><href><![CDATA["  + "http://chart.apis.google.com/chart?chst=d_text_outline&chld=FFAA00|15|h|000000|b|-100dBm"
                + "]]></href></Icon>" + "\n" +
                "<overlayXY x=\"1\" y=\"1\" xunits=\"fraction\" yunits=\"fraction\"/>\n" +
                "<screenXY x=\"105\" y=\"90\" xunits=\"pixels\" yunits=\"insetPixels\"/>\n"  +
                "</ScreenOverlay>\n" +
                "<ScreenOverlay>\n" +
                "<Icon><href><![CDATA["  + "http://chart.apis.google.com/chart?chst=d_text_outline&chld=FF5500|15|h|000000|b|-110dBm"
                + "]]></href></Icon>" + "\n" +
                "<overlayXY x=\"1\" y=\"1\" xunits=\"fraction\" yunits=\"fraction\"/>\n" +
                "<screenXY x=\"105\" y=\"105\" xunits=\"pixels\" yunits=\"insetPixels\"/>\n" +
                "</ScreenOverlay>\n" +
                "<ScreenOverlay>\n" +
                "<Icon><href><![CDATA["  + "http://chart.apis.google.com/chart?chst=d_text_outline&chld=FF0000|15|h|000000|b|<-110dBm"
                + "]]></href></Icon>" + "\n" +
                "<overlayXY x=\"1\" y=\"1\" xunits=\"fraction\" yunits=\"fraction\"/>\n" +
                "<screenXY x=\"105\" y=\"120\" xunits=\"pixels\" yunits=\"insetPixels\"/>\n"  +
                "</ScreenOverlay>\n" +
                "<ScreenOverlay>\n" +
                "<color>FF999999</color>\n" +
                "<size x=\"100\" y=\"130\" xunits=\"pixels\" yunits=\"pixels\"/>\n" +
                "<overlayXY x=\"0\" y=\"1\" xunits=\"fraction\" yunits=\"fraction\"/>\n" +
                "<screenXY x=\"115\" y=\"10\" xunits=\"pixels\" yunits=\"insetPixels\"/>\n" +
                "</ScreenOverlay>\n" +
                "<ScreenOverlay>\n" +
                "<Icon><href><![CDATA[" + "http://chart.apis.google.com/chart?chst=d_text_outline&chld=FFFFFF|15|r|000000|b|4G:"
                + "]]></href></Icon>" + "\n" +
                "<overlayXY x=\"1\" y=\"1\" xunits=\"fraction\" yunits=\"fraction\"/>\n" +
                "<screenXY x=\"210\" y=\"15\" xunits=\"pixels\" yunits=\"insetPixels\"/>\n" +
                "</ScreenOverlay>\n" +
                "<ScreenOverlay>\n" +
                "<Icon><href><![CDATA["  + "http://chart.apis.google.com/chart?chst=d_text_outline&chld=00FF00|15|r|000000|b|-70dBm"
                + "]]></href></Icon>" + "\n" +
                "<overlayXY x=\"1\" y=\"1\" xunits=\"fraction\" yunits=\"fraction\"/>\n" +
                "<screenXY x=\"210\" y=\"30\" xunits=\"pixels\" yunits=\"insetPixels\"/>\n"  +
                "</ScreenOverlay>\n" +
                "<ScreenOverlay>\n" +
                "<Icon><href><![CDATA[" + "http://chart.apis.google.com/chart?chst=d_text_outline&chld=55FF00|15|h|000000|b|-80dBm"
                + "]]></href></Icon>" + "\n" +
                "<overlayXY x=\"1\" y=\"1\" xunits=\"fraction\" yunits=\"fraction\"/>\n" +
                "<screenXY x=\"210\" y=\"45\" xunits=\"pixels\" yunits=\"insetPixels\"/>\n"  +
                "</ScreenOverlay>\n" +
                "<ScreenOverlay>\n" +
                "<Icon><href><![CDATA["  + "http://chart.apis.google.com/chart?chst=d_text_outline&chld=AAFF00|15|h|000000|b|-90dBm"
                + "]]></href></Icon>" + "\n" +
                "<overlayXY x=\"1\" y=\"1\" xunits=\"fraction\" yunits=\"fraction\"/>\n" +
                "<screenXY x=\"210\" y=\"60\" xunits=\"pixels\" yunits=\"insetPixels\"/>\n" +
                "</ScreenOverlay>\n" +
                "<ScreenOverlay>\n" +
                "<Icon><href><![CDATA[" + "http://chart.apis.google.com/chart?chst=d_text_outline&chld=FFFF00|15|h|000000|b|-100dBm"
                + "]]></href></Icon>" + "\n" +
                "<overlayXY x=\"1\" y=\"1\" xunits=\"fraction\" yunits=\"fraction\"/>\n" +
                "<screenXY x=\"210\" y=\"75\" xunits=\"pixels\" yunits=\"insetPixels\"/>\n" +
                "</ScreenOverlay>\n" +
                "<ScreenOverlay>\n" +
                "<Icon><href><![CDATA[" + "http://chart.apis.google.com/chart?chst=d_text_outline&chld=FFAA00|15|h|000000|b|-110dBm"
                + "]]></href></Icon>" + "\n" +
                "<overlayXY x=\"1\" y=\"1\" xunits=\"fraction\" yunits=\"fraction\"/>\n" +
                "<screenXY x=\"210\" y=\"90\" xunits=\"pixels\" yunits=\"insetPixels\"/>\n" +
                "</ScreenOverlay>\n" +
                "<ScreenOverlay>\n" +
                "<Icon><href><![CDATA[" + "http://chart.apis.google.com/chart?chst=d_text_outline&chld=FF5500|15|h|000000|b|-120dBm"
                + "]]></href></Icon>" + "\n" +
                "<overlayXY x=\"1\" y=\"1\" xunits=\"fraction\" yunits=\"fraction\"/>\n" +
                "<screenXY x=\"210\" y=\"105\" xunits=\"pixels\" yunits=\"insetPixels\"/>\n" +
                "</ScreenOverlay>\n" +
                "<ScreenOverlay>\n" +
                "<Icon><href><![CDATA[" + "http://chart.apis.google.com/chart?chst=d_text_outline&chld=FF0000|15|h|000000|b|<-120dBm"
                + "]]></href></Icon>" + "\n" +
                "<overlayXY x=\"1\" y=\"1\" xunits=\"fraction\" yunits=\"fraction\"/>\n" +
                "<screenXY x=\"210\" y=\"120\" xunits=\"pixels\" yunits=\"insetPixels\"/>\n" +
                "</ScreenOverlay>\n"  +
                "</Folder>");

        printStream.println("</kml>");

        printStream.close();
        fileOutputStream.close();
    }

    /**
     * Writes the root KML that links to each layer under the "files/" prefix, then starts every
     * measurement file with its opening tags.
     */
    private void writeNetworkLinks() throws IOException {
        FileOutputStream fileOutputStream = new FileOutputStream(docFile, false);
        PrintStream printStream = new PrintStream(fileOutputStream);

        printStream.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        printStream.println("<kml xmlns=\"http://www.opengis.net/kml/2.2\">");
        printStream.println("<Folder>");
        // The href uses only the bare temp file name, so the link works only if the zip entries
        // for these files end up under a files folder.
        printStream.println("<NetworkLink><name>Measurement Legend</name><Link><href>files/" + (rssiLegendFile == null ? null : rssiLegendFile.getName())
                + "</href></Link></NetworkLink>");
        printStream.println("<NetworkLink><name>Cell ID Legend</name><Link><href>files/" + (cellIdLegendFile == null ? null : cellIdLegendFile.getName())
                + "</href></Link></NetworkLink>");
        printStream.println("<NetworkLink><name>RX Measurements</name><Link><href>files/" + (rssiFile == null ? null : rssiFile.getName())
                + "</href></Link></NetworkLink>");
        // The SIM 2 layer links are added only when dualSim is true; without it those files are
        // never zipped.
        if (dualSim)
            printStream.println("<NetworkLink><name>RX Measurements SIM 2</name><Link><href>files/" + (rssiDualFile == null ? null : rssiDualFile.getName())
                    + "</href></Link></NetworkLink>");
        printStream.println("<NetworkLink><name>CI Measurements</name><Link><href>files/" + (ciFile == null ? null : ciFile.getName())
                + "</href></Link></NetworkLink>");
        if (dualSim)
            printStream.println("<NetworkLink><name>CI Measurements SIM 2</name><Link><href>files/" + (ciDualFile == null ? null : ciDualFile.getName())
                    + "</href></Link></NetworkLink>");
        printStream.println("</Folder>");
        printStream.println("</kml>");

        printStream.close();
        fileOutputStream.close();

        // Truncating (append false) here gives each measurement file a fresh header before
        // addSample appends to it.
        FileOutputStream fileOutputStreamMeas = new FileOutputStream(rssiFile, false);
        writeHeader(fileOutputStreamMeas);
        fileOutputStreamMeas.close();

        FileOutputStream fileOutputStreamMeas2 = new FileOutputStream(ciFile, false);
        writeHeader(fileOutputStreamMeas2);
        fileOutputStreamMeas2.close();

        // SIM 2 files get a header only in dual mode, which matches the footers and zip entries
        // added in packageArchive.
        if (dualSim) {
            FileOutputStream fileOutputStreamMeasD = new FileOutputStream(rssiDualFile, false);
            writeHeader(fileOutputStreamMeasD);
            fileOutputStreamMeasD.close();

            FileOutputStream fileOutputStreamMeas2D = new FileOutputStream(ciDualFile, false);
            writeHeader(fileOutputStreamMeas2D);
            fileOutputStreamMeas2D.close();
        }
    }

    // Colors are stored as AABBGGRR; the non-transparent form is RRGGBB
    private String cellColor(int simId, String cellIdExt, boolean transparent) {
        String redStr, greenStr, blueStr, alphaStr;
        HashMap<String, String> cellcols = cellColors;
        // simId 2 picks the SIM 2 map; any other value uses the SIM 1 map.
        if (simId == 2) {
            cellcols = cellColorsDual;
        }
        // An ID seen before keeps its colour, so every placemark of one cell and its legend row
        // share the same colour.
        if (cellcols.containsKey(cellIdExt)) {
            if (transparent) {
                return cellcols.get(cellIdExt);
            } else {
                String currentColor = cellcols.get(cellIdExt);
                // Reverses the BB, GG and RR byte pairs after the alpha: a stored "C8336699" comes
                // out as "996633".
                if (null != currentColor)
                    return currentColor.substring(6, 8) + currentColor.substring(4, 6) + currentColor.substring(2, 4);
                else
                    return("FFFFFF");
            }
        }

        // Math.ceil of 255 times a value in [0,1) gives 0 to 255, and %02X pads it to two hex
        // digits, so each channel is always two characters.
        redStr = String.format("%02X", (int) Math.ceil(255 * Math.random()));
        greenStr = String.format("%02X", (int) Math.ceil(255 * Math.random()));
        blueStr = String.format("%02X", (int) Math.ceil(255 * Math.random()));
        alphaStr = "C8";

        // The new colour is stored before returning, so later calls for the same ID, and the
        // legend, reuse it.
        cellcols.put(cellIdExt, alphaStr + blueStr + greenStr + redStr);

        // Callers writing KML take the transparent form, while the legend takes RRGGBB for the
        // chart URL.
        if (transparent) {
            return(alphaStr + blueStr + greenStr + redStr);
        } else {
            return(redStr + greenStr + blueStr);
        }
    }

    /**
     * Maps a signal level to a KML AABBGGRR colour, going from green through yellow to red as the
     * level falls; 4G thresholds sit 10 dB lower than the 2G/3G ones.
     */
    private String signalColor(String rat, int rssi) {
        String rssiColor;

        switch (rat) {
            case "2G":
            case "3G":
                // Each bound is strict: -60 on 2G is not above -60, so it falls to the second band
                // and gets C800FF55.
                if (rssi > -60) {
                    rssiColor = "C800FF00";
                } else if (rssi > -70) {
                    rssiColor = "C800FF55";
                } else if (rssi > -80) {
                    rssiColor = "C800FFAA";
                } else if (rssi > -90) {
                    rssiColor = "C800FFFF";
                } else if (rssi > -100) {
                    rssiColor = "C800AAFF";
                } else if (rssi > -110) {
                    rssiColor = "C80055FF";
                } else {
                    rssiColor = "C80000FF";
                }
                break;
            case "4G":
                // For 4G a value of -95 fails the checks against -70, -80 and -90 and passes the
                // one against -100, giving C800FFFF (yellow).
                if (rssi > -70) {
                    rssiColor = "C800FF00";
                } else if (rssi > -80) {
                    rssiColor = "C800FF55";
                } else if (rssi > -90) {
                    rssiColor = "C800FFAA";
                } else if (rssi > -100) {
                    rssiColor = "C800FFFF";
                } else if (rssi > -110) {
                    rssiColor = "C800AAFF";
                } else if (rssi > -120) {
                    rssiColor = "C80055FF";
                } else {
                    rssiColor = "C80000FF";
                }
                break;
            // Any other rat value, including the "-" no-service marker, gets semi-transparent
            // black.
            default:
                rssiColor = "C8000000";
                break;
        }

        return rssiColor;
    }

    /**
     * Adds a black, smaller (scale 0.3) point at the location to both measurement files of the
     * chosen SIM, so gaps in coverage show in both layers.
     */
    private void addNoService(int simId, double longitude, double latitude) throws IOException {
        File rssiF = rssiFile;
        File ciF = ciFile;

        // simId 2 selects the SIM 2 files; every other value writes to the SIM 1 files.
        if (simId == 2) {
            rssiF = rssiDualFile;
            ciF = ciDualFile;
        }

        FileOutputStream fileOutputStreamMeas = new FileOutputStream(rssiF, true);
        PrintStream printStream = new PrintStream(fileOutputStreamMeas);
        // The icon href "../images/" is resolved relative to this file's folder inside the
        // archive, so the dot must be zipped into an images folder beside it.
        printStream.println("<Placemark><name></name><description>No Service</description><Style>" +
                "<LineStyle><color>C8000000</color><width>4</width></LineStyle><IconStyle><color>C8000000</color><scale>0.3</scale><Icon><href>../images/"
                + (dotFile == null ? null : dotFile.getName()) + "</href></Icon></IconStyle></Style><Point><coordinates>" + longitude + ',' + latitude
                + "</coordinates><altitudeMode>relativeToGround</altitudeMode><extrude>1</extrude></Point></Placemark>");
        printStream.close();
        fileOutputStreamMeas.close();

        // The CI copy is the same point without extrude, and it is written even though no cell ID
        // is known.
        FileOutputStream fileOutputStreamMeas2 = new FileOutputStream(ciF, true);
        PrintStream printStream2 = new PrintStream(fileOutputStreamMeas2);
        printStream2.println("<Placemark><name></name><description>No Service</description><Style>" +
                "<LineStyle><color>C8000000</color><width>4</width></LineStyle><IconStyle><color>C8000000</color><scale>0.3</scale><Icon><href>../images/"
                + (dotFile == null ? null : dotFile.getName()) + "</href></Icon></IconStyle></Style><Point><coordinates>" + longitude + ',' + latitude
                + "</coordinates><altitudeMode>relativeToGround</altitudeMode></Point></Placemark>");
        printStream2.close();
        fileOutputStreamMeas2.close();
    }

    /**
     * Appends one placemark to the signal file, then, when the cell ID passes the filter, one to
     * the cell ID file, both shaped by pointStyle.
     */
    private void addPlacemark(int simId, String rat, String description, double lon, double lat, int rssi, String ci) throws IOException {
        File rssiF = rssiFile;
        File ciF = ciFile;

        if (simId == 2) {
            rssiF = rssiDualFile;
            ciF = ciDualFile;
        }

        // On the first placemark the previous point becomes the current one, so the first Line
        // segment has zero length.
        if (firstPoint) {
            prevX = lon;
            prevY = lat;

            firstPoint = false;
        }

        FileOutputStream fileOutputStreamMeas = new FileOutputStream(rssiF, true);
        PrintStream printStream = new PrintStream(fileOutputStreamMeas);

        // Circle style draws the dot icon, tinted with the signal colour and extruded to the
        // ground.
        if ("Circle".equals(pointStyle)) {
            printStream.println("<Placemark><name></name><description>" + description + "</description><Style>" +
                    "<LineStyle><color>" + signalColor(rat, rssi)
                    + "</color><width>4</width></LineStyle><IconStyle><color>" + signalColor(rat, rssi)
                    + "</color><scale>0.5</scale><Icon><href>../images/"
                    + (dotFile == null ? null : dotFile.getName()) + "</href></Icon></IconStyle></Style><Point><coordinates>" + lon + ',' + lat
                    + "</coordinates><altitudeMode>relativeToGround</altitudeMode><extrude>1</extrude></Point></Placemark>");
        } else if ("Line".equals(pointStyle)) {
            // Line style draws a 10-pixel segment from the previous point to this one, coloured by
            // this sample's signal.
            printStream.println("<Placemark><name></name><description>" + description + "</description><Style>" +
                    "<LineStyle><color>" + signalColor(rat, rssi)
                    + "</color><width>10</width></LineStyle><PolyStyle><color>" + signalColor(rat, rssi) + "</color></PolyStyle></Style>" +
                    "<LineString><coordinates>" + prevX + "," + prevY + " " + lon + "," + lat + "</coordinates><altitudeMode>relativeToGround</altitudeMode><extrude>1</extrude></LineString></Placemark>");
        }

        printStream.close();
        fileOutputStreamMeas.close();

        // Samples whose cell ID has four or fewer characters, or contains 65535, are left out of
        // the CI layer but stay in the signal layer, and never enter the colour map or legend.
        if (ci.length() <= 4 || ci.contains("65535")) {
            return;
        }

        FileOutputStream fileOutputStreamMeas2 = new FileOutputStream(ciF, true);
        PrintStream printStream2 = new PrintStream(fileOutputStreamMeas2);

        if ("Circle".equals(pointStyle)) {
            // The first call to cellColor for a new ID creates and stores its colour; the second
            // call returns the same stored value.
            printStream2.println("<Placemark><name></name><description>" + description + "</description><Style>" +
                    "<LineStyle><color>" + cellColor(simId, ci, true)
                    + "</color><width>4</width></LineStyle><IconStyle><color>" + cellColor(simId, ci, true)
                    + "</color><scale>0.5</scale><Icon><href>../images/"
                    + (dotFile == null ? null : dotFile.getName()) + "</href></Icon></IconStyle></Style><Point><coordinates>" + lon + ',' + lat
                    + "</coordinates><altitudeMode>relativeToGround</altitudeMode></Point></Placemark>");
        } else if ("Line".equals(pointStyle)) {
            // The CI line segment uses the same prevX/prevY as the signal segment written just
            // above, so both layers draw the same path.
            printStream2.println("<Placemark><name></name><description>" + description + "</description><Style>" +
                    "<LineStyle><color>" + cellColor(simId, ci, true)
                    + "</color><width>10</width></LineStyle></Style>" +
                    "<LineString><coordinates>" + prevX + "," + prevY + " " + lon + "," + lat + "</coordinates>" +
                    "<altitudeMode>relativeToGround</altitudeMode></LineString></Placemark>");

            // The previous point moves forward only here, so a sample skipped by the CI filter
            // does not advance the start of the next segment.
            prevX = lon;
            prevY = lat;
        }

        printStream2.close();
        fileOutputStreamMeas2.close();
    }

    /**
     * Finishes the measurement files, writes the cell legend, then copies each temp file into the
     * zip in turn and closes the zip, which also closes the Uri's output stream.
     */
    private void packageArchive() throws IOException {
        // Append mode keeps the placemarks already written; these closing tags match the ones
        // written by writeHeader.
        FileOutputStream fileOutputStreamMeas = new FileOutputStream(rssiFile, true);
        PrintStream printStream = new PrintStream(fileOutputStreamMeas);
        printStream.println("</Folder>");
        printStream.println("</kml>");
        printStream.close();
        fileOutputStreamMeas.close();

        FileOutputStream fileOutputStreamMeas2 = new FileOutputStream(ciFile, true);
        PrintStream printStream2 = new PrintStream(fileOutputStreamMeas2);
        printStream2.println("</Folder>");
        printStream2.println("</kml>");
        printStream2.close();
        fileOutputStreamMeas2.close();

        // Footers for the SIM 2 files are written under the same dualSim condition that wrote
        // their headers.
        if (dualSim) {
            FileOutputStream fileOutputStreamMeasD = new FileOutputStream(rssiDualFile, true);
            PrintStream printStreamD = new PrintStream(fileOutputStreamMeasD);
            printStreamD.println("</Folder>");
            printStreamD.println("</kml>");
            printStreamD.close();
            fileOutputStreamMeasD.close();

            FileOutputStream fileOutputStreamMeas2D = new FileOutputStream(ciDualFile, true);
            PrintStream printStream2D = new PrintStream(fileOutputStreamMeas2D);
            printStream2D.println("</Folder>");
            printStream2D.println("</kml>");
            printStream2D.close();
            fileOutputStreamMeas2D.close();
        }

        // Runs here because the colour maps are complete only after every sample has been added.
        writeColorLegend();

        // A 1 KB buffer copies each file in chunks; read returns -1 at end of file, which ends
        // each loop.
        byte[] buf = new byte[1024];
        int len;

        // The root KML is stored at the top of the archive under its temp name, beside the images
        // and files folders.
        FileInputStream fileInputStream = new FileInputStream(docFile);
        if (zipStream != null) {
            // Each entry must be opened before its bytes are written and closed before the next
            // one is put.
            zipStream.putNextEntry(new ZipEntry(docFile == null ? null : docFile.getName()));
        }
        while ((len = fileInputStream.read(buf)) > 0) {
            if (zipStream != null) {
                zipStream.write(buf, 0, len);
            }
        }
        if (zipStream != null) {
            zipStream.closeEntry();
        }
        fileInputStream.close();

        FileInputStream fileInputStream2 = new FileInputStream(dotFile);
        if (zipStream != null) {
            // The image entry name is the resource folder prefix joined directly to the file name,
            // so the prefix must end with a separator for the dot to land inside that folder.
            zipStream.putNextEntry(new ZipEntry((context == null ? null : context.getString(R.string.folder_logfiles_temp_images_subfolder)) + (dotFile == null ? null : dotFile.getName())));
        }
        while ((len = fileInputStream2.read(buf)) > 0) {
            if (zipStream != null) {
                zipStream.write(buf, 0, len);
            }
        }
        if (zipStream != null) {
            zipStream.closeEntry();
        }
        fileInputStream2.close();

        // Both legends and all measurement files go under the files-folder prefix, matching the
        // "files/" hrefs in the root KML.
        FileInputStream fileInputStream3 = new FileInputStream(rssiLegendFile);
        if (zipStream != null) {
            zipStream.putNextEntry(new ZipEntry((context == null ? null : context.getString(R.string.folder_logfiles_temp_files_subfolder)) + (rssiLegendFile == null ? null : rssiLegendFile.getName())));
        }
        while ((len = fileInputStream3.read(buf)) > 0) {
            if (zipStream != null) {
                zipStream.write(buf, 0, len);
            }
        }
        if (zipStream != null) {
            zipStream.closeEntry();
        }
        fileInputStream3.close();

        FileInputStream fileInputStream4 = new FileInputStream(cellIdLegendFile);
        if (zipStream != null) {
            zipStream.putNextEntry(new ZipEntry((context == null ? null : context.getString(R.string.folder_logfiles_temp_files_subfolder)) + (cellIdLegendFile == null ? null : cellIdLegendFile.getName())));
        }
        while ((len = fileInputStream4.read(buf)) > 0) {
            if (zipStream != null) {
                zipStream.write(buf, 0, len);
            }
        }
        if (zipStream != null) {
            zipStream.closeEntry();
        }
        fileInputStream4.close();

        FileInputStream fileInputStreamMeasL = new FileInputStream(rssiFile);
        if (zipStream != null) {
            zipStream.putNextEntry(new ZipEntry((context == null ? null : context.getString(R.string.folder_logfiles_temp_files_subfolder)) + (rssiFile == null ? null : rssiFile.getName())));
        }
        while ((len = fileInputStreamMeasL.read(buf)) > 0) {
            if (zipStream != null) {
                zipStream.write(buf, 0, len);
            }
        }
        if (zipStream != null) {
            zipStream.closeEntry();
        }
        fileInputStreamMeasL.close();

        FileInputStream fileInputStreamMeas2L = new FileInputStream(ciFile);
        if (zipStream != null) {
            zipStream.putNextEntry(new ZipEntry((context == null ? null : context.getString(R.string.folder_logfiles_temp_files_subfolder)) + (ciFile == null ? null : ciFile.getName())));
        }
        while ((len = fileInputStreamMeas2L.read(buf)) > 0) {
            if (zipStream != null) {
                zipStream.write(buf, 0, len);
            }
        }
        if (zipStream != null) {
            zipStream.closeEntry();
        }
        fileInputStreamMeas2L.close();

        // SIM 2 layers are zipped only in dual mode, matching the links written in
        // writeNetworkLinks.
        if (dualSim) {
            FileInputStream fileInputStreamMeasDL = new FileInputStream(rssiDualFile);
            if (zipStream != null) {
                zipStream.putNextEntry(new ZipEntry((context == null ? null : context.getString(R.string.folder_logfiles_temp_files_subfolder)) + (rssiDualFile == null ? null : rssiDualFile.getName())));
            }
            while ((len = fileInputStreamMeasDL.read(buf)) > 0) {
                if (zipStream != null) {
                    zipStream.write(buf, 0, len);
                }
            }
            if (zipStream != null) {
                zipStream.closeEntry();
            }
            fileInputStreamMeasDL.close();

            FileInputStream fileInputStreamMeas2DL = new FileInputStream(ciDualFile);
            if (zipStream != null) {
                zipStream.putNextEntry(new ZipEntry((context == null ? null : context.getString(R.string.folder_logfiles_temp_files_subfolder)) + (ciDualFile == null ? null : ciDualFile.getName())));
            }
            while ((len = fileInputStreamMeas2DL.read(buf)) > 0) {
                if (zipStream != null) {
                    zipStream.write(buf, 0, len);
                }
            }
            if (zipStream != null) {
                zipStream.closeEntry();
            }
            fileInputStreamMeas2DL.close();
        }

        // Closing writes the zip's central directory; without it the archive would be incomplete.
        if (zipStream != null) {
            zipStream.close();
        }
    }
}
