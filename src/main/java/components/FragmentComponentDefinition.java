package components;

/**
 * Names Hilt's FragmentComponent by string; keep the qualified name exact.
 */
@annotations.ComponentDefinition(
    component = "dagger.hilt.android.components.FragmentComponent"
)
public class FragmentComponentDefinition {
}
