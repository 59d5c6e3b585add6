package app.platform;

/**
 * Services that shared code reaches through an implementation of this interface. Nothing here
 * fixes threading or side effects.
 */
public interface PlatformBridge {
    void dismissRating();

    void hideInterstitial();

    boolean isInstalled(String packageName);

    void requestPermissions(String[] permissions);

    void rateApp();

    void shareApp();

    boolean isNetworkAvailable();

    void purchasePremium();

    boolean isPremium();

    void trackEvent(String eventName);

    void logMessage(String message);

    void initialize();

    boolean isReady();

    void showToast(String text);

    void sendMessage(String subject, String body);

    void close();

    void refresh();

    void openUrl(String url);

    String getVersion();

    void openSocial();

    void stop();

    void setMuted(boolean muted);

    /**
     * first and second are passed through as they are; their meaning belongs to the
     * implementation.
     */
    void showDialog(String title, String message, int first, int second);

    boolean hasPurchases();

    void sendEmail(String text);
}
