package server;

/** Endpoints of the forum (issue 13). */
class ForumApi {
    static void register(ShopServer s) {
    }
}
