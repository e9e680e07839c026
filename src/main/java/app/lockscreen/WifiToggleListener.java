/*
 * Click handler that flips Wi-Fi through the panel's WifiManager, swaps the button's icon and
 * background, and reports the requested state to the host through onWifiStateChanged.
 */
package app.lockscreen;

import android.view.View;

import com.lock.ioslock.screenlock.iosscreenlock.R;

public class WifiToggleListener implements View.OnClickListener
{

    public final ControlCenterView controlCenter;

    public WifiToggleListener(ControlCenterView controlCenterView)
    {
        controlCenter = controlCenterView;
    }

    @Override
    public void onClick(View view)
    {
        // The icon and the host both get the requested state at once, before the radio has
        // actually changed.
        if (controlCenter.wifiManager.isWifiEnabled()) {
            controlCenter.wifiManager.setWifiEnabled(false);
            controlCenter.wifiButton.setImageResource(R.drawable.ios11_control_center_wifi_off);
            controlCenter.wifiButton.setBackgroundResource(R.drawable.control_center_wifi_off_shape);
            controlCenter.host.onWifiStateChanged(Boolean.FALSE);
        } else {
            controlCenter.wifiManager.setWifiEnabled(true);
            controlCenter.wifiButton.setImageResource(R.drawable.ios11_control_center_wifi_on);
            controlCenter.wifiButton.setBackgroundResource(R.drawable.control_center_wifi_on_shape);
            controlCenter.host.onWifiStateChanged(Boolean.TRUE);
        }
    }
}
