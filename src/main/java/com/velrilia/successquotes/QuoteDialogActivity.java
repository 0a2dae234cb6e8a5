/*
 * Shows one quote in a dialog-styled screen and lets the user share it or mark it as a favorite.
 * The quote is found by an id taken either from the saved quote-of-the-day preference or from the
 * launching intent. onCreate fills the fields, sets up an optional random background, the author
 * picture, a banner ad and the click listeners. All share paths except Twitter send one message:
 * the quote in double quotes, a separator line, a fixed line and the link resource. Twitter posts
 * run in an AsyncTask using OAuth tokens from preferences, and Facebook posts go through the
 * active session. The database is opened in onCreate and onResume and closed in onPause and
 * onDestroy.
 */
package com.velrilia.successquotes;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import hadith.bilal.app.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Random;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.ConfigurationBuilder;

public class QuoteDialogActivity extends Activity {

	/**
	 * Data access object used for the quote lookup, the settings row and favorite updates;
	 * reopened in onResume and closed in onPause and onDestroy.
	 */
	DAO db;
	/**
	 * Cursor over the single quote row; its values are copied into the qu* fields before it is
	 * closed at the end of onCreate.
	 */
	Cursor c;
	/**
	 * Cursor over the settings row; only its background column is read.
	 */
	Cursor c2;
	/**
	 * Loads the author picture from the site URL when it is not bundled in assets.
	 */
	private ImageLoader imgLoader;
	// alert dialog manager
	AlertDialogManager alert = new AlertDialogManager();
	// Connection detector
	private ConnectionDetector cd;
	/**
	 * Base URL from resources; the author picture path is appended to it.
	 */
	String siteUrl;
	String auPictureDir;
	/**
	 * A value of 0 means the author picture is read from the bundled authors_pics assets; any
	 * other value makes it load from the site.
	 */
	int auPictureSDCard;
	// Progress Dialog
	ProgressDialog pDialog;
	// Twitter corresponding data
	static String PREFERENCE_NAME = "twitter_oauth";
	/**
	 * These keys read the stored Twitter access token, token secret and login flag from
	 * twitterPreferences.
	 */
	static final String PREF_KEY_OAUTH_TOKEN = "oauth_token";
	static final String PREF_KEY_OAUTH_SECRET = "oauth_token_secret";
	static final String PREF_KEY_TWITTER_LOGIN = "isTwitterLogedIn";

	/**
	 * Consumer credentials read from string resources in onCreate and passed to the twitter4j
	 * configuration for each post.
	 */
	String TWITTER_CONSUMER_KEY;
	String TWITTER_CONSUMER_SECRET;

	// Facebook Related Data
	static final String PREF_KEY_FACEBOOK_LOGIN = "isFacebookLogedIn";
	/**
	 * Forwards the lifecycle callbacks of this activity to the Facebook session handling.
	 */
	private UiLifecycleHelper uiHelper;
	/**
	 * The one permission that PublishToFeedInBackground checks against the session's granted
	 * permissions.
	 */
	private static final List<String> PERMISSIONS = Arrays
			.asList("publish_actions");
	private static final String PENDING_PUBLISH_KEY = "pendingPublishReauthorization";
	/**
	 * Set to true when publish permission has to be requested, and written to the saved state
	 * under PENDING_PUBLISH_KEY.
	 */
	private boolean pendingPublishReauthorization = false;
	ImageView whatsapp;
	ImageView facebook;
	AdRequest ad_request = new AdRequest.Builder().build();

	// shared prefernce
	private SharedPreferences mSharedPreferences;
	/**
	 * Static, but reassigned on every onCreate; it holds the Facebook login flag.
	 */
	private static SharedPreferences facebookPreferences;

	private static SharedPreferences twitterPreferences;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imgLoader = new ImageLoader(this);
		TWITTER_CONSUMER_KEY = getResources().getString(
				R.string.TWITTER_CONSUMER_KEY);
		TWITTER_CONSUMER_SECRET = getResources().getString(
				R.string.TWITTER_CONSUMER_SECRET);

