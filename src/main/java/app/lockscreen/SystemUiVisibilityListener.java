/*
 * Hides the system UI again through LockScreenService.hideSystemUi on every system UI visibility
 * change. The service passed to the constructor is not stored.
 */
package app.lockscreen;

import android.util.Log;
import android.view.View;

import com.sysaVik.theme.LockScreenService;

public class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener
{

    public SystemUiVisibilityListener(LockScreenService lockScreenService)
    {

    }

    @Override
    public void onSystemUiVisibilityChange(int visibility)
    {
        Log.i("sample.user","systemUIchange");
        LockScreenService.hideSystemUi();
    }
}
