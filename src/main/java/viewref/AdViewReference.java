package viewref;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Holds the ad view weakly, so a session does not keep a closed screen alive.
 */
public class AdViewReference extends WeakReference<View> {
    public final int type;

    public AdViewReference(View view, int type) {
        super(view);
        this.type = type;
    }
}
