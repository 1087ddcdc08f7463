/*
 * Holds one immutable cellular measurement record for Amplify DataStore: an id, an optional owner,
 * a time, a position, the identifiers of the cell it was taken on, integer signal readings, and a
 * link to a parent Logfile. The class annotations declare lookup indexes on logfileID and owner,
 * and auth rules that give the owner full access and any signed-in user read access. New instances
 * come from builder(), which returns a chain of step interfaces that forces every required value
 * to be set in one fixed order before build() is reachable. copyOfBuilder() starts from an
 * existing instance and lets any value be replaced in any order. justId() makes a placeholder that
 * carries only a UUID-checked id.
 */
package com.amplifyframework.datastore.generated.model;

import com.amplifyframework.core.model.AuthStrategy;
import com.amplifyframework.core.model.Model;
import com.amplifyframework.core.model.ModelOperation;
import com.amplifyframework.core.model.annotations.AuthRule;
import com.amplifyframework.core.model.annotations.BelongsTo;
import com.amplifyframework.core.model.annotations.HasMany;
import com.amplifyframework.core.model.annotations.Index;
import com.amplifyframework.core.model.annotations.Indexes;
import com.amplifyframework.core.model.annotations.ModelConfig;
import com.amplifyframework.core.model.annotations.ModelField;
import com.amplifyframework.core.model.query.predicate.QueryField;
import com.amplifyframework.core.model.temporal.Temporal;

import androidx.core.util.ObjectsCompat;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

import static com.amplifyframework.core.model.query.predicate.QueryField.field;

/** This is an auto generated class representing the DualMeasurement type in your schema. */
@Indexes({@Index(name = "byLogfile", fields = {"logfileID"}),@Index(name = "dualMeasurementsByOwner", fields = {"owner"})})
@ModelConfig(pluralName = "DualMeasurements", authRules = {
  @AuthRule(allow = AuthStrategy.OWNER, ownerField = "owner", identityClaim = "cognito:username", provider = "userPools", operations = { ModelOperation.CREATE, ModelOperation.UPDATE, ModelOperation.DELETE, ModelOperation.READ }),
  @AuthRule(allow = AuthStrategy.PRIVATE, operations = { ModelOperation.READ })
})
public final class DualMeasurement implements Model {
  // These constants name the model's stored fields for use in query predicates. LOGFILE points at
  // the foreign-key column logfileID, not at the logfile object, which matches the byLogfile
  // index.
  public static final QueryField ID = field("DualMeasurement", "id");
  public static final QueryField OWNER = field("DualMeasurement", "owner");
  public static final QueryField SYSTEM_VALUE_SHORT = field("DualMeasurement", "systemValueShort");
  public static final QueryField TIMESTAMP = field("DualMeasurement", "timestamp");
  public static final QueryField LATITUDE = field("DualMeasurement", "latitude");
  public static final QueryField LONGITUDE = field("DualMeasurement", "longitude");
  public static final QueryField MCC = field("DualMeasurement", "mcc");
  public static final QueryField MNC = field("DualMeasurement", "mnc");
  public static final QueryField RNC = field("DualMeasurement", "rnc");
  public static final QueryField LAC = field("DualMeasurement", "lac");
  public static final QueryField NETWORK_TYPE = field("DualMeasurement", "networkType");
  public static final QueryField CELLID = field("DualMeasurement", "cellid");
  public static final QueryField PSC = field("DualMeasurement", "psc");
  public static final QueryField X_ARFCN = field("DualMeasurement", "xARFCN");
  public static final QueryField SNR = field("DualMeasurement", "snr");
  public static final QueryField RSRP = field("DualMeasurement", "rsrp");
  public static final QueryField RSRQ = field("DualMeasurement", "rsrq");
  public static final QueryField LOGFILE = field("DualMeasurement", "logfileID");
  // id is the only field that justId fills. Every other field, including those marked isRequired,
  // is null in such a placeholder.
  private final @ModelField(targetType="ID", isRequired = true) String id;
  // owner is the only optional scalar. The class-level owner auth rule names this field as the one
  // that holds the owner's cognito:username claim.
  private final @ModelField(targetType="String") String owner;
  private final @ModelField(targetType="String", isRequired = true) String systemValueShort;
  private final @ModelField(targetType="AWSDateTime", isRequired = true) Temporal.DateTime timestamp;
  private final @ModelField(targetType="Float", isRequired = true) Double latitude;
  private final @ModelField(targetType="Float", isRequired = true) Double longitude;
  private final @ModelField(targetType="String", isRequired = true) String mcc;
  private final @ModelField(targetType="String", isRequired = true) String mnc;
  private final @ModelField(targetType="String", isRequired = true) String rnc;
  private final @ModelField(targetType="String", isRequired = true) String lac;
  private final @ModelField(targetType="String", isRequired = true) String networkType;
  private final @ModelField(targetType="String", isRequired = true) String cellid;
  private final @ModelField(targetType="String", isRequired = true) String psc;
  // The field is spelled xARFCN, and so is its query field and toString label, but the builder
  // method and getter use xArfcn.
  private final @ModelField(targetType="String", isRequired = true) String xARFCN;
  private final @ModelField(targetType="Int", isRequired = true) Integer snr;
  private final @ModelField(targetType="Int", isRequired = true) Integer rsrp;
  private final @ModelField(targetType="Int", isRequired = true) Integer rsrq;
  // The related Logfile is held as an object. @BelongsTo names logfileID as the key that links it,
  // the same name LOGFILE and the byLogfile index use.
  private final @ModelField(targetType="Logfile") @BelongsTo(targetName = "logfileID", type = Logfile.class) Logfile logfile;
  // This final field starts as null and nothing in this class assigns it again. No constructor or
  // builder sets it, and equals, hashCode and toString leave it out.
  private final @ModelField(targetType="DualNeighbor") @HasMany(associatedWith = "measurement", type = DualNeighbor.class) List<DualNeighbor> neighbors = null;
  
