/*
 * Gson model whose one list is filled from the "CmsContent" JSON key.
 */
package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CmsContent {

	@SerializedName("CmsContent")
	public List<ContentReply> cmsContent;
	
}
