/*
 * Lays out and fills the app's private files directory: sub-folders under getFilesRootPath are
 * made on demand, bundled assets (config manifests and sp_data resources) are copied out once, and
 * JSON, strings, raw bytes and JPEG signatures are written to given paths. Asset copies skip files
 * that already exist, and a copy that fails part way deletes its partial output.
 * saveMetadataAsJson, writeStringToFile and readFileAsString pass failures to the caller, while
 * extractConfigManifest, saveSignatureBitmap and writeBytesToFile catch them and return null, the
 * path anyway, or an n built from the error. Free space is measured with StatFs on the same root.
 */
package io.intrepid.sonde.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.StatFs;
import android.util.Log;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import f.b.n;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.e.FileEncryptor;
import io.intrepid.sonde.data.model.SpThresholds;
import io.intrepid.sonde.manifest.ManifestType;
import io.intrepid.sonde.models.GeneralResultsMetadata;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Objects;

public class FileUtils {

    /**
     * Uses mkdir, which creates only the last level, so a nested path such as sp_data/resources
     * needs sp_data to exist already; the mkdir result is ignored and the path is returned either
     * way.
     */
    public static String getSubDirectory(Context context, String path) {
        final File resultsAhhhDir = new File(getFilesRootPath(context), path);
        if (!resultsAhhhDir.exists()) {
            resultsAhhhDir.mkdir();
        }
        return resultsAhhhDir.getAbsolutePath();
    }

    public static String getMeasuresDir(Context context) {
        final File resultTempDir = new File(getFilesRootPath(context), "measures");
        if (!resultTempDir.exists()) {
            resultTempDir.mkdir();
        }
        return resultTempDir.getAbsolutePath();
    }

    /**
     * Any type other than FSD, null included, takes the AHH branch. The version string becomes the
     * extracted file name, and extractConfigManifest re-copies only when a file by that name is
     * missing, so changing it forces a fresh copy of the asset.
     */
    public static String getConfigManifestPath(Context context, ManifestType manifestType) {
        String folder;
        final String assetName;
        final String version;
        if (ManifestType.FSD == manifestType) {
            folder = "fsd_config_manifest";
            assetName = "fsd_manifest.yaml";
            version = "sp_fsd_config_manifest_Cronus_8.3.0.yaml";
        } else { // AHH
            folder = "ahh_config_manifest";
            assetName = "ahh_manifest.yaml";
            version = "sp_ahh_config_manifest_Cronus_8.3.0.yaml";
        }
        return extractConfigManifest(context, folder, assetName, version);
    }

    /**
     * Creates sp_data if needed but only builds the file path; the YAML file itself is not created
     * here.
     */
    public static String getThresholdsFilePath(Context context) {
        final String folder = getSubDirectory(context, "sp_data");
        return folder + "/" + "sp_thresholds.yaml";
    }

