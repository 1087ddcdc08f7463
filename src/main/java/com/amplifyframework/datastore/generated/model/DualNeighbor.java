/*
 * Holds one immutable DualNeighbor record: a required system string and serving flag, optional
 * owner, cell id and twelve Integer readings, plus a link to its DualMeasurement. Instances come
 * from a staged builder, where system() and then serving() must be called before any optional
 * setter or build(). build() assigns a random UUID when no id was given. justId makes an instance
 * with only the id set, and copyOfBuilder seeds a builder from an existing instance so a changed
 * copy can be built. The QueryField constants name the stored fields for query predicates, and
 * equals, hashCode and toString each cover all sixteen fields.
 */
package com.amplifyframework.datastore.generated.model;

import com.amplifyframework.core.model.AuthStrategy;
import com.amplifyframework.core.model.Model;
import com.amplifyframework.core.model.ModelOperation;
import com.amplifyframework.core.model.annotations.AuthRule;
import com.amplifyframework.core.model.annotations.BelongsTo;
import com.amplifyframework.core.model.annotations.Index;
import com.amplifyframework.core.model.annotations.Indexes;
import com.amplifyframework.core.model.annotations.ModelConfig;
import com.amplifyframework.core.model.annotations.ModelField;
import com.amplifyframework.core.model.query.predicate.QueryField;

import androidx.core.util.ObjectsCompat;

import java.util.Objects;
import java.util.UUID;

/** This is an auto generated class representing the DualNeighbor type in your schema. */
@Indexes({@Index(name = "byDualMeasurement", fields = {"measurementID"}), @Index(name = "dualNeighborsByOwner", fields = {"owner"})})
@ModelConfig(pluralName = "DualNeighbors", authRules = {
  @AuthRule(allow = AuthStrategy.OWNER, ownerField = "owner", identityClaim = "cognito:username", provider = "userPools", operations = { ModelOperation.CREATE, ModelOperation.UPDATE, ModelOperation.DELETE, ModelOperation.READ }),
  @AuthRule(allow = AuthStrategy.PRIVATE, operations = { ModelOperation.READ })
})
public final class DualNeighbor implements Model {
  // Each constant binds the model name "DualNeighbor" to one stored field name for building query
  // predicates. MEASUREMENT names "measurementID", the key given as the targetName in @BelongsTo
  // and used by the byDualMeasurement index, not the Java field "measurement".
  public static final QueryField ID = QueryField.field("DualNeighbor", "id");
  public static final QueryField OWNER = QueryField.field("DualNeighbor", "owner");
  public static final QueryField MEASUREMENT = QueryField.field("DualNeighbor", "measurementID");
  public static final QueryField SYSTEM = QueryField.field("DualNeighbor", "system");
  public static final QueryField SERVING = QueryField.field("DualNeighbor", "serving");
  public static final QueryField CELLID = QueryField.field("DualNeighbor", "cellid");
  public static final QueryField BSIC = QueryField.field("DualNeighbor", "bsic");
  public static final QueryField BCCH = QueryField.field("DualNeighbor", "bcch");
  public static final QueryField RSSI = QueryField.field("DualNeighbor", "rssi");
  public static final QueryField PSC = QueryField.field("DualNeighbor", "psc");
  public static final QueryField UARFCN = QueryField.field("DualNeighbor", "uarfcn");
  public static final QueryField RSCP = QueryField.field("DualNeighbor", "rscp");
  public static final QueryField PCI = QueryField.field("DualNeighbor", "pci");
  public static final QueryField EARFCN = QueryField.field("DualNeighbor", "earfcn");
  public static final QueryField RSRP = QueryField.field("DualNeighbor", "rsrp");
  public static final QueryField RSRQ = QueryField.field("DualNeighbor", "rsrq");
  // Required by the schema annotation; build() guarantees a value by generating a random UUID when
  // none was set.
  private final @ModelField(targetType="ID", isRequired = true) String id;
  private final @ModelField(targetType="String") String owner;
  // Held as the related object, while the stored key is "measurementID" per @BelongsTo, so queries
  // on the relation go through MEASUREMENT.
  private final @ModelField(targetType="DualMeasurement") @BelongsTo(targetName = "measurementID", type = DualMeasurement.class) DualMeasurement measurement;
  // The builder rejects null for system and serving, but the private constructor does not check
  // them, so instances from justId carry null here.
  private final @ModelField(targetType="String", isRequired = true) String system;
  private final @ModelField(targetType="Boolean", isRequired = true) Boolean serving;
  private final @ModelField(targetType="String") String cellid;
  // The remaining readings are boxed Integers, so null means "not set" and stays distinct from 0.
  private final @ModelField(targetType="Int") Integer bsic;
  private final @ModelField(targetType="Int") Integer bcch;
  private final @ModelField(targetType="Int") Integer rssi;
  private final @ModelField(targetType="Int") Integer psc;
  private final @ModelField(targetType="Int") Integer uarfcn;
  private final @ModelField(targetType="Int") Integer rscp;
  private final @ModelField(targetType="Int") Integer pci;
  private final @ModelField(targetType="Int") Integer earfcn;
  private final @ModelField(targetType="Int") Integer rsrp;
  private final @ModelField(targetType="Int") Integer rsrq;
  
