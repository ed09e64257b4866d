/*
 * Shows a splash image and then a four-entry start menu on a SurfaceView, and turns taps and
 * swipes into new game, continue, online login or contact actions. The constructor loads the
 * splash bitmap and starts a 50 ms timer whose start_act ticks switch to the menu state (now = 1)
 * after loading the menu bitmaps. Every frame is first drawn into the messenger's shared canvas2,
 * then repain or repain2 copies the 480x640 region of g_all to the surface, scaled by rate. Menu
 * selection lives in act_now and is changed by motion and check_act.
 */
package gui.pla;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;

import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.util.EncodingUtils;

public class Start extends SurfaceView implements
        SurfaceHolder.Callback {
	/**
	 * Static screen size that onMeasure reports; reset overwrites both with the device size.
	 */
	public static int VIEW_WIDTH = 500; // 畫面大小
	public static int VIEW_HEIGHT = 640;
	int max_x;
	int max_y;
	int max_y2;
	SurfaceHolder holder;

	Bitmap[] inter;
	Bitmap[] chose;
	Bitmap g_all;
	Bitmap tmp;

	int anime_max;
	int anime_num = 0; // 目前動畫數
	int time = -1;
	int anime_type; // 動畫類型
	int view_x = 0;// 動畫x位移
	int view_y = 0;// 動畫y位移
	int span = 45;
	int test = 3;
	int[] move_remain = new int[2];// 走路完成偵測器

	int now = 0;
	int act_now = 0;
	int act_max = 4;
	int evlution_check;
	MonsterMessenger sample;
	Lis lis;
	Canvas canvas, canvas2;
	/**
	 * Each flag lets a login dialog's button send at most one request; sing_in sets both back to
	 * true each time a dialog opens.
	 */
	boolean click = true;
	boolean click2 = true;
	Paint paint = new Paint();
	/**
	 * Scale from the 480-wide layout to the screen, for example max_x 720 gives 1.5, so the
	 * 480x640 frame is drawn as 720x960.
	 */
	double rate = 1.0;
	int start_time = 0;
	boolean throw_check = false; // 丟擲狀態
	/**
	 * Set by bit_init so surfaceCreated only redraws once canvas2 and g_all are assigned.
	 */
	boolean init_ok = false;
	Player player;

	/**
	 * Static, so only the timer most recently created by a constructor is the one start_act
	 * cancels.
	 */
	static Timer timer;
	static TimerTask task;
	static boolean time_check;
	static int need_time = 100;

	String Test = "test";

	String[] word;
	EditText EditText2;

	String name;

	/**
	 * The fields copied from the messenger must be set before reset and bit_init, which read
	 * max_x, player, canvas2 and g_all.
	 */
	public Start(MonsterMessenger s, Context context) {
		super(context);
		sample = s;
		max_x = sample.max_x;
		max_y = sample.max_y;
		player = sample.player;
		max_y2 = max_y;
		rate = max_x / 480.0;
		holder = this.getHolder();
		holder.addCallback(this);
		// A player still at the starting values of 500 money, level 1 and 0 exp is treated as
		// having no save.
		if (player.money == 500 && player.lv == 1 && player.exp == 0) {
			new_hand = true;
		} else {
			new_hand = false;
		}

		reset(max_x, max_y);
		lis = s.lis;
		bit_init();
		repain();
		now = 0;
		task = new TimerTask() {
			@Override
			public void run() {
				start_act();
			}
		};
		timer = new Timer();

		// time is set to 32 before the first tick at 1 s, so that tick reaches 33 and draws
		// nothing, and the next reaches 34 and opens the menu.
		timer.schedule(task, 1000, 50);
		if (new_hand) {
			act_now = 0;
		} else {
			act_now = 1;
		}
		time = 32;

	}

	void sing_in() {
		click = true;
		click2 = true;
		// This account name gets a register request ("build/"), any other a login ("sing/"). Both
		// send the name, this install's secret and the level joined by slashes.
		if (player.name.equals("dev_account")) {
			EditText2 = new EditText(sample);
			EditText2.setText("");
			new AlertDialog.Builder(sample)
					.setTitle("註冊")
					// 設定視窗標題
					.setMessage("輸入帳號:").setView(EditText2)
					.setPositiveButton("確定",// 設定結束鈕
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if (click2) {
										click2 = false;
										name = EditText2.getText().toString();
										put("build/" + name + "/" + sample.pass()
												+ "/" + player.lv);
									}
								}
							}).show();
		} else {
			click = true;
			name = player.name;
			new AlertDialog.Builder(sample)
					.setTitle("登入")
					.setMessage("帳號:" + name + "\n")
					.setPositiveButton("登入",// 設定結束鈕
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if (click) {
										click = false;
										put("sing/" + name + "/" + sample.pass()
												+ "/" + player.lv);
									}
								}
							}).show();

		}
	}

	/**
	 * Sends one UTF string on the listener's output stream; any failure is printed and dropped, so
	 * callers get no signal.
	 */
	void put(String s) {
		try {
			lis.dout.writeUTF(s);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Loads a text asset and splits it into lines for start_word.
	 */
	public void input_file(String s) // 輸入資料
	{
		String str = "";
		try {
			InputStream is = this.getResources().getAssets().open(s);
			// available() is taken as the whole file size and a single read fills the buffer.
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			str = EncodingUtils.getString(buffer, "UTF-8");
			// 依編碼轉換

			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If opening or reading fails, str stays empty and word holds one empty line.
		word = str.split("\n");
	}

	boolean new_hand;

	/**
	 * Asks before starting a new game over an existing save; cancelling moves the selection to
	 * continue and redraws.
	 */
	void check_new() {

		new AlertDialog.Builder(sample)
				.setTitle("問題")
				// 設定視窗標題
				.setMessage("開新角色會覆蓋之前紀錄")

				.setPositiveButton("確定",// 設定結束鈕
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								new_hand = false;
								new_game();
							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						act_now = 1;
						repain();
					}
				}).show();

	}

	void contact() {

		new AlertDialog.Builder(sample)
				.setTitle("聯絡我們")
				// 設定視窗標題
				.setMessage(
						"我們正在徵求善於角色創作及動畫元件製作的玩家,不管是問題或有意加入我們的都可來信到dev_account@mail.example或上FB至範例工作室留言給我們")

				.setPositiveButton("確定",// 設定結束鈕
						new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();

	}

	void wrong() {

		// Shown when continue is chosen but the player still has the starting values.
		new AlertDialog.Builder(sample).setTitle("錯誤")
				.setMessage("目前尚無存檔").setPositiveButton("確定", new

				DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// This resets the selection to new game and redraws it.
						act_now = 0;
						repain();
					}
				}).show();

	}

	/**
	 * Resets the player, releases this screen's bitmaps, then hands over to the shop screen.
	 */
	void new_game() {
		sample.player.reset(sample);
		free();
		sample.new_shop();
	}

	/**
	 * Loads only the splash image, scaled to 200x200, and grabs the shared canvas and frame bitmap
	 * the draw methods need.
	 */
	void bit_init() {

		int num = (int) (Math.random() * 4);

		inter = new Bitmap[5];

		inter[0] = BitmapFactory.decodeResource(getResources(),
				R.drawable.start1);
		inter[0] = large(inter[0], 200, 200);
		canvas2 = sample.canvas2;
		g_all = sample.g_all;
		init_ok = true;

	}

	/**
	 * Runs when the menu opens: the splash bitmap is released and the background and the four
	 * entry images are loaded.
	 */
	void bit_init2() {
		reset(max_x, max_y);
		chose = new Bitmap[4];
		sample.bit_free(inter[0]);
		inter[1] = BitmapFactory.decodeResource(getResources(),
				R.drawable.start2);
		inter[1] = large(inter[1], 480, 640);
		chose[0] = BitmapFactory.decodeResource(getResources(), R.drawable.s1);
		chose[1] = BitmapFactory.decodeResource(getResources(), R.drawable.s2);
		chose[2] = BitmapFactory.decodeResource(getResources(), R.drawable.s5);
		chose[3] = BitmapFactory.decodeResource(getResources(), R.drawable.s3);
		for (int num = 0; num < act_max; num++) {
			chose[num] = large(chose[num], 320, 60);
		}

	}

	/**
	 * Updates the size fields, rate and the static view size together; onMeasure ignores its
	 * arguments and reads the statics.
	 */
	void reset(int max_x, int max_y) {
		this.max_x = max_x;
		this.max_y = max_y;
		rate = max_x / 480.0;
		VIEW_WIDTH = this.max_x;
		VIEW_HEIGHT = this.max_y;
		onMeasure(max_x, max_y);
	}

	void free() {
		sample.bit_free(inter);
		sample.bit_free(chose);
		sample.bit_free(tmp);

	}

	/**
	 * In state 0 the frame is left black; state 1 draws the menu.
	 */
	protected void onMyDraw() {
		Paint paint = new Paint();
		canvas2.drawColor(Color.BLACK);
		switch (now) {
		case 0:

			// 開始動畫

			break;
		case 1:
			paint2();
			break;
		}

	}

	/**
	 * Runs on the timer thread once per tick, driving fades on ticks 0 to 5 and 27 to 32, then the
	 * switch to the menu.
	 */
	void start_act() {
		time++;
		if (time < 6) {
			paint1(time);
			repain2();
		} else if (time > 26 && time <= 32) {
			// For example time 27 gives paint1(5), a clear overlay, and time 32 gives paint1(0),
			// an almost black one.
			paint1(32 - time);
			repain2();
		} else if (time > 33) {
			// Stops further ticks so the menu setup happens only once.
			timer.cancel();
			bit_init2();
			now = 1;
			repain();
		}
	}

	void start_word(int q) {
		if (q % 100 == 0) {

			canvas2.drawColor(Color.BLACK);
			paint.setARGB(255, 255, 255, 255);
			paint.setTextSize(25);

			for (int a = 0; a < 2; a++) {
				int num = q / 100 * 2 + a;
				if (num >= word.length) {
					timer.cancel();
				} else {
					// Shorter lines start further right, 12 pixels per missing character below 19.
					int place = 19 - word[num].length();
					canvas2.drawText(word[num], place * 12 + 20, a * 25 + 220,
							paint);
				}
			}

			repain2();
		}

	}

	/**
	 * Draws the splash over white, then a black overlay whose alpha is 250 minus 50 per step, so n
	 * from 0 to 5 goes from nearly black to clear.
	 */
	void paint1(int n) {

		canvas2.drawColor(Color.WHITE);
		paint.setARGB(255, 255, 255, 255);
		canvas2.drawBitmap(inter[0], 140, 220, paint);
		canvas2.drawARGB(250 - n * 50, 0, 0, 0);

	}

	/**
	 * The selected entry is redrawn at 480x80 across the full width and 10 pixels higher; the
	 * others stay at 320x60 from x 80.
	 */
	void paint2() {

		canvas2.drawColor(Color.WHITE);
		paint.setARGB(255, 255, 255, 255);
		canvas2.drawBitmap(inter[1], 0, 0, paint);
		for (int t = 0; t < act_max; t++) {
			if (t == act_now) {
				tmp = large(chose[t], 480, 80);
				canvas2.drawBitmap(tmp, 0, t * 50 + 300, paint);
			} else {

				canvas2.drawBitmap(chose[t], 80, t * 50 + 310, paint);
			}

		}

	}

	/**
	 * Only in the menu state a horizontal offset beyond 50 moves the selection; returns false just
	 * when the menu is open and the offset is within 50 either way.
	 */
	boolean motion(int x, int y) {
		boolean buf = true;

		if (now != 1) {

		} else if (x < -50) {
			act_now = (act_now + 1) % act_max;
			repain();
		} else if (x > 50) {
			// Adding act_max before subtracting keeps the result non-negative, for example 0 wraps
			// to 3.
			act_now = (act_now + act_max - 1) % act_max;
			repain();
		} else {
			buf = false;
		}

		return buf;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 设置我们画板的宽度和高度
		setMeasuredDimension(VIEW_WIDTH, VIEW_HEIGHT);
	}

	/**
	 * Scales the bitmap to exactly set_w by set_h, with non-positive sizes raised to 1.
	 */
	Bitmap large(Bitmap x, int set_w, int set_h) {
		if (set_h <= 0)
			set_h = 1;
		if (set_w <= 0)
			set_w = 1;
		float scaleWidth = (float) set_w / x.getWidth();
		float scaleHeight = (float) set_h / x.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(x, 0, 0, x.getWidth(), x.getHeight(),
				matrix, true);
	}

	/**
	 * Redraws the current state into canvas2 and then copies it to the screen; repain2 does only
	 * the copy.
	 */
	void repain() {
		SurfaceHolder holder = this.holder; // 得到SurfaceHolder对象
		onMyDraw();

		try {
			canvas = holder.lockCanvas(null); // 得到canvas画布
			synchronized (holder) {

				// Takes the 480x640 layout area from the shared frame and scales it to the screen
				// with rate.
				tmp = Bitmap.createBitmap(g_all, 0, 0, 480, 640);
				tmp = large(tmp, (int) (480 * rate), (int) (640 * rate));
				canvas.drawBitmap(tmp, 0, 0, null);
				paint.setColor(Color.BLUE);

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// lockCanvas can return null while no surface exists; the drawing then throws and is
			// caught, and only a locked canvas is posted.
			if (canvas != null) {
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	void repain2() {
		SurfaceHolder holder = this.holder;
		try {
			canvas = holder.lockCanvas(null); // 得到canvas画布

			synchronized (holder) {
				tmp = Bitmap.createBitmap(g_all, 0, 0, 480, 640);
				tmp = large(tmp, (int) (480 * rate), (int) (640 * rate));

				canvas.drawBitmap(tmp, 0, 0, null);

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (canvas != null) {
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	/**
	 * Maps a tap to a menu row: a first tap on a row selects it, a second tap on the selected row
	 * runs its action.
	 */
	void check_act(int x, int y) {
		// Dividing by rate turns screen coordinates back into the 480x640 layout.
		x = (int) (x / rate);
		y = (int) (y / rate);

		if (now == 1) {
			for (int n = 0; n < act_max; n++) {
				// Rows are 50 high from y 310, for example y 400 gives (400-310)/50 = 1; taps
				// above 310 match no row.
				if (y >= n * 50 + 310 && y < n * 50 + 360) {
					int num = (y - 310) / 50;
					if (act_now != num) {
						act_now = num;
						repain();
					} else {
						if (act_now == 0) {
							if (!new_hand) {
								check_new();
							} else {
								new_game();
							}
						} else if (act_now == 1) {
							// The saved record is read before the no-save and detection checks
							// decide whether to continue.
							sample.read();
							if (new_hand) {
								wrong();
							} else if (sample.plug_in) {
								sample.alert("外掛偵測", "記錄封鎖", "返回");
							} else {
								free();
								sample.new_shop();
							}

						} else if (act_now == 2) {
							// Connects and signs on with the listener when offline; sing_in opens
							// only if the listener reports online afterwards.
							if (!lis.online) {
								sample.connect();
								lis.sing();

							}
						
							if (sample.plug_in) {
								sample.alert("外掛偵測", "記錄封鎖", "返回");
							} else {
								if (!lis.online) {
									sample.connect();
									lis.sing();

								}
								if (lis.online) {
									sing_in();
								}
							}

						} else if (act_now == 3) {
							contact();
						}
					}
				}
			}
		}

	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	/**
	 * Repaints as soon as the surface exists, but only after bit_init has set up the drawing
	 * targets.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		if (init_ok) {
			repain();
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	/**
	 * Sleeps for the given milliseconds; an interruption just ends the sleep early.
	 */
	static void wait(int a) {
		try {
			Thread.sleep(a);
		} catch (InterruptedException e) {
		}
	}
}
