package components;

/**
 * Uses the builder attribute, naming Hilt's ServiceComponentBuilder by string.
 */
@annotations.ComponentDefinition(
    builder = "dagger.hilt.android.internal.builders.ServiceComponentBuilder"
)
public class ServiceComponentBuilderDefinition {
}
