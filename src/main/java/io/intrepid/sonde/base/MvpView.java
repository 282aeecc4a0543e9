package io.intrepid.sonde.base;

/**
 * Marker interface for views driven by a {@link Presenter}.
 */
public interface MvpView {}