  // The return type is SystemStep, so the compiler forces the order system() then serving() before
  // build() is reachable, e.g. builder().system("x").serving(true).build().
  public static SystemStep builder() {
      return new Builder();
  }
  
  /** 
   * WARNING: This method should not be used to build an instance of this object for a CREATE mutation.
   * This is a convenience method to return an instance of the object with only its ID populated
   * to be used in the context of a parameter in a mutation.
   * @param id the id of the existing item this instance will represent
   * @return an instance of this model with only ID populated
   */
  public static DualNeighbor justId(String id) {
    // UUID.fromString throws on text that is not a UUID; any exception from this parse is turned
    // into an IllegalArgumentException with the message below, and the parsed value itself is
    // discarded.
    try {
	    UUID.fromString(id); // Check that ID is in the UUID format - if not an exception is thrown
    } catch (Exception exception) {
      throw new IllegalArgumentException(
              "Model IDs must be unique in the format of UUID. This method is for creating instances " +
              "of an existing object with only its ID field for sending as a mutation parameter. When " +
              "creating a new object, use the standard builder method and leave the ID field blank."
      );
    }
    // Every field except id is null, including the required system and serving, because the
    // private constructor skips the builder's null checks. Such an instance never equals a fully
    // built one with the same id, since equals compares all fields.
    return new DualNeighbor(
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
      null
    );
  }
  
  // Passes every current field, id included, to CopyOfBuilder, so build() on it keeps the same id
  // instead of generating a new one, and only the setters called afterwards change values.
  public CopyOfBuilder copyOfBuilder() {
    return new CopyOfBuilder(id,
      owner,
      measurement,
      system,
      serving,
      cellid,
      bsic,
      bcch,
      rssi,
      psc,
      uarfcn,
      rscp,
      pci,
      earfcn,
      rsrp,
      rsrq);
  }
  // Each step interface exposes one setter whose return type is the next step, which is how the
  // required fields are enforced at compile time.
  public interface SystemStep {
    ServingStep system(String system);
  }
  

  public interface ServingStep {
    BuildStep serving(Boolean serving);
  }
  

  // Optional setters can be called in any order and repeatedly, and the last value wins; each
  // returns BuildStep so chaining can end in build().
  public interface BuildStep {
    DualNeighbor build();
    BuildStep id(String id);
    BuildStep owner(String owner);
    BuildStep measurement(DualMeasurement measurement);
    BuildStep cellid(String cellid);
    BuildStep bsic(Integer bsic);
    BuildStep bcch(Integer bcch);
    BuildStep rssi(Integer rssi);
    BuildStep psc(Integer psc);
    BuildStep uarfcn(Integer uarfcn);
    BuildStep rscp(Integer rscp);
    BuildStep pci(Integer pci);
    BuildStep earfcn(Integer earfcn);
    BuildStep rsrp(Integer rsrp);
    BuildStep rsrq(Integer rsrq);
  }
  

