// Backend stand-in endpoints for chat with a counsellor (consult info, question and evaluation, message counts). See BackendServer.
package stubs.backend;

final class ChatEndpoints {
    private ChatEndpoints() {
    }

    static void register(BackendServer s) {
    }
}
