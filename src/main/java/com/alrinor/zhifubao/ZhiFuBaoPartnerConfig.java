package com.alrinor.zhifubao;

/**
 * 支付宝提供的参数
 * 
 */
public class ZhiFuBaoPartnerConfig {

    // 合作商申请的partner
    // 合作者身份ID		
    public static final String PARTNER = "YOUR_ALIPAY_PARTNER_ID";
    // 收款支付宝账号									
    public static final String SELLER = "YOUR_ALIPAY_PARTNER_ID";
    // 支付宝插件文件名
    public static final String ALIPAY_PLUGIN_NAME = "alipay_plugin_2.5.0_1221.apk";
    // 商户的私钥
    public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";
    // 支付宝公钥
    public static final String RSA_ALIPAY_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCw/d94OxYG5yVYYmabmPoC9VgqI8laqU/FZPmC4pMEb6X3UZJ4/0zvAenC6eYqIySaNiSVxKILXF0jzUAFlfCq8tesd0b1RNbNckIguLceW3YafdJJadCZ/IkhYkx51pvz7B7wIEOSHrdudjs5l7mp4L19BcvHnIjY8MhhSeevIQIDAQAB";

}
