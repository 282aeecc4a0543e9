/*
 * Declares a refresh of a remote SpRemoteConfiguration and a synchronous read of the held
 * algorithm configuration.
 */
package io.intrepid.sonde.domain;

import f.b.u;

import io.intrepid.sonde.data.model.SpRemoteConfiguration;

public interface SpConfigurationRepository {

    u<Boolean> fetchAndUpdateData();

    SpRemoteConfiguration getSpAlgorithmConfigsData();
}
