/*
 * Registers Hilt's view component builder through this annotated empty class.
 */
package components;

@dagger.hilt.internal.definecomponent.DefineComponentClasses(
    builder = "dagger.hilt.android.internal.builders.ViewComponentBuilder"
)
public class ViewComponentBuilderDefinition {
}
