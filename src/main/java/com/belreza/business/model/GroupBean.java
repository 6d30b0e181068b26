/*
 * Pairs one shopping-cart goods model with a check flag that starts false. The model is held by
 * reference, so edits through either reference are shared.
 */
package com.belreza.business.model;

public class GroupBean {
    private boolean ischeck;

    public boolean isIscheck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }

    private ShoppingCartGoodsModel shoppingCartGoodsModel;

    public ShoppingCartGoodsModel getShoppingCartGoodsModel() {
        return shoppingCartGoodsModel;
    }

    public void setShoppingCartGoodsModel(ShoppingCartGoodsModel shoppingCartGoodsModel) {
        this.shoppingCartGoodsModel = shoppingCartGoodsModel;
    }
}
