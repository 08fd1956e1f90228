package components;

/**
 * Names Hilt's ViewWithFragmentComponent by string; keep the qualified name exact.
 */
@annotations.ComponentDefinition(
    component = "dagger.hilt.android.components.ViewWithFragmentComponent"
)
public class ViewWithFragmentComponentDefinition {
}
