/*
 * Holds one speed-test result for the database. The constructor sets every value except
 * throughputId, which stays null until the row has been stored and its id is set afterwards. Apart
 * from that id, only the uploaded flag can change once the object exists.
 */
package speedtest;

import java.util.Date;

/** A row of the ThroughputMeasurement table: one speed-test result, latency in ms, rates in Mbps. */
public class SpeedtestMeasurement {
  private boolean isUploaded;
  private Date date;
  private double latitude;
  private double longitude;
  private long latency;
  private float upload;
  private float download;
  /**
   * Boxed so a result not yet stored can hold null.
   */
  private Long throughputId;

  public SpeedtestMeasurement(boolean isUploaded, Date date, double latitude, double longitude,
      long latency, float upload, float download) {
    this.isUploaded = isUploaded;
    this.date = date;
    this.latitude = latitude;
    this.longitude = longitude;
    this.latency = latency;
    this.upload = upload;
    this.download = download;
  }

  public boolean isUploaded() {
    return isUploaded;
  }

  public void setUploaded(boolean uploaded) {
    isUploaded = uploaded;
  }

  public Date getDate() {
    return date;
  }

  public double getLatitude() {
    return latitude;
  }

  public double getLongitude() {
    return longitude;
  }

  public long getLatency() {
    return latency;
  }

  public float getUpload() {
    return upload;
  }

  public float getDownload() {
    return download;
  }

  public Long getThroughputId() {
    return throughputId;
  }

  public void setThroughputId(Long throughputId) {
    this.throughputId = throughputId;
  }
}
