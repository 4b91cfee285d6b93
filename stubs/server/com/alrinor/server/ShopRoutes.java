// Stands in for the shop's backend: the table of endpoints (path = the endpoint's string-resource
// name, or the literal xxx_action path) and the small handlers that answer them from ShopData.
package com.alrinor.server;

import static com.alrinor.server.ShopData.IMG;
import static com.alrinor.server.ShopData.money;
import static com.alrinor.server.ShopData.now;
import static com.alrinor.server.ShopServer.a;
import static com.alrinor.server.ShopServer.act;
import static com.alrinor.server.ShopServer.o;

import com.alrinor.server.ShopData.Addr;
import com.alrinor.server.ShopData.Cat;
import com.alrinor.server.ShopData.Line;
import com.alrinor.server.ShopData.Order;
import com.alrinor.server.ShopData.Product;
import com.alrinor.server.ShopData.Sku;
import com.alrinor.server.ShopData.User;
import com.alrinor.server.ShopServer.Fail;
import com.alrinor.server.ShopServer.Out;
import com.alrinor.server.ShopServer.Req;
import com.alrinor.server.ShopServer.Route;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps request paths to handlers in a static table filled once by the static initializer. find
 * serves "img/" paths from uploaded bytes, falling back to ShopServer.png when none is stored. For
 * other paths it retries an unmatched path that contains a slash at its prefix up to the last
 * slash, which is how "invoice/", "download/" and "page/canvas/" match. Handlers read Req
 * parameters, read and change the shared ShopData state (users, carts, orders, stock, gift cards),
 * and return JSON, an Out, or throw Fail with a code and message. Checkout, order placement and
 * gift-card checks price orders through price.
 */
final class ShopRoutes {

	private static final Map<String, Route> ROUTES = new HashMap<>();

	private ShopRoutes() {
	}

	static Route find(String path) {
		if (path.startsWith("img/")) {
			return r -> {
				byte[] up = D().uploads.get(r.path.substring(4));
				if (up == null) {
					return ShopServer.png(r.path);
				}
				Out o = new Out();
				o.type = "image/png";
				o.body = up;
				return o;
			};
		}
		Route route = ROUTES.get(path);
		return route != null || path.indexOf('/') < 0 ? route : ROUTES.get(path.substring(0, path.lastIndexOf('/') + 1));
	}

	private static void r(String path, Route route) {
		ROUTES.put(path, route);
	}

	private static ShopData D() {
		return ShopData.get();
	}

	// ---- shared helpers ----

	/** The user a call names (userid in its spellings) or, failing that, whose usertoken it sends. */
	static User optUser(Req r) {
		for (String k : new String[] {"userid", "userId", "user_id", "UserID", "userID"}) {
			String id = r.j(k);
			if (!id.isEmpty()) {
				return D().users.get(id);
			}
		}
		String info = r.s("userInfo");
		if (!info.isEmpty()) {
			return D().users.get(info.split("\\|")[0]);
		}
		return D().byToken.get(r.j("usertoken"));
	}

	static User user(Req r) {
		User u = optUser(r);
		if (u == null) {
			throw new Fail("26", "请先登录");
		}
		return u;
	}

	/** One page of a list, as {key:[...], total_pages, current_page, total_count} (strings unless ints). */
	static JSONObject page(List<?> all, int index, int size, String key, boolean ints) throws Exception {
		size = size <= 0 ? 10 : size;
		index = Math.max(index, 1);
		int pages = (all.size() + size - 1) / size;
		JSONArray items = new JSONArray();
		for (int i = (index - 1) * size; i < Math.min(all.size(), index * size); i++) {
			items.put(all.get(i));
		}
		JSONObject j = new JSONObject().put(key, items);
		if (ints) {
			return j.put("total_pages", pages).put("current_page", index).put("total_count", all.size());
		}
		return j.put("total_pages", "" + pages).put("current_page", "" + index).put("total_count", "" + all.size());
	}

	static Product product(String code) {
		Product p = D().productById.get(code);
		if (p == null) {
			throw new Fail("10", "商品不存在或已下架");
		}
		return p;
	}

	static JSONObject login(User u) {
		String token = "tk" + Long.toHexString(Double.doubleToLongBits(Math.random()));
		u.tokens.add(token);
		D().byToken.put(token, u);
		return o("user_id", u.id, "user_name", u.name, "class", u.level, "point", "" + u.point, "balance",
				money(u.balance), "nick_name", u.nick, "usertoken", token, "growth_value", "" + u.growth, "userPhone",
				u.phone, "user_password", u.password, "birthday", u.birthday, "sex", u.sex, "avatar_path", u.avatar,
				"is_new", u.checkins.isEmpty() && u.favorites.isEmpty() ? "1" : "0", "userLevelID", u.level);
	}

	/** The login pages send their fields Base64-encoded (unescaped, so '+' arrives as a space). */
	static String b64(String v) {
		return new String(java.util.Base64.getDecoder().decode(v.replace(' ', '+')), java.nio.charset.StandardCharsets.UTF_8);
	}

	static User findUser(String name) {
		for (User u : D().users.values()) {
			if (u.name.equals(name) || u.phone.equals(name)) {
				return u;
			}
		}
		return null;
	}

	static User newUser(String name, String password, String phone) {
		if (findUser(name) != null) {
			throw new Fail("23", "该用户名已被注册");
		}
		User u = new User();
		u.id = String.valueOf(10001 + D().users.size());
		u.name = name;
		u.password = password;
		u.phone = phone;
		u.nick = name;
		u.point = 0;
		D().users.put(u.id, u);
		return u;
	}

	static void checkPassword(String pwd) {
		if (pwd.length() < 6 || pwd.length() > 20) {
			throw new Fail("24", "密码长度应为6-20位");
		}
	}

	static void checkCaptcha(String phone, String code) {
		if (code.isEmpty() || !code.equals(D().captchas.get(phone))) {
			throw new Fail("25", "验证码错误");
		}
		D().captchas.remove(phone);
	}

	/** Search: keyword, category and "key:value," filters, sorted by sorttype (1 default, 2 sales, 3/4 price, 5 new). */
	static List<Product> search(String keyword, String cateid, String filter, String sort) {
		List<Product> l = new ArrayList<>();
		Map<String, String> f = new HashMap<>();
		for (String kv : filter.split(",")) {
			String[] x = kv.split(":");
			if (x.length == 2) {
				f.put(x[0], x[1]);
			}
		}
		// brand and store pages filter by brandid / storeid (a store is its brand's), store categories by shopancestorsids
		for (String k : new String[] {"brandid", "storeid"}) {
			if (f.containsKey(k)) {
				f.put("brand", f.get(k));
			}
		}
		// a store category is "<store>_<category>" (store_categorylist)
		String[] shop = f.getOrDefault("shopancestorsids", "").split("_");
		if (shop.length == 2) {
			f.put("brand", shop[0]);
		}
		cateid = f.containsKey("shopancestorsids") ? shop[shop.length - 1] : cateid;
		for (Product p : D().products) {
			Cat c = D().catById.get(p.cat);
			String text = p.name + p.color + c.name + D().catById.get(c.parent).name + D().brand(p.brand).name;
			if (!keyword.isEmpty() && !text.contains(keyword)
					|| !cateid.isEmpty() && !cateid.equals(p.cat) && !cateid.equals(c.parent)
					|| f.containsKey("brand") && !f.get("brand").equals(p.brand)
					|| f.containsKey("color") && !f.get("color").equals(p.color)
					|| f.containsKey("size") && p.skus.stream().noneMatch(s -> s.size.equals(f.get("size")))
					|| f.containsKey("price") && !inRange(p.price, f.get("price"))) {
				continue;
			}
			l.add(p);
		}
		Comparator<Product> cmp = "2".equals(sort) ? Comparator.comparingInt((Product p) -> -p.sales)
				: "3".equals(sort) ? Comparator.comparingDouble((Product p) -> p.price)
				: "4".equals(sort) ? Comparator.comparingDouble((Product p) -> -p.price)
				: "5".equals(sort) ? Comparator.comparingInt((Product p) -> p.age) : null;
		if (cmp != null) {
			l.sort(cmp);
		}
		return l;
	}

	static boolean inRange(double v, String range) {
		String[] x = range.split("-");
		return v >= Double.parseDouble(x[0]) && (x.length < 2 || x[1].isEmpty() || v <= Double.parseDouble(x[1]));
	}

	/** One product per style, in list order. */
	static List<Product> byStyle(List<Product> l) {
		Map<String, Product> m = new LinkedHashMap<>();
		for (Product p : l) {
			m.putIfAbsent(p.style, p);
		}
		return new ArrayList<>(m.values());
	}

	/** Cart entries "sku|count|...$sku|count|..." as sku → count. */
	static Map<String, Integer> entries(String s) {
		Map<String, Integer> m = new LinkedHashMap<>();
		for (String e : s.split("\\$")) {
			String[] x = e.split("\\|");
			if (x.length >= 1 && D().skuById.containsKey(x[0])) {
				int n = 1;
				try {
					n = Integer.parseInt(x[1]);
				} catch (Exception ignored) {
					// no count: one
				}
				m.put(x[0], Math.max(n, 1));
			}
		}
		return m;
	}

	static List<Line> lines(Map<String, Integer> m) {
		List<Line> l = new ArrayList<>();
		for (Map.Entry<String, Integer> e : m.entrySet()) {
			Line x = new Line();
			x.sku = D().skuById.get(e.getKey());
			x.qty = e.getValue();
			x.price = x.sku.p.price;
			l.add(x);
		}
		return l;
	}

	/** The promotion's reduction on these lines (its brand's items reach the threshold). */
	static double discount(List<Line> lines) {
		Object[] pr = D().promotion;
		double sum = 0;
		for (Line l : lines) {
			if (pr[4].equals(l.sku.p.brand)) {
				sum += l.price * l.qty;
			}
		}
		return sum >= (Double) pr[2] ? (Double) pr[3] : 0;
	}

	static JSONObject giftCard(String no, String pwd) {
		JSONObject c = D().giftCardsByNo.get(no);
		if (c == null || !c.optString("cardPwd").equals(pwd)) {
			throw new Fail("60", "礼品卡卡号或密码错误");
		}
		return c;
	}

	/** Prices an order: items, promotion, freight (free from 99), gift card, balance. */
	static Order price(Req r, User u, List<Line> lines, String kind) {
		Order d = new Order();
		d.userId = u.id;
		d.kind = kind;
		d.lines.addAll(lines);
		for (Line l : lines) {
			d.items += l.price * l.qty;
		}
		d.discount = "1".equals(kind) ? discount(lines) : 0;
		d.freight = d.items - d.discount >= 99 || lines.isEmpty() ? 0 : 10;
		double rest = d.items - d.discount + d.freight;
		if ("1".equals(r.s("isusegiftcard")) || !r.s("giftcardid").isEmpty()) {
			JSONObject c = giftCard(r.s("giftcardid"), r.s("giftcardpwd"));
			d.gift = Math.min(Double.parseDouble(c.optString("balance")), rest);
			rest -= d.gift;
		}
		if ("1".equals(r.s("isusebalance")) && !r.s("paymentPwd").isEmpty() && !r.s("paymentPwd").equals(u.payPwd)) {
			throw new Fail("41", "支付密码错误");
		}
		if ("1".equals(r.s("isusebalance")) && u.balance > 0) {
			d.balance = Math.min(u.balance, rest);
			rest -= d.balance;
		}
		d.pay = rest;
		d.cashtype = r.s("cashtype").isEmpty() ? "5" : r.s("cashtype");
		d.addrId = r.s("addressid");
		return d;
	}

