/*
 * Installs itself as the process's default uncaught-exception handler and, on a crash, writes a
 * text report to a file before passing the crash on. `init` must run first: it saves the previous
 * default handler, the context and the target directory. `uncaughtException` builds the report
 * from a timestamp, the output of `buildDeviceReport` (which refreshes the build fields through
 * `collectDeviceInfo` and adds storage totals), and the throwable followed by each of its causes.
 * It then calls `writeCrashLog` and finally the saved handler.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashReporter implements Thread.UncaughtExceptionHandler {


	/**
	 * Created on the first `getInstance` call; later calls return the same object.
	 */
	private static CrashReporter instance;
	/**
	 * Set by `init` and joined to the file name with a slash, so it must not end in one.
	 */
	private String crashDir;
	private String packageName;
	private String versionName;
	/**
	 * `collectDeviceInfo` sets this to a fixed string, not to a value from the package info.
	 */
	private String buildNumber;
	private String androidVersion;
	private String BOARD;
	private String BRAND;
	private String DEVICE;
	private String DISPLAY;
	private String FINGERPRINT;	
	private String HOST;
	private String ID;
	private String MODEL;
	private String PRODUCT;
	private String TAGS;
	private long TIME;
	private String TYPE;
	private String USER;
	private String phoneModel;

	/**
	 * The default handler that was in place when `init` ran; each crash is forwarded to it once
	 * the report file has been written.
	 */
	private Thread.UncaughtExceptionHandler previousHandler;

	/**
	 * Stored by `init`; `buildDeviceReport` needs it for the package lookup, so `init` has to run
	 * before any report is built.
	 */
	private Context appContext;

	public static CrashReporter getInstance() {
		if (instance == null) {
			instance = new CrashReporter();
		}
		return instance;
	}

	/**
	 * The file name has second resolution, so two crashes in the same second share one name, and
	 * the non-appending `FileWriter` replaces the earlier file. Any exception is handed to
	 * `ErrorReporter.log` rather than thrown, so `uncaughtException` still goes on to the previous
	 * handler.
	 */
	private void writeCrashLog(String str) {
		try {
			String timestamps = new SimpleDateFormat("yyyyMMdd_HHmm_ss")
					.format(new Date());
			String fileName = "qrscan_crash_" + timestamps + ".txt";
			BufferedWriter bos = new BufferedWriter(new FileWriter(crashDir
					+ "/" + fileName));
			try {
				bos.write(str);
				bos.flush();
			} finally {
				// The `finally` block closes the writer even when `write` or `flush` throws.
				bos.close();
			}
		} catch (Exception e) {
			ErrorReporter.log(e);
		}
	}

	/**
	 * The fields are overwritten on every call. `getPackageInfo` runs first, so if it throws, no
	 * field changes in that call; earlier values stay, and fields never set print as "null" in the
	 * report.
	 */
	void collectDeviceInfo(Context ctx) {

		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
			versionName = pi.versionName;
			buildNumber = "1.4.4.141";
			packageName = pi.packageName;
			phoneModel = android.os.Build.MODEL;
			androidVersion = android.os.Build.VERSION.RELEASE;
			BOARD = android.os.Build.BOARD;
			BRAND = android.os.Build.BRAND;
			DEVICE = android.os.Build.DEVICE;
			DISPLAY = android.os.Build.DISPLAY;
			FINGERPRINT = android.os.Build.FINGERPRINT;
			HOST = android.os.Build.HOST;
			ID = android.os.Build.ID;
			MODEL = android.os.Build.MODEL;
			PRODUCT = android.os.Build.PRODUCT;
			TAGS = android.os.Build.TAGS;
			TIME = android.os.Build.TIME;
			TYPE = android.os.Build.TYPE;
			USER = android.os.Build.USER;
		} catch (Exception e) {
			ErrorReporter.log(e);
		}
	}

	/**
	 * Installs this reporter as the default uncaught exception handler.
	 * 
	 * @param crashDir
	 *            - directory for collect files
	 */
	public void init(Context context, String crashDir) {
		Log.d("POST", "init");
		// The current handler is saved before it is replaced, so `uncaughtException` can still
		// hand crashes on to it.
		previousHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		appContext = context;
		this.crashDir = crashDir;
	}

	/**
	 * Free bytes on the data partition are available blocks times block size, computed in `long`;
	 * for example, 1000 blocks of 4096 bytes give 4,096,000.
	 */
	public long getAvailableInternalMemory() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks * blockSize;
	}

	public long getTotalInternalMemory() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return totalBlocks * blockSize;
	}

	public String buildDeviceReport() {
		StringBuilder sb = new StringBuilder();
		// The fields are refreshed here before they are appended, so every report reflects the
		// current build values.
		collectDeviceInfo(appContext);
		sb.append("Version : ").append(versionName).append("\n");
		sb.append("Build Number : ").append(buildNumber).append("\n");
		sb.append("Phone Model : ").append(phoneModel).append("\n");
		sb.append("Android Version : ").append(androidVersion).append("\n");
		sb.append("Board : ").append(BOARD).append("\n");
		sb.append("Brand : ").append(BRAND).append("\n");
		sb.append("Device : ").append(DEVICE).append("\n");
		sb.append("Display : ").append(DISPLAY).append("\n");
		sb.append("ID : ").append(ID).append("\n");
		sb.append("Model : ").append(MODEL).append("\n");
		sb.append("Product : ").append(PRODUCT).append("\n");
		sb.append("Total Internal memory : ").append(getTotalInternalMemory())
				.append("\n");
		sb.append("Available Internal memory : ")
				.append(getAvailableInternalMemory()).append("\n");
		return sb.toString();
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		String timestamp = new Date().toString();
		String stacktrace;
		final StringBuilder report = new StringBuilder();

		report.append("Error Report collected on : ").append(timestamp)
				.append("\n");
		report.append("\n").append("Information :");
		report.append(buildDeviceReport()).append("\n\n");
		report.append("Stack : \n");
		final StringWriter result = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(result);				
		// `ErrorReporter.log` writes into `printWriter`, and `result` collects that output as a
		// string.
		ErrorReporter.log(e, printWriter);
		stacktrace = result.toString();
		report.append(stacktrace);
		report.append("\n");
		report.append("Cause : \n");

		// Walks the cause chain, clearing the shared buffer before each cause so that every cause
		// is appended once. For example, if `e` was caused by B, which was caused by C, the report
		// lists B and then C.
		Throwable cause = e.getCause();
		while (cause != null) {			
			result.getBuffer().setLength(0);
			ErrorReporter.log(cause, printWriter);
			report.append(result.toString());
			cause = cause.getCause();
		}
		printWriter.close();
		report.append("End of report");
		// The file is written before forwarding, because the previous handler commonly ends the
		// process.
		writeCrashLog(report.toString());
		previousHandler.uncaughtException(t, e);
	}
}
