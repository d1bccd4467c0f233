/*
 * Exposes a catalog's sections and its lessons as two separate collections.
 */
package catalog;

import java.util.Collection;

public interface CourseCatalog {
    Collection<Section> getSections();
    Collection<LessonInfo> getLessons();
}
