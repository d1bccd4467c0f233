package catalog;

/**
 * One section of a {@link CourseCatalog}.
 */
public interface Section {
}
