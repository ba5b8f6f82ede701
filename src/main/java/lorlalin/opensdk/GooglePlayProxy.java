/*
 * Routes in-app payment requests to an implementation class found by reflection under the app's
 * package name, and reports results to a single callback. init must run first, because it creates
 * the implementation and stores the callback that payResult uses. The lifecycle forwards do
 * nothing while no implementation exists. pay runs on the current activity's UI thread and answers
 * with result code -1 itself when it cannot hand off the request.
 */
package lorlalin.opensdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import lorlalin.LorlalinActivity;
import lorlalin.LorlalinApplication;

public class GooglePlayProxy {

	/**
	 * Receives results both from the implementation and from the failure paths in pay.
	 */
	public interface Callback {

		public void onPayResult(long orderId, int payType, String orderNo, int amount, int quantity, String currency, int resultCode, String extraInfo) ;
		
	}

	public interface Proxy {
		
		public abstract void onActivityCreate(LorlalinActivity activity);
		
		public abstract void onActivityDestroy(LorlalinActivity activity);
		
		public abstract void onActivityResult(LorlalinActivity activity, int requestCode, int resultCode, Intent data);
		
		public abstract void pay(long orderId, int payType, String orderNo, int amount, int quantity, String currency, String productInfo);
		
	}

	/**
	 * Null when init has not run or the implementation class could not be created.
	 */
	static Proxy proxy;
	
	private static Callback callback;
	
	public static void init(Activity activity, Callback callback) {				
		try {
			// For package "com.example.game" this loads "com.example.game.GooglePlayProxyImpl",
			// which needs a public no-argument constructor and must implement Proxy; any failure
			// is logged and leaves proxy null.
			proxy = (Proxy) Class.forName(activity.getPackageName() + ".GooglePlayProxyImpl").newInstance();									
		} catch (Exception e) {
			Log.e("GooglePlayProxy", "GooglePlayProxyImpl does not found.", e);
		}		
		
		// The callback is stored even without an implementation, so pay can still report failures.
		GooglePlayProxy.callback = callback;
	}

	public static void onActivityCreate(LorlalinActivity activity) {
		if (proxy != null) {
			proxy.onActivityCreate(activity);
		}
	}
	
	public static void onActivityDestroy(LorlalinActivity activity) {
		if (proxy != null) {
			proxy.onActivityDestroy(activity);
		}
	}
	
	public static void onActivityResult(LorlalinActivity activity, int requestCode, int resultCode, Intent data) {
		if (proxy != null) {
			proxy.onActivityResult(activity, requestCode, resultCode, data);
		}
	}
	
	public static void pay(final long orderId, final int payType, final String orderNo, final int amount, final int quantity, final String currency, final String productInfo)
	{
		final Activity activity = LorlalinApplication.getApp().getActivity();
		activity.runOnUiThread(new Runnable(){

			public void run() {
				// Without an implementation, a failure toast is shown and result code -1 is
				// reported.
				if (proxy == null) {					
					Toast.makeText(LorlalinApplication.getApp().getActivity(), "支付失败，尚未连接Google。", Toast.LENGTH_SHORT).show();					
					payResult(orderId, payType, orderNo, amount, quantity, currency, -1);
				} else if (productInfo == null || productInfo.length() == 0) {
					Toast.makeText(LorlalinApplication.getApp().getActivity(), "支付失败，产品信息不完整。", Toast.LENGTH_SHORT).show();					
					payResult(orderId, payType, orderNo, amount, quantity, currency, -1);
				} else {
					proxy.pay(orderId, payType, orderNo, amount, quantity, currency, productInfo);
				}
				
			}});		
	}	
		
	/**
	 * Reports an empty extraInfo.
	 */
	public static void payResult(long orderId, int payType, String orderNo, int amount, int quantity, String currency, int resultCode) {
		payResult(orderId, payType, orderNo, amount, quantity, currency, resultCode, "");
	}
			
	public static void payResult(long orderId, int payType, String orderNo, int amount, int quantity, String currency, int resultCode, String extraInfo){
		// Requires init to have stored a callback.
		callback.onPayResult(orderId, payType, orderNo, amount, quantity, currency, resultCode, extraInfo);
	}
		
}
