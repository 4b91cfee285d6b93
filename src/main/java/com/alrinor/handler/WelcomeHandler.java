/*
 * Parses the splash-screen response into a WelcomeBean holding the server's systime, one default
 * image and a list of attached images.
 */
package com.alrinor.handler;

import com.alrinor.bean.WelcomeBean;
import com.alrinor.bean.WelcomeImageBean;
import com.alrinor.frame.yJsonNode;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * @Description: 开屏广告相关Bean
 */
public class WelcomeHandler extends BaseHandler {
    @Override
    public Object parseJSON(String buffer) throws JSONException {
        WelcomeBean welcomeBean = new WelcomeBean();

        yJsonNode welcomeImageJSONObj = new yJsonNode(buffer).getJSONObject("success_response");
        // Kept as the string the server sent.
        welcomeBean.systime = welcomeImageJSONObj.getString("systime");

        // The default image carries key, value and the hSrc and vSrc sources. startTime and
        // endTime are not assigned on it.
        WelcomeImageBean defaultImage = new WelcomeImageBean();
        yJsonNode defaultImageObject = welcomeImageJSONObj.getJSONObject("defaultImage");
        defaultImage.key = defaultImageObject.getString("key");
        defaultImage.value = defaultImageObject.getString("value");
        defaultImage.hSrc = defaultImageObject.getString("hSrc");
        defaultImage.vSrc = defaultImageObject.getString("vSrc");
        welcomeBean.defaultImage = defaultImage;

        ArrayList<WelcomeImageBean> attachImages = new ArrayList<WelcomeImageBean>();
        // Each attached image has the default image's four fields plus startTime and endTime, and
        // the list keeps response order.
        yJsonNode attachImagesArray = welcomeImageJSONObj.getJSONArray("attachImages");
        int arraySize = attachImagesArray.getArraylength();
        for (int i = 0 ; i < arraySize; i ++)
        {
            yJsonNode attachImagesObject = attachImagesArray.getJSONObject(i);
            WelcomeImageBean welcomeImageBean = new WelcomeImageBean();
            welcomeImageBean.key = attachImagesObject.getString("key");
            welcomeImageBean.value = attachImagesObject.getString("value");
            welcomeImageBean.hSrc = attachImagesObject.getString("hSrc");
            welcomeImageBean.vSrc = attachImagesObject.getString("vSrc");
            welcomeImageBean.startTime = attachImagesObject.getString("startTime");
            welcomeImageBean.endTime = attachImagesObject.getString("endTime");
            attachImages.add(welcomeImageBean);
        }
        welcomeBean.attachImages = attachImages;
        return welcomeBean;
    }
}
