/*
 * Registers Hilt's ActivityRetainedComponent through the DefineComponentClasses annotation on this
 * class.
 */
package components;

@dagger.hilt.internal.definecomponent.DefineComponentClasses(
    component = "dagger.hilt.android.components.ActivityRetainedComponent"
)
public class ActivityRetainedComponentDefinition {
}
