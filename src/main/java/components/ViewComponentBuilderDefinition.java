package components;

/**
 * Uses the builder attribute, naming Hilt's ViewComponentBuilder by string.
 */
@annotations.ComponentDefinition(
    builder = "dagger.hilt.android.internal.builders.ViewComponentBuilder"
)
public class ViewComponentBuilderDefinition {
}
