/*
 * Converts dp to pixels using the screen density.
 */
package app.util.display;

import android.content.Context;

public class DimenUtils {

    // dp 转 px
    public static int toPx(Context context, int dp) {
        // Rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
