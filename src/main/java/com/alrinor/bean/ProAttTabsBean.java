/*
 * A tab title plus its image list. Nothing here creates the list, so it stays null until assigned.
 */
package com.alrinor.bean;

import java.util.ArrayList;

public class ProAttTabsBean {
	public String tabTitle;
	public ArrayList<String> tabImagesList;
	@Override
	public String toString() {
		return "ProAttTabsBean [tabTitle=" + tabTitle + ", tabImagesList="
				+ tabImagesList + "]";
	}
}
