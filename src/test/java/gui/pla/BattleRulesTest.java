/*
 * Builds a small battle with Board for a level-10 player and calls GameView2's rule methods
 * directly rather than through touches. Every test gets a fresh board with two own units of
 * species 30 at level 10 and one live enemy at (4, 4).
 */
package gui.pla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the battle rests on: damage, exp, sight, reachable cells, the victory check. */
@RunWith(RobolectricTestRunner.class)
public class BattleRulesTest {
	Board board() {
		// The battle is quest 3, with two level-10 units of species 30, and the save holds no
		// cards.
		Board b = new Board(Screen.menu_with("阿明/10/0/1000/0/0\n\nF\n0"), 3, 10, 30, 30).one_enemy();
		b.put(b.own(0), 4, 6).put(b.own(1), 0, 8).put(b.enemy(0), 4, 4);
		return b;
	}

	@Test
	public void damage_and_its_buffs() {
		Board b = board();
		GameView2 g = b.g;
		Monster m = b.own(0), e = b.enemy(0);
		m.atk = 20;
		e.def = 5;
		// An attack of 20 against a defence of 5 gives 15; against a defence of 50 the result is
		// held at 1.
		assertEquals(15, g.set_damage(m, e, 0));
		e.def = 50;
		assertEquals(1, g.set_damage(m, e, 0));
		assertEquals(20, g.set_damage(m, e, 75));
		e.def = 5;
		m.add_buff(2, 5);
		// Buff 2 raises one hit to 21 and is used up by it, after which check_buff(2) reports -1.
		assertEquals(21, g.set_damage(m, e, 0));
		assertEquals(-1, m.check_buff(2));
		m.add_buff(37, 3);
		// Buff 37 affects only the next hit (35), and the hit after it is back to 15.
		assertEquals(35, g.set_damage(m, e, 0));
		assertEquals(15, g.set_damage(m, e, 0));
		e.add_buff(50, 5, 4);
		m.add_buff(61, 5, 2);
		assertEquals(8, g.set_damage2(10, m, e));
		e.add_buff(9, 3);
		// With these buffs, a raw 10 becomes 8, then 5 once buff 9 is added, and a raw 1 becomes
		// 0.
		assertEquals(5, g.set_damage2(10, m, e));
		assertEquals(0, g.set_damage2(1, m, e));
	}

	@Test
	public void exp_in_battle_levels_up_within_the_cap() {
		Board b = board();
		Monster m = b.own(0), e = b.enemy(0);
		m.exp = m.need - 1;
		e.hp = 0;
		b.g.init_gcard();
		b.g.set_exp_fight(m, e);
		// One point short of need, the kill raises the unit to level 11. The exp left over is 3
		// times the level-gap term clamped to 1..25, which is 3 * 8 - 1 = 23 for equal levels of
		// 10.
		assertEquals(11, m.real_lv);
		assertEquals(3 * Math.max(1, Math.min(25, (e.real_lv - 10) * 2 + 8)) - 1, m.exp);
		b.g.set_exp_fight(e, m);
		// The same call made with the enemy as the attacker leaves its exp at 0.
		assertEquals(0, e.exp);
	}

	@Test
	public void sight_stops_behind_obstacles() {
		Board b = board();
		GameView2 g = b.g;
		assertEquals(2, g.see[0][4][4]);
		assertEquals(1, g.see[0][4][0]);
		g.object[4][5] = 1;
		b.put(b.own(0), 4, 6);
		// After the obstacle is placed at (4, 5) and sight is recomputed, the test accepts either
		// of two codes for the obstacle cell and for the cell beyond it.
		assertTrue(g.see[0][4][5] == 5 || g.see[0][4][5] == 6);
		assertTrue(g.see[0][4][3] == 1 || g.see[0][4][3] == 3);
	}

	@Test
	public void reachable_cells_stop_at_enemies_and_obstacles() {
		Board b = board();
		GameView2 g = b.g;
		Monster m = b.own(0);
		g.object[3][6] = 1;
		g.M_now = m;
		g.set_move(m);
		assertEquals(3, g.move[3][6]);
		assertEquals(3, g.move[4][4]);
		assertEquals(6, g.move[4][5]);
		assertEquals(0, g.move[5][6]);
		assertEquals(5, g.move[4][3]);
		assertEquals(1, g.move[0][0]);
		m.add_buff(5, 5);
		// Buff 5 makes (4, 5) unreachable even though it was reachable before.
		g.set_move(m);
		assertEquals(0, g.move[4][5]);
	}

	@Test
	public void the_victory_check_needs_a_whole_side_down() {
		Board b = board();
		b.own(0).hp = 0;
		// With one own unit still standing, the battle goes on; once both are down, the game
		// returns to the shop and counts a loss.
		b.g.check_victory();
		assertEquals(b.g, b.t.s.current);
		b.own(1).hp = 0;
		b.g.check_victory();
		assertEquals(b.t.s.shopView, b.t.s.current);
		assertEquals(1, b.t.s.player.lose);
	}
}
