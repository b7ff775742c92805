/** Stand-in for q.rorbin badgeview (badge contract): a small red mark with a number or text drawn over a target view; setters chain. */
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {
    Badge bindTarget(View targetView);

    /** Shows the number; 0 hides the badge. */
    Badge setBadgeNumber(int badgeNum);

    /** Shows the text; "" shows a plain dot, null hides the badge. */
    Badge setBadgeText(String badgeText);

    Badge setBadgeTextSize(float size, boolean isSpValue);

    Badge setBadgeBackgroundColor(int color);

    /** Where on the target the badge sits, as android.view.Gravity flags (default END | TOP). */
    Badge setBadgeGravity(int gravity);

    /** Moves the badge in from the edges chosen by the gravity. */
    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    Badge setGravityOffset(float offset, boolean isDpValue);

    Badge setShowShadow(boolean showShadow);

    void hide(boolean animate);

    /** The number last shown; 0 when none is shown. */
    int getBadgeNumber();

    /** The text shown; "" for a plain dot, null when the badge is hidden. */
    String getBadgeText();
}
