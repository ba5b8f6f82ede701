package lorlalin.opensdk;

/**
 * Receives the outcome of each pay request. GooglePlayProxy reports -1 for failures found before
 * the proxy is reached.
 */
public interface GooglePlayProxy$Callback {

	public void onPayResult(long orderId, int payType, String orderNo, int amount, int quantity, String currency, int resultCode, String extraInfo) ;
	
}
