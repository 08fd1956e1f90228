package components;

/**
 * Uses the builder attribute, naming Hilt's FragmentComponentBuilder by string.
 */
@annotations.ComponentDefinition(
    builder = "dagger.hilt.android.internal.builders.FragmentComponentBuilder"
)
public class FragmentComponentBuilderDefinition {
}
