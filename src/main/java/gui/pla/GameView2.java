package gui.pla;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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
	private static int VIEW_WIDTH =  120 ,VIEW_HEIGHT = 240;
	int max_x,max_y,heigh,add_y=0;
	int anime_num=0,anime_max,anime_type;
	double rate;
	RectF rf;
	int w_m=9,h_m=9,view_x=0,view_y=0,span=45,test = 3;
	int[] move_remain = new int[2];
	/**
	 * These grids are sized from w_m and h_m when the object is built, so changing w_m or h_m
	 * later does not resize them.
	 */
	int[][] move = new int[w_m][h_m],atk = new int[w_m][h_m];
	int[][][]see = new int[2][w_m][h_m];
	int[][] C_move = new int[w_m][h_m];
	// direction offsets: right, left, down, up
	int[] a = {1,-1,0,0};
	int[] b = {0,0,1,-1};
	int[][] object = new int[w_m][h_m];
	double AN = 0.0;
	Bitmap tmp,tmp2,back,back2,back3,g_all,g_card;
	Bitmap[] card,obj,Bobj,inter,but,S_pic= new Bitmap[5],monl;
	Bitmap arrow;
	Bitmap card1,card2;
	int map_num;
	int set_x,set_y;
	boolean map_ok;
	int act_now=0,now=1,team1=5,team2=5;
	Rect[] act = new Rect[4];
	int get_y;
	Skill S_now;
	Monster M_now =null,M_tar;
	Monster[][] mon = new Monster[2][];
	Paint paint = new Paint();
	/**
	 * Holds one Skill_point per monster number. new_game fills team1+team2 entries, which is at
	 * most 25 of these 30.
	 */
	Skill_point[] S_P = new Skill_point[30];
	int start_time=0;
	String test_S = "";
	boolean AI_Game = true;
	boolean end_game = false;
	int player_num = 0;
	int time_count = 10;
	int leave_time = 25;
	int leave_limit = 25;
	int enemy_lv = 0;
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
	public GameView2(Context context)
	{

		super(context);	
	
	}
	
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
			// Slots 0-9 fill both sides' first five places: i/5 picks side 0 or 1 and i%5 the
			// slot. The level is random, 0 to 29.
			mon[i/5][i%5] = new Monster(s.basic[20+i],i/5,i%5,(int)(Math.random()*30));
			
			mon[i/5][i%5].num = i;
			S_P[i] = new Skill_point();
		}
		for(int i = 0;i<3;i++)
			act[i] = new Rect(0, 0, 0, 0);
		holder = getHolder();
		holder.addCallback(this); // 這句關鍵，呼叫addCallback方法，參數this指的是SurfaceHolder.Callback
		task_now = messenger.task[1];

	}
	void reset(int x,int y,int y2)
	{
		max_x = x;
		max_y = y;
		// heigh is a quarter of the width, and rate scales a 240-unit layout to the screen. For
		// example, max_x 480 and max_y 800 give heigh 120, rate 2.0 and get_y (800-120)/2 = 340.
		heigh = max_x / 4;
		rate = (max_x / 240.0);
		get_y = (int) ((max_y - heigh) / rate);
		// VIEW_WIDTH and VIEW_HEIGHT are static, so this overwrites them for every GameView2.
		VIEW_WIDTH =  max_x ;
		VIEW_HEIGHT = max_y;
		add_y = y2;
		onMeasure(max_x,max_y);
	}
	
	void pri_new_game()
	{
		// The unbraced outer if governs the whole if/else. The hint shows only while new_game is
		// set, and both branches clear it so it appears once.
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
	
	void bit_init(int map_num)
	{
		
		new Paint();
		
		this.map_num = map_num;
		// map_num/10 picks the tileset: 10-19, 20-29, 30-39 or 40-49. Any other value leaves back,
		// obj and Bobj as they were.
		if(map_num/10==1)
		{
		
			tmp = BitmapFactory.decodeResource(getResources(), R.drawable.b3);
			// Crop the 100x100 tile before freeing the decoded source.
			back = Bitmap.createBitmap(tmp,0, 0, 100,100);
			s.bit_free(tmp);
			// Index 0 is never loaded in obj, Bobj and the arrays below, so slot 0 stays null.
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
		// The work area is at least 500x600 even on smaller screens.
		set_x = Math.max(500, max_x);
		set_y = Math.max(600, max_y);
		canvas2 = s.canvas2;
		g_all = s.g_all;
	}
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
		s.bit_free(arrow);
	}

 
	void new_online()
	{
		// Each side gets 5 monsters numbered 0-4 and 5-9, matching the S_P slots reset just below.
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
			
			
			// Side 0 starts on the bottom row (y 8) and side 1 on the top row (y 0), both in
			// columns 2-6. i/5 is always 0 here.
			mon[0][i].x = i%5+2;
			mon[0][i].y = 8-i/5;
			mon[1][i] = new Monster(s.basic[1],1,i,5);
			
			mon[1][i].owner = 1;
			
			
			mon[1][i].x = i%5+2;
			mon[1][i].y = i/5+0;
			mon[1][i].num = 5+i;
		}
		// Placeholders from s.basic[1] fill both sides first. Only the local player's side, picked
		// by player_num, is then replaced with the prepared team.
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
		// set_see runs with now at 1 and then at 0 so both sides' sight grids are filled. now ends
		// at 0.
		now =1;
		set_see();
		now =0;
		set_see();
	}
	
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
		// The countdown is given 3000*2 = 6000.
		CD = new Count_down(3000*2, this);
	}
	
	void new_game(Task task_now)
	{
		int count=0;
		now =0;
		team1 = 10;
		// mon[1] has 15 slots, so monster_num must be at most 3. team1 is 10, which fills mon[0]
		// exactly.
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
				// Enemy numbers continue after the player's (10 and up), so each monster keeps a
				// distinct S_P index.
				mon[1][i].num=team1+i;
			set_point(mon[1][i],i);
		}
		
		
		set_see();
		move_remain[0] =99;
		move_remain[1] =99;
		repain();
		AI_Game = true;
	}
	void win_game()
	{
		Monster m1=task_now.get_card();
		
		// This local hides the field of the same name. It holds the reward card drawn at 125x200.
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
			// Fifteen translucent black passes darken the screen step by step.
			canvas4.drawARGB(50, 0, 0, 0);
			repain3();
			wait(50);
			
		}
		wait(600);
		// Money is paid in 20 steps of money/20, with the remainder added on the last step. For
		// example, 105 pays 5 nineteen times (95), then 10.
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
			// The bar is 300 px wide at full experience. For example, exp 50 of need 200 gives 75
			// px.
			int exp_l = player.exp*300/player.need;
			paint.setARGB(255, 255, 255, 0);
			canvas4.drawRect(100, 245, 100+exp_l, 270,paint );
			repain4();
			wait(50);
		}
		 ccc=0;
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
		// The card slides left from x 390 to 190 over 5 frames.
		for(int i =0;i<5;i++)
		{
			g_card.eraseColor(Color.TRANSPARENT);
			canvas4.drawColor(Color.BLACK);
			canvas4.drawBitmap(tmp, 390-i*50, 160, paint);
			repain4();
			wait(50);
		}
		// The card and the win are recorded before s.save() so both are persisted. The bitmaps are
		// freed only after that, just before switching to the shop.
		player.add_card(m1);
		player.win++;
		s.save();
		free();
		s.new_shop();
	}
}
