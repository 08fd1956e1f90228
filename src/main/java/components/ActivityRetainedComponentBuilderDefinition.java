package components;

/**
 * Uses the builder attribute, naming Hilt's ActivityRetainedComponentBuilder by string.
 */
@annotations.ComponentDefinition(
    builder = "dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder"
)
public class ActivityRetainedComponentBuilderDefinition {
}
