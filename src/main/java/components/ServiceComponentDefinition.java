/*
 * Registers Hilt's ServiceComponent through the DefineComponentClasses annotation on this class.
 */
package components;

@dagger.hilt.internal.definecomponent.DefineComponentClasses(
    component = "dagger.hilt.android.components.ServiceComponent"
)
public class ServiceComponentDefinition {
}
