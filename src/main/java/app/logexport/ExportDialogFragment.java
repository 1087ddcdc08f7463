/*
 * Shows a title-less dialog where the user picks an export format for one logfile. The export
 * button starts the system's create-document picker for that format. The picker's callback writes
 * the logfile to the returned Uri with the matching exporter, shows a toast on success and closes
 * the dialog. The logfile given to the constructor and the binding built in onCreateDialog are the
 * state that the handlers and callbacks share.
 */
package app.logexport;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.DialogFragment;

import app.databinding.ExportDialogBinding;
import model.LogfileAndMeasurements;

public final class ExportDialogFragment extends DialogFragment {

    /**
     * Null only when the fragment is re-created through the no-argument constructor; onCreate
     * dismisses it in that case.
     */
    private final LogfileAndMeasurements logfileAndMeasurements;

    private final ActivityResultLauncher<String> kmzLauncher;

    private final ActivityResultLauncher<String> csvLauncher;

    /**
     * Set in onCreateDialog and read by the click handlers and both launcher callbacks, which can
     * only run after the dialog is built.
     */
    private ExportDialogBinding binding;

    /**
     * The fragment manager re-creates a shown dialog through this one after a rotation or a
     * process restore. It has no logfile then, so onCreate closes it.
     */
    public ExportDialogFragment() {
        this(null);
    }

    public ExportDialogFragment(LogfileAndMeasurements logfileAndMeasurements) {
        super();

        this.logfileAndMeasurements = logfileAndMeasurements;

        // AndroidX needs launchers registered before the fragment is created, so both are
        // registered here and not in a lifecycle method.
        this.csvLauncher = this.registerForActivityResult(new ActivityResultContracts.CreateDocument(),
                uri -> onCsvExportResult(this, uri));
        this.kmzLauncher = this.registerForActivityResult(new ActivityResultContracts.CreateDocument(),
                uri -> onKmzExportResult(this, uri));
    }

    private static final void onCsvExportResult(ExportDialogFragment fragment, Uri uri) {
        // Build flavor check: CSV export is only enabled for the pro flavor
        if ("pro".equals("lite")) {
            if (uri != null) {
                fragment.binding.progressBar.setVisibility(View.VISIBLE);

                if (new LogfileExporter(fragment.getContext()).exportTo(uri, fragment.logfileAndMeasurements)) {
                    Toast.makeText(fragment.getContext(), "Logfile exported successfully!", Toast.LENGTH_LONG).show();
                }

                fragment.binding.progressBar.setVisibility(View.GONE);
            }
        }
        fragment.dismiss();
    }

    private static final void onKmzExportResult(ExportDialogFragment fragment, Uri uri) {
        // A null Uri means the user left the picker, so nothing is written and the dialog just
        // closes. The export runs synchronously inside this callback, between showing and hiding
        // the progress bar.
        if (uri != null) {
            fragment.binding.progressBar.setVisibility(View.VISIBLE);

            if (new KmlExporter(fragment.getContext()).export(uri, fragment.logfileAndMeasurements)) {
                Toast.makeText(fragment.getContext(), "Logfile exported successfully!", Toast.LENGTH_LONG).show();
            }

            fragment.binding.progressBar.setVisibility(View.GONE);
        }
        fragment.dismiss();
    }

    private static final void onCancelClicked(ExportDialogFragment fragment, View view) {
        fragment.dismiss();
    }

    private static final void onExportClicked(Dialog dialog, ExportDialogFragment fragment, View view) {
        // With no button checked the group reports -1, findViewById returns null and neither
        // branch matches, so the click does nothing and the dialog stays open.
        RadioButton radioButton =
                dialog.findViewById(fragment.binding.formatRadioGroup.getCheckedRadioButtonId());

        if (radioButton == fragment.binding.kmzRadioButton) {
            // The picker offers the logfile name plus the extension as the new document's name; a
            // logfile named drive1 gives drive1.kmz.
            fragment.kmzLauncher.launch(fragment.logfileAndMeasurements.getLogfile().getName() + ".kmz");
        }
        else {
            if (radioButton == fragment.binding.csvRadioButton) {
                fragment.csvLauncher.launch(fragment.logfileAndMeasurements.getLogfile().getName() + ".csv");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.logfileAndMeasurements == null) {
            this.dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(this.requireContext());
        // Has to come before setContentView, because a window feature cannot be requested once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        binding = ExportDialogBinding.inflate(LayoutInflater.from(this.getContext()));
        dialog.setContentView(binding.getRoot());

        // The CSV option is only shown for the pro flavor
        if ("pro".equals("lite")) {
            binding.csvRadioButton.setVisibility(View.VISIBLE);
        }

        binding.cancelButton.setOnClickListener(view -> onCancelClicked(this, view));

        binding.exportButton.setOnClickListener(view -> onExportClicked(dialog, this, view));

        return dialog;
    }
}
