/*
 * Holds the indoor-mode flag as LiveData that observers read and only setIndoorMode changes; it
 * has no value before the first call.
 */
package app.map;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class IndoorModeViewModel extends ViewModel {

    private final MutableLiveData<Boolean> indoorMode = new MutableLiveData<>();

    public final LiveData<Boolean> getIndoorModeLiveData() {
        return this.indoorMode;
    }

    public final void setIndoorMode(boolean enabled) {
        this.indoorMode.setValue(enabled);
    }
}
