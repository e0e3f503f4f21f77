// Part of the stand-in for the shop server (ShopServer).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import static server.ShopServer.json;
import static server.ShopServer.str;

/** Endpoints of the home tab, nearby markets and scanning (issues 7, 15). */
class HomeApi {
    static void register(ShopServer s) {
        // 附近超市，近的在前；带 GoodCode 时只列出售该条码商品的店，附该店的 ShopGoodsID
        s.on("/app/shop/Shop.php", "Shop", p -> {
            String code = p.get("GoodCode");
            JsonArray shops = new JsonArray();
            for (JsonObject shop : ShopServer.near(s.table("shops"), p)) {
                JsonObject info = json("ShopID", str(shop, "ShopID"), "shopName", str(shop, "ShopName"),
                        "Img", str(shop, "Img"), "OpenTime", str(shop, "OpenTime"), "CloseTime", str(shop, "CloseTime"));
                if (code != null) {
                    JsonObject g = goods(s, code, str(shop, "ShopID"));
                    if (g == null) continue;
                    info.addProperty("ShopGoodsID", str(g, "ShopGoodsID"));
                }
                shops.add(info);
            }
            return shops.isEmpty() ? json("content", "7003") : json("content", "7000", "shopInfo", shops);
        });
        // 按条码查商品
        s.on("/app/goods/ScanOrder.php", "Order", p -> {
            JsonObject g = goods(s, p.getOrDefault("GoodCode", ""), null);
            if (g == null) return json("content", "6002");
            return json("content", "6000", "GoodsID", str(g, "GoodsID"), "Name", str(g, "Name"), "Img", str(g, "Img"),
                    "GDes", str(g, "GDes"), "TradeMark", str(g, "TradeMark"), "Place", str(g, "Place"));
        });
    }

    /** The goods with this bar code (in that shop, or in any when shopID is null); null when none. */
    static JsonObject goods(ShopServer s, String code, String shopID) {
        List<JsonObject> rows = s.where("goods", "Code", code);
        for (JsonObject g : rows) if (!code.isEmpty() && (shopID == null || shopID.equals(str(g, "ShopID")))) return g;
        return null;
    }
}
