/*
 * Fills the ProfileData given at construction from an attribute list. Method a casts its argument
 * to ArrayList, passes both to ProfileLoader.populateProfile and returns that same ProfileData
 * instance rather than a new one.
 */
package io.intrepid.sonde.util;

import f.b.d0.e_2;

import io.intrepid.sonde.models.ProfileData;

import java.util.ArrayList;

public final class ProfileDataMapper implements e_2 {

    private final ProfileData profileData;

    public ProfileDataMapper(final ProfileData profileData) {
        this.profileData = profileData;
    }

    @Override
    public final Object a(final Object attributes) throws Exception {
        final ProfileData profile = profileData;
        final ArrayList cognitoAttributes = (ArrayList) attributes;
        ProfileLoader.populateProfile(profile, cognitoAttributes);
        return profile;
    }
}
