// Part of the stand-in for the shop server (ShopServer).
package server;

import com.google.gson.JsonObject;

import java.util.*;

import static server.ShopServer.*;

/** Endpoints of shop home, categories, goods, search, pre-sale and adding to the cart (issue 8). */
class ShopApi {
    static void register(ShopServer s) {
        // 超市首页：门店、本店广告（无广告 50003）、大类及其子类；未知门店 50001
        s.on("/app/shop/shopIndex.php", "ADV", p -> {
            List<JsonObject> found = s.where("shops", "ShopID", String.valueOf(p.get("ShopID")));
            if (found.isEmpty()) return json("content", "50001");
            JsonObject shop = found.get(0);
            List<JsonObject> classes = new ArrayList<>();
            for (JsonObject c : children(s, str(shop, "ShopID"), "0")) {
                classes.add(json("ShopGoodsClassID", str(c, "ShopGoodsClassID"), "Img", str(c, "Img"), "ClassName", str(c, "ClassName"),
                        "child", children(s, str(shop, "ShopID"), str(c, "ShopGoodsClassID"))));
            }
            List<JsonObject> adv = s.where("adv", "ShopID", str(shop, "ShopID"));
            return json("content", adv.isEmpty() ? "50003" : "50000", "adv", adv, "shop", json("Img", str(shop, "Img"),
                    "shopname", str(shop, "ShopName"), "OpenTime", str(shop, "OpenTime"), "CloseTime", str(shop, "CloseTime"),
                    "FreePrice", str(shop, "FreePrice"), "classes", classes));
        });
        s.on("/app/shop/shopGoodsByClass.php", "ShopClass", p ->
                json("classinfo", children(s, String.valueOf(p.get("ShopID")), String.valueOf(p.get("ParID")))));
        // 分类商品：ClassID 的商品，或 ParID 下各子类的商品；OrderType 1-6 价格、销量、点击量的升降序
        s.on("/app/shop/shopGoodsByClass.php", "ShopGoods", p -> {
            List<JsonObject> goods = new ArrayList<>();
            for (JsonObject g : s.where("goods", "ShopID", String.valueOf(p.get("ShopID")))) {
                String cls = str(g, "ShopGoodsClassID");
                if (p.containsKey("ClassID") ? cls.equals(p.get("ClassID"))
                        : s.where("classes", "ShopGoodsClassID", cls).stream().anyMatch(c -> str(c, "ParID").equals(p.get("ParID")))) {
                    goods.add(g);
                }
            }
            int type = Integer.parseInt(p.getOrDefault("OrderType", "1"));
            String key = type <= 2 ? "salePrice" : type <= 4 ? "saleMonth" : "Hits";
            Comparator<JsonObject> order = Comparator.comparingDouble(g -> Double.parseDouble("0" + str(g, key)));
            goods.sort(type % 2 == 1 ? order : order.reversed());
            goods = page(goods, p);
            return goods.isEmpty() ? json("content", "70002") : json("content", "70000", "goodsinfo", goods);
        });
        // 商品详情：该会员购物车的总件数、本品件数，本店其他商品为推荐；每次查看点击量加一
        s.on("/app/shop/ShopGoods.php", "ShopGoods", p -> {
            JsonObject g = null;
            for (JsonObject o : s.where("goods", "ShopID", String.valueOf(p.get("ShopID")))) {
                if (p.getOrDefault("ShopGoodsID", "").isEmpty() ? str(o, "GoodsID").equals(p.get("GoodsID"))
                        : str(o, "ShopGoodsID").equals(p.get("ShopGoodsID"))) g = o;
            }
            if (g == null) return json("content", "9001");
            g.addProperty("Hits", Integer.parseInt("0" + str(g, "Hits")) + 1);
            List<JsonObject> others = s.where("goods", "ShopID", str(g, "ShopID"));
            others.remove(g);
            String member = p.getOrDefault("MemberID", "");
            return json("content", "9000", "cartGoodsNum", "" + pieces(s, member, null),
                    "GoodsNum", "" + pieces(s, member, str(g, "ShopGoodsID")), "goodInfo", g, "recommandGoods", others);
        });
        // 本店按名称搜索
        s.on("/app/shop/shopGoodsSearch.php", "ShopGoods", p -> {
            List<JsonObject> goods = new ArrayList<>();
            String name = p.getOrDefault("GoodsName", "");
            for (JsonObject g : s.where("goods", "ShopID", String.valueOf(p.get("ShopID")))) {
                if (!name.isEmpty() && str(g, "Name").contains(name)) goods.add(g);
            }
            goods = page(goods, p);
            return goods.isEmpty() ? json("content", "90162") : json("content", "90161", "goodsinfo", goods);
        });
        s.on("/app/shop/openBook.php", "GetGoods", p -> {
            String shop = String.valueOf(p.get("ShopID"));
            List<JsonObject> goods = page(s.where("presell", "ShopID", shop), p);
            return goods.isEmpty() ? json("content", "90066")
                    : json("content", "90065", "info", goods, "adv", s.where("adv", "ShopID", shop));
        });
        s.on("/app/shop/openBook.php", "GetGoodsByID", p -> {
            List<JsonObject> goods = s.where("presell", "ShopGoodsID", String.valueOf(p.get("ShopGoodsID")));
            return goods.isEmpty() ? json("content", "90069") : json("content", "90068", "info", goods);
        });
        // 加入购物车：已有该商品的行则加数量；单价取本店现价（商品 DiscountPrice，预售 Price）；
        // 会员、本店商品（含预售）须存在，件数至少 1，否则 80001
        s.on("/app/shop/shopCart.php", "Add", p -> {
            String member = p.getOrDefault("MemberID", ""), shop = p.getOrDefault("ShopID", ""), id = p.getOrDefault("ShopGoodsID", "");
            String n = p.getOrDefault("GoodsNum", "");
            int num = n.matches("\\d{1,6}") ? Integer.parseInt(n) : 0;
            String price = null;
            for (JsonObject g : s.where("goods", "ShopGoodsID", id)) if (str(g, "ShopID").equals(shop)) price = str(g, "DiscountPrice");
            for (JsonObject g : s.where("presell", "ShopGoodsID", id)) if (str(g, "ShopID").equals(shop)) price = str(g, "Price");
            if (num < 1 || price == null || s.where("members", "MemberID", member).isEmpty()) return json("content", "80001");
            JsonObject line = null;
            for (JsonObject c : s.table("carts")) {
                if (str(c, "MemberID").equals(member) && str(c, "ShopGoodsID").equals(id)) line = c;
            }
            if (line == null) {
                s.table("carts").add(json("CartID", s.nextId("carts", "CartID"), "MemberID", member, "ShopID", shop, "ShopGoodsID", id,
                        "GoodsNum", "" + num, "GoodsPrice", price, "Checked", "1"));
            } else {
                line.addProperty("GoodsNum", "" + (Integer.parseInt(str(line, "GoodsNum")) + num));
            }
            return json("content", "80000", "cartGoodsNumAll", "" + pieces(s, member, null));
        });
    }

    /** The classes of a shop under ParID, in their OrderID order. */
    static List<JsonObject> children(ShopServer s, String shopID, String parID) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : s.where("classes", "ShopID", shopID)) if (str(c, "ParID").equals(parID)) list.add(c);
        list.sort(Comparator.comparingInt(c -> Integer.parseInt(str(c, "OrderID"))));
        return list;
    }

    /** The pieces in a member's cart: of one goods, or of all lines when shopGoodsID is null. */
    static int pieces(ShopServer s, String member, String shopGoodsID) {
        int n = 0;
        for (JsonObject c : s.where("carts", "MemberID", member)) {
            if (shopGoodsID == null || shopGoodsID.equals(str(c, "ShopGoodsID"))) n += Integer.parseInt(str(c, "GoodsNum"));
        }
        return n;
    }
}
