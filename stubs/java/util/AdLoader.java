// Stand-in for the banner ad loader, which is not rebuilt: no ad network is reachable here, so
// the container stays empty.
package util;

import android.content.Context;
import android.widget.LinearLayout;

public class AdLoader {
    public AdLoader(Context context, LinearLayout container) {
    }
}
