/*
 * Robolectric tests covering the application's startup and the activity behaviour that forwards to
 * the app object. They check that startup creates that object or, when the version metadata is
 * zero, skips it, and that activity lifecycle and result calls reach it in order. They also cover
 * GL event queueing, toasts, process termination, strict mode and loading the native library. Most
 * tests compare the messages logged under the "lorlalin" tag with an expected sequence, and one
 * test clears the static ddApp field itself before starting a fresh application.
 */
package lorlalin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Process;
import android.os.StrictMode;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import lorlalin.LorlalinActivity;
import lorlalin.LorlalinAppImpl;
import lorlalin.LorlalinApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/**
	 * Collects only the message text of entries logged under the "lorlalin" tag, in logging order,
	 * so tests can compare the exact call sequence.
	 */
	static List<String> appLog() {
		List<String> lines = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("lorlalin")) {
			lines.add(item.msg);
		}
		return lines;
	}

	@Test
	public void startCreatesTheAppObjectFromTheManifest() {
		LorlalinApplication app = (LorlalinApplication) RuntimeEnvironment.getApplication();
		assertEquals(300, app.ddccVersion());
		assertTrue(LorlalinApplication.getApp() instanceof LorlalinAppImpl);
		// Attach must come before create, and in each step the application logs before the app
		// object's hook.
		assertEquals(List.of("LorlalinApplication.attachBaseContext", "LorlalinAppImpl.onApplicationAttachBaseContext",
				"LorlalinApplication.onCreate", "LorlalinAppImpl.onApplicationCreate"), appLog());
	}

	@Test
	public void startWithVersionZeroRunsWithoutTheAppObject() throws Exception {
		LorlalinApplication base = (LorlalinApplication) RuntimeEnvironment.getApplication();
		// Changing DD_CC_V in the package metadata before the new application attaches makes its
		// startup read version zero.
		shadowOf(base.getPackageManager()).getInternalMutablePackageInfo(base.getPackageName()).applicationInfo.metaData.putInt("DD_CC_V", 0);
		// The runner's own application has already set the static ddApp field, so it is cleared
		// here; otherwise getApp would return that earlier object and the final assertNull would
		// prove nothing.
		Field appObject = LorlalinApplication.class.getDeclaredField("ddApp");
		appObject.setAccessible(true);
		appObject.set(null, null);
		LorlalinApplication app = new LorlalinApplication();
		// attachBaseContext is protected on ContextWrapper, so reflection drives the same call the
		// framework would make.
		Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
		attach.setAccessible(true);
		attach.invoke(app, base);
		app.onCreate();
		// A full lifecycle with no app object must complete without throwing.
		Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
		assertNull(LorlalinApplication.getApp());
	}

	@Test
	public void activityLifecycleReachesTheAppObject() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		assertSame(activity, LorlalinApplication.getApp().getActivity());
		Intent pick = new Intent(Intent.ACTION_PICK);
		activity.startActivityForResult(pick, 5);
		// Delivers the result for request code 5 with RESULT_OK, whose value -1 shows up in the
		// expected "onActivityResult 5 -1" line.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, null);
		activity.onBackPressed();
		assertTrue(!activity.isFinishing());
		controller.pause().stop().destroy();
		List<String> log = appLog();
		// subList(4, ...) skips the four startup lines from attach and create, the same ones
		// listed in the first test.
		assertEquals(List.of("LorlalinAppImpl.onActivityCreate", "LorlalinAppImpl.onActivityStart",
				"LorlalinAppImpl.onActivityResume", "LorlalinAppImpl.onActivityResult 5 -1",
				"LorlalinAppImpl.onActivityPause", "LorlalinAppImpl.onActivityStop",
				"LorlalinAppImpl.onActivityDestroy"), log.subList(4, log.size()));
	}

	@Test
	public void glEventsRunOnTheGlThread() throws Exception {
		LorlalinActivity activity = Robolectric.setupActivity(MainActivity.class);
		CountDownLatch ran = new CountDownLatch(1);
		// A one-element array lets the lambda record the thread name, because captured locals must
		// be effectively final.
		String[] thread = new String[1];
		activity.queueGLViewEvent(() -> {
			thread[0] = Thread.currentThread().getName();
			ran.countDown();
		});
		// Waits at most ten seconds; a false result means the queued event never ran.
		assertTrue(ran.await(10, TimeUnit.SECONDS));
		assertTrue(thread[0], thread[0].startsWith("GLThread"));
	}

	@Test
	public void showToastShowsOnTheCurrentActivity() {
		Robolectric.setupActivity(MainActivity.class);
		LorlalinApplication.showToast("hello", Toast.LENGTH_LONG);
		// Runs work waiting on the main looper so the toast exists before the shadow is read.
		ShadowLooper.idleMainLooper();
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void terminateProcessFinishesAndKills() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		LorlalinApplication.terminateProcess();
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void strictModeOnlyForDebuggableApps() {
		LorlalinApplication app = (LorlalinApplication) RuntimeEnvironment.getApplication();
		// LAX is a known baseline; without the debuggable flag useStrictMode must leave it
		// unchanged.
		StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
		LorlalinActivity.useStrictMode(app);
		assertEquals(StrictMode.ThreadPolicy.LAX.toString(), StrictMode.getThreadPolicy().toString());

		// Setting FLAG_DEBUGGABLE on the package's application info makes the next call replace
		// the LAX policy.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
		LorlalinActivity.useStrictMode(app);
		assertNotEquals(StrictMode.ThreadPolicy.LAX.toString(), StrictMode.getThreadPolicy().toString());
	}

	@Test
	public void loadNativeLibraryLinksNativeMethod() {
		LorlalinApplication.loadNativeLibrary("lorlalin_app");
		LorlalinApplication.nativeMethod(null, 1, 2, 0, "", 0, 0, "", "", null, null);
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("lorlalin_app");
		// The first two entries under the "lorlalin_app" tag must be "msg=0" then "msg=1", in that
		// order.
		assertEquals(List.of("nativeMethod msg=0", "nativeMethod msg=1"), List.of(logs.get(0).msg, logs.get(1).msg));
	}
}
