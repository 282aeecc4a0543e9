/*
 * Retrofit declaration of the Cognito user-pool SignUp call, posted as AWS JSON to a
 * caller-supplied endpoint; the response body carries the new user's sub.
 */
package io.intrepid.sonde.cognito;

import f.b.n;

import io.intrepid.sonde.cognito.model.CognitoSignUpRequestBody;
import io.intrepid.sonde.cognito.model.CognitoSignUpResponse;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface CognitoApi {

    @POST
    @Headers({"Content-Type:application/x-amz-json-1.1",
            "X-Amz-Target:AWSCognitoIdentityProviderService.SignUp",
            "X-Amz-User-Agent:aws-amplify/0.1.x"})
    n<Response<CognitoSignUpResponse>> getUserSub(@Url String url,
                                                  @Body CognitoSignUpRequestBody body);
}
