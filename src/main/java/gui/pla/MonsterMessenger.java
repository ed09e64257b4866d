/*
 * Sets up the game when created: it reads the screen size, loads the text assets into 1-based
 * tables, restores the player from shared preferences, builds the battle and online views and
 * shows the title. show() installs one view at a time and records it in current, and onTouchEvent
 * and onKeyDown forward input only to that view. The views call back into new_shop, new_game,
 * show_online and save. connect() opens the socket that Lis reads on its own thread, and Lis
 * reports results as message codes to mHandler on the main looper. save() and read() keep the
 * player as four text lines plus a flag in the "save" preferences.
 */
package gui.pla;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.Properties;

import org.apache.http.util.EncodingUtils;

/**
 * The Activity that starts the game: it loads the data, owns the shared off-screen bitmap, shows
 * one view at a time (current), routes touches and the back key to it, saves and reads the player,
 * connects to the game server and handles Lis's messages.
 */
public class MonsterMessenger extends Activity {
	/**
	 * Static, so it is shared across activity instances; BattleTest sets it true and then sees the
	 * battle hint on the first of two battles only.
	 */
	static boolean new_game = true;
	/**
	 * add_y is fixed in onCreate at 3/20 of the screen width.
	 */
	int max_x, max_y, add_y = 0;
	Bitmap g_all;
	Canvas canvas2;
	Bitmap[] monl;
	Monster[] basic;
	int mon_max;
	Skill[] skill;
	Task[] task;
	int task_max;
	Card[] shop;
	Evolution[] evolution;
	int evo_max;
	boolean english;
	boolean plug_in = false;
	Player player;
	Lis lis;
	Start start;
	MonsterView2 shopView;
	Online_Mon onlView;
	GameView2 gameView;
	View current;
	String host;
	int port;
	int down_x, down_y, last_x, last_y;

