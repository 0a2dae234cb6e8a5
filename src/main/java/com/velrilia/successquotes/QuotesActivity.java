/*
 * Shows the quotes from DAO in a two-line list: all of them by default, the favourites when
 * started with quotesType 2. A tapped row starts the quote dialog with its id and the list type.
 * The menu either restarts this screen with type 2 or picks a quote of the day. The database
 * opened in onCreate is closed in onDestroy.
 */
package com.velrilia.successquotes;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

/**
 * The launcher: lists the quotes (all of them, or the favourites when
 * quotesType is 2) and opens the tapped one in QuoteDialogActivity.
 */
public class QuotesActivity extends ListActivity {

	static final int MENU_FAVORITES = 1;
	static final int MENU_QOTD = 2;

	DAO db;
	int quotesType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		quotesType = getIntent().getIntExtra("quotesType", 1);
		db = new DAO(this);
		db.open();
		// The adapter's cursor needs the _id column; its values are the ids handed to
		// onListItemClick.
		setListAdapter(new SimpleCursorAdapter(this,
				android.R.layout.simple_list_item_2, db.getQuotes(quotesType),
				new String[] { QuoteDialogActivity.KEY_TEXT,
						QuoteDialogActivity.KEY_AUTHOR }, new int[] {
						android.R.id.text1, android.R.id.text2 }, 0));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent i = new Intent(this, QuoteDialogActivity.class);
		// Sent as a string because getOneQuote binds the id as a string argument.
		i.putExtra("QuoteId", String.valueOf(id));
		i.putExtra("quotesType", quotesType);
		startActivity(i);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_FAVORITES, Menu.NONE, "Favorites");
		menu.add(Menu.NONE, MENU_QOTD, Menu.NONE, "Quote of the day");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_FAVORITES) {
			startActivity(new Intent(this, QuotesActivity.class).putExtra(
					"quotesType", 2));
			return true;
		} else if (item.getItemId() == MENU_QOTD) {
			// The day's quote is the one at position day-number modulo count.
			Cursor all = db.getQuotes(1);
			// For example, day 20001 with 4 quotes gives 20001 % 4 = 1, the second row, which is
			// quote 2 in id order.
			all.moveToPosition((int) (System.currentTimeMillis() / DateUtils.DAY_IN_MILLIS % all.getCount()));
			getSharedPreferences("MyPref", MODE_PRIVATE).edit()
					.putString("QOTD", all.getString(0)).commit();
			all.close();
			startActivity(new Intent(this, QuoteDialogActivity.class).putExtra(
					"isQOTD", 1));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		db.closeDatabase();
		super.onDestroy();
	}
}
