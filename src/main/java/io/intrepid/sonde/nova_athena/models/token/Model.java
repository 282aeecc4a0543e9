package io.intrepid.sonde.nova_athena.models.token;

/**
 * The inference model entry of a measure's configuration, a JSON object. The app reads none of
 * its fields.
 */
public class Model {
}
