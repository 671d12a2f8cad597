/*
 * Stand-in for Firebase In-App Messaging's TestDeviceHelper (not served here): keeps the last
 * campaign fetch it was given.
 */
package com.google.firebase.inappmessaging.internal;

import com.google.internal.firebase.inappmessaging.v1.sdkserving.FetchEligibleCampaignsResponse;

public class TestDeviceHelper {
    public FetchEligibleCampaignsResponse campaignFetch;

    public void processCampaignFetch(FetchEligibleCampaignsResponse response) {
        campaignFetch = response;
    }
}
