package cards;

import com.yixia.bb.education.business.card.CardDataItemForEducation;
import com.yixia.bb.education.business.model.tools.CardDataParseUtils;

import org.json.JSONObject;

import java.util.List;

import app.education.fragment.AbsListFragment;

/**
 * Turns one page of the course or homework list reply into cards: code 0 with the cards and the
 * next page's token ("" after the last page), or code -1 when the reply failed.
 */
public class CardFactory {

    public static AbsListFragment.PageData createCourseCards(String body) {
        return createPage(CardDataParseUtils.parseCourseData(body), body);
    }

    public static AbsListFragment.PageData createHomeworkCards(String body) {
        return createPage(CardDataParseUtils.parseHomeworkData(body), body);
    }

    private static AbsListFragment.PageData createPage(List<CardDataItemForEducation> items, String body) {
        AbsListFragment.PageData page = new AbsListFragment.PageData();
        if (items != null) {
            page.setCode(0);
            page.setItems(items);
            try {
                page.setPageToken(new JSONObject(body).getJSONObject("data").optString("pageToken"));
            } catch (Exception e) {
                page.setPageToken(null);
            }
        }
        return page;
    }
}
