package components;

/**
 * Refers to Hilt's ViewModelComponent by its full class name string.
 */
@annotations.ComponentDefinition(
    component = "dagger.hilt.android.components.ViewModelComponent"
)
public class ViewModelComponentDefinition {
}
