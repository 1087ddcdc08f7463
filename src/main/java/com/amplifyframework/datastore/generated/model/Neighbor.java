/*
 * Holds one immutable neighbor-cell record tied to a Measurement through measurementID, annotated
 * so the Amplify DataStore can map, index and authorize it. The owner field is matched against the
 * cognito:username claim for create, read, update and delete, and the PRIVATE rule adds read
 * access for authenticated users. New instances come from the staged builder, which forces system
 * and then serving before the optional fields and build. justId makes an id-only reference, and
 * copyOfBuilder seeds a builder from an existing instance so it can be edited. equals, hashCode
 * and toString all walk the same sixteen fields in declaration order.
 */
package com.amplifyframework.datastore.generated.model;

import static com.amplifyframework.core.model.query.predicate.QueryField.field;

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

/** This is an auto generated class representing the Neighbor type in your schema. */
@Indexes({@Index(name = "byMeasurement", fields = {"measurementID"}), @Index(name = "neighborsByOwner", fields = {"owner"})})
@ModelConfig(authRules = {
  @AuthRule(allow = AuthStrategy.OWNER, identityClaim = "cognito:username", ownerField = "owner", operations = {ModelOperation.CREATE, ModelOperation.UPDATE, ModelOperation.DELETE, ModelOperation.READ}, provider = "userPools"),
  @AuthRule(allow = AuthStrategy.PRIVATE, operations = {ModelOperation.READ})
}, pluralName = "Neighbors")
public final class Neighbor implements Model {
  // Query field handles for building predicates against stored Neighbor columns; each pairs the
  // model name with the stored field name.
  public static final QueryField ID = field("Neighbor", "id");
  public static final QueryField OWNER = field("Neighbor", "owner");
  // Points at measurementID, the key named in @BelongsTo and covered by the byMeasurement index,
  // not at the Measurement object, so predicates on it filter by the parent's id.
  public static final QueryField MEASUREMENT = field("Neighbor", "measurementID");
  public static final QueryField SYSTEM = field("Neighbor", "system");
  public static final QueryField SERVING = field("Neighbor", "serving");
  public static final QueryField CELLID = field("Neighbor", "cellid");
  public static final QueryField BSIC = field("Neighbor", "bsic");
  public static final QueryField BCCH = field("Neighbor", "bcch");
  public static final QueryField RSSI = field("Neighbor", "rssi");
  public static final QueryField PSC = field("Neighbor", "psc");
  public static final QueryField UARFCN = field("Neighbor", "uarfcn");
  public static final QueryField RSCP = field("Neighbor", "rscp");
  public static final QueryField PCI = field("Neighbor", "pci");
  public static final QueryField EARFCN = field("Neighbor", "earfcn");
  public static final QueryField RSRP = field("Neighbor", "rsrp");
  public static final QueryField RSRQ = field("Neighbor", "rsrq");
  // Required; build fills it with a random UUID when none is given, and justId rejects any value
  // that UUID.fromString cannot parse.
  private final @ModelField(targetType="ID", isRequired = true) String id;
  private final @ModelField(targetType="String") String owner;
  // Held in memory as the whole Measurement object, while @BelongsTo ties it to the measurementID
  // key in storage.
  private final @ModelField(targetType="Measurement") @BelongsTo(targetName = "measurementID", type = Measurement.class) Measurement measurement;
  // system and serving are the only fields besides id marked required; the builder enforces them
  // through null checks in its first two stages.
  private final @ModelField(targetType="String", isRequired = true) String system;
  private final @ModelField(targetType="Boolean", isRequired = true) Boolean serving;
  // The remaining fields are optional and may stay null; boxed Integer keeps null distinct from 0.
  private final @ModelField(targetType="String") String cellid;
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
  @Override
  public String getId() {
      return id;
  }
  
  public String getOwner() {
      return owner;
  }
  
  public Measurement getMeasurement() {
      return measurement;
  }
  
  public String getSystem() {
      return system;
  }
  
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
  
