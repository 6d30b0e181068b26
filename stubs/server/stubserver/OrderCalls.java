// Stand-in for the merchant backend: order lists, delivery, order detail, refunds (issue 7).
package stubserver;

final class OrderCalls {

    private OrderCalls() {
    }

    static void add() {
    }
}
