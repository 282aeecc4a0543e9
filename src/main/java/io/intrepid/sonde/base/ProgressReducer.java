package io.intrepid.sonde.base;

import f.b.d0.b;

// Pairs each progress value with a timer tick and keeps the progress value.
public final class ProgressReducer implements b<Integer, Long, Integer> {
    public static final ProgressReducer INSTANCE = new ProgressReducer();
    private ProgressReducer() {}
    @Override
    public final Integer a(Integer integer, Long elapsed_sec) throws Exception {
        // The elapsed value is dropped; only the progress value is emitted.
        return integer;
    }
}
