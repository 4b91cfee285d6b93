// Stands in for the shop's backend: its data set (categories, brands, products with colours, sizes,
// prices and stock, help, one user with an address, a gift card, a coupon) and its in-memory state.
package com.alrinor.server;

import static com.alrinor.server.ShopServer.o;
import static com.alrinor.server.ShopServer.a;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The shop's data and state; one instance per server, all access under its lock. */
final class ShopData {

	static final String IMG = ShopServer.BASE + "img/";
	private static ShopData instance;

	static synchronized ShopData get() {
		if (instance == null) {
			instance = new ShopData();
		}
		return instance;
	}

	/** Back to the shipped data. */
	static synchronized void clear() {
		instance = null;
	}

	static final class Cat {
		String id, name, parent;
		final List<Cat> subs = new ArrayList<>();
	}

	static final class Brand {
		String id, name, letter, storeId, storeName;
	}

	static final class Sku {
		String sku, size;
		int stock;
		Product p;
	}

	static final class Product {
		String id, style, name, brand, cat, color, desc;
		double price, market;
		int sales, age, score;
		boolean presell;
		final List<Sku> skus = new ArrayList<>();

		String image() {
			return "p" + id + ".jpg";
		}

		int stock() {
			int n = 0;
			for (Sku s : skus) {
				n += s.stock;
			}
			return n;
		}
	}

	static final class Addr {
		String id, name, province, city, area, detail, zip, phone, mobile;
	}

	static final class Line {
		Sku sku;
		int qty;
		double price;
	}

	static final class Order {
		String id, userId, status, cashtype, addrId, kind, comment = "", created, reason = "";
		String groupId = "", refId = "", invoice = "";
		final List<Line> lines = new ArrayList<>();
		/** Logistics steps after the order was placed: {time, information}. */
		final List<JSONObject> track = new ArrayList<>();
		double items, freight, discount, gift, balance, pay;
	}

	static final class User {
		String id, name, password, phone, nick, sex = "0", birthday = "", avatar = "", level = "1", payPwd = "";
		int point = 200, growth = 50;
		double balance;
		final List<String> tokens = new ArrayList<>();
		final Map<String, Integer> cart = new LinkedHashMap<>();
		final Map<String, Boolean> selected = new HashMap<>();
		final List<Addr> addresses = new ArrayList<>();
		final Map<String, String> favorites = new LinkedHashMap<>();
		final List<String> checkins = new ArrayList<>();
		final List<JSONObject> coupons = new ArrayList<>();
		final List<JSONObject> giftCards = new ArrayList<>();
		final List<JSONObject> comments = new ArrayList<>();
		boolean favSubscribed;
	}

	final List<Cat> cats = new ArrayList<>();
	final Map<String, Cat> catById = new HashMap<>();
	final List<Brand> brands = new ArrayList<>();
	final List<Product> products = new ArrayList<>();
	final Map<String, Product> productById = new LinkedHashMap<>();
	final Map<String, Sku> skuById = new HashMap<>();
	final Map<String, User> users = new LinkedHashMap<>();
	final Map<String, User> byToken = new HashMap<>();
	final Map<String, Order> orders = new LinkedHashMap<>();
	final Set<String> recharges = new HashSet<>();
	final Map<String, List<JSONObject>> comments = new HashMap<>();
	final Map<String, List<JSONObject>> questions = new HashMap<>();
	final Map<String, String> captchas = new HashMap<>();
	final Map<String, byte[]> uploads = new HashMap<>();
	final List<JSONObject> help = new ArrayList<>();
	final List<JSONObject> feedback = new ArrayList<>();
	final List<JSONObject> messages = new ArrayList<>();
	final List<JSONObject> topics = new ArrayList<>();
	final List<JSONObject> canvasPosts = new ArrayList<>();
	final Map<String, Integer> praises = new HashMap<>();
	final Map<String, JSONObject> giftCardsByNo = new LinkedHashMap<>();
	final Map<String, JSONObject> customOrders = new LinkedHashMap<>();
	final String[][] cancelReasons = {{"1", "不想买了"}, {"2", "信息填写错误,重新下单"}, {"3", "付款遇到问题"}, {"4", "其他原因"}};
	/** Flash sales: kill id, product, kill price, storage, panic buy ("1") or not. */
	final List<Object[]> kills = new ArrayList<>();
	/** Group buys: tuan id, product, tuan price, storage, buy limit, joined. */
	final List<Object[]> tuans = new ArrayList<>();
	/** Promotion: id, name, threshold, reduction, brand. */
	final Object[] promotion = {"1", "北岸满300减50", 300.0, 50.0, "2"};
	final long started = System.currentTimeMillis();
	/** Settings: the home answer's cart bucket ("0" the classic cart) and the latest app version. */
	final String bucket = System.getProperty("shop.bucket", "1");
	final String latestVersion = System.getProperty("shop.version", "5.0.3");
	/** F-codes: code, the product it opens. */
	final Map<String, String> fcodes = new HashMap<>();
	/** Activity rules by type (XianShiBuyActivity asks type 16). */
	final Map<String, String> activityRules = new HashMap<>();
	/** Push client ids bound to users. */
	final Map<String, String> pushClients = new HashMap<>();
	int nextId = 1;

