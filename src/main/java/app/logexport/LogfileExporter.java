/*
 * Writes one logfile as semicolon-separated text to a content Uri. It writes a header first, then
 * one row per sample of the first SIM and, for dual-SIM logfiles, one row per cell record of the
 * second. exportTo opens the stream and keeps it in the output field, and writeLogfile writes the
 * header and walks both lists. writeRow formats each row and prints it through that same field, so
 * exportTo has to run first. Write errors end as a toast and a false result; other failures
 * propagate as exceptions.
 */
package app.logexport;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.List;

import model.CellRecord;
import model.LogfileAndMeasurements;
import model.Neighbor2;
import model.Sample;

public final class LogfileExporter {

    private final Context context;

    /**
     * Replaced by each exportTo call and shared with writeLogfile and writeRow, so one instance
     * serves only one export at a time.
     */
    private PrintStream output;

    private final String separator = ";";

    public LogfileExporter(Context context) {
        this.context = context;
    }

    public boolean exportTo(Uri uri, LogfileAndMeasurements logfileAndMeasurements) {
        // Stays null if the context or its content resolver is missing; new PrintStream then
        // throws NullPointerException, and the export ends in an exception rather than a false
        // result.
        OutputStream outputStream = null;

        Context context = this.context;
        if (context != null) {
            ContentResolver contentResolver = context.getContentResolver();

            if (contentResolver != null) {
                try {
                    outputStream = contentResolver.openOutputStream(uri);
                } catch (FileNotFoundException e) {
                    // sneakyThrow never returns. The throw in front only tells the compiler this
                    // path ends, and the FileNotFoundException reaches the caller unchecked.
                    throw sneakyThrow(e);
                }
            }
        }
        this.output = new PrintStream(outputStream);

        return writeLogfile(logfileAndMeasurements);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast does nothing at run time and the original exception is thrown
        // as it is. The compiler infers T as RuntimeException at the call site, so no throws
        // clause is needed.
        throw (T) thrown;
    }

