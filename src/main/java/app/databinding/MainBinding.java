/*
 * Wraps the main screen layout so callers reach the bottom navigation, the page container and two
 * groups of SIM text views and panels through fields. The inflate overloads inflate activity_main,
 * attach it if asked and pass the root to bind. bind resolves 39 child views one by one in a fixed
 * order and builds the binding only after every one is found. If any is absent, bind throws
 * instead of returning a partial binding. Because the constructor receives only views that were
 * found, every public field is non-null for the binding's whole life.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixdenia.accentlite.R;
import util.ViewFinder;

/**
 * Holds the views of the main screen layout, found once by id so callers use the fields directly.
 * The constructor is private, so instances come only from bind or inflate.
 */
public final class MainBinding {
  /**
   * Top of activity_main. bind casts the root to this type only after all child lookups succeeded,
   * so a root of another type fails last, with a ClassCastException.
   */
  private final LinearLayout root;

  /**
   * Looked up first, so if it is absent it is reported before any SIM view is checked.
   */
  public final BottomNavigationView bottomNavigation;

  /**
   * The sim1 fields and the sim2 fields after them cover the same items for each SIM, with one
   * exception: sim1CellName has no sim2 counterpart.
   */
  public final TextView sim1CellId;

  public final TextView sim1CellName;

  public final TextView sim1Channel;

  /**
   * Each label is a separate view from its value (here sim1Channel), so a title and its value text
   * are held apart.
   */
  public final TextView sim1ChannelLabel;

  public final TextView sim1Lac;

  public final TextView sim1LacLabel;

  public final TextView sim1MccMnc;

  public final TextView sim1Operator;

  /**
   * sim1Panel and sim1SecondaryPanel are the only SIM 1 fields typed LinearLayout; all other SIM 1
   * fields are TextViews.
   */
  public final LinearLayout sim1Panel;

  public final TextView sim1Psc;

  public final TextView sim1PscLabel;

  public final TextView sim1Quality;

  public final TextView sim1Rnc;

  public final TextView sim1RncLabel;

  public final LinearLayout sim1SecondaryPanel;

  public final TextView sim1Signal;

  public final TextView sim1SignalLabel;

  public final TextView sim1Snr;

  public final TextView sim1Type;

  /**
   * First SIM 2 field. From here the names repeat the SIM 1 pattern with sim2, minus the cell-name
   * view.
   */
  public final TextView sim2CellId;

  public final TextView sim2Channel;

  public final TextView sim2ChannelLabel;

  public final TextView sim2Lac;

  public final TextView sim2LacLabel;

  public final TextView sim2MccMnc;

  public final TextView sim2Operator;

  /**
   * As for SIM 1, this panel and sim2SecondaryPanel are the only SIM 2 fields that are not
   * TextViews.
   */
  public final LinearLayout sim2Panel;

  public final TextView sim2Psc;

  public final TextView sim2PscLabel;

  public final TextView sim2Quality;

  public final TextView sim2Rnc;

  public final TextView sim2RncLabel;

  public final LinearLayout sim2SecondaryPanel;

  public final TextView sim2Signal;

  public final TextView sim2SignalLabel;

  public final TextView sim2Snr;

  public final TextView sim2Type;

  /**
   * Looked up last, so it is checked only once every SIM view has been found.
   */
  public final ViewPager2 viewPager;

