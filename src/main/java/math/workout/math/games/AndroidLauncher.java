/*
 * Android activity that hosts the libGDX game and acts as its platform bridge, turning the game's
 * calls into banner and interstitial ads, in-app purchases, Play Games sign-in and leaderboards,
 * sharing, email, analytics events and a delayed reminder alarm. onCreate builds the screen as a
 * black placeholder, then the game view, then a bottom banner. It also starts billing observers
 * that record which of the two products is owned, begins the first interstitial load and checks
 * whether the player is already signed in. The purchase flags gate ad display: setBannerVisible
 * and logMessage show nothing while either product is owned. Score submission resolves a
 * leaderboard id from game, operation and level and stores it in a shared field, then submits the
 * score and fetches the top player's name, which getGlobalRank returns once hasGlobalRank turns
 * true.
 */
package math.workout.math.games;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.multidex.MultiDex;

import billingmodule.billing.BillingDataSource;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.Gdx;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.ads.InterstitialAd;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import app.platform.PlatformBridge;

import java.util.List;

public class AndroidLauncher extends AndroidApplication implements PlatformBridge {

	/**
	 * Product ids handed to BillingDataSource. onCreate replaces both one-slot arrays with the
	 * single in-app id and the single subscription id, and isInstalled compares against the same
	 * two strings.
	 */
	static String[] inAppSkus = new String[1];
	static String[] subscriptionSkus = new String[1];

	/**
	 * Created in onCreate. purchasePremium and purchaseRemoveAds launch flows through it from
	 * worker threads, and its isPurchased observers update the two purchase flags.
	 */
	private BillingDataSource billingDataSource;

	/**
	 * Bottom banner, assigned inside createBannerAd during onCreate. onPause, onResume, hideAdView
	 * and setBannerVisible assume it is non-null from then on.
	 */
	public AdView adView;
	public com.facebook.ads.InterstitialAd interstitialAd;
	/**
	 * When false, logMessage shows no interstitial and loadInterstitialAd starts no load.
	 */
	boolean adsEnabled = true;
	private RelativeLayout rootLayout;
	/**
	 * Game instance handed to libGDX through initializeForView in onCreate.
	 */
	MainGame helper;
	/**
	 * Set when the banner's load completes. setBannerVisible shows the banner only when this is
	 * true, and onDestroy clears it.
	 */
	private boolean adLoaded;
	/**
	 * Remembers a show request made before the banner finished loading, so the banner's onAdLoaded
	 * callback can replay setBannerVisible(true). A successful show, or a hide request made while
	 * online, clears it.
	 */
	private boolean adPending;

	/**
	 * Mirrors the billing observer for the subscription product, and isInstalled("premium_pro")
	 * reads it.
	 */
	private boolean premiumPurchased;

	private boolean removeAdsPurchased;

	/**
	 * The loaded interstitial. It is null before any load succeeds and again after one is
	 * dismissed. showInterstitialAd shows it only when non-null, and loadInterstitialAd starts a
	 * load only when it is null.
	 */
	com.google.android.gms.ads.interstitial.InterstitialAd admobInterstitial;

	/**
	 * Shared builder created in onCreate. showAlertDialog overwrites its message on every call, so
	 * each dialog carries the latest message.
	 */
	AlertDialog.Builder alertBuilder;

	CallbackManager callbackManager;
	ShareDialog shareDialog;
	com.facebook.share.widget.a_2 facebookShareHelper;

	private String topPlayerName;
	/**
	 * True only after loadTopPlayerName has stored a top player name following the latest
	 * submission. submitScore resets it.
	 */
	private boolean leaderboardReady;
	AlarmManager alarmManager;

	/**
	 * Sign-in state. The authentication task results set it, and initialize and a failed sign-in
	 * result clear it. showLeaderboard and submitScore check it before using leaderboard APIs.
	 */
	private boolean signedIn;
	private LeaderboardsClient leaderboardsClient;
	private Context activityContext;
	private GamesSignInClient signInClient;

	private String appInviteKey = "GOOGLE_APP_INVITE";
	/**
	 * Last id chosen by resolveLeaderboardId. When a game, operation and level combination matches
	 * no branch, it keeps its previous value, which is null before the first match.
	 */
	private String leaderboardId;
	private String postKey = "GOOGLE_INTERACTIVE_POST";


	/**
	 * Game and operation names compared with equals in resolveLeaderboardId. Callers' strings must
	 * match these exactly, including case, or no leaderboard is chosen.
	 */
	private String workoutGame = "Workout";
	private String mindMathsGame = "MindMaths";
	private String memoryGame = "Memory";
	private String equationGame = "Equation";
	private String popQuestGame = "Popquest";
	private String funAndPlayGame = "Funandplay";
	private String opAdd = "Add";
	private String opSub = "Sub";
	private String opMul = "Mul";
	private String opDiv = "Div";
	private String opRandom = "Random";
	/**
	 * Toast text shown by showLeaderboard and shareOnFacebook when isInternetAvailable is false.
	 */
	private String noInternetMessage = "Please try with internet connection";


	/**
	 * Completion handler for startSignIn. signedIn becomes true only for a successful task whose
	 * result is authenticated, and the leaderboards client is fetched whatever the outcome.
	 */
	private void onSignInResult(Task<AuthenticationResult> task) {
		if (task.isSuccessful()&&task.getResult().isAuthenticated()) {
			signedIn = true;
		} else {
			signedIn = false;
		}
		leaderboardsClient = PlayGames.getLeaderboardsClient(AndroidLauncher.this);
	}

	/**
	 * Drops the cached client after a failed sign-in result in onActivityResult.
	 */
	private void clearLeaderboardsClient() {
		leaderboardsClient = null;
	}

