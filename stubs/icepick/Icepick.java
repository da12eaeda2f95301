// Stand-in for icepick (frankiesardo/icepick, not served by Maven Central): saves and restores the
// @State fields of an object and its superclasses through a Bundle, by reflection instead of generated code.
package icepick;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class Icepick {
    private Icepick() {
    }

    public static <T> void saveInstanceState(T target, Bundle state) {
        if (target == null || state == null) return;
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                // Unlike Icepick, whose generated code cannot reach private fields, this
                // reflection also saves and restores private ones; a value that is not a Bundle,
                // Parcelable or Serializable is skipped without any error.
                if (!f.isAnnotationPresent(State.class) || Modifier.isStatic(f.getModifiers())) continue;
                try {
                    f.setAccessible(true);
                    Object v = f.get(target);
                    String key = c.getName() + "." + f.getName();
                    if (v == null) state.remove(key);
                    else if (v instanceof Bundle) state.putBundle(key, (Bundle) v);
                    else if (v instanceof Parcelable) state.putParcelable(key, (Parcelable) v);
                    else if (v instanceof Serializable) state.putSerializable(key, (Serializable) v);
                } catch (IllegalAccessException ignored) {
                }
            }
        }
    }

    public static <T> void restoreInstanceState(T target, Bundle state) {
        if (target == null || state == null) return;
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                String key = c.getName() + "." + f.getName();
                if (!f.isAnnotationPresent(State.class) || !state.containsKey(key)) continue;
                try {
                    f.setAccessible(true);
                    f.set(target, state.get(key));
                } catch (IllegalAccessException | IllegalArgumentException ignored) {
                }
            }
        }
    }
}