  /**
   * Private and called only from bind, with every argument already checked for null. The final
   * fields therefore never change and are never null.
   */
  private MainBinding(LinearLayout root, BottomNavigationView bottomNavigation, TextView sim1CellId, TextView sim1CellName, TextView sim1Channel, TextView sim1ChannelLabel, TextView sim1Lac, TextView sim1LacLabel, TextView sim1MccMnc, TextView sim1Operator, LinearLayout sim1Panel, TextView sim1Psc, TextView sim1PscLabel, TextView sim1Quality, TextView sim1Rnc, TextView sim1RncLabel, LinearLayout sim1SecondaryPanel, TextView sim1Signal, TextView sim1SignalLabel, TextView sim1Snr, TextView sim1Type, TextView sim2CellId, TextView sim2Channel, TextView sim2ChannelLabel, TextView sim2Lac, TextView sim2LacLabel, TextView sim2MccMnc, TextView sim2Operator, LinearLayout sim2Panel, TextView sim2Psc, TextView sim2PscLabel, TextView sim2Quality, TextView sim2Rnc, TextView sim2RncLabel, LinearLayout sim2SecondaryPanel, TextView sim2Signal, TextView sim2SignalLabel, TextView sim2Snr, TextView sim2Type, ViewPager2 viewPager) {
    this.root = root;
    this.bottomNavigation = bottomNavigation;
    this.sim1CellId = sim1CellId;
    this.sim1CellName = sim1CellName;
    this.sim1Channel = sim1Channel;
    this.sim1ChannelLabel = sim1ChannelLabel;
    this.sim1Lac = sim1Lac;
    this.sim1LacLabel = sim1LacLabel;
    this.sim1MccMnc = sim1MccMnc;
    this.sim1Operator = sim1Operator;
    this.sim1Panel = sim1Panel;
    this.sim1Psc = sim1Psc;
    this.sim1PscLabel = sim1PscLabel;
    this.sim1Quality = sim1Quality;
    this.sim1Rnc = sim1Rnc;
    this.sim1RncLabel = sim1RncLabel;
    this.sim1SecondaryPanel = sim1SecondaryPanel;
    this.sim1Signal = sim1Signal;
    this.sim1SignalLabel = sim1SignalLabel;
    this.sim1Snr = sim1Snr;
    this.sim1Type = sim1Type;
    this.sim2CellId = sim2CellId;
    this.sim2Channel = sim2Channel;
    this.sim2ChannelLabel = sim2ChannelLabel;
    this.sim2Lac = sim2Lac;
    this.sim2LacLabel = sim2LacLabel;
    this.sim2MccMnc = sim2MccMnc;
    this.sim2Operator = sim2Operator;
    this.sim2Panel = sim2Panel;
    this.sim2Psc = sim2Psc;
    this.sim2PscLabel = sim2PscLabel;
    this.sim2Quality = sim2Quality;
    this.sim2Rnc = sim2Rnc;
    this.sim2RncLabel = sim2RncLabel;
    this.sim2SecondaryPanel = sim2SecondaryPanel;
    this.sim2Signal = sim2Signal;
    this.sim2SignalLabel = sim2SignalLabel;
    this.sim2Snr = sim2Snr;
    this.sim2Type = sim2Type;
    this.viewPager = viewPager;
  }

