/*
 * Robolectric test of the over-scroll bounce on the lock home list: touches are fed through
 * LockTestBase.touch, the list's translationY is read after each move, and main-looper time is
 * given for the spring-back after release.
 */
package scrolldecor;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lock.ioslock.screenlock.iosscreenlock.R;
import com.sysaVik.theme.LockTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScrollEffectDecoratorTest extends LockTestBase {
    @Test
    public void lockListBouncesPastEitherEdgeByAThirdAndSpringsBack() {
        View list = startLock().iosLayout.rootLayout.findViewById(R.id.lock_home_scroll);
        long t = SystemClock.uptimeMillis();
        touch(list, t, MotionEvent.ACTION_DOWN, 50, 100);
        touch(list, t, MotionEvent.ACTION_MOVE, 50, 190);
        // A 90 px pull down (y 100 to 190) gives 30 px, a third; the move back to y 40 brings the
        // list to 0; the next 90 px pull up, to y -50, gives -30.
        assertEquals(30f, list.getTranslationY(), 0.01f);
        touch(list, t, MotionEvent.ACTION_MOVE, 50, 40);
        assertEquals(0f, list.getTranslationY(), 0.01f);
        touch(list, t, MotionEvent.ACTION_MOVE, 50, -50);
        assertEquals(-30f, list.getTranslationY(), 0.01f);
        touch(list, t, MotionEvent.ACTION_UP, 50, -50);
        // After release, 400 ms of main-looper time returns the list to 0.
        idle(400);
        assertEquals(0f, list.getTranslationY(), 0.01f);
    }
}
