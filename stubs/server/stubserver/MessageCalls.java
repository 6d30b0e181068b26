// Stand-in for the merchant backend: messages and goods consultations (issue 11).
package stubserver;

final class MessageCalls {

    private MessageCalls() {
    }

    static void add() {
    }
}
