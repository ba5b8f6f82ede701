package lorlalin.opensdk;

import android.content.Intent;

import lorlalin.LorlalinActivity;

/**
 * Implemented by <package>.GooglePlayProxyImpl, which GooglePlayProxy.init creates by reflection,
 * so the class needs an accessible no-arg constructor.
 */
public interface GooglePlayProxy$Proxy {
	
	public abstract void onActivityCreate(LorlalinActivity activity);
	
	public abstract void onActivityDestroy(LorlalinActivity activity);
	
	public abstract void onActivityResult(LorlalinActivity activity, int requestCode, int resultCode, Intent data);
	
	public abstract void pay(long orderId, int payType, String orderNo, int amount, int quantity, String currency, String productInfo);
	
}
