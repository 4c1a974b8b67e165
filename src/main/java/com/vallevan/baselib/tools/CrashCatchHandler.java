/*
 * Installs itself as the process-wide default uncaught exception handler. For a throwable with a
 * message, it shows a toast and records the app's version name, version code and the stack trace
 * in a shared Properties object. It then writes that object to a timestamped .log file under
 * rootPath and kills the process. init must run first: it stores the context, keeps the previous
 * default handler to fall back on, and resolves rootPath. Throwables that are null or carry no
 * message go to that previous handler when there is one.
 */
package com.vallevan.baselib.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

/**
 * 本地文件保存崩溃日志
 */
public class CrashCatchHandler implements Thread.UncaughtExceptionHandler {
    private static final boolean DEBUG = true;
    private static final int TIME = 2000;//异常等待退出时间
    private static final String TAG = "CrashCatchHandler";
    private static final String TIME_PATTERN = "yyyy-MM-dd HH-mm-ss";
    private static final String EXCEPTION = "EXCEPTION";
    private static final String PATH = "log";
    private static final String CRASH_REPORTER_PREFIX = "crash";//保存在本地路径的文件前缀
    private static final String CRASH_REPORTER_EXTENSION = ".log";//保存在本地路径的文件后缀
    private Context ctx;
    private Thread.UncaughtExceptionHandler mDefHandler;//系统默认的异常处理
    /**
     * Created eagerly; the private constructor keeps it the only instance.
     */
    private static final CrashCatchHandler INSTANCE = new CrashCatchHandler();//单例模式

    private CrashCatchHandler() {
    }

    /**
     * 返回单例
     */
    public static CrashCatchHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Must be called before any crash, because handleException later uses the stored context for
     * the toast, the package manager and rootPath.
     */
    public void init(Context context) {
        this.ctx = context;
        mDefHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        rootPath = FileUtils.getFileDir(ctx, PATH);
    }

    private String rootPath;

