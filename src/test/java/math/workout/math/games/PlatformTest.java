/*
 * Drives AndroidLauncher through the Play harness and checks its platform work: leaderboard
 * submission and display, interstitial and banner ads, purchases, shares and invites, the rate
 * prompt and the exit reminder. Each test starts from the main menu via menu(). It then taps world
 * points or calls the launcher's methods directly. It reads the outcome from Robolectric shadows
 * (started intents, toasts, dialogs, alarms) and from static counters and lists kept by the
 * sign-in, billing, ad, tracker and share classes. Those statics outlive a test, so reset() clears
 * them after each one, and interstitial checks compare against a count read before acting rather
 * than against zero.
 */
package math.workout.math.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import billingmodule.billing.BillingDataSource;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.analytics.Tracker;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The platform jobs (ads, leaderboards, purchases, shares, analytics, rate prompt, reminder) through AndroidLauncher. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class PlatformTest {

    /**
     * One harness per test instance; JUnit builds a new instance for every test method, so each
     * test gets its own controller and activity.
     */
    private final Play p = new Play();

    /** The sign-in, purchase and tracker stand-ins keep their state in statics. */
    @After
    public void reset() {
        // Each flag left set here would carry into the next test: a leftover sign-in would skip
        // the signed-out path that the leaderboard test checks first, and a leftover purchase
        // would keep the banner hidden.
        com.google.android.gms.auth.api.signin.GoogleSignIn.setSignedIn(null);
        BillingDataSource.setPurchasedForTest("remove_ads", false);
        BillingDataSource.setPurchasedForTest("premium_pro", false);
        Tracker.sent().clear();
        com.facebook.share.widget.ShareDialog.shared().clear();
    }

    /**
     * After 4000 ms of frames the start-up screens must have passed; the assertion fails at once
     * if the menu is not showing, which every test relies on as its starting point.
     */
    private AndroidLauncher menu() {
        p.start();
        p.frames(4000);
        assertEquals("MainMenuScreen", p.screen());
        return p.activity;
    }

    /**
     * Matches by prefix against the last frame's draw log, so callers pass the item kind and the
     * start of its text; anything after that prefix is ignored.
     */
    private boolean drawn(String item) {
        return p.activity.helper.batch.lastFrame().stream().anyMatch(s -> s.startsWith(item));
    }

    /**
     * Clears the active network and both the Wi-Fi and the mobile entries, so no connectivity
     * query the launcher makes finds a connection; the state lasts for the rest of the test.
     */
    private static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
    }

    /** A tap with no frames after it, so the Intent it starts is still there to read (Play's report takes it). */
    private Intent tapForIntent(float x, float y) {
        // Same mapping as Play.tap: world y counts up from the bottom and screen y down from the
        // top, so y = 1080 becomes pixel row 0.
        float px = x * p.view.getWidth() / 1920f, py = (1080f - y) * p.view.getHeight() / 1080f;
        p.view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, px, py, 0));
        // Down and up are sent with no idle between them, so only an Intent started during the
        // touch dispatch itself is there to read; one started on a later frame gives null here.
        p.view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, px, py, 0));
        return shadowOf(p.activity).getNextStartedActivity();
    }

    private Intent nextForResult() {
        // If nothing was started for a result, this throws a NullPointerException, so the test
        // fails at the read rather than later.
        return shadowOf(p.activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void signedInResultIsSubmittedRankShownInterstitialShownAndNextLoaded() {
        menu();
        // The interstitial count is static across tests, so later checks compare against this
        // value.
        int shown = InterstitialAd.shownCount();
        // These two taps lead from the menu into WorkoutLevelScreen, as the screen assertion
        // checks.
        p.tap(600, 837);
        p.frames(1000);
        p.tap(215, 781);
        assertEquals("WorkoutLevelScreen", p.screen());
        // Twenty rounds of 300 ms of frames followed by a tap at the same point; the test relies
        // on these taps finishing the level, which the rank text drawn after the wait confirms.
        for (int i = 0; i < 20; i++) {
            p.frames(300);
            p.tap(575, 345);
        }
        p.frames(1500);
        // The first submission went out signed out: dropped, no rank, no ad.
        assertTrue(drawn("text \"Check your global rank\""));
        assertEquals(shown, InterstitialAd.shownCount());
        assertEquals(View.VISIBLE, p.activity.adView.getVisibility());

        p.tap(1105, 546); // leaderboard icon, signed out: sign-in
        // While signed out, the icon starts sign-in rather than the board, so nothing is queued
        // for a result; after this the sign-in state is set, and the next submission sees it.
        assertNull(shadowOf(p.activity).getNextStartedActivityForResult());
        p.tap(960, 455); // rank line: submit again, now signed in
        p.frames(500);
        // One more interstitial than before shows that the signed-in submission got a rank and
        // brought the ad. A non-null admobInterstitial shows the next ad was loaded after it
        // closed, and the adsclosed event records that close.
        assertEquals(shown + 1, InterstitialAd.shownCount());
        assertTrue(drawn("text \"Your global rank is Player\""));
        assertNotNull(p.activity.admobInterstitial);
        assertTrue(Tracker.sent().contains(p.activity.getString(R.string.adsclosed)));

        p.tap(1105, 546); // leaderboard icon, signed in: the level's board
        Intent board = nextForResult();
        // The board intent carries the level's leaderboard id, so level 1 maps to
        // lb_workout_level_1.
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARD", board.getAction());
        assertEquals("lb_workout_level_1", board.getStringExtra("com.google.android.gms.games.LEADERBOARD_ID"));
        assertTrue(Tracker.sent().containsAll(List.of("Start screen", "Workout Level 1", "Workout LeaderBoard icon Clicked")));
    }

    @Test
    public void offlineTheLeaderboardAndFacebookShareToastAndOnlineFacebookShares() {
        AndroidLauncher a = menu();
        // Online first: one share lands in the dialog's static list, the baseline for the offline
        // check.
        a.shareOnFacebook("Workout - Cleared Level 1.", "Score 10.");
        assertEquals(1, com.facebook.share.widget.ShareDialog.shared().size());
        offline();
        a.showLeaderboard();
        p.frames(100);
        assertEquals("Please try with internet connection", ShadowToast.getTextOfLatestToast());
        a.shareOnFacebook("Workout - Cleared Level 1.", "Score 10.");
        p.frames(100);
        // Two toasts, one for the offline leaderboard and one for the offline share, while the
        // share list stays at 1: the offline share never reaches the dialog.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(1, com.facebook.share.widget.ShareDialog.shared().size());
    }

    @Test
    public void bannerShowsOnTheMenuHidesOnAboutAndStaysHiddenOffline() {
        AndroidLauncher a = menu();
        assertEquals(View.VISIBLE, a.adView.getVisibility());
        p.tap(1840, 572); // settings
        p.frames(1500);
        p.tap(1720, 269); // about us
        assertEquals(View.GONE, a.adView.getVisibility());
        p.key(4); // back to settings asks for the banner again
        assertEquals(View.VISIBLE, a.adView.getVisibility());
        offline();
        // Asking for the banner while offline still leaves it GONE once frames have run, so the
        // network check wins over the request.
        a.setBannerVisible(true);
        p.frames(100);
        assertEquals(View.GONE, a.adView.getVisibility());
    }

    @Test
    public void ownedNoAdsKeepsTheBannerHiddenAndSkipsTheInterstitial() {
        BillingDataSource.setPurchasedForTest("remove_ads", true);
        AndroidLauncher a = menu();
        assertTrue(a.isInstalled("remove_ads"));
        assertEquals(View.GONE, a.adView.getVisibility());
        int shown = InterstitialAd.shownCount();
        // logMessage with a game name is the call checked for an interstitial; with remove_ads
        // owned it shows none, and the second call checks that premium_pro alone does the same.
        a.logMessage("Workout");
        BillingDataSource.setPurchasedForTest("remove_ads", false);
        BillingDataSource.setPurchasedForTest("premium_pro", true);
        a.logMessage("Workout");
        p.frames(100);
        assertEquals(shown, InterstitialAd.shownCount());
    }

    @Test
    public void noAdsAndPremiumFlowsEndUnpaidAndABillingErrorAlerts() {
        AndroidLauncher a = menu();
        p.tap(1840, 572);
        p.frames(1500);
        p.tap(1784, 641); // No Ads
        p.tap(1784, 548); // Premium
        p.frames(500);
        // Both flows start, as the tracker shows, and both end unpaid, because setPurchasedForTest
        // was never called for either product.
        assertTrue(Tracker.sent().contains("remove_ads") && Tracker.sent().contains("premium_pro"));
        assertFalse(a.isInstalled("remove_ads") || a.isInstalled("premium_pro"));
        assertEquals(View.GONE, a.adView.getVisibility()); // the observers hid it

        // The text is expected in the dialog's standard message view, which is where the test
        // reads it back after the frames.
        a.reportBillingError("In-App Billing is not supported on your device yet. Sorry!");
        p.frames(100);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("In-App Billing is not supported on your device yet. Sorry!", message.getText().toString());
    }

    @Test
    public void aboutSharesViaWhatsAppFirstInvitesAndEmailsSupport() {
        AndroidLauncher a = menu();
        // Installing a package named com.whatsapp in the shadow package manager is what makes the
        // social share target it.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(a.getPackageManager()).installPackage(whatsapp);
        p.tap(1840, 572);
        p.frames(1500);
        p.tap(1720, 269); // about us
        p.frames(1500);

        Intent share = tapForIntent(1840, 785); // social
        assertEquals("Share with", share.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the real share Intent in EXTRA_INTENT; that Intent's package being
        // com.whatsapp shows the app was picked first.
        assertEquals("com.whatsapp", share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getPackage());

        p.tap(1840, 585); // app invite, then its results
        Intent invite = nextForResult();
        assertEquals("com.google.android.gms.appinvite.ACTION_APP_INVITE", invite.getAction());
        // A cancelled and then an OK result are fed back through receiveResult, which delivers
        // them to the activity's onActivityResult: the cancel toasts and the OK logs the done
        // event.
        shadowOf(a).receiveResult(invite, Activity.RESULT_CANCELED, null);
        p.frames(100);
        assertEquals("Google App Invite - Sending Failed", ShadowToast.getTextOfLatestToast());
        shadowOf(a).receiveResult(invite, Activity.RESULT_OK, new Intent());
        assertTrue(Tracker.sent().contains("Google App Invite Done"));

        // Reach us also opens a chooser; the mail Intent sits in its EXTRA_INTENT with the address
        // list and a fixed subject.
        Intent email = tapForIntent(1500, 120).getParcelableExtra(Intent.EXTRA_INTENT); // reach us
        assertEquals("support@mathgames.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Hello", email.getStringExtra(Intent.EXTRA_SUBJECT));

        // shareApp starts a plain activity, so it is read from getNextStartedActivity; the Google+
        // share is started for a result, and its cancel toasts.
        a.shareApp();
        assertEquals("Share using", shadowOf(a).getNextStartedActivity().getStringExtra(Intent.EXTRA_TITLE));
        a.shareOnGooglePlus("Workout - Cleared Level 1.");
        Intent post = nextForResult();
        shadowOf(a).receiveResult(post, Activity.RESULT_CANCELED, null);
        p.frames(100);
        assertEquals("Google + share Failed", ShadowToast.getTextOfLatestToast());
        assertTrue(Tracker.sent().containsAll(List.of("Start screen", "Setting screen About us button clicked",
                "About Us Screen App Invite", "Start screen sharing Via Whatsapp clicked")));
    }

    @Test
    public void ratePromptComesDueOnTheSeventhLaunchAndLaterStartsTheCountAgain() {
        // Six stored launches make this launch the seventh, the one that should bring the prompt
        // due.
        RuntimeEnvironment.getApplication().getSharedPreferences("rate_prompt", 0).edit()
                .putInt("launches", 6).commit();
        menu();
        assertTrue(p.activity.shouldShowRating());
        assertTrue(drawn("region rate_later"));
        assertEquals(Intent.ACTION_VIEW, tapForIntent(959, 702).getAction()); // rate now: the store, then opt out
        assertFalse(p.activity.shouldShowRating());
        // Later resets the stored launch count to 0, so the count toward the next prompt starts
        // over.
        p.tap(959, 356); // later
        assertEquals(0, p.activity.getSharedPreferences("rate_prompt", 0).getInt("launches", -1));
    }

    @Test
    public void exitWithNotificationsOnSetsTheReminderAndTheNextLaunchCancelsIt() {
        AndroidLauncher a = menu();
        // Read before the back key, so the alarm time can be checked against it with a minute's
        // slack.
        long now = System.currentTimeMillis();
        p.key(4);
        assertTrue(a.isFinishing());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) a.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // The reminder is due 48 hours after exit: 48 * 3600 * 1000 = 172,800,000 ms, and the
        // trigger must lie within 60 s of now plus that.
        assertTrue(Math.abs(alarm.triggerAtTime - now - 48 * 3600 * 1000L) < 60000);
        Intent sent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(TimeAlarm.class.getName(), sent.getComponent().getClassName());
        assertNotNull(sent.getStringExtra("notificationmessage"));

        // The second launch shares this test's shadow alarm manager, so a cancel during its
        // start-up empties the queue the first launch filled.
        new Play().start();
        assertNull(alarms.peekNextScheduledAlarm());
    }
}
