package com.evdedex.mobile.android.ui;

/**
 * Class for all hard coded views ids used by chat views
 */
public class ViewsIds {
	/** The id for the survey view pager. */
	public static final int SURVEY_VIEW_PAGER_ID = 123451;

	/** The PRE Chat Indicator id */
	public static final int PRE_CHAT_INDICATOR_ID = 123452;

	/**
	 * These fixed ids are meant to stay distinct from each other and from other hard coded view
	 * ids such as the chat content container.
	 */
	public static final int ID_TOP_BAR = 123453;

	public static final int SURVEY_ANSWER_VIEW_ID = 5555550;
}
