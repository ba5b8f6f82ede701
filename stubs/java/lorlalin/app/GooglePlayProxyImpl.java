// Plain stand-in for Google Play billing. It never pays: every pay request is answered unpaid.
package lorlalin.app;

import android.content.Intent;

import lorlalin.LorlalinActivity;
import lorlalin.opensdk.GooglePlayProxy;

public class GooglePlayProxyImpl implements GooglePlayProxy.Proxy {

	/** The result code of an unpaid order. */
	public static final int UNPAID = 1;

	public void onActivityCreate(LorlalinActivity activity) {
	}

	public void onActivityDestroy(LorlalinActivity activity) {
	}

	public void onActivityResult(LorlalinActivity activity, int requestCode, int resultCode, Intent data) {
	}

	public void pay(long orderId, int payType, String orderNo, int amount, int quantity, String currency, String productInfo) {
		GooglePlayProxy.payResult(orderId, payType, orderNo, amount, quantity, currency, UNPAID, "unpaid");
	}
}
