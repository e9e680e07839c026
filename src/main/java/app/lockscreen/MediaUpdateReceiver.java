/*
 * Forwards each media-update broadcast to the lock-home controller, which re-reads the music
 * service's state and redraws its music panel.
 */
package app.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MediaUpdateReceiver extends BroadcastReceiver {
        public final LockHomeController lockHome;

        public MediaUpdateReceiver(LockHomeController lockHome){
            this.lockHome = lockHome;
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            lockHome.updateMusicPanel();
        }
    }
