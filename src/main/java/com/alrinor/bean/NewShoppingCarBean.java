/*
 * Parsed shopping-cart response. Its data node lists product types, promotions and cart items,
 * with string totals for the amounts. Items refer to promotions by PromotionID and to product
 * types by ProductTypeID, so entries across the three lists are matched by these ids. Every
 * container constructor creates its lists empty, but data itself stays null until assigned. The
 * inner classes are non-static and need an enclosing NewShoppingCarBean instance.
 */
package com.alrinor.bean;

import java.util.ArrayList;

/*
 * 【功能说明】：新版购物车的基本
 */
public class NewShoppingCarBean extends ShoppingCarBaseBeans{

	/**
	 * Null on a fresh bean; code must check it before reading the lists or totals.
	 */
	public NewShoppingCarBeanData data;

	/**
	 * 【类的功能说明】新版购物车的基本
	 *
	 */
	public class NewShoppingCarBeanData {
		public ArrayList<ProductType> productTypeArr;
		public ArrayList<Promotion> promotionArr;
		public ArrayList<ProductItembean> productArr;

		/**
		 * The totals are kept as strings, so any arithmetic means parsing them first.
		 */
		public String financeAmountTotal; // 商品总金额
		public String financeAmountDiscountVIP; // VIP会员折扣
		public String financeAmountFreight; // 运费总金额
		public String financeAmountDiscount; // 商品优惠
		public String financeAmountActual; // 实际付款
        public String preferentialPrice;

		public NewShoppingCarBeanData() {
			super();
			productTypeArr = new ArrayList<ProductType>();
			promotionArr = new ArrayList<Promotion>();
			productArr = new ArrayList<ProductItembean>();
		}
	}

	/**
	 * 【类的功能说明】商品信息bean
	 *
	 */
	public class ProductItembean {

        /**
         * Shows only the ids, the name and the settlement and display flags; price, quantity and
         * stock are left out of the output.
         */
        @Override
        public String toString() {
            return "ProductItembean{" +
                    "PromotionID=" + PromotionID +
                    ", ProductTypeID='" + ProductTypeID + '\'' +
                    ", ProductName='" + ProductName + '\'' +
                    ", issettle=" + issettle +
                    ", isShowTopAndDown='" + isShowTopAndDown + '\'' +
                    ", isShowPayCuXiaoPrice='" + isShowPayCuXiaoPrice + '\'' +
                    ", isShowPayPromotionCount='" + isShowPayPromotionCount + '\'' +
                    '}';
        }

        /**
         * A list, so one cart item can carry several selected promotion ids; the constructor
         * creates it empty.
         */
        public ArrayList<String> PromotionID; // 选中的促销活动id
		public String ProductTypeID; // 商品类型id
		public String ProductName; // 商品名称
		public int Stock; // 商品库存
		public String Price; // 商品价格
		public String SPrice; // 商品原价
		public String Size; // 商品尺寸
		public String Color; // 商品颜色
		public int Qty; // 购买数量
		public String FullPhotoPath; // 商品图片的路径
		public String Affiche; // 宣传语
		public String Type;
		public String SkuId; // 商品的skuid
		public boolean IsDuanMa; // 短码标示
		public String ProductCode; // 商品编号
		public String ActiveType; // 预售标示: 无：0 ;预售：2
		public String ActiveURL; // 预售url
		public String SalesFlag;  //1:只支持和了么支付，0：支持支付款方式
		public String PreSaleEndTime;  //预售时间截止的时间
		public double PrePay; //预售产品的数额
		public boolean IsSpe; //是否是2级服装
		public boolean IsOff; //是否是全球购

        public String PromotionPrice;
        /**
         * Selection is the text "0" or "1", not a boolean, so null matches neither state.
         */
        public String isSelected; // 0：未选中，1：选中

		// 用来判断购物车列表是否下柜，上下柜两者只能选其一。2是上架
		public String isShowTopAndDown;
		// 是否展示促销标签
		public String isShowPayCuXiaoPrice;
		// 展示数量
		public String isShowPayPromotionCount;
        public String redundancy6;
        public String deliveryPlanDate;
        public String specialFlag;  // 是否是抢购商品（抢购商品不参与凑单运费不计入凑单价格）

        /**
         * A boolean, so it reads as false until set.
         */
        public boolean issettle;


		public ProductItembean() {
			super();
			PromotionID = new ArrayList<String>();
		}
	}

	/**
	 * 【类的功能说明】促销活动
	 *
	 */
	public class Promotion {
		public String PromotionID;
		public String PromotionName;
		public String TypeId;
		public ArrayList<Reductions> reductions;

		public Promotion() {
			super();
			// Created empty, so a promotion with no reduction tiers still iterates.
			reductions = new ArrayList<Reductions>();
		}
	}

	/**
	 * 【类的功能说明】活动满减类型
	 *
	 */
	public class Reductions {
		public String DiscountValue; // 减/折后面的值
		public String NumericalValue; // 满
		public String DiscountType; // 首次还是多次
		public String IsJudgedByNumber; // 是否按数量判断
	}

	/**
	 * 【类的功能说明】产品类型
	 *
	 */
	public class ProductType {
		public String ProductTypeName; // 商品类型名称
		public String ProductTypeID; // 商品类型编号
		public int buyNum;// 用来区分2级商品数量和3级商品数量
		public String financePay;
	}

}
