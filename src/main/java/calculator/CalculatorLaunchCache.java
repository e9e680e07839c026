package calculator;

import android.content.Intent;

/**
 * The calculator launch intent TransparentActivity found last time, reused while it still resolves.
 */
public class CalculatorLaunchCache {
    public static Intent intent;
}
