/*
 * Holds one immutable throughput record with a required time, an optional position, latency, and
 * upload and download values, annotated for the Amplify DataStore with an owner index. Its single
 * auth rule grants create, read, update and delete to the user whose cognito:username claim
 * matches owner. Instances come from a staged builder that forces date before the optional fields
 * and build, from justId as an id-only reference, or from copyOfBuilder, which seeds a builder
 * with an existing instance's values. equals, hashCode and toString walk the same eight fields in
 * declaration order.
 */
package com.amplifyframework.datastore.generated.model;

import static com.amplifyframework.core.model.query.predicate.QueryField.field;

import com.amplifyframework.core.model.AuthStrategy;
import com.amplifyframework.core.model.Model;
import com.amplifyframework.core.model.ModelOperation;
import com.amplifyframework.core.model.annotations.AuthRule;
import com.amplifyframework.core.model.annotations.Index;
import com.amplifyframework.core.model.annotations.ModelConfig;
import com.amplifyframework.core.model.annotations.ModelField;
import com.amplifyframework.core.model.query.predicate.QueryField;
import com.amplifyframework.core.model.temporal.Temporal;

import androidx.core.util.ObjectsCompat;

import java.util.Objects;
import java.util.UUID;

/** This is an auto generated class representing the ThroughputMeasurement type in your schema. */
@Index(name = "throughputsByOwner", fields = {"owner"})
@ModelConfig(authRules = {
  @AuthRule(allow = AuthStrategy.OWNER, identityClaim = "cognito:username", ownerField = "owner", operations = {ModelOperation.CREATE, ModelOperation.UPDATE, ModelOperation.DELETE, ModelOperation.READ}, provider = "userPools")
}, pluralName = "ThroughputMeasurements")
public final class ThroughputMeasurement implements Model {
  // Query field handles for predicates; DATE maps to the required date column, and OWNER maps to
  // the column covered by the throughputsByOwner index.
  public static final QueryField ID = field("ThroughputMeasurement", "id");
  public static final QueryField OWNER = field("ThroughputMeasurement", "owner");
  public static final QueryField DATE = field("ThroughputMeasurement", "date");
  public static final QueryField LATITUDE = field("ThroughputMeasurement", "latitude");
  public static final QueryField LONGITUDE = field("ThroughputMeasurement", "longitude");
  public static final QueryField LATENCY = field("ThroughputMeasurement", "latency");
  public static final QueryField UPLOAD = field("ThroughputMeasurement", "upload");
  public static final QueryField DOWNLOAD = field("ThroughputMeasurement", "download");
  // Only id and date are required; build fills id with a random UUID when it is unset, and the
  // builder's first stage enforces date with a null check.
  private final @ModelField(targetType="ID", isRequired = true) String id;
  private final @ModelField(targetType="String") String owner;
  private final @ModelField(targetType="AWSDateTime", isRequired = true) Temporal.DateTime date;
  // Schema Float maps to Java Double here; these optional boxed values may be null, which stays
  // distinct from 0.0.
  private final @ModelField(targetType="Float") Double latitude;
  private final @ModelField(targetType="Float") Double longitude;
  // latency is the only Int field, boxed so that null stays distinct from 0.
  private final @ModelField(targetType="Int") Integer latency;
  private final @ModelField(targetType="Float") Double upload;
  private final @ModelField(targetType="Float") Double download;
  @Override
  public String getId() {
      return id;
  }
  
  public String getOwner() {
      return owner;
  }
  
  public Temporal.DateTime getDate() {
      return date;
  }
  
  public Double getLatitude() {
      return latitude;
  }
  
  public Double getLongitude() {
      return longitude;
  }
  
  public Integer getLatency() {
      return latency;
  }
  
  public Double getUpload() {
      return upload;
  }
  
  public Double getDownload() {
      return download;
  }
  
  // Private, so instances come only from Builder.build or justId; arguments go straight into the
  // final fields with no checks.
  private ThroughputMeasurement(String id, String owner, Temporal.DateTime date, Double latitude, Double longitude, Integer latency, Double upload, Double download) {
    this.id = id;
    this.owner = owner;
    this.date = date;
    this.latitude = latitude;
    this.longitude = longitude;
    this.latency = latency;
    this.upload = upload;
    this.download = download;
  }
  
