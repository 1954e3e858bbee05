/*
 * Marks a class for VideoConfigProcessor; the mark is kept in class files but not at runtime.
 */
package app.videoconfig.processor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface GenerateVideoConfig {
  String className() default "IVideoConfig";
}
