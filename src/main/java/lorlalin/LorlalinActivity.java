package lorlalin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Base activity that forwards each lifecycle event to the app object from
 * LorlalinApplication.getApp(), when there is one. Subclasses name their service class through
 * ddServiceClass.
 */
public abstract class LorlalinActivity extends Cocos2dxActivity
{
	public static void useStrictMode(Context ctx) {
		PackageManager pm = ctx.getPackageManager();
		try {
			// The thread policy is set only for debuggable builds, and violations are only logged.
			if ((pm.getApplicationInfo(ctx.getPackageName(), 0).flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
			{
				Log.d("lorlalin", "----- StrictMode -----");
				// 厳密ポリシーの設定を行う
				StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
						.detectAll()
						.penaltyLog()
						.build());
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("lorlalin", "", e);
		}
	}
	public abstract Class ddServiceClass();
		
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (LorlalinApplication.getApp() != null) {
			LorlalinApplication.getApp().onActivityResult(this, requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onBackPressed () {
		Log.i("lorlalin.LorlalinActivity", "onBackPressed");
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (LorlalinApplication.getApp() != null) {
			LorlalinApplication.getApp().onActivityCreate(this);
		}
	}

	@Override
	protected void onDestroy() {
		// Teardown events (pause, stop, destroy) reach the app object before super; setup events
		// reach it after super.
		if (LorlalinApplication.getApp() != null) {
			LorlalinApplication.getApp().onActivityDestroy(this);
		}
		
		super.onDestroy();
	}

	public void onGLViewPause() {		
		mGLSurfaceView.onPause();
	}
	
	public void onGLViewResume() {
		mGLSurfaceView.onResume();
	}
	
	@Override
	protected void onPause() {
		if (LorlalinApplication.getApp() != null) {
			LorlalinApplication.getApp().onActivityPause(this);
		}
		
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if (LorlalinApplication.getApp() != null) {
			LorlalinApplication.getApp().onActivityResume(this);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		if (LorlalinApplication.getApp() != null) {
			LorlalinApplication.getApp().onActivityStart(this);
		}
	}

	@Override
	protected void onStop() {
		if (LorlalinApplication.getApp() != null) {
			LorlalinApplication.getApp().onActivityStop(this);
		}
		
		super.onStop();
	}

	/**
	 * The GLSurfaceView runs the Runnable on its GL thread, not on the caller's thread.
	 */
	public void queueGLViewEvent(Runnable event) {		
		mGLSurfaceView.queueEvent(event);
	}

}
