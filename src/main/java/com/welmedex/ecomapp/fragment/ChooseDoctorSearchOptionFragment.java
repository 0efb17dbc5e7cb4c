/*
 * Concrete doctor search option screen that listens on App.bus only while resumed and passes
 * doctor lists and prescription save replies to the base class's processing methods.
 */
package com.welmedex.ecomapp.fragment;

import android.os.Bundle;

import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.events.DoctorsAvailable;
import com.welmedex.ecomapp.model.SavePrescriptionReply;
import com.squareup.otto.Subscribe;

public class ChooseDoctorSearchOptionFragment extends AbstractChooseDoctorSearchOptionFragment implements StateRestoreFragment {

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means no events arrive while the screen is
        // paused.
        App.bus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        App.bus.unregister(this);
    }

    @Override
    @Subscribe
    public void handleDoctorsAvailable(DoctorsAvailable doctorsAvailable) {
        processDoctorsAvailable(doctorsAvailable);
    }

    @Override
    @Subscribe
    public void handleSavePrescriptionReply(SavePrescriptionReply savePrescriptionReply) {
        processSavePrescriptionReply(savePrescriptionReply);
    }

	@Override
	public Bundle saveState() {
		// Returns an empty bundle, so no state of this screen is kept for restoring.
		return new Bundle();
	}
}
