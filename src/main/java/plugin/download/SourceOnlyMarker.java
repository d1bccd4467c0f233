/*
 * Member-less marker annotation kept in source only and discarded by the compiler.
 */
package plugin.download;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SourceOnlyMarker {
}
