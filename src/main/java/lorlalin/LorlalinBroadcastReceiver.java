package lorlalin;

import android.content.BroadcastReceiver;

/**
 * The type of receiver that LorlalinApplication.ddBroadcastReceiver returns.
 */
public abstract class LorlalinBroadcastReceiver extends BroadcastReceiver {
}