  // One mutable object implements all three steps and returns itself from every setter, so the
  // staged interfaces only narrow what the caller can see, not which object is used.
  public static class Builder implements SystemStep, ServingStep, BuildStep {
    private String id;
    private String system;
    private Boolean serving;
    private String owner;
    private DualMeasurement measurement;
    private String cellid;
    private Integer bsic;
    private Integer bcch;
    private Integer rssi;
    private Integer psc;
    private Integer uarfcn;
    private Integer rscp;
    private Integer pci;
    private Integer earfcn;
    private Integer rsrp;
    private Integer rsrq;
    @Override
     public DualNeighbor build() {
        // The id is chosen at build time, so calling build() twice on a builder with no id set
        // yields two instances with different random ids.
        String id = this.id != null ? this.id : UUID.randomUUID().toString();
        
        return new DualNeighbor(
          id,
          owner,
          measurement,
          system,
          serving,
          cellid,
          bsic,
          bcch,
          rssi,
          psc,
          uarfcn,
          rscp,
          pci,
          earfcn,
          rsrp,
          rsrq);
    }
    
    @Override
     public ServingStep system(String system) {
        // Throws NullPointerException on null, so any instance made through the builder always has
        // a non-null system.
        Objects.requireNonNull(system);
        this.system = system;
        return this;
    }
    
    @Override
     public BuildStep serving(Boolean serving) {
        // Same rule as system(): a null serving flag throws NullPointerException before it is
        // stored.
        Objects.requireNonNull(serving);
        this.serving = serving;
        return this;
    }
    
    /**
     * Unlike justId, no UUID format check is done here; setting null just falls back to a random
     * UUID in build().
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
     public BuildStep measurement(DualMeasurement measurement) {
        this.measurement = measurement;
        return this;
    }
    
    @Override
     public BuildStep cellid(String cellid) {
        this.cellid = cellid;
        return this;
    }
    
    @Override
     public BuildStep bsic(Integer bsic) {
        this.bsic = bsic;
        return this;
    }
    
    @Override
     public BuildStep bcch(Integer bcch) {
        this.bcch = bcch;
        return this;
    }
    
    @Override
     public BuildStep rssi(Integer rssi) {
        this.rssi = rssi;
        return this;
    }
    
    @Override
     public BuildStep psc(Integer psc) {
        this.psc = psc;
        return this;
    }
    
    @Override
     public BuildStep uarfcn(Integer uarfcn) {
        this.uarfcn = uarfcn;
        return this;
    }
    
    @Override
     public BuildStep rscp(Integer rscp) {
        this.rscp = rscp;
        return this;
    }
    
    @Override
     public BuildStep pci(Integer pci) {
        this.pci = pci;
        return this;
    }
    
    @Override
     public BuildStep earfcn(Integer earfcn) {
        this.earfcn = earfcn;
        return this;
    }
    
    @Override
     public BuildStep rsrp(Integer rsrp) {
        this.rsrp = rsrp;
        return this;
    }
    
    @Override
     public BuildStep rsrq(Integer rsrq) {
        this.rsrq = rsrq;
        return this;
    }
  }
  

  // An inner, non-static class, so each instance keeps a reference to the DualNeighbor it was
  // created from; the private constructor limits creation to copyOfBuilder().
  public final class CopyOfBuilder extends Builder {
    private CopyOfBuilder(String id, String owner, DualMeasurement measurement, String system, Boolean serving, String cellid, Integer bsic, Integer bcch, Integer rssi, Integer psc, Integer uarfcn, Integer rscp, Integer pci, Integer earfcn, Integer rsrp, Integer rsrq) {
      // The id is set first through the plain setter. system() and serving() then run their null
      // checks, so copying an instance whose system or serving is null, such as a justId result,
      // throws NullPointerException here.
      super.id(id);
      // The chain starts from the ServingStep returned by super.system, but calls dispatch to this
      // class's overrides, which delegate back to Builder and return the same object.
      super.system(system)
        .serving(serving)
        .owner(owner)
        .measurement(measurement)
        .cellid(cellid)
        .bsic(bsic)
        .bcch(bcch)
        .rssi(rssi)
        .psc(psc)
        .uarfcn(uarfcn)
        .rscp(rscp)
        .pci(pci)
        .earfcn(earfcn)
        .rsrp(rsrp)
        .rsrq(rsrq);
    }
    
    /**
     * Each override narrows the return type to CopyOfBuilder, so after copying, any field, system
     * and serving included, can be set in any order; the cast always holds because Builder's
     * setters return this.
     */
    @Override
     public CopyOfBuilder system(String system) {
      return (CopyOfBuilder) super.system(system);
    }
    
