/*
 * Drives the online lobby by simulated taps against a real GameServer that each test starts fresh,
 * with Peer sockets acting as the other accounts. lobby() seeds the preferences save, runs the
 * title's online entry and walks the dialogs in front of the lobby. Server replies are handled on
 * the app's listener thread. Checks that depend on them therefore go through Screen.await, which
 * idles the main looper and polls. The zh-rTW locale makes the asserted dialog texts the
 * Traditional Chinese strings.
 */
package gui.pla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.GameServer;

/** The online lobby against the stand-in server in stubs/, by taps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rTW")
public class OnlineTest {
	/**
	 * Save fixture at level 10 with 5000 money and four cards, the second at level 1; the buy,
	 * train and bank tests start from these numbers (5000 - 800, level 1 to 2, 5000 + 650).
	 */
	static final String SAVE = "阿明/10/0/5000/0/0\n1-10-0-0/2-1-0-0/3-1-0-0/4-1-0-0\nF/T/T/T/T\n0";
	/**
	 * Replaced in the reconnect test, so stop() closes whichever server is current when the test
	 * ends.
	 */
	GameServer srv;

	@Before
	public void server() throws Exception {
		// Port 0 lets the server take any free port; every test reads the real one back through
		// srv.port().
		srv = new GameServer(0);
		srv.start();
	}

	@After
	public void stop() throws Exception {
		srv.close();
	}

	/** Taps Online with the save given, logs in and waits for the lobby. */
	Screen lobby(String save) throws Exception {
		String name = save.substring(0, save.indexOf('/'));
		// Registers the name with password PASS, which saved() also stores for the app, then drops
		// this socket so the app's own login is the session that stays open.
		Peer.login(srv.port(), name, 1).s.close();
		Screen.saved(save, false);
		Screen t = new Screen().title();
		// The port must be set before the online entry runs, or the app would not reach this test
		// server.
		t.s.port = srv.port();
		t.menu(2);
		// The lobby view turns current first and its tips-and-autosave dialog follows, so both are
		// awaited together.
		assertTrue(t.await(() -> t.s.current == t.s.onlView && t.message() != null));
		assertEquals("小提示&自動存檔", t.heading());
		t.ok();
		// The second dialog shows the account name taken from the save; its OK sends the login.
		assertEquals("帳號:" + name + "\n", t.message());
		t.ok();
		// the dialog's login is answered too and opens the lobby again
		assertTrue(t.await(() -> t.dialog() != null && "小提示&自動存檔".equals(t.heading())));
		// Closes the second tips dialog, leaving the lobby with no dialog on top for the caller.
		t.ok();
		return t;
	}

	@Test
	public void register_with_the_default_name_then_log_in() throws Exception {
		Screen t = new Screen().title();
		t.s.port = srv.port();
		t.menu(2);
		// With no save the login fails, and its OK leads to the name prompt.
		assertTrue(t.await(() -> "登入失敗".equals(t.message())));
		t.ok();
		assertEquals("輸入帳號:", t.message());
		// EditText2 on the start view is the field the name prompt reads.
		t.s.start.EditText2.setText("阿明");
		t.ok();
		// the name is saved on the listener's thread
		assertTrue(t.await(() -> Screen.save() != null && Screen.save().startsWith("阿明/1/0/500/")));
		// the account is this install's: the name with another password is refused
		assertEquals("sing_F", new Peer(srv.port()).send("sing/阿明/PASS/1").expect("sing_"));
		// Registering leaves the app on the title, so the online entry has to be run again to log
		// in.
		assertSame(t.s.start, t.s.current);
		t.menu(2);
		assertEquals("帳號:阿明\n", t.message());
		t.ok();
		assertTrue(t.await(() -> t.s.current == t.s.onlView && t.dialog() != null));
		assertEquals("一開始先至商店購買卡片,建議一口氣購買5張,有重覆3張時可考慮重新開始遊戲", t.message());
	}

	@Test
	public void a_taken_name_and_an_unknown_name_are_refused() throws Exception {
		Peer.login(srv.port(), "阿明", 1);
		Screen t = new Screen().title();
		t.s.port = srv.port();
		t.menu(2);
		assertTrue(t.await(() -> "登入失敗".equals(t.message())));
		t.ok();
		t.s.start.EditText2.setText("阿明");
		t.ok();
		assertTrue(t.await(() -> "註冊失敗,帳號已被使用".equals(t.message())));
		// The refused registration leaves the player with the default name dev_account.
		assertEquals("dev_account", t.s.player.name);
		t.s.player.name = "無名";
		t.ok();
		// Calling sing() directly retries the login with the unregistered name, bypassing the
		// menu.
		t.s.lis.sing();
		assertTrue(t.await(() -> "登入失敗".equals(t.message())));
	}

	@Test
	public void a_cheat_flagged_save_stays_blocked() throws Exception {
		Peer.login(srv.port(), "阿明", 1);
		Screen.saved(SAVE, true);
		Screen t = new Screen().title();
		t.s.port = srv.port();
		t.menu(2);
		// said() counts every dialog shown so far, so this expects the block message exactly twice
		// and the login failure once.
		assertTrue(t.await(() -> t.said("記錄封鎖") == 2 && t.said("登入失敗") == 1));
		assertSame(t.s.start, t.s.current);
		// The cheat flag read from the save is still set after the refused login.
		assertTrue(t.s.plug_in);
	}

	@Test
	public void chat_reaches_the_others_and_theirs_arrives() throws Exception {
		Peer p = Peer.login(srv.port(), "小華", 1);
		Screen t = lobby(SAVE);
		Online_Mon o = t.s.onlView;
		// Tap at (400, 615) of the 480x640 layout opens the chat prompt, whose text is the
		// sender's name.
		t.tap(400, 615);
		assertEquals("阿明", t.message());
		o.EditText1.setText("你好");
		t.ok();
		// The peer receives the line as message/<name>:<text>, and the sender keeps its own copy
		// in message[0].
		assertEquals("message/阿明:你好", p.expect("message"));
		assertEquals("阿明:你好", o.message[0]);
		p.send("message/小華:嗨");
		// The peer's line arrives on the listener thread and lands in the next slot, message[1].
		assertTrue(t.await(() -> "小華:嗨".equals(o.message[1])));
		// Twenty more lines make the log longer than what is shown, so a swipe has room to scroll
		// it.
		for (int i = 0; i < 20; i++)
			o.add_message("line " + i);
		int top = o.talk_point;
		t.swipe(0, 60);
		// A 60-pixel downward drag lowers talk_point by exactly three.
		assertEquals(top - 3, o.talk_point);
	}

	@Test
	public void status_shows_the_rank_from_the_server() throws Exception {
		// 小華 wins a battle against 小明, so 阿明 (no wins) is second
		Peer a = Peer.login(srv.port(), "小華", 10), b = Peer.login(srv.port(), "小明", 10);
		// One room played to the end: the first peer builds it, the second joins and readies, the
		// first starts, wins and claims its reward, which records the win before the app logs in.
		a.send("build_room/0/1/99").expect("room_success");
		b.send("join_room/1").expect("join_success");
		b.send("ready");
		a.expect("ready");
		a.send("game_start").expect("start");
		a.send("win").send("reward/小華").expect("reward");
		Screen t = lobby(SAVE);
		t.side(0);
		// side(0) is the status entry; the rank fields are filled from the server's reply.
		assertEquals(1, t.s.onlView.act_now);
		assertEquals(0, t.s.player.win_rank);
		assertEquals(2, t.s.player.rank);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void list_a_card_then_withdraw_it() throws Exception {
		Screen t = lobby(SAVE);
		Online_Mon o = t.s.onlView;
		Player p = t.s.player;
		t.side(1);
		// Picks the second card row, then the action button that opens the price prompt.
		t.tap(260, 120);
		t.tap(300, 370);
		// A price that isn't a number is refused, and the card stays in the hand.
		o.EditText1.setText("5a");
		t.ok();
		assertEquals("輸入的價格錯誤", t.message());
		t.ok();
		t.tap(300, 370);
		o.EditText1.setText("700");
		t.ok();
		assertEquals("上架成功", t.message());
		t.ok();
		// Listing takes the card out of the hand (4 to 3) and fills the first shelf slot.
		assertEquals(3, p.card_sum);
		assertTrue(o.OS[0].b);
		// Peer.Search counts find_ lines up to find_end on a fresh connection; the listing reaches
		// the server only after the app's send, hence the await.
		assertTrue(t.await(() -> srv.port() > 0 && new Peer.Search(srv.port(), "").rows() == 1));
		t.side(2);
		// the withdraw button shows its word on its picture
		android.graphics.Bitmap g = t.s.g_all;
		int words = 0;
		// Counts pixels of the button area that differ from its corner pixel at (252, 362); any
		// difference means text was drawn over the background.
		for (int x = 250; x < 430; x++)
			for (int y = 360; y < 400; y++)
				if (g.getPixel(x, y) != g.getPixel(252, 362))
					words++;
		assertTrue(words > 0);
		t.tap(300, 380);
		// The withdrawn card comes back at the end of the hand, index 3, as species 2, the second
		// card of the save.
		assertEquals(4, p.card_sum);
		assertEquals(2, p.card[3].M_num);
		assertFalse(o.OS[0].b);
		assertTrue(t.await(() -> new Peer.Search(srv.port(), "").rows() == 0));
	}

	@Test
	public void shelves_hold_three_cards() throws Exception {
		Screen t = lobby(SAVE);
		Online_Mon o = t.s.onlView;
		t.side(1);
		// Each round lists the first card at price 10: one OK for the price and one for the
		// success message.
		for (int i = 0; i < 3; i++) {
			t.tap(260, 60);
			t.tap(300, 370);
			o.EditText1.setText("10");
			t.ok();
			t.ok();
		}
		t.tap(260, 60);
		t.tap(300, 370);
		assertEquals("已到達你所能上架的上限", t.message());
		// Three listings took three of the four cards, and the refused fourth leaves one in the
		// hand.
		assertEquals(1, t.s.player.card_sum);
	}

	@Test
	public void train_in_the_lobby() throws Exception {
		Screen t = lobby(SAVE);
		t.side(1);
		t.swipe(0, 100);
		t.tap(260, 120);
		t.tap(300, 370);
		assertTrue(t.message().startsWith("訓練"));
		t.ok();
		// Training raises card 1 from level 1 to 2, and the money pair stays one apart.
		assertEquals(2, t.s.player.card[1].real_lv);
		assertEquals(t.s.player.money - 1, t.s.player.money1);
	}

	@Test
	public void search_and_buy_then_the_seller_banks_the_money() throws Exception {
		Peer seller = Peer.login(srv.port(), "小華", 1);
		// Two listings, only one of whose names contains the search character, so the search
		// returns one row.
		seller.send("shelves/小華/0/800/5/土狐/3/0/0").send("shelves/小華/1/900/6/光蛇/2/0/0");
		Screen t = lobby(SAVE);
		Online_Mon o = t.s.onlView;
		Player p = t.s.player;
		t.side(3);
		assertEquals("輸入魔物名稱:", t.message());
		o.EditText1.setText("狐");
		t.ok();
		assertTrue(t.await(() -> o.shop_count == 1));
		t.tap(260, 60);
		t.tap(300, 370);
		t.ok();
		assertTrue(t.await(() -> "購買成功".equals(t.message())));
		// The bought card goes to index 4 with the species (5) and level (3) from the listing, and
		// 800 is taken from 5000.
		assertEquals(5, p.card_sum);
		assertEquals(5, p.card[4].M_num);
		assertEquals(3, p.card[4].real_lv);
		assertEquals(5000 - 800, p.money);
		assertEquals(p.money - 1, p.money1);
		seller.send("reward/小華");
		// The first claim pays the 800 from the sale, and a second claim pays 0, so a sale is paid
		// out once.
		assertEquals("reward/800", seller.expect("reward"));
		seller.send("reward/小華");
		assertEquals("reward/0", seller.expect("reward"));
	}

	@Test
	public void a_sold_listing_is_reported_as_a_failed_buy() throws Exception {
		Peer seller = Peer.login(srv.port(), "小華", 1);
		seller.send("shelves/小華/0/800/5/土狐/3/0/0");
		Screen t = lobby(SAVE);
		Online_Mon o = t.s.onlView;
		t.side(3);
		// An empty query matches every listing.
		o.EditText1.setText("");
		t.ok();
		assertTrue(t.await(() -> o.shop_count == 1));
		// The seller buys its own listing before the app does, so the app's buy is refused and
		// money and cards stay as saved.
		seller.send("buy/小華/0/5/800").expect("buy_success");
		t.tap(260, 60);
		t.tap(300, 370);
		t.ok();
		assertTrue(t.await(() -> "購買失敗".equals(t.message())));
		assertEquals(5000, t.s.player.money);
		assertEquals(4, t.s.player.card_sum);
	}

	@Test
	public void the_buy_checks_money_and_level() throws Exception {
		Peer seller = Peer.login(srv.port(), "小華", 1);
		// The first listing costs more than the 5000 held; the second asks for level 80, above the
		// player's level 10.
		seller.send("shelves/小華/0/99999/5/土狐/3/0/0").send("shelves/小華/1/10/6/光蛇/80/0/0");
		Screen t = lobby(SAVE);
		Online_Mon o = t.s.onlView;
		t.side(3);
		o.EditText1.setText("");
		t.ok();
		assertTrue(t.await(() -> o.shop_count == 2));
		t.tap(260, 60);
		t.tap(300, 370);
		assertEquals("金錢不足或沒空間了", t.message());
		t.ok();
		t.tap(260, 120);
		t.tap(300, 370);
		assertEquals("等級不足無法購買", t.message());
	}

	@Test
	public void the_bank_pays_what_was_sold() throws Exception {
		Screen t = lobby(SAVE);
		Peer buyer = Peer.login(srv.port(), "小華", 1);
		t.side(1);
		t.tap(260, 60);
		t.tap(300, 370);
		t.s.onlView.EditText1.setText("650");
		t.ok();
		t.ok();
		// The buyer sees the app's listing at 650 and buys it on the server.
		buyer.send("find_monster/").expect("find_monster/阿明/0/650/");
		buyer.send("buy/阿明/0/1/650").expect("buy_success");
		t.side(5);
		// The bank entry (side 5) pays the sale into money, 5000 + 650 = 5650, keeps money1 one
		// below it, and saves the new total.
		assertTrue(t.await(() -> t.s.player.money == 5650));
		assertEquals(5649, t.s.player.money1);
		assertEquals("獲得金錢:650", t.message());
		assertTrue(Screen.save().startsWith("阿明/10/0/5650/"));
	}

	@Test
	public void back_saves_and_returns_to_the_title() throws Exception {
		Screen t = lobby(SAVE);
		// BACK saves and returns to the title, whose menu must be up again before it takes taps.
		t.s.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertSame(t.s.start, t.s.current);
		assertTrue(t.title().up());
		t.menu(2);
		assertEquals("帳號:阿明\n", t.message());
		t.ok();
		assertTrue(t.await(() -> t.s.current == t.s.onlView));
	}

	@Test
	public void a_lost_connection_offers_to_reconnect() throws Exception {
		Screen t = lobby(SAVE);
		srv.close();
		// The listener notices the closed socket and clears its online flag.
		assertTrue(t.await(() -> !t.s.lis.online));
		srv = new GameServer(0);
		srv.start();
		Peer p = Peer.login(srv.port(), "小華", 1);
		// The new server starts empty, so both accounts are registered again, and the app's is
		// dropped so its reconnect is the live session.
		Peer.login(srv.port(), "阿明", 1).s.close();
		t.s.port = srv.port();
		t.side(0);
		// The next lobby tap reports the broken connection; its OK reconnects to the port set just
		// above.
		assertEquals("連線中斷", t.message());
		t.ok();
		assertTrue(t.s.lis.online);
		// the new connection is served without a login: the bank answers, chat arrives
		t.side(5);
		assertTrue(t.await(() -> "獲得金錢:0".equals(t.message())));
		p.send("message/小華:嗨");
		assertTrue(t.await(() -> "小華:嗨".equals(t.s.onlView.message[0])));
	}
}
