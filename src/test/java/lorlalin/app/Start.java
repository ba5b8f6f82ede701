package lorlalin.app;

import lorlalin.opensdk.GooglePlayProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: the app is created from the manifest, MainActivity runs from create to destroy with
 * one pay request on the way, and the app's log is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		GooglePlayProxy.pay(1, 0, "order-1", 100, 1, "USD", "gem_pack");
		controller.pause().stop().destroy();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			System.out.println(item.tag + ": " + item.msg);
		}
	}
}
