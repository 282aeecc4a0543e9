/*
 * Declares a single remote risk check. It sends a DecisionAlgoRequest for a user id and returns an
 * n of the DecicionAlgoResponse.
 */
package io.intrepid.sonde.domain;

import f.b.n;

import io.intrepid.sonde.data.model.DecicionAlgoResponse;
import io.intrepid.sonde.data.model.DecisionAlgoRequest;

public interface UserSessionRepository {

    n<DecicionAlgoResponse> checkHighLowRisk(String userId,
                                                          DecisionAlgoRequest decisionAlgoRequest);
}