  /**
   * The same view that was passed to bind, cast to LinearLayout.
   */
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Without a parent the root gets no layout params from a container and is not attached.
   */
  public static MainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. With true, inflate would return the parent
    // rather than the layout root, and bind needs the root.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every id below must exist. The first null result breaks to the throw, with id naming that view.
   */
  public static MainBinding bind(View rootView) {
    // Reassigned before each lookup, so after a break it holds the id that was not found.
    int id;
    // A labeled block, not a loop: break missingId jumps past the return to the code after the
    // block.
    missingId: {
      // Lookups follow the alphabetical order of the id names. When several views are absent, only
      // the first in this order is reported. For example, with both sim2_lac and view_pager
      // absent, the message names sim2_lac.
      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewFinder.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      // Each lookup searches under rootView only, and a null result ends the whole bind.
      id = R.id.sim1_cell_id;
      TextView sim1CellId = ViewFinder.findChildViewById(rootView, id);
      if (sim1CellId == null) {
        break missingId;
      }

      id = R.id.sim1_cell_name;
      TextView sim1CellName = ViewFinder.findChildViewById(rootView, id);
      if (sim1CellName == null) {
        break missingId;
      }

      id = R.id.sim1_channel;
      TextView sim1Channel = ViewFinder.findChildViewById(rootView, id);
      if (sim1Channel == null) {
        break missingId;
      }

      id = R.id.sim1_channel_label;
      TextView sim1ChannelLabel = ViewFinder.findChildViewById(rootView, id);
      if (sim1ChannelLabel == null) {
        break missingId;
      }

      id = R.id.sim1_lac;
      TextView sim1Lac = ViewFinder.findChildViewById(rootView, id);
      if (sim1Lac == null) {
        break missingId;
      }

      id = R.id.sim1_lac_label;
      TextView sim1LacLabel = ViewFinder.findChildViewById(rootView, id);
      if (sim1LacLabel == null) {
        break missingId;
      }

      id = R.id.sim1_mcc_mnc;
      TextView sim1MccMnc = ViewFinder.findChildViewById(rootView, id);
      if (sim1MccMnc == null) {
        break missingId;
      }

      id = R.id.sim1_operator;
      TextView sim1Operator = ViewFinder.findChildViewById(rootView, id);
      if (sim1Operator == null) {
        break missingId;
      }

      // Declared LinearLayout like the root. This and sim1_secondary_panel are the only SIM 1
      // lookups not taken as TextView.
      id = R.id.sim1_panel;
      LinearLayout sim1Panel = ViewFinder.findChildViewById(rootView, id);
      if (sim1Panel == null) {
        break missingId;
      }

      id = R.id.sim1_psc;
      TextView sim1Psc = ViewFinder.findChildViewById(rootView, id);
      if (sim1Psc == null) {
        break missingId;
      }

      id = R.id.sim1_psc_label;
      TextView sim1PscLabel = ViewFinder.findChildViewById(rootView, id);
      if (sim1PscLabel == null) {
        break missingId;
      }

      id = R.id.sim1_quality;
      TextView sim1Quality = ViewFinder.findChildViewById(rootView, id);
      if (sim1Quality == null) {
        break missingId;
      }

      id = R.id.sim1_rnc;
      TextView sim1Rnc = ViewFinder.findChildViewById(rootView, id);
      if (sim1Rnc == null) {
        break missingId;
      }

      id = R.id.sim1_rnc_label;
      TextView sim1RncLabel = ViewFinder.findChildViewById(rootView, id);
      if (sim1RncLabel == null) {
        break missingId;
      }

      id = R.id.sim1_secondary_panel;
      LinearLayout sim1SecondaryPanel = ViewFinder.findChildViewById(rootView, id);
      if (sim1SecondaryPanel == null) {
        break missingId;
      }

      id = R.id.sim1_signal;
      TextView sim1Signal = ViewFinder.findChildViewById(rootView, id);
      if (sim1Signal == null) {
        break missingId;
      }

      id = R.id.sim1_signal_label;
      TextView sim1SignalLabel = ViewFinder.findChildViewById(rootView, id);
      if (sim1SignalLabel == null) {
        break missingId;
      }

      id = R.id.sim1_snr;
      TextView sim1Snr = ViewFinder.findChildViewById(rootView, id);
      if (sim1Snr == null) {
        break missingId;
      }

      id = R.id.sim1_type;
      TextView sim1Type = ViewFinder.findChildViewById(rootView, id);
      if (sim1Type == null) {
        break missingId;
      }

      // SIM 2 lookups start here. With no sim2_cell_name, this group has 18 lookups against SIM
      // 1's 19.
      id = R.id.sim2_cell_id;
      TextView sim2CellId = ViewFinder.findChildViewById(rootView, id);
      if (sim2CellId == null) {
        break missingId;
      }

      id = R.id.sim2_channel;
      TextView sim2Channel = ViewFinder.findChildViewById(rootView, id);
      if (sim2Channel == null) {
        break missingId;
      }

      id = R.id.sim2_channel_label;
      TextView sim2ChannelLabel = ViewFinder.findChildViewById(rootView, id);
      if (sim2ChannelLabel == null) {
        break missingId;
      }

      id = R.id.sim2_lac;
      TextView sim2Lac = ViewFinder.findChildViewById(rootView, id);
      if (sim2Lac == null) {
        break missingId;
      }

      id = R.id.sim2_lac_label;
      TextView sim2LacLabel = ViewFinder.findChildViewById(rootView, id);
      if (sim2LacLabel == null) {
        break missingId;
      }

      id = R.id.sim2_mcc_mnc;
      TextView sim2MccMnc = ViewFinder.findChildViewById(rootView, id);
      if (sim2MccMnc == null) {
        break missingId;
      }

      id = R.id.sim2_operator;
      TextView sim2Operator = ViewFinder.findChildViewById(rootView, id);
      if (sim2Operator == null) {
        break missingId;
      }

      // As in the SIM 1 group, the panel and secondary panel are taken as LinearLayout.
      id = R.id.sim2_panel;
      LinearLayout sim2Panel = ViewFinder.findChildViewById(rootView, id);
      if (sim2Panel == null) {
        break missingId;
      }

      id = R.id.sim2_psc;
      TextView sim2Psc = ViewFinder.findChildViewById(rootView, id);
      if (sim2Psc == null) {
        break missingId;
      }

      id = R.id.sim2_psc_label;
      TextView sim2PscLabel = ViewFinder.findChildViewById(rootView, id);
      if (sim2PscLabel == null) {
        break missingId;
      }

      id = R.id.sim2_quality;
      TextView sim2Quality = ViewFinder.findChildViewById(rootView, id);
      if (sim2Quality == null) {
        break missingId;
      }

      id = R.id.sim2_rnc;
      TextView sim2Rnc = ViewFinder.findChildViewById(rootView, id);
      if (sim2Rnc == null) {
        break missingId;
      }

      id = R.id.sim2_rnc_label;
      TextView sim2RncLabel = ViewFinder.findChildViewById(rootView, id);
      if (sim2RncLabel == null) {
        break missingId;
      }

      id = R.id.sim2_secondary_panel;
      LinearLayout sim2SecondaryPanel = ViewFinder.findChildViewById(rootView, id);
      if (sim2SecondaryPanel == null) {
        break missingId;
      }

      id = R.id.sim2_signal;
      TextView sim2Signal = ViewFinder.findChildViewById(rootView, id);
      if (sim2Signal == null) {
        break missingId;
      }

      id = R.id.sim2_signal_label;
      TextView sim2SignalLabel = ViewFinder.findChildViewById(rootView, id);
      if (sim2SignalLabel == null) {
        break missingId;
      }

      id = R.id.sim2_snr;
      TextView sim2Snr = ViewFinder.findChildViewById(rootView, id);
      if (sim2Snr == null) {
        break missingId;
      }

      id = R.id.sim2_type;
      TextView sim2Type = ViewFinder.findChildViewById(rootView, id);
      if (sim2Type == null) {
        break missingId;
      }

      // The 39th and last lookup. Only when it succeeds is the binding built.
      id = R.id.view_pager;
      ViewPager2 viewPager = ViewFinder.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all 39 views were found. The cast needs activity_main's root to be a
      // LinearLayout.
      return new MainBinding((LinearLayout) rootView, bottomNavigation, sim1CellId, sim1CellName, sim1Channel, sim1ChannelLabel, sim1Lac, sim1LacLabel, sim1MccMnc, sim1Operator, sim1Panel, sim1Psc, sim1PscLabel, sim1Quality, sim1Rnc, sim1RncLabel, sim1SecondaryPanel, sim1Signal, sim1SignalLabel, sim1Snr, sim1Type, sim2CellId, sim2Channel, sim2ChannelLabel, sim2Lac, sim2LacLabel, sim2MccMnc, sim2Operator, sim2Panel, sim2Psc, sim2PscLabel, sim2Quality, sim2Rnc, sim2RncLabel, sim2SecondaryPanel, sim2Signal, sim2SignalLabel, sim2Snr, sim2Type, viewPager);
    }
    // Converts the failing numeric id into its resource name of the form package:id/name, so the
    // message shows the readable id.
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed text and the resource name; the exception type is
    // NullPointerException for every missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
