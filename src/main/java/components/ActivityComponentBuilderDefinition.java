package components;

/**
 * Uses the builder attribute, naming Hilt's ActivityComponentBuilder by string.
 */
@annotations.ComponentDefinition(
    builder = "dagger.hilt.android.internal.builders.ActivityComponentBuilder"
)
public class ActivityComponentBuilderDefinition {
}
