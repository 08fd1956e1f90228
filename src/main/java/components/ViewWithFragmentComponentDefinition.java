/*
 * Registers Hilt's ViewWithFragmentComponent through the DefineComponentClasses annotation on this
 * class.
 */
package components;

@dagger.hilt.internal.definecomponent.DefineComponentClasses(
    component = "dagger.hilt.android.components.ViewWithFragmentComponent"
)
public class ViewWithFragmentComponentDefinition {
}
