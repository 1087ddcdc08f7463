/*
 * Binds the data tab fragment layout to typed references for its download and upload history
 * graphs, throughput labels, speed-test button and throughput list. inflate builds the view tree,
 * optionally adds it to a parent, and passes the root to bind. bind checks each required child in
 * a fixed order and throws on the first missing ID, so a returned binding has no null fields. The
 * bound root must be a ConstraintLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdenia.accentlite.R;
import com.ixdenia.accentnetwork.uicomponents.HistoryGraph;

import util.ViewFinder;

public final class FragmentDatatabBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HistoryGraph dlGraph;

  @NonNull
  public final TextView dlThroughput;

  @NonNull
  public final Button speedtestButton;

  @NonNull
  public final RecyclerView throughputRow;

  @NonNull
  public final HistoryGraph ulGraph;

  @NonNull
  public final TextView ulThroughput;

  /**
   * Called only from bind once every lookup has found its view.
   */
  private FragmentDatatabBinding(@NonNull ConstraintLayout rootView, @NonNull View divider2,
      @NonNull HistoryGraph dlGraph, @NonNull TextView dlThroughput,
      @NonNull Button speedtestButton, @NonNull TextView textView13, @NonNull TextView textView14,
      @NonNull RecyclerView throughputRow, @NonNull HistoryGraph ulGraph,
      @NonNull TextView ulThroughput) {
    this.rootView = rootView;
    this.dlGraph = dlGraph;
    this.dlThroughput = dlThroughput;
    this.speedtestButton = speedtestButton;
    this.throughputRow = throughputRow;
    this.ulGraph = ulGraph;
    this.ulThroughput = ulThroughput;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false so parent contributes layout params only and the root stays
   * the layout's own root; attachToParent true requires a non-null parent.
   */
  @NonNull
  public static FragmentDatatabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_datatab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view hierarchy containing the expected IDs, with a ConstraintLayout as its root.
   */
  @NonNull
  public static FragmentDatatabBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing aborts with its ID.
    int id;
    // Each break leaves the labeled block with id naming the first lookup that returned null, for
    // example R.id.dl_throughput when that label is absent but divider2 and dl_graph were found.
    missingId: {
      id = R.id.divider2;
      // divider2 is looked up as a plain View, so any view type with this ID passes.
      View divider2 = ViewFinder.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.dl_graph;
      HistoryGraph dlGraph = (HistoryGraph) ViewFinder.findChildViewById(rootView, id);
      if (dlGraph == null) {
        break missingId;
      }

      id = R.id.dl_throughput;
      TextView dlThroughput = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (dlThroughput == null) {
        break missingId;
      }

      id = R.id.speedtestButton;
      Button speedtestButton = (Button) ViewFinder.findChildViewById(rootView, id);
      if (speedtestButton == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.textView14;
      TextView textView14 = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (textView14 == null) {
        break missingId;
      }

      id = R.id.throughputRow;
      RecyclerView throughputRow = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
      if (throughputRow == null) {
        break missingId;
      }

      id = R.id.ul_graph;
      HistoryGraph ulGraph = (HistoryGraph) ViewFinder.findChildViewById(rootView, id);
      if (ulGraph == null) {
        break missingId;
      }

      id = R.id.ul_throughput;
      TextView ulThroughput = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (ulThroughput == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the root cast throws ClassCastException for
      // another layout type.
      return new FragmentDatatabBinding((ConstraintLayout) rootView, divider2, dlGraph, dlThroughput,
          speedtestButton, textView13, textView14, throughputRow, ulGraph, ulThroughput);
    }
    // getResourceName yields a package:id/entry name, so the message identifies the missing view
    // by its ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
