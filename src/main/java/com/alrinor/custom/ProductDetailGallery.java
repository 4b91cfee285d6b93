/*
 * A Gallery subclass that adds no behavior beyond its context constructor.
 */
package com.alrinor.custom;

import android.content.Context;
import android.widget.Gallery;

public class ProductDetailGallery extends Gallery {

	public ProductDetailGallery(Context context) {
		super(context);
	} 
	
}
