/*
 * Defines an immutable DataStore record for one signal measurement: a timestamped latitude and
 * longitude, cell identifier strings and three integer readings, linked to a Logfile and an owner.
 * New instances come from builder(), whose chain of step interfaces makes callers supply every
 * required value in a fixed order before build() becomes reachable; build() fills in a random UUID
 * when no id was given. copyOfBuilder() seeds a CopyOfBuilder with an existing instance's values
 * so chosen fields can be replaced, and justId() makes an id-only reference for mutations. The
 * QueryField constants name the stored fields for predicates.
 */
package com.amplifyframework.datastore.generated.model;

import static com.amplifyframework.core.model.query.predicate.QueryField.field;

import androidx.core.util.ObjectsCompat;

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

import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * Declares two secondary indexes, one on the logfileID key and one on owner, and two auth rules:
 * the owner, matched through the cognito:username claim from user pools, may create, read, update
 * and delete their own records, while the PRIVATE rule lets any signed-in user only read.
 */
@Indexes({@Index(name = "byLogfile", fields = {"logfileID"}),
          @Index(name = "measurementsByOwner", fields = {"owner"})})
@ModelConfig(pluralName = "Measurements", authRules = {
  @AuthRule(allow = AuthStrategy.OWNER, ownerField = "owner", identityClaim = "cognito:username", provider = "userPools", operations = {ModelOperation.CREATE, ModelOperation.UPDATE, ModelOperation.DELETE, ModelOperation.READ}),
  @AuthRule(allow = AuthStrategy.PRIVATE, operations = {ModelOperation.READ})
})
public final class Measurement implements Model {
  // Each constant pairs the model name "Measurement" with a stored field name for use in query
  // predicates; the strings are plain literals and follow the field names declared below.
  public static final QueryField ID = field("Measurement", "id");
  public static final QueryField OWNER = field("Measurement", "owner");
  // Points at "logfileID", the key named as targetName on the logfile field and used by the
  // byLogfile index, so predicates compare against the stored Logfile id rather than the Logfile
  // object.
  public static final QueryField LOGFILE = field("Measurement", "logfileID");
  public static final QueryField SYSTEM_VALUE_SHORT = field("Measurement", "systemValueShort");
  public static final QueryField TIMESTAMP = field("Measurement", "timestamp");
  public static final QueryField LATITUDE = field("Measurement", "latitude");
  public static final QueryField LONGITUDE = field("Measurement", "longitude");
  public static final QueryField MCC = field("Measurement", "mcc");
  public static final QueryField MNC = field("Measurement", "mnc");
  public static final QueryField RNC = field("Measurement", "rnc");
  public static final QueryField LAC = field("Measurement", "lac");
  public static final QueryField NETWORK_TYPE = field("Measurement", "networkType");
  public static final QueryField CELLID = field("Measurement", "cellid");
  public static final QueryField PSC = field("Measurement", "psc");
  // Keeps the field's own "xARFCN" spelling, while the getter and builder method spell it xArfcn.
  public static final QueryField X_ARFCN = field("Measurement", "xARFCN");
  public static final QueryField SNR = field("Measurement", "snr");
  public static final QueryField RSRP = field("Measurement", "rsrp");
  public static final QueryField RSRQ = field("Measurement", "rsrq");
  // The HasMany annotation ties this list to Neighbor records whose "measurement" field refers
  // back here; no constructor or builder in this class takes a value for it.
  private final @HasMany(associatedWith = "measurement", type = Neighbor.class) @ModelField(targetType="Neighbor") List<Neighbor> neighbors = null;
  private final @ModelField(targetType="ID", isRequired = true) String id;
  private final @ModelField(targetType="String") String owner;
  // The BelongsTo link is stored through the logfileID key; it is optional, so the builder only
  // offers it at the final BuildStep.
  private final @ModelField(targetType="Logfile") @BelongsTo(targetName = "logfileID", type = Logfile.class) Logfile logfile;
  private final @ModelField(targetType="String", isRequired = true) String systemValueShort;
  // AWSDateTime values are held as Temporal.DateTime.
  private final @ModelField(targetType="AWSDateTime", isRequired = true) Temporal.DateTime timestamp;
  // The schema type is Float, but the Java side holds it as a boxed Double, so it can be null on
  // instances made by justId.
  private final @ModelField(targetType="Float", isRequired = true) Double latitude;
  private final @ModelField(targetType="Float", isRequired = true) Double longitude;
  private final @ModelField(targetType="String", isRequired = true) String mcc;
  private final @ModelField(targetType="String", isRequired = true) String mnc;
  private final @ModelField(targetType="String", isRequired = true) String rnc;
  private final @ModelField(targetType="String", isRequired = true) String lac;
  private final @ModelField(targetType="String", isRequired = true) String networkType;
  private final @ModelField(targetType="String", isRequired = true) String cellid;
  private final @ModelField(targetType="String", isRequired = true) String psc;
  private final @ModelField(targetType="String", isRequired = true) String xARFCN;
  // Boxed Integer rather than int, because id-only instances from justId leave these readings
  // null.
  private final @ModelField(targetType="Int", isRequired = true) Integer snr;
  private final @ModelField(targetType="Int", isRequired = true) Integer rsrp;
  private final @ModelField(targetType="Int", isRequired = true) Integer rsrq;
  @Override
  public String getId() {
      return id;
  }
  
