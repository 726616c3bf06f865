// Stand-in for the app's backend REST API, for tests and the start command: class packages, coupons, bills and payment.
package com.lorrebex.stub.server;

import static com.lorrebex.stub.server.StubServer.fail;
import static com.lorrebex.stub.server.StubServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class ShopRoutes {
    static final int WAITING = 0, FAILED = -1, PAID = 1, CANCELLED = -4;

    private ShopRoutes() {
    }

    static void register(StubServer s) {
        State st = s.state();

        s.on("GET", "/bill/goods/class_package", r -> {
            String grade = r.str("grade");
            JsonArray list = new JsonArray();
            for (State.Goods g : st.goods) {
                if (grade.isEmpty() || String.valueOf(g.grade).equals(grade)) list.add(goodsBean(g, r.base()));
            }
            return list;
        });

        s.on("GET", "/bill/create/before", r -> {
            State.Account a = r.me();
            State.Goods g = goods(st, r.str("goods_id"));
            JsonArray list = new JsonArray();
            for (State.Coupon c : st.coupons) {
                if (c.owner == a.id && !c.used && c.expiredAt > System.currentTimeMillis()) list.add(couponBean(c, g));
            }
            return list;
        });

        s.on("POST", "/bill/create", r -> {
            State.Account a = r.me();
            State.Goods g = goods(st, r.str("goods_id"));
            int amount = r.num("amount", 1);
            if (amount < 1 || amount > 99) throw fail("购买数量错误");
            long price = State.cents(g.price) * amount;
            State.Coupon coupon = null;
            if (r.param("coupon") != null && r.num("coupon", 0) > 0) {
                coupon = st.coupon(r.num("coupon", 0));
                if (coupon == null || coupon.owner != a.id || coupon.used || !reasons(coupon, g).isEmpty()) {
                    throw fail("优惠券不可用");
                }
                coupon.used = true;
            }
            State.Bill b = new State.Bill();
            b.id = st.nextId();
            long now = System.currentTimeMillis();
            b.sn = "SN" + State.fmt(now, "yyyyMMddHHmmss") + b.id;
            b.owner = a.id;
            b.goods_id = g.id;
            b.amount = amount;
            b.price_cents = price;
            b.coupon_id = coupon == null ? null : coupon.id;
            b.fee_cents = Math.max(1, price - (coupon == null ? 0 : coupon.cut * 100L));
            b.status = WAITING;
            b.create_at = State.time(now);
            b.close_at = State.time(now + 7L * 86400000L);
            st.bills.add(b);
            return obj("id", b.id, "sn", b.sn, "fee", b.fee_cents / 100.0);
        });

        s.on("GET", "/bill/pay/before", r -> {
            State.Account a = r.me();
            State.Bill b = payable(myBill(st, a, r.str("sn"), null));
            return obj("alipay", 1, "wepay", 1, "dayipoint", a.balance_cents > 0 ? 1 : 0, "point", a.balance_cents,
                    "fee", b.fee_cents / 100.0);
        });

        for (String method : new String[]{"alipay", "wepay"}) {
            s.on("POST", "/bill/pay/" + method + "/app", r -> {
                State.Account a = r.me();
                State.Bill b = payable(myBill(st, a, r.str("sn"), null));
                boolean useBalance = "true".equals(r.str("balance"));
                if (useBalance && a.balance_cents >= b.fee_cents) { // the server settles it from the balance
                    a.balance_cents -= b.fee_cents;
                    settle(st, b, "balance");
                    return obj("done", 1, "third", "");
                }
                long due = b.fee_cents - (useBalance ? a.balance_cents : 0); // the bill stays waiting
                b.third = "alipay".equals(method) ? alipayOrder(b, due) : wepayOrder(b, due);
                return obj("done", 0, "third", b.third);
            });
            s.on("POST", "/bill/pay/" + method + "/wap", r -> {
                State.Bill b = payable(myBill(st, r.me(), r.str("sn"), null));
                b.third = r.base() + "pay/wap/" + method + "/" + b.sn;
                return obj("done", 0, "third", b.third);
            });
        }

        s.on("GET", "/bill/list", r -> {
            State.Account a = r.me();
            String status = r.str("status");
            List<State.Bill> mine = new ArrayList<>();
            for (State.Bill b : st.bills) {
                boolean keep = status.isEmpty()
                        || ("new".equals(status) && (b.status == WAITING || b.status == FAILED))
                        || ("success".equals(status) && b.status == PAID)
                        || ("cancel".equals(status) && b.status == CANCELLED);
                if (b.owner == a.id && keep) mine.add(0, b);
            }
            JsonArray list = new JsonArray();
            for (State.Bill b : LessonRoutes.page(mine, r.num("page_no", 1), LessonRoutes.PAGE_SIZE)) list.add(billBean(st, b, r.base()));
            return obj("records", list, "size", LessonRoutes.PAGE_SIZE);
        });

        s.on("GET", "/bill/detail", r -> {
            State.Bill b = myBill(st, r.me(), r.str("sn"), r.str("id"));
            JsonObject d = billBean(st, b, r.base());
            State.Coupon c = b.coupon_id == null ? null : st.coupon(b.coupon_id);
            d.add("couponDetailDto", obj("title", c == null ? "" : c.title, "useRuleArgs", c == null ? "" : "[{\"cut\":" + c.cut + "}]"));
            return d;
        });

        s.on("GET", "/bill/query/status", r -> billBean(st, myBill(st, r.me(), r.str("sn"), r.str("id")), r.base()));

        s.on("POST", "/bill/cancel", r -> {
            State.Bill b = myBill(st, r.me(), r.str("sn"), r.str("id"));
            if (b.status == PAID) throw fail("订单已支付，无法取消");
            if (b.status == CANCELLED) throw fail("订单已取消");
            b.status = CANCELLED;
            b.close_at = State.time(System.currentTimeMillis());
            if (b.coupon_id != null) st.coupon(b.coupon_id).used = false;
            return obj("sn", b.sn, "status", b.status);
        });
    }

    /** Marks a bill paid and credits its class hours to the owner's ledger. */
    static void settle(State st, State.Bill b, String by) {
        State.Goods g = st.goods(b.goods_id);
        State.Account a = st.accountById(b.owner);
        long now = System.currentTimeMillis();
        b.status = PAID;
        b.paid_by = by;
        b.close_at = State.time(now);
        double hours = g.o2o_count * b.amount;
        a.hours_balance += hours;
        State.Record rec = new State.Record();
        rec.owner = a.id;
        rec.category = 0;
        rec.status = 1;
        rec.time_length = hours;
        rec.title = g.label;
        rec.create_at = State.time(now);
        st.records.add(rec);
    }

    static State.Bill payable(State.Bill b) {
        if (b.status == PAID) throw fail("订单已支付");
        if (b.status == CANCELLED) throw fail("订单已取消");
        return b;
    }

    private static State.Bill myBill(State st, State.Account a, String sn, String id) {
        State.Bill b = st.bill(sn);
        if (b == null || b.owner != a.id || (id != null && !id.isEmpty() && !id.equals(String.valueOf(b.id)))) {
            throw fail("订单不存在");
        }
        return b;
    }

    private static State.Goods goods(State st, String id) {
        State.Goods g;
        try {
            g = st.goods(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            g = null;
        }
        if (g == null) throw fail("商品不存在");
        return g;
    }

    private static List<String> reasons(State.Coupon c, State.Goods g) {
        List<String> why = new ArrayList<>();
        long now = System.currentTimeMillis();
        if (c.startedAt > now) why.add("优惠券未到使用时间");
        if (c.expiredAt < now) why.add("优惠券已过期");
        if (g.price < c.min_price) why.add("未满" + LessonRoutes.hours(c.min_price) + "元，不可使用");
        return why;
    }

    /** CouponBean; useRuleArgs, useRuleDescription and disMatchReason are JSON arrays in strings. */
    private static JsonObject couponBean(State.Coupon c, State.Goods g) {
        List<String> why = reasons(c, g);
        String rule = c.min_price > 0 ? "满" + LessonRoutes.hours(c.min_price) + "元可用" : "无门槛";
        return obj("id", c.id, "title", c.title, "match", why.isEmpty(), "useRuleArgs", "[{\"cut\":" + c.cut + "}]",
                "useRuleDescription", StubServer.GSON.toJson(new String[]{rule}), "startedAt", c.startedAt,
                "expiredAt", c.expiredAt, "disMatchReason", StubServer.GSON.toJson(why));
    }

    /** A row of the coupon H5 page. */
    static JsonObject couponJson(State.Coupon c) {
        return obj("id", c.id, "title", c.title, "cut", c.cut, "min_price", c.min_price, "startedAt", c.startedAt,
                "expiredAt", c.expiredAt, "state", c.used ? "已使用" : c.expiredAt < System.currentTimeMillis() ? "已过期" : "可使用");
    }

    static JsonObject goodsBean(State.Goods g, String base) {
        JsonObject o = StubServer.GSON.toJsonTree(g).getAsJsonObject();
        o.addProperty("img", base + g.img);
        return o;
    }

    /** BillStatus: fee after the coupon, discount_fee before it. */
    static JsonObject billBean(State st, State.Bill b, String base) {
        return obj("id", b.id, "sn", b.sn, "fee", b.fee_cents / 100.0, "discount_fee", b.price_cents / 100.0, "status", b.status,
                "create_at", b.create_at, "close_at", b.close_at, "goods", goodsBean(st.goods(b.goods_id), base));
    }

    /**
     * The order string carries a fixed app_id and a fixed sign value, while Alipay's public
     * app-payment service verifies an RSA signature over the order parameters and would refuse it;
     * here the string only travels back to the app.
     */
    private static String alipayOrder(State.Bill b, long dueCents) {
        return "app_id=stand-in&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + b.sn
                + "&total_amount=" + State.yuan(dueCents) + "&subject=" + b.sn + "&sign=stand-in";
    }

    /**
     * WeChat Pay's app payment checks paySign as a signature over appId, partnerId, prepayId,
     * package, nonceStr and timeStamp, and its prepay id comes from WeChat's own order call; here
     * prepayId is built from the bill's sn and paySign is a fixed prefix plus the due cents, so no
     * check is made.
     */
    private static String wepayOrder(State.Bill b, long dueCents) {
        return obj("appId", "WECHAT_APP_ID", "partnerId", "stand-in", "prepayId", "wx" + b.sn, "pkg", "Sign=WXPay",
                "nonceStr", Integer.toHexString(b.sn.hashCode()), "timeStamp", String.valueOf(System.currentTimeMillis() / 1000),
                "paySign", "stand-in-" + dueCents).toString();
    }
}
