// Stand-in for com.amazonaws.services.cognitoidentityprovider.AmazonCognitoIdentityProviderClient (aws-android-sdk-cognitoidentityprovider, not served on Maven Central): the pool's service runs on the device (CognitoUserPool), so the client only holds its credentials, configuration and region.
package com.amazonaws.services.cognitoidentityprovider;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;

public class AmazonCognitoIdentityProviderClient {
    private final AWSCredentials credentials;
    private final ClientConfiguration clientConfiguration;
    private Region region = Region.getRegion(Regions.DEFAULT_REGION);

    public AmazonCognitoIdentityProviderClient(AWSCredentials awsCredentials, ClientConfiguration clientConfiguration) {
        this.credentials = awsCredentials;
        this.clientConfiguration = clientConfiguration;
    }

    public void setRegion(Region region) {
        if (region == null) {
            throw new IllegalArgumentException("No region provided");
        }
        this.region = region;
    }
}
