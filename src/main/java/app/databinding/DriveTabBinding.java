/*
 * Builds a typed holder for the views of the fragment_drivetab layout, so callers reach each child
 * through a field instead of an id. inflate creates the view tree, optionally adds it to a parent,
 * and passes its root to bind. bind looks up each required id beneath that root in a fixed nested
 * sequence. It either returns a fully populated holder or throws, naming the first id it could not
 * find. All fields are final and set once in the private constructor, so a holder never changes
 * which views it refers to.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixdenia.accentlite.R;
import com.ixdenia.accentnetwork.uicomponents.HorisontalBarView;

import util.ViewFinder;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private
 * and the class is final, so no code path yields a partly filled holder. The object keeps
 * references to views but does not manage them: they live in whatever hierarchy the root belongs
 * to. Holding a binding after that hierarchy is discarded keeps every bound view reachable.
 */
public final class DriveTabBinding {
    /**
     * The object bind received as its View parameter, stored after a cast to LinearLayout and
     * returned by getRoot. Inside the static bind method the name rootView means the View
     * parameter, not this field. The androidx NonNull annotations on this and every other field
     * are lint hints with no run-time check; the guarantee that no field is null comes from the
     * null checks in bind.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Holds the view found under R.id.carrier_name. That id is the first one bind checks, so a
     * root containing none of the expected ids fails with a message naming carrier_name. That
     * exception comes before the root's type is ever cast.
     */
    @NonNull
    public final TextView carrierName;

    /**
     * Holds the view under R.id.cell_id, the second lookup. This is a different view from the one
     * under cellid_title, which bind also requires. The two ids differ only by an underscore, and
     * cell_id is checked near the start while cellid_title comes after cell_snr_value.
     */
    @NonNull
    public final TextView cellId;

    /**
     * cellLac and cellLacValue come from two distinct ids, cell_lac and cell_lac_value, checked
     * one right after the other. A layout that merges them into a single view under cell_lac
     * passes the first check and then fails on cell_lac_value.
     */
    @NonNull
    public final TextView cellLac;

    @NonNull
    public final TextView cellLacValue;

    /**
     * Bound to R.id.cell_name, the fifth lookup. Any TextView, including a subclass, satisfies it,
     * because the lookup's result only has to be assignable to the TextView local in bind.
     */
    @NonNull
    public final TextView cellName;

    /**
     * cellPsc, cellPscValue, cellRnc and cellRncValue repeat the pattern of the cell_lac pair:
     * four separate ids checked in the order cell_psc, cell_psc_value, cell_rnc, cell_rnc_value.
     * If several are absent, only the first of the four is named in the exception.
     */
    @NonNull
    public final TextView cellPsc;

    @NonNull
    public final TextView cellPscValue;

    @NonNull
    public final TextView cellRnc;

    @NonNull
    public final TextView cellRncValue;

    /**
     * Bound to R.id.cell_snr_value. The lookup for cell_snr runs directly before it and must also
     * succeed, so removing cell_snr from the layout makes bind throw before this field's view is
     * ever searched for.
     */
    @NonNull
    public final TextView cellSnrValue;

    /**
     * Bound to R.id.drive_channel_title. This id and drive_channel_value are the last two checked
     * before bind casts the root to LinearLayout. A root of the wrong type is therefore detected
     * only once the first fifteen lookups have all succeeded.
     */
    @NonNull
    public final TextView driveChannelTitle;

    /**
     * Pairs with driveChannelTitle. This is the fifteenth lookup and the last one before the root
     * cast. When it fails, the reported id is drive_channel_value and the root's type has not been
     * checked yet.
     */
    @NonNull
    public final TextView driveChannelValue;

    /**
     * The dual-prefixed fields have ids of their own, from dual_carrier_name to
     * dual_signal_strength_value. bind checks them as one unbroken run after the root cast, so for
     * a root that is not a LinearLayout none of them is ever searched for.
     */
    @NonNull
    public final TextView dualCarrierName;

    /**
     * dualCellLac and dualCellLacValue come right after dual_carrier_name. A layout that reuses
     * the id cell_lac for a second section satisfies the earlier unprefixed lookup but still fails
     * here, because dual_cell_lac is a separate id.
     */
    @NonNull
    public final TextView dualCellLac;

    @NonNull
    public final TextView dualCellLacValue;

    @NonNull
    public final TextView dualCellPsc;

    @NonNull
    public final TextView dualCellPscValue;

    @NonNull
    public final TextView dualCellRnc;

    @NonNull
    public final TextView dualCellRncValue;

    @NonNull
    public final TextView dualCellSnrValue;

