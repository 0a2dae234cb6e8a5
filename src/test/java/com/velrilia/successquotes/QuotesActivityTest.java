/*
 * Robolectric tests that drive the list screen and the quote dialog it opens. tap feeds a row's
 * item id through the list's click handler, then starts the dialog from the intent the list fired.
 * favorite reads a quote's stored flag through a fresh DAO, so each check sees what the dialog's
 * star wrote to the database.
 */
package com.velrilia.successquotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import hadith.bilal.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuotesActivityTest {

	static QuoteDialogActivity tap(QuotesActivity list, int position) {
		ListView lv = list.getListView();
		// The adapter's item id is the row's quotes._id, the value onListItemClick sends as
		// QuoteId.
		lv.performItemClick(null, position, lv.getAdapter().getItemId(position));
		return Robolectric.buildActivity(QuoteDialogActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
	}

	/** The README's start command runs this: it prints what the launcher lists and the quote opened from it. */
	@Test
	public void launcherListsQuotesAndOpensTheTappedOne() {
		QuotesActivity list = Robolectric.setupActivity(QuotesActivity.class);
		ListAdapter adapter = list.getListView().getAdapter();
		// The seed data holds four quotes.
		assertEquals(4, adapter.getCount());
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list.getListView());
			System.out.println("Launcher row " + i + ": "
					+ ((TextView) row.findViewById(android.R.id.text1)).getText() + " / "
					+ ((TextView) row.findViewById(android.R.id.text2)).getText());
		}
		QuoteDialogActivity dialog = tap(list, 1);
		// Position 1 is the second row, quote 2. The list was opened without an extra, so type 1
		// is passed on.
		assertEquals("2", dialog.getIntent().getStringExtra("QuoteId"));
		assertEquals(1, dialog.getIntent().getIntExtra("quotesType", 0));
		CharSequence shown = ((TextView) dialog.findViewById(R.id.text)).getText();
		System.out.println("Opened quote: " + shown);
		assertEquals("\"" + ((TextView) adapter.getView(1, null, list.getListView())
				.findViewById(android.R.id.text1)).getText(), shown.toString());
	}

	static String favorite(String id) {
		DAO dao = new DAO(RuntimeEnvironment.getApplication());
		dao.open();
		// Column 2 of the quote query is the favourite flag.
		return dao.getOneQuote(id).getString(2);
	}

	@Test
	public void starWritesFavoriteAndUnstarringInFavoritesReopensTheList() {
		QuotesActivity all = Robolectric.setupActivity(QuotesActivity.class);
		QuoteDialogActivity dialog = tap(all, 0);
		ImageButton star = (ImageButton) dialog.findViewById(R.id.star);
		assertEquals(R.drawable.star_off, shadowOf(star.getDrawable()).getCreatedFromResId());
		// Three clicks from off go on, off, then on again, leaving quote 1 stored as "1".
		star.performClick();
		star.performClick();
		assertEquals("0", favorite("1"));
		star.performClick();
		assertEquals(R.drawable.star_on, shadowOf(star.getDrawable()).getCreatedFromResId());
		assertEquals("1", favorite("1"));
		assertFalse(dialog.isFinishing());

		shadowOf(all).clickMenuItem(QuotesActivity.MENU_FAVORITES);
		QuotesActivity favorites = Robolectric.buildActivity(QuotesActivity.class,
				shadowOf(all).getNextStartedActivity()).setup().get();
		// Quote 1 plus the seeded favourite, quote 3.
		assertEquals(2, favorites.getListView().getAdapter().getCount());
		dialog = tap(favorites, 0);
		dialog.findViewById(R.id.star).performClick();
		// Unstarring in the favourites list closes the dialog and restarts the list with
		// CLEAR_TOP, so the list drops the quote just removed.
		assertTrue(dialog.isFinishing());
		Intent reopen = shadowOf(dialog).getNextStartedActivity();
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, reopen.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		ListAdapter shown = Robolectric.buildActivity(QuotesActivity.class, reopen).setup().get()
				.getListView().getAdapter();
		assertEquals(1, shown.getCount());
		// Only quote 3 is left.
		assertEquals(3, shown.getItemId(0));
	}

	@Test
	public void quoteOfTheDayIsStoredAndItsStarWritesToIt() {
		QuotesActivity all = Robolectric.setupActivity(QuotesActivity.class);
		shadowOf(all).clickMenuItem(QuotesActivity.MENU_QOTD);
		// Ids 1 to 4 sit at positions 0 to 3, so position day % 4 is id day % 4 + 1; day 20001
		// gives id 2.
		String id = String.valueOf(System.currentTimeMillis() / DateUtils.DAY_IN_MILLIS % 4 + 1);
		assertEquals(id, all.getSharedPreferences("MyPref", 0).getString("QOTD", null));
		Intent started = shadowOf(all).getNextStartedActivity();
		assertEquals(1, started.getIntExtra("isQOTD", 0));
		QuoteDialogActivity dialog = Robolectric.buildActivity(QuoteDialogActivity.class, started)
				.setup().get();
		String before = favorite(id);
		dialog.findViewById(R.id.star).performClick();
		// The star flips whatever flag the quote of the day had.
		assertEquals(before.equals("0") ? "1" : "0", favorite(id));
	}
}
