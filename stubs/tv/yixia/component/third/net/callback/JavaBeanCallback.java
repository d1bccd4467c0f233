// Stand-in for the maker's HTTP client: parses the JSON body into the subclass's type argument with Gson.
package tv.yixia.component.third.net.callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import tv.yixia.component.third.net.utils.GsonWrapper;

public abstract class JavaBeanCallback<T> extends NetCallback<T> {

    @Override
    public T parse(String body) {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return GsonWrapper.buildGson().fromJson(body, type);
    }
}
