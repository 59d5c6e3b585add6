/*
 * Declares the host-platform services the game calls through one interface: rating prompts,
 * leaderboards and score submission, global rank lookup, sharing and invites, purchases,
 * notifications, toasts, logging, analytics events, connectivity and install checks, banner
 * visibility and startup initialisation.
 */
package app.platform;

public interface PlatformBridge {
    void dismissRating();

    void showLeaderboard();

    boolean isInstalled(String packageName);

    void showNotification(String[] notification);

    void rateApp();

    void shareApp();

    boolean isSignedIn();

    void purchasePremium();

    boolean shouldShowRating();

    void showToast(String text);

    void logMessage(String message);

    void initialize();

    boolean isInternetAvailable();

    void shareOnGooglePlus(String text);

    void shareOnFacebook(String subject, String body);

    void onRateNow();

    void sendGoogleInvite();

    void logEvent(String event);

    String getGlobalRank();

    void openSocial();

    void purchaseRemoveAds();

    void setBannerVisible(boolean visible);

    void submitScore(String title, String message, int first, int second);

    boolean hasGlobalRank();

    void sendEmail(String text);
}
