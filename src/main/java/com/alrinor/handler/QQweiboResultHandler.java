/*
 * Reads a share result from a flat JSON object into a QQweiboResultBean. Each of errcode, imgurl,
 * msg, ret and seqid is set only when its name occurs in the response; absent ones keep the bean's
 * default values.
 */
package com.alrinor.handler;

import com.alrinor.bean.QQweiboResultBean;
import com.alrinor.frame.yJsonNode;

import org.json.JSONException;

/**
 * QQ 微博分享返回结果解析器
 *
 */
public class QQweiboResultHandler extends BaseHandler {
    @Override
    public Object parseJSON(String buffer) throws JSONException {
        yJsonNode jsonResult = new yJsonNode(buffer);
        QQweiboResultBean resultBean = new QQweiboResultBean();
        // contains tests the raw text, so a name counts as present wherever it appears, including
        // inside another key or inside a value.
        if (buffer.contains("errcode")) {
            resultBean.errcode = jsonResult.getInt("errcode");
        }
        if (buffer.contains("imgurl")) {
            resultBean.imgurl = jsonResult.getString("imgurl");
        }
        if (buffer.contains("msg")) {
            resultBean.msg = jsonResult.getString("msg");
        }
        if (buffer.contains("ret")) {
            resultBean.ret = jsonResult.getInt("ret");
        }
        if (buffer.contains("seqid")) {
            resultBean.seqid = jsonResult.getString("seqid");
        }
        return resultBean;
    }
}
