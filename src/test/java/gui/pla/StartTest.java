/*
 * Exercises the title menu's four entries on a fresh activity, with no save or with one seeded
 * into the shared preferences. Each test checks which view becomes current, the dialog that
 * appears, and what is written back to the save.
 */
package gui.pla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The title screen's jobs, by taps. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * Save at level 6 with 2001 money and two cards, the second species 17 at level 12.
	 */
	static final String SAVE = "阿明/6/40/2001/3/1\n1-5-10-0/17-12-3-2\nF/T/F/F\n0";

	@Test
	public void new_game_on_a_fresh_install_opens_the_menu_and_saves() {
		Screen t = new Screen().title();
		t.menu(0);
		assertSame(t.s.shopView, t.s.current);
		assertTrue(t.message().startsWith("一開始先至商店購買卡片"));
		t.ok();
		// A new game on a fresh install writes dev_account at level 1 with 500 money.
		assertTrue(Screen.save().startsWith("dev_account/1/0/500/0/0\n"));
	}

	@Test
	public void new_game_over_a_save_asks_first() {
		Screen.saved(SAVE, false);
		Screen t = new Screen().title();
		t.menu(0);
		assertEquals("開新角色會覆蓋之前紀錄", t.message());
		// Declining the overwrite keeps the title current with its cursor left on entry 1.
		t.press(DialogInterface.BUTTON_NEGATIVE);
		assertSame(t.s.start, t.s.current);
		assertEquals(1, t.s.start.act_now);
		t.menu(0);
		t.ok();
		assertSame(t.s.shopView, t.s.current);
		assertEquals(1, t.s.player.lv);
		assertEquals(500, t.s.player.money);
		assertEquals(0, t.s.player.card_sum);
	}

	@Test
	public void continue_loads_the_save() {
		Screen.saved(SAVE, false);
		Screen t = new Screen().title();
		t.menu(1);
		assertSame(t.s.shopView, t.s.current);
		Player p = t.s.player;
		assertEquals("阿明", p.name);
		assertEquals(6, p.lv);
		assertEquals(2001, p.money);
		assertEquals(2, p.card_sum);
		assertEquals(17, p.card[1].M_num);
		assertEquals(12, p.card[1].real_lv);
		assertTrue(p.know[1]);
		t.ok();
		// The rewritten save keeps every field and pads the line after the cards with more F
		// entries.
		assertTrue(Screen.save().startsWith("阿明/6/40/2001/3/1\n1-5-10-0/17-12-3-2\nF/T/F/F/F/"));
	}

	@Test
	public void continue_without_a_save_says_so() {
		Screen t = new Screen().title();
		t.menu(1);
		assertEquals("目前尚無存檔", t.message());
		assertSame(t.s.start, t.s.current);
	}

	@Test
	public void continue_with_a_cheat_flagged_save_is_blocked() {
		Screen.saved(SAVE, true);
		Screen t = new Screen().title();
		t.menu(1);
		// The set cheat flag blocks loading, and the title stays current.
		assertEquals("記錄封鎖", t.message());
		assertSame(t.s.start, t.s.current);
	}

	@Test
	public void contact_shows_the_contact_dialog() {
		Screen t = new Screen().title();
		t.menu(3);
		assertTrue(t.message().startsWith("我們正在徵求"));
		t.ok();
		// OK closes the contact dialog without finishing the activity.
		assertNull(t.dialog());
		assertFalse(t.s.isFinishing());
	}
}
