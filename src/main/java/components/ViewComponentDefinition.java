package components;

/**
 * Names Hilt's ViewComponent by string; the qualified name must match exactly.
 */
@annotations.ComponentDefinition(
    component = "dagger.hilt.android.components.ViewComponent"
)
public class ViewComponentDefinition {
}
