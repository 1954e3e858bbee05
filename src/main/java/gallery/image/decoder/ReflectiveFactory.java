/*
 * Creates instances of a given class by reflection, and picks the constructor by whether a
 * Bitmap.Config was supplied.
 */
package gallery.image.decoder;

import android.graphics.Bitmap;

import java.lang.reflect.InvocationTargetException;

import androidx.annotation.NonNull;

public class ReflectiveFactory<T> implements InstanceFactory<T> {
  private final Class<? extends T> implementationClass;
  /**
   * When this is null, create() uses the no-argument constructor; otherwise it passes this value
   * to a public constructor that takes a Bitmap.Config.
   */
  private final Bitmap.Config config;

  public ReflectiveFactory(@NonNull Class<? extends T> implementationClass) {
    this(implementationClass, null);
  }

  public ReflectiveFactory(@NonNull Class<? extends T> implementationClass, Bitmap.Config config) {
    this.implementationClass = implementationClass;
    this.config = config;
  }

  @Override
  @NonNull
  public T create()
      throws IllegalAccessException, InstantiationException, NoSuchMethodException,
          InvocationTargetException {
    // Reflection failures, such as having no matching public constructor, surface as the declared
    // checked exceptions.
    if (config == null) {
      return implementationClass.newInstance();
    }
    return implementationClass.getConstructor(Bitmap.Config.class).newInstance(config);
  }
}
