package scrolladapter;

import android.widget.ScrollView;

/**
 * Tells the over-scroll decorator whether its ScrollView sits at the top or the bottom.
 */
public class ScrollViewAdapter {
    public final ScrollView view;

    public ScrollViewAdapter(ScrollView view) {
        this.view = view;
    }

    public ScrollView getView() {
        return this.view;
    }

    public boolean isInAbsoluteStart() {
        return !this.view.canScrollVertically(-1);
    }

    public boolean isInAbsoluteEnd() {
        return !this.view.canScrollVertically(1);
    }
}
