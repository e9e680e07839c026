/*
 * Click handler that flips the Bluetooth adapter held by the ControlCenterView and swaps the
 * button's icon and background to match the requested state.
 */
package app.lockscreen;

import android.view.View;

import com.lock.ioslock.screenlock.iosscreenlock.R;

public class BluetoothToggleListener implements View.OnClickListener
{
    public final ControlCenterView controlCenter;

    public BluetoothToggleListener(ControlCenterView controlCenterView)
    {
        controlCenter = controlCenterView;
    }

    @Override
    public void onClick(View view) {
        // The icon follows the requested state at once. enable and disable only start the change,
        // so the adapter may not have reached that state yet.
        if (controlCenter.bluetoothAdapter.isEnabled()) {
            controlCenter.bluetoothAdapter.disable();
            controlCenter.bluetoothButton.setImageResource(R.drawable.ios11_control_center_bluetooth_off);
            controlCenter.bluetoothButton.setBackgroundResource(R.drawable.control_center_wifi_off_shape);
        } else {
            controlCenter.bluetoothAdapter.enable();
            controlCenter.bluetoothButton.setImageResource(R.drawable.ios11_control_center_bluetooth_on);
            controlCenter.bluetoothButton.setBackgroundResource(R.drawable.control_center_wifi_on_shape);
        }
    }
}