	private ShopData() {
		cat("1", "男装", null);
		cat("11", "T恤", "1");
		cat("12", "衬衫", "1");
		cat("2", "女装", null);
		cat("21", "连衣裙", "2");
		cat("22", "外套", "2");
		cat("3", "配饰", null);
		cat("31", "帽子", "3");
		brand("1", "阿尔诺", "A");
		brand("2", "北岸", "B");
		brand("3", "青禾", "Q");
		String[] clothes = {"S", "M", "L"};
		style("1001", "纯棉圆领T恤", "1", "11", 99, 159, 120, 3, clothes, "黑色", "白色");
		style("1002", "条纹短袖T恤", "2", "11", 129, 199, 80, 1, clothes, "蓝色");
		style("1003", "牛津纺长袖衬衫", "1", "12", 199, 299, 60, 5, clothes, "白色", "浅蓝");
		style("1004", "碎花连衣裙", "3", "21", 259, 399, 95, 2, clothes, "红色");
		style("1005", "雪纺连衣裙", "2", "21", 299, 459, 70, 4, clothes, "粉色", "黑色");
		style("1006", "羊毛呢外套", "3", "22", 599, 899, 40, 6, clothes, "驼色");
		style("1007", "棒球帽", "1", "31", 59, 89, 150, 7, new String[] {"均码"}, "黑色");
		style("63757", "私人定制衬衫", "1", "12", 699, 999, 30, 8, clothes, "白色", "浅蓝", "藏青");
		skuById.get("10010203").stock = 0;
		kills.add(new Object[] {"1", productById.get("100401"), 199.0, 5, "0"});
		kills.add(new Object[] {"2", productById.get("100601"), 499.0, 3, "1"});
		tuans.add(new Object[] {"1", productById.get("100501"), 239.0, 20, 2, 6});

		User u = new User();
		u.id = "10001";
		u.name = "13800000000";
		u.password = "123456";
		u.phone = "13800000000";
		u.nick = "小阿";
		u.payPwd = "654321";
		Addr ad = new Addr();
		ad.id = "1";
		ad.name = "张三";
		ad.province = "北京";
		ad.city = "北京市";
		ad.area = "朝阳区";
		ad.detail = "建国路88号";
		ad.zip = "100000";
		ad.phone = "";
		ad.mobile = "13800000000";
		u.addresses.add(ad);
		u.coupons.add(o("card_no", "C20240001", "card_pwd", "", "expire_time", "2099-12-31", "status", "0",
				"remarks", "满200减20优惠券"));
		JSONObject gc = o("cardNo", "GC0001", "cardPwd", "123456", "balance", "100.00", "platform", "全平台",
				"remarks", "礼品卡", "startTime", "2024-01-01", "endTime", "2099-12-31");
		u.giftCards.add(gc);
		giftCardsByNo.put("GC0001", gc);
		users.put(u.id, u);
		// a tailoring appointment the shop has measured: its normal order waits for payment by Alipay ("29")
		Order m = new Order();
		m.id = newId("D");
		m.userId = u.id;
		m.status = "1";
		m.cashtype = "5";
		m.addrId = ad.id;
		m.kind = "1";
		m.created = now();
		Line l = new Line();
		l.sku = skuById.get("10030102");
		l.qty = 1;
		l.price = l.sku.p.price;
		m.lines.add(l);
		m.items = m.pay = l.price;
		orders.put(m.id, m);
		// a paid order on its way to the user: shipped, with its logistics so far
		Order s = new Order();
		s.id = newId("D");
		s.userId = u.id;
		s.status = "3";
		s.cashtype = "5";
		s.addrId = ad.id;
		s.kind = "1";
		s.created = day(-2 * 86400000L);
		s.invoice = "个人";
		Line sl = new Line();
		sl.sku = skuById.get("10070101");
		sl.qty = 1;
		sl.price = sl.sku.p.price;
		s.lines.add(sl);
		s.items = sl.price;
		s.freight = 10;
		s.pay = s.items + s.freight;
		s.track.add(o("time", day(-2 * 86400000L + 600000L), "information", "您的订单已付款,仓库正在备货"));
		s.track.add(o("time", day(-86400000L), "information", "您的订单已出库,顺丰快递运单号SF1000000001"));
		s.track.add(o("time", day(-3600000L), "information", "快件已到达北京朝阳区营业点,正在派送"));
		orders.put(s.id, s);
		String y = newId("Y");
		customOrders.put(y, o("userid", u.id, "orderidAppointment", y, "orderidAlrinor", m.id, "productCode", l.sku.p.id, "sku",
				l.sku.sku, "contact", o("name", ad.name, "mobile", ad.mobile, "province", ad.province, "city", ad.city, "area",
				ad.area, "addressDetail", ad.detail), "orderStatus", "2", "created", started - 86400000L, "paymentTypeID", "29"));

		comment("1001", "小李", "很舒服", "面料柔软,尺码标准", 5);
		comment("1001", "阿明", "不错", "颜色和图片一样", 4);
		comment("1004", "小美", "好看", "版型很好", 5);
		questions.computeIfAbsent("1001", k -> new ArrayList<>()).add(o("customer_name", "小王", "question_time", now(),
				"question_content", "会缩水吗?", "question_title", "缩水", "answers", a(o("admin_name", "客服", "answer", "纯棉面料,建议冷水洗涤。"))));
		help.add(o("classid", "1", "title", "购物指南", "itemlist", a(o("id", "101", "title", "如何下单", "content", "选好商品后加入购物车并结算。"),
				o("id", "102", "title", "如何取消订单", "content", "待付款订单可在我的订单中取消。"))));
		help.add(o("classid", "2", "title", "配送与售后", "itemlist", a(o("id", "201", "title", "配送范围", "content", "全国包邮,满99元免运费。"),
				o("id", "202", "title", "退换货", "content", "收货7天内可申请退换。"))));
		messages.add(o("messageid", "1", "photourl", IMG + "msg1.jpg", "title", "欢迎光临", "content", "新用户注册即送优惠券",
				"contentphotourl", "", "contentbigphotourl", "", "addtime", "" + System.currentTimeMillis(), "skipflag", "0", "targetpagetype", "2",
				"parameter", o("uri", "AlrinorSystemInfoActivity", "param", "")));
		fcodes.put("VIP2024", "100301");
		activityRules.put("16", "限时购商品以活动价格为准,数量有限,售完即止。");
		topics.add(o("id", "1", "type", "1", "title", "夏日新品", "sub_title", "清凉上新", "cover", IMG + "topic1.jpg",
				"video_mode", "0", "classid", "11", "classkey", "", "appurl", "", "topicurlofmsite", "", "is_reserve", "0",
				"textcover", ""));
		topics.add(o("id", "2", "type", "1", "title", "连衣裙专场", "sub_title", "优雅出行", "cover", IMG + "topic2.jpg",
				"video_mode", "0", "classid", "21", "classkey", "", "appurl", "", "topicurlofmsite", "", "is_reserve", "0",
				"textcover", ""));
	}