  // The Builder is returned typed as its first step, so a caller can only begin with
  // systemValueShort and must walk every required step to reach build().
  public static SystemValueShortStep builder() {
      return new Builder();
  }
  
  /** 
   * WARNING: This method should not be used to build an instance of this object for a CREATE mutation.
   * This is a convenience method to return an instance of the object with only its ID populated
   * to be used in the context of a parameter in a delete mutation or referencing a foreign key
   * in a relationship.
   * @param id the id of the existing item this instance will represent
   * @return an instance of this model with only ID populated
   */
  public static DualMeasurement justId(String id) {
    try {
      // UUID.fromString throws for text that is not a UUID, such as "abc", and it throws
      // NullPointerException for null. The catch turns both into the IllegalArgumentException
      // below.
      UUID.fromString(id); // Check that ID is in the UUID format - if not an exception is thrown
    } catch (Exception exception) {
      throw new IllegalArgumentException(
              "Model IDs must be unique in the format of UUID. This method is for creating instances " +
              "of an existing object with only its ID field for sending as a mutation parameter. When " +
              "creating a new object, use the standard builder method and leave the ID field blank."
      );
    }
    // The seventeen nulls follow the constructor's parameter order, owner through logfile. The
    // result passes no builder checks, so copyOfBuilder() on it throws NullPointerException at the
    // systemValueShort step.
    return new DualMeasurement(
      id,
      null,
      null,
      null,
      null,
      null,
      null,
      null,
      null,
      null,
      null,
      null,
      null,
      null,
      null,
      null,
      null,
      null
    );
  }
  
  // Passes every current value except neighbors, in the CopyOfBuilder constructor's order. Note
  // that the owner argument comes second here, while the constructor applies it last.
  public CopyOfBuilder copyOfBuilder() {
    return new CopyOfBuilder(id,
      owner,
      systemValueShort,
      timestamp,
      latitude,
      longitude,
      mcc,
      mnc,
      rnc,
      lac,
      networkType,
      cellid,
      psc,
      xARFCN,
      snr,
      rsrp,
      rsrq,
      logfile);
  }
  // Each step interface exposes one setter that returns the next step, so the compiler enforces
  // the order systemValueShort, timestamp, latitude, longitude, mcc, mnc, rnc, lac, networkType,
  // cellid, psc, xArfcn, snr, rsrp, rsrq.
  public interface SystemValueShortStep {
    TimestampStep systemValueShort(String systemValueShort);
  }
  

  public interface TimestampStep {
    LatitudeStep timestamp(Temporal.DateTime timestamp);
  }
  

  public interface LatitudeStep {
    LongitudeStep latitude(Double latitude);
  }
  

