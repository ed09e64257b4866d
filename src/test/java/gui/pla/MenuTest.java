/*
 * Drives MonsterView2's offline menu by taps and swipes in screen coordinates, starting from a
 * loaded save. Each test reads act_now for the page, the other act_now fields for the selection or
 * list window on that page, and the player's cards and money. Together they check picking and
 * starting a quest, the shop, selling, training, evolving, refining, the overview, the reward,
 * leaving to the title and the English texts.
 */
package gui.pla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The offline menu's jobs, by taps and swipes from Continue. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rTW")
public class MenuTest {
	// Level 10, 100000 money; card 0 may evolve (1 -> 17 at 10), cards 1-3 are level-1 species 2,
	// card 4 is above the player's level.
	static final String SAVE = "阿明/10/0/100000/5/2\n1-10-0-0/2-1-0-0/2-1-0-0/2-1-0-0/40-25-0-0\nF/T/T\n0";

	/**
	 * Every page tested lives in shopView, which must be the current view.
	 */
	MonsterView2 v(Screen t) {
		assertSame(t.s.shopView, t.s.current);
		return t.s.shopView;
	}

	@Test
	public void quest_team_and_start() {
		Screen t = Screen.menu_with(SAVE);
		MonsterView2 v = v(t);
		t.side(0);
		assertEquals(1, v.act_now);
		t.swipe(0, -100);
		// A swipe up moves the quest window by 6, and a swipe down brings it back to 0.
		assertEquals(6, v.act_now3);
		t.swipe(0, 100);
		assertEquals(0, v.act_now3);
		t.tap(300, 225);
		// The quest picked is act_now3 + act_now2 + 1, here 0 + 3 + 1 = 4, which matches task[4]
		// below; in the locked test it is 6 + 5 + 1 = 12.
		assertEquals(3, v.act_now2);
		t.tap(420, 580);
		assertEquals(11, v.act_now);
		assertEquals(t.s.task[4].enemy_num, v.enem_num.length);
		t.tap(270, 70);
		t.tap(270, 70);
		// Two taps in the right column at row 70 put card 0 into slot 0, two in the left column
		// empty the slot (-1), and two at row 130 put card 1 there.
		assertEquals(0, v.enem_num[0]);
		t.tap(50, 70);
		t.tap(50, 70);
		assertEquals(-1, v.enem_num[0]);
		t.tap(270, 130);
		t.tap(270, 130);
		assertEquals(1, v.enem_num[0]);
		t.tap(100, 330);
		// The battle starts with card 1 alone, on quest 4, against the AI.
		assertSame(t.s.gameView, t.s.current);
		assertSame(t.s.player.card[1], t.s.gameView.mon[0][0]);
		assertEquals(1, t.s.gameView.team1);
		assertSame(t.s.task[4], t.s.gameView.task_now);
		assertTrue(t.s.gameView.AI_Game);
	}

	@Test
	public void a_locked_quest_has_no_go() {
		Screen t = Screen.menu_with(SAVE);
		MonsterView2 v = v(t);
		t.side(0);
		t.swipe(0, -100);
		t.tap(300, 325);
		assertEquals(5, v.act_now2);
		assertTrue(t.s.task[12].lv > t.s.player.lv);
		t.tap(420, 580);
		// A quest above the player's level leaves the view on page 1.
		assertEquals(1, v.act_now);
		// the bottom edge of the last window, below the last quest, selects none
		for (int i = 0; i < 3; i++)
			t.swipe(0, -100);
		// The window stops so that its last row is the last quest: after three more swipes from 6
		// it is at task_max - 7.
		assertEquals(t.s.task_max - 7, v.act_now3);
		t.tap(300, 400);
		assertEquals(-1, v.act_now2);
	}

	@Test
	public void status_page() {
		Screen t = Screen.menu_with(SAVE);
		t.side(1);
		assertEquals(2, v(t).act_now);
	}

