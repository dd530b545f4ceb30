/*
 * Gathers log lines from three sources and appends them to a private log file: direct log calls,
 * an interceptor installed on the L logger, and a logcat stream filtered by keyword. Each write is
 * copied to an external-storage mirror and a doc/logs file when those can be created. Producers
 * format lines and push them onto a bounded queue, and one daemon writer thread drains it through
 * appendLineSync, which trims oversized files before each write. start must run first, because
 * appendLineSync drops every line until logFile is set. readRecentLogs returns a status header
 * plus the file tail, falling back to a one-shot logcat dump when the file is empty.
 */
package com.garbefen.uniplugin_module.utils;

import android.content.Context;
import android.util.Log;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.log.ILogInterception;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Collects app-created native diagnostics, Tuya SDK log callbacks and filtered
 * logcat output into a log file that the UniApp page can read.
 */
public final class NativeLogCollector {

    private static final String INTERNAL_TAG = "NativeLogCollector";
    private static final String LOG_DIR = "logs";
    private static final String LOG_FILE = "native.log";
    /**
     * Size cap, checked per file before each append; a longer file is rewritten to a marker plus
     * its last DEFAULT_READ_CHARS bytes.
     */
    private static final int MAX_FILE_BYTES = 2 * 1024 * 1024;
    /**
     * Tail size used by readRecentLogs when the caller passes zero or a negative value, and the
     * amount trimIfNeeded keeps.
     */
    private static final int DEFAULT_READ_CHARS = 1024 * 1024;
    /**
     * Bounds memory held by pending lines; enqueue discards the oldest entry when the queue is
     * full.
     */
    private static final int QUEUE_CAPACITY = 4096;
    /**
     * Longest time a caller waits for a one-shot logcat dump before taking whatever was read so
     * far.
     */
    private static final long LOGCAT_DUMP_TIMEOUT_MS = 2000;

