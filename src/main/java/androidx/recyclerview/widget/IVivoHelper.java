package androidx.recyclerview.widget;

/** A snap helper that tells the velocity of the last fling it handled. */
public interface IVivoHelper {
    /** The last fling velocity, in px/s. */
    float getLastVelocity();
}