    /**
     * The field name follows the id dual_cellid_value, with a lowercase id, while the unprefixed
     * counterpart is the field cellId under cell_id. Renaming this field changes public API that
     * callers read. Renaming the id requires changing the matching lookup in bind.
     */
    @NonNull
    public final TextView dualCellidValue;

    /**
     * Taken from dual_channel_title and dual_channel_value, checked just before dual_drive_layout.
     * These names have no drive_ part, unlike driveChannelTitle and driveChannelValue, so a text
     * search for one naming pattern does not find the other.
     */
    @NonNull
    public final TextView dualChannelTitle;

    @NonNull
    public final TextView dualChannelValue;

    /**
     * Typed as ConstraintLayout, so the view under dual_drive_layout must be a ConstraintLayout or
     * a subclass. A different layout class under that id makes bind throw ClassCastException
     * instead of the missing-view exception.
     */
    @NonNull
    public final ConstraintLayout dualDriveLayout;

    /**
     * dualNetworkInfo and dualNetworkType are found under dual_network_info and dual_network_type,
     * checked between dual_drive_layout and dual_rsrp_title. They are independent of network_info
     * and network_type, which are checked much later in the chain.
     */
    @NonNull
    public final TextView dualNetworkInfo;

    @NonNull
    public final TextView dualNetworkType;

    /**
     * Held under dual_rsrp_title. The lookup that follows, dual_rsrq_title, must also succeed
     * before any of the dual bars is searched for.
     */
    @NonNull
    public final TextView dualRsrpTitle;

    /**
     * The bar fields have type HorisontalBarView, and there are six of them in three pairs. They
     * are found the same way as the text views: the type comes from the assignment target in bind.
     * The layout must therefore use that class, or a subclass, under each bar id.
     */
    @NonNull
    public final HorisontalBarView dualSignalQualityBar;

    /**
     * Each bar id is followed in lookup order by a text id: dual_signal_quality_bar then
     * dual_signal_quality_value, and dual_signal_strength_bar then dual_signal_strength_value.
     * They are independent ids, so a layout can provide one and still fail on the other.
     */
    @NonNull
    public final TextView dualSignalQualityValue;

    @NonNull
    public final HorisontalBarView dualSignalStrengthBar;

    @NonNull
    public final TextView dualSignalStrengthValue;

    /**
     * R field names match resource id names exactly, and both are case sensitive. This field
     * therefore needs an id spelled label_rsrp_4G with a capital G; an id spelled with a lowercase
     * g is a different id, and bind fails at this lookup.
     */
    @NonNull
    public final TextView labelRsrp4G;

    /**
     * The six labels with 4G and 5G suffixes are checked as rsrp, rsrq, then snr. label_sim2 sits
     * between label_rsrq_5G and label_snr_4G in that sequence, so a layout missing label_sim2
     * fails there before either snr label is searched for.
     */
    @NonNull
    public final TextView labelRsrp5G;

    @NonNull
    public final TextView labelRsrq4G;

    @NonNull
    public final TextView labelRsrq5G;

    @NonNull
    public final TextView labelSnr4G;

    @NonNull
    public final TextView labelSnr5G;

    /**
     * Bound to R.id.network_info, not dual_network_info. This lookup comes after
     * main_drive_layout, near the end of the chain. Its dual counterpart is checked in the dual
     * run, roughly thirty lookups earlier.
     */
    @NonNull
    public final TextView networkInfo;

    /**
     * Bound to R.id.network_type. It is checked right after network_info and before the nr ids, so
     * a layout missing both network ids reports network_info.
     */
    @NonNull
    public final TextView networkType;

    /**
     * The nr-prefixed fields come from nr_cell_snr_value through nr_signal_strength_value. bind
     * checks these five ids one after another, after network_type and before rsrq_title.
     */
    @NonNull
    public final TextView nrCellSnrValue;

    /**
     * Bound to nr_signal_quality_bar, the second HorisontalBarView pair in lookup order. It is
     * found after nr_cell_snr_value and before nr_signal_quality_value.
     */
    @NonNull
    public final HorisontalBarView nrSignalQualityBar;

    @NonNull
    public final TextView nrSignalQualityValue;

    @NonNull
    public final HorisontalBarView nrSignalStrengthBar;

    @NonNull
    public final TextView nrSignalStrengthValue;

    /**
     * Bound to signal_quality_bar, the 54th of the 58 lookups. A layout missing only this id still
     * runs all 53 earlier lookups before bind throws with signal_quality_bar in the message.
     */
    @NonNull
    public final HorisontalBarView signalQualityBar;

    @NonNull
    public final TextView signalQualityValue;

    @NonNull
    public final HorisontalBarView signalStrengthBar;

    /**
     * Bound to signal_strength_label. Only signal_strength_value is checked after it, so a missing
     * label here is reported before the final value lookup is attempted.
     */
    @NonNull
    public final TextView signalStrengthLabel;

