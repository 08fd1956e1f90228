/*
 * Registers Hilt's FragmentComponent through the DefineComponentClasses annotation on this class.
 */
package components;

@dagger.hilt.internal.definecomponent.DefineComponentClasses(
    component = "dagger.hilt.android.components.FragmentComponent"
)
public class FragmentComponentDefinition {
}
