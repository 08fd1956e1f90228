/*
 * Registers Hilt's view-with-fragment component builder through this annotated empty class.
 */
package components;

@dagger.hilt.internal.definecomponent.DefineComponentClasses(
    builder = "dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder"
)
public class ViewWithFragmentComponentBuilderDefinition {
}
