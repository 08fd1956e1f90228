package components;

/**
 * Refers to Hilt's ActivityRetainedComponent by its full name as a string.
 */
@annotations.ComponentDefinition(
    component = "dagger.hilt.android.components.ActivityRetainedComponent"
)
public class ActivityRetainedComponentDefinition {
}