    private boolean writeLogfile(LogfileAndMeasurements logfileAndMeasurements) {
        try {
            if (this.output != null) {
                // Has 56 columns: 16 fixed ones and four for each of N1 to N10. The order must
                // match the append order in writeRow, where the second SYSTEM column receives the
                // network type.
                this.output.println("SIM" + this.separator
                        + "TIME" + this.separator
                        + "LATITUDE" + this.separator
                        + "LONGITUDE" + this.separator
                        + "SYSTEM" + this.separator
                        + "MCC" + this.separator
                        + "MNC" + this.separator
                        + "RNC" + this.separator
                        + "AREA" + this.separator
                        + "SYSTEM" + this.separator
                        + "CELLID" + this.separator
                        + "CELLID2" + this.separator
                        + "CHANNEL" + this.separator
                        + "SNR" + this.separator
                        + "RXLEVEL" + this.separator
                        + "RXQUAL" + this.separator

                        + "N1_CODE" + this.separator
                        + "N1_xARFCN" + this.separator
                        + "N1_RXlevel" + this.separator
                        + "N1_RXqual" + this.separator

                        + "N2_CODE" + this.separator
                        + "N2_xARFCN" + this.separator
                        + "N2_RXlevel" + this.separator
                        + "N2_RXqual" + this.separator

                        + "N3_CODE" + this.separator
                        + "N3_xARFCN" + this.separator
                        + "N3_RXlevel" + this.separator
                        + "N3_RXqual" + this.separator

                        + "N4_CODE" + this.separator
                        + "N4_xARFCN" + this.separator
                        + "N4_RXlevel" + this.separator
                        + "N4_RXqual" + this.separator

                        + "N5_CODE" + this.separator
                        + "N5_xARFCN" + this.separator
                        + "N5_RXlevel" + this.separator
                        + "N5_RXqual" + this.separator

                        + "N6_CODE" + this.separator
                        + "N6_xARFCN" + this.separator
                        + "N6_RXlevel" + this.separator
                        + "N6_RXqual" + this.separator

                        + "N7_CODE" + this.separator
                        + "N7_xARFCN" + this.separator
                        + "N7_RXlevel" + this.separator
                        + "N7_RXqual" + this.separator

                        + "N8_CODE" + this.separator
                        + "N8_xARFCN" + this.separator
                        + "N8_RXlevel" + this.separator
                        + "N8_RXqual" + this.separator

                        + "N9_CODE" + this.separator
                        + "N9_xARFCN" + this.separator
                        + "N9_RXlevel" + this.separator
                        + "N9_RXqual" + this.separator

                        + "N10_CODE" + this.separator
                        + "N10_xARFCN" + this.separator
                        + "N10_RXlevel" + this.separator
                        + "N10_RXqual");
            }

            for (Sample sample : logfileAndMeasurements.getSamples()) {
                // getSystemValueShort fills measurementType, which also picks the neighbour layout
                // in writeRow, while getNetworkType fills the second SYSTEM column.
                this.writeRow(1,
                        sample.getMeasurement().getSystemValueShort(),
                        sample.getMeasurement().getCurrentTimeStamp(),
                        sample.getMeasurement().getCurrentLatitude(),
                        sample.getMeasurement().getCurrentLongitude(),
                        sample.getMeasurement().getMCCValue(),
                        sample.getMeasurement().getMNCValue(),
                        sample.getMeasurement().getRNCValue(),
                        sample.getMeasurement().getLACValue(),
                        sample.getMeasurement().getNetworkType(),
                        sample.getMeasurement().getCellIDValue(),
                        sample.getMeasurement().getPSCValue(),
                        sample.getMeasurement().getLogfileChannelValue(),
                        sample.getMeasurement().getCurrentSNR(),
                        sample.getMeasurement().getCurrentRSSI(),
                        sample.getMeasurement().getCurrentRSRQ(),
                        sample.getNeighbors());
            }

            // Rows of the second SIM are only written for dual-SIM logfiles
            if (logfileAndMeasurements.getLogfile().isDual()) {
                // Uses the same row layout as the samples but is tagged SIM 2, so the rows of both
                // SIMs share one header.
                for (CellRecord cellRecord : logfileAndMeasurements.getCellRecords()) {
                    this.writeRow(2,
                            cellRecord.getMeasurement().getSystemValueShort(),
                            cellRecord.getMeasurement().getCurrentTimeStamp(),
                            cellRecord.getMeasurement().getCurrentLatitude(),
                            cellRecord.getMeasurement().getCurrentLongitude(),
                            cellRecord.getMeasurement().getMCCValue(),
                            cellRecord.getMeasurement().getMNCValue(),
                            cellRecord.getMeasurement().getRNCValue(),
                            cellRecord.getMeasurement().getLACValue(),
                            cellRecord.getMeasurement().getNetworkType(),
                            cellRecord.getMeasurement().getCellIDValue(),
                            cellRecord.getMeasurement().getPSCValue(),
                            cellRecord.getMeasurement().getLogfileChannelValue(),
                            cellRecord.getMeasurement().getCurrentSNR(),
                            cellRecord.getMeasurement().getCurrentRSSI(),
                            cellRecord.getMeasurement().getCurrentRSRQ(),
                            cellRecord.getNeighbors());
                }
            }

            if (this.output != null) {
                // Closing flushes what is still buffered; PrintStream records a failure of that
                // last flush too, so checkError also covers it.
                this.output.close();
                // PrintStream keeps write errors to itself; checkError tells whether every row
                // reached the Uri.
                if (this.output.checkError()) {
                    Toast.makeText(this.context, "Error creating logfile!", Toast.LENGTH_LONG).show();
                    return false;
                }
            }

            return true;
        } catch (Exception e) {
            // The Uri's stream is released on a failure too.
            this.output.close();
            // Only I/O failures are reported to the user; anything else propagates
            if (!(e instanceof IOException)) {
                // The try block throws no checked exception, so Java's precise rethrow lets e go
                // out without a throws clause. Runtime exceptions reach the caller after the
                // stream is closed.
                throw e;
            }
            // Same message as the checkError path, so the user sees one toast for either kind of
            // write failure.
            Toast.makeText(this.context, "Error creating logfile!", Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Builds one row of the given SIM. The header order is set by the append order below, not by the
     * parameter order. For example, measurementType lands in column 5, after the coordinates.
     * Every fixed field ends with a separator, so a row ends with ";" where the header does not.
     */
    private void writeRow(
            int sim,
            String measurementType,
            Date timestamp,
            double latitude,
            double longitude,
            String mcc,
            String mnc,
            String rnc,
            String area,
            String networkType,
            String cell,
            String cell2,
            String channel,
            int snr,
            int rxlevel,
            int rxqual,
            List<? extends Neighbor2> neighbors) {
        // StringBuilder writes a null string or date as the text null. With SIM 1, latitude 52.5
        // and longitude 13.4, the row starts 1;, then the date's toString form, then 52.5;13.4;
        // before the system value.
        StringBuilder row = new StringBuilder();
        // The SIM number, written to the SIM column.
        row.append(sim).append(this.separator);
        row.append(timestamp).append(this.separator);
        row.append(latitude).append(this.separator);
        row.append(longitude).append(this.separator);
        row.append(measurementType).append(this.separator);
        row.append(mcc).append(this.separator);
        row.append(mnc).append(this.separator);
        row.append(rnc).append(this.separator);
        row.append(area).append(this.separator);
        row.append(networkType).append(this.separator);
        row.append(cell).append(this.separator);
        row.append(cell2).append(this.separator);
        row.append(channel).append(this.separator);
        row.append(snr).append(this.separator);
        row.append(rxlevel).append(this.separator);
        row.append(rxqual).append(this.separator);

        // Each neighbour adds four fields, which is one N-group of the header. An empty list
        // leaves only the 16 fixed fields.
        for (Neighbor2 neighbor : neighbors) {
            // The row's own system value picks the layout for all of its neighbours. A null value
            // makes the switch throw NullPointerException, and any value other than 2G, 3G or 4G
            // adds no neighbour fields.
            switch (measurementType) {
                case "2G":
                    row.append(neighbor.getBsic()).append(this.separator);
                    // BCCH and UARFCN share the xARFCN column, joined by a slash: BCCH 62 with
                    // UARFCN 0 gives 62/0.
                    row.append(neighbor.getBcch()).append('/').append(neighbor.getUarfcn()).append(this.separator);
                    row.append(neighbor.getRssi()).append(this.separator);
                    // 2G has no quality value here, so an empty field keeps the group four columns
                    // wide; 3G does the same below.
                    row.append(this.separator);
                    break;
                case "3G":
                    row.append(neighbor.getPsc()).append(this.separator);
                    row.append(neighbor.getUarfcn()).append(this.separator);
                    row.append(neighbor.getRscp()).append(this.separator);
                    row.append(this.separator);
                    break;
                case "4G":
                    // Only 4G fills all four columns, with RSRQ as the quality value.
                    row.append(neighbor.getPci()).append(this.separator);
                    row.append(neighbor.getEarfcn()).append(this.separator);
                    row.append(neighbor.getRsrp()).append(this.separator);
                    row.append(neighbor.getRsrq()).append(this.separator);
                    break;
                default:
                    break;
            }
        }

        // Errors from this println are not thrown; writeLogfile sees them only through checkError
        // after closing.
        if (this.output != null) {
            this.output.println(row);
        }
    }
}
