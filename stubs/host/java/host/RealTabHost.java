// The host's part: Robolectric's own TabHost shadows keep tabs apart from the TabWidget (the
// indicators land in the TabHost itself); these empty shadows take their place, so the
// platform's TabHost and TabSpec code runs, as on a device.
package host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
