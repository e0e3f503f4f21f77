// Part of the stand-in for the shop server (ShopServer).
package server;

import com.google.gson.JsonObject;

import java.util.List;

import static server.ShopServer.json;
import static server.ShopServer.str;

/** Endpoints of login, registration and passwords (issue 9). */
class MemberApi {
    static void register(ShopServer s) {
        // 登录：手机号与MD5密码相符 → ok + membertag
        s.on("/app/member/login.php", "login", p -> {
            JsonObject m = member(s, p.get("UNAME"));
            return m != null && str(m, "PASSWORD").equals(p.get("PASSWORD"))
                    ? json("content", "ok", "membertag", str(m, "MemberID")) : json("content", "err_login_002");
        });
        // 注册：手机号已存在 → err_reg_001
        s.on("/app/member/reg.php", "Reg", p -> {
            if (member(s, p.get("Phone")) != null) return json("content", "err_reg_001");
            s.table("members").add(json("MemberID", s.nextId("members", "MemberID"), "Phone", p.get("Phone"), "PASSWORD", p.get("PASSWORD")));
            return json("content", "ok");
        });
        // 找回密码：记下发给会员手机的验证码
        s.on("/app/member/findpassword.php", "CreateCHKCode", p -> {
            if (member(s, p.get("Phone")) == null) return json("content", "err_find_001");
            s.table("chkcodes").removeAll(s.where("chkcodes", "Phone", p.get("Phone")));
            s.table("chkcodes").add(json("Phone", p.get("Phone"), "CHKCode", p.get("CHKCode")));
            return json("content", "ok");
        });
        // 重设密码：只认为该手机号记下的验证码，用过即废
        s.on("/app/member/findpassword.php", "RestPass", p -> {
            List<JsonObject> codes = s.where("chkcodes", "Phone", p.get("Phone"));
            if (codes.isEmpty() || !str(codes.get(0), "CHKCode").equals(p.get("CHKCode"))) return json("content", "err_find_002");
            s.table("chkcodes").removeAll(codes);
            member(s, p.get("Phone")).addProperty("PASSWORD", p.get("PASSWORD"));
            return json("content", "ok");
        });
    }

    /** The member with this phone, or null. */
    static JsonObject member(ShopServer s, String phone) {
        List<JsonObject> rows = s.where("members", "Phone", String.valueOf(phone));
        return rows.isEmpty() ? null : rows.get(0);
    }
}
