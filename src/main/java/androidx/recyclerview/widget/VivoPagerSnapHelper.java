package androidx.recyclerview.widget;

/** Pages a list one item per fling, remembering the fling velocity for an over-scroll layout. */
public class VivoPagerSnapHelper extends PagerSnapHelper implements IVivoHelper {
    private float lastVelocity;

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        lastVelocity = Math.abs(velocityX) > Math.abs(velocityY) ? velocityX : velocityY;
        return super.onFling(velocityX, velocityY);
    }

    @Override
    public float getLastVelocity() {
        return lastVelocity;
    }
}