    @Override
     public CopyOfBuilder serving(Boolean serving) {
      return (CopyOfBuilder) super.serving(serving);
    }
    
    @Override
     public CopyOfBuilder owner(String owner) {
      return (CopyOfBuilder) super.owner(owner);
    }
    
    @Override
     public CopyOfBuilder measurement(DualMeasurement measurement) {
      return (CopyOfBuilder) super.measurement(measurement);
    }
    
    @Override
     public CopyOfBuilder cellid(String cellid) {
      return (CopyOfBuilder) super.cellid(cellid);
    }
    
    @Override
     public CopyOfBuilder bsic(Integer bsic) {
      return (CopyOfBuilder) super.bsic(bsic);
    }
    
    @Override
     public CopyOfBuilder bcch(Integer bcch) {
      return (CopyOfBuilder) super.bcch(bcch);
    }
    
    @Override
     public CopyOfBuilder rssi(Integer rssi) {
      return (CopyOfBuilder) super.rssi(rssi);
    }
    
    @Override
     public CopyOfBuilder psc(Integer psc) {
      return (CopyOfBuilder) super.psc(psc);
    }
    
    @Override
     public CopyOfBuilder uarfcn(Integer uarfcn) {
      return (CopyOfBuilder) super.uarfcn(uarfcn);
    }
    
    @Override
     public CopyOfBuilder rscp(Integer rscp) {
      return (CopyOfBuilder) super.rscp(rscp);
    }
    
    @Override
     public CopyOfBuilder pci(Integer pci) {
      return (CopyOfBuilder) super.pci(pci);
    }
    
    @Override
     public CopyOfBuilder earfcn(Integer earfcn) {
      return (CopyOfBuilder) super.earfcn(earfcn);
    }
    
    @Override
     public CopyOfBuilder rsrp(Integer rsrp) {
      return (CopyOfBuilder) super.rsrp(rsrp);
    }
    
    @Override
     public CopyOfBuilder rsrq(Integer rsrq) {
      return (CopyOfBuilder) super.rsrq(rsrq);
    }
  }
  

  // Stores values without checks; only build() and justId call it, and the builder's checks on
  // system and serving are what keep those fields non-null.
  private DualNeighbor(String id, String owner, DualMeasurement measurement, String system, Boolean serving, String cellid, Integer bsic, Integer bcch, Integer rssi, Integer psc, Integer uarfcn, Integer rscp, Integer pci, Integer earfcn, Integer rsrp, Integer rsrq) {
    this.id = id;
    this.owner = owner;
    this.measurement = measurement;
    this.system = system;
    this.serving = serving;
    this.cellid = cellid;
    this.bsic = bsic;
    this.bcch = bcch;
    this.rssi = rssi;
    this.psc = psc;
    this.uarfcn = uarfcn;
    this.rscp = rscp;
    this.pci = pci;
    this.earfcn = earfcn;
    this.rsrp = rsrp;
    this.rsrq = rsrq;
  }
  
  @Override
   public String getModelName() {
      // Delegates to the Model interface's default implementation rather than returning a fixed
      // name.
      return Model.super.getModelName();
  }
  
  @Override
   public String getId() {
      return id;
  }
  
  public String getOwner() {
      return owner;
  }
  
  public DualMeasurement getMeasurement() {
      return measurement;
  }
  
  public String getSystem() {
      return system;
  }
  
  // Boxed Boolean, which is null only for instances built by justId.
  public Boolean getServing() {
      return serving;
  }
  
  public String getCellid() {
      return cellid;
  }
  
  public Integer getBsic() {
      return bsic;
  }
  
  public Integer getBcch() {
      return bcch;
  }
  
  public Integer getRssi() {
      return rssi;
  }
  
  public Integer getPsc() {
      return psc;
  }
  
  public Integer getUarfcn() {
      return uarfcn;
  }
  
  public Integer getRscp() {
      return rscp;
  }
  
  public Integer getPci() {
      return pci;
  }
  
  public Integer getEarfcn() {
      return earfcn;
  }
  
