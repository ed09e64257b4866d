/*
 * Runs a turn-based tactics battle on a 9 by 9 grid inside an Android SurfaceView: it generates
 * obstacle maps, places two teams of Monster objects, works out movement, attack, skill and sight
 * grids, plays card-style attack and skill animations, and in single-player games drives team 1
 * with a simple AI. Touches arrive through chose, check_act and motion, which switch the act_now
 * input state. In online games every local action is also sent with lis.put as a "game/..."
 * message, and de replays it on the other device. The board is drawn through canvas2 and animation
 * overlays through canvas4, a Canvas over g_card, which init_gcard points at the shared bitmap
 * g_all; the repain methods crop and scale these onto the surface. Almost every method reads or
 * writes mon, object, see, move, atk, S_P, M_now, M_tar and now, and bit_init must run before a
 * game starts because the drawing code uses the bitmaps it loads.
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
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Spinner;
import android.widget.TextView;

public class GameView2 extends SurfaceView implements SurfaceHolder.Callback
{
	static Thread gameThread;
	static int need_time = 100;
	SurfaceHolder holder;
	/**
	 * Static, so every instance shares them; reset overwrites them with the screen size, and
	 * onMeasure reports them as the view's measured size.
	 */
	private static int VIEW_WIDTH =  120 ,VIEW_HEIGHT = 240;
	/**
	 * max_x and max_y are the screen size in pixels, heigh is the height of the bottom panel (a
	 * quarter of the width), and add_y is extra height that repain3 and repain5 add when
	 * stretching the overlay.
	 */
	int max_x,max_y,heigh,add_y=0;
	int anime_num=0,anime_max,anime_type;
	/**
	 * Screen pixels per board pixel: the 240-pixel-wide board viewport is stretched to max_x, so
	 * rate is max_x/240.
	 */
	double rate;
	RectF rf;
	/**
	 * The grid is w_m by h_m cells. span is the drawn size of a cell in board pixels, and cells
	 * repeat every span+1 pixels from an offset of 20, so cell column c starts at 46c+20. view_x
	 * and view_y are the top-left corner of the viewport into the board image.
	 */
	int w_m=9,h_m=9,view_x=0,view_y=0,span=45,test = 3;
	/**
	 * Action points per side, refilled to 99 at each game start and turn change; AI skills
	 * subtract their cost, and check_act requires move_remain[0] to cover a skill's cost.
	 */
	int[] move_remain = new int[2];
	/**
	 * move holds per-cell movement codes filled by set_move: 0 reachable, 1 not reached, 3
	 * blocked, 4 own unit, 5 next to a visible enemy, 6 reachable stop next to an enemy, 7 own
	 * unit next to an enemy. atk holds 2 on cells inside the current attack or skill range and 1
	 * elsewhere.
	 */
	int[][] move = new int[w_m][h_m],atk = new int[w_m][h_m];
	/**
	 * Per-side sight grid filled by set_see and check_see: 1 unseen, 2 seen, 3 unseen beside an
	 * object, 4 seen beside an object, 5 object cell, 6 object cell in sight. Cells holding 1 or 3
	 * count as hidden in drawing, input and the AI.
	 */
	int[][][]see = new int[2][w_m][h_m];
	/**
	 * Reachability flags from check_can_move: 1 marks cells connected to the bottom-centre cell
	 * through cells without objects; map generation and unit placement both test it.
	 */
	int[][] C_move = new int[w_m][h_m];
	// direction offsets: right, left, down, up
	int[] a = {1,-1,0,0};
	int[] b = {0,0,1,-1};
	/**
	 * Map contents per cell: 0 empty, 1 to 4 a small object drawn with obj[value], above 100 the
	 * anchor of a large object drawn with Bobj[value-100], and -1 a cell covered by a large
	 * object. Any non-zero value blocks movement and sight.
	 */
	int[][] object = new int[w_m][h_m];
	/**
	 * Phase offset for the three action buttons; paint_action draws them and setRect hit-tests
	 * them with the same formula, so they stay aligned.
	 */
	double AN = 0.0;
	Bitmap tmp,tmp2,back,back2,back3,g_all,g_card;
	Bitmap[] card,obj,Bobj,inter,but,S_pic= new Bitmap[5],monl;
	Bitmap arrow;
	Bitmap card1,card2;
	/**
	 * Map code: the tens digit picks the map type and image set (1 to 4), the units digit the
	 * obstacle density used by set_map.
	 */
	int map_num;
	/**
	 * Scaling factors, at least 500 and 600, that check_act uses to map a screen touch onto the
	 * coordinates paint_menu draws in.
	 */
	int set_x,set_y;
	/**
	 * Set by check_can_move when its flood fill reaches the target cell.
	 */
	boolean map_ok;
	/**
	 * act_now is the input state: 0 idle, 1 choosing a move cell, 2 choosing an attack target, 3
	 * choosing a skill target, 6 busy with an action or animation (taps are ignored), 11 second
	 * step of skill 34, 100 menu open. now is the side whose turn it is; team1 and team2 are the
	 * live counts in mon[0] and mon[1].
	 */
	int act_now=0,now=1,team1=5,team2=5;
	/**
	 * Hit boxes of the three action buttons around the selected monster, rebuilt by setRect.
	 */
	Rect[] act = new Rect[4];
	/**
	 * Board pixels visible vertically above the bottom panel: (max_y - heigh) / rate.
	 */
	int get_y;
	Skill S_now;
	/**
	 * M_now is the selected or acting monster and M_tar the target of the current attack or skill;
	 * many animation and skill methods read these fields rather than their parameters.
	 */
	Monster M_now =null,M_tar;
	/**
	 * mon[0] is team 0 (10 slots) and mon[1] team 1 (15 slots); only the first team1 and team2
	 * entries are live. A monster's num is its index in mon[0], or team1 plus its index in mon[1],
	 * and online messages name monsters by that number.
	 */
	Monster[][] mon = new Monster[2][];
	Paint paint = new Paint();
	/**
	 * Trap slots indexed by the placing monster's num, so each monster holds at most one trap and
	 * a new one replaces the old; an entry with owner -1 holds no trap.
	 */
	Skill_point[] S_P = new Skill_point[30];
	int start_time=0;
	String test_S = "";
	/**
	 * true in single-player games: team 1 is driven by the AI methods and only team 0 earns
	 * experience.
	 */
	boolean AI_Game = true;
	boolean end_game = false;
	/**
	 * Which side (0 or 1) this device controls; drawing and input filter everything through
	 * see[player_num].
	 */
	int player_num = 0;
	/**
	 * Turn timer shown by draw_time as up to 10 segments; time() lowers it on this side's turn,
	 * and at 0 the next idle touch ends the turn.
	 */
	int time_count = 10;
	/**
	 * Idle countdown: time() lowers it, every touch in motion or check_act resets it to
	 * leave_limit, and at 0 the online game is forfeited.
	 */
	int leave_time = 25;
	int leave_limit = 25;
	/**
	 * Opponent level passed to get_exp when experience is granted silently.
	 */
	int enemy_lv = 0;
	/**
	 * Cleared by the first confirmed give-up, so a second tap on the dialog cannot start the
	 * losing sequence again.
	 */
	boolean alert = true;
	Canvas canvas,canvas2,canvas4;
	Count_down CD;
	TextView CDTextView;
	Spinner mySpinner;
	MonsterMessenger s;
	Lis lis;
	Skill[] skill;
	Task task_now;
	Bitmap g_atk;
	Bitmap[] S_unit;
	Player player;
	/**
	 * Leaves s, the bitmaps and the monster arrays unset; the game methods rely on what the
	 * messenger constructor fills in.
	 */
	public GameView2(Context context)
	{

		super(context);	
	
	}
	
	/**
	 * Builds the view from the messenger's screen size, skill table and player. Ten monsters from
	 * basic[20] to basic[29] with random levels 0 to 29 fill the first five slots of each team
	 * (i/5 picks the team, i%5 the slot), so the drawing code finds objects before a real game
	 * replaces them.
	 */
	public GameView2(MonsterMessenger messenger,Context context)
	{
		super(context);	
		this.s = messenger;
		lis = messenger.lis;
		
		reset(messenger.max_x,messenger.max_y,messenger.add_y);

		skill = messenger.skill;

		player = messenger.player;
		mon[0] = new Monster[10];
		mon[1] = new Monster[15];
		for(int i =0;i<10;i++)
		{
			mon[i/5][i%5] = new Monster(s.basic[20+i],i/5,i%5,(int)(Math.random()*30));
			
			mon[i/5][i%5].num = i;
			S_P[i] = new Skill_point();
		}
		for(int i = 0;i<3;i++)
			act[i] = new Rect(0, 0, 0, 0);
		// Registering the callback makes surfaceCreated paint the board as soon as the surface
		// exists.
		holder = getHolder();
		holder.addCallback(this); // 這句關鍵，呼叫addCallback方法，參數this指的是SurfaceHolder.Callback
		task_now = messenger.task[1];

	}
	/**
	 * Derives the layout from the screen size. Example: a 480 by 800 screen gives heigh 120, rate
	 * 2 and get_y (800-120)/2 = 340 board pixels of visible height.
	 */
	void reset(int x,int y,int y2)
	{
		max_x = x;
		max_y = y;
		heigh = max_x / 4;
		rate = (max_x / 240.0);
		get_y = (int) ((max_y - heigh) / rate);
		VIEW_WIDTH =  max_x ;
		VIEW_HEIGHT = max_y;
		add_y = y2;
		onMeasure(max_x,max_y);
	}
	
	/**
	 * Shows a one-time hint dialog, English or Chinese depending on s.english, at the first game;
	 * clearing the static new_game flag keeps it from appearing again. Its button only closes the
	 * dialog.
	 */
	void pri_new_game()
	{
		if(MonsterMessenger.new_game)
		if(s.english)
		{
			
           AlertDialog.Builder builder = new AlertDialog.Builder(s);
           builder.setTitle("Menu");
           builder.setMessage("Press return key and open the menu");
           builder.setPositiveButton("Menu",new DialogInterface.OnClickListener()
           {
               @Override
               public void onClick(DialogInterface dialog, int which)
             {
             }
      	 	 });
           builder.show();
           
        	MonsterMessenger.new_game = false;
		}
		else
		{
			
	           AlertDialog.Builder builder = new AlertDialog.Builder(s);
	           builder.setTitle("說明");
	           builder.setMessage("戰鬥選單在內建的返回鍵上");
	           builder.setPositiveButton("確定",new DialogInterface.OnClickListener()
	           {
	               @Override
	               public void onClick(DialogInterface dialog, int which)
	             {
	             }
	      	 	 });
	           builder.show();
			MonsterMessenger.new_game = false;
		}
	}
	
	/**
	 * Loads the images for map type map_num/10 plus the shared interface pieces, scaling each to
	 * its on-board size: small objects 45 wide and 45 to 67 tall, large objects 91 wide to span
	 * two cells 46 apart, or 137 for three. draw_back2 raises the taller images so they overlap
	 * the cell above.
	 */
	void bit_init(int map_num)
	{
		
		new Paint();
		
		this.map_num = map_num;
		if(map_num/10==1)
		{
		
			// Only a 100 by 100 tile is kept from the decoded background, and the full image is
			// released at once.
			tmp = BitmapFactory.decodeResource(getResources(), R.drawable.b3);
			back = Bitmap.createBitmap(tmp,0, 0, 100,100);
			s.bit_free(tmp);
			obj = new Bitmap[5];
			Bobj = new Bitmap[4];
			obj[1] = BitmapFactory.decodeResource(getResources(), R.drawable.o1);
			obj[2] = BitmapFactory.decodeResource(getResources(), R.drawable.o2);
			obj[3] = BitmapFactory.decodeResource(getResources(), R.drawable.o3);
			obj[4] = BitmapFactory.decodeResource(getResources(), R.drawable.o4);
			Bobj[1] = BitmapFactory.decodeResource(getResources(), R.drawable.m2);
			Bobj[1] = large(Bobj[1],91,91);
			Bobj[2] = BitmapFactory.decodeResource(getResources(), R.drawable.m1);
			Bobj[2] = large(Bobj[2],91,91);
			for(int i=1;i<4;i++)
				obj[i] = large(obj[i],45,45);
			obj[4] = large(obj[4],45,60);
			
		}
		else if(map_num/10==2)
		{
			tmp = BitmapFactory.decodeResource(getResources(), R.drawable.b11);
			back = Bitmap.createBitmap(tmp,0, 0, 100,100);
			s.bit_free(tmp);
			obj = new Bitmap[2];
			Bobj = new Bitmap[4];
			obj[1] = BitmapFactory.decodeResource(getResources(), R.drawable.o11);
			Bobj[1] = BitmapFactory.decodeResource(getResources(), R.drawable.m11);
			Bobj[2] = BitmapFactory.decodeResource(getResources(), R.drawable.m1);
			Bobj[3] = BitmapFactory.decodeResource(getResources(), R.drawable.m12);
			obj[1] = large(obj[1],45,67);
			Bobj[1] = large(Bobj[1],91,91);
			Bobj[2] = large(Bobj[2],91,91);
			Bobj[3] = large(Bobj[3],137,91);
			
		}
		else if(map_num/10==3)
		{
			tmp = BitmapFactory.decodeResource(getResources(), R.drawable.b21);
			back = Bitmap.createBitmap(tmp,0, 0, 100,100);
			s.bit_free(tmp);
			obj = new Bitmap[3];
			Bobj = new Bitmap[2];
			obj[1] = BitmapFactory.decodeResource(getResources(), R.drawable.o21);
			obj[2] = BitmapFactory.decodeResource(getResources(), R.drawable.o22);
			Bobj[1] = BitmapFactory.decodeResource(getResources(), R.drawable.m21);
			obj[1] = large(obj[1],45,45);
			obj[2] = large(obj[2],45,67);
			Bobj[1] = large(Bobj[1],137,113);
		}
		else if(map_num/10==4)
		{
			tmp = BitmapFactory.decodeResource(getResources(), R.drawable.b31);
			back = Bitmap.createBitmap(tmp,0, 0, 100,100);
			s.bit_free(tmp);
			obj = new Bitmap[3];
			Bobj = new Bitmap[2];
			obj[1] = BitmapFactory.decodeResource(getResources(), R.drawable.m32);
			Bobj[1] = BitmapFactory.decodeResource(getResources(), R.drawable.m31);
			obj[1] = large(obj[1],45,67);
			Bobj[1] = large(Bobj[1],91,91);
		
		}
		inter = new Bitmap[3];
		but = new Bitmap[5];
		card = new Bitmap[3];
		S_unit = new Bitmap[5];
		monl = s.monl;
		but[1] = BitmapFactory.decodeResource(getResources(), R.drawable.but1);
		but[2] = BitmapFactory.decodeResource(getResources(), R.drawable.but2);
		but[3] = BitmapFactory.decodeResource(getResources(), R.drawable.but3);
		inter[1] = BitmapFactory.decodeResource(getResources(), R.drawable.int1);
		inter[2] = BitmapFactory.decodeResource(getResources(), R.drawable.int2);
		card[1] = BitmapFactory.decodeResource(getResources(), R.drawable.card1);
		card[2] = BitmapFactory.decodeResource(getResources(), R.drawable.card11);
		S_unit[1] = BitmapFactory.decodeResource(getResources(), R.drawable.shop3);
		S_unit[2] = BitmapFactory.decodeResource(getResources(), R.drawable.shop4);
		S_unit[3] = BitmapFactory.decodeResource(getResources(), R.drawable.shop1);
		S_unit[4] = BitmapFactory.decodeResource(getResources(), R.drawable.shop2);
		S_unit[1] = large(S_unit[1],220,420);
		S_unit[2] = large(S_unit[2],370,130);
		S_unit[3] = large(S_unit[3],200,40);
		S_unit[4] = large(S_unit[4],200,40);


		g_atk = BitmapFactory.decodeResource(getResources(), R.drawable.skill0);
		g_atk= large(g_atk, 120, 120);
		card[1] = large(card[1], 125, 200);
		card[2] = large(card[2], 125, 200);
		for(int i=1;i<4;i++)
		{
			but[i] = large(but[i], 30, 30);
			
		}
		inter[1] = large(inter[1], 480, 120);
		inter[2] = large(inter[2], 480, 120);
		arrow = BitmapFactory.decodeResource(getResources(), R.drawable.ar2);
		arrow = large(arrow, 30, 30);
		// Lower bounds of 500 and 600 for the menu touch scaling in check_act.
		set_x = Math.max(500, max_x);
		set_y = Math.max(600, max_y);
		canvas2 = s.canvas2;
		g_all = s.g_all;
	}
	/**
	 * Releases the bitmaps from bit_init and the skill animations; it runs at the end of each win
	 * or loss, so bit_init has to run again before the next game.
	 */
	void free()
	{
		s.bit_free(back);
		s.bit_free(back2);
		s.bit_free(back3);
		s.bit_free(obj);
		
		s.bit_free(Bobj);
		s.bit_free(inter);
		s.bit_free(but);
		s.bit_free(card);
		s.bit_free(arrow);
		s.bit_free(S_unit);
		s.bit_free(S_pic);
		s.bit_free(g_atk);
	}

 
	/**
	 * Resets state for an online match. Both sides first get five basic[1] monsters at fixed spots
	 * (team 0 on row 8, team 1 on row 0, columns 2 to 6, nums 0 to 4 and 5 to 9), then this
	 * device's side is replaced by the lineup in s.onlView.go. The opponent's slots are rebuilt
	 * later by "monster" messages in de, which keep these positions.
	 */
	void new_online()
	{
		act_now = 0;
		now = 0;
		team1 = 5;
		team2 = 5;
		
		end_game =false;
		time_count =10;
		leave_time = leave_limit;
		for(int j=0;j<h_m;j++)
			for(int i=0;i<w_m;i++)
				object[i][j]=0;
		alert = true;
		for(int i =0;i<team1+team2;i++)
			S_P[i] = new Skill_point();
		for(int i=0;i<5;i++)
		{
			mon[0][i] = new Monster(s.basic[1],0,i,5);
			
			mon[0][i].owner = 0;
			mon[0][i].num =i;
			
			
			mon[0][i].x = i%5+2;
			mon[0][i].y = 8-i/5;
			mon[1][i] = new Monster(s.basic[1],1,i,5);
			
			mon[1][i].owner = 1;
			
			
			mon[1][i].x = i%5+2;
			mon[1][i].y = i/5+0;
			mon[1][i].num = 5+i;
		}
		if(player_num==0)
		for(int i=0;i<5;i++)
		{
			mon[0][i] = s.onlView.go[i];
			mon[0][i].owner = 0;

			mon[0][i].x = i%5+2;
			mon[0][i].y = 8-i/5;
			mon[0][i].num =i;
			mon[0][i].new_game();
		}
		if(player_num==1)
		for(int i=0;i<5;i++)
		{
			mon[1][i] = s.onlView.go[i];
			mon[1][i].owner = 1;
			mon[1][i].x = i%5+2;
			mon[1][i].y = i/5+0;
			mon[1][i].num =5+i;
			mon[1][i].new_game();
		}
		// set_see writes only see[now], so now is set to each side in turn to build both grids,
		// ending on side 0, which moves first.
		now =1;
		set_see();
		now =0;
		set_see();
	}
	
	/**
	 * Final step before an online match: rebuilds both sight grids, refills action points, turns
	 * the AI off and creates the Count_down.
	 */
	void online_ready()
	{
		now =1;
		set_see();
		now =0;
		set_see();
		move_remain[0] =99;
		move_remain[1] =99;
		repain();
		AI_Game=false;
		CD = new Count_down(3000*2, this);
	}
	
	/**
	 * Starts a single-player game with ten basic[65] monsters at level 5 for team 0 and
	 * monster_num*5 enemies from the task. set_map has to run first, because both placement
	 * methods test object and C_move; team 0 fills the bottom rows from column 2, and team 1 lands
	 * at random near the top.
	 */
	void new_game(Task task_now)
	{
		int count=0;
		this.task_now = task_now;
		now =0;
		team1 = 10;
		team2 = task_now.monster_num*5;
		//set map
		set_map(map_num);
		
		alert = true;

		
		for(int i =0;i<team1+team2;i++)
			S_P[i] = new Skill_point();
		for(int i =0;i<team1;i++)
		{
			int x=65;
			mon[0][i] = new Monster(s.basic[x],0,i,5);
			mon[0][i].num=i;
			count = set_point_enemy(mon[0][i],count);
		}
		for(int i =0;i<team2;i++)
		{
			int x = task_now.Mon_num[i];
			int lv = task_now.Mon_lv[i];
				mon[1][i] = new Monster(s.basic[x],1,i,lv);
				mon[1][i].num=team1+i;
			set_point(mon[1][i],i);
		}
		
		
		set_see();
		move_remain[0] =99;
		move_remain[1] =99;
		repain();
		AI_Game = true;
	}
	/**
	 * Plays the single-player victory sequence on canvas4: "WIN" slides in from both sides, the
	 * screen darkens, money and experience are paid out in 20 steps while a panel shows them, then
	 * the reward card slides in. It then adds the card, counts the win, calls s.save, frees the
	 * bitmaps and calls s.new_shop, so nothing of this game may run after it.
	 */
	void win_game()
	{
		Monster m1=task_now.get_card();
		
		Bitmap tmp2 = draw_card( m1, 125, 200);
		int money = task_now.money;
		int exp = task_now.exp;
		int time = 20;
		int ccc=0;
		paint.setColor(Color.BLACK);
		paint.setTextSize(50);
		for(int i=0;i<10;i++)
		{
			g_card.eraseColor(Color.TRANSPARENT);
			// Red text moves right from x 0 and black text left from x 363; after ten frames they
			// sit at 180 and 183, nearly on top of each other.
			int x1  = 0+i*20;
			int x2 = 363-i*20;
			paint.setTextSize(80);
			
			paint.setColor(Color.BLACK);
			canvas4.drawText("WIN", x2, 250, paint);
			paint.setColor(Color.RED);
			paint.setTextSize(80);
			
			canvas4.drawText("WIN", x1, 250, paint);
			repain3();
			wait(50);
			
		}
		wait(600);
		for(int i=0;i<15;i++)
		{
			// Fifteen passes of alpha-50 black build up a dark fade over the last frame.
			canvas4.drawARGB(50, 0, 0, 0);
			repain3();
			wait(50);
			
		}
		wait(600);
		// Example: money 105 pays 5 per step; after 19 steps 95 is paid and the final step pays
		// the remaining 10. With money below 20, money/time is 0, so the whole sum arrives on the
		// last step.
		for(int i = 0;i<time;i++)
		{
		 // the last step pays out whatever is left
		 if((money/time)+ccc>=money || i==time-1)
		 {
			 player.money+=(money-ccc);
			 player.money1+=(money-ccc);
			 ccc=0;
		 }
		 else
		 {
			 player.money+=(money/time);
			 player.money1+=(money/time);
			 ccc+=(money/time);
		 }
			g_card.eraseColor(Color.TRANSPARENT);
			
			canvas4.drawColor(Color.BLACK);
			String word = ""+player.money;
			word = s.add_space(word, 11);
			String word2 =""+ player.lv;
			word2 = s.add_space(word2, 15);
			String word3 =""+ player.exp;
			word3 = s.add_space(word3, 6);
			word3 = ""+word3+"/"+s.add_space("200", 7);
			canvas4.drawBitmap(S_unit[2], 70, 150, paint);
			paint.setColor(Color.BLACK);
			paint.setTextSize(35);
			canvas4.drawText("Lv: "+word2, 90, 195, paint);
			canvas4.drawText("Money:"+word, 90, 230, paint);
			paint.setARGB(255, 200, 200, 200);
			canvas4.drawRect(100, 245, 100+300, 270,paint );
			// Experience bar 300 pixels wide: exp*300/need, so 50 of 200 fills 75.
			int exp_l = player.exp*300/player.need;
			paint.setARGB(255, 255, 255, 0);
			canvas4.drawRect(100, 245, 100+exp_l, 270,paint );
			repain4();
			wait(50);
		}
		 ccc=0;
		// Same slicing for experience, except the final step breaks out before drawing, so the
		// last frame shown is the one before it.
		for(int i = 0;i<time;i++)
		{
			// the last step grants whatever is left
			if(exp/time +ccc >exp || i==time-1)
			{
				player.get_exp(exp-ccc);
				break;
			}
			player.get_exp(exp/time);
			ccc+=exp/time;
			
			g_card.eraseColor(Color.TRANSPARENT);
			canvas4.drawColor(Color.BLACK);
			String word = ""+player.money;
			word = s.add_space(word, 11);
			String word2 =""+ player.lv;
			word2 = s.add_space(word2, 15);
			String word3 =""+ player.exp;
			word3 = s.add_space(word3, 6);
			word3 = ""+word3+"/"+s.add_space("200", 7);
			canvas4.drawBitmap(S_unit[2], 70, 150, paint);
			paint.setColor(Color.BLACK);
			paint.setTextSize(35);
			canvas4.drawText("Lv: "+word2, 90, 195, paint);
			canvas4.drawText("Money:"+word, 90, 230, paint);
			paint.setARGB(255, 200, 200, 200);
			canvas4.drawRect(100, 245, 100+300, 270,paint );
			int exp_l = player.exp*300/player.need;
			paint.setARGB(255, 255, 255, 0);
			canvas4.drawRect(100, 245, 100+exp_l, 270,paint );
			repain4();
			wait(50);
		}
		wait(600);
		Bitmap tmp  = large(tmp2, 125, 200);
		for(int i =0;i<5;i++)
		{
			g_card.eraseColor(Color.TRANSPARENT);
			canvas4.drawColor(Color.BLACK);
			// The card moves from x 390 to 190 in steps of 50.
			canvas4.drawBitmap(tmp, 390-i*50, 160, paint);
			repain4();
			wait(50);
		}
		player.add_card(m1);
		player.win++;
		s.save();
		free();
		s.new_shop();
	}


	
	/**
	 * Ends an online match as the winner: stops the countdown, increments player.win_rank, sends
	 * "win", and computes experience from the player's level, surviving own monsters and fallen
	 * enemies. It then plays the same slide-in, fade and payout animation as win_game and finishes
	 * with s.save, free and s.lis.sent_main(123).
	 */
	void win_game_online()
	{
		end_game = true;
		int time = 20;
		int lv = player.lv;
		
		//活著的怪物數量*10+100=activate_rate
		//敵方死亡數量*20 = kill_rate
		int activate=0;
		int kill=0;
		// Base experience. Example: level 2 gives 20*4 + 300 + 50 = 430.
		int exp = 20 * lv * lv + lv * 150 + 50;
		CD.stop1 = true;
		player.win_rank ++;
		lis.put("win");
		// player_num decides which array is this player's team; dead monsters in the other array
		// are the kills.
		if(player_num == 0)
		{
			for(int i=0;i<team1;i++)
			{
				if(mon[0][i].hp>0)
					activate ++;
			}
			for(int i=0;i<team2;i++)
			{
				if(mon[1][i].hp<=0)
					kill ++ ;
			}
		}
		else
		{
			for(int i=0;i<team2;i++)
			{
				if(mon[1][i].hp>0)
					activate ++;
			}
			for(int i=0;i<team1;i++)
			{
				if(mon[0][i].hp<=0)
					kill ++ ;
			}
		}
		if(kill==0)
			exp =0;
		else
		{
			// Three integer percentage scalings in order. Example: base 430, 3 survivors, 5 kills,
			// same level as the enemy: 430*130/100 = 559, then 559*100/100 = 559, then 559*100/100
			// = 559. Each level above enemy_lv takes off 20%, and five or more levels above gives
			// 0.
			exp = ( activate * 10 + 100 ) * exp / 100;
			exp = ( kill * 20 ) * exp / 100;
			exp = Math.max(0, ( 100 - ( player.lv - enemy_lv ) * 20  ) * exp / 100);
		}
		
		
		paint.setColor(Color.BLACK);
	     paint.setTextSize(50);
	     for(int i=0;i<10;i++)
	     {
	    	 //Draw WIN
			 {
			    	g_card.eraseColor(0);
			        int x1 = i*20 + 0;
			        int x2 = 363 - i*20;
				        paint.setTextSize(80);
				        paint.setColor(Color.BLACK);
				        canvas4.drawText("WIN", x2, 250, paint);
					
			        paint.setColor(Color.RED);
			        paint.setTextSize(80);
				        canvas4.drawText("WIN", x1, 250, paint);
							
				    repain3();
				    wait(50);
			 }
		}
			



	   		 {
				 wait(600);
	    	for(int i=0 ; i<15 ; i++)
	    	{
		           canvas4.drawARGB(50, 0, 0, 0);  
		           repain3();
		           wait(50);
	    	}
			wait(600);

				int iter = 0;
				for(int i=0 ; i<time ; i++)
				{
					 // Exp is granted in `time` equal slices of exp/time, for example 178 / 20 = 8
					 // per frame, so the bar fills step by step.
					 // the last step grants whatever is left
					 if( exp/time + iter > exp || i==time-1 )
					 {
						 player.get_exp(exp - iter);
						 break;
					 }
						
					 player.get_exp(exp/time);
					 iter += (exp/time);
				     {
				    	g_card.eraseColor(0);
			            canvas4.drawColor(Color.BLACK);
					    String s2=s.add_space(player.money+"",11);
					    String s3=s.add_space(player.lv+"",15);
					    String s4=s.add_space(player.exp+"",6)+"/"+s.add_space("200",7);
					    
		 		        canvas4.drawBitmap(S_unit[2], 70, 150, paint);
					    paint.setColor(Color.BLACK);
					    paint.setTextSize(35);
					    canvas4.drawText("Lv: "+s3, 90, 195, paint);
					    
					    canvas4.drawText("Money:"+s2, 90, 230, paint);
					    paint.setARGB(255, 200, 200, 200);
					    canvas4.drawRect(100, 245, 400 , 270, paint);
			        	int L = (player.exp)*300/player.need;
			        	paint.setARGB(255, 255, 255, 0);
					    canvas4.drawRect(100, 245, 100+L , 270, paint);
					     
						repain4();
						wait(50);
				     }
				}

				wait(600);
				
				player.win++;

				s.save();
				free();
				s.lis.sent_main(123);
			}
	}	
	
	/**
	 * Draws the pause menu on canvas4 over the snapshot taken by init_gcard: four buttons at y 110
	 * + 50i, with button x shown in the highlighted image, and -1 highlighting none. check_act
	 * tests touches against the same boxes (x 150 to 330, 50 pixels tall) to read the choice.
	 */
	void paint_menu(int x)
	{
		int i;
		Monster m1 = task_now.get_card();
		tmp2 = draw_card(m1,125,200);
		
			g_card.eraseColor(0);
	        canvas4.drawBitmap(S_unit[1], 125+15, 80, paint);
			 paint.setColor(Color.BLACK);
		     paint.setTextSize(35);
		     
		     
		     String S;
		     
	        if(s.english==true)
	        {
	        	for(i=0;i<4;i++)
	        	{
	        		if(i==0)
				    	S=" Resume";
	 		    	else
	 		    	if(i==1)
					    	S="Next Turn";
	 		     	else
	 		    	if(i==2)
					    	S="Give Up";
	 			    else
					    	S="     Exit";
	        		
	        		if(i==x)
	        	        canvas4.drawBitmap(S_unit[4], 150, i*50 + 110, paint);
	        		else
	        	        canvas4.drawBitmap(S_unit[3], 150, i*50 + 110, paint);
	     	        
		    	     paint.setColor(Color.BLACK);
				     paint.setTextSize(30);
					 canvas4.drawText(S, 190, i*50+139, paint);
	        	}
	        }
	        else
	        {
	        	for(i=0;i<4;i++)
	        	{
	        		if(i==0)
				    	S="繼續遊戲";
	 		    	else
	 		    	if(i==1)
					    	S="回合結束";
	 		     	else
	 		    	if(i==2)
					    	S="放棄任務";
	 			    else
					    	S="離開遊戲";
	        		
	        		if(i==x)
	        	        canvas4.drawBitmap(S_unit[4], 150, i*50 + 110, paint);
	        		else
	        	        canvas4.drawBitmap(S_unit[3], 150, i*50 + 110, paint);
	     	        
		    	     paint.setColor(Color.BLACK);
				     paint.setTextSize(30);
					 canvas4.drawText(S, 190, i*50+139, paint);
	        	}
	        }
     	        

	     	repain3();
	}
	
	
	/**
	 * Single-player defeat: "Lose" slides in, the screen fades, then player.lose is incremented
	 * and s.save, free and s.new_shop run.
	 */
	void lose_game()
	{
		paint.setColor(Color.BLACK);
	    paint.setTextSize(50);
	    for(int i=0;i<10;i++)
	    {
	    	 canvas4.drawText("Lose", 363 - i*20, 250, paint);
    	     g_card.eraseColor(0);
	         int x1 = i*20 + 0;
	         int x2 = 363 - i*20;
	        

			 paint.setTextSize(80);
	         paint.setColor(Color.BLACK);
	         canvas4.drawText("Lose", x2, 250, paint);
					
			 paint.setColor(Color.GREEN);
			 paint.setTextSize(80);
			 canvas4.drawText("Lose", x1, 250, paint);
	    	 
	    	 
			 {
			    repain3();
			    wait(50);
			 }
		}
			

	   		 {
				 wait(600);
	    	for(int i=0 ; i<15 ; i++)
	    	{
		           canvas4.drawARGB(50, 0, 0, 0);  
		           repain3();
		           wait(50);
	    	}
			wait(600);

			player.lose++;
			s.save();
			free();
			s.new_shop();
	   		 }
	}
	
	
	/**
	 * Online defeat: stops the countdown and increments player.lose_rank before the same
	 * animation; no experience is granted, and it ends with s.lis.sent_main(123) like the win
	 * path.
	 */
	void lose_game_online()
	{
		end_game = true;
		CD.stop1 = true;
		player.lose_rank ++;
		paint.setColor(Color.BLACK);
	    paint.setTextSize(50);
	    for(int i=0;i<10;i++)
	    {
	    	 canvas4.drawText("Lose", 363 - i*20, 250, paint);
   	     g_card.eraseColor(0);
	         int x1 = i*20 + 0;
	         int x2 = 363 - i*20;
	        

			 paint.setTextSize(80);
	         paint.setColor(Color.BLACK);
	         canvas4.drawText("Lose", x2, 250, paint);
					
			 paint.setColor(Color.GREEN);
			 paint.setTextSize(80);
			 canvas4.drawText("Lose", x1, 250, paint);
	    	 
	    	 
			 {
			    repain3();
			    wait(50);
			 }
		}
		

   		 {
			 wait(600);
    	for(int i=0 ; i<15 ; i++)
    	{
	           canvas4.drawARGB(50, 0, 0, 0);  
	           repain3();
	           wait(50);
    	}
		wait(600);

		s.save();
		free();
		s.lis.sent_main(123);
   		 }
	}
	
	/**
	 * Starts a campaign game with the player's own monsters as team 0 and the task's enemies as
	 * team 1 on the task's map. Player monsters keep their stats but get new_game called and fresh
	 * nums; enemies are built from basic[Mon_num] at Mon_lv and placed near the top.
	 */
	void new_game(Monster[] enemy , Task task_now)
	{
		now=0;
		int c=0;
		act_now = 0;
		int x;
		team1 = enemy.length;
		team2 = task_now.monster_num;
		alert=true;
		set_map(task_now.map);
		
		view_x = 100;
		// The view starts as low as the board allows, over team 0's rows. Example: get_y 340 gives
		// view_y 140.
		view_y = Math.max(0, 480 - get_y);
		
		
		int i;
		for(i=0;i<team1+team2;i++)
		{
	    	S_P[i] = new Skill_point();
		}
		
		//遊戲方
		for(i=0;i<team1;i++)
		{
			mon[0][i] = enemy[i];
			mon[0][i].num = i;
			mon[0][i].new_game();
			mon[0][i].owner = 0;
			c = set_point_enemy(mon[0][i], c);
		}
		
		//敵方
		for(i=0;i<team2;i++)
		{
			x = task_now.Mon_num[i];
			int lv   = task_now.Mon_lv[i];
			mon[1][i] = new Monster(s.basic[x], 1,i , lv);
			mon[1][i].num = team1+i;
			mon[1][i].owner = 1;
			set_point(mon[1][i], i);
		}
		
		this.task_now = task_now;
		if(!task_now.boss.equals("無"))
		{
			mon[1][0].set_boss();
		}
		
		set_see();
		
		move_remain[0] = 99;
		move_remain[1] = 99;
		pri_new_game();
		AI_Game = true;
	}
	
	/**
	 * Places m at slot max of a 5-wide block: column w_m/4 + max%5 (2 to 6), row h_m-1-max/5
	 * counting up from the bottom. An occupied or unreachable slot is skipped by recursing with
	 * max+1, and the return value is the next slot to try. Example: max 7 tries (4,7).
	 */
	int set_point_enemy(Monster m,int max)
	{
		int a = w_m/4 + max%5;
		int b = h_m-1-(max/5);
		if(object[a][b]==0 && C_move[a][b]==1)
		{
			m.x=a;
			m.y=b;
			return max+1;
		}
		return set_point_enemy(m,max+1);
	}
	
	/**
	 * Mirror of set_point_enemy that fills rows from the top: slot max goes to column 2 + max%5,
	 * row max/5.
	 */
	int set_point_enemy2(Monster m,int max)
	{
		int a = w_m/4 + max%5;
		int b = 0+(max/5);
		if(object[a][b]==0 && C_move[a][b]==1)
		{
			m.x=a;
			m.y=b;
			return max+1;
		}
		return set_point_enemy2(m,max+1);
	}
	
	/**
	 * Picks random cells until one is empty, reachable and not taken by a living team-1 monster
	 * among the first max, with x from 1 to 7 and y from 1 to min(max+1, 5). The first enemy
	 * therefore always starts on row 1, later ones spread down to row 5. Each retry is a recursive
	 * call.
	 */
	void set_point(Monster m,int max)
	{
		int max1 = Math.min(max+1, 5);
		int a = (int)(Math.random()*((w_m-2)))+1;
		int b = (int)(Math.random()*max1)+1;
		if(object[a][b]==0 && check_same_point(a,b,max,1)==true)
		if(C_move[a][b]==1)
		{
			m.x=a;
			m.y=b;
		}
		else
			set_point(m,max);
		else
			set_point(m,max);
	}
	

	
	
	

	
	
	/**
	 * Depth-first flood fill over cells with object 0, marking C_move and setting map_ok when
	 * (tar_x, tar_y) is reached. The start cell is marked even if it holds an object, so callers
	 * clear C_move and map_ok first.
	 */
	void check_can_move(int x,int y,int tar_x,int tar_y)
	{
		if(x==tar_x&&y==tar_y)
			map_ok=true;
		C_move[x][y]=1;
		int i;
		int x1;
		int y1;
		
		
        int[] a = new int[4];
        int[] b = new int[4];

		a[0]=1;
		a[1]=0;
		a[2]=-1;
		a[3]=0;
		b[0]=0;
		b[1]=1;
		b[2]=0;
		b[3]=-1;
		
		for(i=0;i<4;i++)
		{
			x1=x+a[i];
			y1=y+b[i];
			if(x1<w_m&&x1>-1&&y1<h_m&&y1>-1)
			if(object[x1][y1]==0)
			if(C_move[x1][y1]==0)
			check_can_move(x1,y1,tar_x,tar_y);
		}
	}
	
    /**
     * true when none of the first max monsters of team owner stands on (x, y) alive; dead monsters
     * never block a cell.
     */
    boolean check_same_point(int x,int y,int max,int owner)
    {
    	for(int i=0;i<max;i++)
    	if(x==mon[owner][i].x&&y==mon[owner][i].y)
    	if(mon[owner][i].hp>0)
    	return false;
    	return true;
    }

    /**
     * true when no living monster of either team stands on the cell.
     */
    boolean all_same_point(int x,int y)
    {
    	if(check_same_point(x,y,team1,0)==false)
    		return false;
    	else
    	if(check_same_point(x,y,team2,1)==false)
    		return false;
    	else
    	return true;
    }
	
	/**
	 * Online map builder: small objects of type 1 stay on rows 1 to h_m-2, large anchors on rows 1
	 * to 5, and a layout failing the bottom-to-top reachability check falls back to set_map. Every
	 * non-zero cell, including -1 cover cells, is then sent as "game/map/x/y/value", which de
	 * writes into the opponent's object grid. Map types other than 1 to 3 leave the grid empty
	 * here.
	 */
	void set_online_map(int map_num)
	{
		map_ok=false;
		int x;
		int y;
		int t1 = map_num%10;
		int t2 = map_num/10;
		int i;
		
       for(i=0;i<h_m;i++)
       for(int j=0;j<w_m;j++)
    	   object[j][i]=0;



		if(map_num/10==1)//random
		{
			for(i=0;i< t1*3/2+2  ;i++)
			{
				x = (int)(Math.random()*w_m);
				y = (int)(Math.random()*(h_m-2))+1;

				object[x][y]=(int)(4*Math.random()) + 1;
			}
			

			for(i=0;i<(t1+2)/3;i++)
			{
				x = (int)(Math.random()*(w_m-1));
				y = (int)(Math.random()*(h_m-4))+1;
				object[x][y]=101;
				place(x+1,y);
				place(x,y+1);
				place(x+1,y+1);
			}
		}
		else

		if(map_num/10==2)//block
		{
	       int start_x = (int)(Math.random()*9);
			for(i=0;i< t1+3  ;i++)
			{
				x = (int)(Math.random()*w_m);
				y = (int)(Math.random()*h_m);
				object[x][y]=1;
			}

			for(i=0;i<(t1+1)/2;i++)
			{
				// Large blocks go into the 3 by 3 sectors of the grid, moving two sectors per
				// block from a random start, with a 0 or 1 cell jitter. Example: start_x 4 puts
				// the first block in sector 4 (x and y 3 or 4) and the second in sector 6 (x 0 or
				// 1, y 6 or 7).
				x = (i*2+start_x)%3*3 + (int)(2*Math.random());
				y = (i*2+start_x)/3%3*3 + (int)(2*Math.random());
				// Anchors here would cover column 4 of row 8 or row 0, the two ends of the
				// reachability check, so the block is redrawn; i-- repeats the same block number.
				if((x==3&&y==7)||(x==4&&y==7))
				{
					i--;
					continue;
				}
				else
				if((x==3&&y==0)||(x==4&&y==0))
				{
					i--;
					continue;
				}
				{
				object[x][y]=(int)(1 + 2*Math.random()) + 100;
					for(int j1=1;j1<4;j1++)
					{
						place(j1%2 + x,j1/2 + y);
					}
					
				}
			}
		}
		else
			if(map_num/10==3)//water
			{
				for(i=0;i< t1*2+3  ;i++)
				{
					x = (int)(Math.random()*w_m);
					y = (int)(Math.random()*h_m);
					object[x][y]= (int)(2*Math.random()) + 1;
				}
				
					// Water maps get one 3-wide object across x 3 to 5 on a random row from 3 to
					// 5, splitting the board across the middle.
					y = 3 + (int)(3*Math.random());
					object[3][y]= 101;
						for(int j1=1;j1<3;j1++)
						{
							place(j1%3 + 3,y);
						}

			}
		
		
		for(i=0;i<h_m;i++)
		for(int j=0;j<w_m;j++)
			C_move[i][j]=0;

		check_can_move(w_m/2,h_m-1,w_m/2,0);
		
		// A layout that fails the reachability check is replaced by set_map's; either way the
		// opponent gets the layout that is played.
		if(map_ok == false)
		{
			set_map(map_num);
		}
			//send the map to the opponent
	       for(i=0;i<h_m;i++)
	       for(int j=0;j<w_m;j++)
	       if(object[i][j]!=0)
	    	   lis.put("game/map/"+i+"/"+j+"/" + object[i][j]);
	}
	
	/**
	 * Fills object for map type map_num/10 with density t1 = map_num%10: type 1 places t1*3/2+2
	 * small objects of kinds 1 to 4 and (t1+2)/3 blocks of 2 by 2, type 2 t1+3 small objects and
	 * (t1+1)/2 blocks in sectors, type 3 t1*2+3 small objects and a 3-wide barrier, type 4 like
	 * type 1 with only kind 1. Example: map 25 gives 8 small objects and 3 blocks. The layout is
	 * kept only if both ends of the centre column are connected.
	 */
	void set_map(int map_num)
	{
		map_ok=false;
		int x;
		int y;
		int t1 = map_num%10;
		int t2 = map_num/10;
		int i;
		
       for(i=0;i<h_m;i++)
       for(int j=0;j<w_m;j++)
    	   object[j][i]=0;



		if(map_num/10==1)//random
		{
			for(i=0;i< t1*3/2+2  ;i++)
			{
				x = (int)(Math.random()*w_m);
				y = (int)(Math.random()*h_m);
				object[x][y]= (int)(4*Math.random()) + 1;
			}
			

			for(i=0;i<(t1+2)/3;i++)
			{
				x = (int)(Math.random()*(w_m-1));
				y = (int)(Math.random()*(w_m-1));
				if((x==3&&y==7)||(x==4&&y==7))
				{
					i--;
					continue;
				}
				else
				if((x==3&&y==0)||(x==4&&y==0))
				{
					i--;
					continue;
				}

				object[x][y]=101;
				place(x+1,y);
				place(x,y+1);
				place(x+1,y+1);
			}
		}
		else

		if(map_num/10==2)//block
		{
		   int start_x = (int)(Math.random()*9);
			for(i=0;i< t1+3  ;i++)
			{
				x = (int)(Math.random()*w_m);
				y = (int)(Math.random()*h_m);
				object[x][y]=1;
			}
			

			for(i=0;i<(t1+1)/2;i++)
			{
				x = (i*2+start_x)%3*3 + (int)(2*Math.random());
				y = (i*2+start_x)/3%3*3 + (int)(2*Math.random());
				if((x==3&&y==7)||(x==4&&y==7))
				{
					i--;
					continue;
				}
				else
				if((x==3&&y==0)||(x==4&&y==0))
				{
					i--;
					continue;
				}
				{
					object[x][y]=(int)(1 + 2*Math.random()) + 100;
					for(int j1=1;j1<4;j1++)
					{
						place(j1%2 + x,j1/2 + y);
					}
					
				}
			}
		}
		else
			if(map_num/10==3)//water
			{
				for(i=0;i< t1*2+3  ;i++)
				{
					x = (int)(Math.random()*w_m);
					y = (int)(Math.random()*h_m);
					object[x][y]= (int)(2*Math.random()) + 1;
				}
				
					y = 3 + (int)(3*Math.random());
					object[3][y]= 101;
						for(int j1=1;j1<3;j1++)
						{
							place(j1%3 + 3,y);
						}

			}
			else
			if(map_num/10==4)//random
			{
				for(i=0;i< t1*3/2+2  ;i++)
				{
					x = (int)(Math.random()*w_m);
					y = (int)(Math.random()*h_m);
					object[x][y]= (int)(1*Math.random()) + 1;
				}
				

				for(i=0;i<(t1+2)/3;i++)
				{
					x = (int)(Math.random()*(w_m-1));
					y = (int)(Math.random()*(w_m-1));
					if((x==3&&y==7)||(x==4&&y==7))
					{
						i--;
						continue;
					}
					else
					if((x==3&&y==0)||(x==4&&y==0))
					{
						i--;
						continue;
					}

					object[x][y]=101;
					place(x+1,y);
					place(x,y+1);
					place(x+1,y+1);
				}
			}

		
		// These two cells are where the reachability check starts and ends, so they are always
		// emptied.
		object[w_m/2][h_m-1]=0;
		object[w_m/2][  0  ]=0;
		
		for(i=0;i<h_m;i++)
		for(int j=0;j<w_m;j++)
			C_move[i][j]=0;

		check_can_move(w_m/2,h_m-1,w_m/2,0);//障礙物檢查演算法
		
		// At density 0 the retry keeps density 0, so generation repeats until a random layout
		// connects.
		if(map_ok == false)
		{
			// Retries the same map type with density t1-2, at least 0. Example: 25 retries as 23.
			set_map(t2*10+Math.max(0,t1-2));
		}
	}
	
	
	/**
	 * A cell that already holds another block's anchor keeps it, so overlapping blocks both keep
	 * their anchors.
	 */
	void place(int x,int y)
	{
		//cells covered by a large object (>=100) are marked -1
		if(object[x][y]<100)
		{
			object[x][y]=-1;
		}
	}


    /**
     * Redraws the whole board on canvas2: tiles, grid lines, fog from see[player_num], this side's
     * visible traps, living monsters in visible cells with an hp disc, then objects on top so tall
     * images overlap the units behind them, then the bottom panel and, for a selected monster this
     * side may inspect, its stats and action buttons. It only draws; repain copies the result to
     * the screen.
     */
    protected void onMyDraw(){
        Paint paint=new Paint();
        canvas2.drawColor(Color.GRAY);
        draw_back();
        int i,j;
        for(i=0;i<w_m;i++){
            for(j=0;j<h_m;j++){
                paint.setARGB(255,255,255,255);
                paint.setStyle(Paint.Style.STROKE);
                canvas2.drawRect((span+1)*j+20,(span+1)*i+20,(span+1)*j+20+span,(span+1)*i+20+span,paint);
            }
        }
        paint_see();
        for(i=0;i<team1+team2;i++){
            if(S_P[i].owner!=-1){
                // Only the trap's owner sees it, and only on a cell in its sight.
                if(S_P[i].owner!=player_num) continue;
                int x,y;
                x=S_P[i].x;
                y=S_P[i].y;
                if(see[player_num][x][y]==1||see[player_num][x][y]==3) continue;
                paint=S_P[i].get_paint();
                RectF rf1=new RectF(S_P[i].x*(span+1)+30,S_P[i].y*(span+1)+30,S_P[i].x*(span+1)+55,S_P[i].y*(span+1)+55);
                canvas2.drawOval(rf1,paint);
                paint.setColor(Color.BLACK);
                RectF rf11=new RectF(S_P[i].x*(span+1)+35,S_P[i].y*(span+1)+35,S_P[i].x*(span+1)+50,S_P[i].y*(span+1)+50);
                canvas2.drawOval(rf11,paint);
            }
        }
        for(j=0;j<2;j++){
            int t2;
            if(j==0) t2=team1;
            else t2=team2;
            for(i=0;i<t2;i++){
                int x,y;
                x=mon[j][i].x;
                y=mon[j][i].y;
                if(see[player_num][x][y]==1||see[player_num][x][y]==3) continue;
                if(mon[j][i].hp==0) continue;
                tmp=large(monl[mon[j][i].M_num],45,45);
                paint.setStyle(Paint.Style.FILL);
                // Buff 2 hides a monster: the opponent skips it entirely, and its own side sees it
                // at reduced alpha.
                if(mon[j][i].check_buff(2)==1){
                    if(mon[j][i].owner!=player_num) continue;
                    paint.setARGB(100,200,200,200);
                    canvas2.drawBitmap(tmp,mon[j][i].x*(span+1)+20,mon[j][i].y*(span+1)+20,paint);
                }
                else{
                    canvas2.drawBitmap(tmp,mon[j][i].x*(span+1)+20,mon[j][i].y*(span+1)+20,null);
                }
                paint.setTextSize(15);
                // Disc colour: magenta for a monster under buff 3, blue for team 0, red for team
                // 1.
                if(mon[j][i].check_buff(3)==1){
                    paint.setARGB(255,255,0,255);
                }
                else if(mon[j][i].owner==0){
                    paint.setColor(Color.BLUE);
                }
                else{
                    paint.setColor(Color.RED);
                }
                RectF rf1=new RectF(mon[j][i].x*(span+1)+40,mon[j][i].y*(span+1)+40,mon[j][i].x*(span+1)+65,mon[j][i].y*(span+1)+65);
                canvas2.drawOval(rf1,paint);
                paint.setColor(Color.WHITE);
                String t=s.add_space2(String.valueOf(mon[j][i].hp),3);
                canvas2.drawText(t,mon[j][i].x*(span+1)+40,mon[j][i].y*(span+1)+58,paint);
            }
        }

        draw_back2();

        canvas2.drawBitmap(inter[1],0,480,null);

        // The opponent's monsters can be inspected only on cells in this side's sight; action
        // buttons appear only while idle and for a monster of this side or under buff 3.
        if(M_now!=null&&(M_now.owner==player_num||(see[player_num][M_now.x][M_now.y]!=1&&see[player_num][M_now.x][M_now.y]!=3))){
            paint.setARGB(255,200,50,200);
            paint.setStyle(Paint.Style.FILL);
            draw_mon();
            if(act_now==0&&(M_now.owner==player_num||M_now.check_buff(3)==1)){
                paint_action(M_now.x,M_now.y);
            }
        }
    }

    /**
     * One AI attack pass for team 1. hope[i][j] scores team-0 monster i against AI monster j as
     * the AI's expected damage minus the counter it would take, for pairs within move+range2
     * steps. Each AI monster then tries targets from a random start and attacks the first whose
     * score beats hope_fight, moving to a cell range2 steps from it, then range2-1 and so on down
     * to range1. With a negative hope_fight, a monster that found no such target attacks anything
     * already in range without moving.
     */
    void AI_Fight2(int hope_fight){
        int i,j,k,t;
        int[][] hope=new int[team1][team2];
        for(i=0;i<team1;i++){
            for(j=0;j<team2;j++){
                // min(0, hope_fight-1) is always below hope_fight, so unscored pairs never pass
                // the test. Example: hope_fight 7 fills 0, hope_fight -11 fills -12.
                hope[i][j]=Math.min(0,hope_fight-1);
            }
        }

        for(i=0;i<team1;i++){
            Monster player=mon[0][i];
            if(mon[0][i].hp==0) continue;
            if(player.check_buff(2)==1) continue;
            // Targets hidden by buff 2 or on cells team 1 cannot see are never scored.
            if(see[1][player.x][player.y]==1||see[1][player.x][player.y]==3) continue;

            for(j=0;j<team2;j++){
                Monster AI=mon[1][j];
                if(mon[1][j].hp==0) continue;
                if(mon[1][j].F) continue;
                if(DIS(AI.x,player.x)+DIS(AI.y,player.y)<=AI.move+AI.range2){
                    hope[i][j]=AI.atk+AI.atk_up-player.def-player.def_up;
                    // The counter is subtracted only when the target can hit back from the AI's
                    // longest range.
                    if(player.range1<=AI.range2&&player.range2>=AI.range2){
                        hope[i][j]=hope[i][j]-(player.atk+player.atk_up-AI.def-AI.def_up);
                    }
                }
            }
        }
        
        for(i=0;i<team2;i++){
            boolean found=false;
            if(mon[1][i].hp==0) continue;
            if(mon[1][i].check_buff(3)==1) continue;
            if(mon[1][i].F) continue;
            M_now=mon[1][i];
            int start=(int)(Math.random()*100);
            for(t=0;t<team1;t++){
                j=(t+start)%team1;
                if(hope[j][i]>hope_fight){
                    Monster AI=mon[1][i];
                    Monster player=mon[0][j];
                    M_now=AI;
                    M_tar=player;
                    set_move(mon[1][i]);
                    // Staying put is allowed: the AI's own cell counts as reachable.
                    move[AI.x][AI.y]=0;
                    int r=AI.range2;
                    for(k=r;k>=AI.range1;k--) {
                        if(find_move(AI,player,k)){
                            found=true;
                            break;
                        }
                    }
                    if(AI.F) break;
                    if(mon[1][i].hp==0) break;
                    if(found){
                        AI.F=true;
                        AI.S=true;
                        set_view(M_now);
                        paint_atk(AI,player,true);
                        move_remain[1]-=1;
                        // A killed target's row is reset so no later AI monster goes after it.
                        if(M_tar.hp==0){
                            for(k=0;k<team2;k++){
                                hope[j][k]=Math.min(0,hope_fight-1);
                            }
                        }
                        break;
                    }
                }
            }
            if(!found&&hope_fight<0){
                Monster AI=M_now;
                for(k=AI.range2;k>=AI.range1;k--){
                    t=check_atk(AI,k);
                    if(t!=-1){
                        Monster player=mon[0][t];
                        AI.F=true;
                        AI.S=true;
                        set_view(M_now);
                        paint_atk(AI,player,true);
                        move_remain[1]-=1;
                        if(mon[0][t].hp==0){
                            for(k=0;k<team2;k++){
                                hope[t][k]=Math.min(0,hope_fight-1);
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * AI skill pass for team 1 in two phases. First each living monster with a full cooldown (cd
     * equal to cd_max), an unused skill and no buff 3 gets a plan from its skill's target type: 1
     * self, 2 enemy, 3 heal the most hurt ally, 4 a point next to the weakest enemy, 5 an enemy
     * reached by moving, 6 cast in place, 7 buff an ally lacking it, 0 nothing. Then, from a
     * random start, plans run while action points cover each cost.
     */
    void AI_Skill(){
        int i,j,k,t;
        int[] skill_use=new int[team2];
        int[] tar=new int[team2];
        int[] cure=new int[Math.max(team1, team2)];
        for(i=0;i<team2;i++) {
            if(mon[1][i].hp<=0) skill_use[i]=0;
            else if(mon[1][i].cd!=mon[1][i].cd_max) skill_use[i]=0;
            else if(mon[1][i].S) skill_use[i]=0;
            else if(mon[1][i].check_buff(3)==1) skill_use[i]=0;
            else{
                Monster AI=mon[1][i];
                Skill skill=this.skill[AI.M_num];
                cure=new int[cure.length];
                if(this.skill[AI.M_num].tar.equals("S")){
                    skill_use[i]=1;
                }
                else if(this.skill[AI.M_num].tar.equals("E")){
                    Skill ski_now=this.skill[AI.M_num];
                    int start=(int)(Math.random()*100);
                    for(j=start;j<team1+start;j++){
                        t=j%team1;
                        Monster player=mon[0][t];
                        if(player.check_buff(2)==1) continue;
                        // Reachable means within the monster's move plus the skill range, counted
                        // in grid steps.
                        if(DIS(AI.x,player.x)+DIS(AI.y,player.y)<=AI.move+ski_now.range){
                            if(player.hp>0){
                                if(see[1][AI.x][AI.y]==1||see[1][AI.x][AI.y]==3) continue;
                                skill_use[i]=2;
                                tar[i]=t;
                                break;
                            }
                        }
                    }
                }
                else if(this.skill[AI.M_num].tar.equals("R")){
                    Skill ski_now=this.skill[AI.M_num];
                    int start=(int)(Math.random()*100);
                    int sum=0;
                    for(j=0;j<team1;j++){
                        int D=DIS(AI.x,mon[0][j].x)+DIS(AI.y,mon[0][j].y);
                        if(mon[0][j].hp>0&&D<=ski_now.range) sum=sum+1;
                    }
                    // Two or more living enemies already inside the range make the skill worth
                    // casting where the monster stands.
                    if(sum>=2) skill_use[i]=6;
                    if(skill_use[i]==6) continue;
                    for(j=start;j<team1+start;j++){
                        t=j%team1;
                        Monster player=mon[0][t];
                        if(player.check_buff(2)==1) continue;
                        if(DIS(AI.x,player.x)+DIS(AI.y,player.y)<=AI.move+ski_now.range){
                            if(player.hp>0){
                                if(see[1][AI.x][AI.y]==1||see[1][AI.x][AI.y]==3) continue;
                                skill_use[i]=5;
                                tar[i]=t;
                                break;
                            }
                        }
                    }
                }
                else if(this.skill[AI.M_num].tar.equals("O")){
                    Skill ski_now=this.skill[AI.M_num];
                    for(j=0;j<team2;j++){
                        Monster player=mon[1][j];
                        if(player.hp==player.hp_max) continue;
                        if(DIS(AI.x,player.x)+DIS(AI.y,player.y)<=AI.move+ski_now.range){
                            if(player.hp>0){
                                cure[j]=player.hp_max-player.hp;
                                skill_use[i]=3;
                            }
                        }
                    }
                    // Picks the ally missing the most hp; missing amounts [0, 8, 3] select index
                    // 1.
                    if(skill_use[i]==3){
                        tar[i]=0;
                        for(j=0;j<team2;j++){
                            if(cure[j]>cure[tar[i]]){
                                tar[i]=j;
                            }
                        }
                    }
                }
                else if(this.skill[AI.M_num].tar.equals("C")){
                    Skill ski_now=this.skill[AI.M_num];
                    int start=(int)(Math.random()*100);
                    for(j=start;j<team2+start;j++){
                        t=(start+j)%team2;
                        Monster player=mon[1][t];
                        if(player.check_buff(AI.M_num)!=-1) continue;
                        if(DIS(AI.x,player.x)+DIS(AI.y,player.y)<=AI.move+ski_now.range){
                            if(player.hp>0){
                                tar[i]=t;
                                skill_use[i]=7;
                                break;
                            }
                        }
                    }
                }
                else if(this.skill[AI.M_num].tar.equals("P")){
                    Skill ski_now=this.skill[AI.M_num];
                    for(j=0;j<team1;j++){
                        Monster player=mon[0][j];
                        if(DIS(AI.x,player.x)+DIS(AI.y,player.y)<=ski_now.range){
                            if(player.hp>0){
                                cure[j]=player.hp;
                                skill_use[i]=4;
                                tar[i]=j;
                            }
                        }
                    }
                    // Picks the enemy with the lowest non-zero hp in range. Example: hp values [0,
                    // 12, 7] select index 2; dead and out-of-range entries stay 0 and are skipped.
                    if(skill_use[i]==4){
                        for(j=0;j<team1;j++){
                            if(cure[j]<cure[tar[i]]&&cure[j]!=0){
                                tar[i]=j;
                            }
                        }
                    }
                }
                else{
                    skill_use[i]=0;
                }
            }
        }
        int start=(int)(Math.random()*100);
        for(i=start;i<team2+start;i++){
            t=i%team2;
            Monster AI=mon[1][t];
            M_now=AI;
            Skill ski_now=this.skill[AI.M_num];
            int x,y;
            x=M_now.x;
            y=M_now.y;
            if(skill_use[t]==1&&move_remain[1]>=ski_now.cost){
                M_now=AI;
                set_view(M_now);
                AI.cd=0;
                move_remain[1]-=ski_now.cost;
                // The caster's cell is checked in this side's sight grid: a visible cast plays its
                // animation, a hidden one applies the effect silently.
                if(see[player_num][x][y]!=1&&see[player_num][x][y]!=3){	
                    skill_self(AI,ski_now,true);
                }
                else{	
                    skill_self(AI,ski_now,false);
                }
            }
            else if(skill_use[t]==2&&move_remain[1]>=ski_now.cost){
                boolean found=false;
                Monster player=mon[0][tar[t]];
                if(player.hp!=0){
                    M_now=AI;
                    M_tar=player;
                    set_move(AI);
                    move[AI.x][AI.y]=0;
                    // Tries to end exactly ski_now.range steps from the target, then closer, so
                    // the monster keeps its distance.
                    for(j=ski_now.range;j>=1;j--){
                        if(find_move(AI,player,j)){
                            found=true;
                            break;
                        }
                    }
                    set_view(M_now);
                    if(AI.S) continue;
                    if(found){
                        M_now=AI;
                        repain();
                        AI.cd=0;
                        move_remain[1]-=ski_now.cost;
                        repain();
                        skill_tar(AI,player,ski_now);
                    }
                    else{
                        // When no cell fits, the skill goes to any enemy already at plain-attack
                        // distance; either way the skill is then marked used.
                        for(k=AI.range2;k>=AI.range1;k--){
                            int t2=check_atk(AI,k);
                            if(t2!=-1){
                                found=true;
                                player=mon[0][t2];
                                break;
                            }
                        }
                        if(found){
                            M_now=AI;
                            repain();
                            AI.cd=0;
                            move_remain[1]-=ski_now.cost;
                            repain();
                            skill_tar(AI,player,ski_now);	
                        }
                        AI.S=true;
                    }
                }
            }
            else if(skill_use[t]==3&&move_remain[1]>=ski_now.cost){
                boolean found=false;		
                Monster player=mon[1][tar[t]];
                if(player.hp!=player.hp_max){
                    M_now=AI;
                    M_tar=player;
                    set_move(AI);
                    move[AI.x][AI.y]=0;
                    for(j=ski_now.range;j>=1;j--){
                        if(find_move(AI,player,j)){
                            found=true;
                            break;
                        }
                    }
                    set_view(M_now);
                    if(AI.S) continue;
                    if(found){
                        M_now=AI;
                        repain();
                        AI.cd=0;
                        move_remain[1]-=ski_now.cost;
                        set_view(M_now);
                        if(see[player_num][x][y]!=1&&see[player_num][x][y]!=3){	
                            skill_cure(AI,player,ski_now,true);
                        }
                        else{
                            skill_cure(AI,player,ski_now,false);
                        }
                    }
                    else{
                        AI.S=true;
                    }
                }
            }
            else if(skill_use[t]==4&&move_remain[1]>=ski_now.cost){
                int[] dirX=new int[4];
                dirX[0]=0;
                dirX[1]=1;
                dirX[2]=0;
                dirX[3]=-1;
                int[] dirY=new int[4];
                dirY[0]=1;
                dirY[1]=0;
                dirY[2]=-1;
                dirY[3]=0;
                // find_skill_point returns an index into dirX and dirY (down, right, up, left),
                // and the trap goes on the cell next to the target in that direction.
                Monster player=mon[0][tar[t]];
                int num=find_skill_point(AI,player,ski_now.range);
                if(AI.S) continue;
                if(num==-1) continue;
                M_now=AI;
                set_view(M_now);
                M_tar=player;
                repain();
                AI.cd=0;
                move_remain[1]-=ski_now.cost;
                if(see[player_num][x][y]!=1&&see[player_num][x][y]!=3){					
                    skill_point(AI,ski_now,player.x+dirX[num],player.y+dirY[num],true);
                }
                else{
                    skill_point(AI,ski_now,player.x+dirX[num],player.y+dirY[num],false);
                }
            }
            else if(skill_use[t]==5&&move_remain[1]>=ski_now.cost){
                boolean found=false;
                Monster player=mon[0][tar[t]];
                if(player.hp!=0){
                    M_now=AI;
                    M_tar=player;
                    set_move(AI);
                    move[AI.x][AI.y]=0;
                    // Plan 5 searches from distance 1 outward, the reverse of plans 2, 3 and 7.
                    for(j=1;j<=ski_now.range;j++){
                        if(find_move(AI,player,j)){
                            found=true;
                            break;
                        }
                    }
                    set_view(M_now);
                    if(AI.S) continue;
                    if(found){
                        M_now=AI;
                        AI.cd=0;
                        move_remain[1]-=ski_now.cost;
                        skill_self(AI,ski_now,true);
                    }
                    else{
                        AI.S=true;
                    }
                }
            }
            else if(skill_use[t]==6&&move_remain[1]>=ski_now.cost){
                M_now=AI;
                set_view(M_now);
                AI.cd=0;
                move_remain[1]-=ski_now.cost;
                skill_self(AI,ski_now,true);
            }
            else if(skill_use[t]==7&&move_remain[1]>=ski_now.cost){
                boolean found=false;
                Monster player=mon[1][tar[t]];
                if(player.check_buff(AI.M_num)==-1){
                    M_now=AI;
                    M_tar=player;
                    set_move(AI);
                    move[AI.x][AI.y]=0;
                    for(j=ski_now.range;j>=1;j--){
                        if(find_move(AI,player,j)){
                            found=true;
                            break;
                        }
                    }
                    repain();
                    if(AI.S) continue;
                    if(found){
                        M_now=AI;
                        set_view(M_now);
                        AI.cd=0;
                        move_remain[1]-=ski_now.cost;
                        if(see[player_num][x][y]!=1&&see[player_num][x][y]!=3){	
                            skill_cure(AI,player,ski_now,true);
                        }
                        else{
                            skill_cure(AI,player,ski_now,false);
                        }
                    }
                    else{
                        AI.S=true;
                    }
                }
            }
        }
    }

    /**
     * Moves each AI monster that has not both fought and used its skill one random step, unless it
     * already stands next to a living ally on an obstacle-free cell, which keeps groups together.
     * A step into an object or an occupied cell is simply skipped.
     */
    void AI_move(){
        int i,j;
        int[] dirX=new int[4];
        dirX[0]=0;
        dirX[1]=1;
        dirX[2]=0;
        dirX[3]=-1;
        int[] dirY=new int[4];
        dirY[0]=1;
        dirY[1]=0;
        dirY[2]=-1;
        dirY[3]=0;

        for(i=0;i<team2;i++){
            if(mon[1][i].hp==0) continue;
            if(mon[1][i].F&&mon[1][i].S) continue;
            boolean boo=false;			
            M_now=mon[1][i];
            for(j=0;j<4;j++){
                int x1=M_now.x+dirX[j];
                int y1=M_now.y+dirY[j];
                if(check_obj(x1,y1)&&!check_same_point(x1,y1,team2,1)){
                    boo=true;
                    break;
                }
            }
            if(boo) continue;
            int r1=(int)(Math.random()*4);
            int x1=M_now.x+dirX[r1];
            int y1=M_now.y+dirY[r1];
            if(check_obj(x1,y1)&&check_same_point(x1,y1,team1,0)&&check_same_point(x1,y1,team2,1)) {
                move(mon[1][i],x1,y1);
                repain();
            }
            set_view(M_now);
        }
    }

    /**
     * Checks the four cells around m2 from a random start direction and returns the first that is
     * free of objects and monsters and within r steps of m1, or -1.
     */
    int find_skill_point(Monster m1,Monster m2,int r){
        int[] dirX=new int[4];
        dirX[0]=0;
        dirX[1]=1;
        dirX[2]=0;
        dirX[3]=-1;
        int[] dirY=new int[4];
        dirY[0]=1;
        dirY[1]=0;
        dirY[2]=-1;
        dirY[3]=0;
        int x1,y1,x2,y2,d;
        x1=m1.x;
        y1=m1.y;
        int start=(int)(Math.random()*4);
        for(int i=0;i<4;i++){
            int t=(start+i)%4;
            x2=m2.x+dirX[t];
            y2=m2.y+dirY[t];
            if(check_obj(x2,y2)){
                d=DIS(x1,x2)+DIS(y1,y2);
                if(d<=r){
                    boolean boo;
                    if(check_same_point(x2,y2,team1,0)&&check_same_point(x2,y2,team2,1)) boo=true;
                    else boo=false;
                    if(boo){
                        return t;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Casts a point skill at (x, y). Visible casts run the animation methods, which place the trap
     * themselves; hidden casts store the Skill_point directly with the same damage: 2*real_lv+3
     * for skill 7, 3*real_lv+4 for 16 and 71, so real_lv 4 gives 11 and 16. Skills 4 and 51 move
     * the caster instead.
     */
    void skill_point(Monster m,Skill S_now,int x,int y,boolean visible){
        init_gcard();
        if(visible){
            if(S_now.Num==4) skill_4(M_now,x,y);
            else if(S_now.Num==7) skill_7(M_now,x,y);
            else if(S_now.Num==16) skill_16(M_now,x,y);
            else if(S_now.Num==51) skill_4(M_now,x,y);
            else if(S_now.Num==71) skill_71(M_now,x,y);
        }
        else{
            if(S_now.Num==4) skill_4(M_now,x,y);
            else if(S_now.Num==7) S_P[M_now.num]=new Skill_point(x,y,7,M_now.owner,M_now.real_lv*2+3);
            else if(S_now.Num==16) S_P[M_now.num]=new Skill_point(x,y,16,M_now.owner,M_now.real_lv*3+4);
            else if(S_now.Num==51) skill_4(M_now,x,y);
            else if(S_now.Num==71) S_P[M_now.num]=new Skill_point(x,y,71,M_now.owner,M_now.real_lv*3+4);
        }
        add_exp(M_now,12,visible);
        free_gcard();
    }

    /**
     * Scans the move grid row by row for a reachable cell (code 0 or 6) exactly r steps from m2
     * and moves m1 there. The sight test looks at m2's cell, so a target hidden from team 1 yields
     * false for every cell.
     */
    boolean find_move(Monster m1,Monster m2,int r){
        int t=(int)(Math.random()*h_m);
        for(int i=0;i<h_m;i++){
            for(int j=0;j<w_m;j++){
                if(move[j][i]==0||move[j][i]==6){
                    if(DIS(m2.x,j)+DIS(m2.y,i)==r){
                        if(see[1][m2.x][m2.y]==1||see[1][m2.x][m2.y]==3) continue;
                        move(m1,j,i);
                        repain();
                        m1.M=true;
                        return true;
                    }					
                }
            }
        }
        return false;
    }

    /**
     * Returns the index of a living, visible team-0 monster exactly r steps from m1, starting at a
     * random index so ties are spread, or -1.
     */
    int check_atk(Monster m1,int r){
        int t=-1;
        int start=(int)(Math.random()*team1);
        for(int i=start;i<team1+start;i++){
            t=i%team1;
            Monster m2=mon[0][t];
            if(m2.hp<=0) continue;
            if(DIS(m2.x,m1.x)+DIS(m2.y,m1.y)==r){
                if(see[1][m2.x][m2.y]==1||see[1][m2.x][m2.y]==3) continue;
                return t;
            }
        }
        return -1;
    }

	/**
	 * Ignores the parent's measure specs and reports the screen size stored by reset.
	 */
	@Override 
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
		setMeasuredDimension(VIEW_WIDTH, VIEW_HEIGHT); 
	} 
	/**
	 * Tiles the 100 by 100 background over a 500 by 600 area, covering the board and its panel.
	 */
	void draw_back() 
	{ 
		int i,j; 
		for(i=0;i<5;i++) 
		{ 
			for(j=0;j<6;j++){ 
				canvas2.drawBitmap(back, i*100, j*100, null); 
			} 
		} 

	} 
	/**
	 * Draws map objects after the monsters. Values above 100 use Bobj[value-100] at their anchor,
	 * others obj[value]. Images taller than a cell are drawn 20 pixels higher so their base sits
	 * in the cell, and type 3's large object, 113 pixels tall, starts 65 pixels above its cell.
	 * Cells holding -1 draw nothing.
	 */
	void draw_back2() 
	{ 
		int i,j,t; 
		if(map_num/10==1){ 
			for(i=0;i<h_m;i++){ 
				for(j=0;j<w_m;j++){ 
					if(object[j][i]>0){ 
						t=object[j][i]; 
						if(t>100){ 
							t=t-100; 
							canvas2.drawBitmap(Bobj[t], (span+1)*j+20, (span+1)*i+20, null); 
						}else{ 
							if(t==4) 
								canvas2.drawBitmap(obj[t], (span+1)*j+20, (span+1)*i, null); 
							else 
								canvas2.drawBitmap(obj[t], (span+1)*j+20, (span+1)*i+20, null); 
						} 
					} 
				} 
			} 
		} 
		if(map_num/10==2){ 
			for(i=0;i<h_m;i++){ 
				for(j=0;j<w_m;j++){ 
					if(object[j][i]>0){ 
						t=object[j][i]; 
						if(t>100){ 
							t=t-100; 
							canvas2.drawBitmap(Bobj[t], (span+1)*j+20, (span+1)*i+20, null); 
						}else{ 
							canvas2.drawBitmap(obj[t], (span+1)*j+20, (span+1)*i, null); 
						} 
					} 
				} 
			} 
		} 
		if(map_num/10==3){ 
			for(i=0;i<h_m;i++){ 
				for(j=0;j<w_m;j++){ 
					if(object[j][i]>0){ 
						t=object[j][i]; 
						if(t>100){ 
							t=t-100; 
							canvas2.drawBitmap(Bobj[t], (span+1)*j+20, (span+1)*i-45, null); 
						}else{ 
							if(t==2) 
								canvas2.drawBitmap(obj[t], (span+1)*j+20, (span+1)*i, null); 
							else 
								canvas2.drawBitmap(obj[t], (span+1)*j+20, (span+1)*i+20, null); 
						} 
					} 
				} 
			} 
		} 
		if(map_num/10==4){ 
			for(i=0;i<h_m;i++){ 
				for(j=0;j<w_m;j++){ 
					if(object[j][i]>0){ 
						t=object[j][i]; 
						if(t>100){ 
							t=t-100; 
							canvas2.drawBitmap(Bobj[t], (span+1)*j+20, (span+1)*i+20, null); 
						}else{ 
							canvas2.drawBitmap(obj[t], (span+1)*j+20, (span+1)*i, null); 
						} 
					} 
				} 
			} 
		} 
	} 
	/**
	 * Fills the bottom panel (board y 480 and below) with the selected monster's portrait, level,
	 * stats with bonuses, range, exp and hp bars, buff letters and skill. Bonuses are green when
	 * negative and red when positive.
	 */
	void draw_mon() 
	{ 
		int n; 
		int i,sum,t_hp,t_exp;
		n=M_now.M_num; 
		tmp=large(monl[M_now.M_num],80,80); 
		this.paint.setARGB(255, 100, 100,100); 
		canvas2.drawRect(20, 500, 100, 580, this.paint); 
		this.paint.setColor(Color.WHITE); //设置填充色 
		canvas2.drawRect(25, 505, 95, 575, this.paint); 
		canvas2.drawBitmap(tmp, 20, 500, this.paint); 

		Paint paint=new Paint(); 
		paint.setColor(Color.BLACK); 
		paint.setTextSize(16); 
		sum=0; 
		for(i=0;i<6;i++) 
		{ 
			paint.setColor(Color.BLACK); 
			if(i==0) 
				canvas2.drawText("LV:"+M_now.real_lv, (i/6)*80+110, (i%6)*16+505, paint);//x y 
			if(i==1) 
			{ 
				if(M_now.b_atk<0) 
					paint.setColor(Color.GREEN); 
				else if(M_now.b_atk>0) 
					paint.setColor(Color.RED); 
				canvas2.drawText("A:"+(M_now.atk+M_now.b_atk), (i/6)*80+110, (i%6)*16+505, paint);//x y 
			} 
			if(i==2) 
			{ 
				if(M_now.b_def<0) 
					paint.setColor(Color.GREEN); 
				else if(M_now.b_def>0) 
					paint.setColor(Color.RED); 
				canvas2.drawText("D:"+(M_now.def+M_now.b_def), (i/6)*80+110, (i%6)*16+505, paint);//x y 
			} 
			if(i==3) 
			{ 
				if(M_now.b_move<0) 
					paint.setColor(Color.GREEN); 
				else if(M_now.b_move>0) 
					paint.setColor(Color.RED); 
				canvas2.drawText("M:"+(M_now.move+M_now.b_move), (i/6)*80+110, (i%6)*16+505, paint);//x y 
			} 
			if(i==4) 
			{ 
				if(M_now.b_see<0) 
					paint.setColor(Color.GREEN); 
				else if(M_now.b_see>0) 
					paint.setColor(Color.RED); 
				canvas2.drawText("S:"+(M_now.see+M_now.b_see), (i/6)*80+110, (i%6)*16+505, paint);//x y 
			} 
			if(i==5) 
			{ 
				canvas2.drawText("R:"+M_now.range1+"/"+M_now.range2, (i/6)*80+110, (i%6)*16+505, paint);//x y 
			} 
		} 

		paint.setARGB(255, 200, 200, 200); 
		canvas2.drawRect(185, 505, 290, 515, paint); 
		canvas2.drawRect(185, 518, 290, 528, paint); 
		// Both bars are 105 pixels wide: exp*105/need and hp*105/hp_max, so hp 12 of 30 fills 42.
		t_exp=M_now.exp*105/M_now.need; 
		t_hp=M_now.hp*105/M_now.hp_max; 
		paint.setARGB(255, 255, 255,(byte) 0); 
		canvas2.drawRect(185, 505, t_exp+185, 515, paint);//exp 
		paint.setColor(Color.RED); 
		canvas2.drawRect(185, 518, t_hp+185, 528, paint);//hp 
		paint.setColor(Color.BLACK); 
		paint.setTextSize(20); 
		String s2= s.add_space(""+M_now.hp,3)+"/"+s.add_space(""+M_now.hp_max, 3); 
		canvas2.drawText(s2, 200,543 , paint); 
		paint.setTextSize(22); 
		for(i=0;i<5;i++){ 
			char c=M_now.buff[i].get(); 
			if(c!=' '){ 
				paint.setColor(Color.BLACK); 
				canvas2.drawText(""+c,180+sum*23+2,570, paint);//x y 
				Paint p2=M_now.buff[i].get_paint(); 
				p2.setTextSize(22); 	
				canvas2.drawText(""+c,180+sum*23,570, p2);//x y 
				sum++; 
			} 

		} 
		paint.setTextSize(20); 
		paint.setColor(Color.BLACK); 
		for(i=0;i<4;i++) 
		{ 
			if(i==0) 
				canvas2.drawText("Name:"+skill[n].name, 315, (i%6)*16+505, paint);//x y 
			else if(i==1) 
			{ 
				canvas2.drawText("CD:"+M_now.cd+"/"+M_now.cd_max, 315, (i%6)*16+505, paint);//x y 
			} 
			else if(i==2) 
			{ 
				// The skill text wraps every 16 characters in English and every 8 otherwise, 16
				// pixels per line from the third row. Example: a 40-character English intro takes
				// lines at y 537, 553 and 569.
				if(s.english) 
				{ 
					for(t_hp=0;t_hp<skill[n].intro.length();t_hp+=16){ 
						if(skill[n].intro.length()<t_hp+16) 
							canvas2.drawText(""+skill[n].intro.substring(t_hp), 315, (t_hp/16+i)*16+505, paint);//x y 
						else 
							canvas2.drawText(""+skill[n].intro.substring(t_hp,t_hp+16), 315, (t_hp/16+i)*16+505, paint);//x y 
					} 
				} 
				else{ 
					for(t_hp=0;t_hp<skill[n].intro.length();t_hp+=8){ 
						if(skill[n].intro.length()<t_hp+8) 
							canvas2.drawText(""+skill[n].intro.substring(t_hp), 315, (t_hp/8+i)*16+505, paint);//x y 
						else 
							canvas2.drawText(""+skill[n].intro.substring(t_hp,t_hp+8), 315, (t_hp/8+i)*16+505, paint);//x y 
					} 
				} 
			} 
		} 

	} 
	/**
	 * Returns a rotated copy; createBitmap grows it to fit, so a 90 or 270 degree turn swaps width
	 * and height.
	 */
	Bitmap rotate( Bitmap b,int angle){ 
		int bmpWidth=b.getWidth(); 
		int bmpHeight=b.getHeight(); 
		Matrix matrix=new Matrix(); 
		matrix.setRotate(angle); 
		return Bitmap.createBitmap(b,0,0,bmpWidth,bmpHeight,matrix,true); 
	} 
	/**
	 * Panel for a two-monster choice: M_now on the left and M_tar on the right with their stats,
	 * buffs and hp bars.
	 */
	void draw_mon2() 
	{ 
		int i,sum; 
		int t_hp; 
		sum=0; 
		canvas2.drawBitmap(inter[2],0, 480, null); 
		this.paint.setColor(Color.WHITE); 
		tmp=large(monl[M_now.M_num],80,80); 
		canvas2.drawRect(20, 500, 100, 580, this.paint); 
		canvas2.drawBitmap(tmp, 20, 500, this.paint); 
		tmp=large(monl[M_tar.M_num],80,80); 
		canvas2.drawRect(380, 500, 460, 580, this.paint); 
		canvas2.drawBitmap(tmp, 380, 500, this.paint); 
		Paint paint=new Paint(); 
		paint.setColor(Color.BLACK); 
		paint.setTextSize(16); 
		for(i=0;i<5;i++) 
		{ 
			char c=M_now.buff[i].get(); 
			if(c!=' ') 
			{ 
				Paint p2=M_now.buff[i].get_paint(); 
				canvas2.drawText(""+c,85-sum*16,585, p2);//x y 
				sum++; 
			} 

		} 
		sum=0; 
		for(i=0;i<5;i++) 
		{ 
			char c=M_tar.buff[i].get(); 
			if(c!=' ') 
			{ 
				Paint p2=M_tar.buff[i].get_paint(); 
				canvas2.drawText(""+c,450-sum*16,585, p2);//x y 
				sum++; 
			} 

		} 
		for(i=0;i<6;i++){ 
			paint.setColor(Color.BLACK); 
			if(i==0) 
				canvas2.drawText("LV:"+M_now.real_lv, (i/6)*80+110, (i%6)*16+505, paint);//x y 
			if(i==1) 
			{ 
				if(M_now.b_atk<0) 
					paint.setColor(Color.GREEN); 
				else if(M_now.b_atk>0) 
					paint.setColor(Color.RED); 
				canvas2.drawText("A:"+(M_now.atk+M_now.b_atk), (i/6)*80+110, (i%6)*16+505, paint);//x y 
			} 
			if(i==2) 
			{ 
				if(M_now.b_def<0) 
					paint.setColor(Color.GREEN); 
				else if(M_now.b_def>0) 
					paint.setColor(Color.RED); 
				canvas2.drawText("D:"+(M_now.def+M_now.b_def), (i/6)*80+110, (i%6)*16+505, paint);//x y 
			} 
			if(i==3) 
			{ 
				if(M_now.b_move<0) 
					paint.setColor(Color.GREEN); 
				else if(M_now.b_move>0) 
					paint.setColor(Color.RED); 
				canvas2.drawText("M:"+(M_now.move+M_now.b_move), (i/6)*80+110, (i%6)*16+505, paint);//x y 
			} 
			if(i==4) 
			{ 
				if(M_now.b_see<0) 
					paint.setColor(Color.GREEN); 
				else if(M_now.b_see>0) 
					paint.setColor(Color.RED); 
				canvas2.drawText("S:"+(M_now.see+M_now.b_see), (i/6)*80+110, (i%6)*16+505, paint);//x y 
			} 
			if(i==5) 
			{ 
				canvas2.drawText("R:"+M_now.range1+"/"+M_now.range2, (i/6)*80+110, (i%6)*16+505, paint);//x y 
			} 
		} 
		for(i=0;i<6;i++) 
		{ 
			paint.setColor(Color.BLACK); 
			if(i==0) 
				canvas2.drawText("LV:"+M_tar.real_lv, (i/6)*80+315, (i%6)*16+505, paint);//x y 
			if(i==1) 
			{ 
				if(M_tar.b_atk<0) 
					paint.setColor(Color.GREEN); 
				else if(M_tar.b_atk>0) 
					paint.setColor(Color.RED); 
				canvas2.drawText("A:"+(M_tar.atk+M_tar.b_atk), (i/6)*80+315, (i%6)*16+505, paint);//x y 
			} 
			if(i==2) 
			{ 
				if(M_tar.b_def<0) 
					paint.setColor(Color.GREEN); 
				else if(M_tar.b_def>0) 
					paint.setColor(Color.RED); 
				canvas2.drawText("D:"+(M_tar.def+M_tar.b_def), (i/6)*80+315, (i%6)*16+505, paint);//x y 
			} 
			if(i==3) 
			{ 
				if(M_tar.b_move<0) 
					paint.setColor(Color.GREEN); 
				else if(M_tar.b_move>0) 
					paint.setColor(Color.RED); 
				canvas2.drawText("M:"+(M_tar.move+M_tar.b_move), (i/6)*80+315, (i%6)*16+505, paint);//x y 
			} 
			if(i==4) 
			{ 
				if(M_tar.b_see<0) 
					paint.setColor(Color.GREEN); 
				else if(M_tar.b_see>0) 
					paint.setColor(Color.RED); 
				canvas2.drawText("S:"+(M_tar.see+M_tar.b_see), (i/6)*80+315, (i%6)*16+505, paint);//x y 
			} 
			if(i==5) 
			{ 
				canvas2.drawText("R:"+M_tar.range1+"/"+M_tar.range2, (i/6)*80+315, (i%6)*16+505, paint);//x y 
			} 
		} 
		paint.setARGB(255, 200, 200, 200); 
		canvas2.drawRect(185, 505, 290, 515, paint); 
		canvas2.drawRect(185, 545, 290, 555, paint); 
		paint.setColor(Color.RED); 
		t_hp=M_now.hp*105/M_now.hp_max; 
		canvas2.drawRect(185, 505, t_hp+185, 515, paint);//hp 
		t_hp=M_tar.hp*105/M_tar.hp_max; 
		canvas2.drawRect(185, 545, t_hp+185, 555, paint);//hp 
		paint.setColor(Color.BLACK); 
		paint.setTextSize(20); 
		String s2= s.add_space(""+M_now.hp,3)+"/"+s.add_space(""+M_now.hp_max, 3); 
		canvas2.drawText(s2, 200,530, paint); 

		s2= s.add_space(""+M_tar.hp,3)+"/"+s.add_space(""+M_tar.hp_max, 3); 
		canvas2.drawText(s2, 200,570, paint); 
	} 
	/**
	 * Returns a copy scaled to exactly x by y. Sizes of 0 or less become 1, which keeps shrinking
	 * animations from passing a zero size to createBitmap.
	 */
	Bitmap large(Bitmap b,int x,int y) 
	{ 

		if(y<=0) 
			y=1; 
		if(x<=0) 
			x=1; 
		float dx=((float)x)/b.getWidth(); 
		float dy=((float)y)/b.getHeight(); 
		Matrix matrix=new Matrix(); 
		matrix.postScale(dx, dy); 
		return Bitmap.createBitmap(b,0,0,b.getWidth(),b.getHeight(),matrix,true); 
	} 
	/**
	 * Draws the turn timer as ten segments of max_x/10 just above the bottom panel, 15*rate pixels
	 * tall. On this side's turn the first time_count segments show a gradient (red to purple for
	 * side 1, blue for side 0); on the opponent's turn all ten are grey; after the game ends
	 * nothing is drawn.
	 */
	void draw_time(Canvas c) 
	{ 
		double t=(max_x/10); 
		if(this.end_game==false) 
		{ 
			if(now==this.player_num){ 
				for(int i=0;i<this.time_count;i++){ 
					if(now==1) 
						this.paint.setARGB(255, 125+i*10, 0, 0+i*15); 
					else 
						this.paint.setARGB(255, 0, 0+i*15, 125+i*10); 
					c.drawRect((int)(i*t),(int) (max_y-heigh-rate*15),(int) ((i+1)*t),max_y-heigh,this.paint); 
				} 
			} 
			else{ 
				for(int i=0;i<10;i++){ 
					this.paint.setARGB(255, 80, 80, 80); 
					c.drawRect((int)(i*t),(int) (max_y-heigh-rate*15),(int) ((i+1)*t),max_y-heigh,this.paint); 
				} 
			} 
		} 
	} 
	/**
	 * Copies the current board image to the screen without redrawing it, so effects drawn straight
	 * onto canvas2 by skills stay visible. In states 100 and 101 it shows the overlay instead.
	 */
	void repain2() 
	{ 
		if(act_now==100||act_now==101) 
		{ 
			repain3(); 
			return; 
		} 
		SurfaceHolder surfaceHolder=holder; 
		try{ 
		canvas=surfaceHolder.lockCanvas(null); 
		synchronized (surfaceHolder) 
		{ 
			// Crops the 240 by get_y viewport at (view_x, view_y) and the 480 by 120 panel at
			// board y 480, then scales both to max_x wide. Example: max_x 720 gives rate 3 and a
			// 180-pixel panel.
			tmp=Bitmap.createBitmap(g_all,view_x,this.view_y,240,this.get_y);
			tmp=large(tmp,(int)(240*rate),(int)(this.get_y*rate)); 

			tmp2=Bitmap.createBitmap(g_all,0,480,480,120); 
			tmp2=large(tmp2,max_x,heigh); 
			canvas.drawBitmap(tmp, 0, 0, null); 
			canvas.drawBitmap(tmp2, 0, max_y-heigh, null); 
			this.draw_time(canvas); 
		} 
		}catch(Exception e) 
		{ 
			e.printStackTrace(); 
		}finally 
		{ 
			if (canvas != null) 
			{ 
				surfaceHolder.unlockCanvasAndPost(canvas); 
			} 
		} 
	} 
	/**
	 * Rebuilds the board with onMyDraw, then shows it the same way as repain2.
	 */
	void repain() 
	{ 
		if(act_now==100) 
		{ 
			repain3(); 
			return; 
		} 
		SurfaceHolder surfaceHolder=holder; 
		this.onMyDraw(); 
		try{ 
		canvas=surfaceHolder.lockCanvas(null); 
		synchronized (surfaceHolder) 
		{ 
			tmp=Bitmap.createBitmap(g_all,view_x,this.view_y,240,this.get_y);
			tmp=large(tmp,(int)(240*rate),(int)(this.get_y*rate)); 

			tmp2=Bitmap.createBitmap(g_all,0,480,480,120); 
			tmp2=large(tmp2,max_x,heigh); 
			canvas.drawBitmap(tmp, 0, 0, null); 
			canvas.drawBitmap(tmp2, 0, max_y-heigh, null); 
			this.draw_time(canvas); 
		} 
		}catch(Exception e) 
		{ 
			e.printStackTrace(); 
		}finally 
		{ 
			if (canvas != null) 
			{ 
				surfaceHolder.unlockCanvasAndPost(canvas); 
			} 
		} 
	} 
	/**
	 * Toggles the pause menu: opening snapshots the board with init_gcard and draws the menu;
	 * closing returns to idle, releases the snapshot and redraws.
	 */
	void key() 
	{ 
		if(act_now!=100) 
		{ 
			act_now=100; 
			this.init_gcard(); 
			this.paint_menu(-1); 
		} 
		else 
		{ 
			act_now=0; 
			this.paint_menu(0); 
			this.free_gcard(); 
			this.repain(); 
		} 
	} 
	/**
	 * Shows an overlay frame: the snapshots back2 and back3 are stretched to full size as the
	 * background, then g_card is stretched over the screen plus add_y on top. Each temporary
	 * scaled copy is freed after drawing.
	 */
	void repain3() 
	{ 
		SurfaceHolder surfaceHolder=holder; 
		try{ 
		canvas=surfaceHolder.lockCanvas(null); 
		synchronized (surfaceHolder) 
		{ 
			tmp=large(back2,(int)(240*rate),(int)(this.get_y*rate)); 
			canvas.drawBitmap(tmp, 0, 0, null); 
			s.bit_free(tmp); 
			tmp=large(back3,max_x,heigh); 
			canvas.drawBitmap(tmp, 0, max_y-heigh, null);
			s.bit_free(tmp); 
			tmp2=large(g_card,max_x,max_y+add_y); 
			canvas.drawBitmap(tmp2, 0, 0, null); 
			this.draw_time(canvas); 
		} 
		}catch(Exception e) 
		{ 
			e.printStackTrace(); 
		}finally 
		{ 
			if (canvas != null) 
			{ 
				surfaceHolder.unlockCanvasAndPost(canvas); 
			} 
		} 
	} 


	/**
	 * Draws g_card without scaling.
	 */
	void repain5() 
	{ 
		SurfaceHolder surfaceHolder=holder; 
		try{ 
		canvas=surfaceHolder.lockCanvas(null); 
		synchronized (surfaceHolder) 
		{ 
 
			tmp2=large(g_card,max_x,max_y+add_y); 
				canvas.drawBitmap(g_card, 0, 0, null); 
				this.draw_time(canvas); 
		} 
		}catch(Exception e) 
		{ 
			e.printStackTrace(); 
		}finally 
		{ 
			if (canvas != null) 
			{ 
				surfaceHolder.unlockCanvasAndPost(canvas); 
			} 
		} 
	} 
	/**
	 * Draws only g_card, stretched to the screen size with no background; the end-of-game panels
	 * use it after filling canvas4 with black.
	 */
	void repain4() 
	{ 
		SurfaceHolder surfaceHolder=holder; 
		try{ 
		canvas=surfaceHolder.lockCanvas(null); 
		synchronized (surfaceHolder) 
		{ 
			tmp2=large(g_card,max_x,max_y); 
			canvas.drawBitmap(tmp2, 0, 0, null); 
			this.draw_time(canvas);
		} 
		}catch(Exception e) 
		{ 
			e.printStackTrace(); 
		}finally 
		{ 
			if (canvas != null) 
			{ 
				surfaceHolder.unlockCanvasAndPost(canvas); 
			} 
		} 
	} 

	/**
	 * Prepares an overlay: back3 and back2 take quarter-size copies of the panel and current
	 * viewport from g_all, then g_card and canvas4 are pointed at g_all itself. Overlay drawing
	 * therefore overwrites the board image, which is why free_gcard rebuilds the board afterwards.
	 */
	void init_gcard() 
	{ 
		this.back3=Bitmap.createBitmap(this.g_all,0,480,480,120); 
		back3=large(this.back3,max_x/4,heigh/4); 
		this.back2=Bitmap.createBitmap(this.g_all,this.view_x,this.view_y,240,this.get_y); 
 
		back2=large(this.back2,(int)(240*rate/4),(int)(get_y*rate/4)); 

		g_card=this.g_all; 
		canvas4=new Canvas(this.g_card); 

	} 

	/**
	 * Ends an overlay: releases the viewport snapshot and rebuilds the board image in g_all.
	 */
	void free_gcard() 
	{ 
		s.bit_free(back2);
		this.onMyDraw();
	}


    /**
     * Clears the overlay and renders m1's card into card1; the animation methods render cards
     * again after hp changes so the bars stay current.
     */
    void set_card1(Monster m1) {
        paint.setARGB(255, 255, 255, 255);
        g_card.eraseColor(0);
        card1 = draw_card(m1, 125, 200);
    }

    void set_card2(Monster m1, Monster m2) {
        paint.setARGB(255, 255, 255, 255);
        g_card.eraseColor(0);
        card1 = draw_card(m1, 125, 200);
        card2 = draw_card(m2, 125, 200);
    }

    /**
     * Sets up both cards for an exchange. The loop runs only for t = 50, so it takes the second
     * branch once: widths (50-25)*5 = 125 at x 80 and 300, which draws both cards at full size
     * side by side.
     */
    void paint_card(Monster m1, Monster m2) {
        Paint paint = new Paint();

        set_card2(m1, m2);
        start_time = 0;
        for (int t = 50; t <= 50; t++) {
            g_card.eraseColor(0);
            if (t < 25) {
                paint.setARGB(255, 60, 60, 60);
                paint.setStyle(Paint.Style.FILL);
                tmp = large(card[2], 125 - t * 5, 200);
                canvas4.drawBitmap(tmp, (int) (80 + t * 2.5), 160, paint);
                canvas4.drawBitmap(tmp, (int) (300 + t * 2.5), 160, paint);
            } else {
                tmp = large(card1, (t - 25) * 5, 200);
                canvas4.drawBitmap(tmp, (int) (80 + (50 - t) * 2.5), 160, paint);
                tmp = large(card2, (t - 25) * 5, 200);
                canvas4.drawBitmap(tmp, (int) (300 + (50 - t) * 2.5), 160, paint);
            }
            repain3();
            wait(10);
        }
        act_now = 0;
    }

    void paint_card1() {
        paint.setARGB(255, 255, 255, 255);
        g_card.eraseColor(0);
        canvas4.drawBitmap(card1, 190, 160, paint);
    }

    void paint_card2() {
        paint.setARGB(255, 255, 255, 255);
        g_card.eraseColor(0);
        canvas4.drawBitmap(card1, 80, 160, paint);
        canvas4.drawBitmap(card2, 300, 160, paint);
    }


    /**
     * Resolves and animates a plain attack by m1 on m2, then a counterattack when m2 survives and
     * m1 stands within m2's range. b is true for a fresh attack; the first-strike swap passes
     * false, so roles cannot swap back again. Either side heals 30% of damage dealt while holding
     * buff 40. Afterwards m1 is marked as moved, fought and skill-used, and experience is granted
     * for each blow.
     */
    void paint_atk(Monster m1, Monster m2, boolean b) {
        int damage, cure;

        // these monsters strike first when the attacker is within their range
        if ((m2.M_num == 36 || m2.M_num == 53) && b) {
            int dis = DIS(m1.x, m2.x) + DIS(m1.y, m2.y);

            if (dis <= m2.range2 && dis >= m2.range1) {
                paint_atk(m2, m1, false);
                return;
            }
        }

        init_gcard();
        paint_card(m1, m2);
        prepare2(true);
        canvas4.drawBitmap(g_atk, 300, 160, paint);

        damage = set_damage(m1, m2, 0);
        repain3();wait(500);
        m2.hp = Math.max(0, m2.hp - damage);

        set_card2(m1, m2);
        paint_card2();
        draw_damage(true, damage);
        repain3();	wait(500);

        if (m1.check_buff(40) == 1) {
            // Example: 13 damage heals 13*3/10 = 3.
            cure = damage * 3 / 10;
            paint.setColor(Color.GREEN);
            paint.setTextSize(35);
            canvas4.drawText("+" + cure, 140, 260, paint);
            repain3();wait(500);
            m1.hp = Math.min(m1.hp_max, m1.hp + cure);
        }
        // counterattack when the target survives and the attacker is within its range
        if (m2.hp > 0) {
            int dis = DIS(m1.x, m2.x) + DIS(m1.y, m2.y);

            if (dis <= m2.range2 && dis >= m2.range1) {
                prepare2(false);
                canvas4.drawBitmap(g_atk, 80, 160, paint);

                damage = set_damage(m2, m1, 0);
                // Kind 54 takes no counter damage; the 0 shows as "Miss".
                if (m1.M_num == 54)
                    damage = 0;
                repain3();wait(500);
                m1.hp = Math.max(0, m1.hp - damage);

                set_card2(m1, m2);
                paint_card2();
                draw_damage(false, damage);

                repain3();wait(500);
                if (m2.check_buff(40) == 1) {
                    cure = damage * 3 / 10;
                    paint.setColor(Color.GREEN);
                    paint.setTextSize(35);
                    canvas4.drawText("+" + cure, 360, 260, paint);
                    repain3();
                    wait(500);
                    m2.hp = Math.min(m2.hp_max, m2.hp + cure);
                }

                paint_card2();
                repain3();	wait(500);
                set_exp_fight(m2, m1);
            }
        }
        paint_card2();
        repain3();	wait(500);
        m1.M = true;
        m1.F = true;
        m1.S = true;

        set_exp_fight(m1, m2);
        free_gcard();
    }

    void draw_damage1(int damage) {
        paint.setColor(Color.RED);
        paint.setTextSize(35);
        canvas4.drawText("-" + damage, 280, 260, paint);
    }

    /**
     * Draws the damage over the right (target) card or the left one. set_damage returns at least 1
     * except for skill 75, so "Miss" appears for 0 results such as a kind 54 counter or a fully
     * absorbed set_damage2 hit.
     */
    void draw_damage(boolean right, int damage) {
        paint.setColor(Color.RED);
        paint.setTextSize(35);
        String s = "-" + damage;
        if (damage == 0)
            s = "Miss";
        if (right)
            canvas4.drawText(s, 390, 260, paint);
        else
            canvas4.drawText(s, 170, 260, paint);
    }

    /**
     * Draws only while act_now is below 100, so line effects are skipped while the menu is up; the
     * stroke is 2r+1 pixels.
     */
    void draw_line(double x1, double y1, double x2, double y2, float r) {
        if (act_now < 100) {
            paint.setStrokeWidth(2 * r + 1);
            canvas4.drawLine((int) x1, (int) y1, (int) x2, (int) y2, paint);
        }
    }

    /**
     * Renders a 125 by 200 card for m1 (frame, portrait, attack and defence in red when raised and
     * green when lowered, hp bar and hp text) and returns it scaled to x by y.
     */
    Bitmap draw_card(Monster m1, int x, int y) {
        Bitmap b;
        String s3 = "";
        if (x <= 0) x = 1;
        if (y <= 0) y = 1;
        b = Bitmap.createBitmap(125, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas3 = new Canvas(b);

        canvas3.drawBitmap(card[1], 0, 0, paint);
        paint.setARGB(255, 100, 100, 100);

        // portrait frame
        canvas3.drawRect(15, 25, 110, 120, paint);
        paint.setARGB(255, 255, 255, 255);
        canvas3.drawRect(20, 30, 105, 115, paint);
        tmp = large(monl[m1.M_num], 95, 95);
        canvas3.drawBitmap(tmp, 15, 25, paint);
        paint.setColor(Color.BLACK);
        paint.setTextSize(20);
        canvas3.drawText("A:", 15, 175, paint);
        canvas3.drawText("D:", 67, 175, paint);
        if (m1.b_atk > 0)
            paint.setColor(Color.RED);
        else if (m1.b_atk < 0)
            paint.setColor(Color.GREEN);
        else {
            paint.setColor(Color.BLACK);
            s3 = "";
        }
        canvas3.drawText(m1.atk + m1.b_atk + s3, 32, 175, paint);
        if (m1.b_def > 0)
            paint.setColor(Color.RED);
        else if (m1.b_def < 0)
            paint.setColor(Color.GREEN);
        else
            paint.setColor(Color.BLACK);
        canvas3.drawText(m1.def + m1.b_def + s3, 87, 175, paint);

        // hp bar
        paint.setARGB(255, 200, 200, 200);
        canvas3.drawRect(10, 125, 115, 135, paint);
        paint.setColor(Color.RED);
        canvas3.drawRect(10, 125, m1.hp * 105 / m1.hp_max + 10, 135, paint);
        paint.setColor(Color.BLACK);
        paint.setTextSize(20);
        String s2 = s.add_space("" + m1.hp, 3) + "/" + s.add_space("" + m1.hp_max, 3);
        canvas3.drawText(s2, 20, 150, paint);

        return large(b, x, y);
    }

    /**
     * Plain-attack damage: attack plus bonus minus defence plus bonus, at least 1. Buff 2
     * multiplies attack by 1.3 and buff 37 by 2, each removed once used; skill 75 ignores defence.
     * Example: attack 10 with both buffs becomes 13 then 26, which leaves 11 against defence 15;
     * without buffs it would be 1.
     */
    int set_damage(Monster m1, Monster m2, int ski) {
        int atk, def, damage;
        atk = m1.atk + m1.b_atk;
        def = m2.def + m2.b_def;
        if (m1.check_buff(2) == 1) {
            atk = (int) (atk * 1.3);
            m1.delete_buff(2);
        }
        if (m1.check_buff(37) == 1) {
            atk = atk * 2;
            m1.delete_buff(37);
        }
        if (ski == 75)
            damage = atk;
        else
            damage = Math.max(1, atk - def);
        return damage;
    }

    /**
     * Adjusts skill damage in this order: minus the target's buff 50 value, plus the attacker's
     * buff 61 value, times 1.2 for an attacker with star 8, times 0.8 for a target with star 9,
     * times 0.7 while the target has buff 9, never below 0. Example: 20 against a 5 shield is 15,
     * 18 with star 8, 12 under buff 9.
     */
    int set_damage2(int damage, Monster m1, Monster m2) {
        int x = m2.check_buff(50);
        int x2 = m1.check_buff(61);
        if (x > 0)
            damage -= x;
        if (x2 > 0)
            damage += x2;
        if (m1.star == 8)
            damage = (int) (damage * 1.2);
        if (m2.star == 9)
            damage = (int) (damage * 0.8);
        if (m2.check_buff(9) != -1)
            damage = damage * 7 / 10;
        return damage > 0 ? damage : 0;
    }

    void DR(double x, double y, double x2, double y2, Paint p) {
        canvas4.drawRect((int) x, (int) y, (int) x2, (int) y2, p);
    }

    /**
     * Moves m to (x, y) unless an enemy trap there takes over: check_point returns true only for
     * trap 71, which relocates the monster itself, and victory is then checked. In every case the
     * action buttons and sight grid are rebuilt and the state returns to idle.
     */
    void move(Monster m, int x, int y) {
        if (check_point(m, x, y)) {
            setRect();
            set_see();
            check_victory();
        } else {
            m.x = x;
            m.y = y;
            setRect();
            set_see();
        }
        setRect();
        set_see();
        act_now = 0;
    }

    /**
     * Handles a tap on board cell (x, y) according to act_now. In move, attack and skill modes a
     * valid target sends the matching "game/..." message first, then performs the action locally
     * with act_now held at 6 so further taps are ignored. Any other tap selects the living monster
     * on the cell, this side's first, or clears the selection.
     */
    void chose(int x, int y) {
        int i, j, k, t2;
        // Tapping a hidden cell always clears the selection.
        if (see[player_num][x][y] == 1 || see[player_num][x][y] == 3) {
            act_now = 0;
            M_now = null;
            repain();
            return;
        }


        if (act_now == 1) {
            // Codes 0 and 6 are the cells set_move found reachable; 6 ends next to an enemy.
            if (move[x][y] == 0 || move[x][y] == 6) {
                lis.put("game/move/" + M_now.num + "/" + x + "/" + y);
                move(M_now, x, y);
                repain();
                return;
            }
        } else if (act_now == 2)
        {
            M_tar = null;
            atk_enem(x, y, M_now);
            if (M_tar != null && atk[x][y] == 2 && M_tar.owner != player_num) {
                act_now = 6;
                lis.put("game/attack/" + M_now.num + "/" + M_tar.num);
                paint_atk(M_now, M_tar, true);
                repain();

                check_victory();
                act_now = 0;
                return;
            }
        } else if (act_now == 3) {
            M_tar = null;
            Monster t;
            // Self and radius skills are confirmed by tapping the caster itself.
            if (S_now.tar.equals("S") || S_now.tar.equals("R")) {
                t = M_now;
                atk_enem(x, y, M_now);
                if (t == M_tar) {
                    act_now = 6;

                    M_now.cd = 0;

                    // Kinds 10 and 15 send nothing here; skill_10 sends its own message carrying
                    // the rolled values, and de reads six extra values for skills 10 and 15.
                    if (M_now.M_num != 10 && M_now.M_num != 15)
                        lis.put("game/skill/" + M_now.num);
                    skill_self(M_now, S_now, true);

                    wait(500);
                    repain();

                    act_now = 0;
                    return;
                }
            } else if (S_now.tar.equals("O") || S_now.tar.equals("C")) {
                atk_enem(x, y, M_now);
                if (M_tar != null) {
                    // Skill 34 first picks an ally in range, then waits in state 11 for an empty
                    // cell within 4 steps of that ally.
                    if (S_now.Num == 34 && atk[x][y] == 2 && M_tar.owner == M_now.owner) {
                        draw_mon2();
                        act_now = 11;
                        paint_skill(M_tar, 4);
                        repain2();
                        return;
                    } else if (atk[x][y] == 2 && M_tar.owner == player_num) {
                        lis.put("game/skill/" + M_now.num + "/" + M_tar.num);
                        act_now = 6;
                        M_now.cd = 0;

                        skill_cure(M_now, M_tar, S_now, true);
                        wait(500);
                        repain();

                        act_now = 0;
                    }
                    return;
                }
            } else if (S_now.tar.equals("E")) {
                atk_enem(x, y, M_now);
                {
                    if (M_tar != null && atk[x][y] == 2 && M_tar.owner != player_num) {
                        act_now = 6;
                        M_now.cd = 0;

                        lis.put("game/skill/" + M_now.num + "/" + M_tar.num);
                        skill_tar(M_now, M_tar, S_now);

                        wait(500);
                        repain();

                        check_victory();
                        act_now = 0;

                        return;
                    }
                }
            } else if (S_now.tar.equals("A")) {
                // Type A can target either side; a tapped monster outside the range only brings up
                // the comparison panel.
                if (atk_enem(x, y, M_now)) {
                    if (M_tar != null && atk[x][y] == 2) {
                        act_now = 6;
                        M_now.cd = 0;

                        lis.put("game/skill/" + M_now.num + "/" + M_tar.num);
                        if (S_now.Num == 26)
                            skill_26(M_now, M_tar);
                        else if (S_now.Num == 72)
                            skill_72(M_now, M_tar);

                        add_exp(M_now, 12, true);

                        wait(500);
                        free_gcard();
                        repain();

                        act_now = 0;
                        return;
                    } else {
                        draw_mon2();
                        repain2();
                        return;
                    }
                }
            } else if (S_now.tar.equals("P")) {
                atk_enem(x, y, M_now);
                // Point skills need an empty, object-free cell inside the range.
                if (M_tar == null && atk[x][y] == 2 && check_obj(x, y)) {
                    act_now = 6;
                    M_now.cd = 0;

                    lis.put("game/skill/" + M_now.num + "/" + x + "/" + y);
                    skill_point(M_now, S_now, x, y, true);

                    wait(500);
                    repain();
                    act_now = 0;
                    return;
                }
            } else if (S_now.tar.equals("N")) {
                // Type N aims at any cell in range except the caster's own; skill 28 casts at
                // level 0 and 65 at level 1, the value sent as the last field.
                if (atk[x][y] == 2 && (x != M_now.x || y != M_now.y)) {
                    act_now = 6;
                    M_now.cd = 0;

                    if (S_now.Num == 28) {
                        lis.put("game/skill/" + M_now.num + "/" + x + "/" + y + "/0");
                        skill_28(M_now, x, y, 0);
                    } else if (S_now.Num == 65) {
                        lis.put("game/skill/" + M_now.num + "/" + x + "/" + y + "/1");
                        skill_28(M_now, x, y, 1);
                    }

                    free_gcard();
                    wait(500);
                    repain();
                    check_victory();

                    act_now = 0;
                    return;
                }
            } else if (S_now.tar.equals("L")) {
                atk_enem(x, y, M_now);
                if (M_tar != null) {
                    // Type L works only on an enemy whose hp is at most 80% of the caster's:
                    // caster hp 50 allows targets at 40 or less.
                    if (atk[x][y] == 2 && M_tar.owner != player_num && M_tar.hp <= M_now.hp * 8 / 10) {
                        act_now = 6;
                        M_now.cd = 0;

                        lis.put("game/skill/" + M_now.num + "/" + M_tar.num + "/0");
                        skill_special(M_now, M_tar, S_now);

                        wait(500);
                        repain();
                        check_victory();

                        act_now = 0;
                        return;
                    } else {
                        draw_mon2();
                        repain2();
                        return;
                    }
                }
            }
        } else if (act_now == 11) {
            // The ally picked in the first step is kept in t while atk_enem checks that the
            // destination is empty.
            Monster t = M_tar;
            M_tar = null;
            atk_enem(x, y, M_now);
            if (M_tar == null && atk[x][y] == 2 && check_obj(x, y)) {
                act_now = 6;
                M_now.cd = 0;

                M_tar = t;
                lis.put("game/skill/" + M_now.num + "/" + M_tar.num + "/" + x + "/" + y + "/");
                skill_34(M_now, M_tar, x, y);
                add_exp(M_now, 10, true);

                free_gcard();
                repain();

                act_now = 0;
                return;
            }
        } else if (act_now == 6) {
            return;
        }
        // select the living monster standing on the clicked cell, own team first
        for (k = 0; k < 2; k++) {
            // (player_num + k) % 2 looks at this side's team first; a monster under buff 2 is
            // selectable only by its owner.
            j = (player_num + k) % 2;
            if (j == 0)
                t2 = team1;
            else
                t2 = team2;
            for (i = 0; i < t2; i++) {
                if (mon[j][i].x == x && mon[j][i].y == y && (mon[j][i].owner == player_num || mon[j][i].check_buff(2) != 1)) {
                    if (mon[j][i].hp == 0) continue;
                    M_now = mon[j][i];
                    act_now = 0;
                    if (M_now.owner == player_num || M_now.check_buff(3) == 1)
                        setRect();
                    repain();
                    return;
                }
            }
        }
        act_now = 0;
        M_now = null;
        repain();
    }

    /**
     * Replays a message from the opponent, with the verb at s2[1]: "next" ends the turn, "win"
     * runs win_game_online, "map" sets one map cell, "monster" rebuilds one opponent monster in
     * place, and "move", "attack" and "skill" repeat an action by the monster whose num is s2[2].
     * Indices and cells are range-checked before use, and a skill whose caster stands outside this
     * side's sight takes the silent path.
     */
    void de(String s2[]) {
        if (s2[1].equals("next")) {
            next_turn();
            act_now = 0;
            time_count = 10;
        } else if (s2[1].equals("win")) {
            act_now = 0;
            repain();
            act_now = 6;
            init_gcard();
            win_game_online();
        } else if (s2[1].equals("map")) { // map
            int x = Integer.parseInt(s2[2]);
            int y = Integer.parseInt(s2[3]);
            int z = Integer.parseInt(s2[4]);
            if (!valid_point(x, y))
                return;
            object[x][y] = z;
        } else if (s2[1].equals("monster")) {
            int owner = (player_num + 1) % 2;
            int num = Integer.parseInt(s2[2]);
            int M_num = Integer.parseInt(s2[3]);
            int lv = Integer.parseInt(s2[4]);
            int star = Integer.parseInt(s2[5]);
            int exp = Integer.parseInt(s2[6]);
            // Opponent monsters are rebuilt from kind, level, star and exp but keep their current
            // position; team 1 nums are offset by 5.
            if (num < 0 || num >= mon[owner].length || M_num < 0 || M_num >= s.basic.length)
                return;
            int x = mon[owner][num].x;
            int y = mon[owner][num].y;
            mon[owner][num] = new Monster(s.basic[M_num], owner, owner, lv);
            mon[owner][num].x = x;
            mon[owner][num].y = y;
            mon[owner][num].set_star(star);
            mon[owner][num].exp = exp;
            if (owner == 0)
                mon[owner][num].num = num;
            else
                mon[owner][num].num = num + 5;
        } else if (!s2[1].equals("repain")) {
            int num = Integer.parseInt(s2[2]);
            if (!valid_mon(num))
                return;
            // num at or above team1 names a team-1 monster, below it a team-0 monster, the
            // numbering chose uses when sending.
            if (num >= team1) M_now = mon[1][num - team1];
            else M_now = mon[0][num];
            if (s2[1].equals("move")) {
                int x = Integer.parseInt(s2[3]);
                int y = Integer.parseInt(s2[4]);
                if (!valid_point(x, y))
                    return;
                move(M_now, x, y);
                repain();
            } else if (s2[1].equals("attack")) {
                num = Integer.parseInt(s2[3]);
                if (!valid_mon(num))
                    return;
                act_now = 6;
                if (num >= team1) M_tar = mon[1][num - team1];
                else M_tar = mon[0][num];
                paint_atk(M_now, M_tar, true);
                act_now = 0;
                repain();
                check_victory();
            } else if (s2[1].equals("skill")) {
                int i = M_now.M_num;
                S_now = skill[M_now.M_num];
                int tmp = see[player_num][M_now.x][M_now.y];
                boolean b;
                // b is false when the caster stands on a cell this side cannot see, so the effect
                // is applied without animation.
                if (tmp == 1 || tmp == 3)
                    b = false;
                else
                    b = true;
                act_now = 6;
                if (S_now.tar.equals("S") || S_now.tar.equals("R")) {
                    // Skills 23 and 47 always play their animation.
                    if (S_now.Num == 23 || S_now.Num == 47)
                        skill_self(M_now, S_now, true);
                    else if (S_now.Num == 10 || S_now.Num == 15) {
                        int[] c = new int[6];
                        for (int i1 = 0; i1 < 6; i1++)
                            c[i1] = Integer.parseInt(s2[i1 + 3]);
                        init_gcard();
                        skill_10(M_now, S_now.Num == 15 ? 2 : 1, c);
                    } else
                        skill_self(M_now, S_now, b);
                } else if (S_now.tar.equals("E")) {
                    num = Integer.parseInt(s2[3]);
                    if (!valid_mon(num)) {
                        act_now = 0;
                        return;
                    }
                    if (num >= team1) M_tar = mon[1][num - team1];
                    else M_tar = mon[0][num];
                    skill_tar(M_now, M_tar, S_now);
                } else if (S_now.tar.equals("A")) {
                    num = Integer.parseInt(s2[3]);
                    if (!valid_mon(num)) {
                        act_now = 0;
                        return;
                    }
                    if (num >= team1) M_tar = mon[1][num - team1];
                    else M_tar = mon[0][num];
                    if (S_now.Num == 26) {
                        // A hidden cast on an ally applies the buff directly, skipping the
                        // animation.
                        if (b || M_tar.owner != M_now.owner)
                            skill_26(M_now, M_tar);
                        else {
                            M_tar.add_buff(26, 8);
                            M_tar.use_buff();
                        }
                    } else if (S_now.Num == 72) {
                        if (b || M_tar.owner != M_now.owner)
                            skill_72(M_now, M_tar);
                        else {
                            M_tar.add_buff(71, 2);
                            M_tar.use_buff();
                        }
                    }
                } else if (S_now.tar.equals("P")) {
                    int x = Integer.parseInt(s2[3]);
                    int y = Integer.parseInt(s2[4]);
                    if (!valid_point(x, y)) {
                        act_now = 0;
                        return;
                    }
                    skill_point(M_now, S_now, x, y, b);
                } else if (S_now.tar.equals("N")) {
                    int x = Integer.parseInt(s2[3]);
                    int y = Integer.parseInt(s2[4]);
                    if (!valid_point(x, y)) {
                        act_now = 0;
                        return;
                    }
                    int low = Integer.parseInt(s2[5]);
                    if (S_now.Num == 28)
                        skill_28(M_now, x, y, 0);
                    else if (S_now.Num == 65)
                        skill_28(M_now, x, y, 1);
                } else if (S_now.tar.equals("L")) {
                    num = Integer.parseInt(s2[3]);
                    if (!valid_mon(num)) {
                        act_now = 0;
                        return;
                    }
                    if (num >= team1) M_tar = mon[1][num - team1];
                    else M_tar = mon[0][num];
                    skill_special(M_now, M_tar, S_now);
                } else if (S_now.tar.equals("C") || S_now.tar.equals("O")) {
                    if (S_now.Num == 34) {
                        num = Integer.parseInt(s2[3]);
                        if (!valid_mon(num)) {
                            act_now = 0;
                            return;
                        }
                        if (num >= team1) M_tar = mon[1][num - team1];
                        else M_tar = mon[0][num];
                        int x = Integer.parseInt(s2[4]);
                        int y = Integer.parseInt(s2[5]);
                        if (!valid_point(x, y)) {
                            act_now = 0;
                            return;
                        }
                        skill_34(M_now, M_tar, x, y);
                        free_gcard();
                        repain();
                        return;
                    }
                    num = Integer.parseInt(s2[3]);
                    if (!valid_mon(num)) {
                        act_now = 0;
                        return;
                    }
                    if (num >= team1) M_tar = mon[1][num - team1];
                    else M_tar = mon[0][num];
                    skill_cure(M_now, M_tar, S_now, b);
                }
                act_now = 0;
                wait(500);
                repain();
                check_victory();
            }

        }
    }

    /**
     * Bounds check only: num must index an allocated slot on the side it names.
     */
    private boolean valid_mon(int num) {
        if (num < 0)
            return false;
        if (num >= team1)
            return num - team1 < mon[1].length;
        return num < mon[0].length;
    }

    private boolean valid_point(int x, int y) {
        return x >= 0 && x < object.length && y >= 0 && y < object[x].length;
    }


	/**
	 * Self-targeted skills. An active cast runs the animation method for the skill number, which
	 * applies the effect; a hidden cast applies the matching buff directly and marks the monster
	 * as done. Several numbers share an effect, for example 17 works like 2 and 64 like 33. Only
	 * type S skills grant the 12 experience here.
	 */
	void skill_self(Monster m,Skill S_now,boolean active)
	{
		M_now=m;
		M_tar=m;
		
		init_gcard();
		
		if (active){
			if (S_now.Num==2){
				skill_2(M_now);
			}else
			if (S_now.Num==5){
				skill_5(M_now);
			}else
			if (S_now.Num==9){
				skill_9(M_now);
			}else
			if (S_now.Num==10){
				skill_10(M_now,1);
			}else
			if (S_now.Num==13){
				skill_9(M_now);
			}else
			if (S_now.Num==15){
				skill_10(M_now,2);
			}else
			if (S_now.Num==17){
				skill_2(M_now);
			}else
			if (S_now.Num==20){
				skill_5(M_now);
			}else
			if (S_now.Num==23){
				skill_23(M_now,0);
			}else
			if (S_now.Num==25 || S_now.Num==49){
				skill_25(M_now);
			}else
			if (S_now.Num==31 || S_now.Num==70){
				skill_31(M_now);
			}else
			if (S_now.Num==33){
				skill_33(M_now);
			}else
			if (S_now.Num==37)
			{
				skill_37(M_now);
			}else
			if (S_now.Num==40 || S_now.Num==60)
			{
				skill_40(M_now);
			}else
			if (S_now.Num==41){
				skill_41(M_now);		
			}else
			if (S_now.Num==43){
				skill_43(M_now,0);
			}else
			if (S_now.Num==44){
				skill_44(M_now);
			}else
			if (S_now.Num==47){
				skill_23(M_now,1);
			}else
			if (S_now.Num==48){
				skill_48(M_now);
			}else
			if (S_now.Num==55){
				skill_43(M_now,1);
			}else
			if (S_now.Num==56){
				skill_56(M_now);
			}else
			if (S_now.Num==57){
				skill_57(M_now);
			}else
			if (S_now.Num==64){
				skill_33(M_now);
			}
			
		}else
		{
			if (S_now.Num==2){
				M_now.add_buff(2,5);
			}else
			if (S_now.Num==5){
				M_now.add_buff(5,5);
			}else
			if (S_now.Num==9){
				M_now.add_buff(9,2);
			}else
			if (S_now.Num==10){
				skill_10(M_now,1);
			}else
			if (S_now.Num==13){
				M_now.add_buff(9,2);
			}else
			if (S_now.Num==15){
				skill_10(M_now,2);
			}else
			if (S_now.Num==17){
				M_now.add_buff(2,5);
			}else
			if (S_now.Num==20){
				M_now.add_buff(5,5);
			}else
			if (S_now.Num==23){
				skill_23(M_now,0);
			}else
			if (S_now.Num==25 || S_now.Num==49){
				M_now.add_buff(25,5);

			}else
			if (S_now.Num==31 || S_now.Num==70){
				M_now.add_buff(31,3);
			}else
			if (S_now.Num==33){
				M_now.add_buff(33,5);
			}else
			if (S_now.Num==37)
			{
				M_now.add_buff(37,5);
			}else
			if (S_now.Num==40 || S_now.Num==60)
			{
				M_now.add_buff(40,3);
			}else
			if (S_now.Num==41){
				skill_41(M_now);		
			}else
			if (S_now.Num==43){
				skill_43(M_now,0);
			}else
			if (S_now.Num==44){
				skill_44(M_now);
			}else
			if (S_now.Num==47){
				skill_23(M_now,1);
			}else
			if (S_now.Num==48){
				M_now.add_buff(48,5);
			}else
			if (S_now.Num==55){
				skill_43(M_now,1);
			}else
			if (S_now.Num==56){
				skill_56(M_now);
			}else
			if (S_now.Num==57){
				skill_57(M_now);
			}else
			if (S_now.Num==64){
				M_now.add_buff(33,5);
			}
			
			M_now.S=true;
			M_now.F=true;
			M_now.M=true;
			M_now.use_buff();
		}

		if (S_now.tar.equals("S"))
		{
			add_exp(m, 12, active);
		}
		free_gcard();
	}
		
	void set_view(Monster m)
	{
	}
	/**
	 * Dispatches the line skills 42, 62 and 76; 42 and 62 share one effect drawn in black or white
	 * (colour 0 or 255).
	 */
	void skill_special(Monster m1,Monster m2,Skill S)
	{
		init_gcard();
		M_now=m1;
		M_tar=m2;
		if (S.Num==42){
			skill_42(m1,m2,0);
		}else
		if (S.Num==62){
			skill_42(m1,m2,255);
		}else
		if (S.Num==76)
		{
			skill_76(m1,m2);
		}
		
		set_exp_fight(M_now, M_tar);
		free_gcard();
	}
	/**
	 * Dispatches enemy-targeted skills to their effect methods, passing a level where two numbers
	 * share an effect (8 and 14 differ only in lv), then grants fight experience.
	 */
	void skill_tar(Monster m,Monster tar,Skill S)
	{
		M_now=m;
		M_tar=tar;
		init_gcard();
		if (S.Num==3){
			skill_3(M_now,M_tar);
		}else
		if (S.Num==8){
			skill_8(M_now,M_tar,1);
		}else
		if (S.Num==6)
		{
			skill_6(M_now,M_tar,1);
		}else
		if (S.Num==12){
			skill_3(M_now,M_tar);
		}else
		if (S.Num==14){
			skill_8(M_now,M_tar,2);
		}else
		if (S.Num==18)
		{
			skill_6(M_now,M_tar,2);
		}else
		if (S.Num==22)
		{
			skill_22(M_now,M_tar,1);
		}else
		if (S.Num==24)
		{
			skill_24(M_now,M_tar,1);
		}else
		if (S.Num==27 || S.Num==68)
		{
			skill_27(M_now,M_tar);
		}else
		if (S.Num==29 || S.Num==67)
		{
			skill_29(M_now,M_tar);
			
		}else
		if (S.Num==30)
		{
			skill_30(M_now,M_tar,1);
		}else
		if (S.Num==35 || S.Num==69)
		{
			skill_35(M_now,M_tar);
		}else
		if (S.Num==38 || S.Num==58)
		{
			skill_38(M_now,M_tar);
		}else
		if (S.Num==46){
			skill_46(M_now,M_tar,1);
		}else
		if (S.Num==66)
		{
			skill_30(M_now,M_tar,2);
		}else
		if (S.Num==73){
			skill_73(M_now,M_tar,1);
		}else
		if (S.Num==74){
			skill_73(M_now,M_tar,2);
		}else
		if (S.Num==75){
			skill_75(M_now,M_tar);
		}
		
		set_exp_fight(M_now, M_tar);
		free_gcard();
	}

	/**
	 * Ally-targeted skills. A hidden cast applies each buff directly, scaled by cure, the 1.2
	 * factor for star 7; the animated methods compute their own values. Example: skill 11 at
	 * real_lv 5 with star 7 gives a buff of (int)(7*1.2) = 8.
	 */
	void skill_cure(Monster m,Monster tar,Skill S,boolean active)
	{
		M_now=m;
		M_tar=tar;
		init_gcard();
		double cure=1.0;

		
		if (m.star==7)
			cure*=1.2;

		
		if (active){
			if (S.Num==1)
			{
				skill_1(M_now,M_tar,0);
			}else
			if (S.Num==32){
				skill_32(M_now,M_tar,0);
			}else
			if (S.Num==39){
				skill_39(M_now,M_tar,0);
			}else
			if (S.Num==11){
				skill_11(M_now,M_tar,1);
			}else
			if (S.Num==19){
				skill_11(M_now,M_tar,2);
			}else
			if (S.Num==50){
				skill_50(M_now,M_tar);
			}else
			if (S.Num==52)
			{
				skill_1(M_now,M_tar,1);
			}else
			if (S.Num==59){
				skill_39(M_now,M_tar,1);
			}else 
			if (S.Num==61){
				skill_61(M_now,M_tar,1);

			}else
			if (S.Num==63){
				skill_32(M_now,M_tar,1);
			}
			
		}else
		{
			if (S.Num==1)
			{
				skill_1(M_now,M_tar,0);
			}else
			if (S.Num==32){
				skill_32(M_now,M_tar,0);
			}else
			if (S.Num==63){
				skill_32(M_now,M_tar,1);
			}else
			if (S.Num==52)
			{
				skill_1(M_now,M_tar,1);
				
			}else
			if (S.Num==39){
				M_tar.add_buff(39,5,(int)((M_now.real_lv+2)*cure));
			}else
			if (S.Num==11){
				M_tar.add_buff(11,5,(int)((M_now.real_lv+2)*cure));
			}else
			if (S.Num==19){
				M_tar.add_buff(11,5,(int)((M_now.real_lv+2+10)*cure));
			}else
			if (S.Num==50){
				M_tar.add_buff(50,5,(int)((M_now.real_lv*2+3)*cure));
			}else
			if (S.Num==59){
				M_tar.add_buff(39,5,(int)((M_now.real_lv+2+10)*cure));
			}else 
			if (S.Num==61){
				M_tar.add_buff(61,5,(int)((M_now.real_lv+2)*cure));
			}
			
			M_tar.use_buff();
			
			M_now.S=true;
			M_now.F=true;
			M_now.M=true;
			
			
	}
	
		add_exp(m, 12, active);
		free_gcard();
	}
		
	/**
	 * Brief reveal of the single card: clear, pause, draw card1, pause. T=1 runs the body once.
	 */
	void prepare1()
	{
		int T=1;
	while (T-->0){
		g_card.eraseColor(Color.TRANSPARENT);
		repain3();
		wait(100);
		canvas4.drawBitmap(card1, 190, 160, paint);
		repain3();
		wait(100);
	}	
	}
	
	/**
	 * Shows one card, then adds the other 300 ms later; true shows card2 first.
	 */
	void prepare2(boolean left)
	{
		int T=1;
		while (T-->0){
			g_card.eraseColor(Color.TRANSPARENT);
			
			if (left){
				canvas4.drawBitmap(card2, 300, 160, paint);
			}else
			{
				canvas4.drawBitmap(card1, 80, 160, paint);
			}
			repain3();
			wait(300);
			if (left){
				
				canvas4.drawBitmap(card1, 80,160, paint);
			}else
			{
				canvas4.drawBitmap(card2, 300, 160, paint);
			}
			repain3();
			wait(300);
			
		}
		
	}
	
	/**
	 * Heal on M_tar after a sparkle animation: cure = real_lv*(lv+3)+4+lv. Example: real_lv 5 at
	 * lv 0 heals 19, and with star 7 the compound cure *= 1.2 narrows back to int, giving 22.
	 */
	void skill_1(Monster m1,Monster m2,int lv)
	{
		int i,j,cure,x[]=new int[4],y[]=new int[4];
		
		S_pic[0]=large(BitmapFactory.decodeResource(getResources(), R.drawable.skill1),40,40);
		S_pic[1]=large(BitmapFactory.decodeResource(getResources(), R.drawable.skill1),60,60);

		
		paint_card(m1,m2);
		prepare2(true);			

		for (i=0;i<5;i++){
			paint_card2();
		for (j=0;j<4;j++)
		{
			// Four random sparkle centres inside the target card's 120-pixel area, drawn small
			// then large.
			x[j]=(int)(Math.random()*120)+300;
			y[j]=(int)(Math.random()*120)+160;
			canvas4.drawBitmap(S_pic[0], x[j]-20, y[j]-20, paint);
		}
		repain3();
		wait(30);
		for (j=0;j<4;j++){
			canvas4.drawBitmap(S_pic[1], x[j]-30, y[j]-30, paint);
		}
		repain3();
		wait(30);
		}
		cure=M_now.real_lv*(lv+3)+4+lv;
		if (m1.star==7)
			cure*=1.2;
		M_tar.hp=Math.min(M_tar.hp+cure, M_tar.hp_max);
		
		set_card2(m1,m2);
		paint_card2();
		
		paint.setColor(Color.RED);
		paint.setTextSize(35);
		canvas4.drawText("+"+cure, 360, 260, paint);
		
		repain3();
		wait(500);
		set_card2(m1,m2);
		paint_card2();
		repain3();
		wait(500);
		
		MSF("all");
	}
	
	/**
	 * Two black and white dot spirals 180 degrees apart, growing 4 pixels per step and making two
	 * turns over 30 steps, then buff 26 on the target for 8 turns.
	 */
	void skill_26(Monster m1,Monster m2)
	{
		double i;
		int x,y;
		RectF rf1;
		
		init_gcard();
		paint_card(m1,m2);
		prepare2(true);			
		
		
		for (i=0;i<30;i+=1){
			paint.setARGB(255,0,0,0);
			x=(int)(360+4*i*Math.cos((i/15)*6.28));
			y=(int)(220-4*i*Math.sin((i/15)*6.28));
			rf1=new RectF(x-10,y-10,x+10,y+10);
			canvas4.drawOval(rf1, paint);
			
			paint.setARGB(255,255,255,255);
			x=(int)(360+4*i*Math.cos((0.5+i/15)*6.28));
			y=(int)(220-4*i*Math.sin((0.5+i/15)*6.28));
			rf1=new RectF(x-10,y-10,x+10,y+10);
			canvas4.drawOval(rf1, paint);

			if ((i%2)==1){
				repain3();
				wait(30);
			}
		}
		M_tar.add_buff(26,8);
		M_tar.use_buff();
		
		wait(500);
		set_card2(m1,m2);
		paint_card2();
		repain3();
		
		MSF("all");

	}
	
	/**
	 * Ray animation, then buff 71 on an ally or buff 72 on an enemy, each for 2 turns.
	 */
	void skill_72(Monster m1,Monster m2)
	{
		double i,x1,y1;
		int x2=360,y2=220;
		init_gcard();
		paint_card(m1,m2);
		prepare2(true);			
		
		for (i=0;i<15;i+=1){
			paint_card2();
		
			
			paint.setARGB(255, 70, 180, 255);
			x1=(int)(360+120*Math.cos((-i/5)*6.28));
			y1=(int)(220-120*Math.sin((-i/5)*6.28));
			draw_line(x2,y2,x1,y1,2);
			
			paint.setARGB(255, 70, 180, 255);
			x1=(int)(360+80*Math.cos((-i/60)*6.28));
			y1=(int)(220-80*Math.sin((-i/60)*6.28));
			draw_line(x2,y2,x1,y1,3);
			
			repain3();
			wait(30);
		}
		if (m1.owner==m2.owner){
			M_tar.add_buff(71,2);
			M_tar.use_buff();
		}
		else{
			M_tar.add_buff(72,2);
			M_tar.use_buff();
		}
		wait(500);
		set_card2(m1,m2);
		paint_card2();
		repain3();
		
		MSF("all");

	}

	/**
	 * Plain-attack damage times 1.3, so 10 becomes 13.
	 */
	void skill_27(Monster m1,Monster m2)
	{
		int damage;
		double i;
		double x1,y1,x2=400,y2=220;
		paint_card(m1,m2);
		prepare2(true);			
		
		paint.setStrokeWidth(3);
		paint.setColor(Color.RED);
		
		for (i=0;i<2;i++)
		{
			x1=x2+(80+i*50)*Math.cos((0.5+(1+i)/24)*6.28);
			y1=y2+(80+i*50)*Math.sin((0.5+(1+i)/24)*6.28);
			draw_line(x1,y1,x2,y2,2);
			x1=x2+(80+i*50)*Math.cos((0.5+(-1-i)/24)*6.28);
			y1=y2+(80+i*50)*Math.sin((0.5+(-1-i)/24)*6.28);
			draw_line(x1,y1,x2,y2,2);
		}
		
		
		
		repain3();
		wait(500);
		damage=set_damage(M_now,M_tar,0);
		damage=(int)(damage*1.3);
		M_tar.hp=Math.max(M_tar.hp-damage, 0);
		
		
		set_card2(m1,m2);
		paint_card2();
		draw_damage(true,damage);
		
		repain3();
		wait(500);
		paint_card2();
		repain3();		
		wait(500);
		
		MSF("all");
		
	}
	
	/**
	 * A picture falls diagonally from (600, 0) in 60-pixel steps, drawn on canvas2 by Draw_bit;
	 * the hit uses set_damage with 75, so defence is ignored.
	 */
	void skill_75(Monster m1,Monster m2)
	{
		int i,damage;
		double x2=600,y2=0;
		
		paint_card(m1,m2);
		prepare2(true);			
		
			S_pic[0]=BitmapFactory.decodeResource(getResources(), R.drawable.skill75);
			S_pic[0]=large(S_pic[0],240,240);
			S_pic[1]=BitmapFactory.decodeResource(getResources(), R.drawable.skill23_2);
			S_pic[1]=large(S_pic[1],60,60);
			
			for (i=0;i<5;i+=1){
				paint_card2();
				if (i==4){
					Draw_bit(S_pic[1],x2-30,y2-30);
					tmp=Bitmap.createBitmap(S_pic[0], 0, 0, 240, 120);
					Draw_bit(tmp,x2-120,y2-120);
				}else{
					Draw_bit(S_pic[0],x2-120,y2-120);
				}
				
				x2-=60;
				y2+=60;
				repain3();
				wait(25);
			}
			
			repain3();
			wait(500);
			damage=set_damage(M_now,M_tar,75);
	        M_tar.hp=Math.max(M_tar.hp-damage, 0);
	        
	        set_card2(m1,m2);
	        paint_card2();
	        
	        draw_damage(true,damage);
	        
	        repain3();
	        wait(500);
	        paint_card2();
	        repain3();
	        wait(500);
	        MSF("all");
	}

	void Draw_bit(Bitmap b,double x,double y)
	{
		canvas2.drawBitmap(b,(int)x, (int)y, paint);
	}


	/**
	 * Area hit on the target cell and five of its eight neighbours. Damage is real_lv*(lv+2)+3+lv
	 * before set_damage2, 13 at real_lv 5 and lv 0, and experience for every enemy hit is summed
	 * and granted at the end.
	 */
	void skill_28(Monster m1,int x,int y,int lv)
	{
		int i,j,cnt,t,x2,y2,x3,y3,damage,exp,start;
		// offsets of the eight cells around the target cell
		int[] dirX=new int[8],dirY=new int[8];
		dirX[1]=1;dirX[2]=1;dirX[3]=1;dirX[5]=-1;dirX[6]=-1;dirX[7]=-1;
		dirY[0]=-1;dirY[1]=-1;dirY[3]=1;dirY[4]=1;dirY[5]=1;dirY[7]=-1;
		
		damage=m1.real_lv*(lv+2)+3+lv;
		exp=0;
		
		x2=m1.x-x;y2=m1.y-y;	
		S_pic[0]=large(BitmapFactory.decodeResource(getResources(), R.drawable.skill28_3),40,40);
		S_pic[1]=large(BitmapFactory.decodeResource(getResources(), R.drawable.skill28_4),40,60);
		S_pic[2]=large(BitmapFactory.decodeResource(getResources(), R.drawable.skill28_3),40,80);
		S_pic[3]=large(BitmapFactory.decodeResource(getResources(), R.drawable.skill28_4),40,100);
		S_pic[4]=large(BitmapFactory.decodeResource(getResources(), R.drawable.skill28_3),40,120);
		
		// Neighbour indices run clockwise from up, and start picks the five on the far side from
		// the caster. Example: a caster left of the target (x2 < 0) starts at 0, covering up,
		// up-right, right, down-right and down.
		if (x2==0){
			if (y2>0)
				start=6;
			else 
				start=2;
		}else
		{
			if (x2<0)
				start=0;
			else start=4;
		}
		
		init_gcard();
		set_card1(m1);
		prepare1();
		g_card.eraseColor(Color.TRANSPARENT);
		
		free_gcard();
		repain();
		
		for (i=0;i<5;i+=1){
			for (j=start;j<start+5;j++)
			{
				x2=x+dirX[j%8];
				y2=y+dirY[j%8];
				// Cell centre in board pixels: 46 per cell plus 43 (the 20 offset and half of 46).
				x3=x2*46+43;
				y3=y2*46+43;
				canvas4.drawBitmap(S_pic[i], x3-22, y3-30-i*20, paint);
			}
			
			x2=x;
			y2=y;
			
			x3=x2*46+43;
			y3=y2*46+43;
			canvas4.drawBitmap(S_pic[i], x3-22, y3-30-i*20, paint);
			
			repain2();
			
			wait(50);
		}
		

		for (j=0;j<2;j++)
		{
			if (j==0)
				t=team1;
			else 
				t=team2;
			for (i=0;i<t;i++)
			{	
				if (mon[j][i].owner==m1.owner || mon[j][i].hp==0)
					continue;
				
				for (cnt=start;cnt<start+5;cnt++)
				{
					x2=x+dirX[cnt%8];
					y2=y+dirY[cnt%8];
					
					if (mon[j][i].x==x2 && mon[j][i].y==y2)
					{
						int damage2;
						damage2=set_damage2(damage,M_now,mon[j][i]);
						mon[j][i].hp=Math.max(0, mon[j][i].hp-damage2);
						paint.setColor(Color.BLACK);
						canvas2.drawText("-"+damage2,mon[j][i].x*46+30,mon[j][i].y*46+40,paint);  
			        	paint.setColor(Color.RED);
						canvas2.drawText("-"+damage2,mon[j][i].x*46+29,mon[j][i].y*46+40,paint);
						
						exp+=set_exp_sum(m1,mon[j][i]);
						
						break;
					}
				}
				
				
				x2=x;
				y2=y;
				if (mon[j][i].x==x2 && mon[j][i].y==y2)
				{
					int damage2;
					damage2=set_damage2(damage,M_now,mon[j][i]);
					mon[j][i].hp=Math.max(0, mon[j][i].hp-damage2);
					paint.setColor(Color.BLACK);
					canvas2.drawText("-"+damage2,mon[j][i].x*46+30,mon[j][i].y*46+40,paint);  
		        	paint.setColor(Color.RED);
					canvas2.drawText("-"+damage2,mon[j][i].x*46+29,mon[j][i].y*46+40,paint);
					
					exp+=set_exp_sum(m1,mon[j][i]);
				}
				
			}
		}
		
		repain2();
		MSF("all");

		wait(500);
		repain();
		init_gcard2();
		
		add_exp(m1,exp,true);
		
	}
 
		
		/*
		 * 飞雷神
		 */
		void skill_76(Monster m1,Monster m2){
			// Dash along a straight line: check_ski76 only marks cells in the caster's row or
			// column, k becomes the direction index (0 down, 1 right, 2 up, 3 left), and the
			// picture is rotated to match.
			int x1=m1.x,y1=m1.y;
			int[] x5=new int[9],y5=new int[9];
			int x2=m2.x,y2=m2.y,dir;
			
			int[] dirX={0,1,0,-1};
			int[] dirY={1,0,-1,0};
			int k,i,j,t;
			int damage2;
			int exp=0;
			double x3= x1*46+43,y3= y1*46+43;
			S_pic[0]=BitmapFactory.decodeResource(getResources(),R.drawable.skill76);
			S_pic[0]=large(S_pic[0],80,30);
			if(x1==x2){//同列
				if(y1>y2){//上
					k=2;
					S_pic[0]=rotate(S_pic[0],270);
				}
				else{//下
					k=0;
					S_pic[0]=rotate(S_pic[0],90);
				}
			}
			else{
				if(x1<x2){
					k=1;
				}
				else{
					k=3;
					S_pic[0]=rotate(S_pic[0],180);
				}
			}
			init_gcard();
			dir=k;
			set_card1(m1);
			prepare1();
			g_card.eraseColor(0);
			free_gcard();
			repain();
			for(i=0;i<5;i++){
				onMyDraw();
				Draw_bit2( canvas4, S_pic[0], x3, y3);
				x3=x3+( dirX[dir] * 50);
				y3=y3+( dirY[dir] * 50);
				repain2();
				wait(15);
			}
			// Collects cells from the caster outward, up to 8 steps, stopping at the grid edge, a
			// cell hidden from side now, or an object.
			for(k=1;k<9;k++){
				int x4=x1+dirX[dir]*k;
				int y4=y1+dirY[dir]*k;
				if(x4<0 || y4<0 || x4>=w_m || y4>=h_m || see[now][x4][y4]==1 || see[now][x4][y4]==3 || check_obj(x4,y4)==false){
					break;
				}
				x5[k]=x4;
				y5[k]=y4;
			}
			// number of reachable cells along the path (index 0 unused)
			int count=k;
			for(j=0;j<2;j++){
				if(j==0){
					t=team1;
				}
				else{
					t=team2;
				}
				for(i=0;i<t;i++){
					if(!(mon[j][i].owner==m1.owner))  {
						if (mon[j][i].hp != 0) {
							for (k = 1; k < count; k++) {
								if (mon[j][i].x == x5[k] && mon[j][i].y == y5[k]) {
									// set_damage removes buffs 2 and 37 on the first enemy hit, so
									// only that enemy suffers their bonus.
									damage2 = set_damage(M_now, mon[j][i], 0);
									mon[j][i].hp = Math.max(0, mon[j][i].hp - damage2);
									paint.setColor(Color.BLACK);
									canvas2.drawText("-" + damage2, mon[j][i].x * 46 + 30, mon[j][i].y * 46 + 40, paint);
									paint.setColor(Color.RED);
									canvas2.drawText("-" + damage2, mon[j][i].x * 46 + 29, mon[j][i].y * 46 + 40, paint);
									exp = exp + set_exp_sum(m1, mon[j][i]);
								}
							}
						}
					}
				}
			}
			repain2();
			MSF("all");
			wait(500);
			repain();
			init_gcard2();
			add_exp( m1, exp , true);
		}
		void Draw_bit2( Canvas c,Bitmap b,double x,double y){
			c.drawBitmap(b, (int)(x-b.getWidth()/2), (int)(y-b.getHeight()/2), paint);
		}
		/**
		 * Rebuilds the snapshots at fixed board size instead of quarter size: 2*max_x/rate is
		 * always 480 because rate is max_x/240, and the panel becomes 480 by 120. Clearing g_card
		 * here clears the board image in g_all.
		 */
		void init_gcard2(){
			back3= Bitmap.createBitmap( g_all, 0, 480, 480, 120);
			back3 = large( back3, (int) (2*max_x/rate), (int) ( 2 * heigh / rate));
			back2= Bitmap.createBitmap( g_all, view_x, view_y, 240, get_y);
			back2 = large( back2, (int) (240*rate * 2 / rate), (int) (get_y*rate * 2 / rate));
			g_card=g_all;
			canvas4 = new Canvas( g_card );
			g_card.eraseColor(0);
		}
		
		/*
		 * 先机
		 */
		
		void skill_29(Monster m1,Monster m2){
			// Doubles plain-attack damage, so 9 becomes 18.
			paint_card(m1,m2);
			prepare2(true);
			S_pic[0]=BitmapFactory.decodeResource(getResources(),R.drawable.skill29);
			S_pic[0]=large(S_pic[0],120,120);
			canvas4.drawBitmap(S_pic[0], 300, 160, paint);
			repain3();
			wait(500);
			int damage;
			damage=set_damage(m1,m2,0)*2;
			m2.hp=Math.max(0,m2.hp-damage);
			set_card2(m1,m2);
			paint_card2();
			draw_damage(true,damage);
			repain3();
			wait(500);
			paint_card2();
			repain3();
			wait(500);
			MSF("all");
		}
		/*推波助澜
		 * 
		 */
		void skill_30(Monster m1,Monster m2,int lv){
			// Drain: damage real_lv*(lv+2)+lv+3 through set_damage2, healing the caster by the
			// same amount; real_lv 5 at lv 1 deals and heals 19.
			paint_card(m1,m2);
			prepare2(true);
			int i,j,damage,x1= 140;
			for(i=0;i<5;i++){
				paint_card2();
				for(j=0;j<7;j++){   
					double  x = 360 + i*20*Math.cos(j*6.28/7);
					double  y = 220 - i*20*Math.sin(j*6.28/7);
					int r=15;
					paint.setARGB(255, 255, 220, 220);
					RectF rf = new RectF((int)x-r,(int)y-r,(int)x+r,(int)y+r); 
					canvas4.drawOval(rf, paint);
					r=10;
					paint.setARGB(255, 255, 180, 180);
					rf = new RectF((int)x-r,(int)y-r,(int)x+r,(int)y+r); 
					canvas4.drawOval(rf, paint);
				}
				repain3();
				wait(30);
			}
			for(i=4;i>-1;i--){
				paint_card2();
				for(j=0;j<7;j++){ 
					double  x = x1 + i*20*Math.cos(j*6.28/7);
					double  y = 220 - i*20*Math.sin(j*6.28/7);
					int r=15;
					paint.setARGB(255, 255, 220, 220);
					RectF rf = new RectF((int)x-r,(int)y-r,(int)x+r,(int)y+r); 
					canvas4.drawOval(rf, paint);
					r=10;
					paint.setARGB(255, 255, 180, 180);
					rf = new RectF((int)x-r,(int)y-r,(int)x+r,(int)y+r); 
					canvas4.drawOval(rf, paint);
				}
				repain3();
				wait(30);
			}

			damage=set_damage2(M_now.real_lv*(lv+2)+lv+3,M_now,M_tar);
			M_tar.hp=Math.max(M_tar.hp-damage,0);

			m1.hp=Math.min(m1.hp+damage,m1.hp_max);
			set_card2(m1,m2);
			paint_card2();
			paint.setColor(Color.RED);
			paint.setTextSize(35);
			canvas4.drawText("+"+damage, 140,260,paint);
			draw_damage(true,damage);
			repain3();
			wait(500);
			paint_card2();
			repain3();
			wait(500);
			MSF("all");
		}
		/*寸心
		 * 
		 */
		void skill_31(Monster m1){
			// Rising-ray animation, then buff 31 on the caster for 3 turns; each ray's length
			// grows with the absolute cosine of its angle.
			set_card1(m1);
			prepare1();
			paint_card1();
			int i,j;
			for(i=0;i<8;i++){
				for(j=0;j<5;j++){
					double r,angel;
					angel=j*6.28/8;
					r=30*(1+DIS(Math.cos(angel)));
					paint.setARGB(255, i*10+80, i*10+80, 0);
					double x1=250.00+Math.cos(angel)*(r);
					double y1=300-i*20+Math.sin(angel)*(r);
					double x2=250.00+3*r*Math.cos(angel);
					double y2=300-i*20+3*r*Math.sin(angel);
					draw_line(x1,y1,x2,y2,3);
				}
				repain3();
				wait(30);
			}
			M_tar.add_buff(31,3);
			M_tar.use_buff();
			set_card1(m1);
			paint_card1();
			repain3();
			wait(500);
			MSF("all");;
		}
		//通天剑道
		void skill_40(Monster m1){
			// Buff 40 for 3 turns, under which paint_atk heals the holder by 30% of the damage it
			// deals.
			set_card1(m1);
			prepare1();
			paint_card1();
			int i,j;
			for(i=0;i<30;i++){

				for(j=0;j<3;j++){
					double r,angel;
					angel=(j*10+i)%30*6.28/30;
					r=30*(1+DIS(Math.cos(angel)));
					paint.setARGB(255, i*6+0, 0, i*7+0);
					double x1=250.00+Math.cos(angel)*(r);
					double y1=300-i*3+Math.sin(angel)*(r);
					double x2=250.00+2*r*Math.cos(angel);
					double y2=300-i*3+2*r*Math.sin(angel);
					// lines on the lower half are clipped at the card's edges or skipped
					if(angel>3.14){
						if(x2<=310 && x2>=190) continue;
						else {
							if (x1 > 250) {
								double x3, y3;
								x3 = Math.max(310, x1);
								// Linear interpolation: y3 is where the line from (x1, y1) to (x2,
								// y2) crosses x3.
								double rate = (x2 - x1) / (x3 - x1);
								y3 = y1 + (y2 - y1) / rate;
								x1 = x3;
								y1 = y3;
							} else if (x1 < 250) {
								double x3, y3;
								x3 = Math.min(190, x1);
								double rate = (x2 - x1) / (x3 - x1);
								y3 = y1 + (y2 - y1) / rate;
								x1 = x3;
								y1 = y3;
							} else continue;
						}
					}
					draw_line(x1,y1,x2,y2,3);
				}
				if(i%3==0) {
					repain3();
					wait(30);
				}
			}
			M_tar.add_buff(40,3);
			M_tar.use_buff();
			set_card1(m1);
			paint_card1();
			repain3();
			wait(500);
			MSF("all");;
		}

		/*风击
		 *
		 */
		void skill_32(Monster m1,Monster m2,int lv){
				// Wind animation, then a heal of real_lv*(lv+2)+3+lv: 13 at real_lv 5 and lv 0, or
				// 15 with star 7.
				paint_card(m1,m2);
				prepare2(true);
				int i,x1=140,y1;
				int r;
				int cure;
				S_pic[0]=BitmapFactory.decodeResource(getResources(),R.drawable.skill32_1);
				S_pic[0]=large(S_pic[0],40,120);
				S_pic[1]=BitmapFactory.decodeResource(getResources(),R.drawable.skill32_2);
				S_pic[1]=large(S_pic[1],40,120);
				for(i=0;i<3;i++){
				paint_card2();
				canvas4.drawBitmap(S_pic[i%2], x1-20, 120-i*60, paint);
				repain3();
				wait(40);
			}
			paint_card2();
			repain3();
			wait(400);
				x1=360;
				for (i = 0; i < 2; i++) {
					S_pic[i] = rotate(S_pic[i], 180);
				}
				for (i = 4; i > -1; i--) {
					paint_card2();
					canvas4.drawBitmap(S_pic[i % 2], x1 - 15, 120 - i * 30, paint);
					repain3();
					wait(40);
				}
				paint_card2();
				for (i = 0; i < 4; i++) {
					x1 = 360;
					y1 = 220;
					r = i * 18 + 10;
					paint.setARGB(100,255, 255, i * 50);
					RectF rf = new RectF(x1 -r, y1 - r, x1 + r, y1 + r);
					canvas4.drawOval(rf, paint);
					repain3();
					wait(30);
				}
				cure = M_now.real_lv * (lv + 2) + 3 + lv;

				if (m1.star == 7) cure =(int) (cure * 1.2);
				M_tar.hp = Math.min(M_tar.hp + cure, M_tar.hp_max);
				set_card2(m1, m2);
				paint_card2();
				paint.setColor(Color.RED);
				paint.setTextSize(35);
				canvas4.drawText("+" + cure, 360, 260, paint);
				repain3();
				wait(500);
				set_card2(m1, m2);
				paint_card2();
				repain3();
				wait(500);
				MSF("all");

		}
		/*八荒
		 * 
		 */
		void skill_33(Monster m1){
			// Shrinking ring animation, then buff 33 on the caster for 3 turns.
			set_card1(m1);
			prepare1();
			int i,j;
			int x1=250,y1=220,r=15;
			double x,y;
			for(i=4;i>0;i--){
				paint_card1();
				for(j=0;j<8;j++){ 
					x = x1 + (i*40+15)*Math.cos(j*6.28/8);
					y = y1 - (i*40+15)*Math.sin(j*6.28/8);
					r=15;
					paint.setARGB(255, 139, 69, 19);
					RectF rf = new RectF((int)x-r,(int)y-r,(int)x+r,(int)y+r); 
					canvas4.drawOval(rf, paint);
					r=10;
					paint.setARGB(255, 205, 102, 29);
					rf = new RectF((int)x-r,(int)y-r,(int)x+r,(int)y+r); 
					canvas4.drawOval(rf, paint);
				}
				repain3();
				wait(30);
			}
			M_tar.add_buff(33,3);
			M_tar.use_buff();
			set_card1(m1);
			paint_card1();
			repain3();
			wait(500);
			MSF("all");
		}
		/*怒击
		 * 
		 */
		void skill_34(Monster m1,Monster m2,int x,int y){
			// Shrinks and lifts the ally's card, then moves it to (x, y) through move, so an enemy
			// trap on the destination still triggers.
			init_gcard();
			paint_card(m1,m2);
			prepare2(true);
			int i;
			for(i=0;i<4;i++){
				card2 = draw_card(m2, 125-i*40, 200);
				g_card.eraseColor(0);
				canvas4.drawBitmap(card1,80,160,paint);
				canvas4.drawBitmap(card2, 300+i*20, 160, paint);
				repain3();
				wait(30);

			}
			for(i=0;i<4;i++){
				g_card.eraseColor(0);
				canvas4.drawBitmap(card1,80,160,paint);
				canvas4.drawBitmap(card2, 360, 160-i*40, paint);
				repain3();
				wait(30);
			}
			g_card.eraseColor(0);
			repain3();
			move(m2,x,y);
			set_see();
			MSF("all");
		}
		/*冰枪
		 * 
		 */
		void skill_35(Monster m1,Monster m2){
			// Buff 35 lasts (caster level - target level)/3 + 2 turns, kept within 1 to 5: a level
			// 8 caster on a level 2 target gives 4.
			double x1=290,y1=360;
			double x2=430,y2=340;
			int time=(m1.real_lv-m2.real_lv)/3+2;
			paint_card(m1,m2);
			prepare2(true);
			int i;
			for(i=0;i<20;i++){
				paint.setColor(Color.BLACK);
				y1=360-i*10;
				y2=340-i*10;
				draw_line(x1,y1,x2,y2,5);
				paint.setColor(Color.WHITE);
				draw_line(x1,y1,x2,y2,3);
				if(i%2==1){
				repain3();
				wait(30);}
			}
			wait(500);
			paint_card2();
			repain3();
			MSF("all");
			time=Math.min(5,time);
			time=Math.max(1,time);
			M_tar.add_buff(35,time);
			wait(500);
		}
		/**
		 * Absolute value for doubles; the int overload further down gives distance along one axis.
		 */
		double DIS(double x) {
			if(x>=0) return x;
			return -x;
		}




		/**
		 * Draws an outlined circle of radius r1 and stroke r2, then restores FILL so later shapes
		 * are filled.
		 */
		void draw_rect(int x,int y,int r1,int r2){
			paint.setStyle( Paint.Style.STROKE);
			paint.setStrokeWidth(r2);
			RectF rf = new RectF(x-r1,y-r1,x+r1,y+r1);
			canvas4.drawOval(rf, paint);
			paint.setStyle( Paint.Style.FILL);
		}
			/*
			 * 瞬步
			 */
			
			void skill_2(Monster m1){
				// Buff 2 for 5 turns: the monster is hidden from the opponent, moves only one step
				// while it lasts, and its next plain attack does 1.3 times damage and ends the
				// buff.
				S_pic[0]=BitmapFactory.decodeResource(getResources(),R.drawable.skill2_1);
				S_pic[0]=large(S_pic[0],220,60); 
				S_pic[1]=BitmapFactory.decodeResource(getResources(),R.drawable.skill2_2);
				S_pic[1]=large(S_pic[1],220,60); 
				set_card1(m1);
				prepare1();
				paint_card1();
				for(int i=0;i<5;i++){
				g_card.eraseColor(0);

				tmp=Bitmap.createBitmap(card1, 0, 0,125,200-i*40);
				canvas4.drawBitmap(tmp,190,160+i*40,paint);
				canvas4.drawBitmap(S_pic[i%2],140,320,paint);
				repain3();
				wait(30);
				}
				g_card.eraseColor(0);
				
				repain3();
				wait(30);
				paint_word(2,false);
			    repain3();
				M_tar.add_buff(2,5);
				wait(500);
			    MSF("all");
			}
			/*破釜沉舟
			 * 
			 */
			void skill_48(Monster m1){
				// Fading-card animation, then buff 2 for 3 turns.
				set_card1(m1);
				prepare1();
				paint_card1();
				for(int i=0;i<6;i++){
					g_card.eraseColor(0);
					paint.setARGB(255-i*40, 0, 0, 0);
					tmp=Bitmap.createBitmap(card1, 0, 0,125,200);
					canvas4.drawBitmap(tmp,190,160,paint);
					repain3();
					wait(30);
				}
				g_card.eraseColor(0);
				paint.setARGB(255, 0, 0, 0);
				repain3();
				wait(30);
				paint_word(2,false);
					repain3();
					M_tar.add_buff(2,3);
					wait(500);
					MSF("all");
			}
			/*
			 * 川流
			 */
			
			void skill_21(Monster m1){
				// Revival: restores hp to hp_max with a rising-card animation; next_turn runs it
				// for dead monsters of kinds 45 and 21.
				init_gcard();
				set_card1(m1);
				for(int i=1;i<11;i++){
					g_card.eraseColor(0);
					tmp=Bitmap.createBitmap(card1, 0, 0, 125, i*20);
					canvas4.drawBitmap(tmp,190,360-i*20,paint);
					repain3();
					wait(30);
				}
				paint_card1();
				m1.hp=m1.hp_max;
				paint.setColor(Color.RED);
				paint.setTextSize(35);
				canvas4.drawText("+"+m1.hp, 280,260,paint);
				repain3();
				wait(500);
				set_card1(m1);
				repain3();
				wait(500);
				MSF("all");
				free_gcard();
			}

	/*
	 * 气爆
	 */

	void skill_23(Monster m1,int lv){
		// Self-destruct: every enemy within 2 steps takes real_lv*(lv+3)+lv+4 through set_damage2,
		// then the caster's hp drops to 0 and the selection is cleared. Example: real_lv 5 at lv 0
		// gives 19.
		int i,damage,damage2,lv1=lv+3,x,y,j,D,exp=0,k;
		damage=m1.real_lv*lv1+lv1+1;
		x=m1.x*46+43;
		y=m1.y*46+43;
		int[] x1=new int[3];
		int[] y1=new int[3];
		set_card1(m1);
		prepare1();
		paint_card1();
		g_card.eraseColor(0);
		free_gcard();
		S_pic[0] = BitmapFactory.decodeResource(getResources(), R.drawable.skill23_1);
		S_pic[1] = BitmapFactory.decodeResource(getResources(), R.drawable.skill23_2);
		S_pic[0]=large(S_pic[0],60,60);
		S_pic[1]=large(S_pic[1],60,60);
		for(i=0;i<9;i++){
			int t;
			t=i%2;
			// Even frames redraw the board and pick three new random points within 60 pixels; odd
			// frames draw the second picture on the same points.
			if(t==0){
				onMyDraw();

				for(k=0;k<3;k++){
					int r=(int)(Math.random()*60);
					double angle=Math.random()*6.28;
					x1[k]=(int)(r*Math.cos(angle)+x);
					y1[k]=(int)(r*Math.sin(angle)+y);
					canvas2.drawBitmap(S_pic[i%2],x1[k]-30,y1[k]-30,paint);
				}
			}
			else{
				for(k=0;k<3;k++){
					canvas2.drawBitmap(S_pic[i%2],x1[k]-30,y1[k]-30,paint);
				}
			}
			repain2();
			wait(50);
		}
		for(j=0;j<2;j++){
			int t;
			if(j==0)t=team1;
			else t=team2;
			for(i=0;i<t;i++){
				if(mon[j][i].hp!=0){
					if(!(mon[j][i].owner==m1.owner)) {
						Monster m = mon[j][i];
						D = DIS(m1.x, m.x) + DIS(m1.y, m.y);
						if (D <= 2) {
							damage2=set_damage2(damage,M_now,m);
							mon[j][i].hp = Math.max(0, mon[j][i].hp - damage2);
							paint.setColor(Color.BLACK);
							canvas2.drawText("-" + damage2, mon[j][i].x * 46 + 30, mon[j][i].y * 46 + 40, paint);
							paint.setColor(Color.RED);
							canvas2.drawText("-" + damage2, mon[j][i].x * 46 + 29, mon[j][i].y * 46 + 40, paint);
							exp = exp + set_exp_sum(m1, m);
						}
					}
				}
			}
		}
		m1.hp=0;
		repain2();
		wait(500);
		set_see();
		g_card.eraseColor(0);
		init_gcard2();

		MSF("all");
		add_exp(m1,exp,true);
		M_now=null;
	}



		void eraser(){

		}

	
	/**
	 * Area heal: every living ally within 3 steps, the caster included, regains 3*real_lv+4, times
	 * 1.2 for star 7, so real_lv 4 heals 16.
	 */
	void skill_41(Monster m1){
		int x=m1.x*46+43;
		int y=m1.y*46+43;
		set_card1(m1);
		prepare1();
		paint_card1();
		int r=0;
		int x1,y1;
		g_card.eraseColor(Color.TRANSPARENT);
		for(int i=0;i<6;i++){
			paint_card1();
			for(int j=0;j<13;j++){
				x1=250+3*i*(j-6);
				y1=220-i*20;
				r=10;
				paint.setARGB(255, 255, 255, 255);
				rf=new RectF(x1-r,y1-r,x1+r,y1+r);
				canvas4.drawOval(rf, paint);
				r=7;
				paint.setARGB(255, 255, 255, 0);
				rf=new RectF(x1-r,y1-r,x1+r,y1+r);
				canvas4.drawOval(rf, paint);
			}
			repain3();
			wait(30);
		}
		
		wait(300);
		g_card.eraseColor(Color.TRANSPARENT);
		free_gcard();
		repain2();
		double ang,x2,y2;
		for(int i=0;i<6;i++){
			onMyDraw();
			for(int j=0;j<36;j++){
				ang=j*6.28/36;
				x2=x+i*20*Math.cos(ang);
				y2=y+i*20*Math.sin(ang);
				x1=(int)x2;
				y1=(int)y2;
				r=6;
				paint.setARGB(255, 255, 255, 255);
				rf=new RectF(x1-r,y1-r,x1+r,y1+r);
				canvas2.drawOval(rf, paint);
				r=4;
				paint.setARGB(255, 255, 255, 0);
				rf=new RectF(x1-r,y1-r,x1+r,y1+r);
				canvas2.drawOval(rf, paint);
			}
			repain2();
			wait(50);
		}
		int damage=3*m1.real_lv+4;
		if (m1.star==7) damage=(int)(damage*1.2);
		int t;
		Monster m;
		// heal living allies within distance 3
		for(int j=0;j<2;j++){
			if(j==0)t=team1;
			else t=team2;
			for(int i=0;i<t;i++){
				if(mon[j][i].owner!=m1.owner||mon[j][i].hp==0) continue;
				m=mon[j][i];
				int D=DIS(m1.x,m.x)+DIS(m1.y,m.y);
				if(D>3) continue;
				m.hp=Math.min(m.hp_max,m.hp+damage);
				paint.setColor(Color.BLACK);
				canvas2.drawText("+"+damage, mon[j][i].x*46+46-16, mon[j][i].y*46+43-3, paint);
				paint.setColor(Color.GREEN);
				canvas2.drawText("+"+damage, mon[j][i].x*46+46-17, mon[j][i].y*46+43-3, paint);
			}
		}
		repain2();
		wait(500);
		MSF("all");
		g_card.eraseColor(Color.TRANSPARENT);
		repain();	
		init_gcard2();
	}
	/**
	 * Every enemy within 3 steps takes 3*real_lv+4 through set_damage2 and gets buff 8 for 3
	 * turns.
	 */
	void skill_57(Monster m1){
		int i=2*m1.real_lv+3;
		int x=m1.x*46+43;
		int y=m1.y*46+43;
		double s_x=x,s_y=y;
		int r=0;
		int x1,y1;
		int exp=0;
		set_card1(m1);
		prepare1();
		paint_card1();
		g_card.eraseColor(Color.TRANSPARENT);
		for(int i2=0;i2<6;i2++){
			paint_card1();
			for(int j=0;j<13;j++){
				x1=250+3*i2*(j-6);
				y1=220-i2*20;
				r=10;
				paint.setARGB(255, 255, 255, 255);
				rf=new RectF(x1-r,y1-r,x1+r,y1+r);
				canvas4.drawOval(rf, paint);
				r=7;
				paint.setARGB(255, 150, 150, 255);
				rf=new RectF(x1-r,y1-r,x1+r,y1+r);
				canvas4.drawOval(rf, paint);
			}
			repain3();
			wait(30);
		}
		wait(300);
		g_card.eraseColor(Color.TRANSPARENT);
		free_gcard();
		double ang,x2,y2;
		Monster m;
		// three rings spreading out from the caster
		for(int i2=0;i2<12;i2+=2){
			onMyDraw();
			for(int j=0;j<36;j++){
				for(int k=0;k<3;k++){
					ang=j*6.28/36;
					x2=x+(k*30+30)*Math.cos(ang);
					y2=y+(k*30+30)*Math.sin(ang);
					// Blends from the caster's centre toward each ring point: at step i2 the dot
					// is i2/11 of the way out.
					x1=(int)((s_x*(11-i2)+i2*x2)/11);
					y1=(int)((s_y*(11-i2)+i2*y2)/11);
					r=i2/2+1;
					paint.setARGB(255, 255, 255, 255);
					rf=new RectF(x1-r,y1-r,x1+r,y1+r);
					canvas2.drawOval(rf, paint);
					r=i2/4+1;
					paint.setARGB(255, 150, 150, 255);
					rf=new RectF(x1-r,y1-r,x1+r,y1+r);
					canvas2.drawOval(rf, paint);
				}
			}
			repain2();
			wait(50);
		}
		int damage=3*m1.real_lv+4;
		int t;
		int D;
		int damage2;
		for(int j=0;j<2;j++){
			if(j==0)t=team1;
			else t=team2;
			for(int i2=0;i2<t;i2++){
				if(mon[j][i2].owner==m1.owner||mon[j][i2].hp==0) continue;
				m=mon[j][i2];
				D=DIS(m1.x,m.x)+DIS(m1.y,m.y);
				if(D>3) continue;
				damage2=set_damage2(3*m1.real_lv+4,m1,m);
				m.hp=Math.max(0,m.hp-damage2);
				paint.setColor(Color.BLACK);
				canvas2.drawText("-"+damage2, mon[j][i2].x*46+46-16, mon[j][i2].y*46+43-3, paint);
				paint.setColor(Color.RED);
				canvas2.drawText("-"+damage2, mon[j][i2].x*46+46-17, mon[j][i2].y*46+43-3, paint);
				exp+=set_exp_sum(m1,m);
				m.add_buff(8, 3);
			}
		}
		repain2();
		MSF("all");
		wait(500);
		g_card.eraseColor(Color.TRANSPARENT);
		init_gcard2();
		add_exp(m1,exp,true);
	}
	/**
	 * Buff 43 for 3 turns with value real_lv+2+lv*10 on every enemy within 2 steps; experience is
	 * summed per enemy.
	 */
	void skill_43(Monster m1,int lv){
		int i=2*m1.real_lv+3;
		int x=m1.x*46+43;
		int y=m1.y*46+43;
		int r=0;
		int x1,y1;
		int exp=0;
		set_card1(m1);
		prepare1();
		paint_card1();
		g_card.eraseColor(Color.TRANSPARENT);
		free_gcard();
		double ang,x2,y2;
		for(int i2=0;i2<5;i2++){
			onMyDraw();
			for(int j=0;j<12;j++){
				ang=(j*4+i2)*6.28/48;
				x2=x+i2*20*Math.cos(ang);
				y2=y+i2*20*Math.sin(ang);
				x1=(int)x2;
				y1=(int)y2;
				r=6;
				paint.setARGB(255, 0, 70, 0);
				rf=new RectF(x1-r,y1-r,x1+r,y1+r);
				canvas2.drawOval(rf, paint);
				r=4;
				paint.setARGB(255, 0, 0, 0);
				rf=new RectF(x1-r,y1-r,x1+r,y1+r);
				canvas2.drawOval(rf, paint);
			}
			repain2();
			wait(50);
		}
		int t;
		int D;
		Monster m;
		for(int j=0;j<2;j++){
			if(j==0)t=team1;
			else t=team2;
			for(int i2=0;i2<t;i2++){
				if(mon[j][i2].owner==m1.owner||mon[j][i2].hp==0) continue;
				m=mon[j][i2];
				D=DIS(m1.x,m.x)+DIS(m1.y,m.y);
				if(D>2) continue;
				m.add_buff(43, 3, m1.real_lv+2+lv*10);
				m.use_buff();
				exp+=set_exp_sum(m1,m);
			}
		}
		repain2();
		MSF("all");
		wait(500);
		g_card.eraseColor(Color.TRANSPARENT);
		repain();	
		init_gcard2();
		add_exp(m1,exp,true);
	}
	/**
	 * Enemies within 3 steps take real_lv+2 through set_damage2 and get buff 44 for 1 turn.
	 */
	void skill_44(Monster m1){
		int i=2*m1.real_lv+3;
		int x=m1.x*46+43;
		int y=m1.y*46+43;
		int exp=0;
		set_card1(m1);
		prepare1();
		paint_card1();
		wait(300);
		g_card.eraseColor(Color.TRANSPARENT);
		free_gcard();
		int r=0;
		int x1,y1;
		for(int i2=0;i2<7;i2++){
			onMyDraw();
			for(int j=i2;j>=0;j--){
				r=j*20;
				x1=x;
				y1=y;
				paint.setARGB(30, 0, 0, 0);
				rf=new RectF(x1-r,y1-r,x1+r,y1+r);
				canvas2.drawOval(rf, paint);
			}
			repain2();
			wait(50);
		}
		int t;
		int damage2;
		int D;
		Monster m;
		for(int j=0;j<2;j++){
			if(j==0)t=team1;
			else t=team2;
			for(int i2=0;i2<t;i2++){
				if(mon[j][i2].owner==m1.owner||mon[j][i2].hp==0) continue;
				m=mon[j][i2];
				D=DIS(m1.x,m.x)+DIS(m1.y,m.y);
				if(D>3) continue;
				damage2=set_damage2(1*m1.real_lv+2,m1,m);
				m.hp=Math.max(0,m.hp-damage2);
				paint.setColor(Color.BLACK);
				canvas2.drawText("-"+damage2, mon[j][i2].x*46+46-16, mon[j][i2].y*46+43-3, paint);
				paint.setColor(Color.RED);
				canvas2.drawText("-"+damage2, mon[j][i2].x*46+46-17, mon[j][i2].y*46+43-3, paint);
				exp+=set_exp_sum(m1,m);
				m.add_buff(44, 1);
			}
		}
		repain2();
		MSF("all");
		wait(500);
		g_card.eraseColor(Color.TRANSPARENT);
		repain();	
		init_gcard2();
		add_exp(m1,exp,true);
	}
	/**
	 * Same as skill_44 with a red cloud and buff 56.
	 */
	void skill_56(Monster m1){
		int i=2*m1.real_lv+3;
		int x=m1.x*46+43;
		int y=m1.y*46+43;
		int exp=0;
		set_card1(m1);
		prepare1();
		paint_card1();
		wait(300);
		g_card.eraseColor(Color.TRANSPARENT);
		free_gcard();
		int r=0;
		int x1,y1;
		for(int i2=0;i2<7;i2++){
			onMyDraw();
			for(int j=i2;j>=0;j--){
				r=j*20;
				x1=x;
				y1=y;
				paint.setARGB(30,100+i2*10,0+i2*5,0);
				rf=new RectF(x1-r,y1-r,x1+r,y1+r);
				canvas2.drawOval(rf, paint);
			}
			repain2();
			wait(50);
		}
		int t;
		int damage2;
		int D;
		Monster m;
		for(int j=0;j<2;j++){
			if(j==0)t=team1;
			else t=team2;
			for(int i2=0;i2<t;i2++){
				if(mon[j][i2].owner==m1.owner||mon[j][i2].hp==0) continue;
				m=mon[j][i2];
				D=DIS(m1.x,m.x)+DIS(m1.y,m.y);
				if(D>3) continue;
				damage2=set_damage2(1*m1.real_lv+2,m1,m);
				m.hp=Math.max(0,m.hp-damage2);
				paint.setColor(Color.BLACK);
				canvas2.drawText("-"+damage2, mon[j][i2].x*46+46-16, mon[j][i2].y*46+43-3, paint);
				paint.setColor(Color.RED);
				canvas2.drawText("-"+damage2, mon[j][i2].x*46+46-17, mon[j][i2].y*46+43-3, paint);
				exp+=set_exp_sum(m1,m);
				m.add_buff(56, 1);
			}
		}
		repain2();
		MSF("all");
		wait(500);
		g_card.eraseColor(Color.TRANSPARENT);
		repain();	
		init_gcard2();
		add_exp(m1,exp,true);
	}
	/**
	 * Buff 3 lets the side whose turn it is command the target and see from it, for (level
	 * difference)/2 + 1 turns, kept within 1 to 5; its action flags are cleared so it can act at
	 * once. Example: level 7 on level 2 gives 3 turns.
	 */
	void skill_3(Monster m1, Monster m2){
		paint_card(m1,m2);
		prepare2(true);
		S_pic[0]=large(BitmapFactory.decodeResource(getResources(), R.drawable.skill3_1),40,40);
		// the picture circles the card, drawn behind it on the far side
		for(int i=0;i<10;i++){
			if(Math.cos(i*6.28/10)>0){
				paint_card2();
				double x=360+90*Math.sin(i*6.28/10);
				double y=360-i*20;
				canvas4.drawBitmap(S_pic[0],(int)(x),(int)(y),paint);
			}
			else{
				double x=360+90*Math.sin(i*6.28/10);
				double y=360-i*20;
				canvas4.drawBitmap(S_pic[0],(int)(x),(int)(y),paint);
				paint_card2();
			}
			repain3();
			wait(30);
		}
		paint_word(3,true);
		paint_card2();
		repain3();
		MSF("all");
		int time=(m1.real_lv-m2.real_lv)/2+1;
		time=Math.min(5,time);
		time=Math.max(1,time);
		M_tar.add_buff(3,time);
		set_see();
		wait(500);
		M_tar.M=false;
		M_tar.F=false;
		M_tar.S=false;
	}
	void skill_4(Monster m1,int x,int y){
		// Teleport: the card slides away and the caster moves to (x, y) through move; only the
		// skill flag is set.
		set_card1(m1);
		prepare1();
		paint_card1();
		for(int i=0;i<4;i++){
			card1=draw_card(m1,125-i*40,200);
			g_card.eraseColor(Color.TRANSPARENT);
			canvas4.drawBitmap(card1,190+i*20,160,paint);
			repain3();
			wait(30);
		}
		for(int i=0;i<7;i++){
			g_card.eraseColor(Color.TRANSPARENT);
			canvas4.drawBitmap(card1,250,160-i*20,paint);
			repain3();
			wait(30);
		}
		g_card.eraseColor(Color.TRANSPARENT);
		repain3();
		move(M_now,x,y);
		set_see();
		wait(500);
		MSF("skill");
	}
	void skill_5(Monster m1){
		// Buff 5 for 5 turns, under which check_enem skips enemy zones, so moves no longer have to
		// stop next to enemies.
		set_card1(m1);
		prepare1();
		paint_card1();
		for(int i=0;i<8;i++){
			for(int j=0;j<8;j++){
				if(j%4==0)paint.setARGB(255, 220,160,160);
				else paint.setARGB(255, 100,150,220);
				double x=250+40*Math.sin((i+j)*6.28/8);
				double y=220+40*Math.cos((i+j)*6.28/8);
				double x2=250+90*Math.sin((i+j)*6.28/8);
				double y2=220+90*Math.cos((i+j)*6.28/8);
				draw_line(x,y,x2,y2,3);
			}
			repain3();
			wait(30);
		}
		paint_word(5,false);
		paint_card1();
		repain3();
		M_tar.add_buff(5,5);
		wait(500);
		MSF("skill");
	}
	void skill_42(Monster m1,Monster m2,int color){
		// Instant kill: the target's hp becomes 0 and the caster takes its cell.
		set_card2(m1,m2);
		prepare1();
		paint_card1();
		for(int i=0;i<5;i++){
			paint.setARGB(255, color,color,color);
			canvas4.drawRect(190, 160, (205+i*25), 360, paint);
			repain3();
			wait(30);
		}
		for(int i=0;i<7;i++){
			g_card.eraseColor(Color.TRANSPARENT);
			paint.setARGB(255, color,color,color);
			canvas4.drawRect(190+i*10, 160+16*i, 315-10*i, 360-16*i, paint);
			repain3();
			wait(30);
		}
		g_card.eraseColor(Color.TRANSPARENT);
		for(int i=0;i<4;i++){
			g_card.eraseColor(Color.TRANSPARENT);
			canvas4.drawBitmap(card2,10+50*i,160,paint);
			repain3();
			wait(30);
		}
		// the target card splits in two halves that fade out
		for(int i=0;i<13;i+=2){
			int y=40+i*10;
			g_card.eraseColor(Color.TRANSPARENT);
			if (i>5){
				tmp=Bitmap.createBitmap(card2,0,0,62,200);
				paint.setARGB(240-i*20,0,0,0);
				canvas4.drawBitmap(tmp, 190-i*10,160,paint);
				tmp=Bitmap.createBitmap(card2,63,0,62,200);
				canvas4.drawBitmap(tmp, 252+10*i,160,paint);
				paint.setARGB(255, color,color,color);
			}
			else canvas4.drawBitmap(card2, 190,160,paint);
			paint.setARGB(255, color,color,color);
			canvas4.drawRect(250-5*i, y, 255+5*i, y+8+15*i, paint);
			repain3();
			wait(30);
		}
		for(int i=0;i<5;i++){
			tmp=Bitmap.createBitmap(card1,0,0,25+25*i,200);
			canvas4.drawBitmap(tmp, 190,160,paint);
			repain3();
			wait(30);
		}
		m2.hp=0;
		m1.x=m2.x;
		m1.y=m2.y;
		MSF("all");
		set_see();
		wait(500);
	}
	void skill_37(Monster m1){
		// Buff 37 for 3 turns: set_damage doubles the next plain attack and removes it.
		set_card1(m1);
		prepare1();
		paint_card1();
		for(int i=0;i<5;i++){
			paint_card1();
			paint.setARGB(255, 255-i*30,255,0);
			int x=250,y=220;
			draw_rect(x,y,100-i*20,10);
			repain3();
			wait(30);
		}
		paint_word(37,false);
		paint_card1();
		repain3();
		M_tar.add_buff(37,3);
		wait(500);
		MSF("skill");
	}
	void skill_25(Monster m1){
		// Buff 25 for 5 turns: next_turn restores 40% of hp_max at the end of each of the owner's
		// turns, 20 for hp_max 50.
		int x[]=new int[3];
		int y[]=new int[3];
		S_pic[0]=large(BitmapFactory.decodeResource(getResources(), R.drawable.skill25), 60, 60);
		S_pic[1]=large(BitmapFactory.decodeResource(getResources(), R.drawable.skill1), 40, 40);
		S_pic[2]=large(BitmapFactory.decodeResource(getResources(), R.drawable.skill1), 60, 60);
		set_card1(m1);
		prepare1();
		paint_card1();
		for(int i=0;i<6;i++){
			tmp=Bitmap.createBitmap(S_pic[0],0,0,10+10*i,60);
			canvas4.drawBitmap(tmp,220,110,paint);
			repain3();
			wait(60);
		}
		wait(200);
		// small then large pictures at random spots on the card
		for(int i=0;i<3;i++){
			paint_card1();
			for(int j=0;j<3;j++){
				x[j]=(int)(Math.random()*(250-130))+190;
				y[j]=(int)(Math.random()*(280-160))+180;
				canvas4.drawBitmap(S_pic[1],x[j]-20,y[j]-20,paint);
			}
			repain3();
			wait(30);
			for(int j=0;j<3;j++){
				canvas4.drawBitmap(S_pic[2],x[j]-30,y[j]-30,paint);
			}
			repain3();
			wait(30);
		}
		wait(300);
		paint_card1();
		repain3();
		M_tar.add_buff(25,5);
		wait(500);
		MSF("all");
	}
	void skill_6(Monster m1, Monster m2,int lv){
		// Damage real_lv*(lv+1)+lv+2 through set_damage2 (13 at real_lv 5 and lv 1), then buff 6
		// with value real_lv for 2 turns, which next_turn subtracts each turn without taking hp
		// below 1.
		paint_card(m1,m2);
		prepare2(true);
		int x1,y1,r;
		for(int i=0;i<6;i++){
			paint_card2();
			x1=140+i*40;
			y1=220;
			for(int j=3;j>=1;j--){
				paint.setARGB(255,180-j*20, 250-j*20, 220-j*20);
				RectF rf1=new RectF(x1-j*10,y1-j*10,x1+j*10,y1+j*10);
				canvas4.drawOval(rf1, paint);
			}
			repain3();
			wait(30);
		}
		for(int i=0;i<5;i++){
			paint_card2();
			for(int j=0;j<8;j++){
				x1=(int)(360+i*20*Math.cos(j*6.28/8));
				y1=(int)(220-i*20*Math.sin(j*6.28/8));
				r=15;
				paint.setARGB(255,140, 200, 160);
				RectF rf1=new RectF(x1-r,y1-r,x1+r,y1+r);
				canvas4.drawOval(rf1, paint);
			}
			repain3();
			wait(30);
		}
		int damage=set_damage2(M_now.real_lv*(lv+1)+lv+2,M_now,M_tar);
		M_tar.hp=Math.max(M_tar.hp-damage, 0);
		set_card2(m1,m2);
		paint_card2();
		draw_damage(true,damage);
		repain3();
		wait(500);
		paint_word(6,true);
		paint_card2();
		repain3();
		M_tar.add_buff(6,2,M_now.real_lv);
		wait(500);
		MSF("all");
	}

	/**
	 * Down, right, up, left; skill_71_1 uses them to step around a taken cell.
	 */
	int[] dirX={0,1,0,-1};
	int[] dirY={1,0,-1,0};

	void skill_46(Monster m1,Monster m2,int lv){
		// Plain-attack damage plus buff 22 for one turn; the picture arcs along |i-5|*15+130.
		for(int i=0;i<3;i++){
			S_pic[i]=large(BitmapFactory.decodeResource(getResources(),R.drawable.skill46),80, 80);
			S_pic[i]=rotate(S_pic[i],i*120);
		}
		S_pic[3]=large(BitmapFactory.decodeResource(getResources(),R.drawable.skill23_2),120, 120);
		paint_card(m1,m2);		
		prepare2(true);
		for(int i=0;i<12;i+=2){
			paint_card2();
			int x2=i*20+140;
			int y2=(int)(DIS(i-5)*15)+130;
			canvas4.drawBitmap(S_pic[i%3],x2-40, y2-40,paint);
			repain3();
			wait(30);
		}
		canvas4.drawBitmap(S_pic[3],300, 180,paint);
		canvas4.drawBitmap(S_pic[0],320, 200,paint);
		repain3();
		wait(300);
		int damage=set_damage(M_now,M_tar,0);
		M_tar.hp=Math.max(M_tar.hp-damage,0);
		set_card2(m1,m2);
		paint_card2();

		draw_damage(true,damage);
		repain3();
		wait(500);
		paint_card2();
		repain3();

		M_tar.add_buff(22,1);
		wait(500);
		MSF("all");
	}

	void skill_38(Monster m1, Monster m2){
		// Damage real_lv*5+5 through set_damage2.
		paint_card(m1, m2);
		prepare2(true);
		for(int i=0;i<8;i++){
			paint_card2();
			paint.setARGB(255,150,0,0);
			int r=10;
			for(int j=0;j<4;j++){
				for(int k=0;k<4;k++){
					int t=3-(i+j)%3;
					int t2=j+k*3;
					double x1=140+t*30*Math.cos(t2*6.28/12);
					double y1=220-t*30*Math.sin(t2*6.28/12);
					RectF rf=new RectF((int)x1-r,(int)y1-r,(int)x1+r,(int)y1+r);
					canvas4.drawOval(rf,paint);
				}
			}
			paint.setARGB(255,150-i*10,0,0);
			r=i*4;
			double x1=140;
			double y1=220;
			RectF rf=new RectF((int)x1-r,(int)y1-r,(int)x1+r,(int)y1+r);
			canvas4.drawOval(rf,paint);
			repain3();
			wait(200);
		}

		for(int i=0;i<6;i++){
			paint_card2();
			int x2=i*40+160;
			int y2=220;
			for(int j=3;j>=1;j--){
				paint.setARGB(255,0,0,0);
				RectF rf=new RectF(x2-j*10,y2-j*10,x2+j*10,y2+j*10);
				canvas4.drawOval(rf,paint);
			}
			repain3();
			wait(30);
		}

		for(int i=0;i<6;i++){

			int r=i*30+30;
			double x1=360;
			double y1=220;
			paint.setARGB(255,0,0,0);
			RectF rf=new RectF((int)x1-r,(int)y1-r,(int)x1+r,(int)y1+r);
			canvas4.drawOval(rf,paint);
			repain3();
			wait(30);
		}
		int damage=set_damage2(M_now.real_lv*5+5,M_now,M_tar);
		M_tar.hp=Math.max(M_tar.hp-damage,0);
		set_card2(m1,m2);
		paint_card2();
		draw_damage(true,damage);
		repain3();
		wait(500);
		paint_word(6,true);
		
		paint_card2();
		repain3();
		wait(500);
		MSF("all");
	}

	void skill_39(Monster m1, Monster m2, int lv) {
		// Buff 39 for 5 turns with value real_lv+2+lv*10, 1.2 times for star 7.
		int cure=M_now.real_lv+2+lv*10;
		if(m1.star==7)cure*=1.2;
		paint_card(m1, m2);
		prepare2(true);
		for(int i=4;i>0;i--){
			paint_card2();
			for(int j=0;j<6;j++){
				double x1=360+i*40*Math.cos((j*3+i)*6.28/18);
				double y1=220-i*40*Math.sin((j*3+i)*6.28/18);
				for(int k=2;k>=1;k--){
					int r=k*4+4;
					paint.setARGB(255,270-k*50,270-k*80,255);
					RectF rf=new RectF((int)x1-r,(int)y1-r,(int)x1+r,(int)y1+r);
					canvas4.drawOval(rf,paint);
				}
			}
			repain3();
			wait(30);
		}
		for(int i=0;i<3;i++){
			paint_card2();
			paint.setARGB(255,i*10+150,150,255);
			double x1=360;
			double y1=220;

			draw_rect((int)x1, (int)y1, i*40, 10);
			repain3();
			wait(30);
		}
		M_tar.add_buff(39,5,cure);
		M_tar.use_buff();

		set_card2(m1,m2);
		paint_card2();
		repain3();
		wait(500);
		paint_word(6,true);
		paint_card2();
		repain3();
		wait(500);
		MSF("all");
	}
	void skill_61(Monster m1, Monster m2, int lv){
		// Buff 61 for 5 turns with value real_lv+2, which set_damage2 adds to the holder's skill
		// damage.
		int sum=0;
		double x1=360;
		double y1=220;
		int cure=M_now.real_lv+2;
		if(m1.star==7)cure*=1.2;
		paint_card(m1, m2);
		prepare2(true);
		for(int i=9;i>0;i--){
			paint_card2();
			sum++;
			// Every fifth frame the radius jumps back up two steps, so the rings pulse as they
			// shrink.
			if(sum%5==2)i+=2;
			int r=i*8+10;
			paint.setARGB(155,120,120,255);
			RectF rf=new RectF((int)x1-r,(int)y1-r,(int)x1+r,(int)y1+r);
			canvas4.drawOval(rf,paint);
			r=i*6+5;
			paint.setARGB(200,0,0,255);
			RectF rf1=new RectF((int)x1-r,(int)y1-r,(int)x1+r,(int)y1+r);
			canvas4.drawOval(rf1,paint);
			repain3();
			wait(30);
		}

		M_tar.add_buff(61,5,cure);
		M_tar.use_buff();

		set_card2(m1,m2);
		paint_card2();
		repain3();
		wait(500);
		paint_word(6,true);
		paint_card2();
		repain3();
		wait(500);
		MSF("all");
	}

	void skill_7(Monster m1,int x,int y){
		// Places a type 7 trap at (x, y) worth real_lv*2+3 damage, in the caster's slot.
		int x1[]=new int[5];
		int y1[]=new int[5];
		set_card1(m1);
		prepare1();
		paint_card1();

		for(int i=0;i<5;i++){
			x1[i]=(int)(252+60*Math.cos(1.57+i*6.28/5));
			y1[i]=(int)(300-30*Math.sin(1.57+i*6.28/5));
		}
		for(int i=0;i<4;i++){
			g_card.eraseColor(0);
			canvas4.drawBitmap(card1,190+i*80,160,paint);
			repain3();
			wait(30);

		}
		for(int i=0;i<5;i++){
			for(int j=3;j>=1;j--){
				paint.setARGB(255,355-j*100,355-j*100,0);
				RectF rf=new RectF(x1[i]-j*5,y1[i]-j*2,x1[i]+j*5,y1[i]+j*2);
				canvas4.drawOval(rf,paint);
			}
			repain3();
			wait(100);
		}

		for(int i=0;i<30;i++){
			paint.setARGB(200-i*6,i*8,i*8,0);
			for(int j=0;j<5;j++)
			{
				int t=j%5,t2=(j+1)%5;
				draw_line(x1[t],y1[t]-i,x1[t2],y1[t2]-i,2);
			}
			if(i%5==4)	{
				repain3();
				wait(30);
			}

		}

		repain3();
		S_P[M_now.num]=new Skill_point(x,y,7,M_now.owner,M_now.real_lv*2+3);
		wait(300);
		MSF("all");
	}

	void skill_71(Monster m1,int x,int y){
		// Places a type 71 trap worth real_lv*3+4; stepping on it deals damage and relocates the
		// victim through skill_71_1.
		int x1=252;
		int y1=300;

		set_card1(m1);
		prepare1();
		paint_card1();

		for(int i=0;i<4;i++){
			g_card.eraseColor(0);
			canvas4.drawBitmap(card1,190+i*80,160,paint);
			repain3();
			wait(30);
		}
		for(int i=0;i<5;i++){
            int r1=120-i*20;
            int r2=60-i*10;
			paint.setARGB(255,255-i*40,255-i*20,255);
			RectF rf=new RectF(x1-r1,y1-r2,x1+r1,y1+r2);
			canvas4.drawOval(rf,paint);
			repain3();
			wait(100);
		}
        int r1=120;
        int r2=60;
		for(int i=0;i<30;i++){
			paint.setARGB(150-i*5,255-i*4,255-i*2,255);
			y1=300-i*3;
			for(int j=0;j<5;j++)
			{
				RectF rf=new RectF(x1-r1,y1-r2,x1+r1,y1+r2);
				canvas4.drawOval(rf,paint);
			}
			if(i%5==4)	{
				repain3();
				wait(30);
			}

		}

		repain3();
		S_P[M_now.num]=new Skill_point(x,y,71,M_now.owner,M_now.real_lv*3+4);
		wait(300);
		MSF("all");
	}

	void skill_7_1(Monster m1,int damage){
		// Trap 7 going off on M_now: damage, then buff 7 for 2 turns.
		int x1[]=new int[5];
		int y1[]=new int[5];
		init_gcard();
		set_card1(m1);

		for(int i=0;i<5;i++){
			x1[i]=(int)(252+60*Math.cos(1.57+i*6.28/5));
			y1[i]=(int)(300-30*Math.sin(1.57+i*6.28/5));
		}
		for(int i=0;i<8;i++){
			g_card.eraseColor(0);
			canvas4.drawBitmap(card1,190,i*20+20,paint);
			repain3();
			wait(30);
		}


		for(int i=0;i<30;i++){
			paint.setARGB(200-i*6,i*8,i*8,0);
			for(int j=0;j<5;j++)
			{
				int t=j%5,t2=(j+1)%5;
				draw_line(x1[t],y1[t]-i*3,x1[t2],y1[t2]-i*3,2);
			}
			if(i%5==4)	{
				repain3();
				wait(30);
			}

		}
		draw_damage1(damage);
		repain3();
		wait(500);
		paint_word(7,false);
		M_now.hp=Math.max(M_now.hp-damage,0);
		M_now.add_buff(7,2);
		M_now.use_buff();
		set_card1(m1);

		paint_card1();
		repain3();
		wait(300);
		free_gcard();
	}
	void skill_71_1(Monster m1,int damage,Skill_point sp){
		// Trap 71 going off: damage to M_now, then m1 moves to another free, reachable cell with
		// all its actions used up.
		int x1=252;
        int r1=120;
        int r2=60;
		init_gcard();
		set_card1(m1);

		for(int i=0;i<8;i++){
			g_card.eraseColor(0);
			canvas4.drawBitmap(card1,190,i*20+20,paint);
			repain3();
			wait(30);
		}

		for(int i=0;i<30;i++){
			paint.setARGB(90-i*3,255-i*4,255-i*2,255);
			int y1=330-i*3;
			for(int j=0;j<5;j++)
			{
				RectF rf=new RectF(x1-r1,y1-r2,x1+r1,y1+r2);
				canvas4.drawOval(rf,paint);
			}
			if(i%5==4)	{
				repain3();
				wait(30);
			}

		}
		for(int i=0;i<4;i++){
			card1=draw_card(m1,125-i*40,200);
			g_card.eraseColor(0);
			canvas4.drawBitmap(card1,190+i*20,160,paint);
			repain3();
			wait(30);
		}
		for(int i=0;i<2;i++){

			g_card.eraseColor(0);
			canvas4.drawBitmap(card1,250,160-i*50,paint);
			repain3();
			wait(30);
		}

		draw_damage1(damage);
		repain3();
		wait(500);

		M_now.hp=Math.max(M_now.hp-damage,0);

		// move the monster to a pseudo-random free cell derived from the skill point
		int x=sp.x,y=sp.y;
		boolean ok=false;

		// The loop ends when a cell passes both all_same_point and C_move==1. Each pass feeds the
		// previous x and y back in; with w_m=9 and sp.x=2, x becomes (4+6+5)%9=6. The hash soon
		// cycles through a few cells, so after w_m*h_m passes every cell is tried in turn, and
		// with none free m1 stays where it is.
		int n=0;
		while(!ok){
			if(n<w_m*h_m){
				x=(x*x+3*x+5)%w_m;
				y=(y*y-y+5)%h_m;
			}
			else if(n<2*w_m*h_m){
				x=n%w_m;
				y=n/w_m%h_m;
			}
			else{
				x=m1.x;
				y=m1.y;
				break;
			}
			n++;
			if(all_same_point(x,y)&&C_move[x][y]==1)
				ok=true;
			else
				ok=false;
			if(!ok)
			{
				for(int i=0;i<4;i++)
				{
					x=x+dirX[i];
					y=y+dirY[i];
					if(!(x<w_m&&y<h_m&&all_same_point(x,y)&&C_move[x][y]==1))
						ok=false;
					else
					{
						ok=true;
						break;

					}
				}
			}
		}

		m1.x=x;
		m1.y=y;
		m1.F=true;
		m1.M=true;
		m1.S=true;
	}

	void skill_16(Monster m1, int x, int y){
		// Places a type 16 trap worth real_lv*3+4 with a blue version of the skill_7 animation.
		int x1[] = new int[5];
		int y1[] = new int[5];
		set_card1(m1);
		prepare1();
		paint_card1();
		for(int i=0;i<5;i++){
			x1[i]=(int)(252+60*Math.cos(1.57+i*6.28/5));
			y1[i]=(int)(300-30*Math.sin(1.57+i*6.28/5));
		}
		for(int i=0;i<4;i++){
			g_card.eraseColor(0);
			canvas4.drawBitmap(card1,190+i*80,160,paint);
			repain3();
			wait(30);

		}
		for(int i=0;i<5;i++){
			for(int j=3;j>=1;j--){
				paint.setARGB(255,0,205-j*50,355-j*100);
				RectF rf=new RectF(x1[i]-j*5,y1[i]-j*2,x1[i]+j*5,y1[i]+j*2);
				canvas4.drawOval(rf,paint);
			}
			repain3();
			wait(100);
		}

		for(int i=0;i<30;i++){
			paint.setARGB(200-i*6,0,i*3,i*8);
			for(int j=0;j<5;j++)
			{
				int t=j%5,t2=(j+1)%5;
				draw_line(x1[t],y1[t]-i,x1[t2],y1[t2]-i,2);
			}
			if(i%5==4)	{
				repain3();
				wait(30);
			}

		}
		repain3();
		S_P[M_now.num]=new Skill_point(x,y,16,M_now.owner,M_now.real_lv*3+4);
		wait(300);
		MSF("all");
	}

	void skill_16_1(Monster m1,int damage){
		// Trap 16 going off on M_now: damage, then buff 16 for 2 turns.
		int x1[]=new int[5];
		int y1[]=new int[5];
		init_gcard();
		set_card1(m1);
		for(int i=0;i<5;i++){
			x1[i]=(int)(252+60*Math.cos(1.57+i*6.28/5));
			y1[i]=(int)(300-30*Math.sin(1.57+i*6.28/5));
		}
		for(int i=0;i<8;i++){
			g_card.eraseColor(0);
			canvas4.drawBitmap(card1,190,i*20+20,paint);
			repain3();
			wait(30);
		}

		for(int i=0;i<30;i++){
			paint.setARGB(200-i*6,0,i*3,i*8);
			for(int j=0;j<5;j++)
			{
				int t=j%5,t2=(j+1)%5;
				draw_line(x1[t],y1[t]-i*3,x1[t2],y1[t2]-i*3,2);
			}
			if(i%5==4)	{
				repain3();
				wait(30);
			}

		}
		draw_damage1(damage);
		repain3();
		wait(500);
		paint_word(16,false);
		M_now.hp=Math.max(M_now.hp-damage,0);
		M_now.add_buff(16,2);
		M_now.use_buff();
		set_card1(m1);

		paint_card1();
		repain3();
		wait(300);
		free_gcard();
	}

	void skill_8(Monster m1,Monster m2,int lv){
		// Damage real_lv*(lv+1)+lv+2 through set_damage2, then buff 8 for 3 turns.
		paint_card(m1,m2);
		prepare2(true);
		for(int i=0;i<4;i++){
			for(int j=0;j<3;j++){
				double x1=360+120*Math.cos((j*4+i)*6.28/12);
				double y1=220-120*Math.sin((j*4+i)*6.28/12);
				paint.setColor(-1);
				RectF rf=new RectF((int)x1-15,(int)y1-15,(int)x1+15,(int)y1+15);
				canvas4.drawOval(rf,paint);
				paint.setARGB(255,200,200,250);
				RectF rf1=new RectF((int)x1-15,(int)y1-15,(int)x1+10,(int)y1+10);
				canvas4.drawOval(rf1,paint);

			}
			repain3();
			wait(100);
		}

		for(int i=0;i<5;i++){
			paint_card2();
			for(int j=0;j<12;j++){
				double x1=360+(120-i*30)*Math.cos(j*6.28/12);
				double y1=220-(120-i*30)*Math.sin(j*6.28/12);
				paint.setColor(-1);
				RectF rf=new RectF((int)x1-15,(int)y1-15,(int)x1+15,(int)y1+15);
				canvas4.drawOval(rf,paint);
				paint.setARGB(255,200,200,250);
				RectF rf1=new RectF((int)x1-15,(int)y1-15,(int)x1+10,(int)y1+10);
				canvas4.drawOval(rf1,paint);

			}
			repain3();
			wait(50);
		}
		int damage=set_damage2(M_now.real_lv*(lv+1)+lv+2,M_now,M_tar);
		M_tar.hp=Math.max(M_tar.hp-damage,0);

		set_card2(m1,m2);
		paint_card2();
		draw_damage(true,damage);
		repain3();
		wait(500);
		paint_word(8,true);
		paint_card2();
		repain3();
		M_tar.add_buff(8,3);
		wait(500);
		MSF("all");
	}

	void skill_73(Monster m1,Monster m2,int lv){
		// Same damage formula as skill_8, then buff 73 for 3 turns.
		paint_card(m1,m2);
		prepare2(true);
		double x1=140;
		double y1=220;
		int r;
		for(int i=0;i<4;i++){
			r=i*40+50;
			RectF rf=new RectF((int)x1-r,(int)y1-r,(int)x1+r,(int)y1+r);
			paint.setARGB(200,255,255,255);
			canvas4.drawOval(rf,paint);
			repain3();
			wait(100);
		}

		x1=360;
		for(int i=0;i<4;i++){
			paint_card2();
			r=170-i*40;
			RectF rf=new RectF((int)x1-r,(int)y1-r,(int)x1+r,(int)y1+r);
			paint.setARGB(200,255,255,255);
			canvas4.drawOval(rf,paint);
			repain3();
			wait(100);
		}
		int damage=set_damage2(M_now.real_lv*(lv+1)+lv+2,M_now,M_tar);
		M_tar.hp=Math.max(M_tar.hp-damage,0);
		set_card2(m1,m2);
		paint_card2();
		draw_damage(true,damage);

		repain3();
		wait(500);
		paint_card2();
		repain3();
		M_tar.add_buff(73,3);
		wait(500);
		MSF("all");
	}



	//50:ライジングスタイル
	void skill_50(Monster m1,Monster m2){
		// Buff 50 for 5 turns with value 2*real_lv+3, which set_damage2 subtracts from skill
		// damage taken; real_lv 5 blocks 13.
		paint_card(m1,m2);
		prepare2(true);
		int cure = m1.real_lv*2+3;
		if(m1.star==7)cure*=1.2;
		int r;
		for(int j=0;j<9;j++){
			paint_card2();
			for(int i=0;i<6;i++){
				int c=(i)%2;
				paint.setARGB(255,255*c,255*c,255*c);
				double dx = 360+(j*20+30)*Math.cos((i*3+j)*6.28/18);
				double dy = 220-(j*20+30)*Math.sin((i*3+j)*6.28/18);
				r = 10+j*5;
				draw_rect((int)dx,(int)dy,r,10);
			}
			repain3();
			wait(30);
		}
		M_tar.add_buff(50, 5, cure);
		M_tar.use_buff();
		set_card2(m1,m2);
		paint_card2();
		repain3();
		wait(500);

		MSF("all");

	}


	//11:ポラリスカーテン
	void skill_11(Monster m1,Monster m2,int lv){
		// Buff 11 for 5 turns with value lv*10-8+real_lv: 7 at real_lv 5 and lv 1, 17 at lv 2.
		int cure = lv*10-8 + m1.real_lv;
		if(m1.star==7)cure*=1.2;
		int r;
		paint_card(m1,m2);
		prepare2(true);
		for(int i=0;i<3;i++){
			for(int j=0;j<3;j++){
				paint_card2();
				paint.setARGB(255, 255, 255-j*120,255-j*30);
				double dx = 360+80*Math.cos(i*6.28/3);
				double dy = 220-80*Math.sin(i*6.28/3);
				r = 20+30*j;
				draw_rect((int)dx,(int)dy,r,10);
				repain3();
				wait(30);
			}
		}
		M_tar.add_buff(11, 5, cure);
		M_tar.use_buff();
		set_card2(m1,m2);
		paint_card2();
		repain3();
		wait(500);

		MSF("all");
	}

	//10:ステータス再振り分け
	void skill_10(Monster m1,int lv){
		// Rerolls m1's stats: the values 6 down to 1 are dealt at random to atk, def, move, see,
		// hp and range, each stat taking one value within its cap in less, and attack, defence and
		// hp are then multiplied by real_lv. Online, the rolled values are sent so the opponent
		// applies the same result.
		int h_max = m1.hp_max;
		int h_now = m1.hp;
		int[] less={5,4,5,6,6,4};
		int[] check = new int[6];
		for(int i=6;i>=1;i--){
			//ランダムな項目に振り分け
			int x = (int) (6*Math.random());
			// A rejected pick undoes the loop's decrement and retries the same value. The caps (5,
			// 4, 5, 6, 6, 4) force the 6 onto see or hp, and each later value still has a stat
			// able to take it, so the loop ends.
			if(check[x]==0&&i<=less[x])check[x]=i;
			else i++;
		}
		if(AI_Game==false){
			String ss = "game/skill/"+M_now.num;
			for(int i=0;i<6;i++){
				ss+="/"+check[i];
			}
			lis.put(ss);
		}
		set_card1(m1);
		prepare1();
		paint_card1();
		//ステータスの名称をペイントする
		for(int i=0;i<6;i++){
			paint.setColor(Color.BLACK);
			paint.setTextSize(30);

			if(i==0)canvas4.drawText("A:LV*", 200, 200+i*30, paint);
			else if(i==1)canvas4.drawText("D:LV*", 200, 200+i*30, paint);
			else if(i==2)canvas4.drawText("M:", 200, 200+i*30, paint);
			else if(i==3)canvas4.drawText("S:", 200, 200+i*30, paint);
			else if(i==4)canvas4.drawText("H:LV*", 200, 200+i*30, paint);
			else if(i==5)canvas4.drawText("R:", 200, 200+i*30, paint);
		}
		repain3();
		for(int i=0;i<6;i++){
			paint.setColor(Color.BLACK);
			paint.setTextSize(30);
			for(int j=0;j<6;j++){
				if(check[j]==(i+1)){
					// At lv 2 any 1 or 2 is raised to 3.
					if(lv==2&&check[j]<=2){
						canvas4.drawText("3", 200+90, 200+j*30, paint);
						check[j]=3;
					}

					else canvas4.drawText(""+check[j], 200+90, 200+j*30, paint);
				}
			}
			repain3();
			wait(300);
		}

		m1.atk = m1.real_lv*check[0];
		m1.def = m1.real_lv*check[1]; 
		m1.move = check[2];
		m1.see = check[3];
		m1.hp_max = m1.real_lv*check[4]; 
		m1.range1 = check[5];
		m1.range2 = check[5];
		// A higher hp_max raises hp by the same amount; a lower one only trims hp above it.
		// Example: real_lv 5 with 6 for hp gives hp_max 30, so from max 25 and hp 20, hp becomes
		// 25.
		if(m1.hp_max>h_max)m1.hp+=(m1.hp_max-h_max);
		else if(m1.hp_max<h_now)m1.hp = m1.hp_max;
		paint_card1();
		set_see();
		repain3();
		wait(500);
		MSF("all");
	}


	//10:ステータス再振り分け(振り分け済みの値を使う)
	void skill_10(Monster m1,int lv,int[] check){
		// Applies stat values rolled on the other device; when lv is 2 the passed array is changed
		// in place.
		int h_max = m1.hp_max;
		int h_now = m1.hp;
		int[] less={5,4,5,6,6,4};
		set_card1(m1);
		prepare1();
		paint_card1();
		//ステータスの名称をペイントする
		for(int i=0;i<6;i++){
			paint.setColor(Color.BLACK);
			paint.setTextSize(30);

			if(i==0)canvas4.drawText("A:LV*", 200, 200+i*30, paint);
			else if(i==1)canvas4.drawText("D:LV*", 200, 200+i*30, paint);
			else if(i==2)canvas4.drawText("M:", 200, 200+i*30, paint);
			else if(i==3)canvas4.drawText("S:", 200, 200+i*30, paint);
			else if(i==4)canvas4.drawText("H:LV*", 200, 200+i*30, paint);
			else if(i==5)canvas4.drawText("R:", 200, 200+i*30, paint);
		}
		repain3();
		for(int i=0;i<6;i++){
			paint.setColor(Color.BLACK);
			paint.setTextSize(30);
			for(int j=0;j<6;j++){
				if(check[j]==(i+1)){
					if(lv==2&&check[j]<=2){
						canvas4.drawText("3", 200+90, 200+j*30, paint);
						check[j]=3;
					}

					else canvas4.drawText(""+check[j], 200+90, 200+j*30, paint);
				}
			}
			repain3();
			wait(300);
		}

		m1.atk = m1.real_lv*check[0];
		m1.def = m1.real_lv*check[1]; 
		m1.move = check[2];
		m1.see = check[3];
		m1.hp_max = m1.real_lv*check[4]; 
		m1.range1 = check[5];
		m1.range2 = check[5];
		if(m1.hp_max>h_max)m1.hp+=(m1.hp_max-h_max);
		else if(m1.hp_max<h_now)m1.hp = m1.hp_max;
		paint_card1();
		set_see();
		repain3();
		wait(500);
		MSF("all");
	}



	//9:呪力《カース》
	void skill_9(Monster m1){
		// Buff 9 for 3 turns: set_damage2 cuts skill damage taken by the holder to 70%.
		set_card1(m1);
		prepare1();
		paint_card1();
		for(int i=0;i<5;i++){
			S_pic[i] = large(BitmapFactory.decodeResource(getResources(), R.drawable.skill13), i*24+60, i*32+80);
		}
		set_card1(m1);
		prepare1();
		paint_card1();
		double x1;
		double y1;
		for(int i=0;i<5;i++){
			x1 = 220-i*12;
			y1 = 180-i*16;
			paint_card1();
			paint.setARGB(255-i*60, 255,255,255);
			canvas4.drawBitmap(S_pic[i], (int)x1, (int)y1, paint);
			paint.setARGB(255, 255,255,255);
			repain3();
			wait(60);
		}
		paint_word(9,false);


		paint_card1();
		repain3();
		M_tar.add_buff(9,3);
		M_tar.use_buff();
		wait(500);

		MSF("all");

	}



	//24:メテオラディバイダ
	void skill_24(Monster m1,Monster m2,int lv){
		// Meteor animation, then plain-attack damage times 1.3.
		paint_card(m1,m2);
		prepare2(true);
		S_pic[0] = large(BitmapFactory.decodeResource(getResources(), R.drawable.skill24_3), 60, 60);
		S_pic[1] = large(BitmapFactory.decodeResource(getResources(), R.drawable.skill24_2), 120, 120);
		S_pic[2] = large(BitmapFactory.decodeResource(getResources(), R.drawable.skill24_1), 120, 120);

		double x1;
		double y1;
		for(int i=0;i<6;i++){
			x1 = 480-i*20;
			y1 = i*20+100;
			paint_card2();
			paint.setColor(Color.RED);
			canvas4.drawBitmap(S_pic[0], (int)x1-30, (int)y1-30, paint);
			repain3();
			wait(30);
		}
		x1 = 300;
		y1 = 140;
		canvas4.drawBitmap(S_pic[1], (int)x1, (int)y1, paint);
		repain3();
		wait(300);
		paint_card2();
		canvas4.drawBitmap(S_pic[2], (int)x1, (int)y1, paint);
		repain3();
		wait(300);

		int damage = set_damage(M_now,M_tar,0);

		damage = (int) (damage*1.3);


		M_tar.hp = Math.max(M_tar.hp-damage, 0);
		set_card2(m1,m2);
		paint_card2();
		draw_damage(true,damage);
		repain3();
		wait(500);
		paint_card2();
		repain3();
		wait(500);

		MSF("all");

	}

	//22:コロナス・フリーダム
	void skill_22(Monster m1,Monster m2,int lv){
		// Two star-shaped flashes, then plain-attack damage and buff 22 for one turn.
		paint_card(m1,m2);
		prepare2(true);
		double x1;
		double y1;
		double x2;
		double y2;
		double x3;
		double y3;

		for(double i=0;i<12;i++){
			paint.setARGB(255, 200,200,40);
			x1 = 400 + 30*Math.cos(i/12*6.28);
			y1 = 210 - 30*Math.sin(i/12*6.28);
			x2 = 400 + 60*Math.cos((2*i+1)/24*6.28);
			y2 = 210 - 60*Math.sin((2*i+1)/24*6.28);
			x3 = 400 + 60*Math.cos((1+i)/12*6.28);
			y3 = 210 - 60*Math.sin((1+i)/12*6.28);
			draw_line(x1,y1,x2,y2,2);
			draw_line(x3,y3,x2,y2,2);
		}
		repain3();
		wait(400);
		for(double i=0;i<12;i++){
			paint.setARGB(255, 150,150,0);
			x1 = 360 + 30*Math.cos(i/12*6.28);
			y1 = 220 - 30*Math.sin(i/12*6.28);
			x2 = 360 + 75*Math.cos((2*i+1)/24*6.28);
			y2 = 220 - 75*Math.sin((2*i+1)/24*6.28);
			x3 = 360 + 90*Math.cos((1+i)/12*6.28);
			y3 = 220 - 90*Math.sin((1+i)/12*6.28);
			draw_line(x1,y1,x2,y2,2);
			draw_line(x3,y3,x2,y2,2);
		}
		repain3();
		wait(500);
		int damage = set_damage(M_now,M_tar,0);
		M_tar.hp = Math.max(M_tar.hp-damage, 0);
		M_tar.add_buff(22,1);
		set_card2(m1,m2);
		paint_card2();
		draw_damage(true,damage);
		repain3();
		wait(500);
		paint_card2();
		repain3();
		wait(500);

		MSF("all");
	}

	//行動済みフラグを立てる(移動・スキル・攻撃)
	void MSF(String s){
		// M, S and F are the moved, skill and fight flags; paint_action draws a used action red
		// and check_act refuses it. "move" sets M and S, "skill" only S, anything else all three.
		if(s.equals("move")){
			M_now.M=true;
			M_now.S=true;
		}
		else if(s.equals("skill")){
			M_now.S=true;
		}
		else{
			M_now.M=true;
			M_now.S=true;
			M_now.F=true;
		}
	}

	void paint_word(int num,boolean enem){}

	/*--------------------------以下：可視化--------------------------------*/


	//指定マスにいる対象をM_tarにセットする
	boolean atk_enem(int x,int y,Monster m1){
		//相手にヒットするかどうかをboolean型で返す

		//敵か味方か
		for(int j=0;j<2;j++){
			int t;
			if(j==0)t=team1;
			else t=team2;
			for(int i=0;i<t;i++)
				if(mon[j][i].hp>0&&mon[j][i].x==x&&mon[j][i].y==y){
					// Monsters under buff 2 cannot be picked by either side.
					if(mon[j][i].check_buff(2)!=1){
						M_tar = mon[j][i];
						return true;
					}
				}
		}
		return false;
	}

	void check_atk(int x,int y,int r1,int r2){
		//距離r1～r2のマスに印を付ける
		for(int i=0;i<w_m;i++)
			for(int j=0;j<h_m;j++){
				// Manhattan distance from (x, y); the band r1 to r2 gets code 2.
				int r = DIS(j,x)+DIS(i,y);
				if(r >= r1&&r<=r2)atk[j][i]=2;
			}
	}
	/**
	 * Distance along one axis; callers add two of these for grid steps.
	 */
	int DIS(int x,int y){
		if(x>y)return x-y;
		else return y-x;
	}


	//攻撃範囲を描く
	void paint_atk(Monster t,Canvas canvas){
		// Resets atk and shades the cells between range1 and range2 steps from t; chose then
		// accepts only targets on those cells.
		Paint paint = new Paint();
		//半径指定でチェック
		for(int i=0;i<w_m;i++)
			for(int j=0;j<h_m;j++){
				atk[i][j]=1;
			}
		check_atk(t.x,t.y,t.range1,t.range2);


		//2なら塗る
		for(int i=0;i<w_m;i++)
			for(int j=0;j<h_m;j++){
				if(atk[j][i]==2){
					paint.setARGB(120, 200, 80, 200);
					paint.setStyle(Paint.Style.FILL);
					canvas.drawRect(20+j*(span+1), 20+i*(span+1), 20+span+j*(span+1)	,span+20+i*(span+1), 	paint);
				}
			}
	}

	//スキルの範囲指定
	void paint_skill(Monster t,Skill ski ){
		// Resets atk, marks the skill's cells (special shapes for type L, otherwise 0 to range
		// steps) and shades them. Type R highlights only the caster's cell, the cell chose expects
		// for it, and type B draws nothing.
		Paint paint = new Paint();
		for(int i=0;i<w_m;i++)
			for(int j=0;j<h_m;j++)atk[i][j]=1;
		//半径指定でチェック
		//範囲タイプによって図形が変わる
		if(ski.tar.equals("L")){
			if(ski.Num==42)check_ski42(t.x,t.y);
			else if(ski.Num==62)check_ski62(t.x,t.y);

			else if(ski.Num==76)check_ski76(t.x,t.y);
		}
		else{
			check_atk(t.x,t.y,0,ski.range);
		}
		paint.setStyle(Paint.Style.FILL);
		if(ski.tar.equals("E"))paint.setARGB(120, 200, 80, 200);
		else if(ski.tar.equals("S"))paint.setARGB(120, 220, 220, 150);
		else if(ski.tar.equals("O"))paint.setARGB(120, 220, 220, 150);
		else if(ski.tar.equals("A"))paint.setARGB(120, 220, 220, 150);
		else if(ski.tar.equals("P"))paint.setARGB(120, 250, 180, 0);
		else if(ski.tar.equals("N"))paint.setARGB(120, 250, 180, 0);
		else if(ski.tar.equals("L"))paint.setARGB(120, 200, 80, 200);
		else if(ski.tar.equals("R")){
			paint.setARGB(120, 220, 220, 150);
			canvas2.drawRect(20+t.x*(span+1), 20+t.y*(span+1), 20+span+t.x*(span+1)	,span+20+t.y*(span+1), 	paint);
			return;
		}
		else if(ski.tar.equals("C"))paint.setARGB(120, 220, 220, 150);
		else if(ski.tar.equals("B"))return;



		//2なら塗る
		for(int i=0;i<w_m;i++)
			for(int j=0;j<h_m;j++){
				if(atk[j][i]==2){
					canvas2.drawRect(20+j*(span+1), 20+i*(span+1), 20+span+j*(span+1)	,span+20+i*(span+1), 	paint);
				}
			}
	}
	//42:ジェミネスパラダイス
	void check_ski42(int x,int y){
		//4方向の隣接マスが空いていれば、その両斜めを攻撃範囲にする
		//0:右
		//1:上
		//2:左
		//3:下
		int[] a = new int[4];
		// Offsets (1,0), (0,1), (-1,0), (0,-1); for each free neighbour, c and d add the two
		// diagonals beyond it. Example: a caster at (4,4) with a free right neighbour marks (6,3)
		// and (6,5).
		a[0]=1;
		a[2]=-1;
		int[] b = new int[4];
		b[1]=1;
		b[3]=-1;

		int[] c = {1,1,-1,-1};
		int[] d = {-1,1,1,-1};

		int x1;
		int y1;
		int x2;
		int y2;
		int t;
		for(int i=0;i<4;i++){
			x1 = x+a[i];
			y1 = y+b[i];
			if(check_obj(x1,y1)){
				boolean boo;
				if(check_same_point(x1, y1, team1,0)&&check_same_point(x1, y1, team2,1))boo=true;
				else boo=false;
				//通れたら両斜めのマスに印を付ける
				if(boo){
					for(int j=0;j<2;j++){
						t=(i+j)%4;
						x2 = x1+c[t];
						y2 = y1+d[t];
						if(x2>=0&&y2>=0&&x2<w_m&&y2<h_m)
							atk[x2][y2] = 2;

					}
				}
			}

		}
	}
	//62:ベクトルライン
	void check_ski62(int x,int y){
		//4方向に走査：障害物を1つ越えた先の次の障害物を1ヵ所指定
		int[] a = new int[4];
		a[0]=1;
		a[2]=-1;
		int[] b = new int[4];
		b[1]=1;
		b[3]=-1;


		int x1;
		int y1;
		boolean boo;
		// Marks in each direction the second monster met along the line, whatever lies between.
		// Example: a caster at (0,4) with monsters at (2,4) and (5,4) marks (5,4).
		for(int i=0;i<4;i++){
			boo=false;
			x1 = x+a[i];
			y1 = y+b[i];
			while(true){
				if(x1<0||x1>=w_m||y1<0||y1>=h_m)break;
				if(boo==false){

					if(check_same_point(x1, y1, team1,0)&&check_same_point(x1, y1, team2,1))boo=false;
					else boo=true;

				}
				else{
					boolean boo2;
					if(check_same_point(x1, y1, team1,0)&&check_same_point(x1, y1, team2,1))boo2=false;
					else boo2=true;
					if(boo2){
						atk[x1][y1]=2;
						break;
					}
				}
				x1+=a[i];
				y1+=b[i];
			}
		}
	}




	//76:スカルグラビティ
	void check_ski76(int x,int y){
		int[] a = new int[4];
		a[0]=1;
		a[2]=-1;
		int[] b = new int[4];
		b[1]=1;
		b[3]=-1;

		int x1;
		int y1;
		// Marks object-free cells in sight of side now straight out in each direction, up to the
		// first blocked one.
		for(int i=0;i<4;i++){
			x1 = x+a[i];
			y1 = y+b[i];
			while(true){
				if(x1<0||x1>=w_m||y1<0||y1>=h_m)break;
				if(check_obj(x1,y1)&&see[now][x1][y1]!=1&&see[now][x1][y1]!=3){
					atk[x1][y1]=2;
				}
				else break;
				x1+=a[i];
				y1+=b[i];
			}
		}
	}




	//スキルの範囲指定(半径のみ)
	void paint_skill(Monster t,int r){
		// Shades every cell within r steps; used for the destination of skill 34.
		Paint paint = new Paint();
		for(int i=0;i<w_m;i++)
			for(int j=0;j<h_m;j++)atk[i][j]=1;
		//半径指定でチェック
		check_atk(t.x,t.y,0,r );
		paint.setStyle(Paint.Style.FILL);
		paint.setARGB(120, 250, 180, 0);
		//2なら塗る
		for(int i=0;i<w_m;i++)
			for(int j=0;j<h_m;j++){
				if(atk[j][i]==2)
					canvas2.drawRect(20+j*(span+1), 20+i*(span+1), 20+span+j*(span+1)	,span+20+i*(span+1), 	paint);
			}
	}

	//移動できる範囲を調べる
	void check_move(int x,int y,int re,boolean start){
		//バフ2の間は隣接マスのみ
		if(M_now.check_buff(2)==1&&start){
			// Under buff 2 only the four neighbours are tried, each with budget 2, which marks
			// them and stops there.
			if(x>0)check_move(x-1,y,2,false);
			if(x<8)check_move(x+1,y,2,false);
			if(y>0)check_move(x,y-1,2,false);
			if(y<8)check_move(x,y+1,2,false);
		}
		else if(re >1){
			//視界1,3のマスは通れない
			if(see[now][x][y]==1||see[now][x][y]==3)move[x][y]=1;
			else if(move[x][y]==3);
			else if((move[x][y]==5||move[x][y]==6)&&!start)move[x][y]=6;
			else if(move[x][y]==7&&!start);
			else{
				// re counts steps left plus one: set_move starts at move+2+b_move, and a cell is
				// marked and expanded only while re > 1, so the reach is move+b_move steps.
				// Example: move 3 marks distance 3 at re 2 and stops at distance 4 with re 1. Own
				// units (4) are passed through but stay unmarked, so no move ends on them; cells
				// coded 5 become 6 and are not expanded.
				if(move[x][y]==1)move[x][y]=0;
				if(x>0)check_move(x-1,y,re-1,false);
				if(x<8)check_move(x+1,y,re-1,false);
				if(y>0)check_move(x,y-1,re-1,false);
				if(y<8)check_move(x,y+1,re-1,false);
			}
		}

	}




	/**
	 * Fills the move codes for M_now's side: cells beside visible enemies get 5 unless M_now has
	 * buff 5, enemy cells and objects 3, own units 4, or 7 when they also border an enemy. An
	 * enemy under buff 2 neither exerts a zone nor blocks its cell.
	 */
	void check_enem(int owner){
		boolean b=M_now.check_buff(5)==1?true:false;
		for(int j=0;j<2;j++){
			int t=j==0?team1:team2;
			for(int i=0;i<t;i++)if(mon[j][i].owner!=owner&&mon[j][i].hp>0){
				if(mon[j][i].check_buff(2)!=1||mon[j][i].num==M_now.num){
					int x=mon[j][i].x,y=mon[j][i].y;
					if(see[owner][x][y]!=1&&see[owner][x][y]!=3&&!b){
						if(x>0)move[x-1][y]=5;
						if(x<8)move[x+1][y]=5;
						if(y>0)move[x][y-1]=5;
						if(y<8)move[x][y+1]=5;
					}
				}
			}
		}
		for(int j=0;j<2;j++){
			int t=j==0?team1:team2;
			for(int i=0;i<t;i++)if(mon[j][i].hp!=0){
				if(mon[j][i].owner!=owner){
					if(mon[j][i].hp>0&&mon[j][i].check_buff(2)!=1){
						int x=mon[j][i].x,y=mon[j][i].y;
						move[x][y]=3;
					}
				}
				else{
					int x=mon[j][i].x,y=mon[j][i].y;
					if(move[x][y]==5)move[x][y]=7;
					else move[x][y]=4;
				}
			}
		}
		for(int i=0;i<h_m;i++)for(int j=0;j<w_m;j++)if(object[j][i]!=0)move[j][i]=3;
	}

	/**
	 * Triggers an enemy trap on (x, y): types 7 and 16 damage the monster and leave it on the trap
	 * cell, 71 damages and relocates it and returns true, and any other type just disappears. Each
	 * triggered slot is emptied, and the monster is marked as moved.
	 */
	boolean check_point(Monster m,int x,int y){
		for(int i=0;i<team1+team2;i++)if(S_P[i].owner!=m.owner&&S_P[i].x==x&&S_P[i].y==y){//陷阱
			if(S_P[i].num==7){
				skill_7_1(m, S_P[i].damage);
				m.x=x;m.y=y;
			}
			else if(S_P[i].num==16){
				skill_16_1(m, S_P[i].damage);
				m.x=x;m.y=y;
			}
			else if(S_P[i].num==71){
				skill_71_1(m, S_P[i].damage,S_P[i]);
				S_P[i]=new Skill_point();
				return true;
			}
			S_P[i]=new Skill_point();
		}
		m.M=true;
		return false;
	}

	void check_victory(){
		boolean b=true;
		for(int i=0;i<team1;i++)if(mon[0][i].hp>0){b=false;break;}
		if(b){
			// Team 0 is checked first; the two checks are independent, so if both teams are down
			// both outcomes run. Online, the side that was wiped out (player_num) loses.
			act_now=6;
			init_gcard();
			if(AI_Game)lose_game();
			else if(player_num==0)lose_game_online();
			else win_game_online();
		}
		b=true;
		for(int i=0;i<team2;i++)if(mon[1][i].hp>0){b=false;break;}
		if(b){
			act_now=6;
			init_gcard();
			if(AI_Game)win_game();
			else if(player_num==1)lose_game_online();
			else win_game_online();
		}
	}

	/**
	 * Spreads sight for owner from (x, y) with s steps left, never stepping back against the first
	 * direction dir. Object cells (5) turn to 6 and stop the spread; cells beside objects (3 or 4)
	 * become 4 and cap the remaining sight at 2, so it goes at most one cell past them. Example:
	 * sight 3 in open ground marks cells up to 3 steps away.
	 */
	void check_see(int x,int y,int owner,int s,int dir){
		if(x>=0&&x<=8&&y>=0&&y<=8&&s>=1){
			if(see[owner][x][y]==5)see[owner][x][y]=6;
			if(see[owner][x][y]==3||see[owner][x][y]==4){
				see[owner][x][y]=4;
				s=Math.min(2, s);
				if(x>0&&dir!=0)check_see(x-1,y,owner,s-1,dir);
				if(x<8&&dir!=1)check_see(x+1,y,owner,s-1,dir);
				if(y>0&&dir!=2)check_see(x,y-1,owner,s-1,dir);
				if(y<8&&dir!=3)check_see(x,y+1,owner,s-1,dir);
			}
			if(see[owner][x][y]==1||see[owner][x][y]==2){
				see[owner][x][y]=2;
				if(x>0&&dir!=0)check_see(x-1,y,owner,s-1,dir);
				if(x<8&&dir!=1)check_see(x+1,y,owner,s-1,dir);
				if(y>0&&dir!=2)check_see(x,y-1,owner,s-1,dir);
				if(y<8&&dir!=3)check_see(x,y+1,owner,s-1,dir);
			}
		}
	}

	/**
	 * Rebuilds see[now]: all unseen, cells beside objects 3, object cells 5, then each living
	 * monster of side now or under buff 3 lights its own cell and spreads see+b_see from each
	 * neighbour.
	 */
	void set_see(){
		for(int i=0;i<w_m;i++)
		for(int j=0;j<h_m;j++)see[now][i][j]=1;
		for(int i=0;i<h_m;i++)
		for(int j=0;j<w_m;j++)if(object[j][i]!=0){
			if(j>0)see[now][j-1][i]=3;
			if(j<8)see[now][j+1][i]=3;
			if(i>0)see[now][j][i-1]=3;
			if(i<8)see[now][j][i+1]=3;
		}
		for(int i=0;i<h_m;i++)
		for(int j=0;j<w_m;j++)if(object[j][i]!=0)see[now][j][i]=5;
		for(int k=0;k<2;k++){
			int t=k==0?team1:team2;
			for(int i=0;i<t;i++){
				if((mon[k][i].owner==now||mon[k][i].check_buff(3)==1)&&mon[k][i].hp>0){
					for(int j=0;j<4;j++){
						int x=mon[k][i].x+a[j];
						int y=mon[k][i].y+b[j];
						int owner=mon[k][i].owner,see=mon[k][i].see;
						check_see(x,y,owner,see+mon[k][i].b_see,j);
					}
					see[now][mon[k][i].x][mon[k][i].y]=2;
				}
			}
		}
	}

	/**
	 * Darkens hidden cells and lightly shades object cells this side does not see.
	 */
	void paint_see(){
		paint.setStyle(Style.FILL);
		for(int i=0;i<h_m;i++)
		for(int j=0;j<w_m;j++){
			if(see[player_num][j][i]==1||see[player_num][j][i]==3){
				paint.setARGB(180, 80, 80, 80);
				canvas2.drawRect((span+1)*j+20,(span+1)*i+20,(span+1)*j+20+span,(span+1)*i+20+span,paint);
			}
			else if(see[player_num][j][i]==5){
				paint.setARGB(80, 120, 120, 120);
				canvas2.drawRect((span+1)*j+20,(span+1)*i+20,(span+1)*j+20+span,(span+1)*i+20+span,paint);
			}
		}
	}

	/**
	 * Prepares the move grid for t: everything unreached, then the check_enem codes, then
	 * check_move from t's cell. check_enem and check_move read M_now's buffs, so callers set M_now
	 * to t first.
	 */
	void set_move(Monster t){
		for(int i=0;i<w_m;i++)
		for(int j=0;j<h_m;j++)move[i][j]=1;
		check_enem(t.owner);
		check_move(t.x,t.y,t.move+2+t.b_move,true);
	}

	/**
	 * Green marks free destinations, yellow stops next to an enemy.
	 */
	void paint_move(Monster t,Canvas canvas){
		Paint paint=new Paint();
		set_move(t);
		for(int i=0;i<w_m;i++)
		for(int j=0;j<h_m;j++){
			paint.setARGB(0, 80, 200, 80);
			if(move[j][i]==0)paint.setARGB(120, 80, 200, 80);
			else if(move[j][i]==1)paint.setARGB(0, 80, 200, 80);
			else if(move[j][i]==6)paint.setARGB(120, 220,220,120);
			paint.setStyle(Style.FILL);
			canvas.drawRect((span+1)*j+20,(span+1)*i+20,(span+1)*j+20+span,(span+1)*i+20+span,paint);
			paint.setColor(Color.BLACK);
		}
	}

	/**
	 * Draws the move, attack and skill buttons on a 40-pixel circle around the selected monster,
	 * only while idle on this side's turn; a used action is red. With AN at 0 they sit at 90, 210
	 * and 330 degrees: for a monster at (2,3) the centre is (133,178) and the first button
	 * (133,138).
	 */
	void paint_action(int x,int y){
		Paint paint=new Paint();
		x=x*45+43;
		y=y*45+43;
		if(act_now==0&&now==player_num)
		for(double i=0;i<3;i++){
			paint.setARGB(255, 255, 255, 255);
			int x1=x+(int)(40*Math.cos((AN/50+0.25+i/3)*Math.PI*2));
			int y1=y-(int)(40*Math.sin((AN/50+0.25+i/3)*Math.PI*2));
			if(i==0&&M_now.M)paint.setColor(Color.RED);
			if(i==1&&M_now.F)paint.setColor(Color.RED);
			if(i==2&&M_now.S)paint.setColor(Color.RED);
			RectF rf1 = new RectF(x1 - 15 , y1 - 15 , x1 + 15, y1 + 15);
			canvas2.drawOval(rf1,  paint);
			paint.setARGB(255, 255, 255, 255);
			RectF rf11 = new RectF(x1 - 10 , y1 - 10 , x1 + 10, y1 + 10);
			canvas2.drawOval(rf11,  paint);
			canvas2.drawBitmap(but[(int)(i+1)], x1-15,y1-15,null);
		}
	}

	/**
	 * Builds the 30-pixel hit boxes with the same centre (32+11+45x = 45x+43) and angles as
	 * paint_action.
	 */
	void setRect(){
		int x=32+M_now.x*45+11;
		int y=32+M_now.y*45+11;
		for(double i=0;i<3;i++){
			int x1=x+(int)(40*Math.cos((AN/50+0.25+i/3)*Math.PI*2));
			int y1=y-(int)(40*Math.sin((AN/50+0.25+i/3)*Math.PI*2));
			act[(int)i]=new Rect(x1 - 15 , y1 - 15 , x1 + 15, y1 + 15);
		}
	}

	/**
	 * Confirmation dialog; online, the opponent is sent "leave" before the loss plays.
	 */
	void give_up(){
		new AlertDialog.Builder(s)
		.setMessage("放棄任務?")
		.setPositiveButton("確定", new DialogInterface.OnClickListener()
		{public void onClick(DialogInterface dialog, int which){
				if(alert){
					alert=false;
					if(AI_Game)lose_game();
					else{
						lis.put("leave");
						lose_game_online();
					}
				}
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener()
		{public void onClick(DialogInterface dialog, int whichButton){}})
		.show();
	}

	void Exit(){
		new AlertDialog.Builder(s)
		.setMessage("離開遊戲?")
		.setPositiveButton("確定", new DialogInterface.OnClickListener()
		{public void onClick(DialogInterface dialog, int which){
			s.exit();}})
		.setNegativeButton("取消", new DialogInterface.OnClickListener()
		{public void onClick(DialogInterface dialog, int whichButton){}})
		.show();
	}

	/**
	 * true for an in-grid cell with no object; -1 cover cells count as blocked.
	 */
	boolean check_obj(int x,int y){
		return x>=0&&y>=0&&x<w_m&&y<h_m&&object[x][y]==0;
	}

	/**
	 * Drag handler: scrolls the viewport by the drag, clamped to x 0 to 240 and y 0 to 480-get_y.
	 * A drag while idle with the timer at 0 ends the turn instead, and any drag resets the idle
	 * countdown.
	 */
	void motion(int x,int y){//移動畫面
		leave_time=leave_limit;
		if(time_count==0&&act_now==0){
			lis.put("game/next");
			act_now=6;
			next_turn();
			time_count=10;
		}
		else{
			if(act_now!=6){
				view_x-=x;
				view_y-=y;
				if(view_x+240>480)view_x=240;
				if(view_y+get_y>480)view_y=480-get_y;
				if(view_x<0)view_x=0;
				if(view_y<0)view_y=0;
				repain2();
			}
		}
	}

	/**
	 * Handles taps on buttons rather than cells. With the menu open the touch is scaled into menu
	 * coordinates and matched against the four boxes: resume, end turn, give up, exit. Otherwise,
	 * while idle with a selected monster the side on turn may command, a tap on an unused action
	 * button enters move, attack or skill mode and shades the valid cells. Returns true when the
	 * tap was used.
	 */
	boolean check_act(int x,int y,int x1,int y1){
		leave_time=leave_limit;
		if(time_count==0&&(act_now==0||act_now==100)){
			lis.put("game/next");
			act_now=6;
			next_turn();
			time_count=10;
		}
		if(act_now==100){
			x1=set_x*x1/max_x;
			y1=set_y*y1/(max_y+max_x*3/20);
			for(int i=0;i<4;i++){
				if(x1>=150&&y1>=i*50+110&&x1<=330&&y1<i*50+160){
					paint_menu(i);
					if(i==0){
						act_now=0;
						free_gcard();
						repain();
					}
					else if(i==1&&now==player_num){
						// A single-player turn end plays the whole AI turn at once: fights scoring
						// above 2*lv+1, skills, remaining fights at -3*lv-2, random moves, then
						// the turn passes back and victory is checked. Example: a level 3 leader
						// gives thresholds 7 and -11.
						if(AI_Game){
							act_now=6;
							free_gcard();
							next_turn();
							AI_Fight2(mon[1][0].real_lv*2+1);
							AI_Skill();
							AI_Fight2(-mon[1][0].real_lv*3-2);
							AI_move();
							next_turn();
							check_victory();
						}
						else {
							lis.put("game/next");
							act_now=6;
							free_gcard();
							next_turn();
						}
					}
					else if(i==2)
						give_up();
					else if(i==3)
						Exit();
				}
			}
			return true;
		}
		else if(act_now==0&&M_now!=null&&(M_now.owner==now||M_now.check_buff(3)==1))
		for(int i=0;i<3;i++)if((i!=0||!M_now.M)&&(i!=1||!M_now.F)&&(i!=2||!M_now.S)&&act[i].contains(x,y)){
			act_now=i+1;
			onMyDraw();
			if(i==0)paint_move(M_now,canvas2);
			else if(i==1){
				// A hidden monster sharing a cell with an enemy cannot attack.
				if(M_now.check_buff(2)==1&&same_point())continue;
				paint_atk(M_now,canvas2);
			}
			else if(i==2){
				if(skill[M_now.M_num].tar.equals("B"))act_now=0;
				else{
					S_now=skill[M_now.M_num];
					// A skill needs enough points in move_remain[0]; otherwise the tap returns to
					// idle.
					if(move_remain[0]>=S_now.cost)paint_skill(M_now,S_now);
					else act_now=0;
				}
			}
			repain2();
			return true;
		}
		return false;
	}

	/**
	 * true when M_now stands on the same cell as any monster of the side not on turn, alive or
	 * not.
	 */
	boolean same_point(){
		int t2=(now+1)%2;
		boolean b=false;
		int t;
		if(now==0)t=team2;
		else t=team1;
		for(int i=0;i<t;i++)if(M_now.x==mon[t2][i].x&&M_now.y==mon[t2][i].y){
			b=true;
			break;
		}
		return b;
	}

	/**
	 * Experience for a blow: 8 plus twice the level gap, kept within 1 to 25, tripled for a kill,
	 * nothing if the attacker died. Example: level 5 hitting level 7 earns 12, or 36 with a kill.
	 * In single-player games only team 0 earns.
	 */
	void set_exp_fight(Monster m1,Monster m2){
		if(m1.owner==0||!AI_Game){
			int exp=(m2.real_lv-m1.real_lv)*2+8;
			exp=Math.max(Math.min(25,exp),1);
			if(m1.hp!=0)add_exp(m1,m2.hp==0?exp*3:exp,true);
		}
	}

	/**
	 * Per-target experience for area skills: half the clamped value, times 6 for a kill, so level
	 * 5 on level 7 gives 6, or 36. Only team 0 earns it.
	 */
	int set_exp_sum(Monster m1,Monster m2){
		int exp=0;
		if(m1.owner==0){
			exp=(m2.real_lv-m1.real_lv)*2+8;
			exp=Math.max(Math.min(25,exp),1)/2;
			if(m2.hp==0)exp=exp*6;
		}
		return exp;
	}

	/**
	 * Grants exp to m. Hidden casts and monsters of the other side level silently against
	 * enemy_lv; this side's visible gains show a panel twice, first with the pending amount, then
	 * with 0 after get_exp at the player's level. The AI team in single-player games earns
	 * nothing.
	 */
	void add_exp(Monster m,int exp,boolean b){
		if(m.owner!=1||!AI_Game){
			if(!b||m.owner!=player_num)
				m.get_exp(exp,enemy_lv);
			else{
				for(int i=0;i<=1;i++){
					if(i==1)m.get_exp(exp,player.lv);
					String s3=s.add_space(m.real_lv+"", 3);
					String s4=s.add_space((exp-exp*i)+"", 3);
					paint.setARGB(255, 255, 255, 255);
					tmp = large(S_unit[2],300,100);
					canvas4.drawBitmap(tmp, 120, 300,paint);
					paint.setColor(Color.BLACK);
					paint.setTextSize(35);
					canvas4.drawText("Lv: "+s3,150,355,paint);
					canvas4.drawText("Exp:"+s4,275,355,paint);
					paint.setARGB(255, 200, 200, 200);
					canvas4.drawRect(150, 370, 400, 385, paint);
					int L=250*m.exp/m.need;
					paint.setARGB(255, 255, 255, 0);
					canvas4.drawRect(150, 370, 150+L, 385, paint);
					repain3();
					wait(50);
					if(i==0)wait(300);
				}
				wait(200);
			}
		}
	}

	/**
	 * Ends the turn of side now: its buff 25 holders heal 40% of hp_max and its buff 6 holders
	 * lose the buff value without going below 1 hp, then the ending side runs end_turn and the
	 * other start_turn. The turn passes, dead kind 45 and 21 monsters whose skill is unused revive
	 * on a free cell, and action points and sight are refreshed.
	 */
	void next_turn(){
		boolean b=false;
		paint.setTextSize(16);
		int t;
		if(now==0)t=team1;
		else t=team2;
		for(int i=0;i<t;i++){
			int x=mon[now][i].x;
			int y=mon[now][i].y;
			// Every such monster is healed or hurt here; only those on cells that player_num can
			// see show it.
			if(mon[now][i].hp>0&&mon[now][i].check_buff(25)!=-1){
				// Example: hp_max 45 heals 18.
				int damage=mon[now][i].hp_max*4/10;
				if(see[player_num][x][y]!=1&&see[player_num][x][y]!=3){
				b=true;
				paint.setColor(Color.BLACK);
				canvas2.drawText("+"+damage,mon[now][i].x*46+30, mon[now][i].y*46+40, paint);
				paint.setColor(Color.GREEN);
				canvas2.drawText("+"+damage, mon[now][i].x*46+29, mon[now][i].y*46+40, paint);
				}
				mon[now][i].hp=Math.min(mon[now][i].hp_max, mon[now][i].hp+damage);
			}
		}
		if(b){
			repain2();
			wait(500);
		}
		for(int i=0;i<t;i++){
			int x=mon[now][i].x;
			int y=mon[now][i].y;
			if(mon[now][i].hp>0&&mon[now][i].check_buff(6)!=-1){
				int damage=mon[now][i].check_buff(6);
				if(see[player_num][x][y]!=1&&see[player_num][x][y]!=3){
				b=true;
				paint.setColor(Color.BLACK);
				canvas2.drawText("-"+damage,mon[now][i].x*46+30, mon[now][i].y*46+40, paint);
				paint.setColor(Color.GREEN);
				canvas2.drawText("-"+damage, mon[now][i].x*46+29, mon[now][i].y*46+40, paint);
				}
				mon[now][i].hp=Math.max(1, mon[now][i].hp-damage);
			}
		}
		if(b){
			repain2();
			wait(500);
		}
		for(int j=0;j<2;j++){
			if(j==0)t=team1;
			else t=team2;
			if(j==now)for(int i=0;i<t;i++)mon[j][i].end_turn();
			else for(int i=0;i<t;i++)mon[j][i].start_turn();
		}
		act_now=0;
		now=(now+1)%2;
		if(now==0)t=team1;
		else t=team2;
		for(int i=0;i<t;i++){
			Monster m=mon[now][i];
			if(mon[now][i].hp==0&&!mon[now][i].S){
				if((mon[now][i].M_num==45||mon[now][i].M_num==21)&&all_same_point(m.x, m.y)){
					act_now=6;
					M_now=mon[now][i];
					M_now.cd=0;
					skill_21(M_now);
					act_now=0;
					wait(500);
					repain();
				}
			}
		}
		move_remain[now]=99;
		set_see();
		repain();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}
	/**
	 * Paints the board as soon as the surface exists.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		repain();
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	/**
	 * Lowers the turn timer on this side's turn and the idle countdown on every call; when the
	 * idle countdown runs out online the game is forfeited, and setting stop1 keeps it from
	 * happening twice.
	 */
	void time(){
		if(player_num==now)
			time_count=Math.max(time_count-1,0);
		leave_time-=1;
		if(leave_time<=0&&!CD.stop1){
			lis.put("leave");
			init_gcard();
			lose_game_online();
			CD.stop1=true;
		}
	}
	/**
	 * Blocks the calling thread; every animation runs synchronously through it, which is why the
	 * input methods hold act_now at 6 while one plays.
	 */
	static void wait(int x){
		try {Thread.sleep(x);} catch (InterruptedException e) {}
	}
}
