/*
 * Parses each element of success_response.rankings into a CategoryRankBean carrying value,
 * rankingType and sort. Its rankingCategorys array becomes CategorysRankingBean entries that each
 * hold only the categorys string. The nested entries are appended to each rank bean's
 * rankingCategorysList, and the rank beans are returned as a plain list in array order.
 */
package com.alrinor.handler;

import com.alrinor.bean.CategoryRankBean;
import com.alrinor.bean.CategorysRankingBean;
import com.alrinor.frame.yJsonNode;

import java.util.ArrayList;

/**
 * 获取品类下的排行分类解析
 * 
 * 
 */
public class CategoryRankHandler extends BaseHandler {

	@Override
	public Object parseJSON(String response) throws Exception {
		yJsonNode jsonArrayObj = new yJsonNode(response).getJSONObject("success_response");

		// 解析rankings
		yJsonNode mainJsonArray = jsonArrayObj.getJSONArray("rankings");
		int lenght = mainJsonArray.getArraylength();
		ArrayList<CategoryRankBean> categoryRankList = new ArrayList<CategoryRankBean>();
		for (int i = 0; i < lenght; i++) {
			yJsonNode jsonitem = mainJsonArray.getJSONObject(i);
			CategoryRankBean categoryBean = new CategoryRankBean();
			categoryBean.value = jsonitem.getString("value");
			categoryBean.rankingType = jsonitem.getString("rankingType");
			categoryBean.sort = jsonitem.getString("sort");

			// 解析rankingCategory
			yJsonNode jsonArrayItem = jsonitem.getJSONArray("rankingCategorys");
			int itemLenght = jsonArrayItem.getArraylength();
			for (int j = 0; j < itemLenght; j++) {
				yJsonNode jsonObjectOption = jsonArrayItem.getJSONObject(j);
				CategorysRankingBean categorysBean = new CategorysRankingBean();
				categorysBean.categorys = jsonObjectOption.getString("categorys");
				// Entries are appended to the list the rank bean already holds; that list is not
				// created here.
				categoryBean.rankingCategorysList.add(categorysBean);
			}

			categoryRankList.add(categoryBean);
		}
		return categoryRankList;
	}
}
