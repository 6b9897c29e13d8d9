/*
 * Builds plain-text diagnostic reports about the device. getDeviceInformation writes lines into an
 * in-memory PrintStream in a fixed order: an app identifier kept in settings, disk space from
 * printDiskInfo, build properties, heap and system memory, and then display text. That display
 * text comes from getDisplaysInfo, which calls getDisplayInfo for each display. Each section
 * catches its own failures, so a partial report is returned rather than an exception. All methods
 * are static and keep no state between calls.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.Surface;

import app.settings.AppSettings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.UUID;

/**
 * Util class to collect device info such as hardware and software related data
 */

@SuppressWarnings("WeakerAccess")
public class DeviceInfo {
    private static final SparseArray<String> rotationIntToStringMap;
    private static final SparseArray<String> componentsIntToStringMap;

    static {
        rotationIntToStringMap = new SparseArray<String>();
        componentsIntToStringMap = new SparseArray<String>();
    }

    /**
     * Returns one display's text. For display 0 with height 1920, width 1080 and
     * Surface.ROTATION_90 it yields "0.height: 1920, 0.width: 1080, 0.rotation: ROTATION_90"
     * followed by a newline. The return type is Object, but the value is always a String.
     */
    public static Object getDisplayInfo(Display display) {
        StringBuilder stringBuilder = new StringBuilder();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        stringBuilder.append(display.getDisplayId()).append(".height: ").append(display.getHeight()).append(", ");
        stringBuilder.append(display.getDisplayId()).append(".width: ").append(display.getWidth()).append(", ");
        StringBuilder rotationBuilder = new StringBuilder();
        try {
            // Rotation is fetched by reflection, so a display without getRotation loses only the
            // rotation part. In that case the catch below leaves rotationBuilder empty, and the
            // entry then has no newline either.
            int rotation = (Integer) display.getClass().getMethod("getRotation").invoke(display);
            rotationBuilder.append(display.getDisplayId());
            rotationBuilder.append(".rotation: ");
            switch (rotation) {
                case Surface.ROTATION_0:
                    rotationBuilder.append("ROTATION_0");
                    break;
                case Surface.ROTATION_90:
                    rotationBuilder.append("ROTATION_90");
                    break;
                case Surface.ROTATION_180:
                    rotationBuilder.append("ROTATION_180");
                    break;
                case Surface.ROTATION_270:
                    rotationBuilder.append("ROTATION_270");
                    break;
                // Values outside the four Surface constants are written as the raw number.
                default:
                    rotationBuilder.append(rotation);
            }
            rotationBuilder.append('\n');
        } catch (SecurityException | NoSuchMethodException | IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
            // rotation is optional
        }

        stringBuilder.append(rotationBuilder.toString());

        return stringBuilder.toString();
    }

    public static String getDeviceInformation(Context context) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        PrintStream printStream = new PrintStream(byteArrayOutputStream);

        try {
            // The identifier is created once. When the stored value is null or empty, a random
            // UUID is generated and saved through AppSettings, so later reports show the same
            // value.
            String appUuid = AppSettings.appUuid.get();
            if (TextUtils.isEmpty(appUuid)) {
                appUuid = UUID.randomUUID().toString();
                AppSettings.appUuid.set(appUuid);
            }
            printStream.println("AppUUID: " + appUuid);
            // A Throwable anywhere in this block, including in settings access, skips the
            // remaining disk lines, but the build and memory section below still runs.
            printDiskInfo("Internal Disk", printStream, Environment.getDataDirectory());
            String externalStorageState = Environment.getExternalStorageState();
            // Only mounted storage, whether read-write or read-only, is queried; any other state
            // prints a placeholder line.
            if ((externalStorageState.equals(Environment.MEDIA_MOUNTED)) || (externalStorageState.equals(Environment.MEDIA_MOUNTED_READ_ONLY))) {
                printDiskInfo("External Disk " + externalStorageState, printStream, Environment.getExternalStorageDirectory());
            } else {
                printStream.println("No External Disk");
            }
        } catch (Throwable ignore) {
            // ignore...
        }

