// Stand-in for the annotation butterknife.InjectView of the ButterKnife generation whose generated
// classes are named Foo$$ViewInjector (ButterKnife 8.8.1, which the build uses, no longer has it).
// It marks the fields that a Foo$$ViewInjector fills; the binding itself is in that class.
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface InjectView {
    int value();
}