    private String getRootPath() {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())
                ||
                !Environment.isExternalStorageRemovable()) {
            cachePath = ctx.getExternalCacheDir().getAbsolutePath();
        } else {
            cachePath = ctx.getCacheDir().getPath();
        }
        //sdcard/Android/data/<application package>/cache
        return cachePath;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The previous handler runs only when this class declined the throwable and such a handler
        // exists. A handled throwable, or a declined one with no previous handler, leads to the
        // pause and the process kill.
        if (!handleException(ex) && mDefHandler != null) {
            //如果用户没有处理则让系统默认的异常处理器来处理
            mDefHandler.uncaughtException(thread, ex);
        } else {
            try {
                // The 2000 ms pause gives the toast, which is shown from another thread, a chance
                // to appear before the process is killed.
                Thread.sleep(TIME);
            } catch (InterruptedException e) {
                Log.e(TAG, "Error :", e);
            }
            //退出程序
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);//非0表示非正常退出
        }

    }

    /**
     * 自定义错误处理,收集错误信息 发送错误报告等操作均在此完成.
     *
     * @param ex
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            if (DEBUG) {
                Log.w(TAG, "handleException-ex == null");
            }
            return false;
        }
        // A throwable whose getLocalizedMessage is null is left unhandled, so it falls through to
        // the previous handler.
        final String msg = ex.getLocalizedMessage();
        if (msg == null) {
            return false;
        }
        //使用Toast来显示异常信息
        toastShowMsg("程序异常，即将退出:\r\n", msg);
        // 收集设备参数信息
        collectPhoneInfo();
        // 保存日志文件
        dumpExceptionToSDCard(ex);
        return true;
    }

    /**
     * 处理rootPath路径下的日志文件
     */
    private void uploadCrashReportsToServer() {
        File dir = new File(rootPath);
        if (!dir.exists() || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (null == files || files.length == 0) {
            return;
        }
        for (File report : files) {
            if (report.exists() && report.isFile()) {
                postReport(report);
            }
        }
    }

    /**
     * 开启一个子线程删除日志文件
     *
     * @param file
     */
    private void postReport(final File file) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                file.delete();
            }
        }).start();
    }

    /**
     * Shared between collectPhoneInfo and dumpExceptionToSDCard. handleException fills the version
     * keys first, so the dump writes them into one file together with the EXCEPTION entry.
     */
    private Properties mProperties = new Properties();
    private static final String VERSION_NAME = "VERSION_NAME";
    private static final String VERSION_CODE = "VERSION_CODE";

    /**
     * 收集版本信息
     */
    private void collectPhoneInfo() {
        PackageManager mPackageManager = ctx.getPackageManager();
        try {
            // A missing package is only printed, and the version keys are then absent from the
            // log. A null versionName is stored as the text "null" because Properties rejects null
            // values.
            PackageInfo mPackageInfo = mPackageManager.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (mPackageInfo != null) {
                String versionName = mPackageInfo.versionName == null ? "null" : mPackageInfo.versionName;
                String versionCode = Integer.toString(mPackageInfo.versionCode);
                mProperties.put(VERSION_NAME, versionName);
                mProperties.put(VERSION_CODE, versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将捕获的设备信息，异常堆栈信息 保存到sdCard
     *
     * @param ex
     */
    private void dumpExceptionToSDCard(Throwable ex) {
        StringWriter mWriter = new StringWriter();
        PrintWriter mPrintWriter = new PrintWriter(mWriter);
        ex.printStackTrace(mPrintWriter);
        String exception = mWriter.toString();//异常来源
        mProperties.put(EXCEPTION, exception);
        try {
            mWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mPrintWriter.close();
        // The name is "/crash_" plus the current time in TIME_PATTERN plus ".log", with hyphens in
        // place of colons in the time. The leading slash is needed because writtenToSDCard appends
        // the name directly to rootPath.
        String time = new SimpleDateFormat(TIME_PATTERN, Locale.CHINA).format(new Date());
        String fileName = "/" + CRASH_REPORTER_PREFIX + "_" + time + CRASH_REPORTER_EXTENSION;
        File file = new File(rootPath);
        if (!file.exists()) {
            // mkdir creates only the last directory level. In both branches, writing goes ahead
            // only when the directory reports it is writable; otherwise a toast reports it while
            // DEBUG is true.
            file.mkdir();
            if (file.canWrite()) {
                writtenToSDCard(fileName);
            } else {
                if (DEBUG) {
                    toastShowMsg("unable to write to log file", null);
                }
            }
        } else {
            if (file.canWrite()) {
                writtenToSDCard(fileName);
            } else {
                if (DEBUG) {
                    toastShowMsg("unable to write to log file", null);
                }
            }
        }
    }

    /**
     * 写入到SD卡
     *
     * @param fileName
     */
    private void writtenToSDCard(String fileName) {
        String path = rootPath + fileName;
        try {
            File file = new File(path);
            // createNewFile leaves an existing file alone. The stream opens with append set to
            // false, so the properties replace any earlier content, written as escaped key=value
            // lines under comment lines.
            file.createNewFile();
            if (file.exists() && file.canWrite()) {
                try (FileOutputStream out = new FileOutputStream(file, false)) {
                    mProperties.store(out, "");
                    out.flush();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void toastShowMsg(final String describe, final String msg) {
        new Thread() {
            @Override
            public void run() {
                StringBuilder builder = new StringBuilder();
                // describe is always followed by a line break, and msg is added only when it is
                // not null. The crash call passes a describe that already ends in a break, which
                // leaves a blank line before the message.
                builder.append(describe).append("\r\n");
                if (msg != null) {
                    builder.append(msg);
                }
                // A Toast needs a Looper on the calling thread, so this new thread prepares one
                // and then loops. loop does not return, so the thread stays alive until the
                // process ends.
                Looper.prepare();
                Toast toast = Toast.makeText(ctx, builder.toString(), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                Looper.loop();
            }
        }.start();
    }
}
