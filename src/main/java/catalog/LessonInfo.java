/*
 * A getter-only lesson description: tags, title texts, cover and video URLs, attachments,
 * keywords, teacher, start and end times as strings, status and remark.
 */
package catalog;

import java.util.Collection;

public interface LessonInfo {
    Collection<String> getTags();
    String getTitle();
    String getSubtitle();
    String getCoverUrl();
    String getVideoUrl();
    Collection<String> getAttachments();
    Collection<String> getKeywords();
    String getTeacherName();
    String getStartTime();
    String getEndTime();
    String getStatus();
    String getRemark();
}