	private void configureGameServices() {

		e.e.a_2.b(new e.e.a_2.a_3(0, 7));
	}

	/**
	 * Starts interactive sign-in. The outcome arrives later in onSignInResult, so isSignedIn keeps
	 * its old value until then. signInClient must already exist, and onCreate creates it as its
	 * last steps.
	 */
	private void startSignIn() {
		System.out.println("Testing 1 AndroidLauncher startSignInIntent");
		signInClient.signIn().addOnCompleteListener(task -> onSignInResult(task));
	}

	/**
	 * Hides the banner unless it is already GONE. The visibility check runs on the calling thread,
	 * while pause and hide are posted through runOnUiThread, so callers need not be on the UI
	 * thread.
	 */
	private void hideAdView() {

		if(adView!=null && adView.getVisibility()!=AdView.GONE) {
			try {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						adView.pause();
						adView.setVisibility(AdView.GONE);
					}
				});
			} catch (Exception ex) {

				;
			}
		}
	}

	/**
	 * Fetches the holder of the top score on the leaderboard named by leaderboardId and stores
	 * that player's display name in topPlayerName. A failed task changes nothing, so
	 * leaderboardReady stays false and getGlobalRank keeps any earlier name.
	 */
	private void loadTopPlayerName() {

		System.out.println("Testing 1 AndroidLauncher accessGooglePlayRank");
		System.out.println("Testing 1 AndroidLauncher accessGooglePlayRank   :  mLeaderboardsClient :  " + leaderboardsClient);
		System.out.println("Testing 1 AndroidLauncher accessGooglePlayRank   :  leaderBoardID :  " + leaderboardId);
		// Reads the leaderboardId field, so it relies on submitScore having resolved it first. It
		// asks for a single top score and forces a reload.
		leaderboardsClient
				.loadTopScores(leaderboardId, 2, 0, 1, true)
				.addOnCompleteListener(this, new OnCompleteListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>
						() {
							@Override
							public void onComplete(Task<AnnotatedData<LeaderboardsClient.LeaderboardScores>> task) {
								if (task.isSuccessful()) {
									System.out.println("Testing 1 AndroidLauncher accessGooglePlayRank Success");
									LeaderboardsClient.LeaderboardScores scoresResult = task.getResult().get();
									topPlayerName = scoresResult.getScores().get(0).getScoreHolderDisplayName();
									// The display name is copied out before the score buffer is
									// released, so the string stays usable afterwards.
									scoresResult.release();
									// Set only after topPlayerName has been filled, so a caller
									// that sees hasGlobalRank true can read getGlobalRank.
									leaderboardReady = true;

								}
							}
						});
	}

	/**
	 * Builds a broadcast PendingIntent with the same TimeAlarm target and request code 0 as
	 * setNotificationAlarm. Extras are ignored when pending intents are matched, so this cancels a
	 * reminder scheduled by an earlier run.
	 */
	private void cancelAlarm() {
		Intent intent = new Intent(this, TimeAlarm.class);
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Activity.ALARM_SERVICE);
		alarmManager.cancel(sender);
	}

	/**
	 * Creates the banner at the bottom centre with a black background, hides and pauses it, then
	 * requests an ad. Because it stays GONE, a finished load alone never shows it: onAdLoaded
	 * shows it only when adPending is set, and otherwise setBannerVisible(true) must be called.
	 */
	private AdView createBannerAd() {


		AdRequest adRequest = new AdRequest
				.Builder()
				.build();

		// Assigns the field as well as returning it. onCreate, onPause, onResume, setBannerVisible and
		// hideAdView all use this field.
		adView = new AdView(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout
				.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Fixed view id, distinct from the placeholder's 12345.
		adView.setId(123456);
		adView.setLayoutParams(params);
		adView.setBackgroundColor(Color.BLACK);
		adView.setAdSize(AdSize.SMART_BANNER);
		String adUnitId;


		adUnitId = "YOUR_BANNER_AD_UNIT_ID";


		adView.setAdUnitId(adUnitId);

		// When onCreate calls this on the UI thread, runOnUiThread runs the block immediately, so
		// the banner is already paused and hidden before loadAd is called.
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adView.pause();
					adView.setVisibility(AdView.GONE);
				}
			});
		} catch (Exception ex) {

			;
		}

		adView.loadAd(adRequest);

		return adView;
	}

	/**
	 * Builds a black AdView, full width and wrap height, with no ad unit and no request. The local
	 * variable shadows the field, so the adView field is left untouched. onCreate adds it first,
	 * underneath the game view.
	 */
	private AdView createAdPlaceholder() {
		AdView adView = new AdView(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WindowManager
				.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		adView.setId(12345);
		adView.setLayoutParams(params);
		adView.setBackgroundColor(Color.BLACK);
		return adView;
	}

	/**
	 * Shows the held interstitial on the UI thread and does nothing when none has loaded. After
	 * dismissal, the callback set in loadInterstitialAd clears the reference and loads the next
	 * one.
	 */
	private void showInterstitialAd() {


	System.out.println("flashInterestial = Admob");


		try {runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (admobInterstitial != null) {
					System.out.println("Testing 1 flashInterestial() - isLoaded()");
					admobInterstitial.show(AndroidLauncher.this);


				} else {
					System.out.println("Testing 1 flashInterestial() - isLoaded - NO ");

				}
			}
		});
		}catch(Exception ex) {

		}
	}


	/**
	 * Maps game, operation and level to a leaderboard id string resource, stores it in
	 * leaderboardId and returns it. Workout uses levels 1–20 and ignores operation. MindMaths
	 * takes Add, Sub or Random. Equation and Funandplay use the operation alone. Memory takes five
	 * operations with levels 1–9, and Popquest the same operations with levels 1–6. For example,
	 * ("Memory", "Mul", 3) picks the memory multiplication level 3 id, while ("Popquest", "Add",
	 * 7) matches nothing and returns whatever id the previous call left.
	 */
	private String resolveLeaderboardId(String Game, String operation, int level) {

		// A null Game throws here. operation is only dereferenced for games other than Workout, so
		// a null operation throws only in those branches.
		if(Game.equals(workoutGame)) {
			if(level==1) {
				leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_workout_level_1);
			} else if(level==2) {
				leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_workout_level_2);
			} else if(level==3) {
				leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_workout_level_3);
			} else if(level==4) {
				leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_workout_level_4);
			} else if(level==5) {
				leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_workout_level_5);
			} else if(level==6) {
				leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_workout_level_6);
			} else if(level==7) {
				leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_workout_level_7);
			} else if(level==8) {
				leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_workout_level_8);
			} else if(level==9) {
				leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_workout_level_9);
			} else if(level==10) {
				leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_workout_level_10);
			} else if(level==11) {
				leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_workout_level_11);
			} else if(level==12) {
				leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_workout_level_12);
			} else if(level==13) {
				leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_workout_level_13);
			} else if(level==14) {
				leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_workout_level_14);
			} else if(level==15) {
				leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_workout_level_15);
			} else if(level==16) {
				leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_workout_level_16);
			} else if(level==17) {
				leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_workout_level_17);
			} else if(level==18) {
				leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_workout_level_18);
			} else if(level==19) {
				leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_workout_level_19);
			} else if(level==20) {
				leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_workout_level_20);
			}
		} else if(Game.equals(mindMathsGame)) {
			// Leader boards for minds Maths
			if(operation.equals(opAdd)) {
				leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_mind_maths_addition);
			} else if(operation.equals(opSub)) {
				leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_mind_maths_subtraction);
			} else if(operation.equals(opRandom)) {
				leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_mind_maths_random);
			}
		} else if(Game.equals(memoryGame)) {
			if (operation.equals(opAdd)) {
				
			// Leadearboards for memory game Addition
				if(level==1) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_memory_addition_level_1);
				} else if(level==2) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_memory_addition_level_2);
				} else if(level==3) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_memory_addition_level_3);
				} else if(level==4) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_memory_addition_level_4);
				} else if(level==5) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_memory_addition_level_5);
				} else if(level==6) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_memory_addition_level_6);
				} else if(level==7) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_memory_addition_level_7);
				} else if(level==8) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_memory_addition_level_8);
				} else if(level==9) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_memory_addition_level_9);
				} 
			} else  if (operation.equals(opSub)) {
				// Leadearboards for memory game subtraction
				if(level==1) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_memory_subtraction_level_1);
				} else if(level==2) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_memory_subtraction_level_2);
				} else if(level==3) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_memory_subtraction_level_3);
				} else if(level==4) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_memory_subtraction_level_4);
				} else if(level==5) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_memory_subtraction_level_5);
				} else if(level==6) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_memory_subtraction_level_6);
				} else if(level==7) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_memory_subtraction_level_7);
				} else if(level==8) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_memory_subtraction_level_8);
				} else if(level==9) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_memory_subtraction_level_9);
				} 
			} else if (operation.equals(opMul)) {
				// Leadearboards for memory game Multiplication
				if(level==1) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_memory_multiplication_level_1);
				} else if(level==2) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_memory_multiplication_level_2);
				} else if(level==3) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_memory_multiplication_level_3);
				} else if(level==4) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_memory_multiplication_level_4);
				} else if(level==5) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_memory_multiplication_level_5);
				} else if(level==6) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_memory_multiplication_level_6);
				} else if(level==7) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_memory_multiplication_level_7);
				} else if(level==8) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_memory_multiplication_level_8);
				} else if(level==9) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_memory_multiplication_level_9);
				}     
			} else if (operation.equals(opDiv)) {
				// Leadearboards for memory game Division
				if(level==1) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_memory_division_level_1);
				} else if(level==2) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_memory_division_level_2);
				} else if(level==3) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_memory_division_level_3);
				} else if(level==4) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_memory_division_level_4);
				} else if(level==5) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_memory_division_level_5);
				} else if(level==6) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_memory_division_level_6);
				} else if(level==7) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_memory_division_level_7);
				} else if(level==8) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_memory_division_level_8);
				} else if(level==9) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_memory_division_level_9);
				}     
			} else  if (operation.equals(opRandom)) {
				// Leadearboards for memory game Random
				if(level==1) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_memory_random_level_1);
				} else if(level==2) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_memory_random_level_2);
				} else if(level==3) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_memory_random_level_3);
				} else if(level==4) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_memory_random_level_4);
				} else if(level==5) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_memory_random_level_5);
				} else if(level==6) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_memory_random_level_6);
				} else if(level==7) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_memory_random_level_7);
				} else if(level==8) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_memory_random_level_8);
				} else if(level==9) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_memory_random_level_9);
				}    
			} 


		} else if(Game.equals(equationGame)) {
			if(operation.equals(opAdd)) {
				
				leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_equation_addition);
			} else if (operation.equals(opSub)){
				
				leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_equation_subtraction);
				
			} else if(operation.equals(opMul)) {
				
				leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_equation_multiplication);
				
			} else if(operation.equals(opDiv)) {
				
				leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_equation_division);
				
			} else if(operation.equals(opRandom)) {
				
				leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_equation_random);
			}

		} else if(Game.equals(popQuestGame)) {
			if(operation.equals(opAdd)) {
				if(level==1) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_pop_quest__addition__level_1);
				} else if(level==2) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_pop_quest__addition__level_2);
				} else if(level==3) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_pop_quest__addition__level_3);
				} else if(level==4) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_pop_quest__addition__level_4);
				} else if(level==5) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_pop_quest__addition__level_5);
				} else if(level==6) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_pop_quest__addition__level_6);
				}
				
			} else if (operation.equals(opSub)){
				if(level==1) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_pop_quest__subtraction__level_1);
				} else if(level==2) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_pop_quest__subtraction__level_2);
				} else if(level==3) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_pop_quest__subtraction__level_3);
				} else if(level==4) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_pop_quest__subtraction__level_4);
				} else if(level==5) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_pop_quest__subtraction__level_5);
				} else if(level==6) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_pop_quest__subtraction__level_6);
				}
				
			} else if(operation.equals(opMul)) {
				if(level==1) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_pop_quest__multiplication__level_1);
				} else if(level==2) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_pop_quest__multiplication__level_2);
				} else if(level==3) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_pop_quest__multiplication__level_3);
				} else if(level==4) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_pop_quest__multiplication__level_4);
				} else if(level==5) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_pop_quest__multiplication__level_5);
				} else if(level==6) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_pop_quest__multiplication__level_6);
				}
				
			} else if(operation.equals(opDiv)) {
				if(level==1) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_pop_quest__division__level_1);
				} else if(level==2) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_pop_quest__division__level_2);
				} else if(level==3) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_pop_quest__division__level_3);
				} else if(level==4) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_pop_quest__division__level_4);
				} else if(level==5) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_pop_quest__division__level_5);
				} else if(level==6) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_pop_quest__division__level_6);
				}
				
			} else if(operation.equals(opRandom)) {
				if(level==1) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_pop_quest__random__level_1);
				} else if(level==2) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_pop_quest__random__level_2);
				} else if(level==3) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_pop_quest__random__level_3);
				} else if(level==4) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_pop_quest__random__level_4);
				} else if(level==5) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_pop_quest__random__level_5);
				} else if(level==6) {
					leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_pop_quest__random__level_6);
				}
				
			}
		} else if(Game.equals(funAndPlayGame)) {
			if(operation.equals(opAdd)) {
				leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_fun_and_play__addition);
			} else if (operation.equals(opSub)){
				leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_fun_and_play__subtraction);
				
			} else if(operation.equals(opMul)) {
				leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_fun_and_play__multiplication);
			} else if(operation.equals(opDiv)) {
				leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_fun_and_play__division);
			} else if(operation.equals(opRandom)) {
				
				leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_fun_and_play__random);
			}
		}
		return leaderboardId;

	}

	/**
	 * Shows a one-button dialog built from the status_exception_error format with the caller's
	 * text, a status code and the exception. The status is the ApiException's code when the
	 * exception is one, and 0 otherwise.
	 */
	private void showErrorDialog(Exception e, String toastTxt) {
		int status = 0;

		if (e instanceof ApiException) {
			ApiException apiException = (ApiException) e;
			status = apiException.getStatusCode();
		}

		String errorString = getString(R.string.status_exception_error, toastTxt,
				status, e);

		new AlertDialog.Builder(this)
				.setMessage(errorString)
				.setNeutralButton(android.R.string.ok, null)
				.show();
	}

	/**
	 * Returns true if the Wi-Fi network, the mobile network or, failing both, the active network
	 * reports connected. A null lookup falls through to the next check.
	 */
	private boolean isNetworkAvailable2() {
		ConnectivityManager conMan = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);

		NetworkInfo info = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (info != null && info.isConnected()) {
			return true;
		}
		info = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (info != null && info.isConnected()) {
			return true;
		}
		info = conMan.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Probes the package manager. A NameNotFoundException means the package is absent and is
	 * turned into false instead of propagating.
	 */
	private boolean isPackageInstalled(String packagename) {
		PackageManager pm = getPackageManager();
		try {
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Returns true only when Play services report SUCCESS. For any other code it returns false,
	 * first showing the platform's resolution dialog with request code 9000 when the user can fix
	 * the error.
	 */
	private boolean checkPlayServices(boolean isCached) {
		GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
		int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (googleApiAvailability.isUserResolvableError(resultCode))
				googleApiAvailability.getErrorDialog(this, resultCode, 9000)
						.show();
			return false;
		}
		return true;
	}

	/**
	 * Reads the flag kept by the sign-in callbacks.
	 */
	private boolean isSignedIn2() {
		if (signedIn) {
			return true;

		} else{
			return false;
		}
	}

	@Override
	public void dismissRating() {
		e.e.a_2.a(this);
	}

	/**
	 * Handler for the silent authentication check at the end of onCreate. It applies the same rule
	 * as onSignInResult, so an existing sign-in sets signedIn on launch without any user action.
	 */
	private void onSignInCompleted(Task<AuthenticationResult> task) {
		if (task.isSuccessful()&&task.getResult().isAuthenticated()) {
			signedIn = true;
		} else {
			signedIn = false;
		}
		leaderboardsClient = PlayGames.getLeaderboardsClient(AndroidLauncher.this);
	}

	/**
	 * Opens the leaderboard UI with request code 2001 for the id left in leaderboardId by the most
	 * recent submitScore. Without internet it only shows a toast. When not signed in it starts
	 * sign-in instead, so the player has to ask again once signed in.
	 */
	@Override
	public void showLeaderboard() {

		if (isInternetAvailable()) {
			if (isSignedIn2()) {
				PlayGames.getLeaderboardsClient(AndroidLauncher.this).getLeaderboardIntent(leaderboardId)
						.addOnSuccessListener(new OnSuccessListener<Intent>() {
							@Override
							public void onSuccess(Intent intent) {
								startActivityForResult(intent, 2001);
							}
						}).addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(Exception e) {
						showErrorDialog(e, getString(R.string.leaderboards_exception));
					}
				});
			} else {
				if (isNetworkAvailable2()) {
					startSignIn();
				}
			}
		} else {
			showToast(noInternetMessage);
		}

	}

	/**
	 * Answers purchase state for the two product ids from the flags kept by the billing observers.
	 * Any other id yields false, and a null id throws.
	 */
	@Override
	public boolean isInstalled(String s) {
		if(s.equals("remove_ads")) {
			return removeAdsPurchased;
		} else if(s.equals("premium_pro")) {
			return premiumPurchased;
		} else {
			return false;
		}
	}

	/**
	 * Loads an interstitial on the UI thread when ads are enabled and none is held. The purchase
	 * flags are not checked here; they only stop logMessage from showing the ad.
	 */
	public void loadInterstitialAd(){


		if (adsEnabled) {
			try {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
if(admobInterstitial==null) {
						AdRequest adRequest = new AdRequest
								.Builder()
								.build();

						System.out.println("Testing 1 loadInterestial");
						com.google.android.gms.ads.interstitial.InterstitialAd.load(AndroidLauncher.this, "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest,
								new InterstitialAdLoadCallback() {

									@Override
									public void onAdFailedToLoad(LoadAdError adError) {

										// Handle the error
										Log.i("AndroidLauncher",adError.getMessage());
										// Leaves no ad held after a failed load, so the next call
										// tries again.
										admobInterstitial=null;
										System.out.println("Testing 1 The ad was shown");
									}

									@Override
									public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
										admobInterstitial = interstitialAd;

										System.out.println("Testing 1 onAdLoaded");

										admobInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
											@Override
											public void onAdDismissedFullScreenContent() {
												// Called when fullscreen content is dismissed.
												// Make sure to set your reference to null so you don't
												// show it a second time.
												admobInterstitial = null;
												System.out.println("Testing 1 The ad was dismissed");
												// The reload must follow clearing admobInterstitial,
												// because loadInterstitialAd starts no load while a
												// reference is held. The adsclosed event is logged
												// after the reload starts.
												loadInterstitialAd();
												logEvent(getString(R.string.adsclosed));
											}

											@Override
											public void onAdShowedFullScreenContent() {
												System.out.println("Testing 1 The ad was shown");
											}
										});

									}
								});
}
					}
				});
			} catch (Exception e) {
				Log.i("AndroidLauncher", e.getMessage());
			}
		}


	}


	/**
	 * Schedules the reminder, then quits the game. alarmManager has to be fetched first because
	 * setNotificationAlarm reads the field.
	 */
	@Override
	public void showNotification(String[] category) {
		alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		setNotificationAlarm(category);
		// Exits through libGDX after the alarm is registered. The alarm is held by the system
		// alarm service, so it survives the exit.
		Gdx.app.exit();
	}

	@Override
	public void rateApp() {
		startSignIn();


	}

	/**
	 * Logs an analytics event, then opens the system share chooser with a store link built from
	 * this app's package name. Reads activityContext, which onCreate sets.
	 */
	@Override
	public void shareApp() {
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("text/plain");
		String shareBody = "Math Games. Interesting !!!  https://play.google.com/store/apps/details?id=" + activityContext.getPackageName();

		logEvent("Start screen sharing via different medium choosing clicked");
		share.putExtra(Intent.EXTRA_TEXT, shareBody);


		startActivity(Intent.createChooser(share, "Share using"));


	}

	//This method is for Set alarm
	public void setNotificationAlarm(String[]  category) {
		// Schedules a one-shot broadcast to TimeAlarm, carrying category[0] as heading and
		// category[1] as message, so category needs at least two elements. The delay is
		// 1000*60*60*48 = 172,800,000 ms, or 48 hours, which still fits in an int.
		// FLAG_UPDATE_CURRENT replaces the extras of an alarm already pending with the same target
		// and request code instead of adding a second alarm.
		Bundle bundle = new Bundle();
		Intent intent = new Intent(this, TimeAlarm.class);
		System.out.println("notificationHeading : " + category[0]);
		System.out.println("notificationmessage : " + category[1]);
		bundle.putString("notificationHeading", category[0]);
		bundle.putString("notificationmessage", category[1]);
		intent.putExtras(bundle);
		setResult(Activity.RESULT_OK, intent);
		PendingIntent pendingintent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000 * 60 * 60 * 48, pendingintent);

	}

	@Override
	public boolean isSignedIn() {
		return isSignedIn2();
	}

	/**
	 * Starts the purchase flow for the subscription on a new thread. Any exception from
	 * launchBillingFlow goes to reportBillingError. Ownership changes come back through the
	 * isPurchased observer set in onCreate, not from this call.
	 */
	@Override
	public void purchasePremium() {
		logEvent("premium_pro");
		Log.d("AndroidLauncher", "Launching purchase flow for Ads Free Game.");

		try {
			Thread startThrad = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						billingDataSource.launchBillingFlow(AndroidLauncher.this, "premium_pro");
					} catch (Exception e) {
						reportBillingError("In-App Billing is not supported on your device yet. Sorry!");
						e.printStackTrace();
					}
				}
			});
			startThrad.start();
		} catch (Exception e) {
			Log.d("AndroidLauncher", "buyItem Exception PREMIUM: " + e);
		}
	}

	@Override
	public boolean shouldShowRating() {
		if(e.e.a_2.h(this)) {
			return true;
		} else {
			return false;
		}


	}

	/**
	 * Posts the toast through the handler inherited from libGDX's AndroidApplication, so it is
	 * shown on the UI thread from whichever thread calls.
	 */
	@Override
	public void showToast(final String key) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(
						getApplicationContext(),
						key,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Shows the held interstitial when ads are enabled and neither product is owned. If no
	 * interstitial has loaded yet, showInterstitialAd does nothing.
	 */
	@Override
	public void logMessage(String str) {


		if(adsEnabled) {
			if(!isInstalled("remove_ads") && !isInstalled("premium_pro"))	{
				showInterstitialAd();
			}

		} else {
			try {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
					}
				});
			} catch (Exception ex) {

				;
			}
		}


	}

	/**
	 * Signs out of Play Games and clears signedIn at once, without waiting for the sign-out task.
	 * A later showLeaderboard call then starts sign-in again.
	 */
	@Override
	public void initialize() {
		signInClient.signOut();
		signedIn = false;
	}

	/**
	 * Installs MultiDex right after the base context is attached and before onCreate runs, so
	 * classes in secondary dex files can be loaded.
	 */
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);

		MultiDex.install(this);
	}

	@Override
	public boolean isInternetAvailable() {
		if(isNetworkAvailable2()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void shareOnGooglePlus(String str) {
		// Shares the text; onActivityResult reports request code 1 as the share's result.
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT, str);
		startActivityForResult(Intent.createChooser(share, "Share using"), 1);
	}

	/**
	 * Shows a link-share dialog titled with message and described by uniquemessage, or the
	 * no-internet toast when offline. A fresh callback with empty handlers is registered on
	 * shareDialog on every call, so share outcomes are not acted on.
	 */
	@Override
	public void shareOnFacebook(String message,String uniquemessage) {
		if(isInternetAvailable()) {
			ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
			builder.setContentTitle(message);
			builder.setImageUrl(Uri.parse("http://i66.tinypic.com/6eowv5.jpg"));
			builder.setContentDescription(uniquemessage);
			builder.setContentUrl(Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000&hl=en"));

			ShareLinkContent lin = builder.build();
			shareDialog.registerCallback(callbackManager,new FacebookCallback<Object>() {
				@Override
				public void onSuccess(Object o) {

				}

				@Override
				public void onCancel() {

				}

				@Override
				public void onError(FacebookException e) {

				}
			});

			shareDialog.show(lin);

		}else {
			showToast(noInternetMessage);
		}
	}

	@Override
	public void onRateNow() {
		e.e.a_2.i(this, true);
	}

	/**
	 * Sets the message and button on the shared builder on the calling thread, then creates and
	 * shows the dialog on the UI thread of activityContext, which onCreate sets to this activity.
	 */
	void showAlertDialog(String message) {
		alertBuilder.setMessage(message);
		alertBuilder.setNeutralButton("OK", null);
		Log.d("AndroidLauncher","Showing alert dialog: " + message);
		((Activity)activityContext).runOnUiThread(new Runnable(){
			public void run(){
				alertBuilder.create().show();
			}
		});
	}

	/**
	 * Builds an app-invite intent and starts it with request code 0, which onActivityResult
	 * handles as the invite result. When checkPlayServices fails, only its own dialog appears. A
	 * missing handler activity becomes a toast.
	 */
	@Override
	public void sendGoogleInvite() {
		if(checkPlayServices(true)) {
			try {

				AppInviteInvitation.IntentBuilder inviteBuilder = new AppInviteInvitation.IntentBuilder("Send App Invite - Quickstart Invitation");
				inviteBuilder.setMessage("Math Games - Trains your brain to do calculation faster");
				inviteBuilder.setCustomImage(Uri.parse("http://i64.tinypic.com/2582yaw.jpg"));
				inviteBuilder.setCallToActionText("Install");
				Intent intent = inviteBuilder.build();
				startActivityForResult(intent, 0);
			} catch (ActivityNotFoundException anfe) {
				// No GOOGLE+
				showToast("You haven't installed google+ on your device");
			}

		}
	}


	/**
	 * Logs the error and shows it in a dialog. The purchase methods call this from their worker
	 * threads, and showAlertDialog moves the dialog onto the UI thread.
	 */
	void reportBillingError(String errorMessage) {
		Log.e("AndroidLauncher","**** TrivialDrive Error: " + errorMessage);
		showAlertDialog(errorMessage);
	}

	/**
	 * Dispatches results by request code: 0 is the app invite, 1 is the text share from
	 * shareOnGooglePlus, and 9001 is a sign-in account result. Other codes, such as 2001 from
	 * showLeaderboard, are only logged. super is called last so the framework still receives every
	 * result.
	 */
	@Override
	public void onActivityResult(int requestCode, int response, Intent intent)
	{
		Log.i("AndroidLauncher", "onActivityResult - request, response :" + requestCode + "," + response );
		Log.i("AndroidLauncher", "onActivityResult - intent :" + intent );
		if (requestCode == 0 ) {
			if(response != Activity.RESULT_OK) {
				showToast("Google App Invite - Sending Failed");
			} else {
				// Logs how many invitation ids came back with the successful result, using the
				// sent_invitations_fmt format.
				Log.d("AndroidLauncher", getString(R.string.sent_invitations_fmt,
						AppInviteInvitation.getInvitationIds(response, intent).length));
				logEvent("Google App Invite Done");
			}
		} else if (requestCode == 1) {
			if(response != Activity.RESULT_OK) {
				showToast("Google + share Failed");
			} else {
				logEvent("Google Plus Post Done");
			}
		} else if (requestCode == 9001) {

			System.out.println("Testing 1 AndroidLauncher startSignInIntent  onActivity Result");
			Task<GoogleSignInAccount> task =
					GoogleSignIn.getSignedInAccountFromIntent(intent);
			System.out.println("Testing 1 AndroidLauncher startSignInIntent  onActivity Result  A");
			try {
				GoogleSignInAccount account = task.getResult(ApiException.class);
				System.out.println("Testing 1 AndroidLauncher startSignInIntent  onActivity Result  B");

				System.out.println("Testing 1 AndroidLauncher startSignInIntent  onActivity set isSigned to true");

			} catch (ApiException e) {

				String message = e.getMessage();

				System.out.println("Testing 1 AndroidLauncher startSignInIntent  onActivity exception :  " + message);
				if (message == null || message.isEmpty()) {
					message = getString(R.string.signin_other_error);
				}
				// On a failed sign-in the client is dropped, signedIn is cleared and the message shown.
				clearLeaderboardsClient();
				signedIn = false;
				showToast(message);
			}
		}
		super.onActivityResult(requestCode, response, intent);
	}

	/**
	 * The order of steps matters. MainGame is built before initializeForView uses it, and the
	 * billing observers exist before any purchase flag is read. activityContext is set before
	 * sharing or dialogs can run. Views are added as placeholder, then game, then banner, so the
	 * banner draws on top. signInClient is created near the end, just before the silent sign-in
	 * check.
	 */
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		helper = new MainGame(this);

		// This is the key for in-app products.

		inAppSkus = new String[]{"remove_ads"};
		subscriptionSkus = new String[]{"premium_pro"};

		billingDataSource = BillingDataSource.getInstance(getApplication(), inAppSkus,
				subscriptionSkus, null);

		// observeForever registers without a lifecycle owner, so these observers stay active until
		// removed. LiveData delivers the current value, if one is already set, right after
		// registration.
		billingDataSource.isPurchased("remove_ads").observeForever(new Observer<Boolean>() {
			@Override
			public void onChanged(Boolean isPurchased) {
				System.out.println("Testing1 observeForever  isPurchased : " + isPurchased);
				removeAdsPurchased = isPurchased;
				// Hides the banner whatever the value is. A later setBannerVisible(true) shows it again
				// only while neither product is owned.
				hideAdView();
			}
		});

		billingDataSource.isPurchased("premium_pro").observeForever(new Observer<Boolean>() {
			@Override
			public void onChanged(Boolean isPurchased) {
				System.out.println("Testing1 observeForever  isPurchased : " + isPurchased);
				premiumPurchased = isPurchased;

				hideAdView();
			}
		});

		// shareApp, openSocial and showAlertDialog read activityContext, so it must be set in
		// onCreate.
		activityContext  = this;
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		configureGameServices();

		FacebookSdk.sdkInitialize(getApplicationContext());
		AppEventsLogger.activateApp(getApplication());
		callbackManager =  CallbackManager.Factory.create();
		shareDialog = new ShareDialog( this );

		facebookShareHelper = new com.facebook.share.widget.a_2(this);

		facebookShareHelper.registerCallback(callbackManager, new FacebookCallback<Object>() {
			@Override
			public void onSuccess(Object result) {
			}

			@Override
			public void onCancel() {

			}

			@Override
			public void onError(FacebookException error) {

			}
		});

		rootLayout = new RelativeLayout (this);

		// Window features must be requested before setContentView, which is why these calls come
		// ahead of it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		AdView placeholder = createAdPlaceholder();
		rootLayout.addView(placeholder);




		// libGDX builds the game's view from helper and config. It is added after the placeholder,
		// so it covers it.
		View gameView = initializeForView(helper, config);
		rootLayout.addView(gameView);

		// Starts the Mobile Ads SDK. Its completion callback is empty, and the banner request
		// below does not wait for it.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {}
		});

		// Added last so the banner sits above the game view. This call also assigns the adView
		// field that the listener below is attached to.
		rootLayout.addView(createBannerAd());

		adView.setAdListener (

				new AdListener() {
					@Override
					public void onAdClicked() {

					}

					// Banner loaded: show it now if a caller asked for it while it was loading
					@Override
					public void onAdLoaded() {
						adLoaded = true;
						// Shows the banner only if a request came in while it was still loading.
						// Otherwise it stays GONE until setBannerVisible(true) is called.
						if(adPending) {
							setBannerVisible(true);
						}
					}

					@Override
					public void onAdOpened() {

					}
				}
		);

		setContentView (rootLayout);

		// Clears any reminder left by a previous run, so a reminder is only pending after the next
		// showNotification.
		cancelAlarm ();

		// First interstitial load, so an ad can be ready when logMessage asks to show one.
		loadInterstitialAd();

		getResources().getString(R.string.package_name);

		alertBuilder = new AlertDialog.Builder(this);

		// Must exist before startSignIn, initialize or the authentication check below use it.
		signInClient = PlayGames.getGamesSignInClient(this);

		// Checks for an existing authentication without showing UI, and the result lands in
		// onSignInCompleted.
		signInClient.isAuthenticated().addOnCompleteListener(task -> onSignInCompleted(task));
	}

	/**
	 * Clears adLoaded and destroys whichever ad objects exist.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		adLoaded =false;
		if (interstitialAd != null) {
			interstitialAd.destroy();
		}
		if (adView != null) {
			adView.destroy();
		}
	}

	/**
	 * Pauses the banner along with the activity. adView is non-null here because onCreate creates
	 * it unconditionally.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		adView.pause();

	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	/**
	 * Resumes the banner along with the activity. Its visibility is still governed by
	 * setBannerVisible and hideAdView.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		adView.resume();
	}

	@Override
	public void onStart() {
		super.onStart();
		e.e.a_2.d(this);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Sends one screen-view hit named by str through the application's tracker. The application
	 * must be a MathGamesTracker, or the cast throws ClassCastException.
	 */
	@Override
	public void logEvent(String str) {
		MathGamesTracker application = (MathGamesTracker) getApplication();
		Tracker mTracker = application.getTracker();
		mTracker.setScreenName(str);
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	/**
	 * Returns the name stored by loadTopPlayerName. It is null until the first successful load, so
	 * callers check hasGlobalRank first.
	 */
	@Override
	public String getGlobalRank() {
		return topPlayerName;
	}

	/**
	 * Shares the store link. It targets the first installed of the two named messaging packages by
	 * setting the package on the intent, and otherwise uses an open chooser. Each branch logs a
	 * different analytics event.
	 */
	@Override
	public void openSocial() {

		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("text/plain");
		String shareBody = "Math Games. Interesting !!!  https://play.google.com/store/apps/details?id=" + activityContext.getPackageName();
		boolean isAppInstalled = false;
		if (isPackageInstalled("com.whatsapp")) {
			logEvent("Start screen sharing Via Whatsapp clicked");
			isAppInstalled = true;
			share.setPackage("com.whatsapp");
		} else if(isPackageInstalled("com.viber.voip")) {
			logEvent("Start screen sharing Via Viber clicked");
			isAppInstalled = true;
			share.setPackage("com.viber.voip");
		}

		if(isAppInstalled) {
			share.putExtra(Intent.EXTRA_TEXT, shareBody);
			startActivity(Intent.createChooser(share, "Share with"));
		} else {
			logEvent("Start screen sharing via different medium choosing clicked");
			share.putExtra(Intent.EXTRA_TEXT, shareBody);
			startActivity(Intent.createChooser(share, "Share using"));
		}

	}

	/**
	 * Same flow as purchasePremium, but for the in-app product. The result reaches
	 * removeAdsPurchased through its observer, which also hides the banner.
	 */
	@Override
	public void purchaseRemoveAds() {
		logEvent("remove_ads");
		Log.d("AndroidLauncher", "Launching purchase flow for Ads Free Game.");
		try {
			Thread startThrad = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						billingDataSource.launchBillingFlow(AndroidLauncher.this, "remove_ads");
					} catch (Exception e) {
						reportBillingError("In-App Billing is not supported on your device yet. Sorry!");
						e.printStackTrace();
					}
				}
			});
			startThrad.start();
		} catch (Exception e) {
			Log.d("AndroidLauncher", "buyItem Exception REMOVE_ADS: " + e);
		}

	}

	/**
	 * muted true asks to show the banner and false to hide it. Nothing happens while either
	 * product is owned, and offline the banner is hidden. Online, true shows the banner if loaded
	 * or sets adPending if not, and false clears adPending and hides. For example, a true call
	 * before loading finishes sets adPending, and onAdLoaded then repeats the call so the banner
	 * appears.
	 */
	@Override
	public void setBannerVisible(boolean muted) {
		boolean isInstalled = isInstalled("remove_ads");
		boolean isPremium = isInstalled("premium_pro");
		boolean isNetworkAvailable = isNetworkAvailable2();

		if(!isInstalled && !isPremium) {

			if(isNetworkAvailable) {
				if(muted) {
					// The banner loads asynchronously. If it is asked for before loading finishes,
					// the request is remembered in adPending, and the listener's load callback
					// calls setBannerVisible(true) again.
					if(!adLoaded) {
						adPending = true;
					} else {
						adPending = false;
						// Skips posting when the banner is already visible. resume undoes the
						// pause applied when it was hidden.
						if(adView.getVisibility()!=AdView.VISIBLE) {

							try {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										adView.resume();
										adView.setVisibility(AdView.VISIBLE);
									}
								});
							} catch (Exception ex) {

								;
							}


						}
					}
					return;
				} else {
					adPending = false;

				}
			}
			hideAdView();
		}



	}

	/**
	 * Resolves the leaderboard, then submits the score only when signed in, and on success fetches
	 * the top player. When not signed in, nothing is sent and hasGlobalRank stays false. A failed
	 * submission has no listener here, so it also leaves hasGlobalRank false.
	 */
	@Override
	public void submitScore(String leaderBoard, String operation, int level, int score) {
		// Reset before submitting so that hasGlobalRank reports false until the top score for this
		// leaderboard has arrived.
		leaderboardReady = false;
		// This also stores the id in leaderboardId, which showLeaderboard and loadTopPlayerName
		// read later. The last resolved id is therefore the one they use.
		String leaderBoardID =resolveLeaderboardId(leaderBoard,operation, level);
		System.out.println("Testing 1 isSignedIn () : " + isSignedIn2());
		if(isSignedIn2()) {
			System.out.println("Testing 1 AndroidLauncher going to submit now");
			PlayGames.getLeaderboardsClient(AndroidLauncher.this).submitScoreImmediate(leaderBoardID,score)
					.addOnSuccessListener(new OnSuccessListener<ScoreSubmissionData>() {
						@Override
						public void onSuccess(ScoreSubmissionData result) {

							System.out.println("Testing 1 AndroidLauncher Submit success");
							loadTopPlayerName();

						}

					});

		}
	}

	@Override
	public boolean hasGlobalRank() {
		// True only after a submitScore submission has been followed by a successful top-score
		// load.
		return leaderboardReady;

	}

	/**
	 * Opens a mail compose intent with text as the subject and an empty body. An installed
	 * activity that passes the test below is targeted directly. Otherwise a chooser is shown, and
	 * a missing handler becomes a toast.
	 */
	@Override
	public void sendEmail(String text) {
		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mathgames.example"});

		emailIntent.putExtra(Intent.EXTRA_SUBJECT, text);

		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");

		final PackageManager pm = getPackageManager();
		final List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);
		ResolveInfo best = null;
		// Prefer the first Gmail activity found
		for(final ResolveInfo info : matches)
			if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail")) {
				best = info;
				break;
			}
		// setClassName makes the intent explicit, so startActivity opens that activity directly
		// without a chooser.
		if (best != null)
			emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
		if(best !=null) {
			startActivity(emailIntent);
		} else {
			try {
				startActivity(Intent.createChooser(emailIntent,"Choose an Email client :"));
			}
			catch (android.content.ActivityNotFoundException anfe) {
				Toast.makeText(AndroidLauncher.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
			}
		}

	}



}
