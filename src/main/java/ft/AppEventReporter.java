package ft;

import com.yixia.bb.education.business.config.AppContext;

import java.util.Map;

import fu.EventReporter;

/**
 * Reports an event from code that holds no Context.
 */
public class AppEventReporter {

  public static void report(String event, Map<String, String> params) {
    EventReporter.report(AppContext.getContext(), event, params);
  }
}
