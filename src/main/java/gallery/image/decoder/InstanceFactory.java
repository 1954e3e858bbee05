/*
 * Declares a generic factory that produces a non-null instance and passes the reflection
 * exceptions of constructor lookup and invocation to the caller.
 */
package gallery.image.decoder;

import java.lang.reflect.InvocationTargetException;

import androidx.annotation.NonNull;

public interface InstanceFactory<T> {
  @NonNull
  T create()
      throws IllegalAccessException, InstantiationException, NoSuchMethodException,
          InvocationTargetException;
}
