/*
 * Groups one user's profile pieces: the app's user record, the Cognito user details, an org admin
 * flag and a notification subscription. The constructor sets the first two. The flag starts false
 * and the subscription null until their setters run, so readers must handle both being unset.
 */
package io.intrepid.sonde.models;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserDetails;

import io.intrepid.sonde.data.model.NotificationSubscription;
import io.intrepid.sonde.domain.model.SondeUser;

public class ProfileData {
    private CognitoUserDetails cognitoUserDetails;

    private boolean isOrgAdmin;

    private SondeUser sondeUser;

    private NotificationSubscription subscription;

    public ProfileData(SondeUser sondeUser, CognitoUserDetails cognitoUserDetails) {
        this.sondeUser = sondeUser;
        this.cognitoUserDetails = cognitoUserDetails;
    }

    public CognitoUserDetails getCognitoUserDetails() {
        return cognitoUserDetails;
    }

    public SondeUser getSondeUser() {
        return sondeUser;
    }

    public NotificationSubscription getSubscription() {
        return subscription;
    }

    public boolean isOrgAdmin() {
        return isOrgAdmin;
    }

    public void setOrgAdmin(boolean orgAdmin) {
        isOrgAdmin = orgAdmin;
    }

    public void setSubscription(NotificationSubscription subscription) {
        this.subscription = subscription;
    }
}
