/*
 * Turns a tap into an intent started from the owning PassCodeView's context, which is the only
 * owner state it uses.
 */
package app.lockscreen;

import android.content.Intent;
import android.view.View;

import com.sysaVik.theme.PassCodeView;
import com.sysaVik.theme.TransparentActivity;

/**
 * Opens TransparentActivity with ACTIVITY_CALL 1 (emergency dialer).
 */
public class EmergencyClickListener implements View.OnClickListener {
    public final PassCodeView owner;

    public EmergencyClickListener(PassCodeView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.owner.context, TransparentActivity.class);
        intent.putExtra("ACTIVITY_CALL", 1);
        // NEW_TASK allows launching from a context that is not an Activity; CLEAR_TOP clears
        // anything stacked above an existing TransparentActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.owner.context.startActivity(intent);
    }
}
