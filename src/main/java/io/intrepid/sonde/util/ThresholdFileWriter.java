/*
 * Collects the thresholds present in an SpThresholds object into a list of one-key maps and wraps
 * the list under the "elck_user_config" key. It writes that structure to the thresholds file path
 * from FileUtils through d_2, using the options from createDumperOptions. The file is created if
 * absent and rewritten otherwise, and its path is returned. Any failure is printed and gives null.
 */
package io.intrepid.sonde.util;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.data.model.SpThresholds;

import java.io.File;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import k.d.a.d_2;

public class ThresholdFileWriter {

    @Nullable
    public static String writeThresholds(SpThresholds spThresholds) {
        long startTime = System.currentTimeMillis();
        // Entries are appended in a fixed order, and null thresholds are left out entirely rather
        // than written as empty values, so the file lists only the thresholds that were set.
        ArrayList<Object> configThresholds = new ArrayList();

        if (spThresholds.getVad1() != null) {
            configThresholds.add(singleEntryMap("vad_threshold1", spThresholds.getVad1()));
        }

        if (spThresholds.getVad2() != null) {
            configThresholds.add(singleEntryMap("vad_threshold2", spThresholds.getVad2()));
        }

        if (spThresholds.getLmk() != null) {
            configThresholds.add(singleEntryMap("lmk_threshold", spThresholds.getLmk()));
        }

        if (spThresholds.getAhh1() != null) {
            // Only ahh_threshold1 is rounded: it passes through float and is then rounded half-up
            // to 6 decimal places, so 0.0123456789 becomes 0.012346.
            BigDecimal roundedAhh1 = BigDecimal.valueOf(spThresholds.getAhh1().floatValue()).setScale(6, BigDecimal.ROUND_HALF_UP);
            configThresholds.add(singleEntryMap("ahh_threshold1", roundedAhh1));
        }

        if (spThresholds.getAhh2() != null) {
            configThresholds.add(singleEntryMap("ahh_threshold2", spThresholds.getAhh2()));
        }

        if (spThresholds.getEnergyMeter1() != null) {
            configThresholds.add(singleEntryMap("em_threshold1", spThresholds.getEnergyMeter1()));
        }

        if (spThresholds.getEnergyMeter2() != null) {
            configThresholds.add(singleEntryMap("em_threshold2", spThresholds.getEnergyMeter2()));
        }

        if (spThresholds.getFsd1() != null) {
            configThresholds.add(singleEntryMap("fsd_threshold1", spThresholds.getFsd1()));
        }

        if (spThresholds.getFsdQos2() != null) {
            configThresholds.add(singleEntryMap("fsd_qos_threshold2", spThresholds.getFsdQos2()));
        }

        if (spThresholds.getF0() != null) {
            configThresholds.add(singleEntryMap("f0_threshold", spThresholds.getF0()));
        }

        Map<String, Object> threshold = new HashMap<>();

        // The list sits under a single top-level key, so the written structure has one root entry
        // that holds every threshold item in order.
        threshold.put("elck_user_config", configThresholds);

        try {
            Context context = SondeApplication.getInstance().getApplicationContext();
            File thresholdsFile = new File(FileUtils.getThresholdsFilePath(context));
            if (!thresholdsFile.exists()) {
                thresholdsFile.createNewFile();
            }

            // PrintWriter truncates an existing file, so each call replaces the previous
            // thresholds; try-with-resources closes the writer even if writing throws.
            try (PrintWriter writer = new PrintWriter(thresholdsFile)) {
                d_2 yaml = new d_2(createDumperOptions());
                yaml.a(threshold, writer);
            }

            long totalTime = System.currentTimeMillis() - startTime;
            m.a.a.a("!! ThresholdFile Created/updated  : " + totalTime);
            return thresholdsFile.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @NonNull
    private static HashMap<String, Object> singleEntryMap(String key, Object value) {
        HashMap<String, Object> vad1Item = new HashMap<>();
        vad1Item.put(key, value);
        return vad1Item;
    }

    @NonNull
    private static k.d.a.a createDumperOptions() {
        k.d.a.a options = new k.d.a.a();
        options.a(2);
        options.a(true);
        options.a(k.d.a.a.a_2.BLOCK);

        return options;
    }
}
