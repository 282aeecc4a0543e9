package io.intrepid.sonde.nova_athena.screens.signup;

import f.b.d0.e_2;

import io.intrepid.sonde.data.model.SignupResponse;

/**
 * Stateless, so the single shared INSTANCE serves every subscription.
 */
public final class SignupResponseMapper implements e_2 {
  public static final SignupResponseMapper INSTANCE = new SignupResponseMapper();

  private SignupResponseMapper() {
  }

  // Hands the response to the presenter and passes it on unchanged.
  @Override
  public final Object a(Object value) throws Exception {
    // Throws ClassCastException if anything other than a SignupResponse arrives.
    SignupResponse response = (SignupResponse) value;
    SignUpPresenterImpl.access$3300(response);
    return response;
  }
}
