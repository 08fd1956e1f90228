package components;

/**
 * Names Hilt's SingletonComponent by string; note its package lacks "android".
 */
@annotations.ComponentDefinition(
    component = "dagger.hilt.components.SingletonComponent"
)
public class SingletonComponentDefinition {
}
