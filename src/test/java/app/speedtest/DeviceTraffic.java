package app.speedtest;

import android.net.TrafficStats;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import speedtest.SpeedtestServer;

/** The device's traffic counters for the app: what the speed-test stand-in took and sent. */
@Implements(TrafficStats.class)
public class DeviceTraffic {
  static SpeedtestServer server;

  @Implementation
  protected static long getUidTxBytes(int uid) {
    return server == null ? 0 : server.bytesReceived();
  }

  @Implementation
  protected static long getUidRxBytes(int uid) {
    return server == null ? 0 : server.bytesSent();
  }
}
