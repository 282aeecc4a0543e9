/*
 * Declares an empty package-private class with no fields, methods or constructors.
 */
package io.intrepid.sonde.data.model;

class ModelPlaceholder {}
