package server;

/** Endpoints of the home tab, nearby markets and scanning (issues 7, 15). */
class HomeApi {
    static void register(ShopServer s) {
    }
}
