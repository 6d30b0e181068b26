// Stand-in for the merchant backend: settlement and order history (issue 9).
package stubserver;

final class SettleCalls {

    private SettleCalls() {
    }

    static void add() {
    }
}
