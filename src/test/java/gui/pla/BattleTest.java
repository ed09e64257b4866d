/*
 * Plays battles against the computer through the activity. Board turns cell taps, unit buttons,
 * the back key and the battle menu into events sent to MonsterMessenger, so touch routing and
 * GameView2's handling are checked together, along with the rewards, losses and save text that
 * follow.
 */
package gui.pla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The battle against the AI, by touches routed through the activity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rTW")
public class BattleTest {
	/**
	 * The save holds one card, species 1 at level 10.
	 */
	static final String SAVE = "阿明/10/0/1000/0/0\n1-10-0-0\nF/T\n0";

	@Test
	public void the_first_battle_shows_the_hint_once() {
		Screen t = Screen.menu_with(SAVE);
		// The flag makes the first battle show the hint dialog; after it is accepted, a second
		// battle opens without one.
		MonsterMessenger.new_game = true;
		Monster[] go = { t.s.player.card[0] };
		t.s.new_game(go, t.s.task[1]);
		assertSame(t.s.gameView, t.s.current);
		assertEquals("戰鬥選單在內建的返回鍵上", t.message());
		t.ok();
		t.s.new_game(go, t.s.task[1]);
		assertEquals(null, t.dialog());
	}

	@Test
	public void move_then_attack_wins_and_pays() {
		Screen t = Screen.menu_with(SAVE);
		Board b = new Board(t, 3, 10, 30).one_enemy();
		Player p = t.s.player;
		Monster m = b.own(0), e = b.enemy(0);
		b.put(m, 4, 6).put(e, 4, 3);
		e.hp = 1;
		// Selects the unit at (4, 6), presses move (button 0) and moves to (4, 4), which leaves it
		// next to the enemy at (4, 3) for the attack.
		b.act(4, 6, 0, 4, 4);
		assertEquals(4, m.y);
		assertTrue(m.M);
		int money = p.money, win = p.win, cards = p.card_sum;
		b.act(4, 4, 1, 4, 3);
		assertEquals(0, e.hp);
		assertSame(t.s.shopView, t.s.current);
		// Winning quest 3 pays that task's money and exp, keeps money1 one below money, counts a
		// win and adds a card.
		assertEquals(money + t.s.task[3].money, p.money);
		assertEquals(t.s.task[3].exp, p.exp);
		assertEquals(p.money - 1, p.money1);
		assertEquals(win + 1, p.win);
		assertEquals(cards + 1, p.card_sum);
		assertTrue(Screen.save().startsWith("阿明/10/"));
	}

	@Test
	public void giving_up_counts_a_loss() {
		Screen t = Screen.menu_with(SAVE);
		Board b = new Board(t, 3, 10, 30);
		b.back();
		// Back opens the battle menu (act_now 100), and entry 0 resumes play (act_now 0).
		assertEquals(100, b.g.act_now);
		b.menu(0);
		assertEquals(0, b.g.act_now);
		b.back();
		b.menu(2);
		assertEquals("放棄任務?", t.message());
		t.ok();
		assertSame(t.s.shopView, t.s.current);
		assertEquals(1, t.s.player.lose);
		assertTrue(Screen.save().startsWith("阿明/10/0/1000/0/1\n"));
	}

	@Test
	public void exit_asks_then_leaves_the_app() {
		Screen t = Screen.menu_with(SAVE);
		Board b = new Board(t, 3, 10, 30);
		b.back();
		b.menu(3);
		assertEquals("離開遊戲?", t.message());
		t.ok();
		assertTrue(t.s.isFinishing());
	}

	@Test
	public void ending_the_turn_runs_the_ai() {
		Screen t = Screen.menu_with(SAVE);
		Board b = new Board(t, 3, 10, 30).one_enemy();
		Monster m = b.own(0), e = b.enemy(0);
		b.put(m, 4, 6).put(e, 4, 4);
		e.atk = 60;
		m.hp = m.hp_max = 500;
		int hp = m.hp;
		b.back();
		b.menu(1);
		// Ending the turn lets the AI act: the enemy at (4, 4) strikes, and the turn returns to
		// side 0.
		assertEquals(0, b.g.now);
		assertTrue(m.hp < hp);
		assertTrue(e.F);
		assertEquals(0, b.g.act_now);
	}

	@Test
	public void a_defeat_on_the_ai_turn_counts_the_loss_and_saves() {
		Screen t = Screen.menu_with(SAVE);
		// A level-1 unit with 1 hp cannot survive an attack of 200 during the AI turn.
		Board b = new Board(t, 3, 1, 30).one_enemy();
		Monster m = b.own(0), e = b.enemy(0);
		b.put(m, 4, 6).put(e, 4, 4);
		m.hp = 1;
		e.atk = 200;
		b.back();
		b.menu(1);
		assertSame(t.s.shopView, t.s.current);
		assertEquals(1, t.s.player.lose);
	}

	@Test
	public void a_drag_scrolls_the_board() {
		Screen t = Screen.menu_with(SAVE);
		Board b = new Board(t, 3, 10, 30);
		b.g.view_x = 100;
		b.g.view_y = 100;
		t.touch(MotionEvent.ACTION_DOWN, 200, 200);
		t.touch(MotionEvent.ACTION_MOVE, 160, 160);
		t.touch(MotionEvent.ACTION_UP, 160, 160);
		// The 40-pixel drag, divided by rate, moves the view 30 board units on each axis.
		assertEquals(130, b.g.view_x);
		assertEquals(130, b.g.view_y);
	}
}
