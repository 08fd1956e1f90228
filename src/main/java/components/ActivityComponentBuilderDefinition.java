/*
 * Registers Hilt's activity component builder through this annotated empty class.
 */
package components;

@dagger.hilt.internal.definecomponent.DefineComponentClasses(
    builder = "dagger.hilt.android.internal.builders.ActivityComponentBuilder"
)
public class ActivityComponentBuilderDefinition {
}
