/*
 * Receives the application and activity lifecycle events, logs each under the "lorlalin" tag, and
 * passes on the ones that matter. Activity create, destroy and result go to GooglePlayProxy, while
 * resume and pause go to the activity's GL view. The activity field is set on create and again on
 * every resume, so getActivity returns the activity that last came forward. Pay results come back
 * through the Callback interface and are only logged.
 */
package lorlalin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import lorlalin.opensdk.GooglePlayProxy;

/**
 * Keeps the current activity, pauses and resumes its GL view with it, and joins it to
 * GooglePlayProxy, whose pay results it logs.
 */
public class LorlalinAppImpl implements LorlalinAppInterface, GooglePlayProxy.Callback {

	/**
	 * Not cleared on pause or destroy; it changes only when an activity is created or resumed.
	 */
	private Activity activity;

	@Override
	public Activity getActivity() {
		return activity;
	}

	@Override
	public void onApplicationAttachBaseContext(Application app) {
		Log.d("lorlalin", "LorlalinAppImpl.onApplicationAttachBaseContext");
	}

	@Override
	public void onApplicationCreate(Application app) {
		Log.d("lorlalin", "LorlalinAppImpl.onApplicationCreate");
	}

	@Override
	public void onActivityCreate(LorlalinActivity activity) {
		Log.d("lorlalin", "LorlalinAppImpl.onActivityCreate");
		this.activity = activity;
		// This object is passed to init as the callback, before the proxy hears of the created
		// activity.
		GooglePlayProxy.init(activity, this);
		GooglePlayProxy.onActivityCreate(activity);
	}

	@Override
	public void onActivityStart(LorlalinActivity activity) {
		Log.d("lorlalin", "LorlalinAppImpl.onActivityStart");
	}

	@Override
	public void onActivityResume(LorlalinActivity activity) {
		Log.d("lorlalin", "LorlalinAppImpl.onActivityResume");
		// Set again here so that a resumed activity becomes current once more.
		this.activity = activity;
		activity.onGLViewResume();
	}

	@Override
	public void onActivityPause(LorlalinActivity activity) {
		Log.d("lorlalin", "LorlalinAppImpl.onActivityPause");
		activity.onGLViewPause();
	}

	@Override
	public void onActivityStop(LorlalinActivity activity) {
		Log.d("lorlalin", "LorlalinAppImpl.onActivityStop");
	}

	@Override
	public void onActivityDestroy(LorlalinActivity activity) {
		Log.d("lorlalin", "LorlalinAppImpl.onActivityDestroy");
		GooglePlayProxy.onActivityDestroy(activity);
	}

	@Override
	public void onActivityResult(LorlalinActivity activity, int requestCode, int resultCode, Intent data) {
		Log.d("lorlalin", "LorlalinAppImpl.onActivityResult " + requestCode + " " + resultCode);
		GooglePlayProxy.onActivityResult(activity, requestCode, resultCode, data);
	}

	@Override
	public void onPayResult(long orderId, int payType, String orderNo, int amount, int quantity, String currency, int resultCode, String extraInfo) {
		// GooglePlayProxyTest reads this exact line, for example "pay result: order 7 (order-7),
		// result code 1".
		Log.i("lorlalin", "pay result: order " + orderId + " (" + orderNo + "), result code " + resultCode);
	}

}
