/*
 * Defines an immutable record of one log for the Amplify DataStore. It holds the required fields
 * plus an optional owner, a sharing list and a 5G count, with two has-many links to Measurement
 * and DualMeasurement rows that point back through their logfile field. New instances come from
 * builder(), whose chain of step interfaces makes callers set each required value in a fixed order
 * before build() can be reached. copyOfBuilder() seeds a builder from an existing instance so that
 * a changed copy can be made, and justId() makes an id-only instance for deletes or foreign-key
 * references. The class annotations grant access by owner: the owner field allows all four
 * operations, while names in sharedWith allow reads only.
 */
package com.amplifyframework.datastore.generated.model;

import com.amplifyframework.core.model.AuthStrategy;
import com.amplifyframework.core.model.Model;
import com.amplifyframework.core.model.ModelOperation;
import com.amplifyframework.core.model.annotations.AuthRule;
import com.amplifyframework.core.model.annotations.HasMany;
import com.amplifyframework.core.model.annotations.Index;
import com.amplifyframework.core.model.annotations.ModelConfig;
import com.amplifyframework.core.model.annotations.ModelField;
import com.amplifyframework.core.model.query.predicate.QueryField;
import com.amplifyframework.core.model.temporal.Temporal;

import androidx.core.util.ObjectsCompat;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

/** This is an auto generated class representing the Logfile type in your schema. */
@SuppressWarnings("all")
@Index(name = "logfilesByOwner", fields = {"owner"})
@ModelConfig(pluralName = "Logfiles", authRules = {
  @AuthRule(allow = AuthStrategy.OWNER, ownerField = "owner", identityClaim = "cognito:username", provider = "userPools", operations = { ModelOperation.CREATE, ModelOperation.UPDATE, ModelOperation.DELETE, ModelOperation.READ }),
  @AuthRule(allow = AuthStrategy.OWNER, ownerField = "sharedWith", identityClaim = "cognito:username", provider = "userPools", operations = { ModelOperation.READ })
})
public final class Logfile implements Model {
  // Query handles for building DataStore predicates. The second argument is the schema field name,
  // so USER_ID targets "userID" even though the getter is getUserId, and each string must match
  // the field names declared below.
  public static final QueryField ID = QueryField.field("Logfile", "id");
  public static final QueryField OWNER = QueryField.field("Logfile", "owner");
  public static final QueryField USER_ID = QueryField.field("Logfile", "userID");
  public static final QueryField SHARED_WITH = QueryField.field("Logfile", "sharedWith");
  public static final QueryField INDOOR = QueryField.field("Logfile", "indoor");
  public static final QueryField DUAL = QueryField.field("Logfile", "dual");
  public static final QueryField NAME = QueryField.field("Logfile", "name");
  public static final QueryField FLOORPLAN = QueryField.field("Logfile", "floorplan");
  public static final QueryField DATE = QueryField.field("Logfile", "date");
  public static final QueryField NO_UNKNOWN = QueryField.field("Logfile", "noUnknown");
  public static final QueryField NO_GSM = QueryField.field("Logfile", "noGsm");
  public static final QueryField NO_WCDMA = QueryField.field("Logfile", "noWcdma");
  public static final QueryField NO_LTE = QueryField.field("Logfile", "noLte");
  public static final QueryField NO5_G = QueryField.field("Logfile", "no5G");
  // isRequired marks fields the schema requires. The builder enforces non-null only for the
  // required fields other than id, and justId leaves all of them null.
  private final @ModelField(targetType="ID", isRequired = true) String id;
  private final @ModelField(targetType="String") String owner;
  private final @ModelField(targetType="String", isRequired = true) String userID;
  // Names in this list become read-only owners under the second auth rule. The constructor stores
  // the caller's list reference as given.
  private final @ModelField(targetType="String") List<String> sharedWith;
  private final @ModelField(targetType="Boolean", isRequired = true) Boolean indoor;
  private final @ModelField(targetType="Boolean", isRequired = true) Boolean dual;
  private final @ModelField(targetType="String", isRequired = true) String name;
  private final @ModelField(targetType="String", isRequired = true) String floorplan;
  private final @ModelField(targetType="AWSDateTime", isRequired = true) Temporal.DateTime date;
  private final @ModelField(targetType="Int", isRequired = true) Integer noUnknown;
  private final @ModelField(targetType="Int", isRequired = true) Integer noGsm;
  private final @ModelField(targetType="Int", isRequired = true) Integer noWcdma;
  private final @ModelField(targetType="Int", isRequired = true) Integer noLte;
  private final @ModelField(targetType="Int") Integer no5G;
  // Neither the constructor nor the builder sets these lists. They are left out of equals,
  // hashCode and toString, and @HasMany ties each one to the logfile field on the associated type.
  private final @ModelField(targetType="Measurement") @HasMany(associatedWith = "logfile", type = Measurement.class) List<Measurement> measurements = null;
  private final @ModelField(targetType="DualMeasurement") @HasMany(associatedWith = "logfile", type = DualMeasurement.class) List<DualMeasurement> dualMeasurements = null;
  