  public interface LongitudeStep {
    MccStep longitude(Double longitude);
  }
  

  public interface MccStep {
    MncStep mcc(String mcc);
  }
  

  public interface MncStep {
    RncStep mnc(String mnc);
  }
  

  public interface RncStep {
    LacStep rnc(String rnc);
  }
  

  public interface LacStep {
    NetworkTypeStep lac(String lac);
  }
  

  public interface NetworkTypeStep {
    CellidStep networkType(String networkType);
  }
  

  public interface CellidStep {
    PscStep cellid(String cellid);
  }
  

  public interface PscStep {
    XArfcnStep psc(String psc);
  }
  

  public interface XArfcnStep {
    SnrStep xArfcn(String xArfcn);
  }
  

  public interface SnrStep {
    RsrpStep snr(Integer snr);
  }
  

  public interface RsrpStep {
    RsrqStep rsrp(Integer rsrp);
  }
  

  public interface RsrqStep {
    /**
     * rsrq is the last required value. Its setter opens BuildStep, where the optional setters and
     * build() become callable.
     */
    BuildStep rsrq(Integer rsrq);
  }
  

  // Every method here except build() returns BuildStep. The optional id, owner and logfile can
  // therefore be set in any order or repeatedly, and the last call wins.
  public interface BuildStep {
    DualMeasurement build();
    BuildStep id(String id);
    BuildStep owner(String owner);
    BuildStep logfile(Logfile logfile);
  }
  

  // One mutable object implements every step, and each setter returns this. The step types only
  // narrow what a caller can see next. Building twice from the same Builder yields two instances
  // that share all set values.
  public static class Builder implements SystemValueShortStep, TimestampStep, LatitudeStep, LongitudeStep, MccStep, MncStep, RncStep, LacStep, NetworkTypeStep, CellidStep, PscStep, XArfcnStep, SnrStep, RsrpStep, RsrqStep, BuildStep {
    private String id;
    private String systemValueShort;
    private Temporal.DateTime timestamp;
    private Double latitude;
    private Double longitude;
    private String mcc;
    private String mnc;
    private String rnc;
    private String lac;
    private String networkType;
    private String cellid;
    private String psc;
    private String xARFCN;
    private Integer snr;
    private Integer rsrp;
    private Integer rsrq;
    private String owner;
    private Logfile logfile;
    /**
     * Fields are handed over as they stand; optional ones left unset stay null in the result.
     */
    @Override
     public DualMeasurement build() {
        // When no id was set, each build() call draws a fresh random UUID. Two builds from one
        // Builder therefore get different ids unless id(...) was called.
        String id = this.id != null ? this.id : UUID.randomUUID().toString();
        
        return new DualMeasurement(
          id,
          owner,
          systemValueShort,
          timestamp,
          latitude,
          longitude,
          mcc,
          mnc,
          rnc,
          lac,
          networkType,
          cellid,
          psc,
          xARFCN,
          snr,
          rsrp,
          rsrq,
          logfile);
    }
    
    @Override
     public TimestampStep systemValueShort(String systemValueShort) {
        // requireNonNull throws NullPointerException before the assignment, so a rejected call
        // leaves the earlier value untouched. Every required setter below follows the same
        // pattern.
        Objects.requireNonNull(systemValueShort);
        this.systemValueShort = systemValueShort;
        return this;
    }
    
    @Override
     public LatitudeStep timestamp(Temporal.DateTime timestamp) {
        Objects.requireNonNull(timestamp);
        this.timestamp = timestamp;
        return this;
    }
    
    @Override
     public LongitudeStep latitude(Double latitude) {
        Objects.requireNonNull(latitude);
        this.latitude = latitude;
        return this;
    }
    
    @Override
     public MccStep longitude(Double longitude) {
        Objects.requireNonNull(longitude);
        this.longitude = longitude;
        return this;
    }
    
    @Override
     public MncStep mcc(String mcc) {
        Objects.requireNonNull(mcc);
        this.mcc = mcc;
        return this;
    }
    
    @Override
     public RncStep mnc(String mnc) {
        Objects.requireNonNull(mnc);
        this.mnc = mnc;
        return this;
    }
    
    @Override
     public LacStep rnc(String rnc) {
        Objects.requireNonNull(rnc);
        this.rnc = rnc;
        return this;
    }
    
