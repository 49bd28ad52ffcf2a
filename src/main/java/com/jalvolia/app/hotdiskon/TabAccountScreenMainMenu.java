/*
 * Builds the account tab's main menu card. It holds a three-row option list, where tapping a row
 * starts the matching screen's own server load, and a Logout button that forgets the stored user.
 * The row screens are the instances MainActivity keeps, cast to their concrete types before the
 * call.
 */
package com.jalvolia.app.hotdiskon;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

/**
 * Account main menu: Watchlist, Wallet and Settings rows, each loading its screen, and Logout.
 */
public class TabAccountScreenMainMenu extends TabAccountScreen {

	View mainAccountMainMenuWindow;
	ListView listViewAccountOptionList;
	Button buttonLogout;

	/**
	 * Fills one row for ArrayAdapterAccountOptionList: a drawable resource id, a title and a
	 * description line.
	 */
	private AccountOptionItems optionItem(int imageReference, String title, String desc) {
		AccountOptionItems item = new AccountOptionItems();
		item.imageReference = imageReference;
		item.title = title;
		item.desc = desc;
		return item;
	}

	@Override
	public View getView() {

		viewFlipper = ((MainActivity) parentMainActivity).getViewFlipperAccount();

		mainAccountMainMenuWindow = mainInflater.inflate(R.layout.account_main_option_layout, viewFlipper, false);

		// Row positions are the order below; onItemClick switches on them.
		AccountOptionItems[] optionList = {
			optionItem(R.drawable.watchlist, "Deals Watchlist", "Deals you have saved to watch"),
			optionItem(R.drawable.wallet, "Wallet", "Coupons you have saved"),
			optionItem(R.drawable.settings, "Settings", "Screen name, password and promo code")
		};

		listViewAccountOptionList = (ListView) mainAccountMainMenuWindow.findViewById(R.id.listViewAccountOptionList);
		listViewAccountOptionList.setAdapter(new ArrayAdapterAccountOptionList(parentMainActivity, optionList));
		listViewAccountOptionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MainActivity mainActivity = (MainActivity) parentMainActivity;
				// Each branch only starts that screen's request; this handler changes no card
				// itself.
				if (position == 0) {
					((TabAccountScreenWatchlist) mainActivity.screenAccountWatchlistObj).api_be_favourite_get();
				} else if (position == 1) {
					((TabAccountScreenCouponSave) mainActivity.screenAccountCouponSaveObj).api_be_get_coupon();
				} else if (position == 2) {
					((TabAccountScreenSettings) mainActivity.screenAccountSettingObj).api_be_get_settings();
				}
			}
		});

		buttonLogout = (Button) mainAccountMainMenuWindow.findViewById(R.id.buttonLogout);
		buttonLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences tabpageMemory = parentMainActivity.getSharedPreferences("tabpageMemory", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = tabpageMemory.edit();
				// Removes only the user keys. Other entries in tabpageMemory, such as the Twitter
				// request token, stay.
				edit.remove("user_id");
				edit.remove("username");
				edit.commit();
				// Logout is local. No server call is made, and the card flips straight to Login.
				viewFlipper.setDisplayedChild(((MainActivity) parentMainActivity).idxScreenAccountLogin);
			}
		});

		return mainAccountMainMenuWindow;
	}
}