    /**
     * Makes start's setup run once; set back to false when the log directory cannot be created, so
     * a later start call can try again.
     */
    private static final AtomicBoolean STARTED = new AtomicBoolean(false);
    private static final AtomicBoolean WRITER_STARTED = new AtomicBoolean(false);
    /**
     * Set back to false when installation throws, so installTuyaSdkLogBridge can be called again.
     */
    private static final AtomicBoolean TUYA_BRIDGE_INSTALLED = new AtomicBoolean(false);
    /**
     * Lines appended since start or the last clearLogs; reported by getStatus.
     */
    private static final AtomicLong LINE_COUNT = new AtomicLong(0);
    private static final LinkedBlockingQueue<String> WRITE_QUEUE = new LinkedBlockingQueue<>(QUEUE_CAPACITY);
    /**
     * SimpleDateFormat is not thread-safe, so formatNow locks on this instance while formatting.
     */
    private static final SimpleDateFormat TIME_FORMAT =
            new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);

    /**
     * These are written by start and read from the writer, logcat and caller threads, hence
     * volatile.
     */
    private static volatile Context appContextRef;
    private static volatile File logFile;
    private static volatile File mirrorFile;
    private static volatile File uniDocLogFile;
    /**
     * Holds the most recent failure message from any path; it is overwritten by each new error,
     * never reset, and shown by getStatus.
     */
    private static volatile String lastError = "";

    private static final String UNI_APP_ID = "__UNI__XXXXXXX";
    private static final String UNI_DOC_LOG_RELATIVE = "apps/" + UNI_APP_ID + "/doc/logs";

    private NativeLogCollector() {}

    /**
     * A null context returns without marking the collector started, and a second call returns at
     * once. logFile is set before the writer starts and before the header is written; otherwise
     * appendLineSync would discard them.
     */
    public static synchronized void start(Context context) {
        if (context == null || !STARTED.compareAndSet(false, true)) {
            return;
        }
        // Keeps the application context rather than the caller's, so the static reference does not
        // hold a short-lived component.
        appContextRef = context.getApplicationContext();
        File dir = new File(appContextRef.getFilesDir(), LOG_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            lastError = "create filesDir/logs failed";
            Log.e(INTERNAL_TAG, lastError);
            STARTED.set(false);
            return;
        }
        logFile = new File(dir, LOG_FILE);
        // Needs appContextRef, which is assigned just above.
        ensureUniDocFile();
        try {
            // The external directory can be null when storage is unavailable; the mirror is
            // optional and a failure here only logs a warning.
            File ext = appContextRef.getExternalFilesDir(null);
            if (ext != null) {
                File mdir = new File(ext, LOG_DIR);
                if (mdir.exists() || mdir.mkdirs()) {
                    mirrorFile = new File(mdir, LOG_FILE);
                }
            }
        } catch (Exception e) {
            Log.w(INTERNAL_TAG, "mirror dir failed: " + e.getMessage());
        }
        ensureWriterThread();
        // Written directly instead of through the queue, so the header is in the file by the time
        // start returns.
        appendLineSync("----- session start pid=" + android.os.Process.myPid()
                + " time=" + formatNow()
                + " path=" + logFile.getAbsolutePath() + " -----");

        installTuyaSdkLogBridge();
        startLogcatThread();
        // The dump runs on its own thread so start does not wait up to LOGCAT_DUMP_TIMEOUT_MS.
        dumpLogcatOnceAsync();
    }

    /**
     * 拦截涂鸦 SDK 的 L 日志并写入日志文件，tag 前加 Thing/。
     */
    public static void installTuyaSdkLogBridge() {
        if (!TUYA_BRIDGE_INSTALLED.compareAndSet(false, true)) {
            return;
        }
        try {
            // Enables L output and registers an interceptor. Each callback maps the
            // android.util.Log level constant to its one-letter code, and an unknown level is
            // written as its number, e.g. 9 becomes "9".
            L.setLogSwitcher(true);
            L.setLogInterception(Log.VERBOSE, new ILogInterception() {
                @Override
                public void log(int level, String tag, String msg) {
                    String lvl;
                    switch (level) {
                        case Log.VERBOSE:
                            lvl = "V";
                            break;
                        case Log.DEBUG:
                            lvl = "D";
                            break;
                        case Log.INFO:
                            lvl = "I";
                            break;
                        case Log.WARN:
                            lvl = "W";
                            break;
                        case Log.ERROR:
                            lvl = "E";
                            break;
                        default:
                            lvl = String.valueOf(level);
                            break;
                    }
                    // Only enqueues, so the logging caller is not blocked on file IO; null tag or
                    // message become empty strings before the Thing/ prefix is added.
                    enqueue(formatLine(lvl, "Thing/" + (tag == null ? "" : tag),
                            msg == null ? "" : msg));
                }
            });
            appendLineSync(formatLine("I", INTERNAL_TAG, "Tuya L.setLogInterception installed"));
        } catch (Throwable t) {
            lastError = "installTuyaSdkLogBridge failed: " + t.getMessage();
            appendLineSync(formatLine("E", INTERNAL_TAG, lastError));
            TUYA_BRIDGE_INSTALLED.set(false);
        }
    }

    /**
     * Null or empty messages are dropped; a missing level becomes "I" and a missing tag "Native",
     * so log(null, "", "x") yields a line like "... I/Native: x".
     */
    public static void log(String level, String tag, String message) {
        if (message == null || message.isEmpty()) {
            return;
        }
        String lv = (level == null || level.isEmpty()) ? "I" : level;
        String tg = (tag == null || tag.isEmpty()) ? "Native" : tag;
        enqueue(formatLine(lv, tg, message));
    }

    public static void logInfo(String tag, String message) {
        log("I", tag, message);
    }

    public static void logWarn(String tag, String message) {
        log("W", tag, message);
    }

    public static void logError(String tag, String message) {
        log("E", tag, message);
    }

    /**
     * Overwrites all three files with a marker and resets the line count. Being static
     * synchronized, it cannot interleave with appendLineSync.
     */
    public static synchronized void clearLogs() {
        if (logFile == null) {
            return;
        }
        try {
            writeToFiles(false, "----- native log cleared -----\n");
            LINE_COUNT.set(0);
        } catch (Exception e) {
            lastError = "clear failed: " + e.getMessage();
            Log.e(INTERNAL_TAG, lastError);
        }
    }

    public static String getLogFilePath() {
        return logFile != null ? logFile.getAbsolutePath() : "";
    }

    public static String getUniDocLogPath() {
        return uniDocLogFile != null ? uniDocLogFile.getAbsolutePath() : "";
    }

    /**
     * 将内容覆盖写入 uni-app doc/logs 下的 native_bridge.log，返回其路径，失败返回空串。
     */
    public static synchronized String exportToUniDoc(String content) {
        // Retries creating the doc file in case it failed during start. The content replaces the
        // file, and the next logged line is appended after it by writeToFiles.
        ensureUniDocFile();
        if (uniDocLogFile == null || content == null) {
            return "";
        }
        try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
                new FileOutputStream(uniDocLogFile, false), StandardCharsets.UTF_8))) {
            writer.write(content);
            writer.flush();
            return uniDocLogFile.getAbsolutePath();
        } catch (Exception e) {
            lastError = "exportToUniDoc failed: " + e.getMessage();
            return "";
        }
    }

    private static void ensureUniDocFile() {
        // Does nothing before start sets appContextRef; once the file object is created it is
        // cached and reused.
        if (uniDocLogFile != null || appContextRef == null) {
            return;
        }
        try {
            File dir = new File(appContextRef.getFilesDir(), UNI_DOC_LOG_RELATIVE);
            if (!dir.exists() && !dir.mkdirs()) {
                lastError = "mkdir uni doc logs failed";
                return;
            }
            uniDocLogFile = new File(dir, "native_bridge.log");
        } catch (Exception e) {
            lastError = "ensureUniDocFile failed: " + e.getMessage();
        }
    }

    public static String getStatus() {
        long size = 0L;
        // fileSize is File.length in bytes, and 0 when the file does not exist yet.
        if (logFile != null && logFile.exists()) {
            size = logFile.length();
        }
        return "started=" + STARTED.get()
                + ", tuyaBridge=" + TUYA_BRIDGE_INSTALLED.get()
                + ", lines=" + LINE_COUNT.get()
                + ", fileSize=" + size
                + ", path=" + getLogFilePath()
                + ", uniDoc=" + getUniDocLogPath()
                + ", lastError=" + lastError;
    }

    public static String readRecentLogs(int maxChars) {
        // A zero or negative request falls back to DEFAULT_READ_CHARS.
        int limit = maxChars > 0 ? maxChars : DEFAULT_READ_CHARS;
        StringBuilder status = new StringBuilder();
        status.append("===== NATIVE LOG STATUS =====\n");
        status.append(getStatus()).append('\n');
        String fromFile = "";
        if (logFile != null && logFile.exists()) {
            try {
                fromFile = readTail(logFile, limit);
            } catch (Exception e) {
                lastError = "read file failed: " + e.getMessage();
                status.append("readError=").append(lastError).append('\n');
            }
        } else {
            status.append("fileMissing=true\n");
        }
        // A file holding only whitespace counts as empty and triggers the logcat fallback.
        if (fromFile != null && !fromFile.trim().isEmpty()) {
            status.append("===== NATIVE LOG FILE =====\n");
            status.append(fromFile);
            if (!fromFile.endsWith("\n")) {
                status.append('\n');
            }
            return trimToLimit(status.toString(), limit);
        }
        status.append("===== NATIVE LOG FILE EMPTY, TRY LOGCAT DUMP =====\n");
        // Asks for half the limit, capped at 131,072; e.g. a limit of 100,000 gives 50,000, and
        // the default limit gives 131,072.
        String dumped = dumpRecentLogcatWithTimeout(Math.min(limit / 2, 128 * 1024));
        if (dumped != null && !dumped.isEmpty()) {
            status.append(dumped);
        } else {
            status.append("logcatDumpEmpty=true\n");
            status.append("hint=Use Tuya L interception path; logcat may be blocked on this OEM\n");
        }
        return trimToLimit(status.toString(), limit);
    }

    /**
     * Keeps the end of the text, so with 120 chars and a limit of 100 the first 20 are dropped;
     * with a long tail the status header at the front is what gets cut.
     */
    private static String trimToLimit(String text, int limit) {
        if (text == null) {
            return "";
        }
        if (text.length() <= limit) {
            return text;
        }
        return text.substring(text.length() - limit);
    }

    private static String formatLine(String level, String tag, String message) {
        return formatNow() + " " + level + "/" + tag + ": " + message;
    }

    private static String formatNow() {
        synchronized (TIME_FORMAT) {
            return TIME_FORMAT.format(new Date());
        }
    }

    private static void enqueue(String line) {
        if (line == null) {
            return;
        }
        // Starts the writer even before start has run; such lines are taken and discarded by
        // appendLineSync until logFile is set.
        ensureWriterThread();
        // Queue full: drop the oldest line to make room
        if (!WRITE_QUEUE.offer(line)) {
            WRITE_QUEUE.poll();
            WRITE_QUEUE.offer(line);
        }
    }

    private static void ensureWriterThread() {
        if (!WRITER_STARTED.compareAndSet(false, true)) {
            return;
        }
        // take blocks until a line arrives. An interrupt ends the loop, while any other exception
        // is recorded and the loop goes on. As a daemon, the thread does not keep the process
        // alive.
        Thread t = new Thread(() -> {
            while (true) {
                try {
                    String line = WRITE_QUEUE.take();
                    appendLineSync(line);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                } catch (Exception e) {
                    lastError = "writer error: " + e.getMessage();
                    Log.e(INTERNAL_TAG, lastError);
                }
            }
        }, "AcmeNativeLogWriter");
        t.setDaemon(true);
        t.start();
    }

    /**
     * Runs logcat without -d, so readLine keeps blocking for new output from this process's pid;
     * stderr is merged in and passes through the same keyword filter.
     */
    private static void startLogcatThread() {
        Thread t = new Thread(() -> {
            Process process = null;
            BufferedReader reader = null;
            try {
                String[] cmd = new String[]{
                        "logcat", "-v", "time", "--pid", String.valueOf(android.os.Process.myPid())
                };
                process = new ProcessBuilder(cmd)
                        .redirectErrorStream(true)
                        .start();
                reader = new BufferedReader(new InputStreamReader(
                        process.getInputStream(), StandardCharsets.UTF_8));
                String line;
                while ((line = reader.readLine()) != null) {
                    // INTERNAL_TAG is among the keywords, so this class's own Log.e and Log.w
                    // output also comes back into the file as logcat lines.
                    if (line.contains("Thing")
                            || line.contains("TuYaPlugin")
                            || line.contains(INTERNAL_TAG)
                            || line.contains("JoparkApp")
                            || line.contains("BizBundle")) {
                        enqueue("[logcat] " + line);
                    }
                }
            } catch (Exception e) {
                enqueue(formatLine("W", INTERNAL_TAG, "logcat stream stopped: " + e.getMessage()));
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception ignore) {}
                }
                if (process != null) {
                    // Stops the logcat subprocess once reading ends, whether by end of stream or
                    // an exception.
                    process.destroy();
                }
            }
        }, "AcmeNativeLogcatStream");
        t.setDaemon(true);
        t.start();
    }

    private static void dumpLogcatOnceAsync() {
        Thread t = new Thread(() -> {
            // Caps the dump at 64 KiB of characters; then at most the first 300 lines are queued,
            // skipping empty ones.
            String dumped = dumpRecentLogcatWithTimeout(64 * 1024);
            if (dumped == null || dumped.isEmpty()) {
                enqueue(formatLine("W", INTERNAL_TAG, "startup logcat dump empty"));
                return;
            }
            enqueue(formatLine("I", INTERNAL_TAG, "startup logcat dump chars=" + dumped.length()));
            String[] parts = dumped.split("\n");
            int max = Math.min(parts.length, 300);
            for (int i = 0; i < max; i++) {
                if (!parts[i].isEmpty()) {
                    enqueue("[logcat-dump] " + parts[i]);
                }
            }
        }, "AcmeNativeLogcatDump");
        t.setDaemon(true);
        t.start();
    }

    /**
     * Synchronized so that trim, write and count form one step relative to clearLogs and other
     * appenders.
     */
    private static synchronized void appendLineSync(String line) {
        if (logFile == null || line == null) {
            return;
        }
        try {
            trimIfNeeded();
            writeToFiles(true, line + "\n");
            LINE_COUNT.incrementAndGet();
        } catch (Exception e) {
            lastError = "append failed: " + e.getMessage();
            Log.e(INTERNAL_TAG, lastError);
        }
    }

    /**
     * Opens and closes each file on every call. A failure on the primary file propagates to the
     * caller; mirror failures are ignored, and doc-file failures only set lastError.
     */
    private static void writeToFiles(boolean append, String text) throws Exception {
        try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
                new FileOutputStream(logFile, append), StandardCharsets.UTF_8))) {
            writer.write(text);
            writer.flush();
        }
        if (mirrorFile != null) {
            try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(mirrorFile, append), StandardCharsets.UTF_8))) {
                writer.write(text);
                writer.flush();
            } catch (Exception ignore) {}
        }
        ensureUniDocFile();
        if (uniDocLogFile != null) {
            try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(uniDocLogFile, append), StandardCharsets.UTF_8))) {
                writer.write(text);
                writer.flush();
            } catch (Exception e) {
                lastError = "uniDoc mirror failed: " + e.getMessage();
            }
        }
    }

    /**
     * For example, a 2,500,000-byte file exceeds 2,097,152 and is rewritten as the marker plus its
     * last 1,048,576 bytes; null or missing files are skipped.
     */
    private static void trimIfNeeded() {
        for (File file : new File[]{logFile, mirrorFile, uniDocLogFile}) {
            if (file == null || !file.exists()) {
                continue;
            }
            if (file.length() <= MAX_FILE_BYTES) {
                continue;
            }
            try {
                String tail = readTail(file, DEFAULT_READ_CHARS);
                try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
                        new FileOutputStream(file, false), StandardCharsets.UTF_8))) {
                    writer.write("----- log truncated -----\n");
                    if (tail != null) {
                        writer.write(tail);
                    }
                    writer.flush();
                }
            } catch (Exception e) {
                lastError = "trim failed: " + e.getMessage();
                Log.e(INTERNAL_TAG, lastError);
            }
        }
    }

    /**
     * Counts maxChars as bytes from the end of the file: a 3,000-byte file with maxChars 1,000
     * skips 2,000 bytes and reads 1,000, and a 500-byte file is read whole.
     */
    private static String readTail(File file, int maxChars) throws Exception {
        long length = file.length();
        if (length <= 0) {
            return "";
        }
        long start = Math.max(0, length - maxChars);
        try (FileInputStream fis = new FileInputStream(file)) {
            if (start > 0) {
                long skipped = 0;
                // skip may move fewer bytes than asked, so it is repeated, stopping if it makes no
                // progress.
                while (skipped < start) {
                    long s = fis.skip(start - skipped);
                    if (s <= 0) {
                        break;
                    }
                    skipped += s;
                }
            }
            int toRead = (int) Math.min(maxChars, length);
            byte[] buffer = new byte[toRead];
            int read = 0;
            while (read < toRead) {
                int n = fis.read(buffer, read, toRead - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            if (read <= 0) {
                return "";
            }
            // A tail that starts in the middle of a multibyte UTF-8 character decodes that
            // fragment as a replacement character.
            return new String(buffer, 0, read, StandardCharsets.UTF_8);
        }
    }

    /**
     * logcat -d dumps the buffer and exits. StringBuffer is used because the worker appends while
     * the caller reads the result after join, and a timeout returns whatever was collected so far.
     */
    private static String dumpRecentLogcatWithTimeout(final int maxLines) {
        final StringBuffer sb = new StringBuffer();
        Thread worker = new Thread(() -> {
            Process process = null;
            BufferedReader reader = null;
            try {
                String[] cmd = new String[]{"logcat", "-d", "-v", "time", "--pid",
                        String.valueOf(android.os.Process.myPid())};
                process = new ProcessBuilder(cmd)
                        .redirectErrorStream(true)
                        .start();
                reader = new BufferedReader(new InputStreamReader(
                        process.getInputStream(), StandardCharsets.UTF_8));
                String line;
                while ((line = reader.readLine()) != null) {
                    // The limit is compared with the characters collected, counting each newline:
                    // with 90 collected and a 12-char line, 90 + 12 + 1 = 103 exceeds 100 and
                    // reading stops.
                    if (sb.length() + line.length() + 1 > maxLines) {
                        break;
                    }
                    sb.append(line).append('\n');
                }
            } catch (Exception e) {
                lastError = "dump logcat failed: " + e.getMessage();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception ignore) {}
                }
                if (process != null) {
                    process.destroy();
                }
            }
        }, "AcmeLogcatDumpWorker");
        worker.setDaemon(true);
        worker.start();
        try {
            // Waits at most LOGCAT_DUMP_TIMEOUT_MS, 2,000 ms, then interrupts a worker that is
            // still running and records the timeout.
            worker.join(LOGCAT_DUMP_TIMEOUT_MS);
            if (worker.isAlive()) {
                worker.interrupt();
                lastError = "dump logcat timeout " + LOGCAT_DUMP_TIMEOUT_MS + "ms";
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return sb.toString();
    }
}
