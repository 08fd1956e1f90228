/*
 * Registers Hilt's service component builder through this annotated empty class.
 */
package components;

@dagger.hilt.internal.definecomponent.DefineComponentClasses(
    builder = "dagger.hilt.android.internal.builders.ServiceComponentBuilder"
)
public class ServiceComponentBuilderDefinition {
}
