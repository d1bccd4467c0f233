package tv.yixia.bb.education.model;

/**
 * One row of the homework page: a text, an image address, a best answer, or a score with its comment.
 */
public class HomeworkContentItem {
    public static final int Type_text = 0;
    public static final int Type_image = 1;
    public static final int Type_score = 2;
    public static final int Type_betterAnswer = 3;

    private final int type;
    private final String content;
    private final String score;

    public HomeworkContentItem(int type, String content, String score) {
        this.type = type;
        this.content = content;
        this.score = score;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getScore() {
        return score;
    }
}
