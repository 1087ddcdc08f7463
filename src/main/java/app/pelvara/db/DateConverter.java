package app.pelvara.db;

import java.util.Date;

/** Stores a Date as milliseconds since the epoch; null stays null. */
public class DateConverter {
  public Long dateToTimestamp(Date date) {
    return date == null ? null : date.getTime();
  }

  public Date timestampToDate(Long value) {
    return value == null ? null : new Date(value);
  }
}
