package io.intrepid.sonde.nova_athena.screens.splash;

import f.b.d0.b;

import io.intrepid.sonde.rest.ForceUpdateRequired;

// Combines the splash timer tick with the force-update result and keeps only the result.
public final class ForceUpdateZipper implements b {
    public static final ForceUpdateZipper INSTANCE = new ForceUpdateZipper();

    private ForceUpdateZipper() {}

    @Override
    public final Object a(Object t1, Object t2) throws Exception {
        Long timer = (Long) t1;
        ForceUpdateRequired forceUpdateRequired = (ForceUpdateRequired) t2;
        return forceUpdateRequired;
    }
}
