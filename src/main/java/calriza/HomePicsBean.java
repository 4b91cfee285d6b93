/*
 * Describes a response tree as public fields in nested classes. success_response holds assorted
 * display settings and a data list of dataBean rows. Each row has an MFormatID and a
 * LinkOrInfoList of linkOrInforBean entries that carry ImagesPath, LinkEvent and LinkUrl.
 * HomePicAdapter reads only the rows: MFormatID picks the layout, and the entries supply images
 * and click events. Every leaf value is a String, including flag-like fields such as is_display
 * and is_promote.
 */
package calriza;

import com.alrinor.bean.ShoppingCarBaseBeans;

import java.util.ArrayList;

/**
 * The nested classes are inner, non-static classes, so creating one in code needs an enclosing
 * HomePicsBean instance, as in bean.new dataBean().
 */
public class HomePicsBean extends ShoppingCarBaseBeans {
    public SuccessResponse success_response;

    public class AddressDetail {
        public String explains_note;
        public String length_range;

        public AddressDetail() {
        }
    }

    public class PromotionPreferentialAndroid {
        public GonggeList gongge_list;
        public KeywordSearch keyword_search;

        public PromotionPreferentialAndroid() {
        }
    }

    /**
     * Shared by ActivityRegion and PriceRegion. Sizes and colours are held as strings, not
     * numbers.
     */
    public class Android {
        public String font_colour;
        public String font_size;
        public String line_font_colour;
        public String line_font_size;

        public Android() {
        }
    }

    public class CountdownTTimeAndroid {
        public String LinkEvent;
        public String background_image;
        public String background_image_size;
        public String is_display;
        public String target_time;
        public WordsEnd words_end;
        public WordsFirst words_first;
        public String words_location;
        public String words_text_first;

        public CountdownTTimeAndroid() {
        }
    }

    public class GonggeList {
        public String font_colour;
        public String font_size;
        public String is_display;
        public String view_content;

        public GonggeList() {
        }
    }

    public class KeywordSearch {
        public String font_colour;
        public String font_size;
        public String is_display;
        public String view_content;

        public KeywordSearch() {
        }
    }

    public class UserName {
        public String explains_note;
        public String length_range;

        public UserName() {
        }
    }

    public class WordsEnd {
        public String font_colour;
        public String font_size;

        public WordsEnd() {
        }
    }

    public class WordsFirst {
        public String font_colour;
        public String font_size;

        public WordsFirst() {
        }
    }

    public class ActivityRegion {
        public Android android;

        public ActivityRegion() {
        }
    }

    public class CountdownTTime {
        public CountdownTTimeAndroid android;
        public String now_time;

        public CountdownTTime() {
        }
    }

    public class DiyIconInfoBean {
        public String icon_bottomCN;
        public String icon_bottomCName;
        public String icon_bottomCTitle;
        public String icon_bottomCY;

        public DiyIconInfoBean() {
        }
    }

    public class GoodsDetailFontSetting {
        public ActivityRegion activity_region;
        public PriceRegion price_region;

        public GoodsDetailFontSetting() {
        }
    }

    public class HelpKefu {
        public String email_kefu;
        public String tel_kefu;

        public HelpKefu() {
        }
    }

    public class MyCouponTitleBean {
        public String myCouponTitle_name;
        public String myCouponTitle_status;

        public MyCouponTitleBean() {
        }
    }

    public class PriceRegion {
        public Android android;

        public PriceRegion() {
        }
    }

    public class PromotionPreferentialDisplay {
        public PromotionPreferentialAndroid android;

        public PromotionPreferentialDisplay() {
        }
    }

    public class RechargeActivity {
        public String content;
        public String is_promote;
        public String target_url_android;
        public String target_url_ios;
        public String title;

        public RechargeActivity() {
        }
    }

    public class ShippingAddressCheck {
        public AddressDetail address_detail;
        public UserName user_name;

        public ShippingAddressCheck() {
        }
    }

    public class ThirdSignStatus {
        public String Android;
        public String IOS;

        public ThirdSignStatus() {
        }
    }

    /**
     * MFormatID values "226", "225" and "227" select HomePicAdapter's layouts, which read one, two
     * and three LinkOrInfoList entries; any other value matches none of its format branches.
     */
    public class dataBean {
        public String MFormatID;
        /**
         * Starts as an empty list rather than null, but HomePicAdapter still needs the entry count
         * that the row's format reads.
         */
        public ArrayList<linkOrInforBean> LinkOrInfoList = new ArrayList<>();

        public dataBean() {
        }
    }

    public class linkOrInforBean {
        /**
         * In a row's first entry, HomePicAdapter takes the image size from the eighth
         * "_"-separated piece of this path; for example, a piece "750x300.jpg" gives 750 by 300.
         */
        public String ImagesPath;
        /**
         * Passed unchanged to HomePicAdapter.ClickItemListener when this entry's image is tapped.
         */
        public String LinkEvent;
        public String LinkUrl;

        public linkOrInforBean() {
        }
    }

    public class SuccessResponse {
        public ThirdSignStatus ThirdSignStatus;
        public String bucket;
        public CountdownTTime countdown_time;
        public DiyIconInfoBean diy_iconInfo;
        public String etag;
        public GoodsDetailFontSetting goods_detail_font_setting;
        public HelpKefu help_kefu;
        public MyCouponTitleBean myCouponTitle;
        public String personal_tailorDetailPreURL;
        public String personal_tailorPID;
        public String personal_tailorURL;
        public String personal_tailorView;
        public PromotionPreferentialDisplay promotion_preferential_display;
        public RechargeActivity recharge_activity;
        public ShippingAddressCheck shipping_address_check;
        public String userLevelID;
        /**
         * Holds "1" until it is overwritten.
         */
        public String icon_class_type = "1";
        /**
         * The rows HomePicAdapter displays; the list starts empty rather than null.
         */
        public ArrayList<dataBean> data = new ArrayList<>();

        public SuccessResponse() {
        }
    }
}
