/*
 * Registers Hilt's ActivityComponent through the DefineComponentClasses annotation on this class.
 */
package components;

@dagger.hilt.internal.definecomponent.DefineComponentClasses(
    component = "dagger.hilt.android.components.ActivityComponent"
)
public class ActivityComponentDefinition {
}
