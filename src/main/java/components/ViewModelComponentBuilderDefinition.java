package components;

/**
 * Uses the builder attribute, naming Hilt's ViewModelComponentBuilder by string.
 */
@annotations.ComponentDefinition(
    builder = "dagger.hilt.android.internal.builders.ViewModelComponentBuilder"
)
public class ViewModelComponentBuilderDefinition {
}
