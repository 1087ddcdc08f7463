/*
 * Hosts the map tab: inflates the root layout, then pushes the stored indoor-mode preference into
 * an IndoorModeViewModel. The ViewModel comes from a lazy built with ActivityStoreSupplier and
 * ActivityFactorySupplier, so it is kept in the host activity's store and created on the first
 * getValue. The value is set once each time the view is created, after super.onViewCreated has
 * run.
 */
package app.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.preference.PreferenceManager;

import com.ixdenia.accentlite.R;

import app.drive.TabFragment;

import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;

public final class MapHostFragment extends TabFragment {

    public MapHostFragment() {
        super.setTitle("Map");
        super.setEnabled(true);
        super.setAutoRefresh(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.root_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reads false when the preference has never been saved.
        boolean indoorMode = PreferenceManager.getDefaultSharedPreferences(getContext())
                .getBoolean("pref_key_indoor_mode", false);
        IndoorModeViewModel viewModel = getIndoorViewModel(
                FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(IndoorModeViewModel.class), new ActivityStoreSupplier(this), new ActivityFactorySupplier(this))
        );
        // Fragments of the same activity observing this ViewModel receive the value through its
        // LiveData.
        viewModel.setIndoorMode(indoorMode);
    }

    private static final IndoorModeViewModel getIndoorViewModel(Lazy<IndoorModeViewModel> lazy) {
        return lazy.getValue();
    }
}
