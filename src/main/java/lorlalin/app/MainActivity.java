package lorlalin.app;

import lorlalin.LorlalinActivity;

/**
 * The launcher activity. The app has no service class.
 */
public class MainActivity extends LorlalinActivity {

	@Override
	public Class ddServiceClass() {
		return null;
	}

}
