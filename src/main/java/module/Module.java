package module;

import android.content.Context;

/**
 * ModuleRegistry stores getComponent's result at registration, and it must be non-null.
 */
public interface Module {
    /**
     * 通用初始化，不需要依赖上下文
     */
    void init();

    /**
     * 需要依赖上下文的初始化
     * @param context 上下文
     */
    void initWithContext(Context context);

    /**
     * 获取该模块的Component，以调用模块内的方法
     * @return 该模块的Component
     */
    Component getComponent();

}