  public String getId() {
      return id;
  }
  
  public String getOwner() {
      return owner;
  }
  
  public String getUserId() {
      return userID;
  }
  
  public List<String> getSharedWith() {
      return sharedWith;
  }
  
  public Boolean getIndoor() {
      return indoor;
  }
  
  public Boolean getDual() {
      return dual;
  }
  
  public String getName() {
      return name;
  }
  
  public String getFloorplan() {
      return floorplan;
  }
  
  public Temporal.DateTime getDate() {
      return date;
  }
  
  public Integer getNoUnknown() {
      return noUnknown;
  }
  
  public Integer getNoGsm() {
      return noGsm;
  }
  
  public Integer getNoWcdma() {
      return noWcdma;
  }
  
  public Integer getNoLte() {
      return noLte;
  }
  
  public Integer getNo5G() {
      return no5G;
  }
  
  public List<Measurement> getMeasurements() {
      return measurements;
  }
  
  public List<DualMeasurement> getDualMeasurements() {
      return dualMeasurements;
  }
  
  // Private, so instances come only from the builder or justId. It assigns each argument as is
  // with no null checks, which is why justId can pass nulls for every field but id.
  private Logfile(String id, String owner, String userID, List<String> sharedWith, Boolean indoor, Boolean dual, String name, String floorplan, Temporal.DateTime date, Integer noUnknown, Integer noGsm, Integer noWcdma, Integer noLte, Integer no5G) {
    this.id = id;
    this.owner = owner;
    this.userID = userID;
    this.sharedWith = sharedWith;
    this.indoor = indoor;
    this.dual = dual;
    this.name = name;
    this.floorplan = floorplan;
    this.date = date;
    this.noUnknown = noUnknown;
    this.noGsm = noGsm;
    this.noWcdma = noWcdma;
    this.noLte = noLte;
    this.no5G = no5G;
  }
  
