// Stand-in for the merchant backend: sign-in, SMS codes, passwords, device binding, sign-out (issue 4).
package stubserver;

final class LoginCalls {

    private LoginCalls() {
    }

    static void add() {
    }
}
