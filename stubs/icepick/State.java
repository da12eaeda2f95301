// Stand-in for icepick (frankiesardo/icepick, not served by Maven Central): marks a field whose value
// Icepick keeps in the saved-instance Bundle.
package icepick;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface State {
}
