package io.intrepid.sonde.models;

/**
 * How many digits a memory test run asks the user to hold.
 */
public enum MemoryLoad {
    LOW,
    HIGH
}
