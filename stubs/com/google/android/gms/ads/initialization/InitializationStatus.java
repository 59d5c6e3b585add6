// Stand-in for Google Mobile Ads' InitializationStatus (com.google.android.gms.ads.initialization.InitializationStatus), as this project calls it.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
