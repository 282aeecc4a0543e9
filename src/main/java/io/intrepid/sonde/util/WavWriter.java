package io.intrepid.sonde.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class WavWriter {

  public static void writeWav(OutputStream out, InputStream in, int dataSize,
    short channels, int sampleRate, short bytesPerSample) throws IOException {
    // Subchunk1Size - 4 bytes
    // AudioFormat - 2 bytes
    // NumChannels - 2 bytes
    // SampleRate - 4 bytes
    // ByteRate - 4 bytes
    // BlockAlign - 2 bytes
    // BitsPerSample 2 bytes
    // Subchunk2ID - 4 bytes

    DataWriter.writeString(out, "RIFF"); // ChunkID - 4 bytes
    // ChunkSize counts every byte after this field: "WAVE" (4), the fmt chunk (8 + 16) and the
    // data header (8) make 36, plus dataSize. For example, 1000 data bytes give 1036.
    DataWriter.writeInt(out, 36 + dataSize); // ChunkSize - 4 bytes
    DataWriter.writeString(out, "WAVE"); // Format - 4 bytes
    DataWriter.writeString(out, "fmt "); // Subchunk1ID - 4 bytes
    DataWriter.writeInt(out, 16);  // Subchunk1Size
    DataWriter.writeShort(out, (short) 1); // AudioFormat
    DataWriter.writeShort(out, channels); // NumChannels
    DataWriter.writeInt(out, sampleRate); // SampleRate
    // ByteRate is bytes per second. For example, 16000 Hz with 1 channel and 2 bytes per sample
    // gives 32000.
    DataWriter.writeInt(out, (sampleRate * channels * bytesPerSample)); // ByteRate
    DataWriter.writeShort(out, (short) (channels * bytesPerSample)); // Block Align
    DataWriter.writeShort(out, (short) (8 * bytesPerSample)); // Bits per sample
    DataWriter.writeString(out, "data"); // Subchunk2ID
    DataWriter.writeInt(out, dataSize); // Subchunk2ChunkSize

    byte[] buffer = new byte[4096];
// read the raw wav file data into the byte buffer
    int length;
    // The stream is copied as is until it ends. The header sizes above are only right if dataSize
    // equals the number of bytes actually copied here.
    while ((length = in.read(buffer)) != -1) {
      out.write(buffer, 0, length);
    }
  }
}