  // Equal only for the same runtime class with all eight fields matching under
  // ObjectsCompat.equals, where two nulls match; Double values compare through Double.equals, so
  // 0.0 and -0.0 differ while two NaN values match.
  @Override
   public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
      ThroughputMeasurement throughputMeasurement = (ThroughputMeasurement) obj;
      return ObjectsCompat.equals(getId(), throughputMeasurement.getId()) &&
              ObjectsCompat.equals(getOwner(), throughputMeasurement.getOwner()) &&
              ObjectsCompat.equals(getDate(), throughputMeasurement.getDate()) &&
              ObjectsCompat.equals(getLatitude(), throughputMeasurement.getLatitude()) &&
              ObjectsCompat.equals(getLongitude(), throughputMeasurement.getLongitude()) &&
              ObjectsCompat.equals(getLatency(), throughputMeasurement.getLatency()) &&
              ObjectsCompat.equals(getUpload(), throughputMeasurement.getUpload()) &&
              ObjectsCompat.equals(getDownload(), throughputMeasurement.getDownload());
      }
   }
  
  // Hashes one string built from every field's text, with nulls written as "null". There are no
  // separators: latitude 1.0 with longitude 23.0 and latitude 1.02 with longitude 3.0 both give
  // "1.023.0" and collide, while equals still separates them.
  @Override
   public int hashCode() {
    return new StringBuilder()
      .append(getId())
      .append(getOwner())
      .append(getDate())
      .append(getLatitude())
      .append(getLongitude())
      .append(getLatency())
      .append(getUpload())
      .append(getDownload())
      .toString()
      .hashCode();
   }
  
  // Renders the fields in declaration order; String.valueOf prints nulls as "null", and date
  // appears through Temporal.DateTime's own toString.
  @Override
   public String toString() {
    return new StringBuilder()
      .append("ThroughputMeasurement {")
      .append("id=" + String.valueOf(getId()) + ", ")
      .append("owner=" + String.valueOf(getOwner()) + ", ")
      .append("date=" + String.valueOf(getDate()) + ", ")
      .append("latitude=" + String.valueOf(getLatitude()) + ", ")
      .append("longitude=" + String.valueOf(getLongitude()) + ", ")
      .append("latency=" + String.valueOf(getLatency()) + ", ")
      .append("upload=" + String.valueOf(getUpload()) + ", ")
      .append("download=" + String.valueOf(getDownload()))
      .append("}")
      .toString();
  }
  
  // Returns the first stage, so date(...) must be called before any optional setter or build;
  // builder().date(d).build() is the shortest valid chain.
  public static DateStep builder() {
      return new Builder();
  }
  
  /**
   * Use {@link #builder()} to create new instance and {@link #copyOfBuilder()} to use the builder with an existing instance.
   * WARNING: Do not set ID when creating a new object. Leave this blank and one will be auto generated for you.
   * This should only be set when referring to an already existing object.
   * @param id id
   * @return a ThroughputMeasurement holding only the given id
   */
  public static ThroughputMeasurement justId(String id) {
    // UUID.fromString serves only as a check; any exception, including the one for a null id,
    // becomes IllegalArgumentException.
    try {
        UUID.fromString(id); // Check that ID is in the UUID format - if not an exception is thrown
    } catch (Exception exception) {
      throw new IllegalArgumentException(
              "Model IDs must be unique in the format of UUID." +
                      " This method is for creating instances of an existing object with only its ID field for sending" +
                      " as a mutation parameter. When creating a new object, use the standard builder method and leave" +
                      " the ID field blank."
      );
    }
    // Every field except id is null, date included, which the builder would refuse; copyOfBuilder
    // on this instance therefore throws NullPointerException when the copy re-runs date(null).
    return new ThroughputMeasurement(
      id,
      null,
      null,
      null,
      null,
      null,
      null,
      null
    );
  }
  
  // Seeds a copy builder with every current value, id included, so build keeps the same id; date
  // must be non-null here or construction fails.
  public CopyOfBuilder copyOfBuilder() {
    return new CopyOfBuilder(id,
      owner,
      date,
      latitude,
      longitude,
      latency,
      upload,
      download);
  }
  // The only required stage; date rejects null with NullPointerException.
  public interface DateStep {
    BuildStep date(Temporal.DateTime date);
  }
  

  // Reached after date; optional setters return this stage and can run in any order before build.
  public interface BuildStep {
    ThroughputMeasurement build();
    BuildStep id(String id);
    BuildStep owner(String owner);
    BuildStep latitude(Double latitude);
    BuildStep longitude(Double longitude);
    BuildStep latency(Integer latency);
    BuildStep upload(Double upload);
    BuildStep download(Double download);
  }
  

  // One mutable object implements both stages and returns itself from every setter; the date check
  // sits in date rather than build, so a Builder created with new and built at once yields a null
  // date.
  public static class Builder implements DateStep, BuildStep {
    private String id;
    private String owner;
    private Temporal.DateTime date;
    private Double latitude;
    private Double longitude;
    private Integer latency;
    private Double upload;
    private Double download;
    /**
     * A missing id becomes a fresh random UUID on each build call, while an id set through id(...)
     * is kept without the UUID check that justId performs.
     */
    @Override
     public ThroughputMeasurement build() {
        String id = this.id != null ? this.id : UUID.randomUUID().toString();
        
        return new ThroughputMeasurement(
          id,
          owner,
          date,
          latitude,
          longitude,
          latency,
          upload,
          download);
    }
    
    @Override
     public BuildStep date(Temporal.DateTime date) {
        Objects.requireNonNull(date);
        this.date = date;
        return this;
    }
    
    @Override
     public BuildStep id(String id) {
        this.id = id;
        return this;
    }
    
    /**
     * Optional setters store the value as given, so null clears a value that CopyOfBuilder copied
     * in.
     */
    @Override
     public BuildStep owner(String owner) {
        this.owner = owner;
        return this;
    }
    
    @Override
     public BuildStep latitude(Double latitude) {
        this.latitude = latitude;
        return this;
    }
    
    @Override
     public BuildStep longitude(Double longitude) {
        this.longitude = longitude;
        return this;
    }
    
    @Override
     public BuildStep latency(Integer latency) {
        this.latency = latency;
        return this;
    }
    
    @Override
     public BuildStep upload(Double upload) {
        this.upload = upload;
        return this;
    }
    
    @Override
     public BuildStep download(Double download) {
        this.download = download;
        return this;
    }
  }
  

  // Non-static inner class bound to the ThroughputMeasurement that created it; only copyOfBuilder
  // can construct one.
  public final class CopyOfBuilder extends Builder {
    private CopyOfBuilder(String id, String owner, Temporal.DateTime date, Double latitude, Double longitude, Integer latency, Double upload, Double download) {
      // id is set separately because the chain must begin with date; the rest of the chain replays
      // each field and checks date for null again.
      super.id(id);
      super.date(date)
        .owner(owner)
        .latitude(latitude)
        .longitude(longitude)
        .latency(latency)
        .upload(upload)
        .download(download);
    }
    
    /**
     * Narrows each return type to CopyOfBuilder so chains keep the copy type; the cast holds
     * because the Builder method returns this.
     */
    @Override
     public CopyOfBuilder date(Temporal.DateTime date) {
      return (CopyOfBuilder) super.date(date);
    }
    
    @Override
     public CopyOfBuilder owner(String owner) {
      return (CopyOfBuilder) super.owner(owner);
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
     public CopyOfBuilder latency(Integer latency) {
      return (CopyOfBuilder) super.latency(latency);
    }
    
    @Override
     public CopyOfBuilder upload(Double upload) {
      return (CopyOfBuilder) super.upload(upload);
    }
    
    @Override
     public CopyOfBuilder download(Double download) {
      return (CopyOfBuilder) super.download(download);
    }
  }
  
}
