/*
 * Sends a pay request through GooglePlayProxy and reads the result from the last "lorlalin" log
 * line, which LorlalinAppImpl.onPayResult writes. With GooglePlayProxyImpl installed, a request
 * comes back with code 1 and no toast. Empty product info, or no proxy at all, gives code -1 with
 * a failure toast.
 */
package lorlalin.opensdk;

import static org.junit.Assert.assertEquals;

import java.util.List;

import lorlalin.app.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayProxyTest {

	@Before
	public void startActivity() {
		Robolectric.setupActivity(MainActivity.class);
	}

	private static String pay(String productInfo) {
		// Idles the main looper so that posted work, such as a toast, has run before the newest
		// message is read.
		GooglePlayProxy.pay(7, 0, "order-7", 100, 1, "USD", productInfo);
		ShadowLooper.idleMainLooper();
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("lorlalin");
		return logs.get(logs.size() - 1).msg;
	}

	@Test
	public void payReachesTheBillingStandInWhichAnswersUnpaid() {
		assertEquals("lorlalin.app.GooglePlayProxyImpl", GooglePlayProxy.proxy.getClass().getName());
		assertEquals("pay result: order 7 (order-7), result code 1", pay("gem_pack"));
		assertEquals(null, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyProductInfoFails() {
		assertEquals("pay result: order 7 (order-7), result code -1", pay(""));
		assertEquals("支付失败，产品信息不完整。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noProxyFails() {
		// With no proxy, pay fails with -1 instead of reaching GooglePlayProxyImpl.
		GooglePlayProxy.proxy = null;
		assertEquals("pay result: order 7 (order-7), result code -1", pay("gem_pack"));
		assertEquals("支付失败，尚未连接Google。", ShadowToast.getTextOfLatestToast());
	}
}
