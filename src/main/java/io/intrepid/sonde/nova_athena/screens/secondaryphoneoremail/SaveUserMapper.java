package io.intrepid.sonde.nova_athena.screens.secondaryphoneoremail;

import f.b.d0.e_2;

import io.intrepid.sonde.domain.model.SondeUser;

/**
 * Maps the result of the attribute update back to the user it was made for.
 */
public final class SaveUserMapper implements e_2<Boolean, SondeUser> {
  private final SondeUser user;

  public SaveUserMapper(SondeUser sondeUser) {
    user = sondeUser;
  }

  /**
   * The Boolean is ignored. Downstream always receives the user captured at construction, whether
   * the update reported true or false.
   */
  @Override public final SondeUser a(Boolean result) throws Exception {
    return this.user;
  }
}