        try {
            printStream.println("Product: " + Build.PRODUCT);
            printStream.println("CPU_ABI: " + Build.CPU_ABI);
            printStream.println("TAGS: " + Build.TAGS);
            printStream.println("VERSION_CODES.BASE: " + Build.VERSION_CODES.BASE);
            printStream.println("MODEL: " + Build.MODEL);
            printStream.println("SDK: " + Build.VERSION.SDK_INT);
            printStream.println("VERSION.RELEASE: " + Build.VERSION.RELEASE);
            printStream.println("DEVICE: " + Build.DEVICE);
            printStream.println("DISPLAY: " + Build.DISPLAY);
            printStream.println("BRAND: " + Build.BRAND);
            printStream.println("BOARD: " + Build.BOARD);
            printStream.println("FINGERPRINT: " + Build.FINGERPRINT);
            printStream.println("ID: " + Build.ID);
            printStream.println("MANUFACTURER: " + Build.MANUFACTURER);
            printStream.println("USER: " + Build.USER);

            // memory
            Runtime runtime = Runtime.getRuntime();
            // Bytes are converted to kB by integer division and cast to int. For example, a heap
            // total of 268435456 bytes prints as 262144kB, and used is total minus free in kB.
            int runtimeTotal = (int) (runtime.totalMemory() / 1024L);
            int runtimeFree = (int) (runtime.freeMemory() / 1024L);
            int runtimeUsed = runtimeTotal - runtimeFree;
            printStream.println("[Runtime memory] total: " + runtimeTotal + "kB, used: " + runtimeUsed + "kB, free: " + runtimeFree + "kB");

            String memoryInfoString;
            // Without a Context or an ActivityManager, the system memory line falls back to a
            // fixed placeholder instead of failing.
            if (context != null) {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (activityManager != null) {
                    ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                    activityManager.getMemoryInfo(mi);
                    int availableMemory = (int) (mi.availMem / 1024L);
                    memoryInfoString = "[MemoryInfo] availMem: " + availableMemory + "kB, lowMemory: " + mi.lowMemory;
                } else {
                    memoryInfoString = "[MemoryInfo] No Information";
                }
            } else {
                memoryInfoString = "[MemoryInfo] No Information";
            }
            printStream.println(memoryInfoString);
            // Debug.MemoryInfo already reports its values in kB, so its fields are printed without
            // conversion.
            Debug.MemoryInfo dmi = new Debug.MemoryInfo();
            Debug.getMemoryInfo(dmi);
            String debugMemoryInfoString = "[Debug.MemoryInfo] dalvikPss: " + dmi.dalvikPss + "kB, dalvikPrivateDirty: " +
                    dmi.dalvikPrivateDirty + "kB, dalvikSharedDirty: " + dmi.dalvikSharedDirty + "kB, nativePss: " +
                    dmi.nativePss + "kB, nativePrivateDirty: " + dmi.nativePrivateDirty + "kB, nativeSharedDirty: " + dmi.nativeSharedDirty + "kB, otherPss: " +
                    dmi.otherPss + "kB, otherPrivateDirty: " + dmi.otherPrivateDirty + "kB, otherSharedDirty: " + dmi.otherSharedDirty + "kB";
            printStream.println(debugMemoryInfoString);

            // print is used instead of println because each display entry supplies its own newline
            // when rotation is known.
            printStream.print("[Display] " + getDisplaysInfo(context));
        } catch (Exception e) {
            // An exception ends this section early; lines already printed stay in the report, and
            // only a log entry records the failure.
            Log.e("DeviceInfo", "[DeviceInfo] getDeviceInformationString error occur : " + e.getMessage());
        }

        // Closing flushes the PrintStream, and the buffer is then decoded with the platform
        // default charset.
        printStream.close();
        return byteArrayOutputStream.toString();
    }

    /**
     * Returns the concatenated entries for all displays, or the fixed fallback text when any step
     * fails. The service name and getDisplays are reached by reflection.
     */
    public static String getDisplaysInfo(Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            Display[] displays = null;
            try {
                // A null context throws a NullPointerException here. The inner catch does not list
                // that exception, so the outer catch returns the fallback.
                Field serviceName = context.getClass().getField("DISPLAY_SERVICE");
                Object displayManager = context.getSystemService((String) serviceName.get(null));
                displays = (Display[]) displayManager.getClass().getMethod("getDisplays").invoke(displayManager);
            } catch (IllegalArgumentException | SecurityException | IllegalAccessException |
                     NoSuchFieldException | NoSuchMethodException | InvocationTargetException e) {
                Log.w("DeviceInfo", "Error while collecting DisplayManager data: ", e);
            }

            // If the reflective lookup failed, displays is still null and this loop throws after
            // the warning above has been logged; the outer catch then returns the fallback.
            for (Display display : displays) {
                stringBuilder.append(getDisplayInfo(display));
            }
        } catch (Exception e) {
            return "No Infomation";
        }

        return stringBuilder.toString();
    }

    /**
     * Writes one line of disk totals for dir to printStream and never throws. A null dir and a
     * StatFs failure each print a placeholder, in slightly different formats.
     */
    public static void printDiskInfo(String prefixString, PrintStream printStream, File dir) {
        try {
            String diskInfoString;
            if (dir != null) {
                StatFs statFs = new StatFs(dir.getPath());
                long blkSize = statFs.getBlockSize();
                long blkCount = statFs.getBlockCount();
                long avBlk = statFs.getAvailableBlocks();
                // Values are multiplied as long before dividing by 1024. With block size 4096,
                // 1000000 blocks and 250000 available, this prints total 4000000kB, used 3000000kB
                // and free 1000000kB.
                long total = blkSize * blkCount / 1024L;
                long used = (blkCount - avBlk) * blkSize / 1024L;
                long free = avBlk * blkSize / 1024L;
                diskInfoString = "[DiskInfo." + prefixString + "] total: " + total + "kB, used: " + used + "kB, free: " + free + "kB";
            } else {
                diskInfoString = "[DiskInfo." + prefixString + "] No information";
            }
            printStream.println(diskInfoString);
        } catch (Exception e) {
            printStream.println("[DiskInfo] " + prefixString + " No information");
        }
    }
}
