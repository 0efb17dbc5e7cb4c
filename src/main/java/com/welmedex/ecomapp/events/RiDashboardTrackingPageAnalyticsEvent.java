/*
 * Pairs a page name with an analytics string, both public.
 */
package com.welmedex.ecomapp.events;

public class RiDashboardTrackingPageAnalyticsEvent {
	public String pageName;
	public String trackingPageAnalytics;

	public RiDashboardTrackingPageAnalyticsEvent(String pageName, String trackingPageAnalytics) {
		this.pageName = pageName;
		this.trackingPageAnalytics = trackingPageAnalytics;
	}

	/**
	 * The page name defaults to "Dashboard" when only the analytics string is given.
	 */
	public RiDashboardTrackingPageAnalyticsEvent(String trackingPageAnalytics) {
		this("Dashboard", trackingPageAnalytics);
	}
}