	@Test
	public void shop_buys_one_card_from_the_pack_shown() {
		Screen t = Screen.menu_with(SAVE);
		MonsterView2 v = v(t);
		t.side(2);
		assertEquals(1, v.act_now2);
		t.swipe(-100, 0);
		assertEquals(2, v.act_now2);
		t.swipe(100, 0);
		t.swipe(100, 0);
		// Pack pages wrap around: right from page 1 goes to page 7, and left from page 7 goes back
		// to page 1.
		assertEquals(7, v.act_now2);
		t.swipe(-100, 0);
		Player p = t.s.player;
		t.tap(300, 380);
		assertEquals(8, v.act_now);
		assertEquals(6, p.card_sum);
		// Pack 1 costs 100 and gives a level-1 card of species 1 to 12, which is then marked
		// known.
		assertEquals(100000 - 100, p.money);
		assertEquals(p.money - 1, p.money1);
		int n = p.card[5].M_num;
		assertTrue(n >= 1 && n <= 12);
		assertEquals(1, p.card[5].real_lv);
		assertTrue(p.know[n]);
		// drawing the page again grants nothing more
		v.surfaceCreated(v.getHolder());
		assertEquals(6, p.card_sum);
		t.tap(100, 600);
		// Page 3 is the shop again, and no card was added by going back to it.
		assertEquals(3, v.act_now);
		assertEquals(6, p.card_sum);
	}

	@Test
	public void shop_refuses_without_money_or_level() {
		Screen t = Screen.menu_with("阿明/2/0/300/0/0\n\nF\n0");
		MonsterView2 v = v(t);
		t.side(2);
		t.swipe(-100, 0);
		t.tap(300, 380);
		// Pack 2 is refused for this level-2 player, so the view stays on the shop page.
		assertEquals(3, v.act_now);
		t.swipe(100, 0);
		// Three buys of pack 1 use exactly the 300 money, and the fourth buy is refused at 0.
		for (int i = 0; i < 3; i++) {
			t.tap(300, 380);
			assertEquals(8, v.act_now);
			t.tap(100, 600);
		}
		t.tap(300, 380);
		assertEquals(3, v.act_now);
		assertEquals(3, t.s.player.card_sum);
		assertEquals(0, t.s.player.money);
	}

	@Test
	public void cards_sell_train_and_evolve() {
		Screen t = Screen.menu_with(SAVE);
		MonsterView2 v = v(t);
		Player p = t.s.player;
		t.side(3);
		assertEquals(4, v.act_now);
		t.swipe(0, -100);
		// A swipe up moves the card list to page 2, where species 1 at level 10 evolves into 17;
		// card_num and know follow the change.
		assertEquals(2, v.act_now4);
		t.tap(260, 60);
		t.tap(300, 370);
		assertEquals(17, p.card[0].M_num);
		assertEquals(17, p.card_num[0]);
		assertTrue(p.know[17]);
		t.tap(260, 120);
		t.tap(300, 370);
		// Species 2 at level 1 does not evolve, so card 1 is unchanged.
		assertEquals(2, p.card[1].M_num);
		t.swipe(0, 100);
		assertEquals(1, v.act_now4);
		Monster m = p.card[1];
		t.tap(300, 370);
		assertTrue(t.message().startsWith("訓練"));
		t.ok();
		assertEquals(2, m.real_lv);
		// On page 1, training card 1 from level 1 to level 2 costs 84.
		assertEquals(100000 - 84, p.money);
		t.tap(260, 290);
		t.tap(300, 370);
		// Card 4 is at level 25, above the player's 10, so training is refused with a message.
		assertEquals("不可訓練等級比魔獸使高的魔物", t.message());
		t.ok();
		assertEquals(25, p.card[4].real_lv);
		t.swipe(0, 100);
		assertEquals(0, v.act_now4);
		t.tap(300, 370);
		assertTrue(t.message().startsWith("販賣"));
		t.ok();
		// On page 0, selling removes card 4, so five cards become four.
		assertEquals(4, p.card_sum);
		// card 4 is species 40: tier 3 (100) and rare 2
		assertEquals(100000 - 84 + 100 * 2 * 2, p.money);
		assertEquals(p.money - 1, p.money1);
	}

