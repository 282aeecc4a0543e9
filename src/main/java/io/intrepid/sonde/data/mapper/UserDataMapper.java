/*
 * Copies user profile fields between the network Participant, the domain SondeUser and the stored
 * UserEntity, one direction per overload; the class keeps no state.
 */
package io.intrepid.sonde.data.mapper;

import io.intrepid.sonde.data.db.entity.UserEntity;
import io.intrepid.sonde.data.model.Participant;
import io.intrepid.sonde.domain.model.SondeUser;

public class UserDataMapper {
    /**
     * Copies eleven fields and sets neither userMode nor userIdentifier, so those stay as a new
     * UserEntity holds them. Null input gives null.
     */
    public UserEntity transform(Participant user) {
        UserEntity userEntity = null;

        if (user != null) {
            userEntity = new UserEntity();
            userEntity.setUserId(user.getUserId());
            userEntity.setName(user.getName());
            userEntity.setGender(user.getGender());
            userEntity.setYearOfBirth(user.getYearOfBirth());
            userEntity.setLanguages(user.getLanguages());
            userEntity.setRole(user.getRole());
            userEntity.setCognitoUserId(user.getCognitoUserId());
            userEntity.setStudyId(user.getStudyId());
            userEntity.setProfilePictureBucketName(user.getProfilePictureBucketName());
            userEntity.setProfilePicturePath(user.getProfilePicturePath());
            userEntity.setTokenDetails(user.getTokenDetails());
        }

        return userEntity;
    }

    /**
     * Copies the same eleven fields as the Participant overload plus userMode and userIdentifier,
     * thirteen in all. The reverse transform below reads back exactly these thirteen. Null input
     * gives null.
     */
    public UserEntity transform(SondeUser user) {
        UserEntity userEntity = null;

        if (user != null) {
            userEntity = new UserEntity();
            userEntity.setUserId(user.getUserId());
            userEntity.setName(user.getName());
            userEntity.setGender(user.getGender());
            userEntity.setYearOfBirth(user.getYearOfBirth());
            userEntity.setLanguages(user.getLanguages());
            userEntity.setRole(user.getRole());
            userEntity.setCognitoUserId(user.getCognitoUserId());
            userEntity.setStudyId(user.getStudyId());
            userEntity.setProfilePictureBucketName(user.getProfilePictureBucketName());
            userEntity.setProfilePicturePath(user.getProfilePicturePath());
            userEntity.setTokenDetails(user.getTokenDetails());
            userEntity.setUserMode(user.getUserMode());
            userEntity.setUserIdentifier(user.getUserIdentifier());
        }

        return userEntity;
    }

    /**
     * Never returns null. A null entity gives a freshly constructed SondeUser with nothing copied,
     * so a null check on the result cannot reveal that no entity was found.
     */
    public SondeUser transform(UserEntity userEntity) {
        SondeUser user = new SondeUser();

        if (userEntity != null) {
            user.setUserId(userEntity.getUserId());
            user.setName(userEntity.getName());
            user.setGender(userEntity.getGender());
            user.setYearOfBirth(userEntity.getYearOfBirth());
            user.setLanguages(userEntity.getLanguages());
            user.setRole(userEntity.getRole());
            user.setCognitoUserId(userEntity.getCognitoUserId());
            user.setStudyId(userEntity.getStudyId());
            user.setProfilePictureBucketName(userEntity.getProfilePictureBucketName());
            user.setProfilePicturePath(userEntity.getProfilePicturePath());
            user.setTokenDetails(userEntity.getTokenDetails());
            user.setUserMode(userEntity.getUserMode());
            user.setUserIdentifier(userEntity.getUserIdentifier());
        }

        return user;
    }
}
