/*
 * Runnable wrapper around the static LockScreenService.hideSystemUi call.
 */
package app.lockscreen;

import com.sysaVik.theme.LockScreenService;

public class HideSystemUiRunnable implements Runnable
{

    @Override
    public void run()
    {
        LockScreenService.hideSystemUi();
    }
}
