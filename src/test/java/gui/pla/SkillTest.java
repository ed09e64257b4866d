package gui.pla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Each kind of skill, used through the board (the shipped skill data routes each number). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rTW")
public class SkillTest {
	static final String SAVE = "阿明/10/0/1000/0/0\n\nF\n0";

	Board board(int... species) {
		Board b = new Board(Screen.menu_with(SAVE), 3, 10, species).one_enemy();
		b.put(b.own(0), 4, 6).put(b.enemy(0), 4, 0);
		b.enemy(0).hp = b.enemy(0).hp_max = 999;
		return b;
	}

	@Test
	public void self_S() {
		Board b = board(33);
		b.act(4, 6, 2, 4, 6);
		assertTrue(b.own(0).check_buff(33) != -1);
		assertTrue(b.own(0).S);
	}

	@Test
	public void area_R_hurts_and_slows_enemies_near_the_caster() {
		Board b = board(57);
		b.put(b.enemy(0), 4, 4);
		b.act(4, 6, 2, 4, 6);
		assertTrue(b.enemy(0).hp < 999);
		assertTrue(b.enemy(0).check_buff(8) != -1);
	}

	@Test
	public void enemy_E() {
		Board b = board(29);
		b.put(b.enemy(0), 4, 4);
		b.act(4, 6, 2, 4, 4);
		assertTrue(b.enemy(0).hp < 999);
		assertEquals(0, b.own(0).cd);
	}

	@Test
	public void own_O_heals() {
		Board b = board(1, 30);
		b.put(b.own(1), 5, 6);
		b.own(1).hp = 1;
		b.act(4, 6, 2, 5, 6);
		assertEquals(1 + 10 * 3 + 4, b.own(1).hp);
	}

	@Test
	public void own_C_blesses() {
		Board b = board(11, 30);
		b.put(b.own(1), 5, 6);
		b.act(4, 6, 2, 5, 6);
		assertEquals(12, b.own(1).check_buff(11));
	}

	@Test
	public void any_A_swaps_attack_and_defence() {
		Board b = board(26);
		b.put(b.enemy(0), 4, 5);
		b.act(4, 6, 2, 4, 5);
		assertTrue(b.enemy(0).check_buff(26) != -1);
	}

	@Test
	public void point_P_lays_a_trap_that_fires() {
		Board b = board(7);
		b.put(b.enemy(0), 4, 3);
		b.act(4, 6, 2, 4, 4);
		Skill_point sp = b.g.S_P[b.own(0).num];
		assertEquals(7, sp.num);
		assertEquals(4, sp.y);
		// an enemy stepping on it, as the AI's moves do (M_now is the mover)
		b.g.M_now = b.enemy(0);
		b.g.move(b.enemy(0), 4, 4);
		assertTrue(b.enemy(0).hp < 999);
		assertTrue(b.enemy(0).check_buff(7) != -1);
	}

	@Test
	public void cell_N_hits_the_cell() {
		Board b = board(28);
		b.put(b.enemy(0), 4, 4);
		b.act(4, 6, 2, 4, 4);
		assertEquals(999 - (10 * 2 + 3), b.enemy(0).hp);
	}

	@Test
	public void low_L_finishes_a_weak_enemy_and_takes_its_cell() {
		Board b = board(42);
		b.put(b.enemy(0), 5, 4);
		b.enemy(0).hp = 1;
		b.own(0).hp = 100;
		b.act(4, 6, 2, 5, 4);
		assertEquals(0, b.enemy(0).hp);
		assertEquals(5, b.own(0).x);
		assertEquals(4, b.own(0).y);
	}

	@Test
	public void none_B_has_no_skill_button() {
		Board b = board(21);
		b.cell(4, 6).button(2);
		assertEquals(0, b.g.act_now);
	}

	@Test
	public void monster_21_revives_at_the_start_of_its_turn() {
		Board b = board(21, 30);
		b.own(0).hp = 0;
		b.back();
		b.menu(1);
		assertEquals(0, b.g.now);
		assertEquals(b.own(0).hp_max, b.own(0).hp);
	}

	@Test
	public void monster_53_strikes_first() {
		Board b = board(30);
		Monster e = b.enemy(0), m = b.own(0);
		Monster f = new Monster(b.t.s.basic[53], 1, 0, 10);
		f.num = e.num;
		b.g.mon[1][0] = f;
		b.put(f, 4, 5);
		f.range1 = 1;
		m.hp = 1;
		f.atk = 200;
		b.act(4, 6, 1, 4, 5);
		assertEquals(0, m.hp);
		assertEquals(f.hp_max, f.hp);
	}

	@Test
	public void monster_54_takes_no_counter_damage() {
		Board b = board(54);
		Monster e = b.enemy(0), m = b.own(0);
		b.put(e, 4, 5);
		e.range1 = 1;
		e.range2 = 2;
		m.range1 = 1;
		int hp = m.hp;
		b.act(4, 6, 1, 4, 5);
		assertTrue(e.hp < 999);
		assertEquals(hp, m.hp);
	}
}
