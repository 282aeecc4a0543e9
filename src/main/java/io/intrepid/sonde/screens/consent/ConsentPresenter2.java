/*
 * Presenter for the consent screen that keeps one consented flag and mirrors it into the view's
 * continue button and checkbox. Checkbox changes and restored state both go through
 * restoreAcknowledged, which stores the flag and redraws, so the continue button is enabled
 * exactly when the box is checked. On attach it may show a new-agreement dialog, then refreshes
 * the views. Section taps are handed to the listener passed in by the fragment, and proceeding
 * finishes the view with an OK result.
 */
package io.intrepid.sonde.screens.consent;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.repository.SiteStudyRepositoryImpl;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.data.mapper.SiteStudyDataMapper;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.models.ConsentSection;
import io.intrepid.sonde.rest.SondeRetrofitClient;

import java.util.ArrayList;

class ConsentPresenter2 extends BasePresenter<ConsentView> implements ConsentPresenter {
	private boolean consented;
	/**
	 * Set the first time the pending-update dialog is shown and never reset here, so later
	 * onViewAttached calls on this presenter skip the dialog even while the update is still
	 * pending.
	 */
	private boolean consentUpdateStarted;

	private ConsentFragment.ConsentSectionListener sectionListener;

	ConsentPresenter2(final ConsentView view,
					  final PresenterDependencies dependencies,
					  final ConsentFragment.ConsentSectionListener sectionListener) {
		super(view, dependencies);
		this.sectionListener = sectionListener;

		final SiteStudyRepositoryImpl siteStudyRepository = new SiteStudyRepositoryImpl(
				SondeRetrofitClient.getApi(SondeApplication.getInstance()),
				SondeApplication.getInstance().getDatabase().siteStudyDao(),
				new SiteStudyDataMapper()
		);

		final UserRepositoryImpl userRepository = new UserRepositoryImpl(
				SondeRetrofitClient.getApi(SondeApplication.getInstance()),
				SondeApplication.getInstance().getDatabase().userDao(),
				new UserDataMapper()
		);
	}

	/**
	 * Both controls are driven from the same flag, so they can never disagree.
	 */
	private void updateViews() {
		view.setContinueButtonEnabled(consented);
		view.setCheckboxChecked(consented);
	}

	@Override
	public void onViewAttached() {
		super.onViewAttached();

        if (dataStore.isConsentUpdatePending() && !consentUpdateStarted) {
            consentUpdateStarted = true;
            view.showNewAgreementDialog();
        }

		// Runs on every attach, so a newly attached view gets the current checkbox and button
		// state.
		updateViews();
	}

	@Override
	public void openSectionDetail(ConsentSection section) {
		sectionListener.onSectionSelected(section.getSectionTitle(), section.getExpanded());
	}

	@Override
	public void loadSections(ArrayList<ConsentSection> sections) {
		this.view.showConsentSections(sections);
	}

	@Override
	public void onConsentCheckboxChanged(boolean isChecked) {
		restoreAcknowledged(isChecked);
	}

	/**
	 * Shared path for user changes and restored state, so both update the flag and the views the
	 * same way.
	 */
	@Override
	public void restoreAcknowledged(boolean isAcknowledged) {
		this.consented = isAcknowledged;
		updateViews();
	}

	@Override
	public boolean isConsentAcknowledged() {
		return this.consented;
	}

	@Override
	public void proceedWithStudy(final String siteId) {
		this.view.finishWithResultOk();
	}
}
