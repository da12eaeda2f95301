/*
 * Keeps left and right insets as physical sides and maps relative start and end values onto them
 * according to the current layout direction.
 */
package androidx.appcompat.widget;

class VRtlSpacingHelper {
    private int left = 0;
    private int right = 0;
    /**
     * Integer.MIN_VALUE marks a relative side as not given.
     */
    private int explicitStart = Integer.MIN_VALUE;
    private int explicitEnd = Integer.MIN_VALUE;
    /**
     * These are the fallbacks that setRtl uses for a side with no explicit value.
     */
    private int defaultLeft = 0;
    private int defaultRight = 0;
    private boolean isRtl = false;
    private boolean hasExplicitInsets = false;

    /**
     * The fields already hold the physical sides, so the getters return them directly.
     */
    public int getLeft() {
        return left;
    }

    public int getRight() {
        return right;
    }

    public void setRtl(boolean rtl) {
        // Repeating the current direction changes nothing. On a fresh helper, setRtl(false)
        // therefore does not reapply the defaults.
        if (rtl == isRtl) {
            return;
        }

        isRtl = rtl;

        // Example: in LTR, setRelative(8, MIN_VALUE) gives left 8. After setRtl(true), left
        // becomes defaultLeft because no end was given, and right becomes 8.
        if (hasExplicitInsets) {
            if (rtl) {
                left = explicitEnd != Integer.MIN_VALUE ? explicitEnd : defaultLeft;
                right = explicitStart != Integer.MIN_VALUE ? explicitStart : defaultRight;
            } else {
                left = explicitStart != Integer.MIN_VALUE ? explicitStart : defaultLeft;
                right = explicitEnd != Integer.MIN_VALUE ? explicitEnd : defaultRight;
            }
        } else {
            left = defaultLeft;
            right = defaultRight;
        }
    }

    public void setRelative(int start, int end) {
        explicitStart = start;
        explicitEnd = end;
        hasExplicitInsets = true;

        // Here an unset argument leaves the current physical side untouched. setRtl differs: it
        // falls back to the default instead.
        if (isRtl) {
            if (end != Integer.MIN_VALUE) {
                left = end;
            }
            if (start != Integer.MIN_VALUE) {
                right = start;
            }
        } else {
            if (start != Integer.MIN_VALUE) {
                left = start;
            }
            if (end != Integer.MIN_VALUE) {
                right = end;
            }
        }
    }
}
