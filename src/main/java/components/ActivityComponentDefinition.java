package components;

/**
 * Names Hilt's ActivityComponent by string, so the class name must match.
 */
@annotations.ComponentDefinition(
    component = "dagger.hilt.android.components.ActivityComponent"
)
public class ActivityComponentDefinition {
}