  public Integer getRsrp() {
      return rsrp;
  }
  
  public Integer getRsrq() {
      return rsrq;
  }
  
  @Override
   public boolean equals(Object obj) {
      // Same-reference shortcut. Because the class is final, the getClass comparison below only
      // accepts other DualNeighbor instances.
      if (this == obj) {
        return true;
      } else if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
      DualNeighbor dualNeighbor = (DualNeighbor) obj;
      // Compares all sixteen fields with null-tolerant equality. The measurement is compared with
      // DualMeasurement's own equals, so two neighbors with the same readings but different
      // related measurements are unequal.
      return ObjectsCompat.equals(getId(), dualNeighbor.getId()) &&
              ObjectsCompat.equals(getOwner(), dualNeighbor.getOwner()) &&
              ObjectsCompat.equals(getMeasurement(), dualNeighbor.getMeasurement()) &&
              ObjectsCompat.equals(getSystem(), dualNeighbor.getSystem()) &&
              ObjectsCompat.equals(getServing(), dualNeighbor.getServing()) &&
              ObjectsCompat.equals(getCellid(), dualNeighbor.getCellid()) &&
              ObjectsCompat.equals(getBsic(), dualNeighbor.getBsic()) &&
              ObjectsCompat.equals(getBcch(), dualNeighbor.getBcch()) &&
              ObjectsCompat.equals(getRssi(), dualNeighbor.getRssi()) &&
              ObjectsCompat.equals(getPsc(), dualNeighbor.getPsc()) &&
              ObjectsCompat.equals(getUarfcn(), dualNeighbor.getUarfcn()) &&
              ObjectsCompat.equals(getRscp(), dualNeighbor.getRscp()) &&
              ObjectsCompat.equals(getPci(), dualNeighbor.getPci()) &&
              ObjectsCompat.equals(getEarfcn(), dualNeighbor.getEarfcn()) &&
              ObjectsCompat.equals(getRsrp(), dualNeighbor.getRsrp()) &&
              ObjectsCompat.equals(getRsrq(), dualNeighbor.getRsrq());
      }
  }
  
  @Override
   public int hashCode() {
    // Appends each field's string form with no separators, with null appended as "null", then
    // hashes the text. Different records can collide, e.g. id "a" with owner "bc" and id "ab" with
    // owner "c" produce the same text, and so the same hash.
    return new StringBuilder()
      .append(getId())
      .append(getOwner())
      .append(getMeasurement())
      .append(getSystem())
      .append(getServing())
      .append(getCellid())
      .append(getBsic())
      .append(getBcch())
      .append(getRssi())
      .append(getPsc())
      .append(getUarfcn())
      .append(getRscp())
      .append(getPci())
      .append(getEarfcn())
      .append(getRsrp())
      .append(getRsrq())
      .toString()
      .hashCode();
  }
  
  @Override
   public String toString() {
    // String.valueOf prints null fields as "null". The measurement is printed through its own
    // toString, so its text is nested inside this one.
    return new StringBuilder()
      .append("DualNeighbor {")
      .append("id=" + String.valueOf(getId()) + ", ")
      .append("owner=" + String.valueOf(getOwner()) + ", ")
      .append("measurement=" + String.valueOf(getMeasurement()) + ", ")
      .append("system=" + String.valueOf(getSystem()) + ", ")
      .append("serving=" + String.valueOf(getServing()) + ", ")
      .append("cellid=" + String.valueOf(getCellid()) + ", ")
      .append("bsic=" + String.valueOf(getBsic()) + ", ")
      .append("bcch=" + String.valueOf(getBcch()) + ", ")
      .append("rssi=" + String.valueOf(getRssi()) + ", ")
      .append("psc=" + String.valueOf(getPsc()) + ", ")
      .append("uarfcn=" + String.valueOf(getUarfcn()) + ", ")
      .append("rscp=" + String.valueOf(getRscp()) + ", ")
      .append("pci=" + String.valueOf(getPci()) + ", ")
      .append("earfcn=" + String.valueOf(getEarfcn()) + ", ")
      .append("rsrp=" + String.valueOf(getRsrp()) + ", ")
      .append("rsrq=" + String.valueOf(getRsrq()))
      .append("}")
      .toString();
  }
}
