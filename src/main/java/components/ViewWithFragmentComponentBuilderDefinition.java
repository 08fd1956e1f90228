package components;

/**
 * Uses the builder attribute, naming Hilt's ViewWithFragmentComponentBuilder by string.
 */
@annotations.ComponentDefinition(
    builder = "dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder"
)
public class ViewWithFragmentComponentBuilderDefinition {
}