	/**
	 * Bound to the main looper, so codes posted from Lis's thread run their dialogs and redraws on
	 * the UI thread; any other code is ignored.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 123:
				show_online();
				break;
			case 15:
				gameView.repain();
				show(gameView);
				break;
			case 2:
				alert("註冊", "註冊失敗,帳號已被使用", "返回");
				break;
			case 4:
				alert("登入", "登入失敗", "返回");
				break;
			case 11:
				onlView.repain();
				break;
			case 12:
				alert("購買", "購買失敗", "返回");
				break;
			case 13:
				alert("購買", "購買成功", "確定");
				onlView.repain();
				break;
			case 14:
				// The reward goes into money1 and money is then set back to money1 + 1, so the
				// pair that save() checks stays consistent.
				player.money1 += player.reward;
				player.money = player.money1 + 1;
				save();
				alert("銀行", "獲得金錢:" + player.reward, "確定");
				onlView.repain();
				break;
			case 17:
				alert("房間", "無法建立或加入房間", "返回");
				break;
			case 18:
				alert("解除封鎖", "記錄已解除封鎖", "確定");
				break;
			case 19:
				alert("外掛偵測", "記錄封鎖", "返回");
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The client writes to its socket from the UI thread (Start.put, Online_Mon, GameView2).
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
		DisplayMetrics dm = getResources().getDisplayMetrics();
		max_x = dm.widthPixels;
		max_y = dm.heightPixels;
		// For a 1080-pixel-wide screen, add_y is 1080 * 3 / 20 = 162.
		add_y = max_x * 3 / 20;
		// The bitmap is at least 500 x 640 whatever the screen size, so drawing sized for that
		// area still fits on small screens.
		g_all = Bitmap.createBitmap(Math.max(500, max_x), Math.max(640, max_y), Bitmap.Config.ARGB_8888);
		canvas2 = new Canvas(g_all);
		// Any language but Chinese gives English texts; MenuTest's en-rUS case checks this through
		// the Sell dialog.
		english = !getResources().getConfiguration().getLocales().get(0).getLanguage().equals("zh");
		// The order matters: the tables must exist before the player and views are built, and
		// read() fills the player created on the line before it.
		load_data();
		player = new Player("dev_account", this);
		read();
		lis = new Lis(this);
		gameView = new GameView2(this, this);
		onlView = new Online_Mon(this, this);
		new_start();
	}

	/**
	 * Reads a whole asset as UTF-8 and splits it into lines; trailing empty lines are dropped by
	 * split. On any failure str stays "", and "".split gives one empty line rather than an empty
	 * array, so callers then parse a single blank entry.
	 */
	String[] input_file(String name) {
		String str = "";
		try {
			InputStream is = getAssets().open(name);
			byte[] buffer = new byte[is.available()];
			is.read(buffer);
			str = EncodingUtils.getString(buffer, "UTF-8");
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str.split("\n");
	}

	void load_data() {
		String[] w = input_file("monster.txt");
		mon_max = w.length;
		// Slot 0 stays null, and monster i comes from line i - 1, so valid indexes run from 1 to
		// mon_max.
		basic = new Monster[mon_max + 1];
		for (int i = 0; i < mon_max; i++)
			basic[i + 1] = new Monster(w[i]);
		w = input_file("skill.txt");
		// The array is sized by the monster count and filled by each line's own Num. A Num above
		// mon_max throws ArrayIndexOutOfBoundsException, and a monster with no skill line gets
		// null in set_cd.
		skill = new Skill[mon_max + 1];
		for (int i = 0; i < w.length; i++) {
			Skill k = new Skill(w[i]);
			skill[k.Num] = k;
		}
		for (int i = 1; i <= mon_max; i++)
			basic[i].set_cd(skill[i]);
		// Slots 1 to 99 are looked up by reflection as drawables named ml<i>; slot 0 and every
		// index without such a resource stay null.
		monl = new Bitmap[100];
		for (int i = 1; i < monl.length; i++) {
			try {
				monl[i] = BitmapFactory.decodeResource(getResources(), R.drawable.class.getField("ml" + i).getInt(null));
			} catch (Exception e) {
				// ml81..ml98 are not drawn
			}
		}
		w = input_file("task.txt");
		task_max = w.length;
		task = new Task[task_max + 1];
		for (int i = 0; i < task_max; i++)
			task[i + 1] = new Task(w[i], this);
		w = input_file("shop.txt");
		shop = new Card[w.length + 1];
		for (int i = 0; i < w.length; i++)
			shop[i + 1] = new Card(w[i], this);
		w = input_file("evolution.txt");
		// evo_max is the array length, one more than the line count, so entries 1 to evo_max - 1
		// are filled.
		evo_max = w.length + 1;
		evolution = new Evolution[evo_max];
		for (int i = 1; i < evo_max; i++)
			evolution[i] = new Evolution(w[i - 1]);
		Properties p = new Properties();
		try {
			// A missing file leaves p empty, so the defaults below apply; a non-numeric port makes
			// parseInt throw out of onCreate.
			p.load(getAssets().open("server.properties"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		host = p.getProperty("host", "127.0.0.1");
		port = Integer.parseInt(p.getProperty("port", "5555"));
	}

	/**
	 * current is the only thing touch routing and the back key look at, so every screen change
	 * must go through here.
	 */
	void show(View v) {
		setContentView(v);
		current = v;
	}

	void new_start() {
		start = new Start(this, this);
		show(start);
	}

	void new_shop() {
		shopView = new MonsterView2(this, this);
		shopView.bit_init();
		show(shopView);
		shopView.repain();
		if (fresh())
			shopView.paint_new();
		else
			shopView.paint_save();
	}

	boolean fresh() {
		// This is true only for a new player's values (500 money, level 1, no exp, no cards), and
		// it picks paint_new over paint_save.
		return player.money == 500 && player.lv == 1 && player.exp == 0 && player.card_sum == 0;
	}

	void new_game(Monster[] go, Task task_now) {
		// The board bitmaps are set up for the task's map before new_game places the units, and
		// then the view is shown and drawn.
		gameView.bit_init(task_now.map);
		gameView.new_game(go, task_now);
		show(gameView);
		gameView.repain();
	}

	void show_online() {
		onlView.bit_init();
		show(onlView);
		onlView.repain();
		if (fresh())
			onlView.paint_new();
		else
			onlView.paint_save();
	}

	/**
	 * Runs on the caller's thread. Any failure, such as an unreachable host, sets lis.online to
	 * false and returns without throwing.
	 */
	void connect() {
		try {
			Socket socket = new Socket(host, port);
			lis.socket = socket;
			lis.dout = new DataOutputStream(socket.getOutputStream());
			lis.din = new DataInputStream(socket.getInputStream());
			lis.online = true;
			new Thread(lis).start();
			// Lis opens with its connect line (and the ban line of a flagged save); the caller's
			// own lines must follow them, so the server knows of the flag before a login.
			int opening = ("connect/" + player.name).getBytes("UTF-8").length + 2;
			if (plug_in)
				opening += ("ban/" + player.name).getBytes("UTF-8").length + 2;
			// The wait also ends when online turns false, so a dropped connection does not keep
			// the caller spinning.
			while (lis.online && lis.dout.size() < opening)
				Thread.yield();
		} catch (Exception e) {
			lis.online = false;
		}
	}

	/**
	 * Socket errors are swallowed so that finish() is always reached.
	 */
	void exit() {
		try {
			if (lis.socket != null)
				lis.socket.close();
		} catch (Exception e) {
		}
		finish();
	}

	/**
	 * money is always money1+1; any other pair means one was changed behind the game's back, and the
	 * save is flagged until the server lifts it.
	 */
	void save() {
		if (player.money != player.money1 + 1)
			plug_in = true;
		StringBuilder b = new StringBuilder();
		b.append(player.name + "/" + player.lv + "/" + player.exp + "/" + player.money + "/" + player.win + "/" + player.lose + "\n");
		for (int i = 0; i < player.card_sum; i++) {
			Monster m = player.card[i];
			// Each card is species-level-exp-star and cards are joined by "/"; with no cards the
			// second line is empty.
			b.append((i > 0 ? "/" : "") + m.M_num + "-" + m.real_lv + "-" + m.exp + "-" + m.star);
		}
		b.append("\n");
		for (int i = 0; i < player.know.length; i++)
			b.append((i > 0 ? "/" : "") + (player.know[i] ? "T" : "F"));
		b.append("\n" + player.time_sum1);
		// commit() writes synchronously, and the flag is stored together with the data.
		getSharedPreferences("save", MODE_PRIVATE).edit().putString("data", b.toString()).putBoolean("plug_in", plug_in).commit();
	}

	/** This install's account secret, sent as the password of build and sing; made once and kept beside the save. */
	String pass() {
		SharedPreferences p = getSharedPreferences("save", MODE_PRIVATE);
		if (!p.contains("pass"))
			p.edit().putString("pass", new BigInteger(130, new SecureRandom()).toString(32)).commit();
		return p.getString("pass", "");
	}

	String read() {
		SharedPreferences p = getSharedPreferences("save", MODE_PRIVATE);
		// "new" is what player.read gets when nothing is saved yet. The flag is restored here
		// before any connect, so connect sees it.
		String str = p.getString("data", "new");
		plug_in = p.getBoolean("plug_in", false);
		player.read(str, this);
		return str;
	}

	void alert(String title, String msg, String button) {
		// The null listener means the single button only dismisses the dialog.
		new AlertDialog.Builder(this).setTitle(title).setMessage(msg).setPositiveButton(button, null).show();
	}

	/**
	 * Left-pads with spaces to width n and returns longer strings unchanged; add_space("7", 3)
	 * gives "  7".
	 */
	String add_space(String s, int n) {
		while (s.length() < n)
			s = " " + s;
		return s;
	}

	String add_space2(String s, int n) {
		return add_space(s, n);
	}

	Bitmap large(Bitmap x, int set_w, int set_h) {
		Matrix matrix = new Matrix();
		// Scales to exactly set_w x set_h with filtering, and sizes below 1 are raised to 1 so the
		// result is never zero-sized; a 46 x 46 bitmap asked for 92 x 23 scales by 2 and 0.5.
		matrix.postScale((float) Math.max(1, set_w) / x.getWidth(), (float) Math.max(1, set_h) / x.getHeight());
		return Bitmap.createBitmap(x, 0, 0, x.getWidth(), x.getHeight(), matrix, true);
	}

	void bit_free(Bitmap b) {
		// Null and already recycled bitmaps are skipped, so freeing the same bitmap twice does
		// nothing the second time.
		if (b != null && !b.isRecycled())
			b.recycle();
	}

	void bit_free(Bitmap[] b) {
		if (b != null)
			for (Bitmap x : b)
				bit_free(x);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int x = (int) e.getX(), y = (int) e.getY();
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			down_x = last_x = x;
			down_y = last_y = y;
		} else if (e.getAction() == MotionEvent.ACTION_MOVE) {
			// Move deltas are turned into board units by dividing by gameView.rate. last_x and
			// last_y advance only after a whole unit has been moved, so slow drags add up instead
			// of being lost to truncation.
			int mx = (int) ((x - last_x) / gameView.rate), my = (int) ((y - last_y) / gameView.rate);
			if (current == gameView && (mx != 0 || my != 0)) {
				gameView.motion(mx, my);
				last_x = x;
				last_y = y;
			}
		} else if (e.getAction() == MotionEvent.ACTION_UP) {
			// A release within 10 pixels of the press on both axes counts as a tap; anything
			// farther counts as a swipe.
			int dx = x - down_x, dy = y - down_y;
			if (current == gameView) {
				if (Math.abs(dx) < 10 && Math.abs(dy) < 10) {
					int bx = (int) (x / gameView.rate) + gameView.view_x;
					int by = (int) (y / gameView.rate) + gameView.view_y;
					// Cells are 46 units wide after a 20-unit margin, so bx 112 gives (112 - 20) /
					// 46 = 2. The bx >= 20 and by >= 20 tests are needed because integer division
					// rounds toward zero, so values under 20 would otherwise fall into cell 0.
					int cx = (bx - 20) / 46, cy = (by - 20) / 46;
					// the board fills the screen above the bottom panel
					if (!gameView.check_act(bx, by, x, y) && y < max_y - gameView.heigh && bx >= 20 && by >= 20
							&& cx < gameView.w_m && cy < gameView.h_m)
						gameView.chose(cx, cy);
				}
			} else if (current == start) {
				// motion() returns true when it used the gesture as a swipe; otherwise the release
				// counts as a tap at (x, y).
				if (!start.motion(dx, dy))
					start.check_act(x, y);
			} else if (current == shopView) {
				if (!shopView.motion(dx, dy))
					shopView.check_act(x, y);
			} else if (current == onlView) {
				if (!onlView.motion(dx, dy))
					onlView.check_act(x, y);
			}
		}
		// Every touch is consumed, including those that arrive while no view handles them.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On the title, and for any key but back, the default handling applies, so back on the
		// title ends the activity in the usual way.
		if (keyCode != KeyEvent.KEYCODE_BACK || current == start)
			return super.onKeyDown(keyCode, event);
		if (current == gameView)
			gameView.key();
		else if (current == shopView)
			shopView.key();
		else if (current == onlView)
			onlView.key();
		return true;
	}
}
