package io.intrepid.sonde.manifest;

/**
 * The speech-quality algorithm set a recording is checked with: free speech or sustained "ahh".
 */
public enum ManifestType {
    FSD,
    AHH
}
