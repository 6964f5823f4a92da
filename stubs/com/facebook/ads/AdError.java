// Stand-in for the Facebook Audience Network SDK's AdError: no ad service is reachable here.
package com.facebook.ads;

public class AdError {
}
