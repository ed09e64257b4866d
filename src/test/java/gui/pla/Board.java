package gui.pla;

import android.view.KeyEvent;
import android.view.MotionEvent;

/** A battle started as the team page starts it, on a cleared board, played by touches. */
class Board {
	Screen t;
	GameView2 g;

	/** Starts quest q with the given species at level lv, then clears the board. */
	Board(Screen t, int q, int lv, int... species) {
		this.t = t;
		Monster[] go = new Monster[species.length];
		for (int i = 0; i < go.length; i++)
			go[i] = new Monster(t.s.basic[species[i]], 0, 1, lv);
		MonsterMessenger.new_game = false;
		t.s.new_game(go, t.s.task[q]);
		g = t.s.gameView;
		for (int x = 0; x < 9; x++)
			for (int y = 0; y < 9; y++)
				g.object[x][y] = 0;
		for (int i = 0; i < g.team2; i++)
			put(g.mon[1][i], 8 - i, 0);
	}

	/** A battle already on screen. */
	Board(Screen t, GameView2 g) {
		this.t = t;
		this.g = g;
	}

	Monster own(int i) {
		return g.mon[0][i];
	}

	Monster enemy(int i) {
		return g.mon[1][i];
	}

	/** Places a unit and recomputes both sides' sight. */
	Board put(Monster m, int x, int y) {
		m.x = x;
		m.y = y;
		int now = g.now;
		g.now = 1 - now;
		g.set_see();
		g.now = now;
		g.set_see();
		return this;
	}

	/** Every enemy but the first is down. */
	Board one_enemy() {
		for (int i = 1; i < g.team2; i++)
			g.mon[1][i].hp = 0;
		return this;
	}

	void touch(int bx, int by) {
		g.view_x = Math.max(0, Math.min(240, bx - 120));
		g.view_y = Math.max(0, Math.min(480 - g.get_y, by - g.get_y / 2));
		int x = (int) Math.ceil((bx - g.view_x) * g.rate), y = (int) Math.ceil((by - g.view_y) * g.rate);
		t.touch(MotionEvent.ACTION_DOWN, x, y);
		t.touch(MotionEvent.ACTION_UP, x, y);
		t.idle();
	}

	/** A tap on board cell (x, y). */
	Board cell(int x, int y) {
		touch(x * 46 + 43, y * 46 + 43);
		return this;
	}

	/** A tap on the selected unit's button: 0 move, 1 attack, 2 skill. */
	Board button(int i) {
		touch(g.act[i].centerX(), g.act[i].centerY());
		return this;
	}

	/** Selects the unit on (x, y), presses button b, then taps (tx, ty). */
	Board act(int x, int y, int b, int tx, int ty) {
		return cell(x, y).button(b).cell(tx, ty);
	}

	void back() {
		t.s.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		t.idle();
	}

	/** The middle of entry i of the battle menu (0 resume, 1 end turn, 2 give up, 3 exit), as repain3 draws it. */
	void menu(int i) {
		int x = 250 * g.max_x / g.g_card.getWidth();
		int y = (i * 50 + 130) * (g.max_y + g.add_y) / g.g_card.getHeight();
		t.touch(MotionEvent.ACTION_DOWN, x, y);
		t.touch(MotionEvent.ACTION_UP, x, y);
		t.idle();
	}
}
