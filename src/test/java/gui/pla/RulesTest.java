/*
 * Checks invariants of the shipped game data and of the player and monster models, calling them
 * directly on an activity built by Robolectric rather than through taps. start() gives each test a
 * fresh MonsterMessenger whose shop packs, quests, skills and base monsters the tests read. One
 * test also writes and rereads the shared preferences save to follow the cheat flag.
 */
package gui.pla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the menu's jobs rest on, on the shipped data. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	MonsterMessenger s;

	@Before
	public void start() {
		s = Robolectric.buildActivity(MonsterMessenger.class).setup().get();
	}

	/**
	 * Pick weight of a monster, 1 / (lv * (rare^2 - rare + 1)); for lv 2 and rare 3 that is 1 / (2
	 * * 7) = 1/14.
	 */
	static double weight(Monster m) {
		return 1.0 / (m.lv * (m.rare * m.rare - m.rare + 1));
	}

	@Test
	public void pack_shares_follow_the_weights_and_total_1000() {
		// Packs 1 to 7: shares, in thousandths, must sum to 1000.
		for (int p = 1; p <= 7; p++) {
			Card c = s.shop[p];
			int sum = 0;
			for (int i = 0; i < c.max; i++)
				sum += c.pro[i];
			assertEquals(1000, sum);
			double all = 0;
			for (int i = 0; i < c.max; i++)
				all += weight(c.mon[i]);
			for (int i = 0; i < c.max; i++)
				assertEquals(1000 * weight(c.mon[i]) / all, c.pro[i], i < c.max - 1 ? 1 : c.max);
			// Fifty draws must each be level 1 and lie in the species range from the pack's first
			// to its last number.
			for (int i = 0; i < 50; i++) {
				Monster m = c.get_card();
				assertEquals(1, m.real_lv);
				assertTrue(m.M_num >= c.num[0] && m.M_num <= c.num[c.max - 1]);
			}
		}
	}

	@Test
	public void quest_rewards_total_100_and_levels_follow_the_quest() {
		for (int q = 1; q <= s.task_max; q++) {
			Task k = s.task[q];
			// The three reward chances add up to 100, and none is below 1.
			assertEquals(100, k.pro[0] + k.pro[1] + k.pro[2]);
			for (int i = 0; i < 3; i++)
				assertTrue(k.pro[i] >= 1);
			for (int lv : k.Mon_lv)
				assertTrue(q == 1 ? lv == 1 : lv >= q * 2 - 2 && lv <= q * 2);
			int r = k.get_card().M_num;
			assertTrue(r == k.Reward[0] || r == k.Reward[1] || r == k.Reward[2]);
		}
		Task t = s.task[10];
		assertEquals(s.basic[t.Mon_num[0]].name, t.boss);
		assertEquals("無", s.task[9].boss);
		// Quest 9's experience is 20 + 9 * 10 = 110 per monster, times its monster count.
		assertEquals((20 + 9 * 10) * s.task[9].monster_num, s.task[9].exp);
	}

	@Test
	public void player_cards_and_levels() {
		Player p = s.player;
		p.reset(s);
		p.add_card(s.basic[3]);
		p.add_card(s.basic[4]);
		p.add_card(s.basic[5]);
		// add_card stores its own copy at level 1 and marks the species as known.
		assertNotSame(s.basic[3], p.card[0]);
		assertEquals(1, p.card[0].real_lv);
		assertTrue(p.know[4]);
		p.delete(0);
		assertEquals(2, p.card_sum);
		assertEquals(4, p.card_num[0]);
		assertEquals(5, p.card[1].M_num);
		assertEquals(0, p.card_num[2]);
		// Three levels' worth of experience still raises the player by only one level, to 2.
		p.get_exp(p.need * 3);
		assertEquals(2, p.lv);
		p.lv = p.max_lv;
		p.set_need();
		p.get_exp(p.need + 5);
		// At max_lv (30) the level stays, and surplus experience is kept at need - 1.
		assertEquals(30, p.lv);
		assertEquals(p.need - 1, p.exp);
	}

	@Test
	public void monster_levels_up_once_a_call_up_to_the_cap() {
		Monster m = new Monster(s.basic[7], 0, 0, 6);
		int atk = m.atk, hp = m.hp_max;
		// A level-6 monster given three levels' experience gains one level, to 7, and its stats
		// grow by the new level modulo the growth values.
		m.get_exp(m.need * 3, 1);
		assertEquals(7, m.real_lv);
		assertEquals(atk + 7 % (m.atk_up + 2), m.atk);
		assertEquals(hp + 7 % m.hp_up + 2, m.hp_max);
		m.get_exp(m.need, 1);
		// The second get_exp argument governs the rise: with 1 it stays at 7 and exp is held at
		// need - 1, with 2 it reaches 8.
		assertEquals(7, m.real_lv);
		assertEquals(m.need - 1, m.exp);
		m.get_exp(m.need, 2);
		assertEquals(8, m.real_lv);
	}

	@Test
	public void a_skill_waits_for_its_cooldown_but_36_never_waits() {
		Monster m = new Monster(s.basic[7], 0, 0, 5), n = new Monster(s.basic[36], 0, 0, 5);
		m.cd = n.cd = 0;
		m.S = n.S = true;
		m.start_turn();
		n.start_turn();
		// After one turn with cd 0, species 7 keeps S while species 36 drops it; species 7 drops
		// it after cd_max turns in all.
		assertTrue(m.S);
		assertEquals(false, n.S);
		for (int i = 1; i < m.cd_max; i++)
			m.start_turn();
		assertEquals(false, m.S);
	}

	@Test
	public void a_broken_money_pair_flags_the_save_and_read_keeps_it() {
		s.player.reset(s);
		s.save();
		assertFalse(s.plug_in);
		s.player.money += 1000;
		// Money raised by 1000 without its money1 partner flags the save when it is written.
		s.save();
		assertTrue(s.plug_in);
		s.plug_in = false;
		// read() sets the flag again from storage and loads 1500 / 1499; saving again keeps it.
		s.read();
		assertTrue(s.plug_in);
		assertEquals(1500, s.player.money);
		assertEquals(1499, s.player.money1);
		s.save();
		assertTrue(s.plug_in);
	}

	@Test
	public void each_monster_has_its_own_skill_and_cooldown() {
		for (int n = 1; n <= s.mon_max; n++) {
			// Skill n belongs to monster n and has its cooldown, every monster image loaded, and
			// there are 80 monsters.
			assertEquals(n, s.skill[n].Num);
			assertEquals(s.skill[n].cd, s.basic[n].cd_max);
			assertTrue(s.monl[n].getWidth() > 0);
		}
		assertEquals(80, s.mon_max);
	}
}