  // Private, so instances come only from Builder.build or justId; it copies each argument straight
  // into the final fields with no checks.
  private Neighbor(String id, String owner, Measurement measurement, String system, Boolean serving, String cellid, Integer bsic, Integer bcch, Integer rssi, Integer psc, Integer uarfcn, Integer rscp, Integer pci, Integer earfcn, Integer rsrp, Integer rsrq) {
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
  
  // Two Neighbors are equal only when they have the same runtime class and all sixteen fields
  // match under ObjectsCompat.equals, which treats two nulls as equal; a shared id alone does not
  // make them equal.
  @Override
   public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
      Neighbor neighbor = (Neighbor) obj;
      return ObjectsCompat.equals(getId(), neighbor.getId()) &&
              ObjectsCompat.equals(getOwner(), neighbor.getOwner()) &&
              ObjectsCompat.equals(getMeasurement(), neighbor.getMeasurement()) &&
              ObjectsCompat.equals(getSystem(), neighbor.getSystem()) &&
              ObjectsCompat.equals(getServing(), neighbor.getServing()) &&
              ObjectsCompat.equals(getCellid(), neighbor.getCellid()) &&
              ObjectsCompat.equals(getBsic(), neighbor.getBsic()) &&
              ObjectsCompat.equals(getBcch(), neighbor.getBcch()) &&
              ObjectsCompat.equals(getRssi(), neighbor.getRssi()) &&
              ObjectsCompat.equals(getPsc(), neighbor.getPsc()) &&
              ObjectsCompat.equals(getUarfcn(), neighbor.getUarfcn()) &&
              ObjectsCompat.equals(getRscp(), neighbor.getRscp()) &&
              ObjectsCompat.equals(getPci(), neighbor.getPci()) &&
              ObjectsCompat.equals(getEarfcn(), neighbor.getEarfcn()) &&
              ObjectsCompat.equals(getRsrp(), neighbor.getRsrp()) &&
              ObjectsCompat.equals(getRsrq(), neighbor.getRsrq());
      }
   }
  
  // Appends each field's text, with null written as "null", into one string and hashes that
  // string, so equal String, Boolean and Integer values give equal text. Fields run together
  // without separators: cellid "1" with bsic 23 and cellid "12" with bsic 3 both contribute "123"
  // and collide, and equals still tells them apart.
  @Override
   public int hashCode() {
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
  
  // Renders the fields in declaration order; String.valueOf prints nulls as "null", and
  // measurement appears through its own toString.
  @Override
   public String toString() {
    return new StringBuilder()
      .append("Neighbor {")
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
  
  // The SystemStep return type lets the compiler accept only system(...) first, then serving(...),
  // and only then the optional setters and build; builder().system("x").serving(true).build() is
  // the shortest valid chain.
  public static SystemStep builder() {
      return new Builder();
  }
  
  /**
   * Use {@link #builder()} to create new instance and {@link #copyOfBuilder()} to use the builder with an existing instance.
   * WARNING: Do not set ID when creating a new object. Leave this blank and one will be auto generated for you.
   * This should only be set when referring to an already existing object.
   * @param id id
   * @return a Neighbor holding only the given id
   */
  public static Neighbor justId(String id) {
    // UUID.fromString serves only as a validator and its result is discarded; any exception it
    // throws, including the one for a null id, is replaced by IllegalArgumentException.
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
    // Every field except id is null, including system and serving, which the builder would refuse;
    // copyOfBuilder on such an instance therefore throws NullPointerException when the copy
    // re-runs system(null).
    return new Neighbor(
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
  
  // Passes every current value, id included, into a new CopyOfBuilder, so build keeps the same id
  // and returns the same record with any changed fields; system and serving must be non-null here
  // or the constructor throws.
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
  // First stage, returned by builder(); system rejects null with NullPointerException.
  public interface SystemStep {
    ServingStep system(String system);
  }
  

  // Second stage; serving also rejects null.
  public interface ServingStep {
    BuildStep serving(Boolean serving);
  }
  

  // Final stage, reached only after both required values are set; each optional setter returns
  // this stage, so the setters can be chained in any order before build.
  public interface BuildStep {
    Neighbor build();
    BuildStep id(String id);
    BuildStep owner(String owner);
    BuildStep measurement(Measurement measurement);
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
  

  // One mutable object implements all three stages and returns itself from every setter, so the
  // stage interfaces only limit which calls the compiler allows. The null checks sit in system and
  // serving, not in build, so they hold only on the staged path; a Builder created with new and
  // built at once yields null system and serving.
  public static class Builder implements SystemStep, ServingStep, BuildStep {
    private String id;
    private String owner;
    private Measurement measurement;
    private String system;
    private Boolean serving;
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
    /**
     * Reads the builder's fields when called, so calling build twice without an id gives two
     * objects with different random ids; an id set through id(...) is used as given, without the
     * UUID check that justId applies.
     */
    @Override
     public Neighbor build() {
        String id = this.id != null ? this.id : UUID.randomUUID().toString();
        
        return new Neighbor(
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
        Objects.requireNonNull(system);
        this.system = system;
        return this;
    }
    
    @Override
     public BuildStep serving(Boolean serving) {
        Objects.requireNonNull(serving);
        this.serving = serving;
        return this;
    }
    
    /**
     * Accepts null, which makes build generate a fresh UUID.
     */
    @Override
     public BuildStep id(String id) {
        this.id = id;
        return this;
    }
    
    /**
     * Optional setters store the value as given, null included, so passing null clears a value
     * that CopyOfBuilder copied in.
     */
    @Override
     public BuildStep owner(String owner) {
        this.owner = owner;
        return this;
    }
    
    @Override
     public BuildStep measurement(Measurement measurement) {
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
  

  // Non-static inner class, so each copy builder keeps a reference to the Neighbor that created
  // it; its private constructor lets only copyOfBuilder make one.
  public final class CopyOfBuilder extends Builder {
    private CopyOfBuilder(String id, String owner, Measurement measurement, String system, Boolean serving, String cellid, Integer bsic, Integer bcch, Integer rssi, Integer psc, Integer uarfcn, Integer rscp, Integer pci, Integer earfcn, Integer rsrp, Integer rsrq) {
      // id is set on its own because the chain must start with system, whose ServingStep result
      // has no id method; the chain then replays every other field and runs the same null checks
      // on system and serving.
      super.id(id);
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
     * Each override narrows the return type to CopyOfBuilder so chained calls keep the copy
     * builder's type; the cast holds because the Builder method returns this.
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
     public CopyOfBuilder measurement(Measurement measurement) {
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
  
}
