package components;

/**
 * Refers to Hilt's ServiceComponent by its full class name string.
 */
@annotations.ComponentDefinition(
    component = "dagger.hilt.android.components.ServiceComponent"
)
public class ServiceComponentDefinition {
}
