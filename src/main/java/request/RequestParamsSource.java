package request;

import android.support.annotation.Nullable;

import org.json.JSONArray;

import java.util.Map;

/**
 * The app's common request parameters. The installed source (NetGo.setRequestParamsSource) adds
 * buildParams(url) to every request NetGo sends.
 */
public interface RequestParamsSource {

    @Nullable
    Map<String, String> buildParams(String url);

    boolean isValid(JSONArray jsonArray);

    void reset();
}
