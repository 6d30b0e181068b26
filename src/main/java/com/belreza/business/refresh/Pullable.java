package com.belreza.business.refresh;

/**
 * Each method answers for one direction only: whether a pull down, or a pull up, may start now.
 */
public interface Pullable {
    /**
     * @return 是否能下拉
     */
    public boolean canPullDown();

    /**
     * @return 是否能上拉
     */
    public boolean canPullUp();

}