	static JSONObject payment(Order d) {
		return o("point", "" + (int) d.pay, "discount_amount", d.discount, "item_price", d.items, "freight", d.freight,
				"giftcart_amount", d.gift, "balance_amount", d.balance, "pay_price", d.pay, "point_offset_amount", 0,
				"order_earnest_money", 0, "order_final_payment", 0);
	}

	static JSONArray stockout(List<Line> lines) {
		JSONArray j = new JSONArray();
		for (Line l : lines) {
			if (l.qty > l.sku.stock) {
				j.put(o("sku", l.sku.sku, "amount", "" + l.sku.stock));
			}
		}
		return j;
	}

	static JSONArray paynode(String onlycod) {
		JSONArray j = new JSONArray().put(o("key", "在线支付", "value", "5", "isdefault", 1));
		if (!"1".equals(onlycod)) {
			j.put(o("key", "货到付款(现金)", "value", "1", "isdefault", 0)).put(o("key", "货到付款(POS机刷卡)", "value", "2", "isdefault", 0));
		}
		return j;
	}

	/** The checkout page (AccountsCenterHandler). */
	static JSONObject checkout(Req r, User u, List<Line> lines, String kind) throws Exception {
		if (lines.isEmpty()) {
			throw new Fail("30", "没有可结算的商品");
		}
		Order d = price(r, u, lines, kind);
		JSONArray skus = new JSONArray();
		for (Line l : lines) {
			skus.put(o("sku", l.sku.sku, "amount", "" + l.qty));
		}
		JSONArray disc = d.discount > 0 ? a(D().promotion[1]) : new JSONArray();
		return o("balance", money(u.balance), "balance_payment_status", u.payPwd.isEmpty() ? "0" : "1",
				"avaliable_point", "" + u.point, "user_security_url", ShopServer.BASE + "page/security",
				"forgot_payment_pwd_url", ShopServer.BASE + "page/paypassword", "is_split", "0", "invoice_notice",
				"电子发票随订单开具", "show_splittype", "0", "invoice_titles", "个人", "invoice_customers", "个人",
				"order_payment", payment(d), "addresses", chosenAddresses(u, r.s("addressid")), "send_times",
				a(o("id", "1", "description", "工作日、双休日与节假日均可送货"), o("id", "2", "description", "只工作日送货")),
				"delivery", o("key", "快递", "value", "1"), "paynode", paynode(r.s("onlycod")), "split_types", new JSONArray(),
				"orders", a(o("order_id", "", "total_price", d.pay, "store_house", "北京仓", "min_day", "1", "max_day", "3",
						"payment_method_type", 2, "sku_items", skus)),
				"stockout_items", stockout(lines), "discounts", disc, "is_virtual_product", "0", "isconfirm", 0);
	}

	static JSONArray chosenAddresses(User u, String id) {
		for (Addr a : u.addresses) {
			if (a.id.equals(id)) {
				return a(D().address(a));
			}
		}
		return D().addresses(u);
	}

