/*
 * Registers Hilt's SingletonComponent through the DefineComponentClasses annotation on this class.
 */
package components;

@dagger.hilt.internal.definecomponent.DefineComponentClasses(
    component = "dagger.hilt.components.SingletonComponent"
)
public class SingletonComponentDefinition {
}
