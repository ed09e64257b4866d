/*
 * Casts each kind of skill through the Board helper on quest boards opened from a card-less save,
 * then checks HP, buffs, positions and cooldowns on the grid. board() places the first own unit at
 * (4,6) and the lone enemy at (4,0) with 999 HP, so each hit shows as a drop and none is fatal.
 * act() drives the caster's cell and a button: 2 for the skill and 1 for a plain attack, as the
 * tests use it. Turn-based effects are reached by passing the turn with back() and menu(1).
 */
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
		// 999 HP makes any damage show as a drop while keeping the enemy alive.
		b.enemy(0).hp = b.enemy(0).hp_max = 999;
		return b;
	}

	@Test
	public void self_S() {
		Board b = board(33);
		b.act(4, 6, 2, 4, 6);
		// A self skill cast on the caster's own cell adds buff 33 and leaves S set.
		assertTrue(b.own(0).check_buff(33) != -1);
		assertTrue(b.own(0).S);
	}

	@Test
	public void area_R_hurts_and_slows_enemies_near_the_caster() {
		Board b = board(57);
		// The enemy is brought within reach of the area around the caster.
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
		// After this enemy-target skill the caster's cooldown reads 0.
		assertEquals(0, b.own(0).cd);
	}

	@Test
	public void own_O_heals() {
		Board b = board(1, 30);
		b.put(b.own(1), 5, 6);
		b.own(1).hp = 1;
		b.act(4, 6, 2, 5, 6);
		// From 1 HP the ally is healed by 10 * 3 + 4, to 35.
		assertEquals(1 + 10 * 3 + 4, b.own(1).hp);
	}

	@Test
	public void own_C_blesses() {
		Board b = board(11, 30);
		b.put(b.own(1), 5, 6);
		b.act(4, 6, 2, 5, 6);
		// The blessed ally carries buff 11 with value 12.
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
		// The trap is stored in S_P under the caster's num.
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
	public void trap_71_sends_the_one_on_it_to_a_free_cell() {
		Board b = board(71);
		b.put(b.enemy(0), 4, 3);
		b.act(4, 6, 2, 4, 4);
		assertEquals(71, b.g.S_P[b.own(0).num].num);
		// the one cell left open is none of the few that the hash visits
		for (int x = 0; x < 9; x++)
			for (int y = 0; y < 9; y++)
				b.g.C_move[x][y] = 0;
		b.g.C_move[3][3] = 1;
		b.g.M_now = b.enemy(0);
		b.g.move(b.enemy(0), 4, 4);
		assertEquals(3, b.enemy(0).x);
		assertEquals(3, b.enemy(0).y);
	}

	@Test
	public void cell_N_hits_the_cell() {
		Board b = board(28);
		b.put(b.enemy(0), 4, 4);
		b.act(4, 6, 2, 4, 4);
		// The cell hit deals exactly 10 * 2 + 3 = 23, leaving 976.
		assertEquals(999 - (10 * 2 + 3), b.enemy(0).hp);
	}

	@Test
	public void low_L_finishes_a_weak_enemy_and_takes_its_cell() {
		Board b = board(42);
		b.put(b.enemy(0), 5, 4);
		b.enemy(0).hp = 1;
		b.own(0).hp = 100;
		b.act(4, 6, 2, 5, 4);
		// The 1-HP enemy is killed, and the caster moves onto its cell (5,4).
		assertEquals(0, b.enemy(0).hp);
		assertEquals(5, b.own(0).x);
		assertEquals(4, b.own(0).y);
	}

	@Test
	public void none_B_has_no_skill_button() {
		Board b = board(21);
		b.cell(4, 6).button(2);
		// Pressing button 2 on the caster leaves act_now at 0, so no skill is started.
		assertEquals(0, b.g.act_now);
	}

	@Test
	public void monster_21_revives_at_the_start_of_its_turn() {
		Board b = board(21, 30);
		b.own(0).hp = 0;
		b.back();
		b.menu(1);
		// Passing the turn and coming back to side 0 finds monster 21 revived to full HP.
		assertEquals(0, b.g.now);
		assertEquals(b.own(0).hp_max, b.own(0).hp);
	}

	@Test
	public void monster_53_strikes_first() {
		Board b = board(30);
		Monster e = b.enemy(0), m = b.own(0);
		Monster f = new Monster(b.t.s.basic[53], 1, 0, 10);
		f.num = e.num;
		// The species-53 unit takes enemy 0's slot and num, so the board treats it as that enemy.
		b.g.mon[1][0] = f;
		b.put(f, 4, 5);
		f.range1 = 1;
		m.hp = 1;
		f.atk = 200;
		b.act(4, 6, 1, 4, 5);
		assertEquals(0, m.hp);
		// With range 1 and 200 attack it strikes back before being hit: the attacker at 1 HP dies,
		// and it keeps full HP.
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
		// The enemy can reach back at range 1 to 2, yet the attacker's HP must not change.
		int hp = m.hp;
		b.act(4, 6, 1, 4, 5);
		assertTrue(e.hp < 999);
		assertEquals(hp, m.hp);
	}

	@Test
	public void a_hidden_unit_sharing_a_cell_with_an_enemy_cannot_attack() {
		// quest 7 brings two enemies against one unit
		Board b = new Board(Screen.menu_with(SAVE), 7, 10, 30);
		// Enemy 1 shares the own unit's cell (4,6), and enemy 0 stands next to it.
		b.put(b.own(0), 4, 6).put(b.enemy(1), 4, 6).put(b.enemy(0), 4, 5);
		b.enemy(0).hp = 999;
		// Buff 2 for 3 turns on the unit, under which its attack on (4,5) must do nothing.
		b.own(0).add_buff(2, 3);
		b.act(4, 6, 1, 4, 5);
		assertEquals(999, b.enemy(0).hp);
	}

	@Test
	public void the_ai_casting_R_in_place_pays_its_cooldown() {
		Board b = board(30, 30);
		// A species-57 enemy with 999 HP takes enemy 0's slot next to both own units.
		Monster f = new Monster(b.t.s.basic[57], 1, 0, 10);
		f.num = b.enemy(0).num;
		f.hp = f.hp_max = 999;
		b.g.mon[1][0] = f;
		b.put(f, 4, 5).put(b.own(1), 3, 5);
		b.back();
		b.menu(1);
		// During the AI turn it cast its area skill on the spot: own unit 0 is slowed, and its
		// cooldown reads 0.
		assertTrue(b.own(0).check_buff(8) != -1);
		assertEquals(0, f.cd);
	}

	@Test
	public void an_ai_point_skill_with_no_cell_left_skips_only_its_caster() {
		Board b = new Board(Screen.menu_with(SAVE), 7, 10, 30);
		b.put(b.own(0), 4, 6);
		Monster p = new Monster(b.t.s.basic[7], 1, 0, 10), s = new Monster(b.t.s.basic[33], 1, 1, 10);
		p.num = b.enemy(0).num;
		s.num = b.enemy(1).num;
		b.g.mon[1][0] = p;
		b.g.mon[1][1] = s;
		// the one neighbour of the target within range is blocked
		b.put(p, 4, 3).put(s, 0, 0);
		// The object at (4,5) blocks the one cell p could use near the target.
		b.g.object[4][5] = 1;
		// the units take their turns from a random one: six rounds let p go first at least once
		for (int k = 0; k < 6; k++) {
			// s is reset to full cooldown each round, so its cast must still happen whether or not
			// p found no cell.
			s.cd = s.cd_max;
			s.S = false;
			b.g.AI_Skill();
			assertEquals(0, s.cd);
		}
	}

	@Test
	public void poison_hurts_an_enemy_in_the_fog() {
		Board b = board(30);
		Monster e = b.enemy(0);
		b.put(b.own(0), 0, 8).put(e, 8, 0);
		// Precondition: the fog grid entry checked here is 1 or 3 for the far corner.
		int v = b.g.see[0][8][0];
		assertTrue(v == 1 || v == 3);
		// Poison (buff 6) for 3 turns at strength 50 must hurt the enemy when the turn passes.
		e.add_buff(6, 3, 50);
		b.back();
		b.menu(1);
		assertTrue(e.hp < 999);
	}
}
