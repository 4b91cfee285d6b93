/*
 * Builds a two-level category tree. Each entry of success_response.category_list becomes a
 * StoreCategoryListBean with an id and name, and its own nested category_list becomes
 * StoreCategoryBean children. The result is a plain ArrayList of top-level beans.
 */
package com.alrinor.handler;

import com.alrinor.bean.StoreCategoryBean;
import com.alrinor.bean.StoreCategoryListBean;
import com.alrinor.frame.yJsonNode;

import java.util.ArrayList;

/**
 * @Description: 返回综合分类Bean
 */
public class StoreCategoryHandler extends BaseHandler {

    @Override
    public Object parseJSON(String buffer) throws Exception {
        ArrayList<StoreCategoryListBean> storeCategoryList = new ArrayList<StoreCategoryListBean>();

        yJsonNode jsonArray = new yJsonNode(buffer).getJSONObject("success_response").getJSONArray("category_list");
        int length = jsonArray.getArraylength();

        for (int i = 0; i < length; i ++)
        {
            yJsonNode jsonItem = jsonArray.getJSONObject(i);
            StoreCategoryListBean listBean = new StoreCategoryListBean();
            listBean.id = jsonItem.getString("id");
            listBean.name = jsonItem.getString("name");

            // The child array uses the same key as the top level. When it is null the entry has no
            // children but is still added.
            yJsonNode jsonsubArray = jsonItem.getJSONArray("category_list");
            if (jsonsubArray != null) {
                int subListlength = jsonsubArray.getArraylength();
                for (int j = 0 ; j < subListlength; j ++)
                {
                    StoreCategoryBean subBean = new StoreCategoryBean();
                    yJsonNode jsonsubItem  = jsonsubArray.getJSONObject(j);
                    subBean.id = jsonsubItem.getString("id");
                    subBean.name = jsonsubItem.getString("name");

                    // subCategoryList is never assigned here, so this relies on
                    // StoreCategoryListBean creating it.
                    listBean.subCategoryList.add(subBean);
                }
            }
            storeCategoryList.add(listBean);
        }

        return storeCategoryList;
    }
}
