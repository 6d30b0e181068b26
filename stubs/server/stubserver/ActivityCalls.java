// Stand-in for the merchant backend: promotions (issue 10).
package stubserver;

final class ActivityCalls {

    private ActivityCalls() {
    }

    static void add() {
    }
}
