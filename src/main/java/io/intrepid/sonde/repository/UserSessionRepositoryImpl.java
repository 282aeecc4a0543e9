/*
 * Forwards risk checks to SondeApi: checkHighLowRisk passes the auth token and the decision
 * algorithm request straight through and returns the api's result unchanged, keeping no state
 * beyond the api reference.
 */
package io.intrepid.sonde.repository;

import f.b.n;

import io.intrepid.sonde.api.SondeApi;
import io.intrepid.sonde.data.model.DecicionAlgoResponse;
import io.intrepid.sonde.data.model.DecisionAlgoRequest;
import io.intrepid.sonde.domain.UserSessionRepository;

public class UserSessionRepositoryImpl implements UserSessionRepository {

    private SondeApi api;

    public UserSessionRepositoryImpl(SondeApi api) {
        this.api = api;
    }

    @Override
    public n<DecicionAlgoResponse> checkHighLowRisk(String authToken, DecisionAlgoRequest decisionAlgoRequest) {
        return api.checkHighLowRisk(authToken, decisionAlgoRequest);
    }
}
