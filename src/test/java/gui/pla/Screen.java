package gui.pla;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Drives MonsterMessenger as a player does: starts it, taps, swipes, answers dialogs. */
class Screen {
	MonsterMessenger s;

	Screen() {
		s = Robolectric.buildActivity(MonsterMessenger.class).setup().get();
	}

	/** Waits until the title menu is up (Start's timer opens it after its logo stage). */
	Screen title() {
		for (int i = 0; i < 200 && !up(); i++)
			Start.wait(50);
		idle();
		return this;
	}

	boolean up() {
		Start st = s.start;
		return st.now == 1 && st.chose != null && st.chose[3] != null && st.chose[3].getWidth() == 320;
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	void touch(int action, int x, int y) {
		MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
		s.onTouchEvent(e);
		e.recycle();
	}

	/** A tap at a point of the 480x640 layout of the title, menu and lobby, scaled to the screen. */
	void tap(int x, int y) {
		double rate = s.max_x / 480.0;
		touch(MotionEvent.ACTION_DOWN, (int) Math.ceil(x * rate), (int) Math.ceil(y * rate));
		touch(MotionEvent.ACTION_UP, (int) Math.ceil(x * rate), (int) Math.ceil(y * rate));
		idle();
	}

	/** Continues the given save from the title screen and closes the autosave dialog. */
	static Screen menu_with(String save) {
		saved(save, false);
		Screen t = new Screen().title();
		t.menu(1);
		t.ok();
		return t;
	}

	/** Entry i of the menu's left column (the offline menu and the lobby share its place). */
	void side(int i) {
		tap(100, i * 50 + 75);
	}

	void swipe(int dx, int dy) {
		touch(MotionEvent.ACTION_DOWN, 200, 200);
		touch(MotionEvent.ACTION_MOVE, 200 + dx, 200 + dy);
		touch(MotionEvent.ACTION_UP, 200 + dx, 200 + dy);
		idle();
	}

	/** Runs title menu entry n (0 new game, 1 continue, 2 online, 3 contact): select, then run. */
	void menu(int n) {
		if (s.start.act_now != n)
			tap(240, n * 50 + 330);
		tap(240, n * 50 + 330);
	}

	/** A save as the game writes it, in place before the app starts. */
	/** A save, with the install's account secret that Peer.login registers. */
	static void saved(String data, boolean plug_in) {
		RuntimeEnvironment.getApplication().getSharedPreferences("save", 0).edit().putString("data", data)
				.putBoolean("plug_in", plug_in).putString("pass", "PASS").commit();
	}

	static String save() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("save", 0).getString("data", null);
	}

	/** The dialog on top, if one is showing. */
	AlertDialog dialog() {
		java.util.List<android.app.Dialog> all = ShadowDialog.getShownDialogs();
		for (int i = all.size() - 1; i >= 0; i--)
			if (all.get(i).isShowing())
				return (AlertDialog) all.get(i);
		return null;
	}

	/** Waits for the server's replies to be handled, until c holds (at most 15 s). */
	boolean await(java.util.function.BooleanSupplier c) {
		for (int i = 0; i < 750; i++) {
			idle();
			if (c.getAsBoolean())
				return true;
			Start.wait(20);
		}
		return false;
	}


	/** How many dialogs shown so far said text. */
	int said(String text) {
		int n = 0;
		for (android.app.Dialog d : ShadowDialog.getShownDialogs())
			if (text.equals(((TextView) d.findViewById(android.R.id.message)).getText().toString()))
				n++;
		return n;
	}

	/** The title of the dialog on top. */
	String heading() {
		return shadowOf(dialog()).getTitle().toString();
	}

	String message() {
		AlertDialog d = dialog();
		return d == null ? null : ((TextView) d.findViewById(android.R.id.message)).getText().toString();
	}

	void press(int which) {
		AlertDialog d = dialog();
		d.getButton(which).performClick();
		idle();
	}

	void ok() {
		press(DialogInterface.BUTTON_POSITIVE);
	}
}
