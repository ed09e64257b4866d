/*
 * Runs a GameServer in the same process and plays both sides of an online match. The app is driven
 * by taps through Screen, and a Peer sends and expects the server's slash-separated lines on its
 * own socket. The @Before step connects the app from the title, clears its dialogs and sets a
 * five-card formation. open() and started() then bring a test into a room and into a battle. The
 * tests cover room kicks and leaving, battles decided by replayed attacks and skills, the turn
 * timer, leaving a battle, and whether the map the master sends is the map it plays.
 */
package gui.pla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.GameServer;

/** Rooms and the online battle between the app and a second player on the socket. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rTW")
public class OnlineBattleTest {
	static final String SAVE = "阿明/10/0/5000/0/0\n9-10-0-0/9-10-0-0/9-10-0-0/9-10-0-0/9-10-0-0\nF\n0";
	GameServer srv;
	Screen t;
	Online_Mon o;

	@Before
	public void lobby() throws Exception {
		// Port 0 lets the system choose the port, and srv.port() reports it to both clients.
		srv = new GameServer(0);
		srv.start();
		// The app's player name logs in once and that socket closes before the app connects.
		Peer.login(srv.port(), "阿明", 10).s.close();
		// The save holds five level-10 cards of species 9, with the flag set to false.
		Screen.saved(SAVE, false);
		t = new Screen().title();
		// The port must be set before menu entry 2 makes the app connect.
		t.s.port = srv.port();
		t.menu(2);
		assertTrue(t.await(() -> t.s.current == t.s.onlView && t.dialog() != null));
		t.ok();
		t.ok();
		assertTrue(t.await(() -> t.dialog() != null));
		t.ok();
		o = t.s.onlView;
		// formation of five: each card tapped twice, then back to the lobby
		t.side(4);
		t.tap(300, 175);
		assertEquals(11, o.act_now);
		for (int i = 0; i < 5; i++) {
			t.tap(270, 70 + i * 60);
			t.tap(270, 70 + i * 60);
		}
		assertNotNull(o.go[4]);
		// Confirms the formation, then returns to the lobby.
		t.tap(100, 330);
		t.side(4);
	}

	@After
	public void stop() throws Exception {
		// Each test gets its own server, which is closed here.
		srv.close();
	}

	/** The app opens a room; the peer joins it. */
	Peer open() throws Exception {
		t.tap(300, 225);
		assertTrue(t.message().startsWith("目前對戰功能封測中"));
		t.ok();
		t.tap(300, 75);
		assertEquals(51, o.act_now);
		t.tap(300, 375);
		// The room is open and the app is its master.
		assertTrue(t.await(() -> o.act_now == 52 && o.room_master));
		Peer p = Peer.login(srv.port(), "小華", 10);
		String room = p.send("find_room").expect("find_room");
		assertEquals("find_room/1/阿明/10/0/7/13", room);
		p.send("join_room/1/阿明");
		assertNotNull(p.expect("join_success"));
		// The app sees the joining peer as player2.
		assertTrue(t.await(() -> o.player2 != null && "小華".equals(o.player2.name)));
		return p;
	}

	/** The peer gets ready, the app starts the battle and has sent its team. */
	Peer started() throws Exception {
		Peer p = open();
		p.send("ready");
		assertTrue(t.await(() -> o.ready));
		// The start button at (200, 485) works only once the guest is ready.
		t.tap(200, 485);
		assertTrue(t.await(() -> t.s.current == t.s.gameView));
		p.expect("game/repain");
		return p;
	}

	@Test
	public void room_kick_and_leave() throws Exception {
		Peer p = open();
		// Kicking sends room_reset and clears player2. Leaving at (200, 535) returns the app to
		// page 0 and closes the room, so a later join gets room_fail.
		t.tap(200, 585);
		assertNotNull(p.expect("room_reset"));
		assertTrue(t.await(() -> o.player2 == null));
		p.send("join_room/1/阿明").expect("join_success");
		assertTrue(t.await(() -> o.player2 != null));
		t.tap(200, 535);
		assertEquals(0, o.act_now);
		assertNotNull(p.expect("room_reset"));
		assertEquals("room_fail", p.send("join_room/1/阿明").expect("room_"));
	}

	@Test
	public void the_master_plays_a_whole_battle_and_loses_it() throws Exception {
		Peer p = open();
		t.tap(200, 485);
		// Pressing start before the guest is ready does not start the battle.
		assertEquals(false, o.master_go);
		p.send("ready");
		assertTrue(t.await(() -> o.ready));
		t.tap(200, 485);
		assertEquals("start/1/10/0", p.expect("start"));
		assertTrue(t.await(() -> t.s.current == t.s.gameView));
		GameView2 g = t.s.gameView;
		// As room master, the app plays as player 0.
		assertEquals(0, g.player_num);
		// the guest gets the board the master plays on
		int[][] board = new int[9][9];
		for (String l; !(l = p.expect("")).equals("map_ready");) {
			String[] f = l.split("/");
			// Fields 2, 3 and 4 of each map line are x, y and the cell value, and the lines run
			// until map_ready.
			board[Integer.parseInt(f[2])][Integer.parseInt(f[3])] = Integer.parseInt(f[4]);
		}
		for (int x = 0; x < 9; x++)
			for (int y = 0; y < 9; y++)
				assertEquals(g.object[x][y], board[x][y]);
		assertEquals("go", p.expect("go"));
		assertEquals("game/monster/0/9/10/0/0", p.expect("game/monster"));
		p.expect("game/repain");
		// The peer's five level-60 cards replace the enemy side, and repain applies them.
		for (int i = 0; i < 5; i++)
			p.send("game/monster/" + i + "/9/60/0/0");
		p.send("game/repain");
		assertTrue(t.await(() -> g.mon[1][4].real_lv == 60));
		// the master moves, then ends the turn
		for (int x = 0; x < 9; x++)
			for (int y = 1; y < 8; y++)
				g.object[x][y] = 0;
		Board b = new Board(t, g);
		// Rows 1 to 7 were cleared so the move from (2, 8) to (2, 7) is free, and the move is sent
		// as game/move/0/2/7.
		b.act(2, 8, 0, 2, 7);
		assertEquals("game/move/0/2/7", p.expect("game/move"));
		b.back();
		b.menu(1);
		assertEquals("game/next", p.expect("game/next"));
		assertEquals(1, g.now);
		// the guest's attacks are replayed until the master's side is down
		for (int i = 0; i < 5; i++)
			p.send("game/attack/" + (5 + i) + "/" + i);
		assertTrue(t.await(() -> t.s.current == t.s.onlView && g.end_game));
		for (int i = 0; i < 5; i++)
			assertEquals(0, g.mon[0][i].hp);
		// The lost battle is counted in lose_rank, not in win_rank.
		assertEquals(1, t.s.player.lose_rank);
		assertEquals(0, t.s.player.win_rank);
	}

	@Test
	public void the_guest_wins_when_the_master_side_falls_to_replayed_skills() throws Exception {
		Peer p = Peer.login(srv.port(), "小華", 10);
		// The peer builds the room, the app lists rooms (page 53) and joins it as a guest.
		p.send("build_room/1/1/99").expect("room_success");
		t.tap(300, 125);
		assertEquals(53, o.act_now);
		assertTrue(t.await(() -> o.room_count == 1));
		t.tap(300, 75);
		assertTrue(t.await(() -> o.act_now == 52 && !o.room_master && o.player2 != null));
		assertNotNull(p.expect("player2/阿明/10/"));
		// a tap on the other's card leaves the guest in the room
		t.tap(100, 125);
		assertEquals(52, o.act_now);
		t.tap(200, 485);
		assertTrue(t.await(() -> o.ready));
		p.send("game_start");
		// As guest the app plays as player 1 and gets the master's map one line at a time until
		// map_ready.
		assertEquals("start/0/10/1", p.expect("start"));
		assertTrue(t.await(() -> t.s.gameView.player_num == 1));
		GameView2 g = t.s.gameView;
		p.send("game/map/4/4/1").send("map_ready");
		assertTrue(t.await(() -> t.s.current == g));
		assertEquals(16, g.map_num);
		assertEquals(1, g.object[4][4]);
		assertEquals("game/monster/0/9/10/0/0", p.expect("game/monster"));
		for (int i = 0; i < 5; i++)
			p.send("game/monster/" + i + "/" + (i == 0 ? 15 : 23) + "/10/0/0");
		assertTrue(t.await(() -> g.mon[0][4].M_num == 23));
		// skill 15 raises rolls of 1 and 2 to 3 on this side too
		p.send("game/skill/0/1/2/3/4/5/6");
		assertTrue(t.await(() -> g.mon[0][0].move == 3 && g.act_now == 0));
		Monster m = g.mon[0][0];
		assertEquals(30, m.atk);
		assertEquals(30, m.def);
		assertEquals(4, m.see);
		// Card 0 is switched to species 23 before the five skill lines end the battle.
		p.send("game/monster/0/23/10/0/0");
		for (int i = 0; i < 5; i++)
			p.send("game/skill/" + i);
		assertTrue(t.await(() -> t.s.current == t.s.onlView && g.end_game));
		assertEquals(1, t.s.player.win_rank);
		assertEquals(0, t.s.player.lose_rank);
		// five kills, five standing, same level: 3550 * 150% = 5325 exp, the last 5 included
		assertEquals(5325, t.s.player.exp);
	}

	@Test
	public void the_turn_timer_ends_the_turn_and_idling_leaves() throws Exception {
		Peer p = started();
		GameView2 g = t.s.gameView;
		// the count-down ticks every 6 s: ten of them use up the turn
		for (int i = 0; i < 10; i++)
			g.time();
		assertEquals(0, g.time_count);
		// With the countdown used up, the next tap ends the turn and sends game/next.
		new Board(t, g).cell(4, 4);
		assertEquals("game/next", p.expect("game/next"));
		assertEquals(1, g.now);
		// 25 ticks without a touch leave the battle
		for (int i = 0; i < 25; i++)
			g.time();
		assertEquals("game/win", p.expect("game/win"));
		assertTrue(t.await(() -> t.s.current == t.s.onlView));
		assertEquals(1, t.s.player.lose_rank);
	}

	@Test
	public void leaving_a_battle_gives_the_other_the_win() throws Exception {
		Peer p = started();
		// When the peer leaves mid-battle, the app is given the win.
		p.send("leave");
		assertTrue(t.await(() -> t.s.current == t.s.onlView && t.s.gameView.end_game));
		assertEquals(1, t.s.player.win_rank);
		assertEquals(0, t.s.player.lose_rank);
	}

	@Test
	public void the_map_sent_is_the_map_played_also_after_the_fallback() throws Exception {
		GameView2 g = t.s.gameView;
		ByteArrayOutputStream sent = new ByteArrayOutputStream();
		// dout is swapped for a byte buffer, so every line set_online_map writes can be read back
		// with readUTF. The 2000 runs repeat the map draw many times, and each sent board must
		// equal object.
		t.s.lis.dout = new DataOutputStream(sent);
		for (int k = 0; k < 2000; k++) {
			sent.reset();
			g.set_online_map(16);
			DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(sent.toByteArray()));
			int[][] board = new int[9][9];
			while (in.available() > 0) {
				String[] f = in.readUTF().split("/");
				board[Integer.parseInt(f[2])][Integer.parseInt(f[3])] = Integer.parseInt(f[4]);
			}
			for (int x = 0; x < 9; x++)
				for (int y = 0; y < 9; y++)
					assertEquals(g.object[x][y], board[x][y]);
		}
	}
}
