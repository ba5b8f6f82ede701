package lorlalin;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.util.Log;
import android.widget.Toast;

import com.unicom.shield.UnicomApplicationWrapper;

/**
 * Holds the process-wide app object in ddApp, which attachBaseContext creates only when DD_CC_V is
 * nonzero.
 */
public class LorlalinApplication extends UnicomApplicationWrapper 
{
	protected static LorlalinAppInterface ddApp;
	
	public static LorlalinAppInterface getApp() {
		return ddApp;
	}
	
	public static native void
	nativeMethod(Context context, int msg, long appid, int resource, String data, int size, int deviceOrientation, String deviceWindowName, String vid, Object eglContext, Object appContext);
	
	public static void loadNativeLibrary(String libName) 
	{
		try {
			System.loadLibrary(libName);
		} catch (Exception | UnsatisfiedLinkError e) {
			Log.e("lorlalin", "", e);
		}
	}
	
	/**
	 * The toast is shown on the UI thread of the app object's current activity; length is a Toast
	 * duration constant.
	 */
	public static void showToast(final String message, final int length) {
		final Activity ctx = LorlalinApplication.getApp().getActivity();
		
		ctx.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ctx, message, length).show();
			}
		});	
	}
	
	/**
	 * Finishes the current activity, only logging a failure, then kills the process in any case.
	 */
	public static void terminateProcess() {
		try {
			getApp().getActivity().finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Process.killProcess(Process.myPid());
	}
	
	public LorlalinBroadcastReceiver ddBroadcastReceiver() {
		return null;
	}
	
	@Override
	protected void attachBaseContext(Context ctx) {
		super.attachBaseContext(ctx);
		
		Log.d("lorlalin", "LorlalinApplication.attachBaseContext");

		if (ddccVersion() != 0)
		{
			// Value 100 also loads cocosdenshion before lorlalin_app. Both must be loaded before
			// nativeMethod is called.
			if (ddccVersion() == 100) {
				System.loadLibrary("cocosdenshion");
			} 			
			System.loadLibrary("lorlalin_app");
			nativeMethod(this, 0, 0, 0, "", 0, 0, "", "", null, null);

			try {
				ddApp = new LorlalinAppImpl(); 				
			} catch (Exception e) {
				Log.e("lorlalin", "LorlalinApplication.", e);				
			}
			
			ddApp.onApplicationAttachBaseContext(this);		
		}
	}
	
	/**
	 * Returns DD_CC_V from the manifest meta-data, or 0 if the key is absent. Returns 300 if the
	 * lookup throws, for example when there is no meta-data at all.
	 */
	public int ddccVersion()
	{
		try {
			PackageManager pm = getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			
			if (ai != null) {
				return ai.metaData.getInt("DD_CC_V");
			}			
		} catch (Exception e) {
			Log.e("lorlalin", "", e);
		}
		return 300;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		Log.d("lorlalin", "LorlalinApplication.onCreate");
		
		// attachBaseContext runs before onCreate, so ddApp is already assigned here when DD_CC_V
		// is nonzero; with DD_CC_V 0 there is none.
		if (ddApp != null) {
			ddApp.onApplicationCreate(this);
		}
	}

}
