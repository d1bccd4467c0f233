package module;

/**
 * 每一个组件类型的名称定义，模块间会使用这个名称来调用组件提供的能力。
 */
public interface ComponentNames {
    /**
     * 下载组件名称
     */
    String DOWNLOAD = "component.bobo.download";

    /**
     * 预加载组件名称
     */
    String PRE_CACHE = "component.bobo.preCache";

    /**
     * 游戏组件名称
     */
    String GAME = "component.bobo.game";

    /**
     * 我的页面组件名称
     */
    String MINE = "component.bobo.mine";

    /**
     * 短视频组件名称
     */
    String SVIDEO = "component.bobo.svideo";
}
