package gallery.image.decoder;

import java.lang.reflect.InvocationTargetException;

import n.b.i0;

/**
 * Source of instances; create may fail with any of the declared reflection exceptions.
 */
public interface InstanceFactory<T> {
  @i0
  T create()
      throws IllegalAccessException, InstantiationException, NoSuchMethodException,
          InvocationTargetException;
}
