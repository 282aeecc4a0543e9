/*
 * Selects speech-detection thresholds for an exercise from a remote configuration, runs detection
 * on an audio file and judges its output. getSuitableSpConfig first maps the device's manufacturer
 * and model to a configuration id. It then takes the first configuration with that id, or one
 * typed "default" when the device has no id, checks the device output sample rate against it, and
 * finally finds the activity and prompt and turns its algorithm list into SpThresholds.
 * runSpDetection passes a thresholds string to SpDetectionWrapper.validateAudio and returns the
 * result text. parseElckOutput reads that text with Gson, and isSpeechOutputValid checks it for
 * all-pass flags.
 */
package io.intrepid.sonde.util;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.manifest.ManifestType;
import io.intrepid.sonde.data.model.DeviceConfig;
import io.intrepid.sonde.data.model.Manufacturer;
import io.intrepid.sonde.data.model.SpActivitiesConfig;
import io.intrepid.sonde.data.model.SpAlgorithmConfig;
import io.intrepid.sonde.data.model.SpConfiguration;
import io.intrepid.sonde.data.model.SpElckOutput;
import io.intrepid.sonde.data.model.SpRemoteConfiguration;
import io.intrepid.sonde.data.model.SpThresholds;
import io.intrepid.sonde.data.model.SuitableSpConfig;
import io.intrepid.sonde.models.Exercise;
import io.intrepid.sonde.wrapper.SpDetectionWrapper;

import java.util.List;

public class SpDetectionHelper {
    /**
     * This -1 sentinel means no manufacturer entry matched the device. It is unboxed wherever it
     * is compared with or returned as an int.
     */
    private static final Integer noConfigId = -1;

    public static int defaultSampleRate = 44100;
    public static float defaultF0 = 1.0f;