    @Override
     public NetworkTypeStep lac(String lac) {
        Objects.requireNonNull(lac);
        this.lac = lac;
        return this;
    }
    
    @Override
     public CellidStep networkType(String networkType) {
        Objects.requireNonNull(networkType);
        this.networkType = networkType;
        return this;
    }
    
    @Override
     public PscStep cellid(String cellid) {
        Objects.requireNonNull(cellid);
        this.cellid = cellid;
        return this;
    }
    
    @Override
     public XArfcnStep psc(String psc) {
        Objects.requireNonNull(psc);
        this.psc = psc;
        return this;
    }
    
    @Override
     public SnrStep xArfcn(String xArfcn) {
        Objects.requireNonNull(xArfcn);
        // The value arrives as xArfcn and is stored in the xARFCN field that build() reads.
        this.xARFCN = xArfcn;
        return this;
    }
    
    @Override
     public RsrpStep snr(Integer snr) {
        Objects.requireNonNull(snr);
        this.snr = snr;
        return this;
    }
    
    @Override
     public RsrqStep rsrp(Integer rsrp) {
        Objects.requireNonNull(rsrp);
        this.rsrp = rsrp;
        return this;
    }
    
    @Override
     public BuildStep rsrq(Integer rsrq) {
        Objects.requireNonNull(rsrq);
        this.rsrq = rsrq;
        return this;
    }
    
    /**
     * Unlike justId, this setter checks nothing: any string is kept as the id. A null means
     * build() will generate a random UUID instead.
     */
    @Override
     public BuildStep id(String id) {
        this.id = id;
        return this;
    }
    
    @Override
     public BuildStep owner(String owner) {
        this.owner = owner;
        return this;
    }
    
    @Override
     public BuildStep logfile(Logfile logfile) {
        this.logfile = logfile;
        return this;
    }
  }
  

  // This is an inner, non-static class and its constructor is private, so instances come only from
  // copyOfBuilder() on an existing DualMeasurement. Its overrides narrow each setter's return type
  // to CopyOfBuilder, which lets a caller change any field in any order and then call build().
  public final class CopyOfBuilder extends Builder {
    private CopyOfBuilder(String id, String owner, String systemValueShort, Temporal.DateTime timestamp, Double latitude, Double longitude, String mcc, String mnc, String rnc, String lac, String networkType, String cellid, String psc, String xArfcn, Integer snr, Integer rsrp, Integer rsrq, Logfile logfile) {
      // id is not part of the step chain, so it is set on its own first. A null id here would make
      // build() produce a new random id.
      super.id(id);
      // The chain replays every required setter in step order. Each one runs the non-null check,
      // so a source instance with any required field null, such as a justId placeholder, fails
      // here. owner and logfile are applied last, unchecked.
      super.systemValueShort(systemValueShort)
        .timestamp(timestamp)
        .latitude(latitude)
        .longitude(longitude)
        .mcc(mcc)
        .mnc(mnc)
        .rnc(rnc)
        .lac(lac)
        .networkType(networkType)
        .cellid(cellid)
        .psc(psc)
        .xArfcn(xArfcn)
        .snr(snr)
        .rsrp(rsrp)
        .rsrq(rsrq)
        .owner(owner)
        .logfile(logfile);
    }
    
    @Override
     public CopyOfBuilder systemValueShort(String systemValueShort) {
      // The cast holds because Builder's setter returns this, and this object is a CopyOfBuilder.
      // The same reasoning covers every override below.
      return (CopyOfBuilder) super.systemValueShort(systemValueShort);
    }
    
    @Override
     public CopyOfBuilder timestamp(Temporal.DateTime timestamp) {
      return (CopyOfBuilder) super.timestamp(timestamp);
    }
    
    @Override
     public CopyOfBuilder latitude(Double latitude) {
      return (CopyOfBuilder) super.latitude(latitude);
    }
    
    @Override
     public CopyOfBuilder longitude(Double longitude) {
      return (CopyOfBuilder) super.longitude(longitude);
    }
    
    @Override
     public CopyOfBuilder mcc(String mcc) {
      return (CopyOfBuilder) super.mcc(mcc);
    }
    
    @Override
     public CopyOfBuilder mnc(String mnc) {
      return (CopyOfBuilder) super.mnc(mnc);
    }
    
