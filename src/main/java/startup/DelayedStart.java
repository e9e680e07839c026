/*
 * When run, it starts MainSettingActivity from the Qureka activity and then finishes Qureka, which
 * takes that screen off the back stack.
 */
package startup;

import android.content.Intent;

import com.sysaVik.Qureka;
import com.sysaVik.mainsetting.MainSettingActivity;

/**
 * Leaves the Qureka screen for MainSettingActivity.
 */
public class DelayedStart implements Runnable {
    public final Qureka qureka;

    public DelayedStart(Qureka qureka) {
        this.qureka = qureka;
    }

    @Override
    public void run() {
        this.qureka.startActivity(new Intent(this.qureka, MainSettingActivity.class));
        this.qureka.finish();
    }
}
