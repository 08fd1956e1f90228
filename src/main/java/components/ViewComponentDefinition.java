/*
 * Registers Hilt's ViewComponent through the DefineComponentClasses annotation on this class.
 */
package components;

@dagger.hilt.internal.definecomponent.DefineComponentClasses(
    component = "dagger.hilt.android.components.ViewComponent"
)
public class ViewComponentDefinition {
}