    /**
     * Bound to the final id checked. bind reaches the constructor call only when this lookup
     * returns non-null, so this is the last condition that must hold before a binding is returned.
     */
    @NonNull
    public final TextView signalStrengthValue;

    /**
     * Called only from bind, with arguments in exactly the order of this parameter list. Most
     * parameters are TextView, so swapping two arguments still compiles but binds fields to the
     * wrong views. Any change to this signature must be matched position for position in the call
     * at the end of bind.
     */
    private DriveTabBinding(@NonNull LinearLayout rootView, @NonNull TextView carrierName,
                            @NonNull TextView cellId, @NonNull TextView cellLac, @NonNull TextView cellLacValue,
                            @NonNull TextView cellName,
                            @NonNull TextView cellPsc, @NonNull TextView cellPscValue,
                            @NonNull TextView cellRnc, @NonNull TextView cellRncValue, @NonNull TextView cellSnr,
                            @NonNull TextView cellSnrValue, @NonNull TextView cellIdTitle,
                            @NonNull View divider, @NonNull TextView driveChannelTitle, @NonNull TextView driveChannelValue,
                            @NonNull LinearLayout rootLayout, @NonNull TextView dualCarrierName,
                            @NonNull TextView dualCellLac, @NonNull TextView dualCellLacValue,
                            @NonNull TextView dualCellPsc, @NonNull TextView dualCellPscValue,
                            @NonNull TextView dualCellRnc, @NonNull TextView dualCellRncValue, @NonNull TextView dualCellSnr,
                            @NonNull TextView dualCellSnrValue, @NonNull TextView dualCellIdTitle,
                            @NonNull TextView dualCellidValue, @NonNull TextView dualChannelTitle,
                            @NonNull TextView dualChannelValue, @NonNull ConstraintLayout dualDriveLayout,
                            @NonNull TextView dualNetworkInfo, @NonNull TextView dualNetworkType,
                            @NonNull TextView dualRsrpTitle, @NonNull TextView dualRsrqTitle,
                            @NonNull HorisontalBarView dualSignalQualityBar,
                            @NonNull TextView dualSignalQualityValue,
                            @NonNull HorisontalBarView dualSignalStrengthBar,
                            @NonNull TextView dualSignalStrengthValue,
                            @NonNull TextView labelRsrp4G, @NonNull TextView labelRsrp5G,
                            @NonNull TextView labelRsrq4G, @NonNull TextView labelRsrq5G,
                            @NonNull TextView labelSim2, @NonNull TextView labelSnr4G, @NonNull TextView labelSnr5G,
                            @NonNull ConstraintLayout mainDriveLayout, @NonNull TextView networkInfo,
                            @NonNull TextView networkType, @NonNull TextView nrCellSnrValue,
                            @NonNull HorisontalBarView nrSignalQualityBar,
                            @NonNull TextView nrSignalQualityValue,
                            @NonNull HorisontalBarView nrSignalStrengthBar,
                            @NonNull TextView nrSignalStrengthValue, @NonNull TextView rsrqTitle,
                            @NonNull HorisontalBarView signalQualityBar,
                            @NonNull TextView signalQualityValue, @NonNull HorisontalBarView signalStrengthBar,
                            @NonNull TextView signalStrengthLabel, @NonNull TextView signalStrengthValue) {
        // The this. prefix is needed on each assignment because every parameter has the same name
        // as the field it fills. Without it, the statement would assign the parameter to itself
        // and leave the final field unset, and the compiler rejects a final field left unassigned.
        this.rootView = rootView;
        this.carrierName = carrierName;
        this.cellId = cellId;
        this.cellLac = cellLac;
        this.cellLacValue = cellLacValue;
        this.cellName = cellName;
        this.cellPsc = cellPsc;
        this.cellPscValue = cellPscValue;
        this.cellRnc = cellRnc;
        this.cellRncValue = cellRncValue;
        this.cellSnrValue = cellSnrValue;
        this.driveChannelTitle = driveChannelTitle;
        this.driveChannelValue = driveChannelValue;
        this.dualCarrierName = dualCarrierName;
        this.dualCellLac = dualCellLac;
        this.dualCellLacValue = dualCellLacValue;
        this.dualCellPsc = dualCellPsc;
        this.dualCellPscValue = dualCellPscValue;
        this.dualCellRnc = dualCellRnc;
        this.dualCellRncValue = dualCellRncValue;
        this.dualCellSnrValue = dualCellSnrValue;
        this.dualCellidValue = dualCellidValue;
        this.dualChannelTitle = dualChannelTitle;
        this.dualChannelValue = dualChannelValue;
        this.dualDriveLayout = dualDriveLayout;
        this.dualNetworkInfo = dualNetworkInfo;
        this.dualNetworkType = dualNetworkType;
        this.dualRsrpTitle = dualRsrpTitle;
        this.dualSignalQualityBar = dualSignalQualityBar;
        this.dualSignalQualityValue = dualSignalQualityValue;
        this.dualSignalStrengthBar = dualSignalStrengthBar;
        this.dualSignalStrengthValue = dualSignalStrengthValue;
        this.labelRsrp4G = labelRsrp4G;
        this.labelRsrp5G = labelRsrp5G;
        this.labelRsrq4G = labelRsrq4G;
        this.labelRsrq5G = labelRsrq5G;
        this.labelSnr4G = labelSnr4G;
        this.labelSnr5G = labelSnr5G;
        this.networkInfo = networkInfo;
        this.networkType = networkType;
        this.nrCellSnrValue = nrCellSnrValue;
        this.nrSignalQualityBar = nrSignalQualityBar;
        this.nrSignalQualityValue = nrSignalQualityValue;
        this.nrSignalStrengthBar = nrSignalStrengthBar;
        this.nrSignalStrengthValue = nrSignalStrengthValue;
        this.signalQualityBar = signalQualityBar;
        this.signalQualityValue = signalQualityValue;
        this.signalStrengthBar = signalStrengthBar;
        this.signalStrengthLabel = signalStrengthLabel;
        this.signalStrengthValue = signalStrengthValue;
    }

