/*
 * Stateless singleton b whose a hands t1 and t2 to RxLoadingUtils.cacheValue and returns t1
 * unchanged.
 */
package io.intrepid.sonde.util;

import f.b.d0.b;

public final class ValueWriter implements b {
    public static final ValueWriter INSTANCE = new ValueWriter();

    private ValueWriter() {
    }

    @Override
    public final Object a(Object t1, Object t2) throws Exception {
        // t2 must be a Long or null; any other type throws ClassCastException.
        RxLoadingUtils.cacheValue(t1, (Long) t2);
        return t1;
    }
}
