package server;

/** Endpoints of shop home, categories, goods, search, pre-sale and adding to the cart (issue 8). */
class ShopApi {
    static void register(ShopServer s) {
    }
}
