/*
 * Supplies the lock screen ViewPager's pages, building each one from the owner LockScreenView's
 * fields when the pager asks for it. Each page view is also its own key object, which
 * isViewFromObject compares by identity and destroyItem removes.
 */
package app.lockscreen;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.sysaVik.theme.LockScreenView;

/**
 * Three pages: 0 is the passcode panel when secured and blank otherwise, 1 is the home panel,
 * 2 is blank.
 */
public class ThemePagerAdapter extends PagerAdapter {
	public final LockScreenView owner;

	public ThemePagerAdapter(LockScreenView owner) {
		this.owner = owner;
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	public Object instantiateItem(ViewGroup container, int position) {
		View view;
		if (position == 0) {
			// secured is checked each time page 0 is built, so a change only shows once the pager
			// builds that page again.
			if (this.owner.secured) {
				view = this.owner.passcodePanel.getRootView();
			} else {
				view = new View(this.owner.context);
			}
		} else if (position == 1) {
			view = this.owner.unlockPanel.inflateView();
		} else if (position != 2) {
			// Positions outside 0 to 2 return null; getCount keeps the pager from asking for them.
			return null;
		} else {
			view = new View(this.owner.context);
		}
		container.addView(view, 0);
		return view;
	}

	public int getCount() {
		return 3;
	}

	public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
		return view == object;
	}
}