    @Override
     public CopyOfBuilder rnc(String rnc) {
      return (CopyOfBuilder) super.rnc(rnc);
    }
    
    @Override
     public CopyOfBuilder lac(String lac) {
      return (CopyOfBuilder) super.lac(lac);
    }
    
    @Override
     public CopyOfBuilder networkType(String networkType) {
      return (CopyOfBuilder) super.networkType(networkType);
    }
    
    @Override
     public CopyOfBuilder cellid(String cellid) {
      return (CopyOfBuilder) super.cellid(cellid);
    }
    
    @Override
     public CopyOfBuilder psc(String psc) {
      return (CopyOfBuilder) super.psc(psc);
    }
    
    @Override
     public CopyOfBuilder xArfcn(String xArfcn) {
      return (CopyOfBuilder) super.xArfcn(xArfcn);
    }
    
    @Override
     public CopyOfBuilder snr(Integer snr) {
      return (CopyOfBuilder) super.snr(snr);
    }
    
    @Override
     public CopyOfBuilder rsrp(Integer rsrp) {
      return (CopyOfBuilder) super.rsrp(rsrp);
    }
    
    @Override
     public CopyOfBuilder rsrq(Integer rsrq) {
      return (CopyOfBuilder) super.rsrq(rsrq);
    }
    
    @Override
     public CopyOfBuilder owner(String owner) {
      return (CopyOfBuilder) super.owner(owner);
    }
    
    @Override
     public CopyOfBuilder logfile(Logfile logfile) {
      return (CopyOfBuilder) super.logfile(logfile);
    }
  }
  