  // Compares the fourteen scalar fields one by one with null-tolerant equality. The two
  // relationship lists are not compared, so two logfiles that differ only in their measurement
  // lists are equal.
  @Override
   public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
      Logfile logfile = (Logfile) obj;
      return ObjectsCompat.equals(getId(), logfile.getId()) &&
              ObjectsCompat.equals(getOwner(), logfile.getOwner()) &&
              ObjectsCompat.equals(getUserId(), logfile.getUserId()) &&
              ObjectsCompat.equals(getSharedWith(), logfile.getSharedWith()) &&
              ObjectsCompat.equals(getIndoor(), logfile.getIndoor()) &&
              ObjectsCompat.equals(getDual(), logfile.getDual()) &&
              ObjectsCompat.equals(getName(), logfile.getName()) &&
              ObjectsCompat.equals(getFloorplan(), logfile.getFloorplan()) &&
              ObjectsCompat.equals(getDate(), logfile.getDate()) &&
              ObjectsCompat.equals(getNoUnknown(), logfile.getNoUnknown()) &&
              ObjectsCompat.equals(getNoGsm(), logfile.getNoGsm()) &&
              ObjectsCompat.equals(getNoWcdma(), logfile.getNoWcdma()) &&
              ObjectsCompat.equals(getNoLte(), logfile.getNoLte()) &&
              ObjectsCompat.equals(getNo5G(), logfile.getNo5G());
      }
  }
  
  // Hashes the joined string forms of the same fourteen fields that equals uses, with null written
  // as "null". There are no separators, so name "ab" with floorplan "c" and name "a" with
  // floorplan "bc" give the same string and hash when all other fields match; equals still tells
  // them apart.
  @Override
   public int hashCode() {
    return new StringBuilder()
      .append(getId())
      .append(getOwner())
      .append(getUserId())
      .append(getSharedWith())
      .append(getIndoor())
      .append(getDual())
      .append(getName())
      .append(getFloorplan())
      .append(getDate())
      .append(getNoUnknown())
      .append(getNoGsm())
      .append(getNoWcdma())
      .append(getNoLte())
      .append(getNo5G())
      .toString()
      .hashCode();
  }
  
  // Fields print in declaration order with ", " between them. The relationship lists are left out,
  // so printing never walks the measurements.
  @Override
   public String toString() {
    return new StringBuilder()
      .append("Logfile {")
      .append("id=" + String.valueOf(getId()) + ", ")
      .append("owner=" + String.valueOf(getOwner()) + ", ")
      .append("userID=" + String.valueOf(getUserId()) + ", ")
      .append("sharedWith=" + String.valueOf(getSharedWith()) + ", ")
      .append("indoor=" + String.valueOf(getIndoor()) + ", ")
      .append("dual=" + String.valueOf(getDual()) + ", ")
      .append("name=" + String.valueOf(getName()) + ", ")
      .append("floorplan=" + String.valueOf(getFloorplan()) + ", ")
      .append("date=" + String.valueOf(getDate()) + ", ")
      .append("noUnknown=" + String.valueOf(getNoUnknown()) + ", ")
      .append("noGsm=" + String.valueOf(getNoGsm()) + ", ")
      .append("noWcdma=" + String.valueOf(getNoWcdma()) + ", ")
      .append("noLte=" + String.valueOf(getNoLte()) + ", ")
      .append("no5G=" + String.valueOf(getNo5G()))
      .append("}")
      .toString();
  }
  
  // Returned as UserIdStep so that the first call must be userId. Each step's return type exposes
  // only the next setter, and build() becomes available only after noLte.
  public static UserIdStep builder() {
      return new Builder();
  }
  
  /**
   * WARNING: This method should not be used to build an instance of this object for a CREATE mutation.
   * This is a convenience method to return an instance of the object with only its ID populated
   * to be used in the context of a parameter in a delete mutation or referencing a foreign key
   * in a relationship.
   * @param id the id of the existing item this instance will represent
   * @return an instance of this model with only ID populated
   * @throws IllegalArgumentException Checks that ID is in the proper format
   */
  public static Logfile justId(String id) {
    // UUID.fromString rejects a null or malformed id, and either error is rethrown as
    // IllegalArgumentException. For example "abc" fails, while a 36-character hyphenated hex
    // string passes.
    try {
      UUID.fromString(id); // Check that ID is in the UUID format - if not an exception is thrown
    } catch (Exception exception) {
      throw new IllegalArgumentException(
              "Model IDs must be unique in the format of UUID. This method is for creating instances " +
              "of an existing object with only its ID field for sending as a mutation parameter. When " +
              "creating a new object, use the standard builder method and leave the ID field blank."
      );
    }
    // Every other field stays null, which skips the builder's null checks. Such an instance works
    // as a reference or a delete parameter but carries no data.
    return new Logfile(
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
      null
    );
  }
  
  // Passes every current field, id included, so build() on the result keeps this id instead of
  // drawing a new UUID. On an instance from justId, the copy builder's required setters receive
  // null and throw NullPointerException.
  public CopyOfBuilder copyOfBuilder() {
    return new CopyOfBuilder(id,
      owner,
      userID,
      sharedWith,
      indoor,
      dual,
      name,
      floorplan,
      date,
      noUnknown,
      noGsm,
      noWcdma,
      noLte,
      no5G);
  }
  // Required-field steps, one per interface. Each returns the next step, in the order userId,
  // indoor, dual, name, floorplan, date, noUnknown, noGsm, noWcdma, noLte.
  public interface UserIdStep {
    IndoorStep userId(String userId);
  }
  

  public interface IndoorStep {
    DualStep indoor(Boolean indoor);
  }
  

  public interface DualStep {
    NameStep dual(Boolean dual);
  }
  

  public interface NameStep {
    FloorplanStep name(String name);
  }
  

  public interface FloorplanStep {
    DateStep floorplan(String floorplan);
  }
  

  public interface DateStep {
    NoUnknownStep date(Temporal.DateTime date);
  }
  

  public interface NoUnknownStep {
    NoGsmStep noUnknown(Integer noUnknown);
  }
  

  public interface NoGsmStep {
    NoWcdmaStep noGsm(Integer noGsm);
  }
  

  public interface NoWcdmaStep {
    NoLteStep noWcdma(Integer noWcdma);
  }
  

  public interface NoLteStep {
    BuildStep noLte(Integer noLte);
  }
  

  // Final step. id, owner, sharedWith and no5G are optional and each returns BuildStep, so they
  // can be called in any order or repeated, with the last call winning.
  public interface BuildStep {
    Logfile build();
    BuildStep id(String id);
    BuildStep owner(String owner);
    BuildStep sharedWith(List<String> sharedWith);
    BuildStep no5G(Integer no5G);
  }
  

  // A single mutable object implements every step and returns itself. The step types therefore
  // only limit which calls compile, and a cast back to Builder would allow calls out of order.
  public static class Builder implements UserIdStep, IndoorStep, DualStep, NameStep, FloorplanStep, DateStep, NoUnknownStep, NoGsmStep, NoWcdmaStep, NoLteStep, BuildStep {
    private String id;
    private String userID;
    private Boolean indoor;
    private Boolean dual;
    private String name;
    private String floorplan;
    private Temporal.DateTime date;
    private Integer noUnknown;
    private Integer noGsm;
    private Integer noWcdma;
    private Integer noLte;
    private String owner;
    private List<String> sharedWith;
    private Integer no5G;
    @Override
     public Logfile build() {
        // An unset id gets a fresh random UUID, so two build() calls on the same builder without
        // id() give logfiles with different ids. An id set through id() is not checked for UUID
        // format here, unlike in justId.
        String id = this.id != null ? this.id : UUID.randomUUID().toString();
        
        return new Logfile(
          id,
          owner,
          userID,
          sharedWith,
          indoor,
          dual,
          name,
          floorplan,
          date,
          noUnknown,
          noGsm,
          noWcdma,
          noLte,
          no5G);
    }
    
    @Override
     public IndoorStep userId(String userId) {
        // Each required setter throws NullPointerException at once for null. A missing required
        // value therefore fails while the chain is being built, not at build() or when saving.
        Objects.requireNonNull(userId);
        this.userID = userId;
        return this;
    }
    
    @Override
     public DualStep indoor(Boolean indoor) {
        Objects.requireNonNull(indoor);
        this.indoor = indoor;
        return this;
    }
    
    @Override
     public NameStep dual(Boolean dual) {
        Objects.requireNonNull(dual);
        this.dual = dual;
        return this;
    }
    
    @Override
     public FloorplanStep name(String name) {
        Objects.requireNonNull(name);
        this.name = name;
        return this;
    }
    
    @Override
     public DateStep floorplan(String floorplan) {
        Objects.requireNonNull(floorplan);
        this.floorplan = floorplan;
        return this;
    }
    
    @Override
     public NoUnknownStep date(Temporal.DateTime date) {
        Objects.requireNonNull(date);
        this.date = date;
        return this;
    }
    
    @Override
     public NoGsmStep noUnknown(Integer noUnknown) {
        Objects.requireNonNull(noUnknown);
        this.noUnknown = noUnknown;
        return this;
    }
    
    @Override
     public NoWcdmaStep noGsm(Integer noGsm) {
        Objects.requireNonNull(noGsm);
        this.noGsm = noGsm;
        return this;
    }
    
    @Override
     public NoLteStep noWcdma(Integer noWcdma) {
        Objects.requireNonNull(noWcdma);
        this.noWcdma = noWcdma;
        return this;
    }
    
    @Override
     public BuildStep noLte(Integer noLte) {
        Objects.requireNonNull(noLte);
        this.noLte = noLte;
        return this;
    }
    
    /**
     * The optional setters accept null without a check, so passing null clears a value set earlier
     * in the chain.
     */
    @Override
     public BuildStep owner(String owner) {
        this.owner = owner;
        return this;
    }
    
    @Override
     public BuildStep sharedWith(List<String> sharedWith) {
        this.sharedWith = sharedWith;
        return this;
    }
    
    @Override
     public BuildStep no5G(Integer no5G) {
        this.no5G = no5G;
        return this;
    }
    
    /** 
     * @param id id
     * @return Current Builder instance, for fluent method chaining
     */
    public BuildStep id(String id) {
        this.id = id;
        return this;
    }
  }
  

  // A non-static inner class, created only through copyOfBuilder on an existing instance.
  public final class CopyOfBuilder extends Builder {
    private CopyOfBuilder(String id, String owner, String userId, List<String> sharedWith, Boolean indoor, Boolean dual, String name, String floorplan, Temporal.DateTime date, Integer noUnknown, Integer noGsm, Integer noWcdma, Integer noLte, Integer no5G) {
      // id is set first through the plain setter. The other values replay through the step chain
      // in its fixed order, so each required value passes the same null checks as in builder().
      super.id(id);
      super.userId(userId)
        .indoor(indoor)
        .dual(dual)
        .name(name)
        .floorplan(floorplan)
        .date(date)
        .noUnknown(noUnknown)
        .noGsm(noGsm)
        .noWcdma(noWcdma)
        .noLte(noLte)
        .owner(owner)
        .sharedWith(sharedWith)
        .no5G(no5G);
    }
    
    /**
     * The overrides narrow the return type to CopyOfBuilder so callers can change any field in any
     * order. Each cast holds because the superclass setters return this.
     */
    @Override
     public CopyOfBuilder userId(String userId) {
      return (CopyOfBuilder) super.userId(userId);
    }
    
    @Override
     public CopyOfBuilder indoor(Boolean indoor) {
      return (CopyOfBuilder) super.indoor(indoor);
    }
    
    @Override
     public CopyOfBuilder dual(Boolean dual) {
      return (CopyOfBuilder) super.dual(dual);
    }
    
    @Override
     public CopyOfBuilder name(String name) {
      return (CopyOfBuilder) super.name(name);
    }
    
    @Override
     public CopyOfBuilder floorplan(String floorplan) {
      return (CopyOfBuilder) super.floorplan(floorplan);
    }
    
    @Override
     public CopyOfBuilder date(Temporal.DateTime date) {
      return (CopyOfBuilder) super.date(date);
    }
    
    @Override
     public CopyOfBuilder noUnknown(Integer noUnknown) {
      return (CopyOfBuilder) super.noUnknown(noUnknown);
    }
    
    @Override
     public CopyOfBuilder noGsm(Integer noGsm) {
      return (CopyOfBuilder) super.noGsm(noGsm);
    }
    
    @Override
     public CopyOfBuilder noWcdma(Integer noWcdma) {
      return (CopyOfBuilder) super.noWcdma(noWcdma);
    }
    
    @Override
     public CopyOfBuilder noLte(Integer noLte) {
      return (CopyOfBuilder) super.noLte(noLte);
    }
    
    @Override
     public CopyOfBuilder owner(String owner) {
      return (CopyOfBuilder) super.owner(owner);
    }
    
    @Override
     public CopyOfBuilder sharedWith(List<String> sharedWith) {
      return (CopyOfBuilder) super.sharedWith(sharedWith);
    }
    
    @Override
     public CopyOfBuilder no5G(Integer no5G) {
      return (CopyOfBuilder) super.no5G(no5G);
    }
  }
  

  // Delegates to the default name provided by the Model interface.
  @Override
   public String getModelName() {
    return Model.super.getModelName();
  }
}
