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

/**
 * Lets the user choose KMZ or CSV, asks for a target document, then runs the matching exporter on
 * the chosen Uri.
 */
public final class ExportDialogFragment extends DialogFragment {

    private final LogfileAndMeasurements logfileAndMeasurements;

    private final ActivityResultLauncher<String> kmzLauncher;

    private final ActivityResultLauncher<String> csvLauncher;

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

        // Both launchers are registered in the constructor because AndroidX requires
        // registerForActivityResult to be called before the fragment is created.
        ActivityResultContracts.CreateDocument csvContract = new ActivityResultContracts.CreateDocument();
        ActivityResultLauncher<String> csvResult =
                this.registerForActivityResult(csvContract, uri -> this.onCsvExportResult(this, uri));
        this.csvLauncher = csvResult;

        ActivityResultContracts.CreateDocument kmzContract = new ActivityResultContracts.CreateDocument();
        ActivityResultLauncher<String> kmzResult =
                this.registerForActivityResult(kmzContract, uri -> this.onKmzExportResult(this, uri));
        this.kmzLauncher = kmzResult;
    }

    private static final void onCsvExportResult(ExportDialogFragment this$0, Uri uri) {
        // Build flavor check: CSV export is only enabled for the lite flavor
        if ("pro".equals("lite")) {
            if (uri != null) {
                ExportDialogBinding exportDialogBinding = this$0.binding;
                exportDialogBinding.progressBar.setVisibility(View.VISIBLE);

                LogfileExporter exporter = new LogfileExporter(this$0.getContext());

                if (exporter.exportTo(uri, this$0.logfileAndMeasurements)) {
                    Toast.makeText(this$0.getContext(), "Logfile exported successfully!", Toast.LENGTH_LONG).show();
                }

                exportDialogBinding = this$0.binding;
                exportDialogBinding.progressBar.setVisibility(View.GONE);
            }
        }
        this$0.dismiss();
    }

    private static final void onKmzExportResult(ExportDialogFragment this$0, Uri uri) {
        // The Uri is null when the user cancels the document picker. The dialog is dismissed in
        // either case.
        if (uri != null) {
            ExportDialogBinding exportDialogBinding = this$0.binding;
            exportDialogBinding.progressBar.setVisibility(View.VISIBLE);

            KmlExporter exporter = new KmlExporter(this$0.getContext());

            if (exporter.export(uri, this$0.logfileAndMeasurements)) {
                Toast.makeText(this$0.getContext(), "Logfile exported successfully!", Toast.LENGTH_LONG).show();
            }

            exportDialogBinding = this$0.binding;
            exportDialogBinding.progressBar.setVisibility(View.GONE);
        }
        this$0.dismiss();
    }

    private static final void onCancelClicked(ExportDialogFragment this$0, View view) {
        this$0.dismiss();
    }

    /**
     * If no button is checked, getCheckedRadioButtonId returns -1 and findViewById returns null.
     * Then nothing launches and the dialog stays open.
     */
    private static final void onExportClicked(Dialog $dialog, ExportDialogFragment this$0, View view) {
        RadioButton radioButton =
                ($dialog.findViewById(this$0.binding.formatRadioGroup.getCheckedRadioButtonId()));

        if (radioButton == this$0.binding.kmzRadioButton) {
            // The name is only the suggested document title, for example "drive1" becomes
            // "drive1.kmz". The user can change it in the picker.
            this$0.kmzLauncher.launch(this$0.logfileAndMeasurements.getLogfile().getName() + ".kmz");
        }
        else {
            if (radioButton == this$0.binding.csvRadioButton) {
                this$0.csvLauncher.launch(this$0.logfileAndMeasurements.getLogfile().getName() + ".csv");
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
        // This must come before setContentView, because Android rejects window features requested
        // after the content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // binding is assigned only here. The result callbacks read it, so they depend on the
        // dialog having been created.
        binding = ExportDialogBinding.inflate(LayoutInflater.from(this.getContext()));
        dialog.setContentView(binding.getRoot());

        // The CSV option is only shown for the lite flavor
        if ("pro".equals("lite")) {
            binding.csvRadioButton.setVisibility(View.VISIBLE);
        }

        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onCancelClicked(ExportDialogFragment.this, view);
            }
        });

        binding.exportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onExportClicked(dialog, ExportDialogFragment.this, view);
            }
        });

        return dialog;
    }
}
