/*
 * Registers Hilt's ViewModelComponent through the DefineComponentClasses annotation on this class.
 */
package components;

@dagger.hilt.internal.definecomponent.DefineComponentClasses(
    component = "dagger.hilt.android.components.ViewModelComponent"
)
public class ViewModelComponentDefinition {
}
