/*
 * Pairs fixed attribute-id arrays with constants that name positions in them, so code reading
 * values fetched with one array can index them by name rather than by a bare number.
 */
package app.resources;

/** Styleable attribute arrays and the indices of their entries. */
public final class ResourceIds {
  /**
   * PRIMARY_INDEX_n equals n and addresses ATTRS_PRIMARY, whose nine entries span positions 0 to
   * 8; reordering that array means renumbering these constants to match.
   */
  public static final int PRIMARY_INDEX_0 = 0;
  public static final int PRIMARY_INDEX_1 = 1;
  public static final int PRIMARY_INDEX_2 = 2;
  public static final int PRIMARY_INDEX_3 = 3;
  public static final int PRIMARY_INDEX_4 = 4;
  public static final int PRIMARY_INDEX_5 = 5;
  public static final int PRIMARY_INDEX_6 = 6;
  public static final int PRIMARY_INDEX_7 = 7;
  public static final int PRIMARY_INDEX_8 = 8;
  public static final int SECONDARY_INDEX_0 = 0;
  public static final int SECONDARY_INDEX_1 = 1;
  public static final int SECONDARY_INDEX_2 = 2;
  public static final int SECONDARY_INDEX_3 = 3;
  /**
   * Tertiary constants start at 1, leaving position 0 of ATTRS_TERTIARY without a name.
   */
  public static final int TERTIARY_INDEX_1 = 1;
  public static final int TERTIARY_INDEX_2 = 2;
  public static final int TERTIARY_INDEX_3 = 3;
  public static final int SINGLE_INDEX_0 = 0;
  public static final int PAIR_INDEX_0 = 0;
  public static final int PAIR_INDEX_1 = 1;
  public static final int[] ATTRS_PRIMARY = new int[]{
      android.R.attr.id,
      2130968890,
      2130968943,
      2130968953,
      2130969111,
      2130969350,
      2130969351,
      2130969352,
      2130969353
  };
  public static final int[] ATTRS_SECONDARY = new int[]{
      android.R.attr.name,
      android.R.attr.defaultValue,
      2130968633,
      2130969306
  };
  public static final int[] ATTRS_TERTIARY = new int[]{
      android.R.attr.autoVerify,
      2130968578,
      2130969251,
      2130969646
  };
  public static final int[] ATTRS_SINGLE = new int[]{
      2130969458
  };
  /**
   * Label sits first and id second, so PAIR_INDEX_0 reads the label and PAIR_INDEX_1 reads the id.
   */
  public static final int[] ATTRS_PAIR = new int[]{android.R.attr.label,
          android.R.attr.id
  };
}