    public static int getOutputSampleRate() {
        AudioManager manager = (AudioManager) SondeApplication.getInstance().getApplicationContext()
                .getSystemService(Context.AUDIO_SERVICE);

        try {
            // The property may be missing or non-numeric, and a null or unparsable value falls
            // back to 44100.
            return Integer.parseInt(manager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE));
        } catch (Exception e) {
            return defaultSampleRate;
        }
    }

    /**
     * Uses the first manufacturer whose name equals Build.MANUFACTURER, ignoring case. Within that
     * manufacturer, an exceptional device that matches Build.MODEL wins over the manufacturer's
     * own id. Later manufacturer entries are not examined, and no match gives -1.
     */
    private static int findManufacturerConfigId(SpRemoteConfiguration spConfig) {
        List<Manufacturer> manufacturers = spConfig.getManufacturers();
        if (manufacturers != null) {
            for (Manufacturer manufacturer : manufacturers) {
                if (Build.MANUFACTURER.equalsIgnoreCase(manufacturer.getName())) {
                    List<DeviceConfig> exceptionalDevices = manufacturer.getExceptionalDevices();
                    if (exceptionalDevices != null) {
                        for (DeviceConfig deviceConfig : exceptionalDevices) {
                            if (Build.MODEL.equalsIgnoreCase(deviceConfig.getName())) {
                                int configId = deviceConfig.getConfigId();
                                return configId;
                            }
                        }
                    }

                    int configId = manufacturer.getConfigId();
                    return configId;
                }
            }
        }
        return noConfigId;
    }

    public static SpElckOutput parseElckOutput(String elckBundle) {
        try {
            // Null or empty input gives null, and so does JSON that Gson cannot map.
            if(!TextUtils.isEmpty(elckBundle)) {
                Gson gson = new Gson();
                return gson.fromJson(elckBundle, SpElckOutput.class);
            }
        } catch (Exception e) {
            m.a.a.a(e);
        }

        return null;
    }

    /**
     * Fills one SpThresholds from the algorithm list by name. VAD, AHH, ENERGY_METER and FSD read
     * two threshold values and LMK and F0 read one. Unknown names are skipped, and a repeated name
     * overwrites the earlier values. An empty or null list, a null name, or a threshold array too
     * short for its algorithm makes the whole result null.
     */
    private static SpThresholds buildThresholds(List<SpAlgorithmConfig> algorithmConfigs) {
        try {
            if (!algorithmConfigs.isEmpty()) {
                SpThresholds spThresholds = new SpThresholds();
                for (SpAlgorithmConfig algorithmConfig : algorithmConfigs) {
                    String algorithmName = algorithmConfig.getAlgorithmName();

                    switch (algorithmName) {
                        case "VAD":
                            spThresholds.setVad1(algorithmConfig.getThresholds()[0]);
                            spThresholds.setVad2(algorithmConfig.getThresholds()[1]);
                            break;
                        case "LMK":
                            spThresholds.setLmk(algorithmConfig.getThresholds()[0]);
                            break;
                        case "AHH":
                            spThresholds.setAhh1(algorithmConfig.getThresholds()[0]);
                            spThresholds.setAhh2(algorithmConfig.getThresholds()[1]);
                            break;
                        case "ENERGY_METER":
                            spThresholds.setEnergyMeter1(algorithmConfig.getThresholds()[0]);
                            spThresholds.setEnergyMeter2(algorithmConfig.getThresholds()[1]);
                            break;
                        case "FSD":
                            spThresholds.setFsd1(algorithmConfig.getThresholds()[0]);
                            spThresholds.setFsdQos2(algorithmConfig.getThresholds()[1]);
                            break;
                        case "F0":
                            spThresholds.setF0(algorithmConfig.getThresholds()[0]);
                            break;
                    }
                }

                // F0 is filled after the loop so that a list without an F0 entry still yields 1.0.
                applyDefaultF0(spThresholds);

                return spThresholds;
            }
        } catch (Exception e) {
            m.a.a.a(e);
        }

        return null;
    }

    public static SuitableSpConfig getSuitableSpConfig(String exerciseName, String prompt, SpRemoteConfiguration spConfig) {

        if(exerciseName == null || prompt == null) {
            return null;
        }

        if (spConfig == null) {
            return null;
        }

        int suitableSpConfigurationId = noConfigId;

        suitableSpConfigurationId = findManufacturerConfigId(spConfig);

        m.a.a.a("!! suitableSpConfigurationId : " + suitableSpConfigurationId);

        List<SpConfiguration> spConfigs = spConfig.getSpConfigurations();

        // The first configuration that matches decides the outcome, because each failed check
        // below returns null instead of trying later configurations.
        for (SpConfiguration spConfiguration : spConfigs) {
            int configId = spConfiguration.getId();

            if (suitableSpConfigurationId == configId || isDefaultConfig(suitableSpConfigurationId, spConfiguration)) {

                List<Integer> sampleRateConfig = spConfiguration.getSupportedSampleRate();
                int deviceSampleRate = getOutputSampleRate();

                if (sampleRateConfig != null) {
                    // For example, a device that reports 48000 passes only if 48000 is in the
                    // supported rates.
                    if (sampleRateConfig.contains(deviceSampleRate)) {
                        if (spConfiguration.getActivities() != null) {
                            List<SpActivitiesConfig> activityConfigs = spConfiguration.getActivities();
                            for (SpActivitiesConfig activitiesConfig : activityConfigs) {
                                // Several activities may match by name. The first one that lists
                                // the prompt (ignoring case) and yields thresholds is returned,
                                // and otherwise the loop moves on.
                                if (activitiesConfig.getActivityName().equalsIgnoreCase(exerciseName)) {
                                    if (activitiesConfig.getPrompts() != null && StringUtils2.containsIgnoreCase(prompt, activitiesConfig.getPrompts())) {
                                        SpThresholds spThresholds = buildThresholds(activitiesConfig.getAlgorithms());
                                        if(spThresholds != null) {
                                            // The result carries the thresholds, the remote
                                            // configuration's version and this configuration's
                                            // allowed attempts.
                                            return new SuitableSpConfig(spThresholds, spConfig.getVersion(), spConfiguration.getAllowAttempts());
                                        }
                                    }
                                }
                            }
                            m.a.a.a("!! Prompts does not matched " + activityConfigs.size());
                        } else {
                            m.a.a.a("!! ActivityConfig array null");
                        }
                        return null;
                    } else {
                        m.a.a.a("!! Device's sample-rate does not support : " + deviceSampleRate);
                        return null;
                    }
                } else {
                    m.a.a.a("!! sample-rate config null ");
                    return null;
                }
            }
        }

        return null;
    }

    public static String runSpDetection(String pathAudio, String exerciseName, String spThresholds) {
        // Any null argument gives null, and so does any exception during resource extraction or
        // validation.
        if(pathAudio == null || exerciseName == null || spThresholds == null) {
            return null;
        }

        try {
            // Resources are extracted before each run, and their path is passed to validateAudio.
            String passagesPath = FileUtils.extractSpResources(SondeApplication.getInstance().getApplicationContext());

            long startTime = System.currentTimeMillis();

            new SpDetectionWrapper();

            String elckOutput = SpDetectionWrapper.validateAudio(pathAudio, exerciseName, spThresholds, passagesPath);
            // The message includes the elapsed run time in milliseconds.
            m.a.a.a("!! sp_detection result: " + elckOutput + " ----> (" + (System.currentTimeMillis() - startTime) + ") ms");

            return elckOutput;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static void applyDefaultF0(SpThresholds spThresholds) {
        // default F0 when none was configured
        if (spThresholds.getF0() == null) {
            spThresholds.setF0(defaultF0);
        }
    }

    private static boolean isDefaultConfig(int configId, SpConfiguration spConfiguration) {
        // True only when the device had no manufacturer match and the configuration type is
        // exactly "default", with case counted.
        return (configId == noConfigId) && (spConfiguration.getType() != null && "default".equals(spConfiguration.getType()));
    }

    public static ManifestType getAlgorithmForExercise(String exerciseName) {
        // Only an exact match with FREE_SPEECH's string gives FSD. Any other name, including null,
        // gives AHH.
        return Exercise.FREE_SPEECH.toString().equals(exerciseName) ? ManifestType.FSD : ManifestType.AHH;
    }


    public static boolean isSpeechOutputValid(String bundleStr) {
        try {
            SpElckOutput spElckOutput = SpDetectionHelper.parseElckOutput(bundleStr);

            if (spElckOutput != null) {
                // A present fsd value selects the free-speech check, where energy meter, VAD and
                // FSD must all be 1. Otherwise energy meter, VAD, AHH and F0 must all be 1. Output
                // that is empty or cannot be parsed gives false.
                if(spElckOutput.getFsd() != null) {
                    return spElckOutput.getEnergy_meter() == 1 && spElckOutput.getVad() == 1 && spElckOutput.getFsd() == 1;
                } else {
                    return spElckOutput.getEnergy_meter() == 1 && spElckOutput.getVad() == 1 && spElckOutput.getAhh() == 1 && spElckOutput.getF0() == 1;
                }
            }
        } catch (Exception e) {
            m.a.a.a(e);
        }

        return false;
    }

}
