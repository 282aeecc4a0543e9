package io.intrepid.sonde.nova_athena.models;

/**
 * The backend's reply to a profile update. The app reads nothing from it: a successful reply is
 * enough.
 */
public class DemographicResponse {
}