	private void cat(String id, String name, String parent) {
		Cat c = new Cat();
		c.id = id;
		c.name = name;
		c.parent = parent;
		catById.put(id, c);
		if (parent == null) {
			cats.add(c);
		} else {
			catById.get(parent).subs.add(c);
		}
	}

	private void brand(String id, String name, String letter) {
		Brand b = new Brand();
		b.id = id;
		b.name = name;
		b.letter = letter;
		b.storeId = id;
		b.storeName = name + "旗舰店";
		brands.add(b);
	}

	private void style(String style, String name, String brand, String cat, double price, double market, int sales,
			int age, String[] sizes, String... colors) {
		for (int c = 0; c < colors.length; c++) {
			Product p = new Product();
			p.id = style + String.format("%02d", c + 1);
			p.style = style;
			p.name = name;
			p.brand = brand;
			p.cat = cat;
			p.color = colors[c];
			p.price = price;
			p.market = market;
			p.sales = sales - c * 10;
			p.age = age;
			p.score = 5;
			p.desc = name + ",精选面料,舒适百搭。";
			for (int s = 0; s < sizes.length; s++) {
				Sku k = new Sku();
				k.sku = p.id + String.format("%02d", s + 1);
				k.size = sizes[s];
				k.stock = 10;
				k.p = p;
				p.skus.add(k);
				skuById.put(k.sku, k);
			}
			products.add(p);
			productById.put(p.id, p);
		}
	}

