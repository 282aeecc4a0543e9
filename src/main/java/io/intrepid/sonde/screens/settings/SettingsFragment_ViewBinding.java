/*
 * Wires SettingsFragment's layout views into its fields and tap handlers, then undoes that wiring.
 * The constructor looks up each view in source by id and stores it on the fragment. For the seven
 * clickable entries it also keeps the view in a field of its own and sets a click listener that
 * calls the matching fragment method. a() nulls every fragment field, removes each listener and
 * drops the kept views, and refuses a second call.
 */
package io.intrepid.sonde.screens.settings;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.c.b;
import butterknife.c.c_2;

import io.sonde.R;

public class SettingsFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; it becomes null after a(), which is how a repeated a() is detected.
     */
    private SettingsFragment target;
    /**
     * Each view* field keeps a clickable view only so a() can later remove its listener; five of
     * the seven have no matching field on the fragment.
     */
    private View viewReviewConsent;
    private View viewAboutSonde;
    private View viewProfile;
    private View viewLogOut;
    private View viewNotifications;
    private View viewHome;
    private View viewAboutTheStudy;

    /**
     * target is final because the anonymous listeners below capture it.
     */
    public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
        this.target = target;

        // view is reused as a scratch variable for each clickable entry until its listener is set.
        View view;
        target.root = c_2.b(source, R.id.root, "field 'root'", RelativeLayout.class);
        target.leaveStudyButton = c_2.b(source, R.id.settings_leave_study_button, "field 'leaveStudyButton'", Button.class);
        target.loadingAnimation = c_2.b(source, R.id.loading_animation, "field 'loadingAnimation'", FrameLayout.class);
        target.logoutLayout = c_2.a(source, R.id.logout_layout, "field 'logoutLayout'");
        target.launchNovaTV = c_2.b(source, R.id.settings_go_to_nova, "field 'launchNovaTV'", TextView.class);
        target.tvStudyId = c_2.b(source, R.id.tv_study_id, "field 'tvStudyId'", TextView.class);
        target.novaDividerView = c_2.a(source, R.id.nova_divider, "field 'novaDividerView'");
        // The review-consent entry serves both as the sectionReviewConsent field and as a click
        // target, so the same id is read once as a View and again as a TextView.
        view = c_2.a(source, R.id.settings_review_consent, "field 'sectionReviewConsent' and method 'onReviewConsentClick'");
        target.sectionReviewConsent = c_2.a(view, R.id.settings_review_consent, "field 'sectionReviewConsent'", TextView.class);
        viewReviewConsent = view;
        // Tapping forwards to onReviewConsentClick, which passes R.id.settings_review_consent to
        // the presenter.
        view.setOnClickListener(new b() {
            @Override
            public void a(View p0) {
                target.onReviewConsentClick();
            }
        });
        // Profile entry follows the same pattern: the userProfile field plus onProfileClick.
        view = c_2.a(source, R.id.settings_profile, "field 'userProfile' and method 'onProfileClick'");
        target.userProfile = c_2.a(view, R.id.settings_profile,  "field 'userProfile'", TextView.class);
        viewProfile = view;
        view.setOnClickListener(new b() {
            @Override
            public void a(View p0) {
                target.onProfileClick();
            }
        });
        target.userNotifications = c_2.a(source, R.id.notification_layout, "field 'userNotifications'");
        target.notificationsDivider = c_2.a(source, R.id.notifications_divider, "field 'notificationsDivider'");
        target.profileDivider = c_2.a(source, R.id.profile_divider, "field 'profileDivider'");
        target.enterTokenArrow = c_2.b(source, R.id.enter_token_arrow, "field 'enterTokenArrow'", ImageView.class);
        target.profileArrow = c_2.b(source, R.id.profile_arrow, "field 'profileArrow'", ImageView.class);
        target.notificationArrow = c_2.b(source, R.id.notification_arrow, "field 'notificationArrow'", ImageView.class);
        target.goToNovaArrow = c_2.b(source, R.id.go_to_nova_arrow, "field 'goToNovaArrow'", ImageView.class);
        target.researchHomeArrow = c_2.b(source, R.id.research_home_arrow, "field 'researchHomeArrow'", ImageView.class);
        target.logoutBelowDivider = c_2.a(source, R.id.logout_below_divider, "field 'logoutBelowDivider'");
        // reviewConsentArrow comes from the layout id arrow, so renaming that id in the layout
        // must also be done here.
        target.reviewConsentArrow = c_2.b(source, R.id.arrow, "field 'reviewConsentArrow'", ImageView.class);
        // The remaining five entries are bound for clicks only; no fragment field receives them.
        view = c_2.a(source, R.id.settings_about_the_study, "method 'onAboutTheStudyClick'");
        viewAboutTheStudy = view;
        view.setOnClickListener(new b() {
            @Override
            public void a(View p0) {
                target.onAboutTheStudyClick();
            }
        });
        view = c_2.a(source, R.id.settings_about_sonde, "method 'onAboutSondeClick'");
        viewAboutSonde = view;
        view.setOnClickListener(new b() {
            @Override
            public void a(View p0) {
                target.onAboutSondeClick();
            }
        });
        view = c_2.a(source, R.id.settings_notifications, "method 'onNotificationClick'");
        viewNotifications = view;
        view.setOnClickListener(new b() {
            @Override
            public void a(View p0) {
                target.onNotificationClick();
            }
        });
        // The log-out listener sits on settings_log_out_button, a different view from
        // logoutLayout.
        view = c_2.a(source, R.id.settings_log_out_button, "method 'onLogOutClick'");
        viewLogOut = view;
        view.setOnClickListener(new b() {
            @Override
            public void a(View p0) {
                target.onLogOutClick();
            }
        });
        view = c_2.a(source, R.id.settings_home, "method 'goToHome'");
        viewHome = view;
        view.setOnClickListener(new b() {
            @Override
            public void a(View p0) {
                target.goToHome();
            }
        });
    }

    @Override
    public void a() {
        // Fragment fields are cleared first; then each listener is detached and its kept view
        // dropped, so no retained view still holds a listener that points at the fragment.
        SettingsFragment target = this.target;
        // A second call throws here instead of reaching the already-null view fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.root = null;
        target.leaveStudyButton = null;
        target.loadingAnimation = null;
        target.logoutLayout = null;
        target.launchNovaTV = null;
        target.tvStudyId = null;
        target.novaDividerView = null;
        target.sectionReviewConsent = null;
        target.userProfile = null;
        target.userNotifications = null;
        target.notificationsDivider = null;
        target.profileDivider = null;
        target.enterTokenArrow = null;
        target.profileArrow = null;
        target.notificationArrow = null;
        target.goToNovaArrow = null;
        target.researchHomeArrow = null;
        target.logoutBelowDivider = null;
        target.reviewConsentArrow = null;

        viewReviewConsent.setOnClickListener(null);
        viewReviewConsent = null;
        viewProfile.setOnClickListener(null);
        viewProfile = null;
        viewAboutTheStudy.setOnClickListener(null);
        viewAboutTheStudy = null;
        viewAboutSonde.setOnClickListener(null);
        viewAboutSonde = null;
        viewNotifications.setOnClickListener(null);
        viewNotifications = null;
        viewLogOut.setOnClickListener(null);
        viewLogOut = null;
        viewHome.setOnClickListener(null);
        viewHome = null;
    }
}
