/*
 * Registers Hilt's activity-retained component builder through this annotated empty class.
 */
package components;

@dagger.hilt.internal.definecomponent.DefineComponentClasses(
    builder = "dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder"
)
public class ActivityRetainedComponentBuilderDefinition {
}
