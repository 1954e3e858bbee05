/*
 * Member-less annotation kept only in source, so compiled classes carry no trace of it.
 */
package app.ads;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Marker {
}
