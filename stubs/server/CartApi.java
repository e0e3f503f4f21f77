package server;

/** Endpoints of the cart and receive addresses (issue 10). */
class CartApi {
    static void register(ShopServer s) {
    }
}