	@Test
	public void train_needs_the_money() {
		Screen t = Screen.menu_with("阿明/10/0/50/0/0\n2-1-0-0\nF\n0");
		t.side(3);
		t.swipe(0, 100);
		t.swipe(0, 100);
		t.tap(260, 60);
		t.tap(300, 370);
		// 50 money is below the 84 that this training costs.
		assertEquals("金錢不足", t.message());
		t.ok();
		assertEquals(1, t.s.player.card[0].real_lv);
	}

	@Test
	public void refine_takes_the_sacrifices_and_the_fee() {
		Screen t = Screen.menu_with(SAVE);
		MonsterView2 v = v(t);
		Player p = t.s.player;
		t.side(4);
		for (int i = 1; i <= 3; i++) {
			t.tap(300, i * 50 + 70);
			// Each of the three entries opens a dialog, which ok closes before the next tap.
			assertTrue(t.dialog().isShowing());
			t.ok();
		}
		t.tap(300, 70);
		assertEquals(51, v.act_now);
		t.tap(260, 120);
		t.tap(300, 370);
		assertEquals("祭品數量:2\n成功率:6%\n消耗金錢:30000", t.message());
		t.ok();
		assertEquals(3, p.card_sum);
		// Two sacrifices are taken from the five cards, leaving three, and the 30000 fee leaves
		// 70000; card 1 is still species 2.
		assertEquals(70000, p.money);
		assertEquals(2, p.card[1].M_num);
		t.ok();
	}

	@Test
	public void refine_refuses_without_money() {
		Screen t = Screen.menu_with("阿明/10/0/20000/0/0\n2-1-0-0/2-1-0-0\nF\n0");
		t.side(4);
		t.tap(300, 70);
		t.tap(260, 60);
		t.tap(300, 370);
		t.ok();
		// After the dialog, the refusal message appears and neither the cards nor the money
		// change.
		assertEquals("所持有的金錢不足或無祭品", t.message());
		assertEquals(2, t.s.player.card_sum);
		assertEquals(20000, t.s.player.money);
	}

	@Test
	public void overview_selects_a_monster() {
		Screen t = Screen.menu_with(SAVE);
		MonsterView2 v = v(t);
		t.side(5);
		assertEquals(6, v.act_now);
		t.tap(260, 60);
		assertEquals(0, v.act_now3);
		t.swipe(-100, 0);
		assertEquals(6, v.act_now2);
	}

	@Test
	public void reward_pays_once_per_dialog() {
		Screen t = Screen.menu_with(SAVE);
		Player p = t.s.player;
		t.side(6);
		MonsterView2 v = v(t);
		int all = v.all;
		// The reward is min(2^3 * 20 + 50, 1000) = 210.
		assertEquals(Math.min((int) Math.pow(2, 3) * 20 + 50, 1000), all);
		t.ok();
		assertEquals(100000 + all, p.money);
		// Moving time_sum1 back by 60 lets a second reward dialog pay the same 210 again.
		p.time_sum1 -= 60;
		t.side(6);
		t.ok();
		assertEquals(100000 + 2 * all, p.money);
		assertEquals(p.money - 1, p.money1);
	}

	@Test
	public void back_goes_home_then_saves_and_returns_to_the_title() {
		Screen t = Screen.menu_with(SAVE);
		MonsterView2 v = v(t);
		t.side(2);
		t.tap(300, 380);
		t.s.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(0, v.act_now);
		t.s.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertSame(t.s.start, t.s.current);
		assertTrue(t.title().up());
		// The one pack bought shows in the saved text as 100000 - 100 = 99900 money and a sixth
		// card.
		assertTrue(Screen.save().startsWith("阿明/10/0/99900/5/2\n"));
		assertEquals(6, Screen.save().split("\n")[1].split("/").length);
	}

	@Test
	@Config(qualifiers = "en-rUS")
	public void english_texts() {
		Screen t = Screen.menu_with(SAVE);
		// The en-rUS locale sets english, and the negative button cancels the sale, so all five
		// cards stay.
		assertTrue(t.s.english);
		t.side(3);
		t.tap(260, 60);
		t.tap(300, 370);
		assertTrue(t.message().startsWith("Sell"));
		t.press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(5, t.s.player.card_sum);
	}
}