	/** Places a priced order: address and stock checked, stock, gift card and balance taken. */
	static Order place(Req r, User u, List<Line> lines, String kind) {
		if (lines.isEmpty()) {
			throw new Fail("30", "没有可结算的商品");
		}
		Order d = price(r, u, lines, kind);
		boolean known = false;
		for (Addr a : u.addresses) {
			known |= a.id.equals(d.addrId);
		}
		if (!known) {
			throw new Fail("552", "请选择收货地址");
		}
		if (stockout(lines).length() > 0) {
			throw new Fail("31", "商品库存不足");
		}
		for (Line l : lines) {
			l.sku.stock -= l.qty;
			u.cart.remove(l.sku.sku);
		}
		if (d.gift > 0) {
			JSONObject c = giftCard(r.s("giftcardid"), r.s("giftcardpwd"));
			try {
				c.put("balance", money(Double.parseDouble(c.getString("balance")) - d.gift));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		u.balance -= d.balance;
		d.id = D().newId("D");
		d.created = now();
		d.comment = r.s("comment");
		d.invoice = "0".equals(r.s("isinvoice")) ? "" : r.s("invoicetitle");
		d.status = "5".equals(d.cashtype) && d.pay > 0 ? "1" : "2";
		D().orders.put(d.id, d);
		return d;
	}

	static Order order(Req r, String key) {
		Order d = D().orders.get(r.j(key));
		User u = optUser(r);
		if (d == null || u != null && !u.id.equals(d.userId)) {
			throw new Fail("70", "订单不存在");
		}
		return d;
	}

	static List<Order> orders(User u) {
		List<Order> l = new ArrayList<>();
		for (Order d : D().orders.values()) {
			if (d.userId.equals(u.id)) {
				l.add(0, d);
			}
		}
		return l;
	}

	static void cancel(Order d, String reason) {
		if (!"1".equals(d.status) && !"2".equals(d.status)) {
			throw new Fail("71", "该订单不能取消");
		}
		d.status = "5";
		d.reason = reason;
		for (Line l : d.lines) {
			l.sku.stock += l.qty;
		}
		D().users.get(d.userId).balance += d.balance;
	}

	static JSONObject relation(Req r) throws Exception {
		JSONArray l = new JSONArray();
		double unpaid = 0;
		boolean deposit = false;
		User u = null;
		for (String id : r.s("orderno").split(",")) {
			Order d = D().orders.get(id);
			if (d == null) {
				throw new Fail("70", "订单不存在");
			}
			u = D().users.get(d.userId);
			double due = "1".equals(d.status) ? d.pay : 0;
			unpaid += due;
			for (Line x : d.lines) {
				deposit |= x.sku.p.presell;
			}
			l.put(o("OrderNo", d.id, "MainOrderNo", d.id, "TotalPrice", money(d.pay + d.balance + d.gift),
					"PremiumPrice", money(d.discount), "PaidPrice", money(d.pay - due + d.balance + d.gift),
					"UnPaidPrice", money(due), "PubTime", d.created));
		}
		return o("OrderList", l, "TotalUnPaidPrice", money(unpaid), "PayFlag", deposit ? "0" : "1", "UserMoney",
				money(u == null ? 0 : u.balance));
	}

	/** An order whose e-invoice is made out: one was asked for, and the order is neither unpaid nor cancelled. */
	static boolean invoiced(Order d) {
		return !d.invoice.isEmpty() && !"1".equals(d.status) && !"5".equals(d.status);
	}

	/** An unpaid order that a payment may be created for. */
	static Order payable(Req r) {
		Order d = order(r, "orderno");
		if (!"1".equals(d.status)) {
			throw new Fail("72", "该订单无需支付");
		}
		return d;
	}

	/** The classic cart reply (ShopcarInfoHandler) for these lines and this selection. */
	static JSONObject cart(Map<String, Integer> cart, String selected) throws Exception {
		JSONArray items = new JSONArray(), off = new JSONArray();
		List<Line> chosen = new ArrayList<>();
		List<String> sel = Arrays.asList(selected.split(","));
		int amount = 0;
		for (Line l : lines(cart)) {
			Product p = l.sku.p;
			boolean on = selected.isEmpty() || sel.contains(l.sku.sku);
			// one store: ShopcarActivity and its adapter keep every line in group 0
			ShopData.Brand b = D().brand("1");
			JSONObject it = o("product", o("product_id", p.id, "product_name", p.name, "is_presell", false, "redundancy6", "0",
					"earnest_money", "0", "presell_enddate", "", "color_name", p.color, "image_path", IMG, "image_name",
					p.image(), "price", money(p.price), "is_generalpromotion", D().promotion[4].equals(p.brand) ? "1" : "0",
					"is_vippromotion", "0"), "product_size", o("size", l.sku.size, "sku", l.sku.sku), "num", "" + l.qty,
					"ref_value", "", "product_type", "1", "present_type", "0", "promotee_id", "", "promotee_idx", "",
					"belonged_type", "1", "store_id", b.storeId, "store_name", b.storeName, "isconfirm", 0, "fcode", "",
					"IsSelected", on ? "1" : "0");
			if (l.sku.stock <= 0) {
				off.put(it);
				continue;
			}
			items.put(it);
			if (on) {
				chosen.add(l);
				amount += l.qty;
			}
		}
		double total = 0;
		for (Line l : chosen) {
			total += l.price * l.qty;
		}
		double disc = discount(chosen);
		return o("shopping_items", items, "offsell_items", off, "discounts", disc > 0 ? a(D().promotion[1]) : new JSONArray(),
				"totalprice", money(total - disc), "amount", "" + amount, "point", "" + (int) (total - disc), "notice", "",
				"IsConflictForPre", false, "present_promotions", discount(lines(cart)) > 0 ? a(o("id", D().promotion[0], "index", "1", "name",
						D().promotion[1])) : new JSONArray());
	}

	/** The new cart reply (NewShoppingCarBean) for a user's or an anonymous cart. */
	static Out newCart(Map<String, Integer> cart, Map<String, Boolean> sel) throws Exception {
		JSONArray items = new JSONArray();
		double total = 0;
		int n = 0;
		List<Line> chosen = new ArrayList<>();
		for (Line l : lines(cart)) {
			Product p = l.sku.p;
			boolean on = sel.getOrDefault(l.sku.sku, true);
			items.put(o("PromotionID", D().promotion[4].equals(p.brand) ? a(D().promotion[0]) : new JSONArray(),
					"ProductTypeID", "1", "ProductName", p.name, "Stock", l.sku.stock, "Price", money(p.price), "SPrice",
					money(p.price), "Size", l.sku.size, "Color", p.color, "Qty", l.qty, "FullPhotoPath", IMG + p.image(),
					"Affiche", "", "Type", "1", "SkuId", l.sku.sku, "IsDuanMa", l.sku.stock < l.qty, "ProductCode", p.id,
					"ActiveType", "0", "ActiveURL", "", "SalesFlag", "0", "PreSaleEndTime", "", "PrePay", 0, "IsSpe", false,
					"IsOff", false, "PromotionPrice", money(p.price), "isSelected", on ? "1" : "0", "issettle", on, "isShowTopAndDown", "0",
					"isShowPayCuXiaoPrice", "0", "isShowPayPromotionCount", "0", "redundancy6", "0", "deliveryPlanDate", "",
					"specialFlag", "0"));
			if (on) {
				total += l.price * l.qty;
				n += l.qty;
				chosen.add(l);
			}
		}
		double disc = discount(chosen), freight = total - disc >= 99 || n == 0 ? 0 : 10;
		Object[] pr = D().promotion;
		return act("200", "ok", o("productTypeArr", a(o("ProductTypeName", "普通商品", "ProductTypeID", "1", "buyNum", n,
				"financePay", money(total - disc))), "promotionArr", a(o("PromotionID", pr[0], "PromotionName", pr[1], "TypeId",
				"1", "reductions", a(o("DiscountValue", money((Double) pr[3]), "NumericalValue", money((Double) pr[2]),
						"DiscountType", "1", "IsJudgedByNumber", "0")))), "productArr", items, "financeAmountTotal",
				money(total), "financeAmountDiscountVIP", "0.00", "financeAmountFreight", money(freight),
				"financeAmountDiscount", money(disc), "financeAmountActual", money(total - disc + freight),
				"preferentialPrice", money(disc)));
	}

	/** The cart the new cart calls act on: the user's, or the anonymous one they describe. */
	static Map<String, Integer> newCartOf(Req r, Map<String, Boolean> sel) {
		User u = optUser(r);
		Map<String, Integer> cart = u != null ? u.cart : new LinkedHashMap<>();
		for (String e : (r.s("sku").contains("|") ? r.s("sku") : "").split("\\$")) {
			String[] x = e.split("\\|");
			if (x.length >= 2 && D().skuById.containsKey(x[0])) {
				cart.put(x[0], Math.max(1, Integer.parseInt(x[1])));
				if (x.length >= 3) {
					sel.put(x[0], !"0".equals(x[2]));
				}
			}
		}
		for (String e : r.s("selectSkuInfo").split("#%#")) {
			String[] x = e.split("\\|");
			if (x.length >= 2 && D().skuById.containsKey(x[0]) && u == null) {
				cart.put(x[0], Math.max(1, Integer.parseInt(x[1])));
			}
		}
		if (u != null) {
			sel.putAll(u.selected);
		}
		return cart;
	}

	static JSONObject fav(Product p, String time) {
		return o("create_time", time, "then_price", money(p.price), "product", o("product_id", p.id, "product_name", p.name,
				"image_path", IMG, "image_name", p.image(), "price", money(p.price)));
	}

	static JSONObject kill(Object[] k) {
		Product p = (Product) k[1];
		return o("product_id", p.id, "product_name", p.name, "storage", "" + k[3], "kill_price", money((Double) k[2]),
				"price", money(p.price), "image_path", IMG, "image_name", p.image());
	}

	static Object[] killOf(String id) {
		for (Object[] k : D().kills) {
			if (k[0].equals(id)) {
				return k;
			}
		}
		throw new Fail("80", "活动不存在");
	}

	static Object[] tuanOf(String id) {
		for (Object[] t : D().tuans) {
			if (t[0].equals(id)) {
				return t;
			}
		}
		throw new Fail("81", "团购不存在");
	}

	static Line one(Sku k, double price) {
		if (k == null) {
			throw new Fail("32", "请选择尺码");
		}
		Line l = new Line();
		l.sku = k;
		l.qty = 1;
		l.price = price;
		return l;
	}

	static Sku skuParam(Req r) {
		return D().skuById.get(r.s("sku").split("\\|")[0]);
	}

	static JSONObject home() throws Exception {
		JSONArray rows = new JSONArray();
		String[][] rowsDef = {{"226", "1"}, {"225", "2"}, {"227", "3"}, {"225", "2"}};
		String[] cats = {"11", "12", "21", "22", "31", "1", "2", "3"};
		int c = 0;
		for (int i = 0; i < rowsDef.length; i++) {
			JSONArray links = new JSONArray();
			for (int k = 0; k < Integer.parseInt(rowsDef[i][1]); k++, c++) {
				links.put(o("ImagesPath", IMG + "home_" + i + "_" + k + "_a_b_c_d_750x300.jpg", "LinkEvent",
						"Redirect(1,'ProductListActivity','cateid=" + cats[c % cats.length] + "&keyword=','home')",
						"LinkUrl", ""));
			}
			rows.put(o("MFormatID", rowsDef[i][0], "LinkOrInfoList", links));
		}
		// detail page colours come without "#" (ProductDetailActivity prepends it)
		JSONObject font = o("font_colour", "ff3333", "font_size", "14", "line_font_colour", "999999", "line_font_size", "12");
		JSONObject show = o("font_colour", "#ff3333", "font_size", "12", "is_display", "0", "view_content", "");
		// sign-in buttons: WeChat, QQ, Sina, Alipay, Xiaomi, 360, NetEase, Tencent Weibo, RenRen
		return o("ThirdSignStatus", o("Android", "1,1,1,0,1,0,0,0,0", "IOS", "0,0,0,0,0,0,0,0,0"), "bucket", D().bucket, "etag", "",
				"userLevelID", "1", "icon_class_type", "1", "countdown_time", o("now_time", "" + System.currentTimeMillis() / 1000,
						"android", o("LinkEvent", "", "background_image", IMG + "countdown.jpg", "background_image_size", "750_120",
								"is_display", "0", "target_time", "" + System.currentTimeMillis() / 1000, "words_end",
								o("font_colour", "#ffffff", "font_size", "12"), "words_first", o("font_colour", "#ffffff", "font_size", "12"),
								"words_location", "0", "words_text_first", "")),
				"diy_iconInfo", o("icon_bottomCN", IMG + "icon_custom.png", "icon_bottomCName", "活动", "icon_bottomCTitle", "活动专区",
						"icon_bottomCY", IMG + "icon_custom_on.png"),
				"goods_detail_font_setting", o("activity_region", o("android", font), "price_region", o("android", font)),
				"help_kefu", o("email_kefu", "service@alrinor.com", "tel_kefu", "400-000-0000"),
				"myCouponTitle", o("myCouponTitle_name", "我的优惠券", "myCouponTitle_status", "1"),
				"personal_tailorDetailPreURL", ShopServer.BASE + "page/tailor/", "personal_tailorPID", "100301",
				"personal_tailorURL", ShopServer.BASE + "page/tailor", "personal_tailorView", "1",
				"promotion_preferential_display", o("android", o("gongge_list", show, "keyword_search", show)),
				"recharge_activity", o("content", "支付宝充值", "is_promote", "1", "target_url_android", ShopServer.BASE + "page_action/recharge",
						"target_url_ios", "", "title", "充值"),
				"shipping_address_check", o("address_detail", o("explains_note", "详细地址5-60个字", "length_range", "5-60"),
						"user_name", o("explains_note", "收货人2-15个字", "length_range", "2-15")),
				"data", rows);
	}

	static JSONObject privateDetail(String code) throws Exception {
		Product p = product(code.isEmpty() ? "100301" : code);
		JSONArray fonts = a(o("name", "楷体", "baseid", "1", "image", IMG + "font1.png", "isChoose", "1"),
				o("name", "宋体", "baseid", "2", "image", IMG + "font2.png", "isChoose", "0"));
		JSONArray colors = a(o("name", "红色", "baseid", "1", "image", IMG + "c_red.png", "isChoose", "1"),
				o("name", "蓝色", "baseid", "2", "image", IMG + "c_blue.png", "isChoose", "0"));
		JSONArray pos = a(o("name", "袖口", "baseid", "1", "image", IMG + "pos1.png", "isChoose", "1"));
		JSONArray sizes = a(o("name", "小", "baseid", "1", "image", "", "isChoose", "1"));
		return o("sku", p.skus.get(0).sku, "clothingid", "1", "embroidery", o("fontSizeArr", sizes, "positionArr", pos,
				"fontStyleArr", fonts, "colorArr", colors),
				"part", o("part", a(o("title", "领型", "clothingid", "1", "styleArr", a(o("name", "标准领", "image", IMG + "collar1.png",
						"isChoose", "1", "PropertyValue", "1", "PropertyName", "标准领"), o("name", "温莎领", "image", IMG + "collar2.png",
						"isChoose", "0", "PropertyValue", "2", "PropertyName", "温莎领"))))),
				"fabric", o("fabric", a(o("fabricPart", "衣身", "fabricColor", p.color, "fabricName", "纯棉府绸", "fabricID", "1",
						"productCode", p.id, "fabricCode", "F01", "sku", p.skus.get(0).sku, "fabricImage", IMG + "fabric1.png",
						"isChoose", "1"))));
	}

	static {
		// ---- A. start, home, topics, config ----
		r("crm_android_androidinit", r -> o("systime", now(), "defaultImage", o("key", "default", "value", "", "hSrc",
				IMG + "start_h.jpg", "vSrc", IMG + "start_v.jpg"), "attachImages", new JSONArray()));
		r("appdownload_splashscreen", r -> {
			Out out = new Out();
			out.code = 302;
			String etag = "splash1";
			out.headers.put("Location", IMG + "splash_" + etag + ".jpg");
			out.headers.put("ss_start_time", ShopData.day(-86400000L));
			out.headers.put("ss_end_time", ShopData.day(30 * 86400000L));
			out.headers.put("ss_sys_time", now());
			out.headers.put("ss_img_etag", etag);
			return out;
		});
		r("crm_android_index", r -> {
			List<Product> l = byStyle(search("", "", "", "5"));
			JSONArray prods = new JSONArray();
			for (Product p : l.subList(0, Math.min(8, l.size()))) {
				prods.put(D().product(p));
			}
			JSONArray tips = new JSONArray();
			for (JSONObject m : D().messages) {
				tips.put(o("id", m.get("messageid"), "title", m.get("title"), "create_time", m.get("addtime"), "content", m.get("content")));
			}
			JSONObject j = o("mobile_topics", a(D().topics), "tip_list", o("tips", tips), "products", prods, "home_view",
					o("tabs", a(o("id", "1", "name", "今日推荐", "isdefault", 1), o("id", "2", "name", "限时特卖", "isdefault", 0))),
					"html_view", o("switch", "0", "content", ""));
			return j.put("etag", Integer.toHexString(j.toString().hashCode()));
		});
		Route homePics = r -> {
			JSONObject s = home();
			User u = optUser(r);
			s.put("userLevelID", u == null ? "1" : u.level);
			return ShopServer.json(o("status", "200", "message", "ok", "success_response", s));
		};
		r("home_pics_list", homePics);
		r("index_action/index_data", homePics);
		r("appclient_webpage", r -> {
			String pt = r.s("pagetype");
			if ("32".equals(pt)) {
				StringBuilder h = new StringBuilder("<div class=\"xianshi\">");
				for (Object[] k : D().kills) {
					Product p = (Product) k[1];
					h.append("<p>").append(p.name).append(" 秒杀价¥").append(money((Double) k[2])).append("</p>");
				}
				return o("switch", "1", "content", h.append("</div>").toString());
			}
			Product p = D().productById.get(r.s("productCode"));
			return o("switch", p == null ? "0" : "1", "content", p == null ? "" : "<div>" + p.desc + "</div>");
		});
		r("get_activity", r -> {
			StringBuilder h = new StringBuilder("<div><p>").append(D().promotion[1]).append("</p>");
			for (JSONObject t : D().topics) {
				h.append("<p><a href=\"javascript:ZAlrinor.Redirect(1,'ExTopicActivity','topicId=").append(t.getString("id"))
						.append("&title=").append(t.getString("title")).append("','activity')\">").append(t.getString("title"))
						.append(" ").append(t.getString("sub_title")).append("</a></p>");
			}
			return o("html_view", o("switch", "1", "content", h.append("</div>").toString()));
		});
		r("appclient_globalconfig", r -> o("app_settings", a(
				o("key", "complaint_section", "value", "商品质量:1,物流配送:2,售后服务:3", "description", "投诉类别"),
				o("key", "complaint_type", "value", "投诉:1,建议:2", "description", "反馈类型"),
				o("key", "sms_register_code", "value", "ZC", "description", "短信注册指令"),
				o("key", "sms_register_channel_no", "value", "10690000", "description", "短信注册号码"),
				o("key", "forget_pass_url", "value", ShopServer.BASE + "page/forgot", "description", "找回密码"),
				o("key", "product_recommend_count", "value", "recommend:6", "description", "推荐数量"),
				o("key", "activity_3g_consumer_key", "value", "alrinor_camera", "description", "拍照识图应用"),
				o("key", "activity_3g_consumer_secret", "value", "c4m3r4s3cr3t", "description", "拍照识图密钥"))));
		r("crm_basecrm_tiplist", r -> {
			JSONArray tips = new JSONArray();
			for (JSONObject m : D().messages) {
				tips.put(o("id", m.get("messageid"), "title", m.get("title"), "create_time", m.get("addtime"), "content", m.get("content")));
			}
			return o("tips", tips);
		});
		r("crm_basecrm_extopic", r -> {
			JSONObject t = null;
			for (JSONObject x : D().topics) {
				t = x.getString("id").equals(r.s("topicid")) ? x : t;
			}
			if (t == null) {
				throw new Fail("90", "专题不存在");
			}
			return o("title", t.getString("title"), "priase", 0, "priasecount", D().praises.getOrDefault(t.getString("id"), 0),
					"mobile_topics", a(t));
		});
		r("crm_basecrm_priase", r -> {
			user(r);
			int n = D().praises.merge(r.s("topicid"), 1, Integer::sum);
			return o("sendcard", 0, "priasecount", n, "sendcardmsg", "");
		});
		r("crm_basecrm_productlist", r -> {
			JSONObject t = null;
			for (JSONObject x : D().topics) {
				t = x.getString("id").equals(r.s("topicid")) ? x : t;
			}
			JSONArray ps = new JSONArray();
			for (Product p : byStyle(search("", t == null ? "" : t.getString("classid"), "", "1"))) {
				ps.put(D().product(p));
			}
			return o("products", ps);
		});
		r("crm_android_getcommonimage", r -> o("ImageList", a(o("Title", "阿尔诺定制", "ImgUrl", IMG + "app1.png",
				"TargetUrl", ShopServer.BASE + "page/app1", "Description", "私人定制应用"))));
		r("public_activityrul", r -> {
			String rule = D().activityRules.get(r.s("type"));
			if (rule == null) {
				throw new Fail("98", "活动规则不存在");
			}
			return o("etag", "", "type", r.i("type", 1), "content", rule);
		});

		// ---- B. category, brand, ranking ----
		r("category_list_1", r -> {
			JSONArray l = new JSONArray();
			for (Cat c : D().cats) {
				JSONArray subs = new JSONArray();
				for (Cat s : c.subs) {
					subs.put(cat(s));
				}
				l.put(cat(c).put("sub_categorys", subs));
			}
			return o("parent_categorys", l);
		});
		r("brand_list", r -> {
			JSONArray l = new JSONArray(), rec = new JSONArray();
			for (ShopData.Brand b : D().brands) {
				l.put(o("id", b.id, "name", b.name, "store_id", b.storeId, "store_name", b.storeName, "store_logo",
						IMG + "store" + b.id + ".jpg", "first_letter", b.letter, "record_time", "2024-01-01"));
				rec.put(o("id", b.id, "name", b.name, "type", "1", "image_url", IMG + "brand" + b.id + ".jpg"));
			}
			return o("brands", l, "recommend_brands", rec);
		});
		r("store_categorylist", r -> {
			// the categories the store (its brand) has goods in, as "<store>_<category>"
			String store = r.s("storeid");
			JSONArray l = new JSONArray();
			for (Cat c : D().cats) {
				JSONArray subs = new JSONArray();
				for (Cat s : c.subs) {
					if (!search("", s.id, "brand:" + store, "1").isEmpty()) {
						subs.put(o("id", store + "_" + s.id, "name", s.name));
					}
				}
				if (subs.length() > 0) {
					l.put(o("id", store + "_" + c.id, "name", c.name, "category_list", subs));
				}
			}
			return o("category_list", l);
		});
		r("salesvolume_rankinglist", r -> {
			JSONArray l = new JSONArray();
			for (Cat c : D().cats) {
				l.put(o("value", c.name + "销量榜", "rankingType", "1", "sort", c.id, "rankingCategorys", a(o("categorys", c.id))));
			}
			return o("rankings", l);
		});
		r("salesvolume_rankingproductlist", r -> {
			String cat = r.p.containsKey("categorys") ? r.s("categorys") : r.s("rankingid");
			JSONArray l = new JSONArray();
			for (Product p : byStyle(search("", D().catById.containsKey(cat) ? cat : "", "", "2"))) {
				l.put(D().product(p));
			}
			List<Object> all = new ArrayList<>();
			for (int i = 0; i < l.length(); i++) {
				all.add(l.get(i));
			}
			return page(all, r.i("pageindex", 1), r.i("pagesize", 10), "products", false);
		});

		// ---- C. search and product lists ----
		r("search_result", r -> {
			if (!r.p.containsKey("pageindex")) {
				// the filter facets of the list
				List<Product> l = search(r.s("keyword"), r.s("cateid"), r.s("filterquery"), "1");
				JSONArray cats = new JSONArray();
				for (Cat c : D().cats) {
					for (Cat s : c.subs) {
						cats.put(o("category_id", s.id, "category_name", s.name, "parent_category_id", c.id));
					}
				}
				JSONArray brands = new JSONArray(), colors = new JSONArray(), sizes = new JSONArray();
				List<String> seen = new ArrayList<>();
				for (Product p : l) {
					if (!seen.contains("b" + p.brand) && seen.add("b" + p.brand)) {
						brands.put(o("item_name", D().brand(p.brand).name, "item_value", p.brand));
					}
					if (!seen.contains("c" + p.color) && seen.add("c" + p.color)) {
						colors.put(o("item_name", p.color, "item_value", p.color));
					}
					for (Sku k : p.skus) {
						if (!seen.contains("s" + k.size) && seen.add("s" + k.size)) {
							sizes.put(o("item_name", k.size, "item_value", k.size));
						}
					}
				}
				String c = r.s("cateid");
				return o("categorys", cats, "category_attrs", a(o("category_id", c, "attr_key", "brand", "attr_name", "品牌",
						"category_attr_items", brands), o("category_id", c, "attr_key", "color", "attr_name", "颜色",
						"category_attr_items", colors), o("category_id", c, "attr_key", "size", "attr_name", "尺码",
						"category_attr_items", sizes), o("category_id", c, "attr_key", "price", "attr_name", "价格",
						"category_attr_items", a(o("item_name", "0-100", "item_value", "0-100"), o("item_name", "100-300",
								"item_value", "100-300"), o("item_name", "300以上", "item_value", "300-")))),
						"total_count", "" + byStyle(l).size());
			}
			List<Object> styles = new ArrayList<>();
			for (Product p : byStyle(search(r.s("keyword"), r.s("cateid"), r.s("filterquery"), r.s("sorttype")))) {
				styles.add(o("style_id", p.style, "customer_score", "" + p.score, "style_colors", D().styleColorsJson(p),
						"default_product", D().product(p)));
			}
			return page(styles, r.i("pageindex", 1), r.i("pagesize", 10), "styles", false);
		});
		r("search_hotkeywordsv2", r -> {
			List<Object> l = new ArrayList<>();
			for (String k : new String[] {"T恤", "连衣裙", "外套", "衬衫", "棒球帽"}) {
				l.add(o("name", k, "url", "list://cateid=&keyword=" + k));
			}
			return page(l, r.i("pageindex", 1), r.i("pagesize", 10), "hot_keywords", false);
		});
		r("searchkeyword", r -> o("keywords", a("T恤", "连衣裙", "外套", "衬衫", "棒球帽")));

		// ---- D. product detail, recommendations, promotions ----
		r("product_detail", r -> {
			Product p = product(r.s("productcode"));
			User u = optUser(r);
			JSONObject s = D().style(p, u != null && u.favorites.containsKey(p.id));
			return s.put("etag", Integer.toHexString(s.toString().hashCode()));
		});
		r("product_productinfo", r -> {
			Product p = product(r.s("productcode"));
			JSONObject j = D().product(p);
			return j.put("images", D().images(p)).put("sizes", D().sizes(p)).put("discounts", D().discounts(p));
		});
		r("product_recommendlist", r -> {
			Product p = product(r.s("productcode"));
			JSONArray l = new JSONArray();
			for (Product x : byStyle(search("", D().catById.get(p.cat).parent, "", "2"))) {
				if (!x.style.equals(p.style) && l.length() < r.i("pagesize", 6)) {
					l.put(D().product(x));
				}
			}
			return o("caption", "猜你喜欢", "products", l);
		});
		r("product_checkfcode", r -> {
			String code = D().fcodes.get(r.s("fcode").toUpperCase());
			return code != null ? o("status", 1, "productcode", code, "msg", "V码验证成功") : o("status", 0, "productcode", "", "msg", "V码无效");
		});
		r("promotion_list", r -> {
			Object[] pr = D().promotion;
			return o("promotions", a(o("id", pr[0], "index", "1", "name", pr[1])));
		});
		r("promotion_productlist", r -> {
			Object[] pr = D().promotion;
			if (!pr[0].equals(r.s("promotionid"))) {
				throw new Fail("91", "促销活动不存在");
			}
			JSONArray l = new JSONArray();
			for (Product p : D().products) {
				if (pr[4].equals(p.brand)) {
					l.put(D().product(p).put("sizes", D().sizes(p)));
				}
			}
			return o("product_list", o("products", l), "promotion", o("id", pr[0], "index", "1"));
		});

		// ---- E. comments and questions ----
		r("product_commentlist", r -> page(new ArrayList<Object>(D().comments.getOrDefault(r.s("styleid"), new ArrayList<>())),
				r.i("pageindex", 1), r.i("pagesize", 10), "comments", false));
		r("product_questionlist", r -> page(new ArrayList<Object>(D().questions.getOrDefault(r.s("styleid"), new ArrayList<>())),
				r.i("pageindex", 1), r.i("pagesize", 10), "questions", false));
		r("question_add", r -> {
			User u = user(r);
			if (r.s("content").trim().length() < 2) {
				throw new Fail("92", "请输入咨询内容");
			}
			D().questions.computeIfAbsent(r.s("styleid"), k -> new ArrayList<>()).add(o("customer_name", u.nick,
					"question_time", now(), "question_content", r.s("content"), "question_title", "", "answers", new JSONArray()));
			return o("result", "true", "msg", "提交成功,请等待客服回复");
		});
		r("addsmallsecretary", r -> {
			if (r.s("content").trim().isEmpty()) {
				throw new Fail("92", "请输入内容");
			}
			D().feedback.add(o("userid", r.s("userid"), "title", r.s("title"), "content", r.s("content")));
			return o("resultflag", 1, "msg", "提交成功");
		});
		// the page preselects each item's last value; item 1's value is the comment's score
		r("comment_items", r -> o("item", a(o("id", "1", "name", "总体评价", "point_location", "1", "item_value",
				a(o("name", "不满意", "value", "1"), o("name", "一般", "value", "3"), o("name", "满意", "value", "5"))),
				o("id", "2", "name", "尺码", "point_location", "2", "item_value",
						a(o("name", "偏大", "value", "1"), o("name", "合适", "value", "2"), o("name", "偏小", "value", "3"))))));
		r("comment_addcomment", r -> {
			User u = user(r);
			Product p = product(r.s("productcode"));
			if (r.s("content").trim().length() < 5) {
				throw new Fail("93", "评价内容不能少于5个字");
			}
			String score = r.s("sumscore");
			for (String item : r.s("suminfo").split("\\$")) {
				String[] x = item.split("\\|");
				score = x.length > 1 && "1".equals(x[0]) ? x[1] : score;
			}
			D().comments.computeIfAbsent(p.style, k -> new ArrayList<>()).add(0, o("comment_user_name", u.nick,
					"comment_title", r.s("title"), "comment_date", now(), "comment_content", r.s("content"), "score", score));
			u.comments.add(o("product_id", p.id, "product_name", p.name, "image_name", p.image(), "image_path", IMG,
					"title", r.s("title"), "content", r.s("content"), "sumscore", score, "datetime", now(), "order_id", r.s("orderid")));
			return o("result", "true");
		});
		r("comment_buyproductlist", r -> {
			User u = user(r);
			List<Object> l = new ArrayList<>();
			for (Order d : orders(u)) {
				for (Line x : d.lines) {
					boolean done = false;
					for (JSONObject c : u.comments) {
						done |= c.getString("product_id").equals(x.sku.p.id) && c.getString("order_id").equals(d.id);
					}
					if (!done && !"5".equals(d.status)) {
						l.add(o("product_id", x.sku.p.id, "product_name", x.sku.p.name, "buydate", d.created, "image_name",
								x.sku.p.image(), "image_path", IMG, "order_id", d.id, "sku", x.sku.sku));
					}
				}
			}
			return page(l, r.i("pageindex", 1), r.i("pagesize", 10), "buyproduct", false);
		});
		r("comment_commentlist", r -> page(new ArrayList<Object>(user(r).comments), r.i("pageindex", 1),
				r.i("pagesize", 10), "mycomment", false));

		// ---- F. cart ----
		r("shopping_getcart", r -> {
			User u = optUser(r);
			Map<String, Integer> in = entries(r.s("sku"));
			Map<String, Integer> cart = u == null ? in : u.cart;
			String type = r.s("type");
			if ("4".equals(type)) {
				cart.clear();
			} else if ("2".equals(type)) {
				cart.keySet().removeAll(u == null ? new ArrayList<>(in.keySet()) : in.keySet());
			} else if (u != null) {
				cart.putAll(in);
			}
			String sel = r.s("selected");
			return cart(cart, "none".equals(sel) ? "-" : sel);
		});
		r("shopping_addcart", r -> {
			User u = user(r);
			Map<String, Integer> in = entries(r.s("sku"));
			if (in.isEmpty()) {
				throw new Fail("32", "请选择尺码");
			}
			for (Map.Entry<String, Integer> e : in.entrySet()) {
				int n = u.cart.getOrDefault(e.getKey(), 0) + e.getValue();
				if (n > D().skuById.get(e.getKey()).stock) {
					throw new Fail("31", "商品库存不足");
				}
				u.cart.put(e.getKey(), n);
			}
			int amount = 0;
			double total = 0;
			for (Line l : lines(u.cart)) {
				amount += l.qty;
				total += l.qty * l.price;
			}
			return o("amount", amount, "point", (int) total);
		});
		r("cart_action/get_cart_data", r -> {
			Map<String, Boolean> sel = new HashMap<>();
			return newCart(newCartOf(r, sel), sel);
		});
		r("cart_action/modify_item_selected_status", r -> {
			Map<String, Boolean> sel = new HashMap<>();
			Map<String, Integer> cart = newCartOf(r, sel);
			for (String s : r.s("sku").split(",")) {
				sel.put(s, "1".equals(r.s("isSelect")));
			}
			User u = optUser(r);
			if (u != null) {
				u.selected.putAll(sel);
			}
			return newCart(cart, sel);
		});
		r("cart_action/delete_item", r -> {
			Map<String, Boolean> sel = new HashMap<>();
			Map<String, Integer> cart = newCartOf(r, sel);
			cart.keySet().removeAll(Arrays.asList(r.s("sku").split(",")));
			return newCart(cart, sel);
		});
		r("cart_action/modify_item_count", r -> {
			Map<String, Boolean> sel = new HashMap<>();
			Map<String, Integer> cart = newCartOf(r, sel);
			Sku k = D().skuById.get(r.s("sku"));
			int q = r.i("qty", 1);
			if (k == null || q < 1) {
				return act("201", "数量有误", null);
			}
			if (q > k.stock) {
				return act("202", "库存不足,最多可购买" + k.stock + "件", null);
			}
			cart.put(k.sku, q);
			return newCart(cart, sel);
		});

		// ---- G. checkout and orders ----
		Route deal = r -> {
			User u = user(r);
			Map<String, Integer> in = entries(r.s("sku"));
			return checkout(r, u, lines(in.isEmpty() ? u.cart : in), "1");
		};
		r("shopping_dealcart", deal);
		r("shopping_checkcart", deal);
		r("shopping_createorder", r -> {
			User u = user(r);
			Map<String, Integer> in = entries(r.s("sku"));
			return a(D().createdOrder(place(r, u, lines(in.isEmpty() ? u.cart : in), "1")));
		});
		r("shopping_checkgiftcard", r -> {
			User u = user(r);
			Order d = price(r, u, lines(entries(r.s("sku"))), "1");
			return o("money", money(d.gift));
		});
		Route orderList = r -> {
			User u = user(r);
			String type = r.s("type");
			String want = "3".equals(type) ? "1" : "4".equals(type) ? "3" : "5".equals(type) ? "2" : "";
			List<Object> l = new ArrayList<>();
			for (Order d : orders(u)) {
				if (want.isEmpty() || want.equals(d.status)) {
					l.add(D().order(d));
				}
			}
			return page(l, r.i("pageindex", 1), r.i("pagesize", 10), "orders", r.path.contains("parent"));
		};
		r("user_order_parentlist", orderList);
		r("user_order_list", orderList);
		r("user_order_childlist", r -> {
			order(r, "parentorderno");
			return page(new ArrayList<>(), 1, r.i("pagesize", 10), "orders", true);
		});
		r("user_order_detail", r -> {
			Order d = order(r, "orderid");
			Addr ad = null;
			for (Addr x : D().users.get(d.userId).addresses) {
				ad = x.id.equals(d.addrId) ? x : ad;
			}
			JSONArray items = new JSONArray();
			for (Line l : d.lines) {
				Product p = l.sku.p;
				items.put(o("product", o("product_id", p.id, "product_name", p.name, "color_name", p.color, "image_path", IMG,
						"image_name", p.image(), "price", money(l.price), "redundancy6", "0", "is_vp_order", "0"),
						"product_size", o("size", l.sku.size), "num", "" + l.qty, "unit", "件", "belonged_type", "1"));
			}
			boolean online = "5".equals(d.cashtype);
			JSONArray track = a(o("time", d.created, "information", "您提交了订单,请等待系统确认"));
			for (JSONObject t : d.track) {
				track.put(t);
			}
			if ("5".equals(d.status)) {
				track.put(o("time", d.created, "information", "订单已取消"));
			}
			return o("order_id", d.id, "created_time", d.created, "delivery_time", "工作日、双休日与节假日均可送货",
					"purchaser_address", ad == null ? o() : D().address(ad), "deliver_style", "快递", "pay_style",
					online ? "在线支付" : "货到付款", "need_invoices", d.invoice.isEmpty() ? "false" : "true", "invoices_name", d.invoice,
					"deliver_demand", d.comment,
					"order_state", ShopData.statusName(d.status), "order_state_id", d.status, "order_payment",
					o("point", "" + (int) d.pay, "discount_amount", money(d.discount), "item_price", money(d.items), "freight",
							money(d.freight), "giftcart_amount", money(d.gift), "point_offset_amount", "0.00", "balance_amount",
							money(d.balance), "pay_price", money(d.pay), "already_pay", money("1".equals(d.status) ? 0 : d.pay)),
					"tacking_info", track, "elecInvoice_info", !invoiced(d) ? new JSONArray()
							: a(o("invoice_code", "0110" + d.id.substring(1), "invoice_url", ShopServer.BASE + "invoice/" + d.id)),
					"shopping_items", items, "pay_types",
					online && "1".equals(d.status) ? a(o("pay_id", "29", "pay_name", "支付宝", "pay_sum", money(d.pay)),
							o("pay_id", "47", "pay_name", "微信支付", "pay_sum", money(d.pay))) : new JSONArray(),
					"refund_or_barter", o("status", "0", "label", "", "target_url", ""));
		});
		r("invoice/", r -> {
			Order d = D().orders.get(r.path.substring(r.path.lastIndexOf('/') + 1));
			if (d == null || !invoiced(d)) {
				return html(404, "<p>发票不存在</p>");
			}
			return html("<h3>电子发票</h3><p>发票代码:0110" + d.id.substring(1) + "</p><p>发票抬头:" + d.invoice + "</p><p>订单号:" + d.id
					+ "</p><p>金额:" + money(d.pay + d.balance + d.gift) + "元</p><p>开票日期:" + d.created.substring(0, 10) + "</p>");
		});
		r("apporder_getcancelreasonlist", r -> {
			JSONArray l = new JSONArray();
			for (String[] x : D().cancelReasons) {
				l.put(o("id", x[0], "explain", x[1]));
			}
			return o("cancelreasonlist", l);
		});
		r("apporder_cancel", r -> {
			Order d = order(r, "orderno");
			cancel(d, r.s("description"));
			return o("OrderNo", d.id, "Status", d.status, "StatusName", ShopData.statusName(d.status), "Description",
					"订单已取消", "RelatedOrders", new JSONArray());
		});
		r("apporder_getrelationorderlist", ShopRoutes::relation);
		r("appordergetrelationorderlist", ShopRoutes::relation);

		// ---- H. payment orders (created here, paid through the payment SDKs) ----
		r("payment_createbyalipay", r -> {
			Order d = payable(r);
			return o("TradeNo", d.id, "Subject", "阿尔诺订单" + d.id, "Body", d.lines.get(0).sku.p.name, "TotalFee",
					money(d.pay), "NotifyUrl", ShopServer.BASE + "payment/notify", "PubTime", now());
		});
		r("payment_createbyweixin", r -> {
			Order d = payable(r);
			JSONObject b = o("appid", "wx0000000000000000", "noncestr", Long.toHexString(System.nanoTime()), "sign",
					Integer.toHexString(d.id.hashCode()), "partnerid", "1000000001", "timestamp", "" + System.currentTimeMillis() / 1000,
					"prepayid", "wx" + d.id);
			return o("subject", "阿尔诺订单" + d.id, "body", URLEncoder.encode(b.toString(), "UTF-8"), "pub_time", now());
		});
		r("payment_createbyunionpay", r -> {
			Order d = payable(r);
			return o("subject", "阿尔诺订单" + d.id, "body", URLEncoder.encode("tn=" + d.id + "01&txnSubType=01", "UTF-8"),
					"pub_time", now());
		});
		r("payment_createbybalance", r -> {
			Order d = D().orders.get(r.s("fCode"));
			User u = user(r);
			if (d == null || !"1".equals(d.status)) {
				throw new Fail("72", "该订单无需支付");
			}
			if (u.balance < d.pay) {
				return o("result", false, "msg", "账户余额不足");
			}
			u.balance -= d.pay;
			d.balance += d.pay;
			d.status = "2";
			return o("result", true, "msg", "支付成功");
		});
		r("modifyPayPassword", r -> {
			User u = user(r);
			if (!u.payPwd.isEmpty() && !u.payPwd.equals(b64(r.s("oldPassword")))) {
				throw new Fail("41", "原支付密码错误");
			}
			checkPassword(b64(r.s("newPassword")));
			u.payPwd = b64(r.s("newPassword"));
			return o("result", "true", "msg", "支付密码修改成功");
		});
		r("findPayPassword", r -> {
			User u = user(r);
			checkCaptcha(b64(r.s("phone")), b64(r.s("captcha")));
			checkPassword(b64(r.s("password")));
			u.payPwd = b64(r.s("password"));
			return o("result", "true", "msg", "支付密码已重置");
		});
		r("payment/CreateOrderPayLog", r -> {
			Order d = D().orders.get(r.s("orderCode"));
			if (d == null && r.s("orderCode").startsWith("R")) {// a balance recharge (getRechargeBalanceOrderId)
				return o("etag", "", "TradeNo", r.s("orderCode"), "Subject", "余额充值", "Body", "余额充值", "TotalFee",
						r.s("payMoney"), "NotifyUrl", ShopServer.BASE + "payment/notify", "PubTime", now());
			}
			if (d == null) {
				throw new Fail("70", "订单不存在");
			}
			return o("etag", "", "TradeNo", d.id, "Subject", "阿尔诺订单" + d.id, "Body", d.lines.get(0).sku.p.name,
					"TotalFee", money(d.pay), "NotifyUrl", ShopServer.BASE + "payment/notify", "PubTime", now());
		});
		r("payment/InsertWebOrderPayRequest", r -> {
			if (D().recharges.remove(r.s("orderCode"))) {// a paid recharge that getRechargeBalanceOrderId issued
				user(r).balance += Double.parseDouble(r.s("paySum"));
			}
			return o("result", "true");
		});
		r("appOrder_action/getRechargeBalanceOrderId", r -> {
			String id = D().newId("R");
			D().recharges.add(id);
			return act("200", "ok", o("rechargeOrder", id));
		});
		// the recharge promotion's page (recharge_activity.target_url_android): its link is the app's recharge bridge call
		r("page_action/recharge", r -> html("<h3>充值</h3><p>支付宝充值</p><p><a href=\"javascript:ZAlrinor.Redirect(99,'100','','')\">充值100元</a></p>"));
		r("cmbc_action/getHash", r -> {
			Order d = D().orders.get(r.s("orderId"));
			if (d == null) {
				return act(404, "订单不存在", null);
			}
			return act(200, "ok", o("orderId", d.id, "amount", money(d.pay), "date", d.created.substring(0, 10).replace("-", ""),
					"merchantNo", "000001", "userid", d.userId, "sign", Integer.toHexString((d.id + d.pay).hashCode())));
		});

		// ---- I. login, register, passwords, profile ----
		r("user_login", r -> {
			User u = findUser(b64(r.s("username")));
			if (u == null || !u.password.equals(b64(r.s("password")))) {
				throw new Fail("21", "用户名或密码错误");
			}
			return login(u);
		});
		r("AuthCodeLogin", r -> {
			String phone = b64(r.s("phone"));
			checkCaptcha(phone, b64(r.s("captcha")));
			User u = findUser(phone);
			return login(u != null ? u : newUser(phone, "", phone));
		});
		r("SendCaptcha", r -> {
			String phone = r.s("phone");
			if (!phone.matches("1\\d{10}")) {
				throw new Fail("22", "请输入正确的手机号码");
			}
			boolean known = findUser(phone) != null;
			if ("1".equals(r.s("business_type")) && known) {
				throw new Fail("23", "该手机号已注册");
			}
			if (("3".equals(r.s("business_type")) || "4".equals(r.s("business_type"))) && !known) {
				throw new Fail("28", "该手机号未注册");
			}
			D().captchas.put(phone, String.format("%06d", (int) (Math.random() * 1000000)));
			return o("result", true, "msg", "验证码已发送");
		});
		r("SMSChannel", r -> o("operators", a(o("operator_name", "移动", "number", "10690000"),
				o("operator_name", "联通", "number", "10655000"), o("operator_name", "电信", "number", "10659000"))));
		r("user_registration", r -> {
			String name = b64(r.s("username"));
			if (!name.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") && !name.matches("1\\d{10}")) {
				throw new Fail("22", "请输入正确的邮箱或手机号");
			}
			checkPassword(b64(r.s("password")));
			return login(newUser(name, b64(r.s("password")), name.contains("@") ? "" : name));
		});
		r("user_registerBySMSAuth", r -> {
			String name = b64(r.s("username"));
			checkCaptcha(name, b64(r.s("authCode")));
			checkPassword(b64(r.s("password")));
			return login(newUser(name, b64(r.s("password")), name));
		});
		Route join = r -> {
			if (r.s("reftoken").isEmpty() || r.s("refuserid").isEmpty()) {
				throw new Fail("29", "授权失败,请重试");
			}
			String name = "ref" + r.s("refw") + "_" + r.s("refuserid");
			User u = findUser(name);
			if (u == null) {
				u = newUser(name, "", "");
				u.nick = r.s("name").isEmpty() ? name : r.s("name");
			}
			return login(u);
		};
		r("join_login", join);
		r("joinLoginByQQ", join);
		r("user_editpassword", r -> {
			User u = findUser(b64(r.s("username")));
			if (u == null || !u.password.equals(b64(r.s("password")))) {
				throw new Fail("21", "原密码错误");
			}
			checkPassword(b64(r.s("newpassword")));
			u.password = b64(r.s("newpassword"));
			return o("result", "true", "msg", "密码修改成功");
		});
		r("findLoginPassword", r -> {
			String phone = b64(r.s("phone"));
			User u = findUser(phone);
			if (u == null) {
				throw new Fail("28", "该手机号未注册");
			}
			checkCaptcha(phone, b64(r.s("captcha")));
			checkPassword(b64(r.s("new_password")));
			u.password = b64(r.s("new_password"));
			return o("result", "true", "msg", "密码已重置,请重新登录");
		});
		r("member_home", r -> {
			User u = user(r);
			int undelivered = 0, groups = 0, uncommented = 0;
			for (Order d : orders(u)) {
				undelivered += "1".equals(d.status) || "2".equals(d.status) ? 1 : 0;
				groups += "3".equals(d.kind) ? 1 : 0;
				uncommented += "5".equals(d.status) ? 0 : d.lines.size();
			}
			return o("stats", o("undeliveredOrderCount", "" + undelivered, "usableGiftcardCount", "" + u.giftCards.size(),
					"couponCount", "" + u.coupons.size(), "unCommentProductCount", "" + Math.max(0, uncommented - u.comments.size()),
					"favoriteProductCount", "" + u.favorites.size(), "groupBuyingProductCount", "" + groups, "class", u.level,
					"point", "" + u.point, "balance", money(u.balance), "growth_value", "" + u.growth,
					"user_point_detail_url", ShopServer.BASE + "page/points"),
					"user_security_url", ShopServer.BASE + "page/security", "forgot_payment_pwd_url", ShopServer.BASE + "page/paypassword");
		});
		r("upload_persion_detail", r -> {
			User u = user(r);
			if (r.s("nickname").trim().isEmpty()) {
				throw new Fail("94", "昵称不能为空");
			}
			u.nick = r.s("nickname");
			u.sex = r.s("sex");
			u.birthday = r.s("birthday");
			return o("etag", "", "user_id", u.id, "growth_value", "" + u.growth, "point", "" + u.point, "nick_name", u.nick,
					"avatar_path", u.avatar, "sex", u.sex);
		});
		r("genauthtoken", r -> {
			User u = user(r);
			return o("name", "u" + u.id + "_" + r.s("authtokentype"), "token", Integer.toHexString((u.id + now()).hashCode()));
		});
		r("page/canvas/", r -> {
			int n = Integer.parseInt(r.path.substring(r.path.lastIndexOf('/') + 1));
			if (n < 1 || n > D().canvasPosts.size()) {
				return html(404, "<p>内容不存在</p>");
			}
			JSONObject c = D().canvasPosts.get(n - 1);
			return html("<h3>" + c.getString("username") + "</h3><p>" + c.getString("content") + "</p>");
		});
		// the RenRen sign-in page (Constant.authorizeUrl): RenRen accounts are not served here, so it refuses
		r("oauth/authorize", r -> html(r.p.containsKey("username") ? "<h3>人人网登录</h3><p>登录失败:暂不支持人人网帐号登录</p>"
				: "<h3>人人网登录</h3><form method=\"post\" action=\"/oauth/authorize\"><p><input name=\"username\" placeholder=\"帐号\">"
						+ "</p><p><input name=\"password\" type=\"password\" placeholder=\"密码\"></p><p><input type=\"submit\" value=\"登录\">"
						+ "</p></form>"));
		r("canvas_publish", r -> {
			User u = user(r);
			if (r.file == null || r.file.length == 0) {
				throw new Fail("92", "请选择图片");
			}
			D().canvasPosts.add(o("userid", u.id, "username", r.s("username"), "content", r.s("content")));
			return o("target_url", ShopServer.BASE + "page/canvas/" + D().canvasPosts.size());
		});
		r("mobile_addmobileinfo", r -> o("result", "true"));
		r("user/UserAvatarEdit", r -> {
			User u = user(r);
			if (r.file == null || r.file.length == 0) {
				return o("etag", "", "UploadResult", "0", "UploadImgPath", "", "UploadReport", "请选择图片");
			}
			String name = "avatar/" + u.id + "_" + D().nextId++ + ".png";
			D().uploads.put(name, r.file);
			u.avatar = IMG + name;
			return o("etag", "", "UploadResult", "1", "UploadImgPath", u.avatar, "UploadReport", "上传成功");
		});
		r("user/UserLogin", r -> {
			User u = findUser(r.s("Username"));
			Out out = ShopServer.json(o("result", u != null && u.password.equals(r.s("Password"))));
			if (u != null && u.password.equals(r.s("Password"))) {
				out.headers.put("Set-Cookie", "WAP_UID=" + u.id + "; Path=/\nWAP_AUTH=" + login(u).getString("usertoken") + "; Path=/");
			}
			return out;
		});

		// ---- J. addresses ----
		r("user_address_list", r -> o("addresses", D().addresses(user(r))));
		Route saveAddr = r -> {
			User u = user(r);
			if (r.s("fullname").trim().isEmpty()) {
				throw new Fail("50", "请填写收货人姓名");
			}
			if (!r.s("mobile").matches("1\\d{10}")) {
				throw new Fail("51", "请填写正确的手机号码");
			}
			if (r.s("province").isEmpty() || r.s("city").isEmpty() || r.s("addressdetail").trim().length() < 5) {
				throw new Fail("52", "请填写完整的收货地址");
			}
			Addr ad = null;
			for (Addr x : u.addresses) {
				ad = x.id.equals(r.s("addressid")) ? x : ad;
			}
			if (ad == null) {
				if (r.p.containsKey("addressid")) {
					throw new Fail("553", "收货地址不存在");
				}
				ad = new Addr();
				ad.id = "" + (D().nextId++ + 100);
				u.addresses.add(0, ad);
			}
			ad.name = r.s("fullname");
			ad.province = r.s("province");
			ad.city = r.s("city");
			ad.area = r.s("area");
			ad.detail = r.s("addressdetail");
			ad.zip = r.s("zip").isEmpty() ? "100000" : r.s("zip");
			ad.phone = r.s("phone");
			ad.mobile = r.s("mobile");
			return D().address(ad);
		};
		r("user_address_add", saveAddr);
		r("user_address_update", saveAddr);
		r("user_address_delete", r -> {
			User u = user(r);
			if (!u.addresses.removeIf(x -> x.id.equals(r.s("addressid")))) {
				throw new Fail("553", "收货地址不存在");
			}
			return o("result", "true");
		});
		r("getNetAddr", r -> {
			JSONArray l = new JSONArray();
			String[][] provinces = {{"1", "北京", "北京市", "朝阳区", "海淀区"}, {"2", "上海", "上海市", "浦东新区", "徐汇区"},
					{"3", "广东", "广州市", "天河区", "越秀区"}};
			for (String[] p : provinces) {
				JSONArray areas = new JSONArray();
				for (int i = 3; i < p.length; i++) {
					areas.put(o("AreaID", p[0] + "0" + i, "AreaName", p[i], "PostCode", "100000", "Father", p[0] + "01"));
				}
				l.put(o("ProvinceID", p[0], "ProvinceName", p[1], "CityInfoList", o("CityList", a(o("CityID", p[0] + "01",
						"CityName", p[2], "Father", p[0], "AreaInfoList", o("AreaList", areas))))));
			}
			return o("AreaInfoVersion", "1", "ProvinceList", l);
		});

		// ---- K. favorites ----
		r("user_favorites_list", r -> {
			List<Object> l = new ArrayList<>();
			for (Map.Entry<String, String> e : user(r).favorites.entrySet()) {
				l.add(0, fav(D().productById.get(e.getKey()), e.getValue()));
			}
			return page(l, r.i("pageindex", 1), r.i("pagesize", 10), "favorites", false);
		});
		r("user_favorites_add", r -> {
			User u = user(r);
			Product p = product(r.s("productcode"));
			if (u.favorites.containsKey(p.id)) {
				throw new Fail("95", "该商品已在收藏夹中");
			}
			u.favorites.put(p.id, now());
			return o("result", "true");
		});
		r("user_favorites_delete", r -> {
			User u = user(r);
			u.favorites.keySet().removeAll(Arrays.asList(r.s("productcode").split(",")));
			return o("result", "true");
		});
		r("user_subscribe_fav", r -> {
			User u = user(r);
			if (!r.s("productcode").isEmpty()) {
				product(r.s("productcode"));
			}
			// the favorites page sends no product and no on/off: each call switches the whole list
			u.favSubscribed = !u.favSubscribed;
			return u.favSubscribed ? o("status", "1", "msg", "订阅成功,降价或到货时将通知您") : o("status", "0", "msg", "已取消");
		});

		// ---- L. coupons and gift cards ----
		r("public_couponlist", r -> {
			List<Object> l = new ArrayList<>();
			for (JSONObject c : user(r).coupons) {
				// type counts from 1 (the app asks type 1, unused), status from 0
				if (r.s("type").isEmpty() || r.s("type").equals("" + (Integer.parseInt(c.getString("status")) + 1))) {
					l.add(c);
				}
			}
			return page(l, r.i("pageindex", 1), r.i("pagesize", 10), "coupons", false);
		});
		r("personal_action_mycoupon", r -> {
			JSONArray l = new JSONArray();
			// the app sends no user here: the card centre lists the coupons the shop has given out
			User u = optUser(r);
			for (User each : u == null ? D().users.values() : Collections.singletonList(u)) {
				for (JSONObject c : each.coupons) {
					l.put(o("title", c.getString("remarks"), "content", "有效期至" + c.getString("expire_time")));
				}
			}
			return o("myCouponTitle", "我的优惠券", "myCouponList", l);
		});
		r("public_usablegiftcardlist", r -> {
			JSONArray l = new JSONArray();
			// type 1 usable, 2 used up, 4 expired
			for (JSONObject c : user(r).giftCards) {
				boolean spent = Double.parseDouble(c.getString("balance")) <= 0;
				boolean expired = c.getString("endTime").compareTo(now().substring(0, 10)) < 0;
				String type = expired ? "4" : spent ? "2" : "1";
				if (r.s("type").isEmpty() || r.s("type").equals(type)) {
					l.put(c);
				}
			}
			return o("giftCards", l);
		});
		r("public_checkgiftcard", r -> {
			JSONObject c = giftCard(r.s("giftcardid"), r.s("giftcardpwd"));
			return o("money", c.getString("balance"), "period", c.getString("endTime"));
		});

		// ---- M. check-in ----
		r("checkin", r -> {
			User u = user(r);
			String today = now().substring(0, 10);
			if (!u.checkins.isEmpty() && u.checkins.get(u.checkins.size() - 1).startsWith(today)) {
				return o("status", "0", "status_name", "今日已签到", "tips", a("您今天已经签到过了", "明天再来吧"));
			}
			u.checkins.add(now());
			u.point += 5;
			if (u.checkins.size() % 7 == 0) {
				u.coupons.add(o("card_no", D().newId("C"), "card_pwd", "", "expire_time", "2099-12-31", "status", "0",
						"remarks", "签到奖励10元优惠券"));
				return o("status", "2", "status_name", "签到成功", "tips", a("恭喜获得10元优惠券", "满100元可用", "已累计签到"
						+ u.checkins.size() + "天"));
			}
			return o("status", "1", "status_name", "签到成功", "tips", a("签到成功,获得5积分", "已累计签到" + u.checkins.size() + "天",
					"连续签到7天可获得优惠券"));
		});
		r("checkinHistory", r -> {
			List<Object> l = new ArrayList<>();
			for (String t : user(r).checkins) {
				l.add(0, o("signin_time", t.substring(0, 10).replace('-', '/'), "status_name", "签到成功"));// the calendar's yyyy/MM/dd
			}
			return page(l, r.i("pageindex", 1), r.i("pagesize", 10), "histories", false);
		});
		r("checkinRule", r -> o("result", "true", "msg", "每天签到可得5积分,累计签到7天可获得10元优惠券。"));

		// ---- N. group buy ----
		r("groupbuying_list", r -> {
			List<Object> l = new ArrayList<>();
			for (Object[] t : D().tuans) {
				Product p = (Product) t[1];
				l.add(o("tuan_id", t[0], "recommand", p.name, "begin_time", ShopData.day(-86400000L), "end_time",
						ShopData.day(7 * 86400000L), "products", a(o("tuan_price", money((Double) t[2]), "storage", "" + t[3],
								"join_persons", "" + t[5], "buy_limit", "" + t[4], "status", (Integer) t[3] > 0 ? "0" : "1",
								"carriage_free", "1", "product_id", p.id, "image_path", IMG, "image_name", p.image(), "price",
								money(p.price)))));
			}
			JSONObject j = page(l, r.i("pageindex", 1), r.i("pagesize", 10), "tuan_list", false);
			return j.put("sys_time", now()).put("tuan_rule", "团购商品每人限购" + D().tuans.get(0)[4] + "件");
		});
		r("groupbuying_detail", r -> {
			Object[] t = tuanOf(r.s("groupid"));
			Product p = (Product) t[1];
			return o("sys_time", now(), "tuan_price", money((Double) t[2]), "storage", "" + t[3], "join_persons", "" + t[5],
					"buy_limit", "" + t[4], "status", (Integer) t[3] > 0 ? "1" : "2", "status_name", (Integer) t[3] > 0 ? "进行中" : "已售罄",
					"carriage_free", "1", "tuan_type", "1", "tuan_id", t[0], "end_time", ShopData.day(7 * 86400000L),
					"product_style", D().style(p, false));
		});
		r("groupbuy_shopping_dealcart", r -> {
			User u = user(r);
			Object[] t = tuanOf(r.s("groupid"));
			Order d = price(r, u, Arrays.asList(one(skuParam(r), (Double) t[2])), "3");
			d.freight = 0;
			d.pay = d.items;
			return o("paynode", paynode(r.s("onlycod")), "delivery", o("key", "快递", "value", "1"), "order_payment",
					payment(d), "addresses", chosenAddresses(u, r.s("addressid")), "send_times",
					a(o("id", "1", "description", "工作日、双休日与节假日均可送货")), "discounts", new JSONArray(), "isconfirm", 0);
		});
		r("groupbuy_shopping_createorder", r -> {
			User u = user(r);
			Object[] t = tuanOf(r.s("groupid"));
			int bought = 0;
			for (Order d : orders(u)) {
				bought += t[0].equals(d.groupId) && !"5".equals(d.status) ? 1 : 0;
			}
			if (bought >= (Integer) t[4]) {
				return o("result", "false", "msg", "每人限购" + t[4] + "件", "orders", new JSONArray());
			}
			if ((Integer) t[3] <= 0) {
				return o("result", "false", "msg", "团购商品已售罄", "orders", new JSONArray());
			}
			Order d = place(r, u, Arrays.asList(one(skuParam(r), (Double) t[2])), "3");
			d.groupId = (String) t[0];
			t[3] = (Integer) t[3] - 1;
			t[5] = (Integer) t[5] + 1;
			return o("result", "true", "msg", "团购下单成功", "orders", a(D().createdOrder(d)));
		});
		r("groupbuying_getgrouplist", r -> {
			User u = user(r);
			List<Object> l = new ArrayList<>();
			for (Order d : orders(u)) {
				if (!d.groupId.isEmpty() && ("5".equals(d.status) ? "0" : "1").equals(r.s("type"))) {
					Product p = d.lines.get(0).sku.p;
					Addr ad = u.addresses.isEmpty() ? null : u.addresses.get(0);
					l.add(o("tuan_id", d.groupId, "receive_name", ad == null ? "" : ad.name, "buy_count", "" + d.lines.get(0).qty,
							"add_time", d.created, "product_id", p.id, "product_name", p.name, "tuan_order_id", d.id,
							"order_id", d.id, "order_state", ShopData.statusName(d.status), "image_name", p.image(), "image_path", IMG));
				}
			}
			return page(l, r.i("pageindex", 1), r.i("pagesize", 10), "tuan_list", false);
		});
		r("groupbuying_cancel", r -> {
			Order d = order(r, "grouporderid");
			cancel(d, "");
			Object[] t = tuanOf(d.groupId);
			t[3] = (Integer) t[3] + 1;
			t[5] = (Integer) t[5] - 1;
			return o("result", "true", "msg", "团购订单已取消");
		});

		// ---- O. flash sale and panic buy ----
		Route kills = r -> {
			String panic = r.path.endsWith("panicbuying") ? "1" : "0";
			JSONArray l = new JSONArray();
			for (Object[] k : D().kills) {
				if (panic.equals(k[4]) && (Integer) k[3] > 0) {
					l.put(o("kill_id", k[0], "start_time", ShopData.day(-3600000L), "end_time", ShopData.day(23 * 3600000L),
							"products", a(kill(k))));
				}
			}
			return o("sys_time", now(), "kill_rule", "每个秒杀商品每人限购1件", "kill_items", l);
		};
		r("activity_seckill_list", kills);
		r("activity_seckill_panicbuying", kills);
		r("activity_seckill_detail", r -> {
			Object[] k = killOf(r.s("killid"));
			Product p = (Product) k[1];
			JSONObject s = D().style(p, false);
			return o("sys_time", now(), "start_time", ShopData.day(-3600000L), "end_time", ShopData.day(23 * 3600000L),
					"kill_price", money((Double) k[2]), "storage", "" + k[3], "style_id", p.style, "style_description", p.desc,
					"size_detail", s.getString("size_detail"), "discount_image", "", "customer_score", "" + p.score,
					"default_product", s.getJSONObject("default_product"), "style_colors", D().styleColorsJson(p),
					"attributes", D().attributes(p));
		});
		Route skillDeal = r -> {
			Object[] k = killOf(r.s("killid"));
			return checkout(r, user(r), Arrays.asList(one(skuParam(r), (Double) k[2])), "2");
		};
		r("shopping_skill_dealcart", skillDeal);
		r("shopping_skill_checkcart", skillDeal);
		r("shopping_skill_createorder", r -> {
			Object[] k = killOf(r.s("killid"));
			User u = user(r);
			for (Order d : orders(u)) {
				if (k[0].equals(d.refId) && !"5".equals(d.status)) {
					throw new Fail("82", "每个秒杀商品每人限购1件");
				}
			}
			if ((Integer) k[3] <= 0) {
				throw new Fail("83", "商品已抢光");
			}
			Order d = place(r, u, Arrays.asList(one(skuParam(r), (Double) k[2])), "2");
			d.refId = (String) k[0];
			k[3] = (Integer) k[3] - 1;
			return a(D().createdOrder(d));
		});

		// ---- P. messages and push ----
		r("PushMessage/GetUserMessageList", r -> {
			JSONArray l = new JSONArray();
			int after = 0;
			try {
				after = Integer.parseInt(r.s("messageId"));
			} catch (NumberFormatException ignored) {
				// none stored yet
			}
			for (JSONObject m : D().messages) {
				if (m.getInt("messageid") > after) {
					l.put(m);
				}
			}
			return o("totalmsgcounts", "" + l.length(), "intervalTime", "15", "systemmessages", l, "dimensions", new JSONArray());
		});
		r("push/register", r -> o("result", "true"));
		r("vcenter_getui_cid_binding", r -> {
			if (!r.s("ClientID").isEmpty()) {
				D().pushClients.put(r.s("ClientID"), r.s("UserID"));
			}
			return o("value", r.s("ClientID").isEmpty() ? "0" : "1");
		});

		// ---- Q. help and feedback ----
		r("crm_basecrm_helplist", r -> page(new ArrayList<Object>(D().help), r.i("pageindex", 1), r.i("pagesize", 10),
				"help_items", false));
		r("statistics_feedback", r -> {
			if (r.s("content").trim().length() < 5) {
				throw new Fail("96", "反馈内容不能少于5个字");
			}
			D().feedback.add(o("email", r.s("email"), "content", r.s("content")));
			return o("result", true);
		});
		r("feedback_submit", r -> {
			if (r.s("content").trim().length() < 5) {
				throw new Fail("96", "反馈内容不能少于5个字");
			}
			if (!r.s("tel").isEmpty() && !r.s("tel").matches("[0-9-]{7,13}")) {
				throw new Fail("97", "请填写正确的联系电话");
			}
			D().feedback.add(o("type", r.s("type"), "content", r.s("content"), "orderno", r.s("orderno")));
			return o("result", true, "msg", "感谢您的反馈,我们会尽快处理");
		});

		// ---- R. statistics and logs; S. version ----
		r("statistics_active", r -> o("uid", String.format("%032x", (r.s("imei") + r.s("model") + now()).hashCode() & 0xffffffffL)));
		Route log = r -> o("result", "true");
		r("statistics/log", log);
		r("statistics_log", log);
		Route track = r -> act("200", "ok", null);
		r("page_action/event_page_ready", track);
		r("order_action/event_click_button_pay", track);
		r("order_action/event_cancel_order", track);
		r("user_action/event_add_user", track);
		r("statistics_checkversion", r -> {
			String latest = D().latestVersion;
			if (compareVersions(latest, r.s("client_ver")) <= 0) {
				return o("type", "0", "url", "", "message", "当前已是最新版本");
			}
			return o("type", "1", "url", ShopServer.BASE + "download/alrinor-" + latest + ".apk", "message", "发现新版本" + latest
					+ ",是否更新?");
		});
		r("download/", r -> {
			if (!r.path.equals("download/alrinor-" + D().latestVersion + ".apk")) {
				return html(404, "<p>安装包不存在</p>");
			}
			// a placeholder package of the latest version, as images are placeholder PNGs
			java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
			try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(b)) {
				z.putNextEntry(new java.util.zip.ZipEntry("version.txt"));
				z.write(D().latestVersion.getBytes(StandardCharsets.UTF_8));
			}
			Out apk = new Out();
			apk.type = "application/vnd.android.package-archive";
			apk.body = b.toByteArray();
			return apk;
		});

		// ---- T. custom tailoring ----
		Route privateDetail = r -> ShopServer.json(o("status", 200, "message", "ok", "data", privateDetail(r.s("productCode"))));
		r("ware_action/privatedetail", privateDetail);
		r("privatedesign_action/privatedetail", privateDetail);
		r("private_design", r -> {
			StringBuilder h = new StringBuilder("<html><body><h3>私人定制</h3>");
			for (Product p : D().styleColors("63757")) {
				h.append("<p><a href=\"javascript:ZAlrinor.Redirect(1,'ProductTailorDetailActivity','styleId=").append(p.style)
						.append("&productCode=").append(p.id).append("','')\">").append(p.name).append(" ").append(p.color).append("</a></p>");
			}
			Out out = new Out();
			out.type = "text/html; charset=utf-8";
			out.body = h.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
			return out;
		});
		r("personal_action/personal_tailor", r -> {
			User u = optUser(r);
			int n = 0;
			for (JSONObject c : D().customOrders.values()) {
				n += u != null && c.getString("userid").equals(u.id) ? 1 : 0;
			}
			return act("200", u == null ? "私人定制" : "定制订单" + n + "个", null);
		});
		r("personalCustom_action/subAppointment", r -> {
			User u = user(r);
			JSONObject c = r.json.optJSONObject("contactInfo");
			if (c == null || c.optString("name").trim().isEmpty() || !c.optString("mobile").matches("1\\d{10}")) {
				return act("201", "请填写正确的联系人和手机号码", null);
			}
			Product p = D().productById.get(r.json.optString("productCode"));
			if (p == null) {
				return act("202", "商品不存在或已下架", null);
			}
			String id = D().newId("Y");
			D().customOrders.put(id, o("userid", u.id, "orderidAppointment", id, "orderidAlrinor", "", "productCode", p.id,
					"sku", r.json.optString("sku"), "contact", c, "orderStatus", "1", "created", System.currentTimeMillis(),
					"paymentTypeID", "29"));
			return act("200", "预约成功", null);
		});
		r("orderCustom_action/orderList", r -> {
			User u = user(r);
			JSONArray l = new JSONArray();
			List<JSONObject> mine = new ArrayList<>();
			for (JSONObject c : D().customOrders.values()) {
				// tabs: 1 awaiting payment, 2 being tailored (booked or paid); cancelled only under "all" (0)
				String w = customWords(c), tab = "待付款".equals(w) ? "1" : "已取消".equals(w) ? "" : "2";
				if (c.getString("userid").equals(u.id) && (r.j("orderType").isEmpty() || "0".equals(r.j("orderType"))
						|| r.j("orderType").equals(tab))) {
					mine.add(0, c);
				}
			}
			int size = Math.max(1, Integer.parseInt(r.j("pageSize").isEmpty() ? "10" : r.j("pageSize")));
			int pageNum = Math.max(1, Integer.parseInt(r.j("pageNum").isEmpty() ? "1" : r.j("pageNum")));
			for (int i = (pageNum - 1) * size; i < Math.min(mine.size(), pageNum * size); i++) {
				JSONObject c = mine.get(i);
				Product p = product(c.getString("productCode"));
				boolean open = "1".equals(c.getString("orderStatus"));
				String words = customWords(c);
				l.put(o("productInfo", a(o("image", IMG + p.image(), "productCode", p.id, "productName", p.name, "price",
						money(p.price), "sku", c.getString("sku"), "buyNum", "1")), "orderidAppointment", c.getString("orderidAppointment"),
						"orderidAlrinor", c.getString("orderidAlrinor"), "totalPrice", money(p.price), "actualTotalPrice", money(p.price),
						"orderStatus", c.getString("orderStatus"), "orderStatusWords", words, "appShowPayBtn", "待付款".equals(words) ? "1" : "0",
						"appShowCancelBtn", open ? "1" : "0", "paymentTypeID", c.getString("paymentTypeID")));
			}
			return act("200", "ok", l);
		});
		r("orderCustom_action/cancel_order_reasons", r -> {
			JSONArray l = new JSONArray();
			for (String[] x : D().cancelReasons) {
				l.put(o("StatusId", x[0], "StatusName", x[1]));
			}
			return act("200", "ok", l);
		});
		r("orderCustom_action/cancel_order", r -> {
			User u = user(r);
			JSONObject c = D().customOrders.get(r.j("orderidAppointment"));
			if (c == null || !c.getString("userid").equals(u.id)) {
				return act("201", "订单不存在", "");
			}
			if (!"1".equals(c.getString("orderStatus"))) {
				return act("202", "该订单不能取消", "");
			}
			c.put("orderStatus", "5");
			return act("200", "取消成功", "订单已取消");
		});
		r("orderCustom_action/orderDetail", r -> {
			User u = user(r);
			JSONObject c = D().customOrders.get(r.j("orderidAppointment"));
			if (c == null || !c.getString("userid").equals(u.id)) {
				return act("201", "订单不存在", null);
			}
			Product p = product(c.getString("productCode"));
			JSONObject ct = c.getJSONObject("contact");
			return act("200", "ok", o("needInvoices", false, "purchaserAddress", o("addressid", ct.optString("id"), "area",
					ct.optString("area"), "zip", "100000", "name", ct.optString("name"), "mobile", ct.optString("mobile"),
					"province", ct.optString("province"), "city", ct.optString("city"), "phone", "", "addressDetail",
					ct.optString("addressDetail")), "orderTrackInfo", a(o("time", "" + c.getLong("created"), "information",
					"预约已提交,量体师将与您联系")), "invoicesName", "", "orderidDeliver", "",
					"orderStatus", c.getString("orderStatus"), "paymentTypeID", c.getString("paymentTypeID"), "orderidAppointment",
					c.getString("orderidAppointment"), "deliverStyle", "快递", "orderStatusWords", customWords(c),
					"shoppingItems", a(o("productName", p.name, "num", "1", "price", money(p.price), "sku", c.getString("sku"),
							"FullImagePath", IMG + p.image(), "totalPrice", money(p.price), "productid", p.id)),
					"orderPayment", o("GoodsTotalPrice", money(p.price), "freight", "0.00", "payPrice", money(p.price),
							"discountAmount", "0.00", "balanceOffsetAmount", "0.00"), "payStyle", "在线支付", "orderComment", "",
					"orderCreateTime", c.getLong("created")));
		});
	}

	/** A plain web page. */
	static Out html(String body) {
		return html(200, body);
	}

	static Out html(int code, String body) {
		Out out = new Out();
		out.code = code;
		out.type = "text/html; charset=utf-8";
		out.body = ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
		return out;
	}

	/** Compares dotted versions ("5.0.3") part by part. */
	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
			if (p != q) {
				return Integer.compare(p, q);
			}
		}
		return 0;
	}

	/** A custom order's state: booked, measured with its normal order unpaid or paid, or cancelled. */
	static String customWords(JSONObject c) throws Exception {
		switch (c.getString("orderStatus")) {
		case "1":
			return "待量体";
		case "2":
			return "1".equals(D().orders.get(c.getString("orderidAlrinor")).status) ? "待付款" : "已付款";
		default:
			return "已取消";
		}
	}

	static JSONObject cat(Cat c) {
		return o("id", c.id, "name", c.name, "icon_url", IMG + "cat" + c.id + ".png", "logo_url", IMG + "cat" + c.id + "_logo.png",
				"filter_query", "", "keywords", "", "sort_type", "1", "sub_name", c.parent == null ? c.subs.size() + "个分类" : "");
	}
}
