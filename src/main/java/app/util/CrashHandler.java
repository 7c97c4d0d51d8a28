/*
 * Records uncaught exceptions to dated text files in an errorLog folder under the cache directory,
 * then passes them on to the handler that was default before. init must run first: it saves the
 * previous default handler and the application context, and installs this instance for the whole
 * process. It then creates the log folder or, when the folder already exists, deletes in the
 * background each file whose name lacks today's date. On a crash, uncaughtException writes the
 * timestamp, app and device details and the stack trace, then forwards to the saved handler if
 * there is one.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.annotation.NonNull;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;

/**
 * 异常捕获
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String LOG_SUFFIX = ".txt";
    /**
     * Built once when the class loads; each crash log path is this folder plus a date-time stamp
     * plus LOG_SUFFIX.
     */
    public static final String LOG_DIR = FileUtils.getCacheDir() + "/errorLog/";
    public static CrashHandler INSTANCE = new CrashHandler();
    /**
     * The handler that was default before init; crashes are forwarded to it so whatever handled
     * them before still runs.
     */
    public Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * The application context is kept rather than the one passed in, so the singleton holds
     * nothing tied to a single screen.
     */
    public Context context;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(@NonNull Context context) {
        try {
            // 获取系统默认的UncaughtException处理器
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            // 设置该CrashHandler为程序的默认处理器
            Thread.setDefaultUncaughtExceptionHandler(this);
            this.context = context.getApplicationContext();

            // Old logs are pruned only when the folder already existed; a newly made folder has
            // nothing to clear.
            File dir = new File(LOG_DIR);
            if (!dir.exists()) {
                dir.mkdirs();
            } else {
                cleanOldLogs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除之前的日志
     */
    private void cleanOldLogs() {
        TaskExecutor.execute(() -> {
            try {
                File dir = new File(LOG_DIR);
                if (dir.isDirectory()) {
                    File[] files = dir.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            if (file.exists() && file.isFile()) {
                                String fileName = file.getName();
                                String today = DateUtils.formatDate(System.currentTimeMillis());
                                // A file is kept only if its name contains today's date as
                                // formatted by DateUtils.formatDate; any other file in the folder
                                // is deleted.
                                if (fileName != null && !fileName.contains(today)) {
                                    file.delete();
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 异常发生时，保存异常信息
     */
    private void saveCrashLog(@NonNull Throwable e) {
        //判断外部存储设备是否可用
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }

        String date = DateUtils.formatDateTime(System.currentTimeMillis());
        // The name is the formatted crash time, so two crashes with the same stamp write to the
        // same file and the later one replaces the earlier.
        File file = new File(LOG_DIR + date + LOG_SUFFIX);

        PrintWriter writer = null;
        try {
            writer = new PrintWriter(new BufferedWriter(new FileWriter(file)));
            writer.println(date);
            writer.println(buildDeviceInfo());
            // The stack trace goes last, after the date line and device block. Closing the writer
            // in finally flushes the buffered text to the file.
            e.printStackTrace(writer);

        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (PackageManager.NameNotFoundException ne) {
            ne.printStackTrace();
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }

    /**
     * 获取设备信息
     */
    private String buildDeviceInfo() throws PackageManager.NameNotFoundException {
        // If this lookup throws, saveCrashLog catches it, and the file keeps only the date line
        // already printed.
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
        StringBuilder builder = new StringBuilder();
        builder.append("App Version: ").append(info.versionName).append("_").append(info.versionCode + "\n");
        builder.append("OS Version: ").append(Build.VERSION.RELEASE).append("_").append(Build.VERSION.SDK_INT + "\n");
        builder.append("Vendor: ").append(Build.MANUFACTURER + "\n");
        builder.append("Model: ").append(Build.MODEL + "\n");
        builder.append("CPU: ");
        // SUPPORTED_ABIS exists from API 21; older systems fall back to the single CPU_ABI value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.append(Arrays.toString(Build.SUPPORTED_ABIS));
        } else {
            builder.append(Build.CPU_ABI);
        }
        return builder.toString();
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            // Failures while saving are caught so that forwarding to the previous handler below
            // still happens.
            saveCrashLog(e);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        e.printStackTrace();
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }

}
