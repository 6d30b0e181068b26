// Stand-in for the merchant backend: shop home, shop info, business state, logo upload (issue 5).
package stubserver;

final class ShopCalls {

    private ShopCalls() {
    }

    static void add() {
    }
}
