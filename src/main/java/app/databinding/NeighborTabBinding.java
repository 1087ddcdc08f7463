/*
 * Binds the neighbor tab from R.layout.fragment_neighbortab, whose root is a RelativeLayout
 * holding a NeighborGraph view, a ListView and header text views. inflate produces the tree, and
 * bind verifies each required child by ID. bind returns an instance with the widgets as final
 * fields, or throws a NullPointerException that names the first absent ID.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdenia.accentlite.R;
import com.ixdenia.accentnetwork.neighbor.NeighborGraph;
import util.ViewFinder;

public final class NeighborTabBinding {
  /**
   * Must match the layout's root type, since bind casts the view it is given to RelativeLayout.
   */
  private final RelativeLayout root;

  public final NeighborGraph neighborGraph;

  public final ListView neighborList;

  public final TextView neighborPci;

  public final TextView neighborRsrp;

  private NeighborTabBinding(RelativeLayout root, View horizontalDivider,
      NeighborGraph neighborGraph, LinearLayout neighborHeader,
      RelativeLayout rootView2, ListView neighborList,
      TextView neighborPci, TextView neighborRsrp, TextView neighborRsrq
      ) {
    this.root = root;
    this.neighborGraph = neighborGraph;
    this.neighborList = neighborList;
    this.neighborPci = neighborPci;
    this.neighborRsrp = neighborRsrp;
  }

  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * Inflating with attachToRoot false yields the layout root for bind. A non-null parent only
   * lends layout params unless attachToParent is true, in which case addView needs parent
   * non-null.
   */
  public static NeighborTabBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_neighbortab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NeighborTabBinding bind(View rootView) {
    int id;
    // Each lookup that yields null breaks out of this block with id set to its ID. The order of
    // checks decides which ID is reported when several are missing.
    missingId: {
      id = R.id.horizontal_divider;
      View horizontalDivider = ViewFinder.findChildViewById(rootView, id);
      if (horizontalDivider == null) {
        break missingId;
      }

      id = R.id.neighborGraph;
      NeighborGraph neighborGraph = ViewFinder.findChildViewById(rootView, id);
      if (neighborGraph == null) {
        break missingId;
      }

      id = R.id.neighbor_header;
      LinearLayout neighborHeader = ViewFinder.findChildViewById(rootView, id);
      if (neighborHeader == null) {
        break missingId;
      }

      // No lookup here. The root itself is cast, so a non-RelativeLayout root throws
      // ClassCastException.
      RelativeLayout rootView2 = (RelativeLayout) rootView;

      id = R.id.neighbor_list;
      ListView neighborList = ViewFinder.findChildViewById(rootView, id);
      if (neighborList == null) {
        break missingId;
      }

      id = R.id.neighbor_pci;
      TextView neighborPci = ViewFinder.findChildViewById(rootView, id);
      if (neighborPci == null) {
        break missingId;
      }

      id = R.id.neighbor_rsrp;
      TextView neighborRsrp = ViewFinder.findChildViewById(rootView, id);
      if (neighborRsrp == null) {
        break missingId;
      }

      id = R.id.neighbor_rsrq;
      TextView neighborRsrq = ViewFinder.findChildViewById(rootView, id);
      if (neighborRsrq == null) {
        break missingId;
      }

      return new NeighborTabBinding((RelativeLayout) rootView, horizontalDivider, neighborGraph,
          neighborHeader, rootView2, neighborList, neighborPci, neighborRsrp, neighborRsrq);
    }
    // For example, a layout missing horizontal_divider fails on the very first check, and the
    // message carries that ID's package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
