/*
 * Marks a type to name the annotations that define component scopes plus one alias annotation;
 * kept in class files but not readable by runtime reflection.
 */
package app.annotation;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.CLASS)
public @interface ComponentDefinition {
    Class<? extends Annotation>[] defineComponentScopes();

    Class<? extends Annotation> alias();
}
