package com.belreza.business.refresh;

/**
 * Implemented by a refresh header or footer. Callers push State changes and pull progress into it,
 * and read back its state and the size it keeps on screen.
 */
public interface ILoadingLayout {

    /**
     * Header和Footer的状态
     */
    enum State {
        /**
         * No state
         */
        NONE,
        /**
         * Reset state, original state
         */
        RESET,

        /**
         * Pull to refresh state
         */
        PULL_TO_REFRESH,


        /**
         * Release to refresh state
         */
        RELEASE_TO_REFRESH,

        /**
         * Refreshing state
         */
        REFRESHING,

        /**
         * Loading state
         */
        @Deprecated
        LOADING,

        /**
         * No more data state
         */
        NO_MORE_DATA
    }

    // 设置当前的状态
    public void setState(State state);

    /**
     * 当松开的时候，header或者footer的头布局的部分留在屏幕内的大小
     */
    public int getContentSize();

    /**
     * @param scale 下拉释放区域的比例
     */
    public void onPull(float scale);

    /**
     * 拿到当前的状态
     */
    public State getState();

}
