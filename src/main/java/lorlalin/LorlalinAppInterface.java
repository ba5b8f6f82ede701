/*
 * Lists the callbacks an app object receives: two application stages, the activity lifecycle from
 * create to destroy, and activity results, plus getActivity for the current activity.
 */
package lorlalin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

/**
 * The process-wide app object that LorlalinApplication and LorlalinActivity hand their events to.
 */
public interface LorlalinAppInterface {

	public Activity getActivity();

	public void onApplicationAttachBaseContext(Application app);

	public void onApplicationCreate(Application app);

	public void onActivityCreate(LorlalinActivity activity);

	public void onActivityStart(LorlalinActivity activity);

	public void onActivityResume(LorlalinActivity activity);

	public void onActivityPause(LorlalinActivity activity);

	public void onActivityStop(LorlalinActivity activity);

	public void onActivityDestroy(LorlalinActivity activity);

	/**
	 * AppTest expects request code 5 with RESULT_OK to be logged as "5 -1".
	 */
	public void onActivityResult(LorlalinActivity activity, int requestCode, int resultCode, Intent data);

}
