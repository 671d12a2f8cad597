/*
 * Stand-in for Firebase In-App Messaging's FetchEligibleCampaignsResponse (not served here): a type
 * only.
 */
package com.google.internal.firebase.inappmessaging.v1.sdkserving;

public class FetchEligibleCampaignsResponse {
}
