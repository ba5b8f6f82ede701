// Plain stand-in for the carrier SDK's application wrapper: an Application that adds nothing.
package com.unicom.shield;

import android.app.Application;

public class UnicomApplicationWrapper extends Application {
}
