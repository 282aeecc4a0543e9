/*
 * Commands the home presenter sends to its screen: laying out tabs, opening other screens, and
 * showing token, study and message dialogs.
 */
package io.intrepid.sonde.screens.home;

import androidx.fragment.app.Fragment;

import io.intrepid.sonde.base.BooleanListener;
import io.intrepid.sonde.base.MvpView;

import java.util.List;

public interface HomeView extends MvpView, BooleanListener {

    /**
     * The fragments must match, in count and order, the titles that HomeActivity derives from the
     * two flags.
     */
    void showTabs(boolean showResearch, List<Fragment> fragments, boolean showSettings);
    void openConditionSelection();
    void onTokenDeleted();
    void onTokenUpdate();
    void onTokenInvalid();
    void openBlockedUser();
    void openNovaHome();
    void onTokenChanged();
    void openTechnician();
    void onReady();
    void showInactiveStudyAlert();
    void openQuestions(String id);
    void showMessageDialog(int message);
}
