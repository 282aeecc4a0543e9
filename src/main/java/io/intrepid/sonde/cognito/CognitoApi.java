package io.intrepid.sonde.cognito;

import f.b.n;

import io.intrepid.sonde.cognito.model.CognitoSignUpRequestBody;
import io.intrepid.sonde.cognito.model.CognitoSignUpResponse;

import l.b0.i_2;
import l.b0.l_2;
import l.b0.u;
import l.t;

/**
 * The URL is given on each call so the host can follow the pool's region. The headers name the
 * SignUp operation.
 */
public interface CognitoApi {

    @l_2
    @i_2({"Content-Type:application/x-amz-json-1.1",
            "X-Amz-Target:AWSCognitoIdentityProviderService.SignUp",
            "X-Amz-User-Agent:aws-amplify/0.1.x"})
    n<t<CognitoSignUpResponse>> getUserSub(@u String url,
                                           @l.b0.a CognitoSignUpRequestBody body);
}
