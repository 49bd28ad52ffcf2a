package standin;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host setting (robolectric.properties): Robolectric's own TabHost shadow keeps tabs in a list of
 * its own and leaves the TabWidget empty. These shadows implement nothing, so the real TabHost runs.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	/** Likewise for the tab specs, so their indicators reach the real TabWidget. */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
