/*
 * Writes numbers to a stream byte by byte, least significant byte first, and text as ASCII.
 */
package io.intrepid.sonde.util;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes the fields of a RIFF header: numbers little-endian, text as its ASCII bytes.
 */
public final class DataWriter {

    private DataWriter() {
    }

    public static void writeString(OutputStream output, String value) throws IOException {
        output.write(value.getBytes(StandardCharsets.US_ASCII));
    }

    /**
     * write(int) keeps only the low 8 bits, so each shift sends the next byte. For example,
     * 0x01020304 becomes 04 03 02 01.
     */
    public static void writeInt(OutputStream output, int value) throws IOException {
        output.write(value);
        output.write(value >> 8);
        output.write(value >> 16);
        output.write(value >> 24);
    }

    /**
     * The short widens to int and only its low two bytes are written.
     */
    public static void writeShort(OutputStream output, short value) throws IOException {
        output.write(value);
        output.write(value >> 8);
    }
}
