/*
 * Adapts RemoteConfigManager to SpConfigurationRepository: fetchAndUpdateData starts a remote
 * fetch and getSpAlgorithmConfigsData returns the loaded configuration. Neither method caches or
 * transforms anything, so each result is exactly what the manager returns.
 */
package io.intrepid.sonde.repository;

import f.b.u;

import io.intrepid.sonde.data.model.SpRemoteConfiguration;
import io.intrepid.sonde.domain.SpConfigurationRepository;
import io.intrepid.sonde.firebase.RemoteConfigManager;

public class SpConfigurationRepositoryImpl implements SpConfigurationRepository {
    RemoteConfigManager remoteConfig;

    public SpConfigurationRepositoryImpl(RemoteConfigManager remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    @Override
    public u<Boolean> fetchAndUpdateData() {
        return remoteConfig.fetchRemoteConfig();
    }

    @Override
    public SpRemoteConfiguration getSpAlgorithmConfigsData()  {
        return remoteConfig.loadConfiguration();
    }
}