	private void comment(String style, String user, String title, String content, int score) {
		comments.computeIfAbsent(style, k -> new ArrayList<>()).add(o("comment_user_name", user, "comment_title", title,
				"comment_date", now(), "comment_content", content, "score", score));
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String day(long offsetMillis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + offsetMillis));
	}

	static String money(double d) {
		return String.format("%.2f", d);
	}

	String newId(String prefix) {
		return prefix + (System.currentTimeMillis() / 1000 % 100000000L) + String.format("%03d", nextId++);
	}

	Brand brand(String id) {
		for (Brand b : brands) {
			if (b.id.equals(id)) {
				return b;
			}
		}
		return brands.get(0);
	}

	List<Product> styleColors(String style) {
		List<Product> l = new ArrayList<>();
		for (Product p : products) {
			if (p.style.equals(style)) {
				l.add(p);
			}
		}
		return l;
	}

	// ---- JSON shapes shared by several endpoints ----

	/** The product fields the list and detail parsers read. */
	JSONObject product(Product p) {
		Brand b = brand(p.brand);
		return o("product_id", p.id, "product_name", p.name, "price", money(p.price), "market_price", money(p.market),
				"vip_price", money(p.price), "svip_price", money(p.price), "virtual_price", money(p.price),
				"image_path", IMG, "image_name", p.image(), "wap_url", ShopServer.BASE + "page/product/" + p.id,
				"share_to_weibo", p.name, "is_new_product", p.age <= 3 ? "true" : "false", "is_special_offer",
				p.price < p.market * 0.7 ? "true" : "false", "is_bargain", "false", "is_points_trade_up", "false",
				"is_presell", p.presell, "redundancy6", "0", "belonged_type", "1", "is_suit", "0", "color_name", p.color,
				"colligation_score", String.valueOf(p.score), "comment_count",
				String.valueOf(comments.getOrDefault(p.style, new ArrayList<>()).size()), "brand_text", b.name,
				"store_id", b.storeId, "store_name", b.storeName, "store_logo", IMG + "store" + b.id + ".jpg",
				"return_rule_text", "支持7天无理由退换货", "promotion_text", "", "storage", String.valueOf(p.stock()));
	}

	JSONArray sizes(Product p) {
		JSONArray j = new JSONArray();
		for (Sku s : p.skus) {
			if (s.stock > 0) {
				j.put(o("size", s.size, "sku", s.sku));
			}
		}
		return j;
	}

	JSONArray images(Product p) {
		return a(o("image_path", IMG, "image_name", p.image(), "image_description", p.name),
				o("image_path", IMG, "image_name", "p" + p.id + "_2.jpg", "image_description", p.color));
	}

	JSONArray styleColorsJson(Product p) {
		JSONArray j = new JSONArray();
		for (Product c : styleColors(p.style)) {
			j.put(o("product_id", c.id, "color", c.color, "image_url", IMG + c.image(), "sell_off",
					c.stock() > 0 ? "0" : "1", "is_off", c.stock() > 0 ? 0 : 1));
		}
		return j;
	}

	JSONArray attributes(Product p) {
		return a(o("name", "品牌", "value", brand(p.brand).name), o("name", "颜色", "value", p.color),
				o("name", "分类", "value", catById.get(p.cat).name));
	}

	/** The product detail (ProductDetailHandler, and the style part of group buy and flash sale). */
	JSONObject style(Product p, boolean favorite) throws Exception {
		JSONObject d = product(p);
		d.put("images", images(p)).put("sizes", sizes(p)).put("discounts", discounts(p)).put("is_favorite", favorite)
				.put("earnest_money", "0").put("final_payment", "0").put("presell_enddate", "").put("isconfirm", 0)
				.put("specialFlag", "0").put("deliveryPlanDate", "").put("oldPrice", money(p.market));
		return o("etag", "", "style_id", p.style, "customer_score", String.valueOf(p.score), "style_description", p.desc,
				"size_detail", "S:胸围96 M:胸围100 L:胸围104", "discount_image", "", "default_product", d,
				"style_colors", styleColorsJson(p), "pro_att_tabs", a(o("tab_title", "细节", "tab_images", a(IMG + "d" + p.id + ".jpg"))),
				"attributes", attributes(p));
	}

	JSONArray discounts(Product p) {
		return promotion[4].equals(p.brand) ? a(promotion[1]) : new JSONArray();
	}

	JSONObject address(Addr a) {
		return o("address_id", a.id, "full_name", a.name, "province", a.province, "city", a.city, "area", a.area,
				"address_detail", a.detail, "zip", a.zip, "phone", a.phone, "mobile", a.mobile);
	}

	JSONArray addresses(User u) {
		JSONArray j = new JSONArray();
		for (Addr a : u.addresses) {
			j.put(address(a));
		}
		return j;
	}

	static final String[][] STATUS = {{"1", "待付款"}, {"2", "待发货"}, {"3", "已发货"}, {"4", "已完成"}, {"5", "已取消"}};

	static String statusName(String s) {
		for (String[] x : STATUS) {
			if (x[0].equals(s)) {
				return x[1];
			}
		}
		return "";
	}

	JSONObject orderItem(Line l) {
		Product p = l.sku.p;
		return o("belonged_type", "1", "num", String.valueOf(l.qty), "present_type", "0", "product_type", "1",
				"product_size", l.sku.size, "product_size_sku", l.sku.sku, "promotee_idx", "", "ref_value", "",
				"unit", "件", "product", o("color_name", p.color, "image_name", p.image(), "image_path", IMG,
						"is_bargain", false, "is_new_product", p.age <= 3, "is_points_trade_up", false,
						"is_special_offer", false, "price", money(l.price), "product_name", p.name, "product_id", p.id,
						"is_presell", false, "redundancy6", "0", "earnest_money", "0"));
	}

	/** One order as the order lists read it. */
	JSONObject order(Order d) throws Exception {
		boolean online = "5".equals(d.cashtype);
		JSONArray items = new JSONArray();
		for (Line l : d.lines) {
			items.put(orderItem(l));
		}
		return o("has_child", "0", "allow_cancel", "1".equals(d.status) || "2".equals(d.status) ? "1" : "0",
				"allow_pay", "1".equals(d.status) ? "1" : "0", "allow_pay_type", online ? "1" : "0",
				"created_time", d.created, "deliver_status", statusName(d.status), "deliverymethod_id", "1",
				"deliverymethod_name", "快递", "operation_type", "0", "order_id", d.id, "specialFlag", "0",
				"payment_method_type", online ? "2" : "1", "paymethod_id", d.cashtype,
				"paymethod_name", online ? "在线支付" : "货到付款", "source_type", d.kind, "status", d.status,
				"status_name", statusName(d.status), "total_price", money(d.pay), "cod_total_price",
				online ? "0.00" : money(d.pay), "online_total_price", online ? money(d.pay) : "0.00",
				"online_need_pay_price", online && "1".equals(d.status) ? money(d.pay) : "0.00", "primary_order_id", d.id,
				"refund_or_barter", o("label", "", "status", "0", "target_url", ""), "shopping_items", items);
	}

	/** An order as the checkout's order list reads it (AccountsCenterOrderHandler, GroupBuyOrderOkHandler). */
	JSONObject createdOrder(Order d) {
		return o("order_id", d.id, "total_price", money(d.pay), "deliver_status", statusName(d.status),
				"created_time", d.created, "store_house", "北京仓", "min_day", "1", "max_day", "3",
				"source_type", Integer.parseInt(d.kind), "payment_method_type", "5".equals(d.cashtype) ? 2 : 1);
	}
}
