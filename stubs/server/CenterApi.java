package server;

/** Endpoints of the me tab's feedback (issue 14). */
class CenterApi {
    static void register(ShopServer s) {
    }
}