  public String getOwner() {
      return owner;
  }
  
  public Logfile getLogfile() {
      return logfile;
  }
  
  public List<Neighbor> getNeighbors() {
      return neighbors;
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
  
  // Returns the Builder typed as its first step, so the compiler only allows systemValueShort to
  // be called next.
  public static SystemValueShortStep builder() {
      return new Builder();
  }
  
  /**
   * Returns an instance of an existing object with only its ID populated,
   * for sending as a mutation parameter. Do not use it to create a new object.
   * @param id the id of the existing item this instance will represent
   * @return an instance of this model with only ID populated
   * @throws IllegalArgumentException if the ID is not in the UUID format
   */
  public static Measurement justId(String id) {
    try {
      // UUID.fromString throws on null as well as on malformed text such as "123"; the broad catch
      // turns either case into the IllegalArgumentException below.
      UUID.fromString(id); // Check that ID is in the UUID format - if not an exception is thrown
    } catch (Exception exception) {
      throw new IllegalArgumentException(
              "Model IDs must be unique in the format of UUID. This method is for creating instances of an existing object with only its ID field for sending as a mutation parameter. When creating a new object, use the standard builder method and leave the ID field blank."
      );
    }
    
    // Only the id is filled in; owner, logfile and every required field are passed as null,
    // bypassing the builder's non-null checks.
    return new Measurement(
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
  
  // Hands every current value, including id, to a CopyOfBuilder so the result keeps this record's
  // identity; the neighbors list is not among the values copied.
  public CopyOfBuilder copyOfBuilder() {
    return new CopyOfBuilder(id,
      owner,
      logfile,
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
      rsrq);
  }
  // Each step interface exposes exactly one setter that returns the next step, so the required
  // fields must be given in this order: systemValueShort, timestamp, latitude, longitude, mcc,
  // mnc, rnc, lac, networkType, cellid, psc, xArfcn, snr, rsrp, rsrq.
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
    BuildStep rsrq(Integer rsrq);
  }
  

  // Reached only after all required values are set; id, owner and logfile are optional here and
  // may be called any number of times before build().
  public interface BuildStep {
    Measurement build();
    BuildStep id(String id);
    BuildStep owner(String owner);
    BuildStep logfile(Logfile logfile);
  }
  

  // One mutable object implements every step and returns itself from each setter, so the step
  // types only narrow what the caller can see next.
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
    @Override
     public Measurement build() {
        // A caller-supplied id is kept as is; otherwise a fresh random UUID string is generated on
        // each build() call, so two builds from one builder without an id give two different ids.
        String id = this.id != null ? this.id : UUID.randomUUID().toString();
        
        return new Measurement(
          id,
          owner,
          logfile,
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
          rsrq);
    }
    
    @Override
     public TimestampStep systemValueShort(String systemValueShort) {
        // Each required setter fails fast with NullPointerException at the step where null is
        // passed, rather than at build().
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
     * WARNING: Do not set ID when creating a new object. Leave this blank and one will be auto generated for you.
     * This should only be set when referring to an already existing object.
     * @param id id
     * @return Current Builder instance, for fluent method chaining
     */
    @Override
    public BuildStep id(String id) {
        // Unlike justId, this setter does no UUID format check and accepts null, in which case
        // build() generates an id.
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
  

  // An inner, non-static class, so it can only be made through copyOfBuilder() on an existing
  // instance; its overrides return CopyOfBuilder, letting callers change any field in any order.
  public final class CopyOfBuilder extends Builder {
    private CopyOfBuilder(String id, String owner, Logfile logfile, String systemValueShort, Temporal.DateTime timestamp, Double latitude, Double longitude, String mcc, String mnc, String rnc, String lac, String networkType, String cellid, String psc, String xARFCN, Integer snr, Integer rsrp, Integer rsrq) {
      // The id is set first, so build() reuses it instead of generating a new UUID.
      super.id(id);
      // Every copied required value goes through the non-null checks again, so calling
      // copyOfBuilder on an instance from justId, whose required fields are null, throws
      // NullPointerException here.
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
        .xArfcn(xARFCN)
        .snr(snr)
        .rsrp(rsrp)
        .rsrq(rsrq)
        .owner(owner)
        .logfile(logfile);
    }
    
    @Override
     public CopyOfBuilder systemValueShort(String systemValueShort) {
      // The parent setter returns this, which is the CopyOfBuilder itself, so the cast always
      // holds and keeps the narrower return type for chaining.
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
  
  // Assigns values without any checks; the required-field rules are enforced only by the builder
  // setters, which is how justId can create an instance with nulls.
  private Measurement(String id, String owner, Logfile logfile, String systemValueShort, Temporal.DateTime timestamp, Double latitude, Double longitude, String mcc, String mnc, String rnc, String lac, String networkType, String cellid, String psc, String xARFCN, Integer snr, Integer rsrp, Integer rsrq) {
    this.id = id;
    this.owner = owner;
    this.logfile = logfile;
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
  }
  
  @Override
   public boolean equals(Object obj) {
      // Same reference short-cuts to true before any field is read.
      if (this == obj) {
        return true;
      } else if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
      Measurement measurement = (Measurement) obj;
      // ObjectsCompat.equals treats two nulls as equal, so two id-only instances with the same id
      // compare equal; the neighbors list is left out of the comparison.
      return ObjectsCompat.equals(getId(), measurement.getId()) 
        && ObjectsCompat.equals(getOwner(), measurement.getOwner()) 
        && ObjectsCompat.equals(getLogfile(), measurement.getLogfile()) 
        && ObjectsCompat.equals(getSystemValueShort(), measurement.getSystemValueShort()) 
        && ObjectsCompat.equals(getTimestamp(), measurement.getTimestamp()) 
        && ObjectsCompat.equals(getLatitude(), measurement.getLatitude()) 
        && ObjectsCompat.equals(getLongitude(), measurement.getLongitude()) 
        && ObjectsCompat.equals(getMcc(), measurement.getMcc()) 
        && ObjectsCompat.equals(getMnc(), measurement.getMnc()) 
        && ObjectsCompat.equals(getRnc(), measurement.getRnc()) 
        && ObjectsCompat.equals(getLac(), measurement.getLac()) 
        && ObjectsCompat.equals(getNetworkType(), measurement.getNetworkType()) 
        && ObjectsCompat.equals(getCellid(), measurement.getCellid()) 
        && ObjectsCompat.equals(getPsc(), measurement.getPsc()) 
        && ObjectsCompat.equals(getXArfcn(), measurement.getXArfcn()) 
        && ObjectsCompat.equals(getSnr(), measurement.getSnr()) 
        && ObjectsCompat.equals(getRsrp(), measurement.getRsrp()) 
        && ObjectsCompat.equals(getRsrq(), measurement.getRsrq());
      }
   }
  
  @Override
   public int hashCode() {
    // Hashes the concatenated string forms of the same fields equals compares, in the same order,
    // with nulls appended as "null"; equal instances build identical strings and so share a hash.
    // For example, id "a" with owner null starts the string as "anull".
    return new StringBuilder()
      .append(getId())
      .append(getOwner())
      .append(getLogfile())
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
      .toString()
      .hashCode();
   }
  
  @Override
   public String toString() {
    // Prints every compared field as name=value separated by ", ", using String.valueOf so null
    // fields print as "null" instead of throwing; the logfile entry uses the Logfile's own
    // toString.
    return new StringBuilder()
      .append("Measurement {")
      .append("id=" + String.valueOf(getId()) + ", ")
      .append("owner=" + String.valueOf(getOwner()) + ", ")
      .append("logfile=" + String.valueOf(getLogfile()) + ", ")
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
      .append("rsrq=" + String.valueOf(getRsrq()))
      .append("}")
      .toString();
  }
  
}
