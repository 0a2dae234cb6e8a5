/*
 * Robolectric tests of the quote dialog, driven through its views. Each test opens the dialog on a
 * seeded quote id, then clicks the share button, an item of its popup or another button. It then
 * checks the text, intents, alerts, toasts or logs that follow. Network work is checked against
 * local HTTP servers and through waitFor, which keeps running the main looper until background
 * results are posted back. Logins are faked by writing the preference flags and tokens the dialog
 * reads.
 */
package com.velrilia.successquotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.Session;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import hadith.bilal.app.R;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import twitterapi.TwitterApiStub;

@RunWith(RobolectricTestRunner.class)
public class QuoteDialogActivityTest {

	/**
	 * Seeded text of quote 1. SHARED_FIRST is the prefix every share message of it starts with:
	 * the text and author inside quote marks, then a newline.
	 */
	static final String FIRST = "Small steps taken every day carry you further than one big leap you keep putting off.";
	static final String SHARED_FIRST = "\"" + FIRST + " - Amara Okafor\"\n";

	/**
	 * Starts the dialog with only a QuoteId extra and takes it through create, start and resume,
	 * so its views are ready to click.
	 */
	static QuoteDialogActivity open(String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuoteDialogActivity.class)
				.putExtra("QuoteId", id);
		return Robolectric.buildActivity(QuoteDialogActivity.class, intent).setup().get();
	}

	static PopupWindow openShareMenu(QuoteDialogActivity dialog) {
		dialog.findViewById(R.id.share).performClick();
		// The popup shown by the share click is the latest one the application has seen.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/**
	 * Positions follow the order the items were added: 0 Facebook, 1 Twitter, 2 WhatsApp, 3 SMS, 4
	 * Email, 5 Copy.
	 */
	static void tapShareItem(QuoteDialogActivity dialog, int pos) {
		((LinearLayout) openShareMenu(dialog).getContentView()).getChildAt(pos).performClick();
	}

	/**
	 * Polls up to 400 times, 25 ms apart, about ten seconds in all. Idling the main looper lets
	 * posted work run, such as a handler post or an AsyncTask's onPostExecute. The final assert
	 * fails the test if the condition never held.
	 */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 400 && !condition.call(); i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(condition.call());
	}

	static Callable<Boolean> toastShown(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		};
	}

	static CharSequence latestAlertTitle() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle();
	}

	/**
	 * Writes the logged-in flag under the given key plus a token pair, so the share paths get past
	 * their login check.
	 */
	static void login(String prefs, String key) {
		RuntimeEnvironment.getApplication().getSharedPreferences(prefs, 0).edit()
				.putBoolean(key, true).putString("oauth_token", "42-token")
				.putString("oauth_token_secret", "secret").commit();
	}

	@Test
	public void showsStoredQuoteWithAssetPictureAndClosesOrStaysEmptyForUnknownId() {
		// Quote 1's author has the picture-from-site flag 0, so the picture is there at once, with
		// no download to wait for.
		QuoteDialogActivity dialog = open("1");
		assertEquals("\"" + FIRST, ((TextView) dialog.findViewById(R.id.text)).getText().toString());
		assertNotNull(((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.picture)).getDrawable()).getBitmap());
		assertEquals("Ad", ((TextView) dialog.findViewById(R.id.adView)).getText().toString());
		dialog.findViewById(R.id.close).performClick();
		assertTrue(dialog.isFinishing());

		// No quote has id 999; the dialog then shows no quote layout and stays open.
		QuoteDialogActivity empty = open("999");
		assertNull(empty.findViewById(R.id.text));
		assertFalse(empty.isFinishing());
	}

	@Test
	public void backgroundSettingPicksImageAndHidesShadowsOnlyWhenOne() {
		QuoteDialogActivity dialog = open("1");
		// The seed data stores background "1", which gives an image background with both shadows
		// hidden.
		assertTrue(dialog.findViewById(R.id.RelativeLayout1).getBackground() instanceof BitmapDrawable);
		assertEquals(View.INVISIBLE, dialog.findViewById(R.id.topShadow).getVisibility());
		assertEquals(View.INVISIBLE, dialog.findViewById(R.id.bottomShadow).getVisibility());

		// This is the same file the DAO opens by name, so the next dialog reads the changed
		// setting.
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("quotes.db", 0, null);
		db.execSQL("UPDATE settings SET background = ?", new Object[] { "0" });
		db.close();
		dialog = open("1");
		assertFalse(dialog.findViewById(R.id.RelativeLayout1).getBackground() instanceof BitmapDrawable);
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.topShadow).getVisibility());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.bottomShadow).getVisibility());
	}

	@Test
	public void authorPictureFromTheSiteIsDownloadedAndShown() throws Exception {
		final byte[] picture = Files.readAllBytes(Paths.get("src/main/assets/authors_pics/amara.jpg"));
		final String[] requested = new String[1];
		// Port 0 lets the system pick a free port.
		HttpServer site = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		site.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				requested[0] = exchange.getRequestURI().toString();
				exchange.sendResponseHeaders(200, picture.length);
				OutputStream out = exchange.getResponseBody();
				out.write(picture);
				out.close();
			}
		});
		site.start();
		// siteUrl names this machine's port 8080; the site's requests are sent to the free port instead.
		final Proxy proxy = new Proxy(Proxy.Type.HTTP, site.getAddress());
		// Kept so the finally block can restore it for later tests.
		ProxySelector system = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI uri) {
				return Collections.singletonList(proxy);
			}

			public void connectFailed(URI uri, SocketAddress sa, IOException e) {
			}
		});
		try {
			// Quote 3's author has the picture-from-site flag 1, so the picture arrives over HTTP
			// on a pool thread and only appears after polling.
			final ImageView view = (ImageView) open("3").findViewById(R.id.picture);
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return view.getDrawable() instanceof BitmapDrawable
							&& ((BitmapDrawable) view.getDrawable()).getBitmap() != null;
				}
			});
			// 64 is the width of the served file, which shows the view holds the downloaded
			// bitmap.
			assertEquals(64, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
			assertEquals("http://localhost:8080/global/uploads/authors/mei.jpg", requested[0]);
			// No log was written under the assets tag while this picture loaded.
			assertTrue(ShadowLog.getLogsForTag("assets").isEmpty());
		} finally {
			ProxySelector.setDefault(system);
			site.stop(0);
		}
	}

	@Test
	public void shareMenuListsSixItemsAndCopyPutsShareTextOnClipboard() {
		QuoteDialogActivity dialog = open("1");
		PopupWindow popup = openShareMenu(dialog);
		assertTrue(popup.isShowing());
		LinearLayout items = (LinearLayout) popup.getContentView();
		String[] titles = { "Facebook", "Twitter", "WhatsApp", "SMS", "Email", "Copy" };
		assertEquals(titles.length, items.getChildCount());
		for (int i = 0; i < titles.length; i++) {
			TextView item = (TextView) items.getChildAt(i);
			assertEquals(titles[i], item.getText().toString());
			assertNotNull(item.getCompoundDrawables()[0]);
		}
		// Position 5 is Copy; tapping any item also dismisses the popup.
		items.getChildAt(5).performClick();
		assertFalse(popup.isShowing());
		String copied = ((ClipboardManager) dialog.getSystemService(Context.CLIPBOARD_SERVICE))
				.getPrimaryClip().getItemAt(0).getText().toString();
		// The copied text is the full share message: the quoted text and author first, and the
		// words Success Quotes at the end.
		assertTrue(copied.startsWith(SHARED_FIRST));
		assertTrue(copied.endsWith("Success Quotes"));
	}

	@Test
	public void whatsappItemOpensChooserForWhatsapp() {
		QuoteDialogActivity dialog = open("1");
		tapShareItem(dialog, 2);
		Intent chooser = shadowOf(dialog).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the actual send intent as its EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.whatsapp", send.getPackage());
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(SHARED_FIRST));
	}

	@Test
	public void smsItemViewsMessageWithBody() {
		QuoteDialogActivity dialog = open("1");
		tapShareItem(dialog, 3);
		// SMS goes through a VIEW intent with the body in an extra, not through SEND.
		Intent sms = shadowOf(dialog).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertTrue(sms.getStringExtra("sms_body").startsWith(SHARED_FIRST));
	}

	@Test
	public void emailItemSendsSubjectAndText() {
		QuoteDialogActivity dialog = open("1");
		tapShareItem(dialog, 4);
		Intent email = shadowOf(dialog).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("Success Quotes", email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).startsWith(SHARED_FIRST));
	}

	@Test
	public void twitterAndFacebookItemsAlertOnLongQuoteNoConnectionOrNoLogin() {
		// Quote 2, the longer seeded text, raises the length alert even without a login, so the
		// length check comes before the login check.
		tapShareItem(open("2"), 1);
		assertEquals("140-Character limit!", latestAlertTitle());

		QuoteDialogActivity dialog = open("1");
		ConnectivityManager cm = (ConnectivityManager) dialog.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo connected = cm.getActiveNetworkInfo();
		// cm is the connectivity service every dialog here uses, so null info reads as offline
		// until the saved info is put back.
		shadowOf(cm).setActiveNetworkInfo(null);
		tapShareItem(dialog, 1);
		assertEquals("Internet Connection Error", latestAlertTitle());

		dialog = open("1");
		shadowOf(cm).setActiveNetworkInfo(connected);
		tapShareItem(dialog, 1);
		assertEquals("Login !", latestAlertTitle());

		// Clears the recorded dialogs so the Facebook check cannot pass on the Twitter alert.
		ShadowAlertDialog.reset();
		tapShareItem(dialog, 0);
		assertEquals("Login !", latestAlertTitle());
	}

	@Test
	public void twitterItemPostsStatusThroughTwitter4j() throws Exception {
		login("twitterPref", "isTwitterLogedIn");
		HttpServer api = TwitterApiStub.start(0);
		// Points twitter4j's REST calls at the local API server.
		System.setProperty("twitter4j.restBaseURL", "http://localhost:" + api.getAddress().getPort() + "/1.1/");
		try {
			tapShareItem(open("1"), 1);
			waitFor(toastShown("Quote has been published successfully"));
			// The Status log line shows the posted status: a "> " prefix, the quote text, a dash
			// and the author.
			assertEquals("> " + FIRST + " - Amara Okafor", ShadowLog.getLogsForTag("Status").get(0).msg);

			// With the server stopped, the second post fails and its toast carries the connection
			// error.
			api.stop(0);
			tapShareItem(open("1"), 1);
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					// Two toasts: the earlier success and this failure.
					return ShadowToast.shownToastCount() == 2;
				}
			});
			assertTrue(ShadowToast.getTextOfLatestToast().contains("Connection refused"));
		} finally {
			// Clearing the property keeps other tests away from this server's address.
			System.clearProperty("twitter4j.restBaseURL");
			api.stop(0);
		}
	}

	@Test
	public void facebookItemAsksPermissionThenPostsToFeed() throws Exception {
		login("facebookPref", "isFacebookLogedIn");
		QuoteDialogActivity dialog = open("1");
		// The session starts unopened, so the first tap asks for publish permission and posts
		// nothing.
		tapShareItem(dialog, 0);
		assertTrue(Session.getActiveSession().getPermissions().contains("publish_actions"));
		assertTrue(ShadowLog.getLogsForTag("FacebookStandIn").isEmpty());

		// With the permission granted, the second tap posts to me/feed in the background, and the
		// toast follows its callback.
		tapShareItem(dialog, 0);
		waitFor(toastShown("Quote has been published successfully"));
		String posted = ShadowLog.getLogsForTag("FacebookStandIn").get(0).msg;
		assertTrue(posted.startsWith("POST me/feed message=" + SHARED_FIRST));
	}

	@Test
	public void whatsappButtonOpensChooserWithQuoteText() {
		QuoteDialogActivity dialog = open("1");
		// This button's message begins with the quote in quote marks and a newline, with no author
		// before the newline.
		dialog.findViewById(R.id.imageButton1).performClick();
		Intent send = shadowOf(dialog).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.whatsapp", send.getPackage());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("\"" + FIRST + "\"\n"));
	}

	@Test
	public void facebookButtonPostsTheWhatsappButtonsMessage() throws Exception {
		login("facebookPref", "isFacebookLogedIn");
		QuoteDialogActivity dialog = open("1");
		dialog.findViewById(R.id.imageButton1).performClick();
		Intent send = shadowOf(dialog).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// Clicked twice, the same count the menu's Facebook item needs: once for permission and
		// once to post.
		dialog.findViewById(R.id.imageButton2).performClick();
		dialog.findViewById(R.id.imageButton2).performClick();
		waitFor(toastShown("Quote has been published successfully"));
		// The posted message is exactly the text the WhatsApp button shared.
		assertEquals("POST me/feed message=" + send.getStringExtra(Intent.EXTRA_TEXT),
				ShadowLog.getLogsForTag("FacebookStandIn").get(0).msg);
	}
}
