// Stand-in for the merchant backend: printer setting, receipts, printed marks (issue 8).
package stubserver;

final class PrintCalls {

    private PrintCalls() {
    }

    static void add() {
    }
}