    /**
     * Any exception, including a failed copy rethrown by copyAssetFile, goes to m.a.a.a and the
     * method returns null.
     */
    private static String extractConfigManifest(Context context, String folder, String name, String version) {
        try {
            final String configDirectory = getSubDirectory(context, "sp_data") + "/config_manifest/" + folder;
            ensureDirectory(configDirectory);
            final String manifestFilePath = configDirectory + "/" + version;
            final File manifestFile = new File(manifestFilePath);
            if (!manifestFile.exists()) {
                File directory = new File(configDirectory);
                // When the versioned file is missing, every entry in the folder is deleted first,
                // so no manifest under another name stays beside the new copy; if the file exists
                // nothing is copied even when the asset differs.
                if (directory.isDirectory() && directory.listFiles() != null) {
                    for (File file : directory.listFiles()) {
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
                copyAssetFile(context, "sp_data/" + name, manifestFilePath);
            }
            return manifestFile.getAbsolutePath();
        } catch (Exception e) {
            m.a.a.a(e);
        }
        return null;
    }

    /**
     * LOWER_CASE_WITH_UNDERSCORES turns a field named resultId into result_id in the JSON. The
     * file is overwritten, not appended to, and the stream is closed in finally even when write
     * throws.
     */
    public static File saveMetadataAsJson(GeneralResultsMetadata metadata, String file) throws Exception {
        GsonBuilder gson = new GsonBuilder();
        gson.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        gson.setPrettyPrinting();
        String json = gson.create().toJson(metadata);
        FileOutputStream jsonStream = new FileOutputStream(file, false);
        try {
            jsonStream.write(json.getBytes(StandardCharsets.UTF_8));
        } finally {
            jsonStream.close();
        }
        return new File(file);
    }

    public static File writeStringToFile(String str, String file) throws Exception {
        FileOutputStream jsonStream = new FileOutputStream(file, false);
        try {
            jsonStream.write(str.getBytes(StandardCharsets.UTF_8));
        } finally {
            jsonStream.close();
        }
        return new File(file);
    }

    public static String readFileAsString(File file) throws Exception {
        byte[] yamlBytes = FileEncryptor.readBytes(file);
        // new String(byte[]) decodes with the platform default charset, while the writers in this
        // class encode UTF-8 explicitly.
        String yamlString = new String(yamlBytes);
        return yamlString;
    }

    /**
     * Copies each asset under sp_data/resources into the matching folder, skipping files already
     * there. Assets are read through context but the destination is resolved through
     * SondeApplication.getInstance(), and the returned path is resolved again from context.
     */
    public static String extractSpResources(Context context) {

        copyAssetDirectory(context,
                "sp_data/resources",
                getSubDirectory(SondeApplication.getInstance(), "sp_data/resources"));

        return getSubDirectory(context, "sp_data/resources");
    }

    /**
     * Targets the same measures path that getMeasuresDir creates; File.delete removes a directory
     * only when it is empty, and its result isn't checked.
     */
    public static void deleteMeasuresFile(){
        try {
            File file = new File(getFilesRootPath(SondeApplication.getInstance()), "measures");
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception exc) {
            m.a.a.a(exc);
        }
    }

    /**
     * Copies the direct entries listed for assetPath one by one; a listing failure leaves
     * assetFilenames null and copies nothing. A copy that throws IOException has its partial
     * destination removed and is logged, and the loop moves on to the next name.
     */
    private static void copyAssetDirectory(Context context, String assetPath, String filesPath) {
        AssetManager assetManager = context.getAssets();
        String[] assetFilenames = null;
        File destFolder = new File(filesPath);

        if (!destFolder.exists()) {
            destFolder.mkdirs();
        }

        try {
            assetFilenames = assetManager.list(assetPath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (assetFilenames != null) {
            for (String assetFilename : assetFilenames) {
                File destFile = new File(filesPath, assetFilename);

                if (!destFile.exists()) {
                    try (InputStream in = assetManager.open(assetPath + "/" + assetFilename);
                         OutputStream out = new FileOutputStream(destFile)) {
                        copyStream(in, out);
                        m.a.a.c("Sp resource file Created " + assetFilename);
                        out.flush();
                    } catch (IOException e) {
                        destFile.delete();
                        Log.e("tag", "Failed to copy asset file: " + assetFilename, e);
                    }
                }
            }
        }
    }

    /**
     * try-with-resources closes both streams before the catch runs, so the partial file can be
     * deleted; the exception is then rethrown to the caller.
     */
    private static void copyAssetFile(Context context, String assetPath, String destPath) throws IOException {
        try (InputStream in = context.getAssets().open(assetPath);
             OutputStream out = new FileOutputStream(destPath)) {
            copyStream(in, out);
            out.flush();
        } catch (IOException e) {
            new File(destPath).delete();
            throw e;
        }
    }

    /**
     * Moves data in 5 KiB chunks until read returns -1 at end of stream; neither stream is closed
     * here.
     */
    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[5 * 1024];
        int read;
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
    }


    /**
     * The message goes to m.a.a.a whenever the file existed, whether or not delete succeeded.
     */
    public static void deleteFileIfExists(File resultTempFile) {
        if (resultTempFile.exists()) {
            resultTempFile.delete();
            m.a.a.a("deleteResultFile: *** " + resultTempFile.getName(), new Object[0]);
        }
    }

    public static void ensureDirectory(String path) {
        File directory = new File(path);
        if (!directory.exists()) {
            directory.mkdirs();
        }
    }

    public static boolean isEnoughMemory() {
        long availableSpaceBytes = getAvailableStorageBytes();
        // Integer division truncates, so 200.9 MiB free counts as 200 and fails the check; at
        // least 201 whole MiB are needed.
        long availableSpaceMB = availableSpaceBytes / (1024 * 1024);
        m.a.a.a("!! isEnoughMemory: FREE " + availableSpaceMB + " MB", new Object[0]);
        return availableSpaceMB > 200;
    }

    private static long getAvailableStorageBytes() {
        String path = getFilesRootPath(SondeApplication.getInstance().getApplicationContext());
        StatFs stat = new StatFs(path);
        // Blocks available to the app times block size: 51200 blocks of 4096 bytes is 209715200
        // bytes, exactly 200 MiB, which isEnoughMemory rejects.
        long freeBytes = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        return freeBytes;
    }

    /**
     * Cuts at the last dot, so a.b.c gives a.b; with no dot lastIndexOf returns -1 and substring
     * throws StringIndexOutOfBoundsException.
     */
    public static String stripExtension(String str) {
        return str.substring(0, str.lastIndexOf("."));
    }

    /**
     * clip.wav with suffix wav gives clip; if .suffix is absent, substring throws as in
     * stripExtension.
     */
    public static String stripSuffix(String str, String suffix) {
        return str.substring(0, str.lastIndexOf("." + suffix));
    }

    /**
     * Null or empty names count as existing, returning true without touching the file system;
     * Objects.equals tolerates null, so the check order is harmless.
     */
    public static Boolean fileExists(String filename) {
        if (Objects.equals(filename, "") || filename == null) {
            return true;
        }
        File f = new File(filename);
        return f.exists();
    }

    /**
     * Writes the bytes to the given file. Null or empty input counts as success.
     */
    public static n<Boolean> writeBytesToFile(byte[] fileBytes, String fileName) {
        try {
            if (fileBytes == null || fileBytes.length == 0) {
                return n.a(true);
            }
            final File file = new File(fileName);
            final OutputStream outputStream;
            // Files.newOutputStream needs API 26 (O), so older devices use FileOutputStream; both
            // create the file or truncate an existing one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                outputStream = Files.newOutputStream(file.toPath());
            } else {
                outputStream = new FileOutputStream(file);
            }
            try {
                outputStream.write(fileBytes);
                outputStream.flush();
            } finally {
                outputStream.close();
            }
            return n.a(true);
        } catch (Exception err) {
            m.a.a.a(err, "Error: ");
            // Any failure, close included, is caught so the method doesn't throw; n.b receives a
            // new Throwable carrying only the original message.
            return n.b(new Throwable("Error saving file : " + err.getMessage()));
        }
    }

    public static String getFilesRootPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * The name comes from the current millisecond, so the exists check matters only for two saves
     * in the same millisecond. The path is returned even when compressing or writing failed.
     */
    public static String saveSignatureBitmap(Context context, Bitmap bitmap) {
        final String rootFolder = getFilesRootPath(context);
        final String signaturePath = rootFolder + File.separator + System.currentTimeMillis() + "_signature.jpg";

        final File signatureFile = new File(signaturePath);
        if (signatureFile.exists()) {
            signatureFile.delete();
        }
        try {
            FileOutputStream stream = new FileOutputStream(signatureFile, false);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                stream.flush();
            } finally {
                stream.close();
            }
        } catch (Exception e) {
            m.a.a.a(e);
        }

        return signaturePath;
    }

    /**
     * Creates the passage_reading_audio folder if needed but not the file, so the returned path
     * may not exist yet.
     */
    public static String getPassageAudioPath(String fileName) {
        return getSubDirectory(SondeApplication.getInstance(), "passage_reading_audio") + "/" + fileName;
    }

    public static String serializeThresholds(SpThresholds spThresholds, ManifestType fileType) {
        return ThresholdFileWriter.writeThresholds(spThresholds);
    }
}