    /**
     * Returns the same LinearLayout on every call: the root bind was given. When the binding came
     * from inflate with attachToParent true, this view is already a child of that parent.
     * Otherwise it has no parent, and the caller decides where it goes.
     */
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates fragment_drivetab with the parent supplied but attachment deferred, optionally adds
     * the root, then binds it. Passing the parent lets LayoutInflater build layout params for the
     * root from the parent's type even without attaching, so the root's layout width and height
     * attributes are kept. parent is NonNull, so this method always needs a container.
     */
    @NonNull
    public static DriveTabBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false because with true, LayoutInflater returns the parent instead of
        // the inflated root. bind would then search from the parent and cast the parent to
        // LinearLayout.
        View root = inflater.inflate(R.layout.fragment_drivetab, parent, false);
        // Adding the root here gives the same end state as inflating with attachment, while the
        // local still holds the inflated root. A view can have only one parent, so if other code
        // also adds the returned root, that second add fails. Callers whose container attaches
        // views itself should pass false.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional add. If bind throws for a missing id while attachToParent
        // is true, the root has already been added to parent and stays there. With false, the
        // inflated root is simply dropped along with the exception.
        return bind(root);
    }

    /**
     * Looks up every view the layout must contain, beneath the given root, and returns a binding
     * holding them. The lookups run in a fixed order, which is alphabetical by id name. Each
     * lookup runs only if all earlier ones succeeded. A null result from ViewFinder.findChildViewById
     * counts as missing and ends the chain at that id. The root must be a LinearLayout, or a
     * ClassCastException is thrown. If any required id is not found, a NullPointerException naming
     * that id is thrown instead of returning a partial binding.
     */
    @NonNull
    public static DriveTabBinding bind(@NonNull View rootView) {
        // viewId starts at carrier_name and is overwritten just before each lookup, so at every
        // point it names the lookup in progress. When a lookup returns null, control leaves every
        // enclosing if without touching viewId again. Setting viewId after each lookup instead
        // would make the exception name the previous, successfully found id.
        int viewId = R.id.carrier_name;
        // findChildViewById is generic in its return type, so the cast to TextView takes effect at
        // this assignment. A view that exists under carrier_name but is not a TextView raises
        // ClassCastException here rather than the missing-view exception.
        TextView carrierName = ViewFinder.findChildViewById(rootView, R.id.carrier_name);
        if (carrierName != null) {
            // cell_id is searched only after carrier_name was found. For example, a layout lacking
            // both fails with carrier_name in the message and cell_id is never looked up.
            viewId = R.id.cell_id;
            TextView cellId = ViewFinder.findChildViewById(rootView, R.id.cell_id);
            if (cellId != null) {
                viewId = R.id.cell_lac;
                TextView cellLac = ViewFinder.findChildViewById(rootView, R.id.cell_lac);
                if (cellLac != null) {
                    viewId = R.id.cell_lac_value;
                    TextView cellLacValue = ViewFinder.findChildViewById(rootView, R.id.cell_lac_value);
                    if (cellLacValue != null) {
                        viewId = R.id.cell_name;
                        TextView cellName = ViewFinder.findChildViewById(rootView, R.id.cell_name);
                        if (cellName != null) {
                            viewId = R.id.cell_psc;
                            TextView cellPsc = ViewFinder.findChildViewById(rootView, R.id.cell_psc);
                            if (cellPsc != null) {
                                viewId = R.id.cell_psc_value;
                                TextView cellPscValue = ViewFinder.findChildViewById(rootView, R.id.cell_psc_value);
                                if (cellPscValue != null) {
                                    viewId = R.id.cell_rnc;
                                    TextView cellRnc = ViewFinder.findChildViewById(rootView, R.id.cell_rnc);
                                    if (cellRnc != null) {
                                        viewId = R.id.cell_rnc_value;
                                        TextView cellRncValue = ViewFinder.findChildViewById(rootView, R.id.cell_rnc_value);
                                        if (cellRncValue != null) {
                                            viewId = R.id.cell_snr;
                                            TextView cellSnr = ViewFinder.findChildViewById(rootView, R.id.cell_snr);
                                            if (cellSnr != null) {
                                                viewId = R.id.cell_snr_value;
                                                TextView cellSnrValue = ViewFinder.findChildViewById(rootView, R.id.cell_snr_value);
                                                if (cellSnrValue != null) {
                                                    viewId = R.id.cellid_title;
                                                    TextView cellIdTitle = ViewFinder.findChildViewById(rootView, R.id.cellid_title);
                                                    if (cellIdTitle != null) {
                                                        viewId = R.id.divider;
                                                        // divider is held as a plain View, so any view class
                                                        // under that id passes. Unlike the typed lookups
                                                        // around it, only the presence of the id is checked
                                                        // here.
                                                        View divider = ViewFinder.findChildViewById(rootView, R.id.divider);
                                                        if (divider != null) {
                                                            viewId = R.id.drive_channel_title;
                                                            TextView driveChannelTitle = ViewFinder.findChildViewById(rootView, R.id.drive_channel_title);
                                                            if (driveChannelTitle != null) {
                                                                viewId = R.id.drive_channel_value;
                                                                TextView driveChannelValue = ViewFinder.findChildViewById(rootView, R.id.drive_channel_value);
                                                                if (driveChannelValue != null) {
                                                                    // The root is cast here, after the first fifteen
                                                                    // lookups. For a root that is not a LinearLayout
                                                                    // this throws ClassCastException, but only when
                                                                    // carrier_name through drive_channel_value were all
                                                                    // found. A wrong root that also lacks one of those
                                                                    // ids reports the missing id instead. rootLayout
                                                                    // refers to the same object as rootView.
                                                                    LinearLayout rootLayout = (LinearLayout) rootView;
                                                                    // From here on the root is known to be a
                                                                    // LinearLayout, so any later failure can only be a
                                                                    // missing id or a child view of the wrong class.
                                                                    viewId = R.id.dual_carrier_name;
                                                                    TextView dualCarrierName = ViewFinder.findChildViewById(rootView, R.id.dual_carrier_name);
                                                                    if (dualCarrierName != null) {
                                                                        viewId = R.id.dual_cell_lac;
                                                                        TextView dualCellLac = ViewFinder.findChildViewById(rootView, R.id.dual_cell_lac);
                                                                        if (dualCellLac != null) {
                                                                            viewId = R.id.dual_cell_lac_value;
                                                                            TextView dualCellLacValue = ViewFinder.findChildViewById(rootView, R.id.dual_cell_lac_value);
                                                                            if (dualCellLacValue != null) {
                                                                                viewId = R.id.dual_cell_psc;
                                                                                TextView dualCellPsc = ViewFinder.findChildViewById(rootView, R.id.dual_cell_psc);
                                                                                if (dualCellPsc != null) {
                                                                                    viewId = R.id.dual_cell_psc_value;
                                                                                    TextView dualCellPscValue = ViewFinder.findChildViewById(rootView, R.id.dual_cell_psc_value);
                                                                                    if (dualCellPscValue != null) {
                                                                                        viewId = R.id.dual_cell_rnc;
                                                                                        TextView dualCellRnc = ViewFinder.findChildViewById(rootView, R.id.dual_cell_rnc);
                                                                                        if (dualCellRnc != null) {
                                                                                            viewId = R.id.dual_cell_rnc_value;
                                                                                            TextView dualCellRncValue = ViewFinder.findChildViewById(rootView, R.id.dual_cell_rnc_value);
                                                                                            if (dualCellRncValue != null) {
                                                                                                viewId = R.id.dual_cell_snr;
                                                                                                TextView dualCellSnr = ViewFinder.findChildViewById(rootView, R.id.dual_cell_snr);
                                                                                                if (dualCellSnr != null) {
                                                                                                    viewId = R.id.dual_cell_snr_value;
                                                                                                    TextView dualCellSnrValue = ViewFinder.findChildViewById(rootView, R.id.dual_cell_snr_value);
                                                                                                    if (dualCellSnrValue != null) {
                                                                                                        viewId = R.id.dual_cellid_title;
                                                                                                        TextView dualCellIdTitle = ViewFinder.findChildViewById(rootView, R.id.dual_cellid_title);
                                                                                                        if (dualCellIdTitle != null) {
                                                                                                            viewId = R.id.dual_cellid_value;
                                                                                                            TextView dualCellidValue = ViewFinder.findChildViewById(rootView, R.id.dual_cellid_value);
                                                                                                            if (dualCellidValue != null) {
                                                                                                                viewId = R.id.dual_channel_title;
                                                                                                                TextView dualChannelTitle = ViewFinder.findChildViewById(rootView, R.id.dual_channel_title);
                                                                                                                if (dualChannelTitle != null) {
                                                                                                                    viewId = R.id.dual_channel_value;
                                                                                                                    TextView dualChannelValue = ViewFinder.findChildViewById(rootView, R.id.dual_channel_value);
                                                                                                                    if (dualChannelValue != null) {
                                                                                                                        viewId = R.id.dual_drive_layout;
                                                                                                                        ConstraintLayout dualDriveLayout = ViewFinder.findChildViewById(rootView, R.id.dual_drive_layout);
                                                                                                                        if (dualDriveLayout != null) {
                                                                                                                            viewId = R.id.dual_network_info;
                                                                                                                            TextView dualNetworkInfo = ViewFinder.findChildViewById(rootView, R.id.dual_network_info);
                                                                                                                            if (dualNetworkInfo != null) {
                                                                                                                                viewId = R.id.dual_network_type;
                                                                                                                                TextView dualNetworkType = ViewFinder.findChildViewById(rootView, R.id.dual_network_type);
                                                                                                                                if (dualNetworkType != null) {
                                                                                                                                    viewId = R.id.dual_rsrp_title;
                                                                                                                                    TextView dualRsrpTitle = ViewFinder.findChildViewById(rootView, R.id.dual_rsrp_title);
                                                                                                                                    if (dualRsrpTitle != null) {
                                                                                                                                        viewId = R.id.dual_rsrq_title;
                                                                                                                                        TextView dualRsrqTitle = ViewFinder.findChildViewById(rootView, R.id.dual_rsrq_title);
                                                                                                                                        if (dualRsrqTitle != null) {
                                                                                                                                            viewId = R.id.dual_signal_quality_bar;
                                                                                                                                            HorisontalBarView dualSignalQualityBar = ViewFinder.findChildViewById(rootView, R.id.dual_signal_quality_bar);
                                                                                                                                            if (dualSignalQualityBar != null) {
                                                                                                                                                viewId = R.id.dual_signal_quality_value;
                                                                                                                                                TextView dualSignalQualityValue = ViewFinder.findChildViewById(rootView, R.id.dual_signal_quality_value);
                                                                                                                                                if (dualSignalQualityValue != null) {
                                                                                                                                                    viewId = R.id.dual_signal_strength_bar;
                                                                                                                                                    HorisontalBarView dualSignalStrengthBar = ViewFinder.findChildViewById(rootView, R.id.dual_signal_strength_bar);
                                                                                                                                                    if (dualSignalStrengthBar != null) {
                                                                                                                                                        viewId = R.id.dual_signal_strength_value;
                                                                                                                                                        TextView dualSignalStrengthValue = ViewFinder.findChildViewById(rootView, R.id.dual_signal_strength_value);
                                                                                                                                                        if (dualSignalStrengthValue != null) {
                                                                                                                                                            viewId = R.id.label_rsrp_4G;
                                                                                                                                                            TextView labelRsrp4G = ViewFinder.findChildViewById(rootView, R.id.label_rsrp_4G);
                                                                                                                                                            if (labelRsrp4G != null) {
                                                                                                                                                                viewId = R.id.label_rsrp_5G;
                                                                                                                                                                TextView labelRsrp5G = ViewFinder.findChildViewById(rootView, R.id.label_rsrp_5G);
                                                                                                                                                                if (labelRsrp5G != null) {
                                                                                                                                                                    viewId = R.id.label_rsrq_4G;
                                                                                                                                                                    TextView labelRsrq4G = ViewFinder.findChildViewById(rootView, R.id.label_rsrq_4G);
                                                                                                                                                                    if (labelRsrq4G != null) {
                                                                                                                                                                        viewId = R.id.label_rsrq_5G;
                                                                                                                                                                        TextView labelRsrq5G = ViewFinder.findChildViewById(rootView, R.id.label_rsrq_5G);
                                                                                                                                                                        if (labelRsrq5G != null) {
                                                                                                                                                                            viewId = R.id.label_sim2;
                                                                                                                                                                            // Worked case: a layout with every earlier id but no
                                                                                                                                                                            // label_sim2 leaves viewId equal to R.id.label_sim2.
                                                                                                                                                                            // The exception message is then the fixed prefix
                                                                                                                                                                            // followed by the full resource name in the
                                                                                                                                                                            // package:id/label_sim2 form that getResourceName
                                                                                                                                                                            // returns.
                                                                                                                                                                            TextView labelSim2 = ViewFinder.findChildViewById(rootView, R.id.label_sim2);
                                                                                                                                                                            if (labelSim2 != null) {
                                                                                                                                                                                viewId = R.id.label_snr_4G;
                                                                                                                                                                                TextView labelSnr4G = ViewFinder.findChildViewById(rootView, R.id.label_snr_4G);
                                                                                                                                                                                if (labelSnr4G != null) {
                                                                                                                                                                                    viewId = R.id.label_snr_5G;
                                                                                                                                                                                    TextView labelSnr5G = ViewFinder.findChildViewById(rootView, R.id.label_snr_5G);
                                                                                                                                                                                    if (labelSnr5G != null) {
                                                                                                                                                                                        viewId = R.id.main_drive_layout;
                                                                                                                                                                                        // main_drive_layout is the second ConstraintLayout
                                                                                                                                                                                        // in the chain. As with dual_drive_layout, the view
                                                                                                                                                                                        // under this id must be a ConstraintLayout or a
                                                                                                                                                                                        // subclass, or the assignment throws
                                                                                                                                                                                        // ClassCastException.
                                                                                                                                                                                        ConstraintLayout mainDriveLayout = ViewFinder.findChildViewById(rootView, R.id.main_drive_layout);
                                                                                                                                                                                        if (mainDriveLayout != null) {
                                                                                                                                                                                            viewId = R.id.network_info;
                                                                                                                                                                                            TextView networkInfo = ViewFinder.findChildViewById(rootView, R.id.network_info);
                                                                                                                                                                                            if (networkInfo != null) {
                                                                                                                                                                                                viewId = R.id.network_type;
                                                                                                                                                                                                TextView networkType = ViewFinder.findChildViewById(rootView, R.id.network_type);
                                                                                                                                                                                                if (networkType != null) {
                                                                                                                                                                                                    viewId = R.id.nr_cell_snr_value;
                                                                                                                                                                                                    // The five nr lookups start here and run
                                                                                                                                                                                                    // consecutively. A layout missing the whole nr group
                                                                                                                                                                                                    // reports nr_cell_snr_value, the first of them.
                                                                                                                                                                                                    TextView nrCellSnrValue = ViewFinder.findChildViewById(rootView, R.id.nr_cell_snr_value);
                                                                                                                                                                                                    if (nrCellSnrValue != null) {
                                                                                                                                                                                                        viewId = R.id.nr_signal_quality_bar;
                                                                                                                                                                                                        HorisontalBarView nrSignalQualityBar = ViewFinder.findChildViewById(rootView, R.id.nr_signal_quality_bar);
                                                                                                                                                                                                        if (nrSignalQualityBar != null) {
                                                                                                                                                                                                            viewId = R.id.nr_signal_quality_value;
                                                                                                                                                                                                            TextView nrSignalQualityValue = ViewFinder.findChildViewById(rootView, R.id.nr_signal_quality_value);
                                                                                                                                                                                                            if (nrSignalQualityValue != null) {
                                                                                                                                                                                                                viewId = R.id.nr_signal_strength_bar;
                                                                                                                                                                                                                HorisontalBarView nrSignalStrengthBar = ViewFinder.findChildViewById(rootView, R.id.nr_signal_strength_bar);
                                                                                                                                                                                                                if (nrSignalStrengthBar != null) {
                                                                                                                                                                                                                    viewId = R.id.nr_signal_strength_value;
                                                                                                                                                                                                                    TextView nrSignalStrengthValue = ViewFinder.findChildViewById(rootView, R.id.nr_signal_strength_value);
                                                                                                                                                                                                                    if (nrSignalStrengthValue != null) {
                                                                                                                                                                                                                        // rsrq_title comes after every nr id and before
                                                                                                                                                                                                                        // every signal id, which follows alphabetical id
                                                                                                                                                                                                                        // order rather than any grouping of sections. For
                                                                                                                                                                                                                        // example, a layout lacking both rsrq_title and
                                                                                                                                                                                                                        // signal_quality_bar reports rsrq_title.
                                                                                                                                                                                                                        viewId = R.id.rsrq_title;
                                                                                                                                                                                                                        TextView rsrqTitle = ViewFinder.findChildViewById(rootView, R.id.rsrq_title);
                                                                                                                                                                                                                        if (rsrqTitle != null) {
                                                                                                                                                                                                                            viewId = R.id.signal_quality_bar;
                                                                                                                                                                                                                            HorisontalBarView signalQualityBar = ViewFinder.findChildViewById(rootView, R.id.signal_quality_bar);
                                                                                                                                                                                                                            if (signalQualityBar != null) {
                                                                                                                                                                                                                                viewId = R.id.signal_quality_value;
                                                                                                                                                                                                                                TextView signalQualityValue = ViewFinder.findChildViewById(rootView, R.id.signal_quality_value);
                                                                                                                                                                                                                                if (signalQualityValue != null) {
                                                                                                                                                                                                                                    viewId = R.id.signal_strength_bar;
                                                                                                                                                                                                                                    HorisontalBarView signalStrengthBar = ViewFinder.findChildViewById(rootView, R.id.signal_strength_bar);
                                                                                                                                                                                                                                    if (signalStrengthBar != null) {
                                                                                                                                                                                                                                        viewId = R.id.signal_strength_label;
                                                                                                                                                                                                                                        TextView signalStrengthLabel = ViewFinder.findChildViewById(rootView, R.id.signal_strength_label);
                                                                                                                                                                                                                                        if (signalStrengthLabel != null) {
                                                                                                                                                                                                                                            viewId = R.id.signal_strength_value;
                                                                                                                                                                                                                                            TextView signalStrengthValue = ViewFinder.findChildViewById(rootView, R.id.signal_strength_value);
                                                                                                                                                                                                                                            if (signalStrengthValue != null) {
                                                                                                                                                                                                                                                // Reached only when all 58 lookups returned
                                                                                                                                                                                                                                                // non-null. The root is cast to LinearLayout again
                                                                                                                                                                                                                                                // here, but rootLayout already holds the same
                                                                                                                                                                                                                                                // object, which passed that cast earlier, so this
                                                                                                                                                                                                                                                // cast cannot fail at this point. The arguments
                                                                                                                                                                                                                                                // follow the constructor's parameter order one for
                                                                                                                                                                                                                                                // one.
                                                                                                                                                                                                                                                return new DriveTabBinding((LinearLayout) rootView, carrierName,
                                                                                                                                                                                                                                                        cellId, cellLac, cellLacValue, cellName, cellPsc,
                                                                                                                                                                                                                                                        cellPscValue, cellRnc, cellRncValue, cellSnr, cellSnrValue,
                                                                                                                                                                                                                                                        cellIdTitle, divider, driveChannelTitle, driveChannelValue,
                                                                                                                                                                                                                                                        rootLayout, dualCarrierName, dualCellLac, dualCellLacValue,
                                                                                                                                                                                                                                                        dualCellPsc, dualCellPscValue, dualCellRnc, dualCellRncValue,
                                                                                                                                                                                                                                                        dualCellSnr, dualCellSnrValue, dualCellIdTitle, dualCellidValue,
                                                                                                                                                                                                                                                        dualChannelTitle, dualChannelValue, dualDriveLayout,
                                                                                                                                                                                                                                                        dualNetworkInfo, dualNetworkType, dualRsrpTitle, dualRsrqTitle,
                                                                                                                                                                                                                                                        dualSignalQualityBar, dualSignalQualityValue, dualSignalStrengthBar,
                                                                                                                                                                                                                                                        dualSignalStrengthValue, labelRsrp4G, labelRsrp5G, labelRsrq4G,
                                                                                                                                                                                                                                                        labelRsrq5G, labelSim2, labelSnr4G, labelSnr5G, mainDriveLayout,
                                                                                                                                                                                                                                                        networkInfo, networkType, nrCellSnrValue, nrSignalQualityBar,
                                                                                                                                                                                                                                                        nrSignalQualityValue, nrSignalStrengthBar, nrSignalStrengthValue,
                                                                                                                                                                                                                                                        rsrqTitle, signalQualityBar, signalQualityValue, signalStrengthBar,
                                                                                                                                                                                                                                                        signalStrengthLabel, signalStrengthValue);
                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                }
                                                                                                                                                                                                                            }
                                                                                                                                                                                                                        }
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                }
                                                                                                                                                                                                            }
                                                                                                                                                                                                        }
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // viewId holds the id of the first view that could not be found
        String missingId = rootView.getResources().getResourceName(viewId);
        // getResourceName turns viewId, which is always one of the R.id values assigned above,
        // into its full resource name. The message therefore shows the id as written in the layout
        // rather than a raw integer. The exception type is NullPointerException although no null
        // was dereferenced, so callers catching by type cannot tell it apart from other
        // NullPointerExceptions.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