  @Override
   public boolean equals(Object obj) {
      // Same reference is equal at once. Otherwise the other object must be of exactly this class;
      // subclasses are impossible since the class is final.
      if (this == obj) {
        return true;
      } else if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
      DualMeasurement dualMeasurement = (DualMeasurement) obj;
      // All eighteen stored values are compared with null-tolerant equality, and logfile uses
      // Logfile's own equals. neighbors takes no part.
      return ObjectsCompat.equals(getId(), dualMeasurement.getId()) &&
              ObjectsCompat.equals(getOwner(), dualMeasurement.getOwner()) &&
              ObjectsCompat.equals(getSystemValueShort(), dualMeasurement.getSystemValueShort()) &&
              ObjectsCompat.equals(getTimestamp(), dualMeasurement.getTimestamp()) &&
              ObjectsCompat.equals(getLatitude(), dualMeasurement.getLatitude()) &&
              ObjectsCompat.equals(getLongitude(), dualMeasurement.getLongitude()) &&
              ObjectsCompat.equals(getMcc(), dualMeasurement.getMcc()) &&
              ObjectsCompat.equals(getMnc(), dualMeasurement.getMnc()) &&
              ObjectsCompat.equals(getRnc(), dualMeasurement.getRnc()) &&
              ObjectsCompat.equals(getLac(), dualMeasurement.getLac()) &&
              ObjectsCompat.equals(getNetworkType(), dualMeasurement.getNetworkType()) &&
              ObjectsCompat.equals(getCellid(), dualMeasurement.getCellid()) &&
              ObjectsCompat.equals(getPsc(), dualMeasurement.getPsc()) &&
              ObjectsCompat.equals(getXArfcn(), dualMeasurement.getXArfcn()) &&
              ObjectsCompat.equals(getSnr(), dualMeasurement.getSnr()) &&
              ObjectsCompat.equals(getRsrp(), dualMeasurement.getRsrp()) &&
              ObjectsCompat.equals(getRsrq(), dualMeasurement.getRsrq()) &&
              ObjectsCompat.equals(getLogfile(), dualMeasurement.getLogfile());
      }
   }
   
  @Override
   public int hashCode() {
    // Appends each value's string form in a fixed order, with "null" for nulls, and hashes the
    // joined text. Equal fields give equal text and so equal hashes. With no separators, owner
    // "ab" plus systemValueShort "c" and owner "a" plus "bc" give the same text and the same hash,
    // which is allowed.
    return new StringBuilder()
      .append(getId())
      .append(getOwner())
      .append(getSystemValueShort())
      .append(getTimestamp())
      .append(getLatitude())
      .append(getLongitude())
      .append(getMcc())
      .append(getMnc())
      .append(getRnc())
      .append(getLac())
      .append(getNetworkType())
      .append(getCellid())
      .append(getPsc())
      .append(getXArfcn())
      .append(getSnr())
      .append(getRsrp())
      .append(getRsrq())
      .append(getLogfile())
      .toString()
      .hashCode();
   }
   
  @Override
   public String toString() {
    // Writes each value as name=value with String.valueOf, so nulls print as "null". A justId
    // placeholder prints its id and seventeen nulls. neighbors is not printed.
    return new StringBuilder()
      .append("DualMeasurement {")
      .append("id=" + String.valueOf(getId()) + ", ")
      .append("owner=" + String.valueOf(getOwner()) + ", ")
      .append("systemValueShort=" + String.valueOf(getSystemValueShort()) + ", ")
      .append("timestamp=" + String.valueOf(getTimestamp()) + ", ")
      .append("latitude=" + String.valueOf(getLatitude()) + ", ")
      .append("longitude=" + String.valueOf(getLongitude()) + ", ")
      .append("mcc=" + String.valueOf(getMcc()) + ", ")
      .append("mnc=" + String.valueOf(getMnc()) + ", ")
      .append("rnc=" + String.valueOf(getRnc()) + ", ")
      .append("lac=" + String.valueOf(getLac()) + ", ")
      .append("networkType=" + String.valueOf(getNetworkType()) + ", ")
      .append("cellid=" + String.valueOf(getCellid()) + ", ")
      .append("psc=" + String.valueOf(getPsc()) + ", ")
      .append("xARFCN=" + String.valueOf(getXArfcn()) + ", ")
      .append("snr=" + String.valueOf(getSnr()) + ", ")
      .append("rsrp=" + String.valueOf(getRsrp()) + ", ")
      .append("rsrq=" + String.valueOf(getRsrq()) + ", ")
      .append("logfile=" + String.valueOf(getLogfile()))
      .append("}")
      .toString();
  }
  
  @Override
  public String getId() {
      return id;
  }
  
  public String getOwner() {
      return owner;
  }
  
  public String getSystemValueShort() {
      return systemValueShort;
  }
  
  public Temporal.DateTime getTimestamp() {
      return timestamp;
  }
  
  public Double getLatitude() {
      return latitude;
  }
  
  public Double getLongitude() {
      return longitude;
  }
  
  public String getMcc() {
      return mcc;
  }
  
  public String getMnc() {
      return mnc;
  }
  
  public String getRnc() {
      return rnc;
  }
  
  public String getLac() {
      return lac;
  }
  
  public String getNetworkType() {
      return networkType;
  }
  
  public String getCellid() {
      return cellid;
  }
  
  public String getPsc() {
      return psc;
  }
  
  public String getXArfcn() {
      return xARFCN;
  }
  
  public Integer getSnr() {
      return snr;
  }
  
  public Integer getRsrp() {
      return rsrp;
  }
  
  public Integer getRsrq() {
      return rsrq;
  }
  
  public Logfile getLogfile() {
      return logfile;
  }
  
  public List<DualNeighbor> getNeighbors() {
      // Returns the neighbors field, which this class leaves null.
      return neighbors;
  }
  
  // Only the builders and justId reach this private constructor. It stores every argument as
  // given, with no checks; the non-null rules live only in the builder setters.
  private DualMeasurement(String id, String owner, String systemValueShort, Temporal.DateTime timestamp, Double latitude, Double longitude, String mcc, String mnc, String rnc, String lac, String networkType, String cellid, String psc, String xARFCN, Integer snr, Integer rsrp, Integer rsrq, Logfile logfile) {
    this.id = id;
    this.owner = owner;
    this.systemValueShort = systemValueShort;
    this.timestamp = timestamp;
    this.latitude = latitude;
    this.longitude = longitude;
    this.mcc = mcc;
    this.mnc = mnc;
    this.rnc = rnc;
    this.lac = lac;
    this.networkType = networkType;
    this.cellid = cellid;
    this.psc = psc;
    this.xARFCN = xARFCN;
    this.snr = snr;
    this.rsrp = rsrp;
    this.rsrq = rsrq;
    this.logfile = logfile;
  }
  
  @Override
   public String getModelName() {
      // Delegates to the Model interface's default implementation rather than returning a fixed
      // name.
      return Model.super.getModelName();
  }
}
