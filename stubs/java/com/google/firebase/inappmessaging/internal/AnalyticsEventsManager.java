/*
 * Stand-in for Firebase In-App Messaging's AnalyticsEventsManager (not served here): keeps the last
 * fetch response its contextual triggers were updated from.
 */
package com.google.firebase.inappmessaging.internal;

import com.google.internal.firebase.inappmessaging.v1.sdkserving.FetchEligibleCampaignsResponse;

public class AnalyticsEventsManager {
    public FetchEligibleCampaignsResponse contextualTriggers;

    public void updateContextualTriggers(FetchEligibleCampaignsResponse response) {
        contextualTriggers = response;
    }
}
