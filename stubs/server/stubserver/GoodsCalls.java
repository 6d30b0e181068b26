// Stand-in for the merchant backend: goods, on and off sale, stock, recommend, SKUs (issue 6).
package stubserver;

final class GoodsCalls {

    private GoodsCalls() {
    }

    static void add() {
    }
}