		// update facebook session information
		uiHelper = new UiLifecycleHelper(this, callback);
		// The Facebook session state has to be restored from savedInstanceState here. The callback
		// field is set during construction, so it is ready when this runs.
		uiHelper.onCreate(savedInstanceState);
		// check shared preference
		mSharedPreferences = getApplicationContext().getSharedPreferences(
				"MyPref", MODE_PRIVATE);
		// Three separate preference files are used: MyPref holds the quote-of-the-day id, and the
		// other two hold the Facebook and Twitter login data.
		facebookPreferences = getApplicationContext().getSharedPreferences(
				"facebookPref", MODE_PRIVATE);
		twitterPreferences = getApplicationContext().getSharedPreferences(
				"twitterPref", MODE_PRIVATE);
		// The database must be open before the two queries below.
		db = new DAO(this);
		db.open();
		c2 = db.getSettings();
		// An isQOTD extra equal to 1 takes the id from the QOTD preference, with an empty-string
		// default; any other value takes the QuoteId extra.
		if (getIntent().getIntExtra("isQOTD", 0) == 1) {
			c = db.getOneQuote(mSharedPreferences.getString("QOTD", ""));
		} else {
			Intent intent = this.getIntent();
			c = db.getOneQuote(intent.getStringExtra("QuoteId"));
		}
		// When no quote row matches, no layout is set and no listeners are attached; only the two
		// cursors are closed.
		if (c.getCount() != 0) {
			// The no-title feature has to be requested before setContentView, or the framework
			// throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.quote_dialog);

			// A background setting of "1", in any letter case, turns on a random background image.
			if (c2.getString(c2.getColumnIndex("background"))
					.equalsIgnoreCase("1")) {
				// nextInt(20) returns 0 to 19, so idNum is 1 to 20. For example, a draw of 7 opens
				// backgrounds/8.jpg.
				Random rand = new Random();
				// generate random integers in range 1 to 20
				int idNum = rand.nextInt(20) + 1; // generate random number to
													// use it as the background
													// image
				RelativeLayout background = (RelativeLayout) findViewById(R.id.RelativeLayout1);
				// The shadow views are hidden before the asset is opened, so they stay hidden even
				// if the image fails to load and only a stack trace is printed.
				try {
					View topShadow = this.findViewById(R.id.topShadow);
					View bottomShadow = this.findViewById(R.id.bottomShadow);
					topShadow.setVisibility(View.INVISIBLE);
					bottomShadow.setVisibility(View.INVISIBLE);
					Drawable d = Drawable.createFromStream(getAssets().open(
							"backgrounds/" + idNum + ".jpg"),
							null);
					// setBackgroundDrawable is deprecated, which is why onCreate carries the
					// deprecation suppression.
					background.setBackgroundDrawable(d);
				} catch (IOException e1) {
					e1.printStackTrace();
				}

			}
			// Columns are looked up by the KEY_ names defined at the end of the class.
			quText = c.getString(c.getColumnIndex(KEY_TEXT));
			quAuthor = c.getString(c.getColumnIndex(KEY_AUTHOR));
			quPicture = c.getString(c.getColumnIndex(KEY_PICTURE));
			auPictureSDCard = c.getInt(c.getColumnIndex(KEY_PICTURE_SDCARD));
			quFavorite = c.getString(c.getColumnIndex(KEY_FAVORITE));

			text = (TextView) findViewById(R.id.text);
			// Loads a custom font from assets for the quote text.
			tf = Typeface.createFromAsset(getAssets(), "fonts/vijaya.ttf");
			text.setTypeface(tf);
			author = (TextView) findViewById(R.id.author);
			picture = (ImageView) findViewById(R.id.picture);
			whatsapp = (ImageView) findViewById(R.id.imageButton1);
			facebook = (ImageView) findViewById(R.id.imageButton2);
			// Makes links in the quote text clickable.
			text.setMovementMethod(LinkMovementMethod.getInstance());

			// Only an opening quote mark is added here. The author view is filled in later, by the
			// share handlers.
			text.setText("\"" + quText.trim());

			  AdView ad = (AdView) findViewById(R.id.adView);
			ad.loadAd(new AdRequest.Builder().build());
			// Bundled picture: the file name from the row is opened under authors_pics in assets
			// and decoded into a bitmap.
			if (auPictureSDCard == 0) {
				AssetManager assetManager = getAssets();
				InputStream istr = null;

				try {
					istr = assetManager.open("authors_pics/" + quPicture);
				} catch (IOException e) {
					Log.e("assets", assetManager.toString());
					e.printStackTrace();
				}

				Bitmap bmp = BitmapFactory.decodeStream(istr);

				picture.setImageBitmap(bmp);
			} else {
				// For a picture named a.jpg, the URL becomes siteUrl +
				// "global/uploads/authors/a.jpg".
				siteUrl = getResources().getString(R.string.siteUrl);
				auPictureDir = siteUrl + "global/uploads/authors/";
				imgLoader.DisplayImage(auPictureDir + quPicture, picture);
			}
			if (auPictureSDCard == 0) {
				AssetManager assetManager = getAssets();
				InputStream istr = null;

				try {
					istr = assetManager.open("authors_pics/" + quPicture);
				} catch (IOException e) {
					Log.e("assets", assetManager.toString());
					e.printStackTrace();
				}

				Bitmap bmp = BitmapFactory.decodeStream(istr);

				picture.setImageBitmap(bmp);
			}
			// The close button just finishes the activity.
			ImageButton dismiss = (ImageButton) findViewById(R.id.close);

			dismiss.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});

			ActionItem facebookAction = new ActionItem();
			facebookAction.setTitle("Facebook");
			facebookAction.setIcon(getResources().getDrawable(R.drawable.facebook));
			ActionItem twitter = new ActionItem();
			twitter.setTitle("Twitter");
			twitter.setIcon(getResources().getDrawable(R.drawable.twitter));
			ActionItem whatsappAction = new ActionItem();
			whatsappAction.setTitle("WhatsApp");
			whatsappAction.setIcon(getResources().getDrawable(R.drawable.whatsapp));
			ActionItem message = new ActionItem();
			message.setTitle("SMS");
			message.setIcon(getResources().getDrawable(R.drawable.message));
			ActionItem email = new ActionItem();
			email.setTitle("Email");
			email.setIcon(getResources().getDrawable(R.drawable.email));
			ActionItem copy = new ActionItem();
			copy.setTitle("Copy");
			copy.setIcon(getResources().getDrawable(R.drawable.copy));
			// The order of the addActionItem calls below sets the positions 0 to 5 that the click
			// listener tests: Facebook, Twitter, package share, SMS, email, copy.
			final QuickAction mQuickAction = new QuickAction(this);

			mQuickAction.addActionItem(facebookAction);
			mQuickAction.addActionItem(twitter);
			mQuickAction.addActionItem(whatsappAction);
			mQuickAction.addActionItem(message);
			mQuickAction.addActionItem(email);
			mQuickAction.addActionItem(copy);
			// setup the action item click listener
			mQuickAction
					.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
						@SuppressWarnings("deprecation")
						public void onItemClick(int pos) {
							// The quote is rebuilt on every click as text, " - ", author. For
							// example, "Be bold" by X becomes "Be bold - X".
							quote = quText + " - " + quAuthor;
							cd = new ConnectionDetector(
									getApplicationContext());
							// facebook sharing
							if (pos == 0) { // Facebook item selected
								// Posts the full message. The link resource is passed through
								// Html.fromHtml, so the message gets its text form rather than the
								// markup.
								PublishToFeedInBackground("\"" + quote.trim()
										+ "\"\n==========================================\n"+"\u12ed\u1205\u1295 \u1210\u12f2\u1235 \u12eb\u1308\u1299\u12cd\u1275 \u12a8 \u12a2\u1275\u12ee \u1262\u120b\u120d \u1203\u12f2\u1235 \u12a0\u1355 \u1290\u12c9 \u12a8\u1273\u127d \u12eb\u1208\u12c9\u1295 \u120a\u1295\u12ad \u12a8\u134d\u1270\u12c9 \u1355\u122e\u130d\u122b\u1219\u1295 \u1208 \u12a5\u122d\u1236\u121d \u12eb\u12c8\u122d\u12f1\n"
										+ Html.fromHtml(getResources()
												.getString(R.string.urltoload)));
								// Each share path also shows the author under the quote once it
								// runs.
								author.setText("- " + quAuthor.trim());
							}
							// twitter sharing
							else if (pos == 1) {
								// Twitter item selected
								// update status in twitter
								if (quote.length() <= 140) {
									// The checks run in this order: length, then connectivity,
									// then the stored login flag. A 150-character quote gets the
									// limit alert before any network check.
									if (!cd.isConnectingToInternet()) {
										alert.showAlertDialog(
												QuoteDialogActivity.this,
												"Internet Connection Error",
												"Please connect to working Internet connection",
												false);
									} else {
										// check if logged in already
										if (!isTwitterLoggedInAlready()) {
											alert.showAlertDialog(
													QuoteDialogActivity.this,
													"Login !",
													"You must first login to twitter from settings",
													false);
										} else {
											// Only "text - author" is posted to Twitter, without
											// the separator and link that the other paths add.
											new updateTwitterStatus()
													.execute(quote);
										}
									}
								} else {
									alert.showAlertDialog(
											QuoteDialogActivity.this,
											"140-Character limit!",
											"Sorry, You can't publish this status on twitter because it is longer than 140 character",
											false);
								}
							}
							// WhatsApp sharing
							else if (pos == 2) { // WhatsApp item selected

								// A plain-text send intent is limited to one app package by
								// setPackage, and then wrapped in a chooser.
								Intent whtIntent = new Intent(
										Intent.ACTION_SEND);
								whtIntent.setType("text/plain");
								whtIntent.setPackage("com.whatsapp");
								if (whtIntent != null) {
									whtIntent
											.putExtra(
													Intent.EXTRA_TEXT,
													"\"" + quote.trim()
															+ "\"\n==========================================\n"
															+"\u12ed\u1205\u1295 \u1210\u12f2\u1235 \u12eb\u1308\u1299\u12cd\u1275 \u12a8 \u12a2\u1275\u12ee \u1262\u120b\u120d \u1203\u12f2\u1235 \u12a0\u1355 \u1290\u12c9 \u12a8\u1273\u127d \u12eb\u1208\u12c9\u1295 \u120a\u1295\u12ad \u12a8\u134d\u1270\u12c9 \u1355\u122e\u130d\u122b\u1219\u1295 \u1208 \u12a5\u122d\u1236\u121d \u12eb\u12c8\u122d\u12f1\n"
															+ Html.fromHtml(getResources()
																			.getString(
																					R.string.urltoload)));
									author.setText("- " + quAuthor.trim());
									startActivity(Intent.createChooser(
											whtIntent, "Share with"));
								}
							} else if (pos == 3) { // Message item selected
								// The SMS composer is opened with ACTION_VIEW, the sms_body extra
								// and the mms-sms MIME type.
								Intent smsIntent = new Intent(
										android.content.Intent.ACTION_VIEW);
								smsIntent
										.putExtra(
												"sms_body",
												"\""
														+ quote.trim()
														+ "\"\n==========================================\n"
														+"\u12ed\u1205\u1295 \u1210\u12f2\u1235 \u12eb\u1308\u1299\u12cd\u1275 \u12a8 \u12a2\u1275\u12ee \u1262\u120b\u120d \u1203\u12f2\u1235 \u12a0\u1355 \u1290\u12c9 \u12a8\u1273\u127d \u12eb\u1208\u12c9\u1295 \u120a\u1295\u12ad \u12a8\u134d\u1270\u12c9 \u1355\u122e\u130d\u122b\u1219\u1295 \u1208 \u12a5\u122d\u1236\u121d \u12eb\u12c8\u122d\u12f1\n"
														+ Html.fromHtml(getResources().getString(
																R.string.urltoload)));
								author.setText("- " + quAuthor.trim());
								smsIntent.setType("vnd.android-dir/mms-sms");
								startActivity(smsIntent);

							} else if (pos == 4) { // email item selected
								// The email intent carries a fixed subject and the full message as
								// its body.
								final Intent emailIntent = new Intent(
										android.content.Intent.ACTION_SEND);
								emailIntent.setType("plain/text");
								emailIntent.putExtra(
										android.content.Intent.EXTRA_SUBJECT,
										"Success Quotes");
								emailIntent
										.putExtra(
												android.content.Intent.EXTRA_TEXT,
												"\""
														+ quote.trim()
														+ "\"\n==========================================\n"
														+"\u12ed\u1205\u1295 \u1210\u12f2\u1235 \u12eb\u1308\u1299\u12cd\u1275 \u12a8 \u12a2\u1275\u12ee \u1262\u120b\u120d \u1203\u12f2\u1235 \u12a0\u1355 \u1290\u12c9 \u12a8\u1273\u127d \u12eb\u1208\u12c9\u1295 \u120a\u1295\u12ad \u12a8\u134d\u1270\u12c9 \u1355\u122e\u130d\u122b\u1219\u1295 \u1208 \u12a5\u122d\u1236\u121d \u12eb\u12c8\u122d\u12f1\n"
														+ Html.fromHtml(getResources()
																		.getString(
																				R.string.urltoload)));
								author.setText("- " + quAuthor.trim());
								startActivity(emailIntent);

							} else if (pos == 5) { // Copy item selected
								// Copies the same full message, with the API-level split handled
								// in copyToClipBoard.
								copyToClipBoard("\""
										+ quote.trim()
										+ "\"\n==========================================\n"
										+"\u12ed\u1205\u1295 \u1210\u12f2\u1235 \u12eb\u1308\u1299\u12cd\u1275 \u12a8 \u12a2\u1275\u12ee \u1262\u120b\u120d \u1203\u12f2\u1235 \u12a0\u1355 \u1290\u12c9 \u12a8\u1273\u127d \u12eb\u1208\u12c9\u1295 \u120a\u1295\u12ad \u12a8\u134d\u1270\u12c9 \u1355\u122e\u130d\u122b\u1219\u1295 \u1208 \u12a5\u122d\u1236\u121d \u12eb\u12c8\u122d\u12f1\n"
										+ Html.fromHtml(getResources().getString(
												R.string.urltoload)));
								author.setText("- " + quAuthor.trim());
							}
						}
					});

			// The share button opens the action popup anchored at the button itself.
			ImageButton share = (ImageButton) findViewById(R.id.share);
			share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mQuickAction.show(v);
					mQuickAction.setAnimStyle(3);
				}
			});

			// The initial star icon comes from the stored favorite value: "0" shows it off, and
			// any other value shows it on.
			ImageButton star = (ImageButton) findViewById(R.id.star);
			isFavorite = quFavorite;
			if (isFavorite.equals("0")) {
				star.setImageResource(R.drawable.star_off);
			} else {
				star.setImageResource(R.drawable.star_on);
			}
			// Each tap flips isFavorite between "0" and "1", updates the icon and writes the flag
			// for the same id that was used for the lookup.
			star.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isFavorite.equals("0")) {
						isFavorite = "1";
						star.setImageResource(R.drawable.star_on);
					} else {
						isFavorite = "0";
						star.setImageResource(R.drawable.star_off);
					}

					if (getIntent().getIntExtra("isQOTD", 0) == 1) {
						db.addOrRemoveFavorites(mSharedPreferences.getString(
								"QOTD", ""), isFavorite);
					} else {
						db.addOrRemoveFavorites(getIntent().getStringExtra(
								"QuoteId"), isFavorite);
						// When the screen was opened from the list of type 2 and the quote is
						// unfavorited, that list is reopened with CLEAR_TOP and no animation, and
						// this activity finishes first.
						if (getIntent().getIntExtra("quotesType", 0) == 2) {
							if (isFavorite.equals("0")) {
								Intent i = new Intent(QuoteDialogActivity.this,
										QuotesActivity.class);
								i.putExtra("quotesType", 2);
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
								finish();
								startActivity(i);
							}
						}
					}

				}
			});

			// This shortcut shares only the quote text, without the author, unlike the menu item
			// at position 2.
			whatsapp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Log.i("quotes", quText.trim());

					Intent whtIntent = new Intent(Intent.ACTION_SEND);
					whtIntent.setType("text/plain");
					whtIntent.setPackage("com.whatsapp");
					if (whtIntent != null) {
						whtIntent
								.putExtra(
										Intent.EXTRA_TEXT,
										"\"" + quText.trim()
												+ "\"\n==========================================\n"
												+"\u12ed\u1205\u1295 \u1210\u12f2\u1235 \u12eb\u1308\u1299\u12cd\u1275 \u12a8 \u12a2\u1275\u12ee \u1262\u120b\u120d \u1203\u12f2\u1235 \u12a0\u1355 \u1290\u12c9 \u12a8\u1273\u127d \u12eb\u1208\u12c9\u1295 \u120a\u1295\u12ad \u12a8\u134d\u1270\u12c9 \u1355\u122e\u130d\u122b\u1219\u1295 \u1208 \u12a5\u122d\u1236\u121d \u12eb\u12c8\u122d\u12f1\n"
												+ Html.fromHtml(getResources()
																.getString(
																		R.string.urltoload)));
						author.setText("- " + quAuthor.trim());
						startActivity(Intent
								.createChooser(whtIntent, "Share with"));
					}

				}
			});

			// This shortcut posts only the quote text to Facebook, without the author.
			facebook.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PublishToFeedInBackground("\"" + quText.trim()
							+ "\"\n==========================================\n"
							+"\u12ed\u1205\u1295 \u1210\u12f2\u1235 \u12eb\u1308\u1299\u12cd\u1275 \u12a8 \u12a2\u1275\u12ee \u1262\u120b\u120d \u1203\u12f2\u1235 \u12a0\u1355 \u1290\u12c9 \u12a8\u1273\u127d \u12eb\u1208\u12c9\u1295 \u120a\u1295\u12ad \u12a8\u134d\u1270\u12c9 \u1355\u122e\u130d\u122b\u1219\u1295 \u1208 \u12a5\u122d\u1236\u121d \u12eb\u12c8\u122d\u12f1\n"
							+ Html.fromHtml(getResources().getString(R.string.urltoload)));
				}
			});

		}
		// Both cursors are closed on every path; all their values have already been copied into
		// fields.
		c.close();
		c2.close();
	}

	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void copyToClipBoard(String quote) {
		// Below Honeycomb the older text clipboard takes a plain string. From Honeycomb on, a
		// ClipData labelled copyQuote is set as the primary clip.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			clipboard.setText(quote);
		} else {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("copyQuote", quote);
			clipboard.setPrimaryClip(clip);
		}
	}

	/**
	 * Fields filled in onCreate and read by the click listeners after onCreate has returned.
	 */
	ImageView picture;
	TextView text;
	TextView author;
	Typeface tf;
	String quAuthor;
	String quText;
	String quPicture;
	String quFavorite;
	String quote;
	/**
	 * The current favorite state, "0" or "1", toggled by the star button.
	 */
	String isFavorite;

	/**
	 * function to verify login details in sharedpref
	 * */
	private boolean isTwitterLoggedInAlready() {
		// return twitter login status from Shared Preferences
		return twitterPreferences.getBoolean(PREF_KEY_TWITTER_LOGIN, false);
	}

	/**
	 * Function to update status on twitter
	 * */
	class updateTwitterStatus extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			// The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
			super.onPreExecute();
			pDialog = new ProgressDialog(QuoteDialogActivity.this);
			pDialog.setMessage("Updating to twitter...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		 * Posting the status to twitter
		 * */
		protected String doInBackground(String... args) {
			// args[0] is the "text - author" string passed at the execute call.
			Log.d("Tweet Text", "> " + args[0]);
			String status = args[0];
			try {
				ConfigurationBuilder builder = new ConfigurationBuilder();
				builder.setOAuthConsumerKey(TWITTER_CONSUMER_KEY);
				builder.setOAuthConsumerSecret(TWITTER_CONSUMER_SECRET);

				// Access Token
				String access_token = twitterPreferences.getString(
						PREF_KEY_OAUTH_TOKEN, "");
				// Access Token Secret
				String access_token_secret = twitterPreferences.getString(
						PREF_KEY_OAUTH_SECRET, "");

				AccessToken accessToken = new AccessToken(access_token,
						access_token_secret);
				// A new Twitter client is built for each post from the consumer credentials and
				// the stored access token.
				Twitter twitter = new TwitterFactory(builder.build())
						.getInstance(accessToken);

				// Update status
				twitter4j.Status response = twitter.updateStatus(status);

				Log.d("Status", "> " + response.getText());
			} catch (TwitterException e) {
				// Error in updating status
				Log.d("Twitter Update Error", e.getMessage());
				e.printStackTrace();
				// The returned message reaches onPostExecute; a null result means the post
				// succeeded.
				return e.getMessage();
			}
			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog and show
		 * the data in UI Always use runOnUiThread(new Runnable()) to update UI
		 * from background thread, otherwise you will get error
		 **/
		protected void onPostExecute(final String error) {
			// dismiss the dialog
			pDialog.dismiss();
			// The toast shows the error message if there is one, and the success text otherwise.
			runOnUiThread(new Runnable() {
				public void run() {
					// updating twitter status, or showing why it failed
					Toast.makeText(getApplicationContext(),
							error != null ? error
									: "Quote has been published successfully",
							Toast.LENGTH_SHORT).show();

				}
			});
		}
	}

	/**
	 * Passes every Facebook session change to onSessionStateChange, which only logs it.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	};

	// check if the app has permission to publish to the user's feed
	/**
	 * Publishes the current quote to facebook; it only works when the user
	 * has logged in to facebook and the account accepts the publish permission
	 **/
	private void PublishToFeedInBackground(String message) {
		// Posting goes ahead only with an active session that is either open or marked as logged
		// in by the stored Facebook flag; otherwise a login alert is shown.
		Session session = Session.getActiveSession();
		if (session != null && (session.isOpened()
				|| facebookPreferences.getBoolean(PREF_KEY_FACEBOOK_LOGIN,
						false))) {
			Toast.makeText(QuoteDialogActivity.this,
					"Updating to facebook...", Toast.LENGTH_LONG).show();
			// Only logs the current session state.
			onSessionStateChange(session, session.getState(), null);
			List<String> permissions = session.getPermissions();
			// If publish_actions is missing, new permissions are requested and the method returns.
			// The message is not posted in this call.
			if (!isSubsetOf(PERMISSIONS, permissions)) {
				pendingPublishReauthorization = true;
				Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(
						this, PERMISSIONS);
				session.requestNewPublishPermissions(newPermissionsRequest);
				return;
			}
			// The message goes as the "message" parameter of a POST to me/feed. The callback shows
			// either the error text or a success toast.
			Bundle postParams = new Bundle();
			postParams.putString("message", message);

			Request.Callback callback = new Request.Callback() {
				public void onCompleted(Response response) {
					FacebookRequestError error = response.getError();
					if (error != null) {
						Toast.makeText(QuoteDialogActivity.this,
								error.getErrorMessage(), Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(QuoteDialogActivity.this,
								"Quote has been published successfully",
								Toast.LENGTH_LONG).show();
					}
				}
			};

			Request request = new Request(session, "me/feed", postParams,
					HttpMethod.POST, callback);

			// The request runs through the SDK's AsyncTask, so the network call happens off the UI
			// thread.
			RequestAsyncTask task = new RequestAsyncTask(request);
			task.execute();
		} else {
			// We need an open facebook session first
			alert.showAlertDialog(QuoteDialogActivity.this, "Login !",
					"You must first login to facebook from settings", false);
		}
	}

	/**
	 * Returns true when every element of subset is in superset, and true for an empty subset. For
	 * example, [publish_actions] against [public_profile] gives false.
	 */
	private boolean isSubsetOf(Collection<String> subset,
			Collection<String> superset) {
		for (String string : subset) {
			if (!superset.contains(string)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the login or permission result to the active session and to uiHelper, so the
		// session sees any permission change.
		Session.getActiveSession().onActivityResult(QuoteDialogActivity.this,
				requestCode, resultCode, data);
		uiHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the pending-reauthorization flag across recreation of the activity.
		outState.putBoolean(PENDING_PUBLISH_KEY, pendingPublishReauthorization);
		uiHelper.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		// Reopens the database that onPause closed, so the star button can still write favorites.
		db.open();
		super.onResume();
		uiHelper.onResume();
	}

	private void onSessionStateChange(Session session, SessionState state,
			Exception exception) {
		// Only logs whether the session opened or closed; nothing else depends on it here.
		if (state.isOpened())
			Log.i("tag", "Logged in...");
		else if (state.isClosed()) {
			Log.i("tag", "Logged out...");
		}
	}

	@Override
	protected void onPause() {
		// Closes the database whenever the activity leaves the foreground; onResume reopens it.
		db.closeDatabase();
		super.onPause();
		uiHelper.onPause();
	}

	@Override
	public void onDestroy() {
		// Closes the database again on destroy, after the close already done in onPause.
		db.closeDatabase();
		super.onDestroy();
		uiHelper.onDestroy();
	}

	static final String KEY_ID = "_id";
	/**
	 * Column names read with getColumnIndex from the quote cursor in onCreate.
	 */
	static final String KEY_TEXT = "qu_text";
	static final String KEY_AUTHOR = "au_name";
	static final String KEY_PICTURE = "au_picture";
	static final String KEY_FAVORITE = "qu_favorite";
	static final String KEY_PICTURE_SDCARD = "au_picture_sdcard";

	// Twitter oauth urls
	static final String URL_TWITTER_AUTH = "auth_url";
	static final String URL_TWITTER_OAUTH_VERIFIER = "oauth_verifier";
	static final String URL_TWITTER_OAUTH_TOKEN = "oauth_token";

}
